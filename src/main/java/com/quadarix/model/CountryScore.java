package com.quadarix.model;

public class CountryScore {
	public String extraInfo;
	public String flat;
	public String fumble;
	public String goal;
	public String loss;
	public String netball;
	public int ranking;
	public String score;
	public String screenings;
	public String team;
	public String teamCode;
	public String win;
}

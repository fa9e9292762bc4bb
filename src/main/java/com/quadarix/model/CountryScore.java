package com.quadarix.model;

public class CountryScore {
	public String countryName;
	public String drawCount;
	public String extraInfo;
	public String flat;
	public String fumble;
	public String gameCount;
	public String goal;
	public String goalDifference;
	public String goalsAgainst;
	public String goalsFor;
	public String groupKey;
	public String groupName;
	public String loseCount;
	public String loss;
	public String name;
	public String netball;
	public String points;
	public int rank;
	public int ranking;
	public String score;
	public String screenings;
	public String team;
	public String teamCode;
	public String win;
	public String winCount;
}

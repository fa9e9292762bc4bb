/*
 * Plain data holder of public fields; score is a string and rank and ranking are ints.
 */
package com.quadarix.model;

public class RecordInfo
{
	public int id;
	public String name;
	public String url;
	public String date;
	public String country;
	public String nation;
	public int rank;
	public int ranking;
	public String score;
	public String title;
}

/*
 * Plain data holder of public fields; rank and ranking are both ints, while score is kept as a
 * string.
 */
package com.quadarix.model;

public class ProgramInfo
{
	public int id;
	public String name;
	public String url;
	public String image;
	public String date;
	public String desc;
	public String country;
	public String nation;
	public int rank;
	public int ranking;
	public String score;
	public String team;
	public String tire;
	public String title;
}

/*
 * Plain data holder of public fields; code and rank are ints, md5 and score are strings.
 */
package com.quadarix.model;

public class VersionInfo
{
	public String name;
	public int code;
	public String url;
	public String md5;
	public String competition;
	public String engine;
	public int rank;
	public String score;
	public String team;
}

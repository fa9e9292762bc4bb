/*
 * Plain data holder of public fields; score is a double while storageSize is a string.
 */
package com.quadarix.model;

public class ScoreInfo
{
	public int rank;
	public String team;
	public double score;
	public String time;
	public String appId;
	public int progress;
	public int status;
	public String storageSize;
}

package com.quadarix.model;

public class ProgramInfo
{
	public int id;
	public String name;
	public String url;
	public String image;
	public String date;
	public String desc;
}

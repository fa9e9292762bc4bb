package com.quadarix.model;

public class RecordInfo
{
	public int id;
	public String name;
	public String url;
	public String date;
}

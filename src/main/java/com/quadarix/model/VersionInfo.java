package com.quadarix.model;

public class VersionInfo
{
	public String name;
	public int code;
	public String url;
	public String md5;
}

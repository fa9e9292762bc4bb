package com.quadarix.model;

import java.util.ArrayList;

public class AppRecommendItem {
	public String description;
	public String downloadUrl;
	public String icon;
	public String id;
	public String image;
	public ArrayList imageList;
	public String md5;
	public String packageName;
	public String size;
	public String subtitle;
	public String title;
	public String versionCode;
	public String versionName;
}

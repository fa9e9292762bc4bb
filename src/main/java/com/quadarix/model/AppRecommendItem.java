package com.quadarix.model;

import java.util.ArrayList;

public class AppRecommendItem {
	public String backgroundUrl;
	public String description;
	public String downloadUrl;
	public String icon;
	public String iconUrl;
	public String id;
	public String image;
	public ArrayList imageList;
	public String imageUrl;
	public String md5;
	public String name;
	public String packageName;
	public String packageSize;
	public ArrayList screenshots;
	public String sid;
	public String size;
	public String subtitle;
	public String title;
	public String url;
	public String version;
	public String versionCode;
	public String versionName;
}

package com.quadarix.model;

import java.util.ArrayList;

public class SubjectData {
	public int alignment;
	public String backgroundImage;
	public String code;
	public boolean collectable;
	public String description;
	public ArrayList exhibitionItems;
	public ArrayList exhibitions;
	public String icon;
	public String imageUrl;
	public String information;
	public ArrayList items;
	public String keywords;
	public int layout;
	public int layoutType;
	public String linkType;
	public String linkValue;
	public int mode;
	public String name;
	public ArrayList regions;
	public String shareUrl;
	public boolean showIndex;
	public boolean showNumb;
	public boolean showScore;
	public String sid;
	public boolean sortList;
	public boolean stored;
	public ArrayList subjectItems;
	public String subscriptCode;
	public String subscriptUrl;
	public String subtitle;
	public String title;
	public int type;
	public String weiboUrl;
}

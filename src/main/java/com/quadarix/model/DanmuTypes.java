package com.quadarix.model;

public class DanmuTypes {
	public static final String TYPE_NEW = SortType.SORT_NEW;
}

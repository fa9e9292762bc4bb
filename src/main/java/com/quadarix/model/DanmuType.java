package com.quadarix.model;

public class DanmuType {
	public static final String NEW = SortType.SORT_NEW;
}

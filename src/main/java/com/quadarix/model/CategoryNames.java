/*
 * Category display labels held as public static strings; they are not final, so any code can
 * reassign them at runtime.
 */
package com.quadarix.model;

/**
 * 类名:  CategoryNames.java<br>
 * 描述:  CategoryNames类<br>
 */
public class CategoryNames {
	
	public static String categoryLabel1 = "전체";
	public static String categoryLabel2 = "영화";
	public static String categoryLabel3 = "드라마";
	public static String categoryLabel4 = "예능";
	public static String categoryLabel5 = "시사교양";
	public static String categoryLabel6 = "애니";
	public static String categoryLabel7 = "음악프로";
	public static String categoryLabel8 = "기타";
}

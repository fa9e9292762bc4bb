/*
 * Public static, non-final suffix strings used with image names; the four named suffixes each
 * begin with an underscore.
 */
package com.quadarix.model;

/**
 * 类名:  ImageSuffixes.java<br>
 * 描述:  ImageSuffixes类<br>
 */
public class ImageSuffixes {
	
	public static String iconSuffix = "_icon";
	public static String personSuffix = "_person";
	public static String logoSuffix = "_logo";
	public static String backgroundSuffix = "_bg";
	public static String noSuffix = "";
}

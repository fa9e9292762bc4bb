package com.quadarix.model;

public class SportImageKeys extends ImageSuffixes {
	public static String leftTopSuffix = iconSuffix;
}

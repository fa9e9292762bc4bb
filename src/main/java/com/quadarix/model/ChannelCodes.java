/*
 * Short code strings held as public static, non-final fields; the numbered fields hold two-letter
 * codes.
 */
package com.quadarix.model;

/**
 * 类名:  ChannelCodes.java<br>
 * 描述:  ChannelCodes类<br>
 */
public class ChannelCodes {
	
	public static String code1 = "EF";
	public static String code2 = "QF";
	public static String code3 = "SF";
	public static String code4 = "TF";
	public static String code5 = "JS";
	/**
	 * Each lettered field from here down holds the single letter that ends its own name.
	 */
	public static String codeA = "A";
	public static String codeB = "B";
	public static String codeC = "C";
	public static String codeD = "D";
	public static String codeE = "E";
	public static String codeF = "F";
	public static String codeG = "G";
	public static String codeH = "H";
}

package com.quadarix.model;

/**
 * 类名:  ParamPair.java<br>
 * 描述:  ParamPair类<br>
 */
public class ParamPair {
	
	/**
	 * key and value start null until assigned.
	 */
	public String key;
	public String value;
}

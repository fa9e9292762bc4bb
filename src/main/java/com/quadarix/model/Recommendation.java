package com.quadarix.model;

/**
 * 类名:  Recommendation.java<br>
 * 描述:  Recommendation类<br>  
 */
public class Recommendation {

	/**
	 * Every field starts null until set.
	 */
	public String id;
	public String title;
	public String url;
}

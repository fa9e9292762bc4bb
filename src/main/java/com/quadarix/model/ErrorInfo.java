package com.quadarix.model;

import java.util.ArrayList;

/**
 * 类名: ErrorInfo.java<br>
 * 描述: ErrorInfo类<br>
 */
public class ErrorInfo {
	
	/**
	 * items starts null; message starts null too.
	 */
	public String message;
	public ArrayList items;
}

/*
 * Outcome of a list request: success flag, optional error details and items.
 */
package com.quadarix.model;

import java.util.ArrayList;

/**
 * 类名:  ListResult.java<br>
 * 描述:  ListResult类<br>
 */
public class ListResult {
	
	public boolean success;
	public ErrorInfo error;
	public ArrayList items;
}

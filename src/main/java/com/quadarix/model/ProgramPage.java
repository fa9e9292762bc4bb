package com.quadarix.model;

import java.util.List;

/**
 * One page of a program list.
 */
public class ProgramPage {
	
	/**
	 * items starts null and total starts at 0.
	 */
	public List items;
	public int total;
}

package com.quadarix.model;

public class LiveProgramItem extends LiveItem {
	public String name;
}

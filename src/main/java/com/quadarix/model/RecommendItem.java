package com.quadarix.model;

public class RecommendItem {
	public String author;
	public String sourceId;
}

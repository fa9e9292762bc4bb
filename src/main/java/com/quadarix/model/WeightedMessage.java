package com.quadarix.model;

public class WeightedMessage {
	public String text;
	public String weight;
}

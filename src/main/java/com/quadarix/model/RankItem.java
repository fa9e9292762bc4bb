package com.quadarix.model;

public class RankItem {
	public String id;
}

package com.quadarix.model;

public class CloudUserInfo {
	public String userName;
}

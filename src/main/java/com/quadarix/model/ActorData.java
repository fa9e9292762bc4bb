package com.quadarix.model;

import java.util.ArrayList;

public class ActorData {
	public String birthday;
	public String englishName;
	public String hometown;
	public ArrayList honors;
	public String image;
	public String imageUrl;
	public String intro;
	public String job;
	public String name;
	public ArrayList prizes;
	public ArrayList programs;
	public String town;
	public ArrayList<ProgramItem> works;
}

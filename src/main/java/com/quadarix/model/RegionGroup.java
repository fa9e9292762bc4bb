package com.quadarix.model;

import java.util.ArrayList;

public class RegionGroup
{
	public String name;
	public ArrayList items;
}

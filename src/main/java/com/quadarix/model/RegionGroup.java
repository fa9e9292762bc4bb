/*
 * Extends AppRecommendGroup with a name and an untyped ArrayList of items.
 */
package com.quadarix.model;

import java.util.ArrayList;

public class RegionGroup extends AppRecommendGroup
{
	public String name;
	public ArrayList items;
}

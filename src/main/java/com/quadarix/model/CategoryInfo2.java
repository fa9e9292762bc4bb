package com.quadarix.model;

import java.util.ArrayList;

/**
 * Named list of items. items starts null, not empty.
 */
public class CategoryInfo2 {
    public String name;
    public ArrayList items;
}

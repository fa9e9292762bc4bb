/*
 * Named holder for an untyped item list; items starts null until assigned.
 */
package com.quadarix.model;

import java.util.ArrayList;

public class DayPlaybill {
    public String name;
    public ArrayList items;
}

package com.quadarix.model;

public class NearbyPerson extends ProgramItem {
}

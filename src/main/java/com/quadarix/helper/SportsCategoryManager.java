package com.quadarix.helper;

/**
 * The sports, world cup and kids resource package state under the name the home views use;
 * ResourcePathManager holds it.
 */
public class SportsCategoryManager extends ResourcePathManager {
}

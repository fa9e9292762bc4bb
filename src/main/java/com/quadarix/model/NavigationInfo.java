package com.quadarix.model;

/**
 * Start parameters of a paged list; the same fields as PageInfo.
 */
public class NavigationInfo extends PageInfo {
}

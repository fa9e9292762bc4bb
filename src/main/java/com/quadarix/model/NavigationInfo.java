package com.quadarix.model;

/**
 * Start parameters of a paged list; the same fields as PlayParams2.
 */
public class NavigationInfo extends PlayParams2 {
}

/*
 * D-pad directions passed to NearbyPage.moveFocus to choose the next focus.
 */
package com.quadarix.page;

enum Direction {
	TOP, BOTTOM, LEFT, RIGHT
}

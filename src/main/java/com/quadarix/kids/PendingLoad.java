/*
 * Tracks one page request: whether it is loading and which page.
 */
package com.quadarix.kids;

class PendingLoad {
	boolean loading = false;
	int targetIndex = -1;
}

/*
 * Selection direction stored on HomeHorizontalPosterView through setSelectPath; it starts as NONE.
 */
package com.quadarix.baseCtrl;

public enum SelectPath {
	NONE, LEFT, RIGHT
}

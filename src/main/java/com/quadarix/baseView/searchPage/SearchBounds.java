/*
 * Plain holder of two public ints, start and end, with no checks between them.
 */
package com.quadarix.baseView.searchPage;

public class SearchBounds {
    public int end;

    public int start;
}

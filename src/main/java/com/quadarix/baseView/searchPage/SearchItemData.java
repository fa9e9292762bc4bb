/*
 * Public fields describing one search item: bounds, column count, position, type and label.
 */
package com.quadarix.baseView.searchPage;

public class SearchItemData {
    public SearchBounds bounds;
    
    public int columns;

    public int position;

    public int type;

    public String label;
}

/*
 * Pairs a row view with the data row index it currently shows; CloudVideoGridView reassigns
 * rowIndex when it recycles the view.
 */
package com.quadarix.baseView.cloud;

import android.view.View;

class RowHolder {
    final CloudVideoGridView owner;
    public int rowIndex;
    public View rowView;

    public RowHolder(CloudVideoGridView cloudVideoGridView, int index, View view) {
        this.owner = cloudVideoGridView;
        this.rowIndex = 0;
        this.rowIndex = index;
        this.rowView = view;
    }
}

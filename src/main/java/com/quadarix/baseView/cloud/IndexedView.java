/*
 * Pairs a child view with its integer position, holding the CustomAlbumView it belongs to.
 */
package com.quadarix.baseView.cloud;

import android.view.View;

class IndexedView {

    final CustomAlbumView albumView;
    public int index = 0;
    public View view;

    public IndexedView(CustomAlbumView albumView, int index, View view) {
        this.albumView = albumView;
        this.index = index;
        this.view = view;
    }
}

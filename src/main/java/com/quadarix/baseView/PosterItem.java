/*
 * Pairs an item view with its position in an AlbumPosterScollView, both set by the constructor.
 */
package com.quadarix.baseView;

import android.view.View;

/**
 * 海报项的具体实体对象
 *
 */
class PosterItem {
    final AlbumPosterScollView host;
    public int position = 0;
    public View itemView;

    public PosterItem(AlbumPosterScollView host, int itemPosition, View view) {
        this.host = host;
        position = itemPosition;
        itemView = view;
    }
}

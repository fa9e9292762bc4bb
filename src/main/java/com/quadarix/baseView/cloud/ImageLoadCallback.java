/*
 * Stores a loader result on the AlbumItemView and, when albumInfo.a.a equals 0, posts message 1 so
 * that BitmapHandler sets the picture.
 */
package com.quadarix.baseView.cloud;

class ImageLoadCallback implements ResultCallback {
    final AlbumItemView owner;

    ImageLoadCallback(AlbumItemView albumItemView) {
        this.owner = albumItemView;
    }

    @Override
    public void onResult(Object object) {
        this.owner.albumInfo = (com.baidu.a.i) object;
        if (this.owner.albumInfo.a.a == 0) {
            this.owner.handler.sendEmptyMessage(1);
        }
    }
}

/*
 * Receives a loaded image together with the URL it was requested for, and either passes it to
 * PicShow's handler for display or asks again for the current item.
 */
package com.quadarix.baseView.cloud;

class PicShowLoadCallback implements PathCallback {
    final PicShow picShow;

    PicShowLoadCallback(PicShow picShowView) {
        this.picShow = picShowView;
    }

    @Override
    public void onImageLoaded(Object object, String url) {
        if (picShow.infoList != null) {
            // Recomputes index as posterUrlIndex modulo the list size, e.g. 7 with 3 items gives
            // 2; a null list drops the result.
            picShow.index = picShow.posterUrlIndex % picShow.infoList.size();
        } else {
            return;
        }
        // only show the image if it still belongs to the current item, otherwise reload
        if (((com.baidu.a.d) picShow.infoList.get(picShow.index)).a.equalsIgnoreCase(url)) {
            picShow.picLoader = (com.baidu.a.i) object;
            picShow.handler.sendEmptyMessage(0);
            return;
        }
        // Removing pending reloads first keeps at most one queued.
        picShow.handler.removeMessages(1);
        picShow.handler.sendEmptyMessage(1);
    }
}

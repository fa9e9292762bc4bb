package com.quadarix.baseView;

/**
 * 滚动对象的位置监听
 * 
 *
 */
public interface ScrollPositionListener {
    /**
     * ActorAlbumShortVideoScrollListener passes the current page and the total page count.
     */
    public void onPositionChanged(int position, int count);
}

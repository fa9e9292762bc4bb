/*
 * Callbacks from CloudVideoGridView: grid rebuilt, item chosen with the center key, horizontal
 * edge reached.
 */
package com.quadarix.baseView.cloud;

public interface CollectListener {
    void onCollectCleared();

    void onItemFocused(com.baidu.a.d item);

    void onEdgeReached(boolean toRight);
}

package com.quadarix.baseView.play;

/**
 * Called when the center key confirms an item in ResolutionPanel, with that item's list index.
 */
public interface OnIndexSelectedListener {

    /**
     * 回调当前被选中的项索引
     *
     * @param position 项的索引
     */
    void onIndexSelected(int position);
}

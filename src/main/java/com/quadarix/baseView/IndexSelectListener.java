/*
 * Callback that receives the index of the newly selected item in a list.
 */
package com.quadarix.baseView;

/**
 * 索引选择的监听
 *
 */
public interface IndexSelectListener {
    public abstract void onIndexSelected(int index);
}

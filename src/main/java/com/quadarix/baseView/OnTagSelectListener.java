/*
 * Callback for vertical tag list events, carrying an int code, a flag and item bounds.
 */
package com.quadarix.baseView;

import com.quadarix.model.ItemBounds;

/**
 * 纵向列表的标签选择的监听
 *
 */
public interface OnTagSelectListener {
    public abstract void onTagSelected(int index, boolean visible, ItemBounds bounds);
}

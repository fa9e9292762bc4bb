/*
 * Callback that receives the index of the page a pager has selected.
 */
package com.quadarix.baseView;

/**
 * 分页对象的选择监听
 * 
 *
 */
public interface PageSelectListener {
    public abstract void onPageSelected(int index);
}

package com.quadarix.baseView.mycollect;

/**
 * 回调在水平滑动情况下的化的焦点索引
 *
 */
public interface MoveFocusListener {
    /**
     * 左右移动焦点时切换的index
     * @param index
     */
    public void onFocusMove(int index);
}

package com.quadarix.subject.preview;

/**
 * 按键处理回调函数接口
 * 定义3种按键行为
 * 1. CLICK： 跳转至播放页面播放
 * 2. PLAY ：在预告片区域播放
 * 3. SHOW ：在预告片区域以大卡模式播放
 */
public interface PreviewActionListener {

    public static final int CLICK = 0;
    public static final int PLAY = 1;
    public static final int SHOW = 2;

    /**
     * index is the item's list position; action is CLICK, PLAY or SHOW.
     */
    void onItemAction(int index, int action);
}

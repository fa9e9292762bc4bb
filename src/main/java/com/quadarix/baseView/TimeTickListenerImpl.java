/*
 * On each tick, replaces the TextTime's text with the current time string from TimeServerHelper,
 * so the display updates at the ticker's rate.
 */
package com.quadarix.baseView;

import com.quadarix.helper.TickListener;
import com.quadarix.helper.TimeServerHelper;

/**
 * 每次回调时刷新时间文本
 *
 */
class TimeTickListenerImpl implements TickListener {
    final TextTime timeModel;

    TimeTickListenerImpl(TextTime timeModel) {
        this.timeModel = timeModel;
    }

    @Override
    public void onTick() {
        timeModel.setText(TimeServerHelper.getCurrentTimeText());
    }
}

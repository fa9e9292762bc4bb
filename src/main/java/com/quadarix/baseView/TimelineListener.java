package com.quadarix.baseView;

import com.quadarix.model.PlayParams2;

/**
 * 时间轴的监听
 * 
 *
 */
public interface TimelineListener {
    /**
     * isCurrentChannel is true when the same index was selected again.
     */
    public void onTimelineChanged(PlayParams2 data, boolean isCurrentChannel);
}

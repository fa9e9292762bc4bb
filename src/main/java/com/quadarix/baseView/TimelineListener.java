/*
 * Callback for timeline selection, given page data and whether the same index was selected again.
 */
package com.quadarix.baseView;

import com.quadarix.model.PageInfo;

/**
 * 时间轴的监听
 * 
 *
 */
public interface TimelineListener {
    public void onTimelineChanged(PageInfo data, boolean isCurrentChannel);
}

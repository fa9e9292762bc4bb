/*
 * Callbacks a host implements for list updates, finished edits, channel switches, custom-channel
 * changes or offsets, and loaded lists; LiveView sends favorites through onListLoaded.
 */
package com.quadarix.live;

import com.quadarix.model.ChannelInfo;
import com.quadarix.model.CustomChannelView;

import java.util.List;

public interface LiveListener {
    void onListUpdated();
    void onEditFinished();
    void onChannelSwitched(ChannelInfo chInfo, long index);

    void onCustomChanged(CustomChannelView customView);
    void onCustomTimed(CustomChannelView customView, long offset);
    void onListLoaded(List views);
}

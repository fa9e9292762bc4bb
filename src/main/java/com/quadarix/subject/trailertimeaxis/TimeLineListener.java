/*
 * Turns timeline events into player actions: a scale-up event enlarges the trailer, and otherwise
 * the chosen item is played through the owning layout.
 */
package com.quadarix.subject.trailertimeaxis;

import com.quadarix.baseView.TimelineListener;
import com.quadarix.model.PageInfo;

 /**
  * 监听播放切集播放信息
  */
class TimeLineListener implements TimelineListener {
    final TrailerTimeAxisLayout owner;

    TimeLineListener(TrailerTimeAxisLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onTimelineChanged(PageInfo playInfo, boolean isScaleUp) {
        if (isScaleUp) {
            owner.trailerView.setScaleMode(true);
        } else {
            if (playInfo != null) {
                // Live subjects shift totalEpisodes down by one before playing, and
                // PlayChangeCallback adds it back.
                if (owner.isLive) playInfo.totalEpisodes -= 1;
                owner.playTrailerInfo(playInfo);
            }
        }
    }
}

/*
 * Keeps the timeline in step with the player. When the player reports a playback switch (code 5),
 * it reads the current play info and moves the tab view's timeline to that episode; all other
 * codes are ignored.
 */
package com.quadarix.subject.trailertimeaxis;

import com.quadarix.baseView.OnIndexChangedListener;
import com.quadarix.model.PageInfo;
import com.quadarix.helper.LogReporter;

/**
 * 播放切换时同步时间轴位置的回调
 */
class PlayChangeCallback implements OnIndexChangedListener {
    final TrailerTimeAxisLayout owner;

    /**
     * 构造函数
     *
     * @param owner 包含此对象的layout
     */
    PlayChangeCallback(TrailerTimeAxisLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexChanged(int change) {
        switch (change) {
            case 5://播放切换
                LogReporter.logDebug("TrailerTimeAxis", "------ScalePlaycallback----playChange----");
                PageInfo newParam = owner.trailerView.getPlayInfo();
                if (newParam != null) {
                    // Live subjects add one back, which reverses the decrement that
                    // TimeLineListener applies. For example, a played totalEpisodes of 2 lands on
                    // timeline index 3.
                    owner.tabView.moveTimeLineTo(owner.isLive ? newParam.totalEpisodes + 1 : newParam.totalEpisodes);
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Sits between the player view and its outer listener. On a playback switch (code 5), it refreshes
 * the title with the new item's author. It then forwards every code, handled or not, to the
 * listener set on TrailerView, when one is set.
 */
package com.quadarix.subject.trailertimeaxis;

import android.text.TextUtils;

import com.quadarix.baseView.OnIndexChangedListener;
import com.quadarix.model.PageInfo;

/**
 * 主要处理小图播放回调
 */
class TrailerCallback implements OnIndexChangedListener {
    final TrailerView trailerView;

    TrailerCallback(TrailerView trailerView) {
        this.trailerView = trailerView;
    }

    @Override
    public void onIndexChanged(int change) {
        switch (change) {
            case 5: {
                // 播放切换,更新title.
                PageInfo playInfo = trailerView.getPlayInfo();
                if ((playInfo != null) && !TextUtils.isEmpty(playInfo.author)) {
                    // Sets the plain author, without the live prefix that play adds.
                    trailerView.titleText.setText(playInfo.author);
                }
                break;
            }
        }

        if (trailerView.scalePlayListener != null) {
            trailerView.scalePlayListener.onIndexChanged(change);
        }
    }
}

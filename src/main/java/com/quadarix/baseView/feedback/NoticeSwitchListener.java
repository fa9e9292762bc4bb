/*
 * Listener for the notice view's icon animation that, when it ends and the icon is still visible,
 * picks the next animation by flag.
 */
package com.quadarix.baseView.feedback;

import android.view.View;
import android.view.animation.Animation;

/**
 * 铃铛方位切换回调
 */

class NoticeSwitchListener implements Animation.AnimationListener {
    final FeedBackNoticeView noticeView;

    NoticeSwitchListener(FeedBackNoticeView feedBackNoticeView) {
        this.noticeView = feedBackNoticeView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.noticeView.lingdangIcon.getVisibility() == View.VISIBLE) {
            // flag counts up in NoticeRepeatListener; while it is below 5 rotateAnim runs again,
            // and from 5 on rotateFinishAnim runs instead.
            if (this.noticeView.flag < 5) {
                this.noticeView.lingdangIcon.startAnimation(this.noticeView.rotateAnim);
            } else {
                this.noticeView.lingdangIcon.startAnimation(this.noticeView.rotateFinishAnim);
            }
        }
    }

}

/*
 * Listener for the notice view's icon animation: when it ends and the icon is still visible, it
 * starts rotateBackAnim and increments flag.
 */
package com.quadarix.baseView.feedback;

import android.view.View;
import android.view.animation.Animation;

/**
 * 铃铛围绕旋转回调
 */

class NoticeRepeatListener implements Animation.AnimationListener {
    final FeedBackNoticeView noticeView;

    NoticeRepeatListener(FeedBackNoticeView feedBackNoticeView) {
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
        // A hidden icon gets no new animation and flag stays as it was.
        if (this.noticeView.lingdangIcon.getVisibility() == View.VISIBLE) {
            this.noticeView.lingdangIcon.startAnimation(this.noticeView.rotateBackAnim);
            this.noticeView.flag++;
        }
    }

}

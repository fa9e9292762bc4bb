/*
 * Hosts a feedback view filled from the current PageInfo; key events go to that view first and
 * fall back to Back navigation or BasePage. onStop and onDestroy both tear the view down through
 * clearFeedback, which also cancels DataManager callbacks and clears the cache for id 41.
 */
package com.quadarix.page;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.baseView.feedback.FeedbackHomeView;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.ScreenScale;
import com.quadarix.model.PageInfo;

public class FeedbackPage extends BasePage {

    private FeedbackHomeView feedbackView;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // handled starts true, so a key the view consumes and a Back press it ignores are both
        // reported as handled.
        boolean handled = true;

        if (!feedbackView.dispatchKeyEvent(event)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                NavController.goBack();
            } else {
                handled = super.dispatchKeyEvent(event);
            }

        }

        return handled;
    }

    @Override
    public void onCreate() {
        PageInfo pageInfo = NavController.getPageInfo();
        // Without page info there is nothing to show, so the page leaves at once and feedbackView
        // stays null.
        if (pageInfo == null) {
            NavController.goBack();
            return;
        }

        feedbackView = new FeedbackHomeView(NavController.getContext());
        feedbackView.setData(pageInfo);
        NavController.addView(feedbackView,
                new ViewGroup.LayoutParams(ScreenScale.designWidth, ScreenScale.designHeight));
    }

    @Override
    public void onDestroy() {
        clearFeedback();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {
        if (feedbackView == null) {
            return;
        }
        // resume() saves the views' state, which setData restores when the page is recovered.
        feedbackView.resume();
        clearFeedback();
    }

    private void clearFeedback() {
        // Guards the early-return case in onCreate; feedbackView is not set to null afterwards, so
        // a stop followed by a destroy runs the teardown twice.
        if (feedbackView == null) {
            return;
        }
        feedbackView.pause();
        feedbackView.removeAllViews();
        DataManager.getInstance().cancelCallbacks(41);
        DataManager.getInstance().clearCache(41);
    }

}

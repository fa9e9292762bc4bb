/*
 * Hosts the feedback page's two children, a grid view and a log-upload view, and shows one at a
 * time. setData picks the visible child, forwards the data to both, and records the choice in
 * currentPage, which routes key events. The log-upload view can switch back to the grid through
 * HomeDisplayChangeListener.
 */
package com.quadarix.baseView.feedback;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

public class FeedbackHomeView extends AbsoluteLayout {

    /**
     * Values of currentPage: 0 is the grid and 1 is the log-upload view. HomeDisplayChangeListener
     * writes the same 0 directly.
     */
    private final int gridPage = 0;
    private final int logPage = 1;
    int currentPage;
    FeedbackGridListView gridView;
    FeedbackLogUploadView logUploadView;
    private TextView macAddressText;
    private PageInfo feedbackData;

    public FeedbackHomeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_feedback_home, this);
        ViewScaler.getInstance(getContext()).scaleView(this);
        macAddressText = (TextView) findViewById(R.id.mac_address);
        gridView = (FeedbackGridListView) findViewById(R.id.grid_list);
        logUploadView = (FeedbackLogUploadView) findViewById(R.id.log_upload);
        macAddressText.setText(CommonUtil.getTerminalId(getContext()));
        logUploadView.setChangeDisplayListener(new HomeDisplayChangeListener(this));
    }

    public void resume() {
        gridView.saveState();
        logUploadView.saveState();
    }

    public void pause() {
        gridView.release();
        logUploadView.release();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean eat = false;
        // Only the visible child gets the key, and any other currentPage value leaves eat false.
        switch (currentPage) {
            case gridPage:
                eat = gridView.dispatchKeyEvent(event);
                break;
            case logPage:
                eat = logUploadView.dispatchKeyEvent(event);
                break;
        }
        return eat;
    }

    public void setData(PageInfo data) {
        // A null argument is ignored, keeping the previous data and page.
        if (data == null) {
            return;
        } else {
            feedbackData = data;
        }
        boolean inCountdown = FeedbackTimeWarningView.getInstance().isInCountdown();
        boolean inUploadPage = feedbackData.episodeIndex == 2;
        // A running countdown wins over episodeIndex: the warning overlay is stopped and the
        // log-upload page shown, so an episodeIndex of 2 only matters when no countdown is
        // running.
        if (inCountdown) {
            FeedbackTimeWarningView.getInstance().stop();
            gridView.setVisibility(GONE);
            logUploadView.setVisibility(VISIBLE);
            currentPage = logPage;
        } else if (inUploadPage) {
            gridView.setVisibility(GONE);
            logUploadView.setVisibility(VISIBLE);
            currentPage = logPage;
        } else {
            gridView.setVisibility(VISIBLE);
            logUploadView.setVisibility(GONE);
            currentPage = gridPage;
        }
        // Both children get the data whichever of them is visible.
        gridView.setData(feedbackData);
        logUploadView.setData(feedbackData);
    }
}

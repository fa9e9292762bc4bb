/*
 * An AbsoluteLayout that shows a weibo timeline inside an ExhibitionView. setData asks DataManager
 * to load weibo for the subject code; WeiboDataListener then installs a TimelineWeiboList and
 * turns on auto-refresh, whose 120-second timer makes WeiboRefreshListener repeat the load with
 * the same code. WeiboItemClickListener sends index changes back through updateScrollOf, which
 * slides the container between two Y positions. Key events and foreground state go straight to the
 * exhibition view.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.baseView.weibo.TimelineWeiboList;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.SubjectData;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class WeiboExhibitionView extends AbsoluteLayout {
    /**
     * Null until the first load returns a non-empty list; each later non-empty load replaces it.
     */
    TimelineWeiboList weiboList;
    SubjectData timelineData;
    private ViewGroup container;
    private ImageView goTopButton;
    ExhibitionView exhibition;
    private Callback refreshListener = new WeiboRefreshListener(this);
    StateCallback dataListener = new WeiboDataListener(this);
    private CountdownTimer timer = new CountdownTimer();

    public WeiboExhibitionView(Context context) {
        super(context);
        initView();
    }

    private void updateScroll(int currentIndex) {
        int top = 0;
        // Index 1 or above slides the container to Y 0 and restores the list height; index below 1
        // slides it to the scaled offset 6 and resets the list's change count. Each move runs only
        // when the container is not already at that Y.
        if (currentIndex >= 1 && ViewHelper.getY(container) != ViewScaler.scaleWidth(top)) {
            ViewPropertyAnimator.animate(container).y(ViewScaler.scaleWidth(top)).setDuration(100L);
            if (weiboList != null) {
                weiboList.setViewHeight(ViewScaler.scaleWidth(645));
            }
        }
        if (currentIndex < 1 && ViewHelper.getY(container) != ViewScaler.scaleWidth(6)) {
            ViewPropertyAnimator.animate(container).y(ViewScaler.scaleWidth(6)).setDuration(100L);
            if (weiboList != null) {
                weiboList.resetChangeCount();
            }
        }
    }

    /**
     * Static bridge that lets WeiboItemClickListener reach the private updateScroll.
     */
    static void updateScrollOf(WeiboExhibitionView view, int currentIndex) {
        view.updateScroll(currentIndex);
    }

    /**
     * 初始化View
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weibo_exhibition_view, this, true);
        container = (AbsoluteLayout) view.findViewById(R.id.weibo_exhibition_layout);
        exhibition = (ExhibitionView) view.findViewById(R.id.weibo_exhibition_dcv);
        goTopButton = (ImageView) view.findViewById(R.id.weibo_go_top);
    }

    public void refreshWeibo() {
        if (weiboList != null) {
            weiboList.resetFocus();
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        // Cancels any running countdown before optionally restarting it, so passing false just
        // stops refreshing.
        if (timer != null) {
            timer.cancel();
        }
        if (autoRefresh && timer != null) {
            // 120000 ms gives one refresh load every two minutes.
            timer.start(120000, refreshListener);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return exhibition.dispatchKeyEvent(event);
    }

    public void setData(SubjectData paranData) {
        // timelineData is stored after the load starts; the refresh listener reads its code to
        // repeat this load.
        DataManager.getInstance().loadWeibo(paranData.code, dataListener);
        timelineData = paranData;
    }

    public void setState(boolean foreground) {
        exhibition.setState(foreground);
    }
}

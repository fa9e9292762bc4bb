/*
 * Shows a picture album page. onCreate inflates and scales the layout, reads the PageInfo, wires
 * picShow and requests the album through ContentRequestManager; PictureAlbumDataListener later
 * binds pauseView to that album. Key presses go to pauseView while it is visible and to picShow
 * otherwise, OK toggles pauseView, and hideTimer hides pauseView through PicStoreHideListener.
 * pauseRequested and the view fields are package-visible because the listener classes read and
 * change them.
 */
package com.quadarix.page;

import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadarix.baseView.ItemSelectionCallback;
import com.quadarix.baseView.MVPauseViewNew;
import com.quadarix.baseView.sport.PicStoreShow;
import com.quadarix.baseView.sport.SportCallback;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

/*
 * PicStorePage
 * 赛事图库页面
 */
public class PicStorePage extends BasePage {
    /***************对象定义区 开始***************/
    private ViewScaler displayHelper = null;

    /**
     * Inflated in onCreate with no parent; initViews finds every child view through it or through
     * picShow.
     */
    private View rootView;

    //页面用参数
    PageInfo pageData;
    //图库操作主界面
    PicStoreShow picShow;
    //单张图片全屏展示界面
    MVPauseViewNew pauseView;
    //定时隐藏的时间对象
    private CountdownTimer hideTimer = new CountdownTimer();
    //定时隐藏的回调对象
    private Callback hideCallback = new PicStoreHideListener(this);
    //PicShow数据回调对象
    private SportCallback picShowListener = new PicShowListener(this);
    //相册选中回调
    ItemSelectionCallback albumClickListener = new PictureAlbumClickListener(this);

    private TextView titleView;
    private TextView nameView;
    private TextView contentView;

    /***************对象定义区 结束***************/
    /***************页面方法定义区 开始***************/
    boolean pauseRequested;

    /**
     * Must run after onCreate sets displayHelper and rootView. titleView and contentView are
     * looked up inside picShow, so picShow is found first.
     */
    private void initViews() {
        picShow = (PicStoreShow) rootView.findViewById(R.id.picShow);
        pauseView = (MVPauseViewNew) rootView.findViewById(R.id.mvpauseview);
        titleView = (TextView) picShow.findViewById(R.id.picStoreTitle);
        contentView = (TextView) picShow.findViewById(R.id.picStoreContent);
        nameView = (TextView) rootView.findViewById(R.id.video_name_tv);
        displayHelper.scaleView(rootView);
    }

    /**
     * Cancelling first means each call restarts the 3000 ms window instead of stacking timers.
     * With false the pending hide is only cancelled, which PicStoreHideListener does before it
     * hides pauseView.
     */
    void scheduleHide(boolean autoHide) {
        hideTimer.cancel();

        if (autoHide) {
            hideTimer.start(3000, hideCallback);
        }
    }

    /**
     * While pauseView is visible it takes the key alone. Otherwise, with picShow visible,
     * pauseView still gets the key, pauseRequested is cleared, and then picShow handles it.
     * onDownKey follows the same order.
     */
    private boolean onUpKey(KeyEvent event) {
        if (pauseView != null && pauseView.getVisibility() == View.VISIBLE) {
            return pauseView.dispatchKeyEvent(event);
        } else if (picShow != null && picShow.getVisibility() == View.VISIBLE) {
            pauseView.dispatchKeyEvent(event);
            pauseRequested = false;
            return picShow.dispatchKeyEvent(event);
        }
        return true;
    }

    private boolean onDownKey(KeyEvent event) {

        if (pauseView != null && pauseView.getVisibility() == View.VISIBLE) {
            return pauseView.dispatchKeyEvent(event);
        } else if (picShow != null && picShow.getVisibility() == View.VISIBLE) {
            pauseView.dispatchKeyEvent(event);
            pauseRequested = false;
            return picShow.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * Unlike up and down, left and right leave pauseRequested as it is.
     */
    private boolean onLeftKey(KeyEvent event) {
        if (pauseView != null && pauseView.getVisibility() == View.VISIBLE) {
            return pauseView.dispatchKeyEvent(event);
        } else if (picShow != null && picShow.getVisibility() == View.VISIBLE) {
            return picShow.dispatchKeyEvent(event);
        }
        return true;
    }

    private boolean onRightKey(KeyEvent event) {
        if (pauseView != null && pauseView.getVisibility() == View.VISIBLE) {
            return pauseView.dispatchKeyEvent(event);
        } else if (picShow != null && picShow.getVisibility() == View.VISIBLE) {
            return picShow.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * Toggles pauseView together with nameView. Hiding sets pauseRequested, so
     * PictureAlbumClickListener still accepts selections while the view is hidden. Showing clears
     * the flag and starts the auto-hide timer.
     */
    private boolean onOkKey(KeyEvent event) {
        if (pauseView != null && pauseView.getVisibility() == View.VISIBLE) {
            pauseView.setVisibility(View.INVISIBLE);
            nameView.setVisibility(View.INVISIBLE);
            pauseRequested = true;
        } else if (picShow != null && picShow.getVisibility() == View.VISIBLE) {
            pauseView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            pauseRequested = false;
            scheduleHide(true);
        }
        return true;
    }

    /**
     * Back works in two steps: the first press hides the overlay, and the second, with only
     * picShow visible, leaves the page.
     */
    private boolean onBackKey(KeyEvent event) {
        if (pauseView != null && pauseView.getVisibility() == View.VISIBLE) {
            pauseView.setVisibility(View.INVISIBLE);
            nameView.setVisibility(View.INVISIBLE);
        } else if (picShow != null && picShow.getVisibility() == View.VISIBLE) {
            NavController.goBack();
        }
        return true;
    }

    private boolean onMenuKey(KeyEvent event) {
        return true;
    }


    /***************页面方法定义区 结束***************/
    /***************继承方法定义区 开始***************/
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Any key down while pauseView is visible restarts the hide countdown before the key
            // is routed, so the overlay stays up while the user keeps pressing keys.
            if (pauseView.getVisibility() == View.VISIBLE) {
                scheduleHide(true);
            }

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    onUpKey(event);
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    onDownKey(event);
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    onLeftKey(event);
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    onRightKey(event);
                    break;

                case KeyEvent.KEYCODE_DPAD_CENTER:
                    onOkKey(event);
                    break;

                case KeyEvent.KEYCODE_BACK:
                    onBackKey(event);
                    break;

                case KeyEvent.KEYCODE_MENU:
                    onMenuKey(event);
                    break;

            }
        }

        return false;
    }

    @Override
    public void onCreate() {

        displayHelper = ViewScaler.getInstance(NavController.getContext());
        rootView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_picstore, null);
        NavController.getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initViews();
        pageData = NavController.getPageInfo();
        // Without PageInfo the page leaves at once, and no listener, album request or visibility
        // is set up.
        if (pageData == null) {
            NavController.goBack();
        } else {
            NavController.changeAnchor(rootView);
            picShow.setPicShowListener(picShowListener);
            // On recovery the last focus is restored before refreshPosters runs.
            if (NavController.isRecovering()) {
                picShow.restoreLastFocus();
            }
            picShow.refreshPosters();
            picShow.setVisibility(View.VISIBLE);
            // pauseView starts visible with no timer running. The first key down starts the 3000
            // ms countdown through dispatchKeyEvent.
            pauseView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            // active is set on the activity here and nothing in this page clears it.
            NavController.getActivity().active = true;

            //photo
            ContentRequestManager.getInstance().requestPicAlbum(pageData.cover, dataListener);
            // setPictureType gets the title as it is now. If that title is empty,
            // PictureAlbumDataListener later sets the page title to "sports" without calling this
            // again.
            picShow.setPictureType(pageData.title);
        }

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {

    }

    /***************继承方法定义区 结束***************/
    /***************回调方法定义区 开始***************/
    /**
     * 图库数据回调。
     */
    private StateCallback dataListener = new PictureAlbumDataListener(this);
    /***************回调方法定义区 结束***************/


}

/*
 * Shows either an app list or one app's detail. onCreate picks the mode from whether
 * PageInfo.cover is non-blank. requestData first tries the data onStop saved under
 * "_app_rec_list_data" or "_app_rec_detail_data" when NavController reports recovery. Otherwise it
 * asks DataManager, whose reply goes to AppRecommendDataListener, which fills listData or
 * detailData and calls the matching show method. Each show method builds a new view, adds it
 * through NavController and makes it currentView, which then receives every non-back key.
 */
package com.quadarix.page;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quadarix.apprecommend.AppRecDetailView;
import com.quadarix.apprecommend.AppRecommendListView;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.ScreenScale;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.PageInfo;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;

public class AppRecommendPage extends BasePage {
    Object listData;
    Object detailData;
    /**
     * True when cover has non-whitespace text; for example null or "  " gives list mode.
     */
    boolean isDetailMode;
    /**
     * True from onCreate until the listener fires or the recovery path runs; while true, keys
     * other than back are swallowed.
     */
    boolean waitingForData;
    private View currentView;
    private AppRecommendListView listView;
    private AppRecDetailView detailView;
    /**
     * One listener per page, shared by the detail and list requests.
     */
    private StateCallback dataCallback = new AppRecommendDataListener(this);

    private void requestData() {
        if (isDetailMode) {
            // The flag is cleared before the saved data is checked, so if the attribute is null
            // the fresh request below runs with waitingForData already false.
            if (NavController.isRecovering()) {
                waitingForData = false;
                detailData = NavController.getAttribute("_app_rec_detail_data");
                if (detailData != null) {
                    showDetailView();
                    return;
                }
            }

            PageInfo pp = NavController.getPageInfo();
            // onCreate has already checked that cover is non-blank on this path.
            DataManager.getInstance().requestAppDetail(pp.cover, dataCallback);
        } else {
            if (NavController.isRecovering()) {
                waitingForData = false;
                listData = NavController.getAttribute("_app_rec_list_data");
                if (listData != null) {
                    showListView();
                    return;
                }
            }

            DataManager.getInstance().requestAppList(dataCallback);
        }
    }

    /**
     * Builds a fresh list view on each call and points listView and currentView at it; the data is
     * set after the view is added.
     */
    final void showListView() {
        Context context = NavController.getContext();
        listView = new AppRecommendListView(context);
        currentView = listView;
        // Sized to the ScreenScale design width and height.
        NavController.addView(listView, new ViewGroup.LayoutParams(ScreenScale.designWidth, ScreenScale.designHeight));
        listView.setData(listData);
    }

    final void showDetailView() {
        Context context = NavController.getContext();
        detailView = new AppRecDetailView(context);
        currentView = detailView;
        NavController.addView(detailView, new ViewGroup.LayoutParams(ScreenScale.designWidth, ScreenScale.designHeight));
        detailView.setData(detailData);
    }

    /**
     * Releases whichever views were built and cancels DataManager callbacks for id 11. The fields
     * are not cleared, so onDestroy can still test listView after onStop ran.
     */
    private void releaseViews() {
        if (listView != null) {
            listView.release();
        }
        if (detailView != null) {
            detailView.release();
        }
        DataManager.getInstance().cancelCallbacks(11);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts true, so key-up events and keys swallowed while waiting all count as handled.
        boolean handled = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (waitingForData) {
                // Back always leaves the page, whether or not data has arrived.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    NavController.goBack();
                }
            } else {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    NavController.goBack();
                } else {
                    // Without a built view, non-back keys are reported unhandled.
                    if (null != currentView) {
                        handled = currentView.dispatchKeyEvent(event);
                    } else {
                        handled = false;
                    }
                }
            }
        }

        return handled;
    }

    @Override
    public void onCreate() {
        NavController.getActivity().clearAnchor();

        PageInfo pp = NavController.getPageInfo();
        // Chooses the mode, for example cover "app1" gives detail and " " gives list.
        if (pp.cover != null && pp.cover.trim().length() != 0) {
            isDetailMode = true;
        } else {
            isDetailMode = false;
        }

        waitingForData = true;
        requestData();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        // Saves data only for views that exist, under the keys requestData reads on recovery.
        if (null != listView) {
            //Save the data
            NavController.putAttribute("_app_rec_list_data", listData);
            listView.pause();
        }
        if (null != detailView) {
            //Save the data
            NavController.putAttribute("_app_rec_detail_data", detailData);
            detailView.onHidden();
        }
        releaseViews();
    }

    @Override
    public void onDestroy() {
        releaseViews();
        // The id-11 cache is cleared only when a list view was ever built on this page.
        if (null != listView) {
            DataManager.getInstance().clearCache(11);
        }
    }

}

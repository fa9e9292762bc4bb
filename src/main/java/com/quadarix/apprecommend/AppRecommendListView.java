/*
 * Screen of recommended apps. setData loads a background image into the shared background view and
 * gives an AppRecommendList to the ExhibitionView, which receives every key event. App manager
 * events arrive through AppRecListener and are applied by the shared AppStateUpdater. release
 * cancels the background load and removes the listener.
 */
package com.quadarix.apprecommend;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;

import com.quadarix.app.NavController;
import com.quadarix.helper.ViewScaler;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.apk.AppListener;
import com.quadarix.middleware.apk.AppManager;
import com.quadarix.model.FileCache;
import com.quadarix.model.LoadCallback;
import com.quadarix.model.RegionGroup;
import com.dralavan.moa.R;

public class AppRecommendListView extends AbsoluteLayout {

    private FileCache background;

    private ExhibitionView exhibitionView;
    AppRecommendList exhibitionListener;

    AppStateUpdater updater;
    private AppManager appManager;

    private LoadCallback callback = new AppRecCallback(this);

    public AppRecommendListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        Context context = getContext();

        LayoutInflater.from(context).inflate(R.layout.view_app_rec_list, this);

        ViewScaler.getInstance(context).scaleView(this);

        exhibitionView = (ExhibitionView) findViewById(R.id.view_app_rec_list_viewport);
        exhibitionView.setState(true);

        // Made before the listener is registered, since each listener event posts this updater.
        // The updater finds poster views through exhibitionListener, which stays null until
        // setData.
        updater = new AppStateUpdater(this);

        appManager = Core.getAppManager(context);
        appManager = Core.getAppManager(context);
        appManager.setListener(new AppRecListener(this));
    }

    public void release() {
        if (background != null)
            background.cancelAll();

        // Clears the listener on the manager so no more events are posted for this view.
        appManager.setListener((AppListener) null);
    }

    public void pause() {
        if (exhibitionListener != null) {
            exhibitionListener.saveState();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return exhibitionView.dispatchKeyEvent(event);
    }

    public void setData(Object data) {

        RegionGroup group = (RegionGroup) data;

        background = new FileCache(getContext(), "app_rec_list_bg");
        // When the load finishes, callback refreshes the activity.
        background.display(NavController.getBackgroundView(), group.name, 0, callback);

        exhibitionListener = new AppRecommendList(getContext(), data);
        exhibitionView.setExhibitionListener(exhibitionListener);
    }
}

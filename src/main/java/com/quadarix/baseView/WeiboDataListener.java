/*
 * When DataManager reports state 2, builds a TimelineWeiboList from the loaded weibo list, sets
 * its scaled height, installs it as the host's exhibition listener and turns on auto-refresh; any
 * other state, or an empty list, leaves the host unchanged.
 */
package com.quadarix.baseView;

import com.quadarix.app.NavController;
import com.quadarix.baseView.weibo.TimelineWeiboList;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;

import java.util.ArrayList;

class WeiboDataListener implements StateCallback {
    final WeiboExhibitionView host;

    WeiboDataListener(WeiboExhibitionView host) {
        super();
        this.host = host;
    }

    @Override
    public void onStateChanged(int newState) {
        if (2 == newState) {
            ArrayList weiboList = DataManager.getInstance().getWeiboList();
            if (!weiboList.isEmpty()) {
                // The item listener holds this object, through which it reaches the host to update
                // the scroll.
                host.weiboList = new TimelineWeiboList(NavController.getContext(), weiboList, new WeiboItemClickListener(this));
                host.weiboList.setViewHeight(ViewScaler.scaleWidth(645));
                host.exhibition.setExhibitionListener(host.weiboList);
                host.setAutoRefresh(true);
            }
        }

    }
}

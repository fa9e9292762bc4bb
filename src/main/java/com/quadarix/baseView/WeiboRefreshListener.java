/*
 * On each refresh tick, reloads weibo for the host's stored subject code through the same data
 * listener; does nothing before setData has stored data.
 */
package com.quadarix.baseView;

import com.quadarix.helper.DataManager;
import com.quadarix.model.Callback;

class WeiboRefreshListener implements Callback {
    final WeiboExhibitionView host;

    WeiboRefreshListener(WeiboExhibitionView host) {
        super();
        this.host = host;
    }

    @Override
    public void onComplete() {
        if (host.timelineData != null) {
            DataManager.getInstance().loadWeibo(host.timelineData.code, host.dataListener);
        }
    }
}

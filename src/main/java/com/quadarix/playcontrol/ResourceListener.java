/*
 * Data callback for the play menu. It registers itself under every menu label in a given map. On a
 * single response it toggles the menu and passes the text to the view as message 203, unless
 * viewMode is 1.
 */
package com.quadarix.playcontrol;

import android.text.TextUtils;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.playmenu.MenuLabels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

class ResourceListener implements DataCallback {
    final BasePlayControl owner;

    ResourceListener(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onData(Object response) {
        // In viewMode 1 the response is dropped; otherwise it must be a String, since it is cast.
        if (owner.viewMode != 1) {
            owner.toggleMenu();
            if (owner.view != null) {
                owner.view.handleMessage(203, (String) response);
            }
        }
    }

    @Override
    public void onData(boolean success, Object response) {
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onData(Map response) {
        // TextUtils.isEmpty also treats a null title as empty, so without a title no label is
        // registered.
        if (TextUtils.isEmpty(owner.playData.title)) {
            return;
        }

        // Labels from the eleven MenuLabels arrays are concatenated in this fixed order before
        // registration.
        ArrayList<String> menuDatas = new ArrayList<String>();
        String[] strs = null;
        strs = MenuLabels.sourceLabels;
        menuDatas.addAll(Arrays.asList(strs));

        strs = MenuLabels.qualityLabels;
        menuDatas.addAll(Arrays.asList(strs));

        strs = MenuLabels.ratioLabels;
        menuDatas.addAll(Arrays.asList(strs));

        strs = MenuLabels.playlistLabels;
        menuDatas.addAll(Arrays.asList(strs));

        strs = MenuLabels.relatedLabels;
        menuDatas.addAll(Arrays.asList(strs));

        strs = MenuLabels.favoriteLabels;
        menuDatas.addAll(Arrays.asList(strs));

        strs = MenuLabels.playModeLabels;
        menuDatas.addAll(Arrays.asList(strs));

        strs = MenuLabels.playerLabels;
        menuDatas.addAll(Arrays.asList(strs));

        strs = MenuLabels.subtitleLabels;
        menuDatas.addAll(Arrays.asList(strs));

        strs = MenuLabels.barrageLabels;
        menuDatas.addAll(Arrays.asList(strs));

        strs = MenuLabels.qrLabels;
        menuDatas.addAll(Arrays.asList(strs));

        int total = menuDatas.size();
        if (total > 0) {
            for (int i = 0; i < total; ++i) {
                // Each label maps to a ListenerData pointing back to this listener. A repeated
                // label replaces its earlier entry with a new ListenerData for the same label.
                response.put(menuDatas.get(i), new ListenerData(this, menuDatas.get(i)));
            }
        }
    }
}

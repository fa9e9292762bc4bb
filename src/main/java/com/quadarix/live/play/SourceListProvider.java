/*
 * Supplies the play menu's entries and handles a label. onData(Map) fills the map with menu labels
 * chosen by the controller's sourceType and sourceKind, each bound to a ListenerData made from
 * this provider and the label. onData(Object) takes a label and, while the menu is not visible,
 * clears the pause and top-rank views, opens the menu and moves its left selection to that label.
 */
package com.quadarix.live.play;

import android.text.TextUtils;
import android.view.View;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.playmenu.MenuLabels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

class SourceListProvider implements DataCallback
{
    final VodPlayController controller;

    SourceListProvider(VodPlayController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onData(Object data)
    {
        // This runs only while the menu is not VISIBLE. The pause view is set to GONE and
        // the top-rank view is dismissed before the menu is toggled open.
        if (controller.menuView.getVisibility() != View.VISIBLE) {
            // Only a pause view that is VISIBLE is set to GONE, and hide is called only on a
            // VISIBLE top-rank view, so views already hidden are left untouched.
            if ((controller.mvPauseView != null) && (controller.mvPauseView.getVisibility() == View.VISIBLE)) {
                controller.setPauseViewVisibility(View.GONE);
            }

            if ((controller.mvTopRankView != null) && (controller.mvTopRankView.getVisibility() == View.VISIBLE)) {
                controller.mvTopRankView.hide();
            }

            controller.onMenuKey(null);

            if (controller.menuView != null) {
                // data must be a String label. Any other type throws ClassCastException.
                controller.menuView.setLeftSelection(((String) data));
            }
        }
    }

    @Override
    public void onData(boolean isNetwork, Object data)
    {
    }

    /**
     * Adds labels to mapList, keyed by label. An entry already in the map under the same label is
     * replaced, and other keys are left alone.
     */
    @Override
    public void onData(Map mapList)
    {
        ArrayList itemName = new ArrayList();

        // Menu entries depend on the content type (and sub type for kids music)
        if(TextUtils.isEmpty(controller.sourceType))
        {
            itemName.addAll(Arrays.asList(MenuLabels.qualityLabels));
            itemName.addAll(Arrays.asList(MenuLabels.ratioLabels));
            itemName.addAll(Arrays.asList(MenuLabels.playerLabels));
            itemName.addAll(Arrays.asList(MenuLabels.subtitleLabels));
        }
        else
        {
            // movie gets source, quality and ratio. tv and comic add playlist to those, while
            // zongyi and jilu add related instead.
            if ("movie".equals(controller.sourceType)) {
                itemName.addAll(Arrays.asList(MenuLabels.sourceLabels));
                itemName.addAll(Arrays.asList(MenuLabels.qualityLabels));
                itemName.addAll(Arrays.asList(MenuLabels.ratioLabels));
            }
            else if (("tv".equals(controller.sourceType)) || ("comic".equals(controller.sourceType))) {
                itemName.addAll(Arrays.asList(MenuLabels.sourceLabels));
                itemName.addAll(Arrays.asList(MenuLabels.qualityLabels));
                itemName.addAll(Arrays.asList(MenuLabels.ratioLabels));
                itemName.addAll(Arrays.asList(MenuLabels.playlistLabels));
            }
            else if (("zongyi".equals(controller.sourceType)) || ("jilu".equals(controller.sourceType))) {
                itemName.addAll(Arrays.asList(MenuLabels.sourceLabels));
                itemName.addAll(Arrays.asList(MenuLabels.qualityLabels));
                itemName.addAll(Arrays.asList(MenuLabels.ratioLabels));
                itemName.addAll(Arrays.asList(MenuLabels.relatedLabels));
            }
            else if (("hot".equals(controller.sourceType)) || ("mv".equals(controller.sourceType)) || ("xiqu".equals(controller.sourceType))) {
                itemName.addAll(Arrays.asList(MenuLabels.favoriteLabels));
                itemName.addAll(Arrays.asList(MenuLabels.qualityLabels));
                itemName.addAll(Arrays.asList(MenuLabels.ratioLabels));
                itemName.addAll(Arrays.asList(MenuLabels.loopLabels));
            }
            else if (("sports".equals(controller.sourceType)) || ("worldcup".equals(controller.sourceType))) {
                itemName.addAll(Arrays.asList(MenuLabels.favoriteLabels));
                itemName.addAll(Arrays.asList(MenuLabels.sourceLabels));
                itemName.addAll(Arrays.asList(MenuLabels.qualityLabels));
                itemName.addAll(Arrays.asList(MenuLabels.ratioLabels));
            }
            else if (("kids".equals(controller.sourceType)) && (!TextUtils.isEmpty(controller.sourceKind)) && ((controller.sourceKind.equals("kids_hot_music_song"))
                    || (controller.sourceKind.equals("kids_hot_music_episode")) || (controller.sourceKind.equals("kids_music_collect")) || (controller.sourceKind.equals("kids_sleep"))))
            {
                itemName.addAll(Arrays.asList(MenuLabels.favoriteLabels));
                itemName.addAll(Arrays.asList(MenuLabels.sourceLabels));
                itemName.addAll(Arrays.asList(MenuLabels.qualityLabels));
                itemName.addAll(Arrays.asList(MenuLabels.ratioLabels));
                itemName.addAll(Arrays.asList(MenuLabels.playModeLabels));
            } else if ("kids".equals(controller.sourceType)) {
                itemName.addAll(Arrays.asList(MenuLabels.sourceLabels));
                itemName.addAll(Arrays.asList(MenuLabels.qualityLabels));
                itemName.addAll(Arrays.asList(MenuLabels.ratioLabels));
                itemName.addAll(Arrays.asList(MenuLabels.playlistLabels));
            } else if ("baiduCloud".equals(controller.sourceType))
            {
                itemName.addAll(Arrays.asList(MenuLabels.qualityLabels));
                itemName.addAll(Arrays.asList(MenuLabels.ratioLabels));
                itemName.addAll(Arrays.asList(MenuLabels.playerLabels));
                itemName.addAll(Arrays.asList(MenuLabels.subtitleLabels));
            }
        }


        int size = itemName.size();

        if (size > 0)
        {
            // A label that appears in two groups keeps only the later ListenerData, because put
            // replaces by key.
            for (int i = 0; i < size; ++i) {
                // Example: sourceType tv puts every label from sourceLabels, qualityLabels,
                // ratioLabels and playlistLabels into the map, each keyed by itself.
                mapList.put((String) itemName.get(i), new ListenerData(this, itemName.get(i)));
            }
        }
    }
}

/*
 * Supplies the key-to-action map for a variety show's visible episodes and forwards a chosen entry
 * to selectTargetVideo; for other shows, or with no varietyView, the map is left untouched.
 */
package com.quadarix.live.play;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.model.ItemMeta;

import java.util.List;
import java.util.Map;

class EpisodeMenuProvider implements DataCallback {
    final VodPlayController owner;

    EpisodeMenuProvider(final VodPlayController controller) {
        owner = controller;
    }

    public void onData(boolean error, Object data) {
    }

    public void onData(Map list) {
        if (!owner.isVarietyShow())
            return;

        if (owner.varietyView == null)
            return;

        List episodes = owner.varietyView.getVisibleEpisodes();
        if (episodes != null) {
            int i = 0;
            while (i < episodes.size()) {
                ItemMeta item = (ItemMeta) episodes.get(i);
                // Keys join description and name, for example description 12 and name Finale give
                // 12期：Finale; two episodes with the same key keep only the later one.
                String key = item.description + "期：" + item.name;
                list.put(key, new ListenerData(this, key));

                ++i;
            }
        }
    }

    public void onData(Object data) {
        owner.selectTargetVideo(data);
    }
}

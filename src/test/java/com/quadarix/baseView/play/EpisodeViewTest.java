package com.quadarix.baseView.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.KeyEvent;

import com.quadarix.model.DetailInfo;
import com.quadarix.model.ItemMeta;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The play page's episode list, as the voice commands for the previous and next episode use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class EpisodeViewTest {

    static class Selected implements OnEpisodeSelectedListener {
        final List<String> sids = new ArrayList<String>();

        @Override
        public void onEpisodeSelected(String sid) {
            sids.add(sid);
        }
    }

    @Test
    public void previousOnTheFirstEpisodeAfterBrowsingDownHasNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DetailInfo info = new DetailInfo();
        info.episodeGroups = new ArrayList<ItemMeta>();
        for (int i = 1; i <= 5; i++) {
            ItemMeta episode = new ItemMeta();
            episode.id = "ep" + i;
            episode.description = String.valueOf(i);
            info.episodeGroups.add(episode);
        }
        DetailInfo playing = new DetailInfo();
        playing.sid = "ep1";
        Selected selected = new Selected();
        EpisodeView view = new EpisodeView(activity);
        view.showEpisodes(info, playing, selected);

        // the list was browsed down to episode 3 while episode 1 plays
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));

        assertFalse(view.selectPrevious());
        assertEquals(0, view.getPlayingIndex());
        assertEquals(0, selected.sids.size());
    }
}

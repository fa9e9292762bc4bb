package com.quadarix.middleware.player2;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;

import com.quadarix.middleware.media.SubtitleManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaListPlayerTest {

    @Test
    public void aSwitchOfEngineHandsTheSubtitleSessionTheNewEngine() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MediaListPlayer player = new MediaListPlayer(EngineType.INSTANCE_SYS, activity, new FrameLayout(activity), null, null);
        player.attachSession(null, null);
        player.switchPlayerType(EngineType.INSTANCE_SOHU);
        Field engine = SubtitleManager.class.getDeclaredField("mediaInfo");
        engine.setAccessible(true);
        assertSame(player.player, engine.get(player.mediaSession));
    }
}

package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavan.moa.R;
import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.app.NavController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SettingIconTest {

    // The colour at the middle of the icon's edge: blue for a focused icon, grey otherwise.
    private static int shown(ImageView icon) {
        Drawable current = icon.getDrawable().getCurrent();
        Bitmap bitmap = ((BitmapDrawable) current).getBitmap();
        return bitmap.getPixel(4, bitmap.getHeight() / 2);
    }

    @Test
    public void settingIconsShowFocusedArtWhereTheDpadMovesTheFocus() throws Exception {
        SingleActivity activity = StartDriver.launch();
        NavController.pushPage(10, null);
        StartDriver.settle();
        assertTrue(NavController.getCurrentPage() instanceof SettingActivity);
        ImageView play = (ImageView) NavController.findView(R.id.play_set_iv);
        ImageView system = (ImageView) NavController.findView(R.id.sys_setting_iv);
        // The page opens with the first icon focused.
        int focused = shown(play);
        int normal = shown(system);
        assertTrue(focused != normal);

        StartDriver.press(activity, "RIGHT");
        assertEquals(normal, shown(play));
        assertEquals(focused, shown(system));
    }

    @Test
    public void liveOpensAtTheStartOnceChosenInTheSystemSettings() throws Exception {
        ContentServer server = StartDriver.startServer();
        try {
            StartDriver.installScripts(server);
            DataSource live = DataSource.toDataSource(PlayActivityTest.stream("citynews"));
            ShadowMediaPlayer.addMediaInfo(live, new ShadowMediaPlayer.MediaInfo(3600000, 10));
            List<MediaPlayer> players = new ArrayList<MediaPlayer>();
            ShadowMediaPlayer.setCreateListener(new PlayerList(players));
            SingleActivity activity = StartDriver.launch();
            NavController.pushPage(10, null);
            StartDriver.settle();
            // The system settings icon, its default-start row, the live choice.
            String[] keys = {"RIGHT", "OK", "DOWN", "DOWN", "DOWN", "RIGHT", "DOWN", "OK"};
            for (int i = 0; i < keys.length; i++) {
                StartDriver.press(activity, keys[i]);
            }
            // The user leaves the app and starts it again: it opens on live TV, playing the first channel.
            activity.finish();
            StartDriver.launch();
            StartDriver.settle();
            assertEquals(16, NavController.getCurrentLevel());
            MediaPlayer player = players.get(players.size() - 1);
            assertTrue(player.isPlaying());
            assertEquals(live, Shadows.shadowOf(player).getDataSource());
        } finally {
            server.stop();
        }
    }

    @Test
    public void updateAnswersTheLatestAndOffersTheCatalogueVersionToAnOlderApp() throws Exception {
        ContentServer server = StartDriver.startServer();
        try {
            SingleActivity activity = StartDriver.launch();
            StartDriver.settle();
            NavController.pushPage(10, null);
            StartDriver.settle();
            // UPDATE is the fifth icon; its check asks the upgrade service
            for (String key : new String[] {"RIGHT", "RIGHT", "RIGHT", "RIGHT", "OK", "WAIT"}) {
                StartDriver.press(activity, key);
            }
            TextView title = (TextView) NavController.findView(R.id.updateTitle);
            View upgrade = NavController.findView(R.id.updateBtn);
            assertEquals("최신 버전입니다, 업데이트할 필요가 없습니다!", title.getText().toString());
            assertEquals(View.INVISIBLE, upgrade.getVisibility());

            // an older app is offered the catalogue's version
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
            for (String key : new String[] {"BACK", "OK", "WAIT"}) {
                StartDriver.press(activity, key);
            }
            assertEquals("최신버전이 검색되였습니다.", title.getText().toString());
            assertEquals("【최신버전:샘플플레이어1.0】", ((TextView) NavController.findView(R.id.updateVersion)).getText().toString());
            assertEquals(View.VISIBLE, upgrade.getVisibility());
        } finally {
            server.stop();
        }
    }

    static class PlayerList implements ShadowMediaPlayer.CreateListener {
        final List<MediaPlayer> players;

        PlayerList(List<MediaPlayer> players) {
            this.players = players;
        }

        @Override
        public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
            players.add(player);
        }
    }
}

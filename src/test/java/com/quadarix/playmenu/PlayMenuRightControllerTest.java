package com.quadarix.playmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.quadarix.baseView.OnItemSelectedListener;
import com.quadarix.baseView.PlayMenuView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PlayMenuRightControllerTest {

    static class Choice implements OnItemSelectedListener {
        MenuOption option;
        int value = -1;

        @Override
        public void onItemSelected(MenuOption option, int value, boolean close, String key) {
            this.option = option;
            this.value = value;
        }
    }

    private PlayMenuView menu;

    private void press(int keyCode) {
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void qualityChosenInTheRightPanelReachesThePlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        menu = new PlayMenuView(activity);
        activity.setContentView(menu);
        menu.setVisibility(View.VISIBLE);
        Choice choice = new Choice();
        menu.setOnMenuClick(choice);
        List sources = new ArrayList(Arrays.asList("src-a", "src-b"));
        List qualities = new ArrayList(Arrays.asList("标清", "高清", "超清"));
        // Menu kind 3: source, quality, screen, barrage, QR code. DOWN moves to quality, RIGHT
        // enters its list, DOWN three times stops on the last of the three rows, OK chooses it.
        menu.setupMenu(3, sources, qualities, "src-a", null, false, false, "movie");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);

        assertEquals(MenuOption.OPTION_SHARP, choice.option);
        assertEquals(2, choice.value);
    }
}

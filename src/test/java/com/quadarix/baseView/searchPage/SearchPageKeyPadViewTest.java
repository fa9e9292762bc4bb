package com.quadarix.baseView.searchPage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.quadarix.baseView.keyboard.KeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SearchPageKeyPadViewTest {

    private static void press(SearchPageKeyPadView view, String keys) {
        for (String key : keys.split(" ")) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + (key.equals("OK") ? "DPAD_CENTER" : "DPAD_" + key));
            long now = SystemClock.uptimeMillis();
            view.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
            view.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void keysTypeInT9ThenQwertyAndTheCallbackGetsEachText() {
        // the saved keypad type
        KeyboardView.keyPadTypeIsT9 = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchPageKeyPadView view = new SearchPageKeyPadView(activity, null);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        RecordingKeyPadCallback callback = new RecordingKeyPadCallback();
        view.setEchoListener(callback);

        // the first key makes the field editable, which reports it empty first
        press(view, "OK RIGHT OK DOWN OK");
        assertEquals(Arrays.asList("", "ㄱ", "ㄱㄴ", "ㄱㄴㅇ"), callback.texts);

        // down out of the keyboard lands on the QWERTY switch; OK there changes the layout
        press(view, "DOWN DOWN DOWN DOWN DOWN DOWN OK");
        assertEquals(false, KeyboardView.keyPadTypeIsT9);
        // back up on the keyboard the focus is on the key that clears
        press(view, "UP OK UP OK RIGHT OK RIGHT RIGHT DOWN OK");
        assertEquals(Arrays.asList("", "ㄱ", "ㄱㄴ", "ㄱㄴㅇ", "", "5", "56", "5"), callback.texts);
    }
}

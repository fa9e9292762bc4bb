package com.quadarix.baseView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.FrameLayout;

import com.quadarix.helper.TimeServerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextTimeTest {

    // Sets the clock and waits until the minute change has reached the view.
    private static void setClock(TextTime clock, String time) throws Exception {
        TimeServerHelper.setServerTime(time);
        for (int i = 0; i < 500 && !clock.getText().toString().equals(time.substring(11, 16)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aClockShownAgainAfterAPageChangeIsUpdatedOncePerMinute() throws Exception {
        TimeServerHelper.onAlarm();
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        TextTime clock = new TextTime(activity);
        root.addView(clock);
        root.removeView(clock);
        root.addView(clock);
        setClock(clock, "2000-01-01 10:00:00");

        TextChanges changes = new TextChanges();
        clock.addTextChangedListener(changes);
        setClock(clock, "2000-01-01 10:01:00");
        assertEquals("10:01", clock.getText().toString());
        assertEquals(1, changes.count);
    }

    static class TextChanges implements TextWatcher {
        int count;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.count++;
        }

        public void afterTextChanged(Editable s) {
        }
    }
}

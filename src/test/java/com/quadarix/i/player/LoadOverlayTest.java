package com.quadarix.i.player;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dralavan.moa.R;
import com.quadarix.helper.TimeServerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadOverlayTest {

    @Test
    public void anInitLoadAfterPlayStartedShowsItsMessageOnTheInitLoadScreen() {
        // the layout's clock registers with the time helper
        TimeServerHelper.onAlarm();
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.view_play_shortvod, null);
        LoadOverlay overlay = new LoadOverlay();
        overlay.findViews(view);
        // playing hides the init-load screen, then a source change loads again
        overlay.onShow();
        overlay.showInitLoad("源2/3", "120KB/s", "");

        assertEquals("120KB/s", ((TextView) view.findViewById(R.id.play_initload_msg)).getText().toString().trim());
    }
}

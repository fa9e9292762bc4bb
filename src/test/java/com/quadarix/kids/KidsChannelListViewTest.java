package com.quadarix.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dralavan.moa.R;
import com.dralavan.moa.StartDriver;
import com.quadarix.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class KidsChannelListViewTest {

    private boolean press(KidsChannelListView list, int keyCode) {
        return list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void channelListIsFilledAndMovedThroughWithTheDpad() {
        KidsChannelListView list = new KidsChannelListView(StartDriver.launch());
        List channels = new ArrayList();
        for (int i = 0; i < 12; i++) {
            ChannelInfo channel = new ChannelInfo();
            channel.name = "channel " + i;
            channels.add(channel);
        }
        list.bindChannels(channels, null);
        TextView tip = (TextView) list.findViewById(R.id.view_kids_channel_list_tip);
        assertEquals("1/12", tip.getText().toString());

        assertFalse(press(list, KeyEvent.KEYCODE_DPAD_UP));
        for (int i = 0; i < 11; i++) {
            assertTrue(press(list, KeyEvent.KEYCODE_DPAD_DOWN));
        }
        assertEquals("12/12", tip.getText().toString());
        assertFalse(press(list, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(press(list, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("11/12", tip.getText().toString());
    }
}

package com.quadarix.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavan.moa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KidsPlaneMessageTest {

    @Test
    public void messageShowsBesideTheFlyingPlaneAndEmptyTextKeepsIt() {
        KidsPlaneMessage message = new KidsPlaneMessage(RuntimeEnvironment.getApplication());
        TextView text = (TextView) message.findViewById(R.id.kids_plane_message_text);
        ImageView plane = (ImageView) message.findViewById(R.id.kids_plane_message_plane);

        message.setData("晚安");
        assertEquals("晚安", text.getText().toString());
        assertTrue(((AnimationDrawable) plane.getDrawable()).isRunning());

        message.setData("");
        assertEquals("晚安", text.getText().toString());
    }
}

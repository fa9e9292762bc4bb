package com.quadarix.baseView.cloud;

import android.view.KeyEvent;

import com.dralavan.moa.SingleActivity;
import com.quadarix.app.NavController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CloudGridKeysTest {

    @Test
    public void gridsTakeLeftAndRightAfterTheSignInResetDroppedTheirListener() {
        SingleActivity activity = Robolectric.buildActivity(SingleActivity.class).get();
        NavController.initialize(activity);
        CloudGridView picView = new CloudGridView(activity);
        CloudVideoGridView videoView = new CloudVideoGridView(activity);
        // as CloudLoginSuccessCallback's clearAll, then a folder without files shows the guide
        picView.reset();
        videoView.reset();
        picView.setData((com.baidu.a.d) null);
        videoView.setData((com.baidu.a.d) null);

        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT}) {
            picView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            videoView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
    }
}

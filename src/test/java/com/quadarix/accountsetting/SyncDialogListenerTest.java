package com.quadarix.accountsetting;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.KeyEvent;

import com.dralavan.moa.SingleActivity;
import com.quadarix.account.UserInfo;
import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncDialogListenerTest {

    @Test
    public void leftOnSyncAlreadyOffThenDecliningKeepsItOff() {
        SingleActivity activity = Robolectric.buildActivity(SingleActivity.class).get();
        NavController.initialize(activity);
        CommonUtil.getInstance().setContext(activity);
        UserInfo sync = new UserInfo();
        sync.loggedIn = false;
        List rows = new ArrayList();
        rows.add(sync);
        rows.add(new UserInfo());
        AccountSettingPage page = new AccountSettingPage(activity, rows);

        page.onKeyEvent(null, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        // decline: focus the second button and press it
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            dialog.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            dialog.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        }

        assertFalse(sync.loggedIn);
    }
}

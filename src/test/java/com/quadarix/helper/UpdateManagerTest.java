package com.quadarix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quadarix.middleware.apk.AppManager;
import com.quadarix.middleware.apk.AppStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// Own sandbox (instrumentedPackages): the settings and database singletons start empty, whatever ran before.
@Config(instrumentedPackages = "com.quadarix.helper")
public class UpdateManagerTest {
    private int told;

    @Test
    public void unreachableUpgradeServiceEndsTheCheckAndRemindLaterStartsNoDownload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UpdateManager manager = UpdateManager.getInstance(context);
        manager.setListener(new TaskListener() {
            public void onCompleted() {
                told++;
            }
        });
        manager.checkUpdate(context, 0);
        long end = System.currentTimeMillis() + 15000;
        while (told == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, told);
        assertEquals("", manager.getTitle());

        manager.optionListener.onIndexSelected(2);
        assertEquals(2, told);
        assertNotEquals(AppStatus.DOWNLOADING, AppManager.getInstance(context).getInstallStatus(context.getPackageName(), 0));
    }
}

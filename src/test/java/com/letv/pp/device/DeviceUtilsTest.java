package com.letv.pp.device;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceUtilsTest {

    @Test
    public void soVersionIsReadFromTheCdeAssetOnceAndKept() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences sp = context.getSharedPreferences("cde", Context.MODE_PRIVATE);

        String version = DeviceUtils.getSoVersion(sp, context);

        assertEquals("103", version);
        assertEquals(103L, DeviceUtils.parseVersionCode(version));
        assertEquals("103", sp.getString("soVersion", ""));
        sp.edit().putString("soVersion", "104").commit();
        assertEquals("104", DeviceUtils.getSoVersion(sp, context));
    }
}

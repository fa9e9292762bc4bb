package com.quadarix.middleware.apk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppReceiverTest {

    @Test
    public void anAppInstalledWhileNoPageListensIsTakenQuietly() {
        Application app = RuntimeEnvironment.getApplication();
        // app recommend sets a listener while it shows and clears it when it goes; the receiver stays
        AppManager.getInstance(app).setListener(null);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.music")));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

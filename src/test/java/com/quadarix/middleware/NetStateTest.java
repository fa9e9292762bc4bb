package com.quadarix.middleware;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.quadarix.middleware.sysinfo.NetworkUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetStateTest {

    static class Recorder implements NetStateListener {
        final List<Integer> states = new ArrayList<Integer>();

        @Override
        public void onNetStateChanged(int state) {
            states.add(state);
        }
    }

    @Test
    public void connectivityBroadcastsReachTheListenerUntilItStops() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkUtil.setContext(app);
        Recorder recorder = new Recorder();

        Core.startNetStateListener(recorder, app);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Core.stopNetStateListener(app);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, recorder.states.size());
        assertEquals(0, (int) recorder.states.get(0));
    }
}

package com.e.a.c.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.adsdk.mobile.video.core.upload.UploadManager;
import com.d.a.a.a.api.EventListener;
import com.d.a.a.a.api.InfoSource;
import com.d.a.a.a.api.ReportCallback;
import com.d.a.a.a.api.ReportMarker;
import com.d.a.a.a.api.UploadService;
import com.d.a.a.a.data.VastAd;
import com.d.a.a.a.data.type.EventType;
import com.d.a.a.a.playback.AdsManager;
import com.d.a.a.a.task.AdRequestTask;
import com.dralavan.moa.StartDriver;
import com.e.a.c.handler.state.PlayerState;
import com.e.a.c.model.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

/**
 * The ad SDK's example, run with -Dtest=AdExample (-Dsid=<programme>, mo001 by default): a host app that plays a
 * programme with its pre-roll through AdPlayerView. It asks the server replacement for the programme's ads (VAST),
 * plays them through the SDK's AdsManager, then the feature that the view's playVideo gets from the server. The box
 * has no connection until its Wi-Fi comes up after the pre-roll, so the SDK keeps the ads' tracking and its
 * UploadService sends it when the Wi-Fi state broadcast comes; the feature's play logs go through the stats
 * LogService. It prints what was played and what the server replacement received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdExample {

    static final String SERVER = "http://127.0.0.1:" + ContentServer.PORT;

    // the device plays every address it is given as a clip of this length
    static final int CLIP = 10000;

    @Test
    public void run() throws Exception {
        ContentServer server = StartDriver.startServer();
        try {
            List<String> played = play(System.getProperty("sid", "mo001"));
            System.out.println("played:");
            for (String path : played) {
                System.out.println("  " + path);
            }
            System.out.println("the server replacement received:");
            for (String entry : server.received()) {
                System.out.println("  " + entry);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Plays the programme with its pre-roll as the host app and the device do (the server replacement runs), and
     * gives the addresses the view played.
     */
    public static List<String> play(String sid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device: its id, and no connection until its Wi-Fi comes up
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("tvbox-0001");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        // the host app's part: the ad SDK's upload manager and its upload service
        UploadManager.getInstance().init(app);
        app.startService(new Intent(app, UploadService.class));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPlayerView view = new AdPlayerView(activity);
        activity.setContentView(view);
        view.setAdConfigUrl(SERVER + "/ad/config?uid=example");
        PlayerState.adInfo = new AdInfo();
        AdsDone done = new AdsDone(view, SERVER + "/ad/play?sid=" + sid);
        new AdRequestTask(new AdsReady(activity, view, done), 1000, null, false)
                .execute(SERVER + "/ad/vast", "vid=" + sid);

        // The device's part: the view's video plays what it was given, to its end.
        ShadowVideoView video = Shadows.shadowOf(view.videoView);
        List<String> played = new ArrayList<String>();
        boolean wifi = false;
        boolean stopped = false;
        for (int step = 0; step < 60 && !stopped; step++) {
            StartDriver.settle();
            String path = video.getVideoPath();
            if (path != null && (played.isEmpty() || !played.get(played.size() - 1).equals(path))) {
                played.add(path);
                System.out.println("playing " + path);
                video.setDuration(CLIP);
                view.videoView.seekTo(0);
            } else if (path != null && view.videoView.isPlaying() && view.videoView.getCurrentPosition() < CLIP) {
                view.videoView.seekTo(Math.min(CLIP, view.videoView.getCurrentPosition() + 2000));
                if (view.videoView.getCurrentPosition() == CLIP) {
                    System.out.println("ended " + path);
                    if (view.isInAdState()) {
                        video.getOnCompletionListener().onCompletion(null);
                    } else {
                        // the viewer stops the feature at its end
                        view.release();
                        stopped = true;
                    }
                }
            }
            if (done.finished && !wifi) {
                // the box's Wi-Fi comes up
                wifi = true;
                NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
                Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
                Shadows.shadowOf(connectivity).setActiveNetworkInfo(info);
                // the system holds every permission; Robolectric hands a broadcast to a receiver registered with
                // a permission only when it is sent with that permission
                app.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE").putExtra("networkInfo", info),
                        app.getPackageName() + ".permission.OFFLINE_DOWNLOAD");
                System.out.println("wifi connected");
            }
        }
        StartDriver.settle();
        return played;
    }

    /** The SDK's answer to the ad request: the programme's ads go to an AdsManager, which plays them in the view. */
    static class AdsReady implements EventListener {
        final Context context;
        final AdPlayerView view;
        final AdsDone done;

        AdsReady(Context context, AdPlayerView view, AdsDone done) {
            this.context = context;
            this.view = view;
            this.done = done;
        }

        @Override
        public void onEvent(int code, Object result) {
            ArrayList ads = result == null ? new ArrayList() : (ArrayList) result;
            System.out.println("ads for the programme: " + ads.size());
            for (Object ad : ads) {
                System.out.println("  " + ((VastAd) ad).getMediaFile() + " " + ((VastAd) ad).getDuration() + "s");
            }
            AdsManager manager = new AdsManager(context, view, view, ads);
            manager.bind(done);
            manager.close();
        }
    }

    /** The AdsManager's events: once the pre-roll is over (or there is none), the feature is asked for. */
    static class AdsDone implements ReportCallback {
        final AdPlayerView view;
        final String feature;
        boolean finished = false;

        AdsDone(AdPlayerView view, String feature) {
            this.view = view;
            this.feature = feature;
        }

        @Override
        public void onCode(int second) {
        }

        @Override
        public void onRecord(InfoSource info) {
            System.out.println("ad event " + info.getInfo());
            if (!finished && (info.getInfo() == EventType.ALL_ADS_COMPLETED || info.getInfo() == EventType.PLAYTIMEOUT)) {
                finished = true;
                view.playVideo(feature);
            }
        }

        @Override
        public void onMarker(ReportMarker marker) {
        }
    }
}

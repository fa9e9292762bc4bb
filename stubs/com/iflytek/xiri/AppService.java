// Stands in for the voice assistant's app service (com.iflytek.xiri.AppService): the host hands a
// recognised command to the app by starting this service with one of the actions below, and the
// service passes it on to the listener the app set for that kind of command.
package com.iflytek.xiri;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.xiri.video.channel.ChannelItem;

import java.util.ArrayList;

public abstract class AppService extends Service {
    public static final String ACTION_APP = "com.iflytek.xiri.app.EXECUTE";
    public static final String ACTION_LOCAL_APP = "com.iflytek.xiri.localapp.EXECUTE";
    public static final String ACTION_VIDEO = "com.iflytek.xiri.video.EXECUTE";
    public static final String ACTION_VIDEO_SEARCH = "com.iflytek.xiri.video.SEARCH";
    public static final String ACTION_TV_LIVE = "com.iflytek.xiri.tvlive.EXECUTE";
    public static final String ACTION_CHANNEL_UPLOAD = "com.iflytek.xiri.inside.tvchannel.UPLOAD";
    public static final String ACTION_LIVE_STATUS = "com.iflytek.xiri.tvlive.STATUS";

    public interface IAppListener {
        void onExecute(Intent intent);
    }

    public interface ILocalAppListener {
        void onExecute(Intent intent);
    }

    public interface IVideoIntentListener {
        void onExecute(Intent intent);
    }

    public interface IVideoSearchListener {
        void onSearch(String query, String url);
    }

    public interface ITVLiveListener {
        void onChangeChannel(int channelNumber);

        void onChangeChannel(String channelName, String windowid);

        void onNextChannel();

        void onOpen();

        void onPrevChannel();
    }

    private IAppListener appListener;
    private ILocalAppListener localAppListener;
    private IVideoIntentListener videoIntentListener;
    private IVideoSearchListener videoSearchListener;
    private ITVLiveListener tvLiveListener;

    public void setAppListener(IAppListener listener) {
        appListener = listener;
    }

    public void setLocalAppListener(ILocalAppListener listener) {
        localAppListener = listener;
    }

    public void setVideoIntentListener(IVideoIntentListener listener) {
        videoIntentListener = listener;
    }

    public void setVideoSearchListener(IVideoSearchListener listener) {
        videoSearchListener = listener;
    }

    public void setTVLiveListener(ITVLiveListener listener) {
        tvLiveListener = listener;
    }

    protected abstract void onInit();

    @Override
    public void onCreate() {
        super.onCreate();
        onInit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            dispatch(intent);
        }
        return START_NOT_STICKY;
    }

    /**
     * A live TV command names its kind in "_action": CHANGE (with "channelNumber", or
     * "channelName" and "windowid"), NEXT, PREV or OPEN.
     */
    private void dispatch(Intent intent) {
        String action = intent.getAction();
        if (ACTION_APP.equals(action) && appListener != null) {
            appListener.onExecute(intent);
        } else if (ACTION_LOCAL_APP.equals(action) && localAppListener != null) {
            localAppListener.onExecute(intent);
        } else if (ACTION_VIDEO.equals(action) && videoIntentListener != null) {
            videoIntentListener.onExecute(intent);
        } else if (ACTION_VIDEO_SEARCH.equals(action) && videoSearchListener != null) {
            videoSearchListener.onSearch(intent.getStringExtra("query"), intent.getStringExtra("url"));
        } else if (ACTION_TV_LIVE.equals(action) && tvLiveListener != null) {
            String command = intent.getStringExtra("_action");
            if ("CHANGE".equals(command)) {
                if (intent.hasExtra("channelNumber")) {
                    tvLiveListener.onChangeChannel(intent.getIntExtra("channelNumber", 0));
                } else {
                    tvLiveListener.onChangeChannel(intent.getStringExtra("channelName"),
                            intent.getStringExtra("windowid"));
                }
            } else if ("NEXT".equals(command)) {
                tvLiveListener.onNextChannel();
            } else if ("PREV".equals(command)) {
                tvLiveListener.onPrevChannel();
            } else if ("OPEN".equals(command)) {
                tvLiveListener.onOpen();
            }
        }
    }

    /**
     * Hands the app's channel list (names and numbers) to the channel upload service in the
     * app's own package.
     */
    public static void updateTVChannel(Context context, ArrayList<ChannelItem> channels) {
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> numbers = new ArrayList<String>();
        for (ChannelItem item : channels) {
            names.add(item.name);
            numbers.add(item.number);
        }
        Intent intent = new Intent(ACTION_CHANNEL_UPLOAD);
        intent.setPackage(context.getPackageName());
        intent.putStringArrayListExtra("names", names);
        intent.putStringArrayListExtra("numbers", numbers);
        context.startService(intent);
    }

    /** Tells the host which live stream plays, and whether it is subscribed. */
    public static void notifyTVLiveStatus(Context context, String url, boolean subscribed) {
        Intent intent = new Intent(ACTION_LIVE_STATUS);
        intent.putExtra("url", url);
        intent.putExtra("subscribe", subscribed);
        context.sendBroadcast(intent);
    }
}

/*
 * Drives live channel playback on top of BasePlayControl. onEnter attaches the player, loads the
 * saved live play record, requests the channel list and gives the view the click listener. The
 * list callback then pushes the items to the view, and ItemClickListener handles exits and page
 * jumps. Favorite events update DataManager and resend the channel groups to the view. On release,
 * the current channel, source position, channel index, decoder type and page mode are saved to
 * AppSettings. The helper callbacks read and write this class's package-private fields directly.
 */
package com.quadarix.playcontrol;

import android.app.Activity;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.util.PositionListener;

public class LivePlayController extends BasePlayControl {
    String logTag = "LivePlayControl";
    String pagePrefix = "";
    /**
     * True until reportDuration has run once; nothing in this class sets it back to true.
     */
    private boolean deInit = true;
    ChannelInfo playInfo = null;
    private PlayParams config = null;
    private PlayParams playState = null;
    int channelIndex = 0;
    private long starTime = 0;
    private StateCallback livePlayInfoCb = new LiveChannelCallback(this);
    private StateCallback listCallback = new ChannelListCallback(this);
    private com.quadarix.live.LiveListener playerListener = new PlayerEventAdapter(this);
    private PositionListener clickListener = new ItemClickListener(this);
    
    private void loadConfig() {
        config = AppSettings.getInstance().getLivePlayRecord();
    }

    // reports the seconds played since the previous call; the first call only starts the timer
    void reportDuration(String type) {
        long time = System.currentTimeMillis();
        // Whole seconds, truncated: 2,500 ms since the last call gives 2.
        int duration = (int) ((time - starTime) / 1000);
        starTime = System.currentTimeMillis();
        String code = playInfo.sid;
        if (!deInit) {
            LogReporter.getInstance().reportLive(pagePrefix, playManager.getDecoderType(), code, duration);
        } else {
            deInit = false;
        }
    }
    @Override
    public void onEnter() {
    	isOnDemand = false;
    	AppSettings as = AppSettings.getInstance();
		// show the live instruction dialog unless the play data skips it
    	if (as.getOperatingInstruction(13)&&!playData.skipInstruction) {
			CommonUtil.getInstance().showDialog("", "", null, 13);
		}
        // The page path becomes the prefix used by reportDuration and by the detail code built in
        // ItemClickListener.
        pagePrefix = playData.pagePath;
        currentPage = 2;

        playManager.attachPlayer((Activity) context, playerContainer, playRect);
        loadConfig();

        loadPlayUrl("");
        // Message 17 gives the view the click listener, so position selections reach
        // ItemClickListener.
        view.handleMessage(17, clickListener);
    }
    @Override
    public void loadPlayUrl(String url) {
        // The url argument is ignored; the request is answered through ChannelListCallback, which
        // sends the channel items to the view.
        retryType = 0;
        DataManager.getInstance().requestLiveChannels(listCallback);
    }

    @Override
    public void handleEvent(int eventType, Object state) {
        ChannelInfo data = null;
        switch (eventType) {
            case 18:
                // Events 18 and 19 differ only in the flag passed to updateLiveFavorite. state must be
                // a ChannelInfo or the cast throws; other event types are ignored.
                data = (ChannelInfo) state;
                DataManager.getInstance().updateLiveFavorite(true, data);
                view.handleMessage(20, DataManager.getInstance().getChannelGroups());
                break;
            case 19:
                data = (ChannelInfo) state;
                DataManager.getInstance().updateLiveFavorite(false, data);
                view.handleMessage(20, DataManager.getInstance().getChannelGroups());
                break;
        }
    }

    @Override
    public void onRelease() {
        // Nothing is saved while no channel has been set, and one playState object is reused
        // across releases.
        if (playInfo != null) {
            if (playState == null) {
                playState = new PlayParams();
            }
            playState.channelCode = playInfo.channelCode;
            playState.sourcePosition = sourceIndex;
            // The channel index is stored in playerType and the decoder type in videoScale.
            playState.playerType = channelIndex;
            playState.videoScale = playManager.getDecoderType();
            playState.flag = getPageMode();
            AppSettings.getInstance().saveLivePlayRecord(playState);
            AppSettings.getInstance().storeLivePlayRecord(playState);
        }
    }

}

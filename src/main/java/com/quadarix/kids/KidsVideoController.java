/*
 * Hosts a ScalePlayView over the kids main view, playing one entry of the live channel list in a
 * 512x288 window at (467, 168). On creation it starts the last saved channel index. In small mode
 * UP and DOWN step through playList with wraparound and CENTER enlarges the player. Once the
 * player is large, key events go straight to it. saveCurrentIndex stores the playing index so the
 * next construction resumes there.
 */
package com.quadarix.kids;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.baseView.OnIndexChangedListener;
import com.quadarix.baseView.ScalePlayView;
import com.quadarix.baseView.play.LayoutMetrics;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.PageInfo;
import com.quadarix.model.VoiceParams;
import com.dralavan.moa.R;

import java.util.List;

public class KidsVideoController {
    private KidsMainView owner;
    private View coverView;
    private List playList;
    ScalePlayView player;
    private LayoutMetrics playParams;
    private OnIndexChangedListener playerCallback = new KidsPlayCallback(this);


    public KidsVideoController(KidsMainView mainView) {
        owner = mainView;
        initViews();
    }

    private void playVideo(int index) {
        PageInfo params = new PageInfo();
        params.quality = 4;
        params.rank = 7;
        // The channel index is carried in the totalEpisodes field.
        params.totalEpisodes = index;
        params.count = 0;
        params.title = "kids";
        params.autoPlay = true;
        player.startPlay(false, params, playParams);
    }

    private void initViews() {
        // The owner's layout must contain this id as an ImageView, or the cast below fails.
        coverView = owner.findViewById(R.id.view_kids_channel_video_cover);
        KidsImageBinder.bindImage((ImageView) coverView, 25);
        Context context = owner.getContext();
        RelativeLayout playContainer = new RelativeLayout(context);
        player = new ScalePlayView(context);
        // The player fills a full 1280x720 scaled container; playParams decides the small window
        // it uses when not enlarged.
        playContainer.addView(player, ViewScaler.scaleWidth(1280), ViewScaler.scaleWidth(720));
        owner.addView(playContainer, new RelativeLayout.LayoutParams(ViewScaler.scaleWidth(1280), ViewScaler.scaleWidth(720)));
        playList = KidParserHelper.getInstance().getLiveChannels();
        playParams = new LayoutMetrics();
        playParams.width = ViewScaler.scaleWidth(512);
        playParams.height = ViewScaler.scaleWidth(288);
        playParams.offsetX = ViewScaler.scaleWidth(467);
        playParams.offsetY = ViewScaler.scaleWidth(168);
        // The callback is attached before the first playVideo so that its index events are
        // handled.
        player.setCallback(playerCallback);
        playVideo(getLastPlayIndex());
        player.setScaleMode(false);
    }

    private int getLastPlayIndex() {
        return AppConfig.getInstance().getKidsChannelIndex();
    }

    public String queryPlayer(int playerCommand, Object args) {
        // Returns an empty string when there is no player.
        return player != null ? player.getPlayerData(playerCommand, args) : "";
    }

    public void releasePlayer() {
        player.release();
    }

    public void selectIndex(int index) {
        // An out-of-range index falls back to 0; with five channels, 7 becomes 0.
        if (index < 0 || playList.size() <= index) {
            index = 0;
        }

        // Choosing the channel already playing enlarges it instead of restarting playback.
        if (index == player.getPlayIndex()) {
            player.setScaleMode(true);
        } else {
            playVideo(index);
        }
    }

    public void handleVoiceCommand(String command) {
        if (player != null) {
            player.sendCommand(command);
        }
    }

    public void setCoverVisible(boolean visible) {
        if (visible) {
            coverView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the cover but keeps its place in the layout.
            coverView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean dispatchLargeKey(KeyEvent event) {
        // Forwards the event only while the player is large; otherwise it returns false without
        // consuming it.
        if (player.getIsLarge()) {
            return player.dispatchKeyEvent(event);
        }
        return false;
    }

    public void saveCurrentIndex() {
        AppConfig.getInstance().setKidsChannelIndex(player.getPlayIndex());
    }

    public boolean handleKeyEvent(KeyEvent event) {
        boolean handled = false;
        // While large, every action of every key goes to the player.
        if (player.getIsLarge()) {
            handled = player.dispatchKeyEvent(event);
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    handled = true;
                    int playIndex = player.getPlayIndex() - 1;
                    // Wraps from the first channel to the last; with five channels, 0 goes to 4.
                    if (playIndex < 0) {
                        playIndex = playList.size() - 1;
                    }
                    selectIndex(playIndex);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    handled = true;
                    playIndex = player.getPlayIndex() + 1;
                    // Wraps from the last channel back to 0.
                    if (playList.size() <= playIndex) {
                        playIndex = 0;
                    }
                    selectIndex(playIndex);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    handled = true;
                    player.setScaleMode(true);
                    break;
            }
        }
        return handled;
    }

    public boolean isLarge() {
        if (player != null) {
            return player.getIsLarge();
        }
        return false;
    }

    public VoiceParams getVoiceParams() {
        if (player != null) {
            return player.getVoiceParams();
        }
        // Without a player it returns a new, empty VoiceParams instead of null.
        return new VoiceParams();
    }
}

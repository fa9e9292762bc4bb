/*
 * Hosts one playback controller and its inflated view, showing video either full screen or in a
 * small window whose rectangle comes from setVideo. setVideo pauses any current playback and then
 * calls loadPlayer. loadPlayer creates the controller once and either initializes it fully or only
 * swaps its source. The playing flag ensures the exit event is reported once per run, and release
 * tears everything down so the next load starts fresh. It also serves DataCallback requests from a
 * VodPlayController and forwards key presses to the controller.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PlayEvent;
import com.quadarix.helper.ViewScaler;
import com.quadarix.live.play.BasePlayController;
import com.quadarix.live.play.LivePlayController;
import com.quadarix.live.play.PlayCallback;
import com.quadarix.live.play.VodPlayController;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.Map;

public class VodPlayView extends RelativeLayout implements DataCallback {
    /**
     * Default size of the small window, replaced by the LayoutMetrics passed to setVideo when the
     * video has a cover.
     */
    private int smallWidth = 662;
    private int smallHeight = 372;
    private int smallLeft;
    private int smallTop;
    /**
     * Starts true, so the first load uses the full-screen layout unless setLargeScreen(false) is
     * called.
     */
    private boolean enlarged = true;
    private PageInfo videoInfo = null;
    private BasePlayController player = null;
    private View playerView;
    private Context context = null;
    /**
     * True until the first full init, and set back to true by release, so the next loadPlayer runs
     * player.init again.
     */
    private boolean firstLoad = true;
    PlayControlListener controlListener;
    /**
     * Built on the first setLargeScreen call and then reused for every later switch.
     */
    private LayoutParams layoutParams;
    /**
     * Set when a load starts and cleared by endPlayback, so the exit report only goes out for a
     * run that actually started.
     */
    private boolean playing = false;


    public VodPlayView(Context context) {
        super(context);
        this.context = context;
    }
    public VodPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    public VodPlayView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        this.context = context;
    }

    /**
     * After the first call playing is false, so repeated pause or release calls send no second
     * exit report.
     */
    void endPlayback(String reason) {
        if(playing) {
            LogReporter.getInstance().setSimilarType(0);
            player.onMenuChanged(true);
            player.onExitText(reason);
        }
        playing = false;
    }

    /**
     * Returns an empty string unless the controller is a VodPlayController and getScaleMode
     * reports full screen with a ready player.
     */
    public String getPlayerProperty(int type, Object data) {
        return (null!=player&&player instanceof VodPlayController&&getScaleMode())?player.getStatusText(type,data):"";
    }

    public void toggleScale() {
        if (!this.enlarged) {
            this.setLargeScreen(true);
        } else {
            this.setLargeScreen(false);
        }
    }

    /**
     * The current playback is paused without stopping before anything else. A video with no cover
     * or an empty cover only triggers onNoSource, and autoPlay is passed on as loadPlayer's force
     * flag.
     */
    public void setVideo(PageInfo info, LayoutMetrics layout, boolean autoPlay) {
        videoInfo = info;
        pausePlayback(false);
        if(videoInfo!=null&&videoInfo.cover!=null&&videoInfo.cover.length()!=0) {
            smallWidth = layout.width;
            smallHeight = layout.height;
            smallLeft = layout.offsetX;
            smallTop =layout.offsetY;
            loadPlayer(autoPlay);
        } else if(null!=controlListener) {
            controlListener.onNoSource();
        }
    }

    /**
     * The controller type is chosen only while playerView is null: "live" gets LivePlayController
     * with the live layout, and every other title gets VodPlayController. videoInfo must be set.
     */
    public void loadPlayer(boolean force) {
        int layoutId = R.layout.activity_vodplay;
        if (null==this.playerView) {
            if(videoInfo.title.equals("movie")||videoInfo.title.equals("tv")||videoInfo.title.equals("zongyi")||videoInfo.title.equals("comic")||videoInfo.title.equals("kids")||videoInfo.title.equals("jilu")){
                this.player = new VodPlayController();
            } else if(videoInfo.title.equals("live")){
                this.player = new LivePlayController();
                layoutId = R.layout.activity_liveplay;

            }else{
                this.player = new VodPlayController();
            }
            this.player.setPlayListener(playerListener);

            // With attachToRoot true the inflater returns the new RelativeLayout wrapper, so that
            // wrapper is what gets scaled and added.
            this.playerView = LayoutInflater.from(context).inflate(layoutId, new RelativeLayout(context),true);
            ViewScaler.getInstance(context).scaleView(playerView, true);
            addView(playerView);
            onAttached();
        }

        // The small-window rectangle uses inclusive edges. For example, left 100 and width 662
        // give right 761.
        if(firstLoad||force) {
            Rect area = new Rect();
            area.left = smallLeft;
            area.top = smallTop;
            area.right = smallLeft + this.smallWidth -1;
            area.bottom =smallTop + this.smallHeight -1;
            playing = true;
            player.init(this.context,playerView,this.videoInfo,area,true);
            firstLoad = false;
            // Only a forced reload while small resizes the display; a first load keeps init's own
            // area.
            if(force&&!enlarged)
                player.player.setDisplayRect(smallLeft, smallTop, smallWidth, smallHeight);
        }else {
            // The controller is reused. Its inner player is rebuilt only if it is gone, and then
            // the cover is loaded as the new source.
            if(player.player == null){
                Rect area = new Rect();
                area.left = smallLeft;
                area.top =smallTop;
                area.right = smallLeft + this.smallWidth - 1;
                area.bottom = smallTop + this.smallHeight -1;
                player.initPlayer(area);
            }
            playing = true;
            player.resetSource(this.videoInfo.cover);
            if(!enlarged)
            player.player.setDisplayRect(smallLeft, smallTop, smallWidth, smallHeight);
        }
    }

    /**
     * Receives the controller's play events through the adapter.
     */
    PlayCallback playerListener = new VodPlayListenerAdapter(this);

    @Override
    public void onData(Object number) {

    }

    @Override
    public void onData(Map data) {
        // Only a VodPlayController has its items listed here; any other controller leaves the map
        // unchanged.
        if (null==player||!(player instanceof VodPlayController)) {
            return;
        }
        ArrayList items = player.getItemList();
        ArrayList<String> itemList = (ArrayList<String>)items;
        for (String item : itemList) {
            // Each item name keys a ListenerData pointing back here, and a repeated name
            // overwrites the earlier entry.
            data.put((Object)item, new ListenerData(this, item));
        }
    }

    @Override
    public void onData(boolean fail, Object url) {
        // The fail flag is not checked; any non-null url is passed on as a string.
        if (  (null==player||!(player instanceof VodPlayController)) || null==url) {
            return;
        }
        ((VodPlayController)this.player).onUrlChanged(url.toString());
    }

    /**
     * Returns at once without a controller. Otherwise it updates the layout, display rectangle and
     * scale mode for the chosen size, then applies the layout.
     */
    public void setLargeScreen(boolean largeScreen) {
        if(null==player) {
            return;
        }
        // Set before either branch, so every switch is marked, including one to the size already
        // in use.
        player.hasRecorded = true;
        if(largeScreen) {
            enlarged = true;
            Log.i("VodPlayView","scale -> Largen");

            // The first switch to full screen creates MATCH_PARENT params and does not notify the
            // listener; later switches do notify it.
            if (layoutParams==null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            } else {
                // The size is restored only if the params still hold the small width.
                if (layoutParams.width==smallWidth) {
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                }

                if (null!=controlListener) {
                    controlListener.onScaleChanged(enlarged);
                }
            }
            layoutParams.setMargins(0, 0, 0, 0);
            // A rectangle of all -1 is passed for full screen, and the controller's own scaleMode
            // is then reapplied.
            player.player.setDisplayRect(-1, -1, -1, -1);
            player.changeScale(player.scaleMode, true);
        } else {
            enlarged = false;
            Log.i("tag","scale -> Small");
            if (layoutParams==null) {
                layoutParams = new RelativeLayout.LayoutParams(smallWidth,smallHeight);
            } else {
                layoutParams.width = smallWidth;
                layoutParams.height = smallHeight;
            }
            layoutParams.setMargins(smallLeft, smallTop,0,0);

            if (null!=controlListener) {
                controlListener.onScaleChanged(enlarged);
            }
            player.player.setDisplayRect(smallLeft, smallTop, smallWidth, smallHeight);
            // The small window always uses scale mode 2, whatever the controller's scaleMode is.
            player.changeScale(2, true);
        }

        // Both branches end here, so the controller gets the updated params in either case.
        player.applyLayout(layoutParams);
    }

    public boolean isPlaying() {
        // Returns the controller's isKidsMode value, or false when there is no controller.
        return null!=player?player.isKidsMode():false;
    }

    public void onAttached() {


    }

    /**
     * After this, loadPlayer creates a new controller and view, because playerView is null again.
     */
    public void release() {
        if(player!=null) {
            endPlayback(PlayEvent.userExit);
            player.releasePlayer();
            player = null;
            playerView = null;
            removeAllViews();
        }
        firstLoad = true;
    }

    /**
     * Reports the exit first. Then release true stops the player, and false calls markSeek so a
     * later loadPlayer can resume through resetSource.
     */
    public void pausePlayback(boolean release) {
        if(player!=null) {
            endPlayback(PlayEvent.userExit);
            if(release)
                player.stopPlayer();
            else
                player.markSeek();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no controller every key is consumed. Key-down events go to a handler per key; all
        // other actions go to onOtherKey. The super result is returned in both cases.
        boolean handled = true;
        if(player == null){
            return handled;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Key-down codes not listed here only reach super.
            switch (event.getKeyCode()) {

                case KeyEvent.KEYCODE_DPAD_UP:
                    player.onUpKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    Log.i("tag","KEYCODE_DPAD_RIGHT");
                    player.onRightKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    player.onDownKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    player.onLeftKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    player.onOkKey(event);
                    break;
                case KeyEvent.KEYCODE_BACK:
                    player.onBackKey(event);
                    break;
                case KeyEvent.KEYCODE_MENU:
                    player.onMenuKey(event);
                    break;

                default:
                    break;
            }
        } else {
            player.onOtherKey(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public int[] getPlayInfo() {
        // Requires a controller, since it is read without a null check. The result holds duration,
        // position and scale mode in that order, or is null when either time is -1.
        int duration = (int)player.getTotalDuration();
        int current = (int)player.getCurrentPosition();
        int scale = player.scaleMode;

        if(duration != -1 && current != -1) {
            int[] info = {duration,current,scale};
            return info;
        } else {
            return null;
        }

    }

    public boolean getPlayerIsReady() {
        return null!=player&&player.player!=null;
    }

    public int getPlayingIndex() {
        return null!=player?player.getPlayingIndex():0;
    }

    public boolean getScaleMode() {
        // Returns false until there is a video, a controller and an inner player; after that it
        // follows the enlarged flag.
        return (null==videoInfo||player==null||player.player==null)?false:enlarged;
    }

    public void setCycleMode(boolean positive) {
        if(player != null){
            player.setKidsMode(positive);
        }
    }

    public void setListener(PlayControlListener listener) {
        this.controlListener = listener;
    }
}

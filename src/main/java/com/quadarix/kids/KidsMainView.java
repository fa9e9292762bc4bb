/*
 * Inflates the kids channel layout and routes keys between a channel list (focus area 0) and a
 * KidsVideoController (area 1), with a clock prompt and a garden view over them. A visible prompt,
 * and after it a visible garden view, takes every key. Next the controller's dispatchLargeKey may
 * claim the key, then the current area gets it, and unhandled left and right switch areas. The
 * clock's time-up listener shows the prompt, the prompt's timeout shows the garden view, and
 * closing the garden view navigates back. setData must run before show, hide or key dispatch,
 * which use adapter unchecked.
 */
package com.quadarix.kids;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.app.NavController;
import com.quadarix.model.VoiceParams;
import com.dralavan.moa.R;

import java.util.List;

public class KidsMainView extends AbsoluteLayout {
    private List data;
    private KidsChannelListView channelList;
    /**
     * 0 is the channel list and 1 the video controller; setData sets 0.
     */
    private int focusArea;
    KidsVideoController adapter;

    KidsClockPromptView promptView;
    /**
     * Field initializers run before the constructor body, so both callbacks exist when initViews
     * hands them to the overlays.
     */
    private PromptCallback promptCallback = new KidsPromptCallbackImpl(this);

    KidsClockGardenView gardenView;
    private GardenCallback gardenCallback = new KidsGardenCallbackImpl(this);

    public KidsMainView(Context c) {
        super(c);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_kids_channel, this);
        KidsImageBinder.bindImage(NavController.getBackgroundView(), 21);
        NavController.refreshActivity();

        channelList = (KidsChannelListView) findViewById(R.id.view_kids_channel_list);

        promptView = (KidsClockPromptView) findViewById(R.id.view_kids_clock_warning_view);
        promptView.setup(false, promptCallback);
        // The time-up listener calls back into this view to release the player and show the
        // prompt.
        RestWarningClock.getInstance().setTimeUpListener(new KidsReadyListener(this));

        gardenView = (KidsClockGardenView) findViewById(R.id.view_kids_clock_garden_view);
        gardenView.setCallBack(gardenCallback);
    }

    public String getLabel(int index, Object params) {
        // Returns an empty string until setData has created the controller.
        return adapter != null ? adapter.queryPlayer(index, params) : "";
    }

    public void show() {
        channelList.onShow();
        adapter.releasePlayer();
    }

    public void setSource(String extra) {
        if (adapter != null) {
            adapter.handleVoiceCommand(extra);
        }
    }

    public void hide() {
        channelList.saveState();
        adapter.saveCurrentIndex();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // An overlay gets every key, down and up, while visible, and this returns true whatever
        // the overlay returned.
        if (promptView.getVisibility() == View.VISIBLE) {
            promptView.dispatchKeyEvent(event);
            return true;
        } else if (gardenView != null && gardenView.getVisibility() == View.VISIBLE) {
            gardenView.dispatchKeyEvent(event);
            return true;
        }

        // The controller gets first claim even when the channel list has focus.
        if (adapter.dispatchLargeKey(event)) {
            return true;
        }

        boolean handled = false;

        if (focusArea == 0) {
            handled = channelList.dispatchKeyEvent(event);
        } else if (1 == focusArea) {
            handled = adapter.handleKeyEvent(event);
        }

        if (!handled) {
            int code = event.getKeyCode();
            int action = event.getAction();
            // Only the down event switches areas, but the matching up is also reported as handled.
            if (KeyEvent.KEYCODE_DPAD_LEFT == code && 1 == focusArea) {
                handled = true;
                if (action == KeyEvent.ACTION_DOWN) {
                    focusArea = 0;

                    // Cover visibility and list state change together: area 1 shows the
                    // controller's cover and sets the list state to false, and area 0 does the
                    // reverse.
                    adapter.setCoverVisible(false);
                    channelList.setState(true);
                }
            } else if (KeyEvent.KEYCODE_DPAD_RIGHT == code && focusArea == 0) {
                handled = true;
                if (action == KeyEvent.ACTION_DOWN) {
                    focusArea = 1;

                    adapter.setCoverVisible(true);
                    channelList.setState(false);
                }
            }
        }
        return handled;
    }

    public boolean getIsLarge() {
        return adapter != null ? adapter.isLarge() : false;
    }

    public VoiceParams getVoiceParams() {
        return adapter != null ? adapter.getVoiceParams() : new VoiceParams();
    }

    public void setData(Object obj) {
        data = (List) obj;
        // Each call builds a new controller and starts again in area 0 with the cover hidden.
        adapter = new KidsVideoController(this);
        adapter.setCoverVisible(false);
        channelList.bindChannels(data, adapter);
        channelList.setState(true);
        focusArea = 0;
    }

}

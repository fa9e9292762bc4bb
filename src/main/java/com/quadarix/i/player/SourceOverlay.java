/*
 * Source-selection overlay. It keeps the channel and source-name lists handed in by the player,
 * shows them in a resource view on request, and reuses one progress bar for both buffering speed
 * and initial-load text. findViews must run first, because release and the handlers use the views
 * without checks. Message 11, carrying the selected index, opens the list only once
 * setResourceList has supplied channels. A pick goes through SourceCallback, which reports it and
 * sends command 10 to hide the list. Commands 5 and 6 open and close the exit view with the shade,
 * passing 19 and 20 to the base class instead.
 */
package com.quadarix.i.player;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.quadarix.baseCtrl.LiveProgressbar;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.baseView.play.DetailExitView;
import com.quadarix.baseView.play.OnSourceSelectListener;
import com.quadarix.baseView.play.PlayLifecycle;
import com.quadarix.baseView.play.ResourceView;
import com.quadarix.baseView.play.VolumeControlView;
import com.dralavan.moa.R;

import java.util.ArrayList;

/**
 * Overlay for choosing a playback source. The source list appears only after setResourceList has
 * supplied channels.
 */
public class SourceOverlay extends BaseViewManager {
	private ResourceView resourceView = null;
	private DetailExitView exitView = null;
	private LiveProgressbar progressBar = null;

	/**
	 * Both lists stay null until setResourceList or setSourceNameList is called.
	 */
	private ArrayList channelList = null;
	private ArrayList sourceNameList = null;
	private OnSourceSelectListener sourceCallback = new SourceCallback(this);
	private PlayLifecycle exitCallback = new SourceExitLifecycle(this);

	@Override
	public void release() {
		// Detaches both view listeners. findViews must have run first, or this throws.
		exitView.setListener(null);
		resourceView.clearListener();
	}

	@Override
	public void dispatchKeyEvent(int viewMode, KeyEvent keyEvent) {
		switch (viewMode) {
		case 5:
			exitView.dispatchKeyEvent(keyEvent);
			break;
		case 6:
			resourceView.dispatchKeyEvent(keyEvent);
			break;
		default:
			break;
		}
		super.dispatchKeyEvent(viewMode, keyEvent);
	}

	@Override
	public void handleMessage(int type, final Object param) {
		switch (type) {
		case 11:
			if (channelList != null) {
				// The source-name list may still be null at this point and is passed on as it is.
				resourceView.show(channelList, sourceNameList, (Integer) param, sourceCallback);
			}
			break;
		default:
			break;
		}
		super.handleMessage(type, param);
	}

	@Override
	public void findViews(final View view) {
		menuView = (PlayMenuView) view.findViewById(R.id.play_menuview);
		shadeView = (ImageView) view.findViewById(R.id.play_shade);
		volumeView = (VolumeControlView) view.findViewById(R.id.play_volumeView);
		resourceView = (ResourceView) view.findViewById(R.id.play_resourceview);
		exitView = (DetailExitView) view.findViewById(R.id.play_exitView);
		progressBar = (LiveProgressbar) view.findViewById(R.id.play_progress);

		menuView.setOnMenuClick(menuClickListener);
	}

	@Override
	public void showMessage(final String info) {
		// The message is treated as a speed.
		showBuffer(info, "");
	}

	@Override
	public void showBuffer(final String speed, final String unit) {
		// The text before the first "k" is shown. For example, "512kb/s" shows "512". With no "k",
		// the whole text is shown. unit is ignored.
		int end = speed.indexOf("k");
		String fps = end < 0 ? speed : speed.substring(0, end);
		progressBar.showText(1, fps);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void showInitLoad(final String info, final String epgName, final String epgIntro) {
		// Only info is shown. epgName and epgIntro are not used.
		progressBar.showText(2, info);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void setResourceList(ArrayList channelList) {
		this.channelList = channelList;
	}

	@Override
	public void onPlayInfo(boolean succed, boolean ended, int type, final String fileName) {
		exitView.show(succed, ended, type, fileName);
	}

	@Override
	public void onShow() {
		// Playback showing hides the bar, whichever text it held.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void setSourceNameList(ArrayList sourceNames) {
		this.sourceNameList = sourceNames;

		// Before findViews, the menu does not receive these names. Calling this again after
		// findViews updates it.
		if (menuView != null) {
			menuView.setSourceNameList(sourceNameList);
		}
	}

	@Override
	public void handleCommand(int command) {
		switch (command) {
		case 5:
			// The exit listener is set again on every open, so the exit view calls back into this
			// overlay.
			exitView.setListener(exitCallback);
			exitView.setVisibility(View.VISIBLE);
			setShadeVisible(true);
			super.handleCommand(19);
			return;
		case 6:
			exitView.setVisibility(View.GONE);
			setShadeVisible(false);
			super.handleCommand(20);
			return;
		case 9:
			resourceView.setVisibility(View.VISIBLE);
			break;
		case 10:
			resourceView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Commands 9 and 10 toggle the source list and still reach the base class.
		super.handleCommand(command);
	}
}

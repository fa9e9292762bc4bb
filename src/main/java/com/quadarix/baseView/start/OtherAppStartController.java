/*
 * Runs the start screen when another app launches this one. start shows a spinner and asks the
 * page for data. In mode 1 it then requests episode history; otherwise it reads the launch extra
 * "Data" into a page id and play parameters and calls decideTarget. decideTarget then does one of
 * three things: jumps at once; starts a data request whose callback calls jumpTo later; or, for
 * pages 23 and 30, polls a downloadable resource every 5 seconds. pageId is shared with the
 * callbacks, which read or overwrite it before calling jumpTo, and jumpTo hides the spinner,
 * leaves the page and resets navigation.
 */
package com.quadarix.baseView.start;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ResourcePathManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.PageInfo;
import com.quadarix.page.StartPage;
import com.dralavan.moa.R;

public class OtherAppStartController {
	private StartPage page;

	public OtherAppStartController(StartPage page, int mode) {
		LogReporter.logDebug("StartPage", "-----OtherAppStartController---create---");
		this.page = page;
		// Mode 1 sends the user to history; any other value uses the launch data.
		jumpMode = mode;
	}

	private int jumpMode = 0;
	/**
	 * Stays -1 until start sets it; the data and timer callbacks read and overwrite it.
	 */
	int pageId = -1;

	final void jumpTo(int pageId, PageInfo playParams) {

		LogReporter.logDebug("StartPage", "-----changeToAnotherPage------pageId:" + pageId);
		showLoading(false);
		page.leavePage();
		NavController.resetToPage(pageId, playParams);
	}

	private void showLoading(boolean show) {
		ProgressBar progressBar = (ProgressBar) NavController
				.findView(R.id.list_loading);
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void notifyReady() {
		page.initData();
	}
 
	private void decideTarget() {
		// Pages 23 and 30 need a downloaded resource, and resourceKey selects which one is
		// checked.
		if (pageId == 23) {
			resourceKey = "sports";
			checkResourceState();
		} else if (pageId == 30) {
			resourceKey = "kids";
			checkResourceState();
		} else {
			if (pageId == 2) {
				// For rank 17 on page 2, the shareUrl is copied into pageUrl and playCount is set
				// to 1.
				if (ActivityHelper.getInstance().getPlayParams().rank == 17) {
					ActivityHelper.getInstance().getPlayParams().pageUrl = ActivityHelper
							.getInstance().getPlayParams().shareUrl;
					ActivityHelper.getInstance().getPlayParams().playCount = 1;
				}
			} else if(pageId == 4) {
				String title = ActivityHelper.getInstance().getPlayParams().title;
				// An empty title is reported as the text "null".
				if (title.length() == 0) {
					title = "null";
				}
				LogReporter.getInstance().reportDetail(1,"",title,
						ActivityHelper.getInstance().getPlayParams().cover
						);
			} else if (pageId == 8) {
				PageInfo playParams = ActivityHelper.getInstance()
						.getPlayParams();
				// Rank 11, and rank 19 with a three-part shareUrl, return early and jump later
				// from their data callbacks. Rank 19 without a usable shareUrl falls back to page
				// 1, and other ranks keep page 8. For example, "x-y-z" requests the top list with
				// y, z, x.
				switch (playParams.rank) {
				case 11:
					DataManager.getInstance().requestSubjectPage(playParams.cover,
							10, 1, mvSubjectCallback);
					return;
				case 19:
					if (playParams.shareUrl != null) {
						String[] segs = playParams.shareUrl.split("-");
						if (segs.length == 3) {
							DataManager.getInstance().requestMvTopList(segs[1],
									segs[2], segs[0], 10, 1, mvTopCallback);
							return;
						}
						pageId = 1;
					} else {
						pageId = 1;
					}
					break;
				}
			}
			jumpTo(pageId, ActivityHelper.getInstance().getPlayParams());
		}

	}

	private String resourceKey = "";
	private Callback resourceCheckCallback = new ResourceCheckTimerCallback(this);

	private void checkResourceState() {
		LogReporter.logDebug("StartPage", "-----checkResourceState------");
		int resourceState = getResourceState();
		// When downloaded, prepareRedirect may change pageId to 35 before the jump; when failed,
		// goes to page 1 without parameters.
		if (resourceState == 2) {
			LogReporter.logDebug("StartPage", "-----DOWNLOAD_SUCCESS------");
			prepareRedirect();
			jumpTo(pageId, ActivityHelper.getInstance().getPlayParams());
		} else if (resourceState == 3) {
			LogReporter.logDebug("StartPage", "-----DOWNLOAD_FAILED------");
			jumpTo(1, null);
		} else {
			LogReporter.logDebug("StartPage", "-----DOWNLOAD_ING------");

			ImageView logo = (ImageView) NavController.findView(R.id.logo_face);
			logo.setVisibility(View.INVISIBLE);

			RelativeLayout loadingBg = (RelativeLayout) NavController
					.findView(R.id.start_loadingBg);
			loadingBg.setVisibility(View.VISIBLE);

			ImageView text = (ImageView) loadingBg
					.findViewById(R.id.logotext);
			text.setVisibility(View.INVISIBLE);

			TextView info = (TextView) loadingBg.findViewById(R.id.infomsg);
			info.setText(R.string.dlResource_running_alert);

			// The timer is created once and reused on later checks.
			if (delayTimer == null) {
				delayTimer = new CountdownTimer();
			}

			delayTimer.startRepeating(5000, resourceCheckCallback);
		}
	}

 
	// 2 = downloaded, 3 = failed, 1 = still downloading
	final int getResourceState() {
		// Success if either the stored or the running count reports 2. Failure only if both report
		// 3. Any other mix, such as stored 3 and running 1, counts as still downloading.
		int state = 1;
		int loadState = ResourcePathManager.getInstance().loadCount(resourceKey);
		int runningState = ResourcePathManager.getInstance().getCount(resourceKey);
		LogReporter.logDebug("StartPage", "-----lastResourceState:" + loadState 
				 + "  curResourceState:" + runningState);
		
		if (loadState == 2 
			|| runningState == 2) {
			state = 2;
		} else if (loadState == 3 
				&& runningState == 3) {
			state = 3;
		}
		return state;
	}

	final void prepareRedirect() {
		// Rank 17 with a shareUrl of exactly two dash-separated parts, such as "p-t", redirects to
		// page 35 with pageUrl p, episodeTitle t and playCount 1; otherwise pageId is left
		// unchanged.
		if (ActivityHelper.getInstance().getPlayParams().rank == 17
				&& ActivityHelper.getInstance().getPlayParams().shareUrl != null) {
			String[] episodeInfo = ActivityHelper.getInstance().getPlayParams().shareUrl.split("-");
			if (episodeInfo.length == 2) {
				pageId = 35;
				ActivityHelper.getInstance().getPlayParams().pageUrl = episodeInfo[0];
				ActivityHelper.getInstance().getPlayParams().episodeTitle = episodeInfo[1];
				ActivityHelper.getInstance().getPlayParams().playCount = 1;
			}
		}
	}

	/**
	 * Started when polling begins; ResourceCheckTimerCallback cancels it once the state is final.
	 */
	CountdownTimer delayTimer;
	private StateCallback historyCallback = new HistoryDataCallback(this);
	private StateCallback mvSubjectCallback = new MvSubjectDataCallback(this);
	private StateCallback mvTopCallback = new MvTopListDataCallback(this);
 
	public void start() {
		LogReporter.logDebug("StartPage", "---start---");
		showLoading(true);
		notifyReady();
 
		if (jumpMode == 1) {
			LogReporter.logDebug("StartPage", "---EXTRAJUMP_VOICE_TO_HISTORY---");
			ActivityHelper.getInstance().setPlayState(1);
			DataManager.getInstance().requestHistory(false, historyCallback);
		} else {
			LogReporter.logDebug("StartPage", "---EXTRAJUMP_NORMAL---");
			
			// The page id comes from parseAndSetParams; later steps read the play parameters
			// through getPlayParams.
			final Bundle dataBundle = NavController.getLaunchIntent()
					.getExtras();
			String data = dataBundle.getString("Data");
			pageId = ActivityHelper.getInstance().parseAndSetParams(data);
			
			// Page 1 keeps the current play state; any other page takes the ReturnMode extra.
			if(pageId != 1){
				ActivityHelper.getInstance().setPlayState(dataBundle.getInt("ReturnMode"));
			}
			
			decideTarget();
		}
	}

}

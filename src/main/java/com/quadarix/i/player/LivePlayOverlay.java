/*
 * Live-channel overlay that sends view modes, messages and commands to an exit list and a channel
 * list view, then passes each one on to BaseViewManager. findViews must run first, because the
 * handlers use the views it looks up without null checks. Message 22 stores the LiveListener that
 * a later message 21 hands to the channel list along with its data, so 22 has to arrive first for
 * the binding to carry that listener. Favourite changes are reported through playCallback, using
 * the channel info the channel list currently holds.
 */
package com.quadarix.i.player;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.LiveProgressbar;
import com.quadarix.baseView.ExitLiveView;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.baseView.play.ResourceView;
import com.quadarix.baseView.play.VolumeControlView;
import com.quadarix.live.LiveListener;
import com.quadarix.live.horizontal.LiveView;
import com.quadarix.util.PositionListener;
import com.dralavan.moa.R;

import java.util.List;

public class LivePlayOverlay extends BaseViewManager {
	private ExitLiveView exitView = null;

	private AbsoluteLayout introLayout = null; // 频头信息

	private TextView introName = null;
	private TextView introNum = null;
	private TextView introNow = null;
	private TextView introSoon = null;
	private TextView introPrompt = null;

	private LiveProgressbar progressBar = null;

	private ResourceView resourceView = null;
	private LiveView liveView = null;

	private LiveListener liveSource = null;

	public LivePlayOverlay() {
		super();
	}

	@Override
	public void dispatchKeyEvent(int viewMode, KeyEvent keyEvent) {
		// Only mode 5 is handled here. Keys in every mode, including 5, still reach
		// BaseViewManager afterwards.
		switch (viewMode) {
		case 5:
			exitView.dispatchKeyEvent(keyEvent);
			break;
		default:
			break;
		}
		super.dispatchKeyEvent(viewMode, keyEvent);
	}

	@Override
	public void handleMessage(int type, final Object param) {
		switch (type) {
		case 20:
			liveView.updateCustomList((List) param);
			break;
		case 22:
			// The listener is only stored here and takes effect on the next message 21.
			liveSource = (LiveListener) param;
			break;
		case 21:
			// Uses the listener that message 22 stored last, or null if none has arrived yet.
			liveView.bindData(liveSource, (List) param);
			break;
		case 16:
			exitView.setItems((List) param, "live");
			break;
		case 17:
			exitView.setOnItemClickListener((PositionListener) param);
			break;
		default:
			break;
		}
		super.handleMessage(type, param);
	}

	@Override
	public void findViews(final View view) {
		exitView = (ExitLiveView) view.findViewById(R.id.play_exitView);

		menuView = (PlayMenuView) view.findViewById(R.id.play_menuview);
		volumeView = (VolumeControlView) view.findViewById(R.id.play_volumeView);
		resourceView = (ResourceView) view.findViewById(R.id.play_resourceview);
		liveView = (LiveView) view.findViewById(R.id.play_liveview);
		progressBar = (LiveProgressbar) view.findViewById(R.id.play_progress);

		menuView.setOnMenuClick(menuClickListener);

		introLayout = (AbsoluteLayout) view.findViewById(R.id.layout_live_intro);

		introName = (TextView) view.findViewById(R.id.live_intro_name);
		introNum = (TextView) view.findViewById(R.id.live_intro_num);
		introNow = (TextView) view.findViewById(R.id.live_intro_now);
		introSoon = (TextView) view.findViewById(R.id.live_intro_soon);
		introPrompt = (TextView) view.findViewById(R.id.live_intro_prompt);

		// The prompt string is parsed as HTML, so any markup it holds is rendered rather than
		// shown as raw tags.
		introPrompt.setText(Html.fromHtml(NavController.getStringRes(R.string.play_load_changeresource)));
	}

	@Override
	public void setCollected(final boolean isFavorite) {
		// Without channel info, no event is sent and no tip is shown.
		if (liveView.getChannelInfo() != null) {

			// For example, isFavorite true sends event 18 with the add-success tip, and false
			// sends 19 with the delete-success tip.
			int favoriteCode = isFavorite ? 18 : 19;

			String tip = isFavorite ? NavController.getStringRes(R.string.play_control_add_success) : NavController
					.getStringRes(R.string.play_control_del_success);

			playCallback.onEvent(favoriteCode, liveView.getChannelInfo());

			showTips(tip);
		}
	}

	@Override
	public void handleCommand(int command) {
		switch (command) {
		case 5:
			// Commands 5 and 6 only toggle the exit view here, and BaseViewManager still receives
			// the same command.
			exitView.setVisibility(View.VISIBLE);
			break;
		case 6:
			exitView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		super.handleCommand(command);
	}

}

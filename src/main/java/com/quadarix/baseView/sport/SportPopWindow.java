/*
 * Shows a sports event list beside a small video preview and a "more live events" entry, and
 * routes remote-control keys among these three focus targets, tracked by focusIndex. showEvents
 * flattens the grouped events into eventList, builds the vertical list with SportItemListener as
 * its item listener, and auto-plays a default event chosen by pickInitialItem. Playback goes
 * through playItem, which creates the ScalePlayView through ensurePlayer on first use and starts
 * it in the preview rectangle. While the player is enlarged, each routed key goes to the player
 * first. Otherwise the D-pad moves focusIndex and toggles the focus overlays, and OK either
 * enlarges the current video or passes the press to the list.
 */
package com.quadarix.baseView.sport;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.sport.SportVerticalList;
import com.quadarix.baseCtrl.sport.TennisTitleDimens;
import com.quadarix.baseCtrl.support.ItemEventListener;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.baseView.OnIndexChangedListener;
import com.quadarix.baseView.ScalePlayView;
import com.quadarix.baseView.play.LayoutMetrics;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ItemGroup;
import com.quadarix.model.PageInfo;
import com.quadarix.model.SportEvent;
import com.quadarix.model.VoiceParams;
import com.dralavan.moa.R;

import java.util.ArrayList;

/**
 * 赛事列表弹出视图
 * 
 */
public class SportPopWindow extends RelativeLayout {

	private Context context;
	private RelativeLayout focusLayout;
	private RelativeLayout moreLiveFocusLayout;
	private ScalePlayView ballPlayer; // 视频预览控件
	private LayoutMetrics playerSize; // 预览窗口位置

	private TextView titleText; // 标题
	private TextView noteText; // 描述
	private TextView noResultText; // 无结果提示
	private RelativeLayout playerBgLayout;
	private RelativeLayout moreLiveEventLayout;
	private View ballPlayerBg;
	private View selectView;
	private View customEventBg;
	private ViewportView eventView; // 纵向赛事列表

	/**
	 * Flat list of every SportEvent from the groups last given to pickInitialItem; it is created
	 * on the first non-empty input and reused after that.
	 */
	private ArrayList eventList; // 视频数据列表
	private int selectedEventIndex = -1;
	/**
	 * List focus state recorded when a video was last chosen; onOkKey compares it with the list's
	 * current focus state to decide between enlarging and replaying.
	 */
	private int selectedPosition = -1;

	/**
	 * The event treated as playing; package-visible so SportItemListener can set it on each item
	 * event.
	 */
	SportEvent selectedItem = null;

	/**
	 * Starts true and becomes false at the first OK on the list that is not treated as an enlarge;
	 * while true, OK on the selected event enlarges whatever the list's focus state is.
	 */
	private boolean initialSelect = true;

	private View rootView;

	/**
	 * Used as the title of every PageInfo that playItem builds; showEvents sets it.
	 */
	private String sourceTag = "";
	private int focusIndex = 0; // 0: 播放框；1: 更多直播赛事；2: 赛事列表

	OnIndexChangedListener callback = new SportScaleCallback(this);  // 监听播放框大小改变

	/**
	 * Given to each SportVerticalList built in showEvents, so list item events call back into
	 * selectedItem, ensurePlayer and playItem.
	 */
	private ItemEventListener itemListener = new SportItemListener(this);

	/**
	 * 构造函数
	 */
	public SportPopWindow(Context context) {
		super(context);
		this.context = context;
		// The views must be looked up here first, because every key handler and showEvents
		// dereferences them.
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		// The inflated layout is attached directly to this view, so clearEvents' removeAllViews
		// also removes it.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.sport_popwindow_view, this, true);
		ballPlayerBg = rootView.findViewById(R.id.ball_player_bg);

		// 播放框
		focusLayout = (RelativeLayout) rootView
				.findViewById(R.id.pop_player_focus);
		selectView = rootView.findViewById(R.id.pop_player_select);
		playerBgLayout = (RelativeLayout) rootView.findViewById(R.id.pop_player_bg);
		moreLiveEventLayout = (RelativeLayout) rootView.findViewById(R.id.more_live_event);
		moreLiveFocusLayout = (RelativeLayout) rootView.findViewById(R.id.more_live_event_focus);
		customEventBg =  rootView.findViewById(R.id.custom_event_bg);
		noResultText  = (TextView)rootView.findViewById(R.id.custom_event_noresult);
		noteText = (TextView) rootView.findViewById(R.id.pop_player_note);
		titleText = (TextView) rootView.findViewById(R.id.pop_player_title);
		eventView = (ViewportView) rootView.findViewById(R.id.custom_event_view);
		
		focusLayout.setBackgroundResource(R.drawable.sport_pop_player_focus);
		playerBgLayout.setBackgroundResource(R.drawable.pop_player_bg);
		moreLiveEventLayout.setBackgroundResource(R.drawable.more_live_event_sport);
		customEventBg.setBackgroundResource(R.drawable.dl_sport_custom_event_bg);

		// 视频预览大小

		playerSize = new LayoutMetrics();
		// The preview rectangle is laid out at offset 88,156 with size 484x272, then multiplied by
		// the device scale and truncated to int; at scale 1.5 it becomes offset 132,234 and size
		// 726x408.
		playerSize.offsetX = (int) (88 * ViewScaler.getInstance(context)
				.getScale());
		playerSize.offsetY = (int) (156 * ViewScaler.getInstance(context)
				.getScale());
		playerSize.height = (int) (272 * ViewScaler.getInstance(context)
				.getScale());
		playerSize.width = (int) (484 * ViewScaler.getInstance(context)
				.getScale());

	}

	/**
	 * 挑选默认一条数据
	 */
	private SportEvent pickInitialItem(ArrayList list) {
		// Null or empty input returns before eventList is touched, so eventList keeps what the
		// previous call put in it.
		if (list == null || list.size() == 0) {
			return null;
		}
		if (eventList == null) {
			eventList = new ArrayList();
		} else {
			eventList.clear();
		}
		for (int i = 0; i < list.size(); ++i) {
			// Each element must be an ItemGroup; its items are appended in group order, so the
			// scans below see events group by group.
			eventList.addAll(((ItemGroup)list.get(i)).items);
		}
		if (eventList.size() > 0) {
			// The first live (status 1) event wins.
			for (int i = 0; i < eventList.size(); ++i) {
				if (((SportEvent) eventList.get(i)).status == 1) {
					return (SportEvent) eventList.get(i);
				}
			}
			// Otherwise the scan runs backward, so the last finished (status 2) event with a full
			// match or highlights wins.
			for (int i = eventList.size() - 1; i >= 0; --i) {
				if (((SportEvent) eventList.get(i)).status == 2
						&& (((SportEvent) eventList.get(i)).hasCourt || ((SportEvent) eventList
								.get(i)).hasCollection)) {
					return (SportEvent) eventList.get(i);
				}
			}
		}
		// Also null when every event has some status other than 1 or 2.
		return null;
	}

	/**
	 * 播放一条视频
	 */
	void playItem(int position, SportEvent data) {
		// ensurePlayer creates the player only on first use, so callers may call it more than
		// once.
		ensurePlayer();

		// Hides the placeholder background that showEvents shows when there is nothing to play.
		ballPlayerBg.setVisibility(View.INVISIBLE);
		ballPlayer.setVisibility(View.VISIBLE);

		PageInfo params = new PageInfo();
		params.cover = data.sid;

		params.quality = 3;

		// 比赛
		if (position == 0) {
			// Only live play (type 0) carries the event's playlist; any position other than 0 or 1
			// falls through to the highlights page.
			params.rank = 7;
			params.pageUrl = "channel_live";
			params.episodes =data.playlist;
		} else if (position == 1) {
			params.rank = 1;
			params.pageUrl = "sport_court";
		}
		else
		{
			params.rank = 1;
			params.pageUrl = "sport_collection";
		}
		
		params.title = sourceTag;
		params.autoPlay = true;
		// The player starts in the rectangle computed in initViews, and setScaleMode(false) then
		// requests the small mode for the new item.
		ballPlayer.startPlay(false, params, playerSize);

		ballPlayer.setScaleMode(false);

		titleText.setText(data.title);

		// Keeps the list highlight on the event that is playing, matched by sid.
		if (eventView.getShowListener() != null) {
			((SportVerticalList) eventView.getShowListener()).setSelectedId(data.sid);
		}

	}

	/**
	 * Creates the preview player on first use, makes it fill this view and registers callback;
	 * later calls do nothing until releasePlayer clears the reference.
	 */
	final void ensurePlayer() {
		if (ballPlayer == null) {
			ballPlayer = new ScalePlayView(NavController.getContext());
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			ballPlayer.setLayoutParams(params);
			addView(ballPlayer);
			ballPlayer.setCallback(callback);
		}
	}

	/**
	 * true hides the player's focus frame and selection overlay because focus is leaving the
	 * player; false shows them again.
	 */
	private void setPanelVisible(boolean show) {
		if (!show) {
			focusLayout.setVisibility(View.VISIBLE);
			selectView.setVisibility(View.VISIBLE);
		} else {
			focusLayout.setVisibility(View.INVISIBLE);
			selectView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The same SportVerticalList that showEvents installs on eventView; onOkKey and showEvents
	 * read it directly.
	 */
	private SportVerticalList showListener;

	/**
	 * Up at the player hides its overlays but returns false, leaving the key to the parent; from
	 * more-live it moves focus back to the player. In the list, a key the list does not consume
	 * turns the list highlight off and returns false, while focusIndex stays 2.
	 */
	private boolean onUpKey(KeyEvent event) {
		boolean ret = false;
		if (ballPlayer != null && ballPlayer.getIsLarge()) {
			ret = ballPlayer.dispatchKeyEvent(event);
		} else {
			if (focusIndex == 0) {
				setPanelVisible(true);
			}
			else if (focusIndex == 1) {
				focusIndex = 0;
				moreLiveFocusLayout.setVisibility(View.INVISIBLE);
				setPanelVisible(false);
				ret = true;
			} else if (focusIndex == 2) {
				if (eventView.dispatchKeyEvent(event)) {
					ret = true;
				} else {
					eventView.setState(false);
				}
			} else {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Down moves focus from the player to the more-live entry; at more-live it is swallowed, and
	 * in the list it is forwarded and reported as handled whatever the list returns.
	 */
	private boolean onDownKey(KeyEvent event) {
		boolean ret = true;
		if (ballPlayer != null && ballPlayer.getIsLarge()) {
			ret = ballPlayer.dispatchKeyEvent(event);
		} else {
			if (focusIndex == 0) {
				focusIndex = 1;
				setPanelVisible(true);
				moreLiveFocusLayout.setVisibility(View.VISIBLE);
			} else if (focusIndex == 1) {
			} else if (focusIndex == 2) {
				eventView.dispatchKeyEvent(event);
			} else {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Left acts only in the list: when the list does not consume it, focus returns to the player
	 * with the player's overlays shown. At the player and at more-live it is swallowed.
	 */
	private boolean onLeftKey(KeyEvent event) {
		boolean ret = true;
		if (ballPlayer != null && ballPlayer.getIsLarge()) {
			ret = ballPlayer.dispatchKeyEvent(event);
		} else {
			if (focusIndex == 0) {
			} else if (focusIndex == 1) {
			} else if (focusIndex == 2) {
				if (!eventView.dispatchKeyEvent(event)) {
					focusIndex = 0;
					// 焦点重置
					eventView.setState(false);
					setPanelVisible(false);
				} else {
					ret = true;
				}
			} else {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Right enters the list from the player or more-live only when a list exists; without one the
	 * key is still reported as handled and focus stays where it is.
	 */
	private boolean onRightKey(KeyEvent event) {
		boolean ret = true;
		if (ballPlayer != null && ballPlayer.getIsLarge()) {
			ret = ballPlayer.dispatchKeyEvent(event);
		} else {
			if (focusIndex == 0) {
				if (eventView.getShowListener() != null) {
					eventView.setState(true);
					setPanelVisible(true);
					focusIndex = 2;
				}
			} else if (focusIndex == 1) {
				if (eventView.getShowListener() != null) {
					eventView.setState(true);
					moreLiveFocusLayout.setVisibility(View.INVISIBLE);
					focusIndex = 2;
				}
			} else if (focusIndex == 2) {
				if (eventView.getShowListener() != null) {
					eventView.dispatchKeyEvent(event);
				}
			} else {
				ret = false;
			}
		}
		return ret;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events drive navigation; key-up is passed on only to an enlarged player,
		// and keys not listed return false so the parent can handle them.
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return onBackKey(event);
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return onDownKey(event);
			case KeyEvent.KEYCODE_DPAD_UP:
				return onUpKey(event);
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return onLeftKey(event);
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return onRightKey(event);
			case KeyEvent.KEYCODE_DPAD_CENTER:
				return onOkKey(event);
			case KeyEvent.KEYCODE_MENU:
				return onMenuKey(event);
			default:
				return false;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			if (ballPlayer != null && ballPlayer.getIsLarge()) {
				return ballPlayer.dispatchKeyEvent(event);
			}
		}
			return false;
	}

	/**
	 * At the player OK enlarges it; at more-live it opens page 8 with live-sports parameters; in
	 * the list it either enlarges the playing video or lets the list handle the press.
	 */
	private boolean onOkKey(KeyEvent event) {
		boolean ret = false;
		LogReporter.logDebug("Menu_Debug","PopWindowSport->keyOk");
		if (ballPlayer != null && ballPlayer.getIsLarge()) {
			ret = ballPlayer.dispatchKeyEvent(event);
		} else {
			if (focusIndex == 0) {
				if (ballPlayer != null)
					ballPlayer.setScaleMode(true);
			} else if (focusIndex == 1) {
				PageInfo playParams = new PageInfo();
				playParams.title = "live";
				playParams.cover = ContentRequestManager.getInstance().getSportMatchTitle();
				playParams.pageUrl = ContentRequestManager.getInstance().getSportMatchSubtitle();
				playParams.currentSet=R.drawable.wall;
				playParams.language = "sportslive";
				NavController.pushPage(
						8, playParams);
			} else if (focusIndex == 2) {
				if (showListener != null) {
					// Enlarges instead of replaying when the focused entry equals selectedItem and
					// either initialSelect is still true or the list's focus state matches
					// selectedPosition; this path returns false. Example: after showEvents plays
					// event A with focus state s, OK on A with state s enlarges, while OK with a
					// different state, once initialSelect is false, records the new state and
					// forwards the press.
					if (selectedItem != null
							&& selectedItem.equals(showListener.getFocusedData())) { // 焦点未改变
						if ((initialSelect
								|| showListener.getFocusState() == selectedPosition)
								&& ballPlayer != null) { // 进入状态未改变
							ballPlayer.setScaleMode(true);
							return ret;
						}
					}
					// Recorded before forwarding, so a later OK with the same focus state can
					// enlarge.
					selectedPosition = showListener.getFocusState();
					initialSelect = false;
				}
				ret = eventView.dispatchKeyEvent(event);
			} else {
				ret = false;
			}
		}

		return ret;

	}

	/**
	 * Menu goes to an enlarged player, or to the list when focus is there; at the player and at
	 * more-live it returns false.
	 */
	private boolean onMenuKey(KeyEvent event) {
		boolean ret = false;
		if(ballPlayer != null)
		{
			LogReporter.logDebug("Menu_Debug","PopWindowSport->keyMenu->isLarge:"+ballPlayer.getIsLarge());
		}
		else
		{
			LogReporter.logDebug("Menu_Debug","PopWindowSport->keyMenu->ball_player==null");
		}
		if (ballPlayer != null && ballPlayer.getIsLarge()) { // 播放框已经放大
			ret = ballPlayer.dispatchKeyEvent(event);
		} else {
			if (focusIndex == 0) {
			} else if (focusIndex == 1) {
			} else if (focusIndex == 2) {
				ret = eventView.dispatchKeyEvent(event);
			} else {
				ret = false;
			}
		}
		return ret;

	}

	/**
	 * Back is consumed only by an enlarged player; otherwise it returns false so the parent can
	 * handle it.
	 */
	private boolean onBackKey(KeyEvent event) {
		LogReporter.logDebug("Menu_Debug","PopWindowSport->keyBack");
		if (ballPlayer != null && ballPlayer.getIsLarge()) {
			return ballPlayer.dispatchKeyEvent(event);
		} else {
			return false;
		}
	}

	/**
	 * Returns an empty string when no player exists; otherwise returns the player's answer for
	 * queryType.
	 */
	public String queryPlayer(int queryType, Object param) {
		String result = "";
		if (ballPlayer != null) {
			result = ballPlayer.getPlayerData(queryType, param);
		}
		return result;
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	/**
	 * Switches focusIndex and shows the matching highlight without hiding the previous target's
	 * highlight; index 2 is stored even when no list exists.
	 */
	public void setFocusState(int index) {
		focusIndex = index;
		if (focusIndex == 0) {
			setPanelVisible(false);
		}
		else if (focusIndex == 1) {
			moreLiveFocusLayout.setVisibility(View.VISIBLE);
		}
		else if (focusIndex == 2) {
			if (eventView.getShowListener() != null) {
				eventView.setState(true);
			}
		}
	}

	/**
	 * Resets focus to the player and rebuilds the list from eventList. It then plays the default
	 * event, or shows the placeholder and calls handleBack on an existing player when there is
	 * none.
	 */
	public void showEvents(ArrayList events, String sourceTag, boolean scaleMode) {
		this.sourceTag = sourceTag;
		SportEvent default_item = pickInitialItem(events); // 默认选中赛事

		focusIndex = 0;

		if (events != null && events.size() > 0) {
			// eventList is non-null here because pickInitialItem created it for non-empty events;
			// it can still be empty when every group has no items.
			if (eventList.size() > 0) {
				// A new list is built on each call, using the caller's scaleMode.
				showListener = new SportVerticalList(NavController.getContext(), eventList,
						TennisTitleDimens.createParams(), itemListener, scaleMode);
				eventView.setShowListener(showListener);
				eventView.setVisibility(View.VISIBLE);
				showListener.removeItemAt(0);
				noResultText.setVisibility(View.INVISIBLE);
			} else {
				eventView.setShowListener(null);
				noResultText.setVisibility(View.VISIBLE);
			}
		} else {
			eventView.setShowListener(null);
			noResultText.setVisibility(View.VISIBLE);
		}

		if (default_item == null) { // 没有视频
			ballPlayerBg.setVisibility(View.VISIBLE);
			titleText.setText("");

			if (ballPlayer != null) {
				ballPlayer.handleBack();
			}

		} else {
			// set focus
			int index = 0;
			int position = 0;
			if (eventView.getShowListener() != null && eventList != null) {
				int count = eventList.size();
				if (count > 0) {
					// There is no break, so if several events share the sid, the highlight ends on
					// the last one.
					for (index = 0; index < count; ++index) {
						if (((SportEvent) eventList.get(index)).sid
								.equalsIgnoreCase(default_item.sid)) {
							eventView.getShowListener().removeItemAt(index);
						}
					}
				}
			}
			// 播放类型（0为直播，1为点播，2为精彩回顾）
			if (default_item.status == 1) {
				// Example: status 2 with hasCourt false and hasCollection true gives position 2,
				// the highlights page.
				position = 0;
			} else {
				if (default_item.hasCourt) {
					position = 1;
				} else {
					position = 2;
				}
			}

			playItem(position, default_item); // 播放视频
			// showListener was created earlier in this call, since a non-null default_item means
			// eventList has items; these reads record the starting selection that onOkKey compares
			// against.
			selectedEventIndex = showListener.getCurrentIndex();
			selectedPosition = showListener.getFocusState();
			selectedItem = showListener.getFocusedData();

		}

	}

	/**
	 * False when no player exists.
	 */
	public boolean isFullScreen() {
		if (ballPlayer == null)
			return false;
		return ballPlayer.getIsLarge();
	}

	/**
	 * 根据赛事ID，选择赛事
	 * 
	 * @param id
	 *            赛事ID
	 */
	public boolean selectItemById(String id) {
		// Returns false when no list is shown or no event matches, including a null id, because
		// equalsIgnoreCase(null) is false.
		boolean ret = false;
		if (eventView.getShowListener() != null && eventList != null) {
			int count = eventList.size();
			if (count > 0) {
				// Only the first case-insensitive sid match is used. Statuses other than 1 and 2 move
				// focus without playing but still return true.
				for (int i = 0; i < count; ++i) {
					SportEvent data = (SportEvent) eventList.get(i);
					if (data.sid.equalsIgnoreCase(id)) {
						focusIndex = 2;
						eventView.setState(true);
						eventView.getShowListener().removeItemAt(i);
						if (data.status == 1) {
							playItem(0, data);
						} else if (data.status == 2) {
							// Any finished event is played as type 1 here, without the hasCourt
							// check that showEvents uses.
							playItem(1, data);
						}
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Frees the player and drops the reference, so the next ensurePlayer builds a new one.
	 */
	public void releasePlayer() {
		if (ballPlayer != null) {
			ballPlayer.release();
			removeView(ballPlayer);
			ballPlayer = null;
		}
	}

	public void switchChannel(String id) {
		if (ballPlayer != null) {
			// Does nothing when no player exists.
			ballPlayer.sendCommand(id);
		}
	}

	public void clearEvents() {
		// Removes every child view, including the inflated layout, and empties eventList; the
		// showListener field keeps its last value.
		removeAllViews();
		if (eventView != null) {
			eventView.setShowListener(null);
		}

		if (eventList != null) {
			eventList.clear();
		}
	}

	public void stopPlayer() {
		if (ballPlayer != null) {
			// Unlike releasePlayer, this keeps the player view attached and the reference set, so
			// ensurePlayer will not create a new player.
			ballPlayer.release();
		}
	}

	public VoiceParams getVoiceParams() {
		// Returns a new default VoiceParams when no player exists.
		return ballPlayer != null ? ballPlayer.getVoiceParams()
				: new VoiceParams();
	}
	
	public void setFocus(boolean has)
	{
		// Restores the highlight for the current focusIndex when focus arrives; false leaves the
		// highlights as they are.
		if (has == true) {
			if (focusIndex == 0) {
				setPanelVisible(false);
			}
			else if (focusIndex == 1) {
				moreLiveFocusLayout.setVisibility(View.VISIBLE);
			}
			else if (focusIndex == 2) {
				if (eventView.getShowListener() != null) {
					eventView.setState(true);
				}
			}
		}
	}
	

}

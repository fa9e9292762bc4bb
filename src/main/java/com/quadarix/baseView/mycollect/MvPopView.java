/*
 * A popup panel that combines a small-window video player, four control buttons and a station
 * grid, all driven by remote-control keys. Focus has two levels: focusArea chooses the player
 * module (0) or the station grid (1), and currentIndex chooses an item inside the module by
 * indexing focusItems. dispatchKeyEvent moves these indices and calls setFocus, which redraws
 * selection through setPlayerModuleFocus; while the player is in full-screen scale mode, keys go
 * to the player instead. The helper listeners and the handler read and write the package-private
 * fields directly. onData(Map) exports voice phrases whose ListenerData indices return through
 * onData(boolean, Object).
 */
package com.quadarix.baseView.mycollect;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.baseView.play.LayoutMetrics;
import com.quadarix.baseView.play.PlayControlListener;
import com.quadarix.baseView.play.VodPlayView;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MvPopView extends RelativeLayout implements DataCallback{
	private View rootView = null;
	TvStationCustomView tvStationView = null;
	
	int focusArea = -1;     //-1 = none, 0 = player, 1 = tv stations
	
	public int width = 360;
	public int height = 90;
	
	/**
	 * Position i must hold the view for currentIndex i, so the add order in bindViews defines the
	 * index legend on currentIndex.
	 */
	private ArrayList focusItems = new ArrayList();
		
	private CustomButton screenButton = null;
	CustomButton collectButton = null;
	private CustomButton nextButton = null;
	CustomButton randomButton = null;
	
	ProgressBar progressBar = null;
		
	VodPlayView playerView = null;
	private LayoutMetrics playerLayout;
	
	View selectView = null;
	View focusView = null;
	TextView screenIconView = null;
	
	private TextView nameView = null;
	private TextView durationView = null;
	private ProgramItem playItem;
		
	private boolean moduleFocused;    //flag indicating whether the module is currently in focus
	int currentIndex = 4;       //0: screen, 1: collect, 2: next, 3: random, 4: player
	private int lastIndex = 0;
	MvPopListener listener;
	
	private String titleText = null;
	
	/**
	 * Each button gets four drawables through setData. Screen and next repeat normal and selected
	 * in slots 2 and 3, while collect and random use separate pressed images there.
	 */
	private int[] screenIcons = new int[4];
	private int[] collectIcons = new int[4];
	private int[] nextIcons = new int[4];
	private int[] randomIcons = new int[4];
	
	private final int startIndex = 0;
	/**
	 * Milliseconds before the hint view is hidden; MvPlayerListener posts the same delay as a
	 * literal.
	 */
	private final int hideDelay = 2000;
	
	private Context context;
		
	public MvPopView(Context context) {
		super(context);
		this.context = context;
		
		focusItems.clear();
		
		initLayout();
	}
	
	private void initLayout() {
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.mv_pop_view, this, true);
		
		playerLayout = new LayoutMetrics();
		// Base sizes are multiplied by the ViewScaler factor and truncated. At scale 1.5, for
		// example, the width 663 becomes 994.
		playerLayout.offsetX = (int)(77 * ViewScaler.getInstance(context).getScale());
		playerLayout.offsetY = (int)(202 * ViewScaler.getInstance(context).getScale());
		playerLayout.height = (int)(372 * ViewScaler.getInstance(context).getScale());
		playerLayout.width = (int)(663 * ViewScaler.getInstance(context).getScale());
		
		// Runs after inflate, since every lookup in bindViews searches rootView's children.
		bindViews();
	}
	
	private void bindViews() {		
		screenButton = (CustomButton)rootView.findViewById(R.id.player_view_screen);
		
		screenIcons[0] = R.drawable.screen_normal;
		screenIcons[1] = R.drawable.screen_selected;
		screenIcons[2] = R.drawable.screen_normal;
		screenIcons[3] = R.drawable.screen_selected;
		screenButton.setData(screenIcons);
		
		collectButton = (CustomButton)rootView.findViewById(R.id.player_view_collect);
		
		collectIcons[0] = R.drawable.collect_normal;
		collectIcons[1] = R.drawable.collect_selected;
		collectIcons[2] = R.drawable.collect_pressed;
		collectIcons[3] = R.drawable.collect_pressed_focus;
		collectButton.setData(collectIcons);
		
		nextButton = (CustomButton)rootView.findViewById(R.id.player_view_next);
		
		nextIcons[0] = R.drawable.next_normal;
		nextIcons[1] = R.drawable.next_selected;
		nextIcons[2] = R.drawable.next_normal;
		nextIcons[3] = R.drawable.next_selected;
		nextButton.setData(nextIcons);
		
		randomButton = (CustomButton)rootView.findViewById(R.id.player_view_random);
		
		randomIcons[0] = R.drawable.random_normal;
		randomIcons[1] = R.drawable.random_selected;
		randomIcons[2] = R.drawable.random_pressed;
		randomIcons[3] = R.drawable.random_pressed_focus;
		randomButton.setData(randomIcons);
		
		progressBar = (ProgressBar)rootView.findViewById(R.id.player_view_progress); 
		
		playerView = (VodPlayView)rootView.findViewById(R.id.player_view);
	    
	    // The add order fixes the mapping 0 screen, 1 collect, 2 next, 3 random, 4 player, which
	    // the i<4 casts to CustomButton in setPlayerModuleFocus rely on.
	    focusItems.add(screenButton);
	    focusItems.add(collectButton);
	    focusItems.add(nextButton);
	    focusItems.add(randomButton);
	    focusItems.add(playerView);
	    
	    // playerListener is a field initializer, which runs before the constructor body, so it is
	    // already set here although it is declared further down.
	    playerView.setListener(playerListener);
	    
	    selectView = rootView.findViewById(R.id.player_select);
	    focusView = (RelativeLayout)rootView.findViewById(R.id.player_focus);
	    
	    screenIconView = (TextView)rootView.findViewById(R.id.screen_icon_view);
	    screenIconView.setText(Html.fromHtml("按<font color='#efefef'>‘确定键’</font>切换全屏"));

	    nameView = (TextView)rootView.findViewById(R.id.mv_pop_name);
		durationView = (TextView)rootView.findViewById(R.id.mv_pop_duration);
		
		tvStationView = (TvStationCustomView)rootView.findViewById(R.id.tv_station_custom_view);
		bindTvStationListener();
		tvStationView.setGridSize(6, 2);
	}
	
	private void clearSelection() {
		collectButton.setSelected(false);
		randomButton.setSelected(false);
	}
	
	/**
	 * Sets the collect and random buttons' look from subscription status, channel index and
	 * currentIndex. A label is written only for the button that is currently focused.
	 */
	private void refreshButtons()
	{
		if(playItem != null && AppSettings.getInstance().isSubscribed(playItem.sid))
		{
			if(currentIndex != 1) {
				collectButton.setPressed(false);
			} else {
				collectButton.setPressed(true);
				collectButton.setText("즐겨찾기");
			}
		} else {
			if(currentIndex == 1) {
				collectButton.setSelected(true);
				collectButton.setText("收藏");
			} else {
				collectButton.setSelected(false);
			}

		}
		
		// With channel index 0 the random button is left untouched here.
		if(AppSettings.getInstance().getChannelIndex() != 0) {
			if(currentIndex != 3) {
				randomButton.setPressed(false);
			} else {
				randomButton.setPressed(moduleFocused);
				if(moduleFocused) randomButton.setText("单曲循环");
			}
		} 
	}
	
	/**
	 * When focused, only the item at currentIndex is selected: buttons get their label and every
	 * other button is blanked; when unfocused, everything is cleared. The player's selection then
	 * decides whether the frame and hint show. refreshButtons runs last, so its collect and random
	 * state is what remains.
	 */
	final void setPlayerModuleFocus(boolean focused)
	{
		moduleFocused = focused;
		
		if(focused) { 
			for(int i=0; i<focusItems.size(); i++) {
				if(i == currentIndex) {
					((View)focusItems.get(i)).setSelected(true);
					if(i<4) {
						if(i == 0) ((CustomButton)focusItems.get(i)).setText("全屏");
						else if(i == 1) ((CustomButton)focusItems.get(i)).setText("收藏"); 
						else if(i == 2) ((CustomButton)focusItems.get(i)).setText("下一首");
						else if(i == 3) ((CustomButton)focusItems.get(i)).setText("随机");
					}
				} else {
					((View)focusItems.get(i)).setSelected(false);
					if(i<4) ((CustomButton)focusItems.get(i)).setText("");
				}
			}
		} else { 
			for(int i=0; i<focusItems.size(); i++) {
				((View)focusItems.get(i)).setSelected(false);
				if(i<4) ((CustomButton)focusItems.get(i)).setText("");
			}
		}
		
		// The player is selected only when the module is focused with currentIndex 4. Any pending
		// hide is cancelled before reposting, so the hint stays for a full hideDelay after each
		// refocus.
		if(playerView.isSelected()) {
			selectView.setVisibility(View.VISIBLE);
			focusView.setVisibility(View.VISIBLE);
			screenIconView.setVisibility(View.VISIBLE);
			
			hideHandler.removeMessages(0);
			hideHandler.sendEmptyMessageDelayed(0, hideDelay);
			nameView.requestFocus();
		} else {
			selectView.setVisibility(View.INVISIBLE);
			focusView.setVisibility(View.INVISIBLE);
			screenIconView.setVisibility(View.INVISIBLE);
			
			nameView.clearFocus();
		}
			
		refreshButtons();
	}
	
	/**
	 * Returns an empty string when there is no player view.
	 */
	public String queryPlayer(int type, Object obj) {
		if(playerView != null) return playerView.getPlayerProperty(type, obj);
		else return "";
	}
	
	/**
	 * Writes the title as HTML, with the subtitle appended in a dimmed, smaller font, and sets the
	 * duration text. It changes the caller's PageInfo (empty pageUrl, cover set to sid) before
	 * passing it to the player, then clears button selection.
	 */
	public void setPlayInfo(ProgramItem item, PageInfo param) {
		playItem = item;
		if(item.subTitle != null){
			titleText = String.format("%s<font color='#7FEFEFEF' style='font-size:22px'>%s</font>", item.title, " - " + item.subTitle);
		}else{
			titleText = item.title;
		}
		nameView.setText(Html.fromHtml(titleText));
	
		if(item.duration > 0) {
			durationView.setText(CommonUtil.formatDuration(2, item.duration));		
		} else {
			durationView.setText("");
		}
		param.pageUrl = "";
		param.cover = item.sid;
		 
		if(progressBar != null) {
			progressBar.setProgress(0);
			// A max of 0 makes MvPlayerListener drop positive secondary progress until a positive
			// duration arrives.
			progressBar.setMax(0);
			
			progressBar.setSecondaryProgress(0);
		}
				
		playerView.setVideo(param, playerLayout, false);
		
		// Before the first scale callback has armed firstReady, a player that is already ready is
		// forced back to the small window.
		if(!firstReady) {
			if(playerView.getPlayerIsReady()) {
				playerView.setLargeScreen(false);
			}
		}

		clearSelection();
		refreshButtons();
	}

	/**
	 * Set by the first onScaleChanged callback and cleared by release, so each new player's first
	 * scale change is skipped again.
	 */
	boolean firstReady = false;
	
	private PlayControlListener playerListener = new MvPlayerListener(this);
	
	Handler hideHandler = new MvPopHandler(this);
	
	@Override
	public void onData(Object object) {
	}
	
	/**
	 * Same title and duration formatting as setPlayInfo, but leaves the player and buttons
	 * untouched.
	 */
	public void showTitle(String name, String filter, int duration) {
		String title = name;
		if(filter != null) {
			title = String.format("%s<font color='#7FEFEFEF' style='font-size:22px'>%s</font>", name, " - " + filter);
		}
		
		nameView.setText(Html.fromHtml(title));
		if(duration > 0) {
			durationView.setText(CommonUtil.formatDuration(2, duration));		
		} else {
			durationView.setText("");
		}
	}
	
	public void setTvStationData(List list, int index) {
		tvStationView.showStations(list, index);
		clearSelection();
	}
	
	/**
	 * Fills the map with voice phrases. In full-screen mode the map is cleared and the player
	 * supplies its own. Otherwise each phrase maps to a ListenerData whose number is the
	 * currentIndex to act on (0–4), and the station grid adds its entries.
	 */
	@Override
	public void onData(Map map) {
		if(playerView.getScaleMode()) {
			map.clear();
			if(playerView != null) playerView.onData(map);
		} else {
			map.put("全屏", new ListenerData(this, 0));
			
			// The collect phrase depends on subscription status and is left out when the item has
			// no sid.
			if(playItem != null && playItem.sid != null) {
				if(AppSettings.getInstance().isSubscribed(playItem.sid)) map.put("取消收藏", new ListenerData(this, 1));
				else map.put("收藏", new ListenerData(this, 1));
			}
			
			map.put("下一首", new ListenerData(this, 2));
			
			// The phrase offered for index 3 depends on whether the channel index is 0.
			if(AppSettings.getInstance().getChannelIndex() != 0) map.put("随机", new ListenerData(this, 3));
			else map.put("单曲循环", new ListenerData(this, 3));
			
			map.put("全屏播放", new ListenerData(this, 4));
			
			tvStationView.onData(map);
		}
	}
	
	public void pausePlayback(boolean pause) {
		if(playerView != null)
			playerView.pausePlayback(pause);
	}

	/**
	 * Voice callback carrying an index from onData(Map). setPlayerModuleFocus(true) still draws
	 * the old index, so setFocus is called again after currentIndex is assigned. VoiceExecHelper
	 * then schedules an enter key.
	 */
	@Override
	public void onData(boolean type, Object object) {
		if(object != null) {
			focusArea = 0;
			tvStationView.setFocus(false);
			setPlayerModuleFocus(true);
			// The object must be an Integer; any other type throws ClassCastException here.
			currentIndex = (Integer)object;
			
			setFocus(true);
			
			VoiceExecHelper.getInstance().scheduleEnterKey();
		}
	}

	/**
	 * In full screen, returns whether the player is playing. In the small window, returns true
	 * only when the channel index is 1.
	 */
	public boolean isSingleCycle(){
		boolean singleCycle = true;
		if(playerView != null && playerView.getScaleMode()) {
			LogReporter.logDebug("MV", "------MV---------isSingleCycle------全屏---------------" + playerView.isPlaying());
			singleCycle = playerView.isPlaying();
		} else {
			LogReporter.logDebug("MV", "------MV---------isSingleCycle------小窗---------------"
					+ (AppSettings.getInstance().getChannelIndex() == 1));
			if(AppSettings.getInstance().getChannelIndex() != 1) singleCycle = false;
		}
		return singleCycle;
	}
	
	public void bindTvStationListener() {
		tvStationView.setListener(new MvTvStationListener(this));
	}
	
	/**
	 * The player's listener is removed before it is released. firstReady is cleared so the next
	 * video's first scale change is skipped again.
	 */
	public void release() {
		if(playerView == null) LogReporter.logDebug("MoretvPlayer" , "playerView = null");
		if(playerView != null) {
			playerView.setListener(null);
			LogReporter.logDebug("MoretvPlayer" , "playerView = destory");
			playerView.release();
			if(firstReady) firstReady = false;
		}		
	}
	
	private boolean lastFocusRestored = false;
	
	public boolean isLastFocusRestored() {
		return lastFocusRestored;
	}
	
	/**
	 * On key down in area 0, full-screen mode hands keys to the player. In the small window, LEFT
	 * and RIGHT walk the buttons, UP saves the button in lastIndex and jumps to the player, UP on
	 * the player asks for full screen, DOWN returns to lastIndex and CENTER acts on the current
	 * item. Area 1 sends every key to the grid.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			if(focusArea == 0) {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if(playerView.getScaleMode()) return playerView.dispatchKeyEvent(event); 
					else {
						// LEFT does nothing on index 0 or on the player.
						if(currentIndex > 0 && currentIndex < 4) {
							currentIndex--;
							setFocus(true);
						}
					}
					break;					
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if(playerView.getScaleMode()) return playerView.dispatchKeyEvent(event); 
					else {
						// Both index 3 and the player (4) hand focus to the station grid; from
						// index 2, RIGHT gives 3.
						if(currentIndex < 3) {
							currentIndex++;
							setFocus(true);
						} else {
							focusArea = 1;
							setPlayerModuleFocus(false);
							tvStationView.setFocus(true);													
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if(playerView.getScaleMode()) return playerView.dispatchKeyEvent(event); 
					else {
						if(currentIndex == 4) {
							currentIndex = lastIndex;
							setFocus(true);
						} 
					}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					if(playerView.getScaleMode()) return playerView.dispatchKeyEvent(event); 
					else {
						if(currentIndex < 4) {
							lastIndex = currentIndex;
							currentIndex = 4;
						    setFocus(true);
						} else {
							listener.onFullScreenRequested();
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if(playerView.getScaleMode()) return playerView.dispatchKeyEvent(event); 
					else {
						if(currentIndex == 0) {
							if(playerView.getPlayerIsReady()) playerView.toggleScale();
						} else if(currentIndex == 1) {
							if(playItem != null) {
								// Not subscribed: the button shows pressed and the record is
								// updated. Subscribed: the record is marked and the button returns
								// to the selected look.
								if(!AppSettings.getInstance().isSubscribed(playItem.sid)) {
									collectButton.setPressed(true);
									collectButton.setText("즐겨찾기");
									AppSettings.getInstance().updateVideoRecord(playItem, true);
								} else {
									AppSettings.getInstance().markVideoRecord(playItem, true);
									collectButton.setSelected(true);
									collectButton.setText("收藏");
								}
							}
						} else if(currentIndex == 2) {
							if(playItem != null) {
								listener.onPlayControl("next");
								// After next is requested, the sid is overwritten, so later
								// subscription checks on this item use that value instead of the
								// old sid.
								playItem.sid = "reset";
							}
							
							collectButton.setSelected(false);
							randomButton.setSelected(false);
						} else if(currentIndex == 3) {
							if(AppSettings.getInstance().getChannelIndex() != 0) {
								randomButton.setSelected(true);
								randomButton.setText("随机");
							} else {
								randomButton.setPressed(true);
								randomButton.setText("单曲循环");
							}
							
							listener.onPlayControl("random");
						} else if(currentIndex == 4) {
							// The frame and hint are hidden before toggling, so they do not stay
							// on top of the full-screen player.
							if(playerView.getPlayerIsReady()) {
								selectView.setVisibility(View.INVISIBLE);
								focusView.setVisibility(View.INVISIBLE);
								screenIconView.setVisibility(View.INVISIBLE);
							
								playerView.toggleScale();
							}
						}
					}
					break;
				case KeyEvent.KEYCODE_BACK:
					// BACK always goes to the player, whatever the scale mode, after the button
					// state is restored.
					refreshButtons();
					return playerView.dispatchKeyEvent(event);
				case KeyEvent.KEYCODE_MENU:
					// MENU goes to the player only in full screen; otherwise it falls through to
					// super.
					if(playerView.getScaleMode()) return playerView.dispatchKeyEvent(event);
					break;
				default:
					break;
				}
			} else if(focusArea == 1) {
		        return tvStationView.dispatchKeyEvent(event);
			}
		} else if(event.getAction() == KeyEvent.ACTION_UP) {
			// Key up goes to the player only in full screen.
			if(playerView != null && playerView.getScaleMode()) return playerView.dispatchKeyEvent(event); 
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Removes children, cancels a pending hide, empties focusItems and detaches the station grid;
	 * release() is what frees the player.
	 */
	public void clearAll() {
		removeAllViews();
		hideHandler.removeMessages(0);
		
		focusItems.clear();
		if(tvStationView != null)
		{
			tvStationView.setListener(null);
			tvStationView.releaseItems();
		}
		
	}
	
	/**
	 * Reports full screen only while the player view is VISIBLE.
	 */
	public boolean isFullScreen() {
		if(playerView != null && playerView.getVisibility() == VISIBLE) return playerView.getScaleMode();
		return false;
	}
	

	/**
	 * Only pauses playback; scale mode is not changed.
	 */
	public void resetScale() {
		if(playerView != null)
			playerView.pausePlayback(true);
	}
	
	/**
	 * True while the player is in full-screen scale mode.
	 */
	public boolean getKeyProtect() {		
		if(playerView != null)
			return playerView.getScaleMode();	
		else
			return false;
	}
	
	/**
	 * The same map is cleared and refilled on each getLastFocus call, so a result the caller kept
	 * earlier is overwritten.
	 */
	private Map lastFocusMap = new HashMap();
	
	public Map getLastFocus() {
		lastFocusMap.clear();
		
		lastFocusMap.put("curFocusArea", focusArea);
		
		lastFocusMap.put("currentIndex", currentIndex);
		lastFocusMap.put("tvIndex", tvStationView.getLastFocus());
		
		return lastFocusMap;
	}
	
	/**
	 * Focusing with area -1 makes the player module the default. Unfocusing with -1 does nothing.
	 */
	public void setFocus(boolean focus) {
		if(focus) {
			if(focusArea == -1) {
				focusArea = 0;
				setPlayerModuleFocus(true);
			} else if(focusArea == 0) {
				setPlayerModuleFocus(true);
			} else if(focusArea == 1) {
				tvStationView.setFocus(true);
			} 
		} else {
			if(focusArea == -1) return;
			
			if(focusArea == 0) setPlayerModuleFocus(false);
			else if(focusArea == 1) tvStationView.setFocus(false);
		}
	}
	
	/**
	 * Restores what getLastFocus saved. A missing or non-Integer curFocusArea throws on unboxing.
	 * For area 1 only the grid's index is restored; the grid is not focused. lastFocusRestored is
	 * set even for a null map.
	 */
	public void setLastFocus(Map map) {
		if(map != null) {
			focusArea = (Integer)map.get("curFocusArea");
			
			if(focusArea == 0) {
				currentIndex = (Integer)map.get("currentIndex");
				setFocus(true);
			} else if(focusArea == 1) {
				tvStationView.setLastFocus((Integer)map.get("tvIndex"));
			}
		}
		
		lastFocusRestored = true;
	}
	
	public void setListener(MvPopListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Attaches or detaches MvPlayerListener, for example while another screen drives the player.
	 */
	public void setPlayerListener(boolean set) {
		if(playerView != null) {
			if(set) playerView.setListener(playerListener);
			else {
				playerView.setListener(null);
			}
		}
	}
}

/*
 * Runs the kids alarm-clock chooser, driven by remote D-pad keys in dispatchKeyEvent. It offers
 * presets 0–3 in the items array, where 1–3 are 15, 30 and 60 minutes and 0 yields -1 from
 * durationSeconds, plus a custom option at index 4 held by customItem, with a back button below
 * them. focusIndex tracks the focused option, while the chosen option is the AppConfig kids alarm
 * index, which is re-read into selectedIndex before items are repainted. Center on a preset stores
 * its duration and index, and center on the custom option toggles editMode. In editMode, up and
 * down go to customItem, and center or back commits its time. setData must run before use, because
 * focusIndex starts at -1.
 */
package com.quadarix.kids;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.ViewScaler;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

/**
 * 儿童 闹钟控制器
 *
 */
public class KidsAlarmClockView extends AbsoluteLayout {
	
	/**
	 * Option indices shared by focusIndex, selectedIndex and the stored AppConfig alarm index; 1–3
	 * also index items, while INDEX_CUSTOM is served by customItem instead.
	 */
	private static final int INDEX_FIFTEEN_MINUTE = 1;
	private static final int INDEX_THIRTY_MINUTE = 2;
	private static final int INDEX_SIXTY_MINUTE = 3;
	private static final int INDEX_CUSTOM = 4;
	
	/**
	 * Image indices for KidsImageBinder: the screen background and the unfocused back icon; while
	 * the back button is focused the icon is bound with INDEX_ALARM_BACK_BG - 1 instead.
	 */
	private static final int INDEX_ALARM_HOME_BG = 88;
	private static final int INDEX_ALARM_BACK_BG = 38;

	public KidsAlarmClockView(Context context) {
		super(context);
		initViews();
	}
	
	/**
	 * Seconds for an option, e.g. INDEX_THIRTY_MINUTE gives 1800 and INDEX_CUSTOM gives 7200. Index 0
	 * and unknown indices give -1.
	 */
	private int durationSeconds(int index) {
		int duration = -1;
		switch (index) {
		case INDEX_FIFTEEN_MINUTE:
			duration = 15*60;
			break;
		case INDEX_THIRTY_MINUTE:
			duration = 30*60;
			break;
		case INDEX_SIXTY_MINUTE:
			duration = 60*60;
			break;
		case INDEX_CUSTOM:
			duration = 120*60;
			break;

		default:
			break;
		}
		return duration;
	}
	
	/**
	 * Inflates the layout into this view, scales it and caches the children; only items 0–3 get
	 * titles and an unfocused, unselected state here, so selection marks are painted later by
	 * setData and key handling.
	 */
	private void initViews() {
		Context context = getContext();
		LayoutInflater.from(context).inflate(R.layout.view_kids_alarm_clock, this);
		ViewScaler.getInstance(context).scaleView(this);
		items[0] = (KidsAlarmClockItemView)findViewById(R.id.iv_view_kids_alarm_clock_item_close);
		items[1] = (KidsAlarmClockItemView)findViewById(R.id.iv_view_kids_alarm_clock_item_15_minute);
		items[2] = (KidsAlarmClockItemView)findViewById(R.id.iv_view_kids_alarm_clock_item_30_minute);
		items[3] = (KidsAlarmClockItemView)findViewById(R.id.iv_view_kids_alarm_clock_item_60_minute);
		customItem = (KidsAlarmClockCustomItemView)findViewById(R.id.iv_view_kids_alarm_clock_item_120_minute);
		mindIcon = (ImageView)findViewById(R.id.iv_view_kids_alarm_clock_mind);
		mindText = (TextView)findViewById(R.id.iv_view_kids_alarm_clock_text_mind);
		KidsImageBinder.bindImage(mindIcon, 86);
		backIcon = (ImageView)findViewById(R.id.iv_view_kids_alarm_clock_back);
		KidsImageBinder.bindImage(backIcon, INDEX_ALARM_BACK_BG);

		String[] titles = {"关闭", "15","30","60"};
		for (int idx = 0; idx < titles.length; ++idx) {
			items[idx].setData(titles[idx]);
			items[idx].setState(false,false);
		}
	}
	
	/**
	 * Paints items[index] focused or not, with the selected flag from getIsSelected, then re-marks
	 * the stored preset if it differs, and animates a 100 ms scale to 1.2715232 or back to 1.0.
	 * Example: focus moves to 2 while AppConfig holds 1, so items[2] becomes focused and
	 * unselected and items[1] is repainted as selected but unfocused.
	 */
	private void setItemFocus(boolean focused, int index) {
		if (0 <= index && 5 > index) {
			boolean isSelected = getIsSelected();
			items[index].setState(focused, isSelected);
			// This local focusIndex shadows the field and holds the stored selection, not the
			// focused option.
			int focusIndex = AppConfig.getInstance().getKidsAlarmIndex();
			selectedIndex = focusIndex;
			// Skipped for the custom index, which customItem marks itself, and for a stored index
			// outside the items range.
			if (0 <= focusIndex && focusIndex < items.length && focusIndex != index) {
				if (focusIndex < INDEX_CUSTOM) {
					items[focusIndex].setState(false, true);
				}
				
			}
			
			if (focused) {
				ViewPropertyAnimator.animate(items[index]).scaleX(1.2715232f).scaleY(1.2715232f).setDuration(100);
			} else {
				ViewPropertyAnimator.animate(items[index]).scaleX(1.0f).scaleY(1.0f).setDuration(100);
			}
		}
		
	}
	
	/**
	 * Refreshes selectedIndex and compares it with the focusIndex field, not with a caller's
	 * index, so callers update focusIndex before focusing and after unfocusing; the custom option
	 * always gives false here.
	 */
	private boolean getIsSelected() {
		selectedIndex = AppConfig.getInstance().getKidsAlarmIndex();
		return focusIndex != INDEX_CUSTOM && focusIndex == selectedIndex;
	}
	
	/**
	 * Focuses customItem and shows the hint icon and text only while it is focused; the hint is
	 * picked from editMode at call time, so calling this after changing editMode shows the
	 * matching text.
	 */
	private void setCustomFocus(boolean focused) {
		if (focused) {
			customItem.setViewFocus(focused);
			if (mindIcon.getVisibility() == View.INVISIBLE) {
				mindIcon.setVisibility(View.VISIBLE);
				mindText.setVisibility(View.VISIBLE);
			}
			if (editMode) {
				mindText.setText("遥控器上下键\n可以设置时间哟!");
			} else {
				mindText.setText("遥控器ok键\n可以自定义时间哟!");
			}
			
		}
		else {
			customItem.setViewFocus(focused);
			if (mindIcon.getVisibility() == View.VISIBLE) {
				mindIcon.setVisibility(View.INVISIBLE);
				mindText.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * True while the back button below the options holds focus; focusIndex keeps the option that
	 * up returns to.
	 */
	private boolean backFocused = false;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// In edit mode or with the back button focused, left from the custom item does
				// nothing.
				if (focusIndex == INDEX_CUSTOM) {
					if (!editMode && !backFocused) {
						// focusIndex is decremented first so that setItemFocus(true, 3) computes
						// the selected flag for index 3.
						--focusIndex;
						setCustomFocus(false);
						setItemFocus(true, 3);
					}
				} else {
					if (!backFocused && 0 < focusIndex) {
						// Unfocus under the old index, then focus under the new one, because
						// getIsSelected reads the field each time.
						setItemFocus(false, focusIndex);
						--focusIndex;
						setItemFocus(true, focusIndex);
					}
				}
			}
			
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Right moves between presets from 0–2; from 3 it hands focus to the custom
				// option, and from 4 it does nothing.
				if (focusIndex <= 2) {
					if (!backFocused && 5 > (focusIndex + 1)) {
						setItemFocus(false, focusIndex);
						++focusIndex;
						setItemFocus(true, focusIndex);
					}
				} else if (focusIndex == 3) {
					// The increment comes last so that setItemFocus(false, 3) still computes
					// selection for index 3.
					setCustomFocus(true);
					setItemFocus(false, 3);
					++focusIndex;
				}
			}
			
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			
			if (INDEX_CUSTOM == focusIndex) {
				if (editMode) {
					handled = customItem.dispatchKeyEvent(event);
				} else {
					if (backFocused){ // 原来焦点在返回按钮上
						KidsImageBinder.bindImage(backIcon, INDEX_ALARM_BACK_BG);
						backFocused = false;
						setCustomFocus(true);
					}
				}
			} else {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (backFocused) {
						setItemFocus(true, focusIndex);
						KidsImageBinder.bindImage(backIcon, INDEX_ALARM_BACK_BG);
						backFocused = false;
					}
				}
			}
			
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			
			if (INDEX_CUSTOM == focusIndex) { // 焦点在自定义控件上
				if (editMode) {
					handled = customItem.dispatchKeyEvent(event);
				} else {
					if (!backFocused) {
						KidsImageBinder.bindImage(backIcon, INDEX_ALARM_BACK_BG - 1);
						backFocused = true;
						setCustomFocus(false);
					}
				}
			} else {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (!backFocused) {
						// focusIndex stays unchanged, so up later refocuses the same preset.
						setItemFocus(false, focusIndex);
						KidsImageBinder.bindImage(backIcon, INDEX_ALARM_BACK_BG - 1);
						backFocused = true;
					}					
				}
			}

			break;
		// BACK acts only in custom edit mode: it leaves edit mode and saves the custom minutes.
		// The clock time stored here is the custom duration.
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (0 <= focusIndex && 5 > focusIndex) {
					selectedIndex = AppConfig.getInstance().getKidsAlarmIndex();
					if (focusIndex == INDEX_CUSTOM) {
						if (editMode) {
							setCustomFocus(true);
							customItem.setSelectedItem(true);
							editMode = false;
							// focusIndex is 4 here, so this unmarks a previously stored preset
							// from 0–3.
							if (0 <= selectedIndex && focusIndex != selectedIndex) {
								items[selectedIndex].setState(false, false);
							}
							int duration = customItem.getDefuTime();
							AppConfig.getInstance().setKidsCustomAlarmTime(duration);
							AppConfig.getInstance().setKidsAlarmIndex(focusIndex);
							AppConfig.getInstance().setKidsAlarmClockTime(duration);
						}
					}
				}
				
			}
			
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (0 <= focusIndex && 5 > focusIndex) {
					selectedIndex = AppConfig.getInstance().getKidsAlarmIndex();
					
					// Center on the custom option toggles: in edit mode it commits exactly like
					// BACK; otherwise, unless back is focused, it enters edit mode and clears
					// customItem's selected mark while editing.
					if (focusIndex == INDEX_CUSTOM) {
						if (editMode) {
							customItem.setSelectedItem(true);
							editMode = false;
							setCustomFocus(true);
							if (0 <= selectedIndex && focusIndex != selectedIndex) {
								items[selectedIndex].setState(false, false);
							}
							
							int duration = customItem.getDefuTime();
							AppConfig.getInstance().setKidsCustomAlarmTime(duration);
							AppConfig.getInstance().setKidsAlarmIndex(focusIndex);
							AppConfig.getInstance().setKidsAlarmClockTime(duration);
						} else if (!backFocused) {
							customItem.setSelectedItem(false);
							customItem.setEditModle(true);
							editMode = true;
							setCustomFocus(true);
							
						}						
					} else {
						if (!backFocused) {
							// Both the duration and the index go to AppConfig, so setData and
							// later presses can rebuild the selection from AppConfig alone.
							int duration = durationSeconds(focusIndex);
							AppConfig.getInstance().setKidsAlarmClockTime(duration);
							AppConfig.getInstance().setKidsAlarmIndex(focusIndex);
							items[focusIndex].setState(true, true);
							
							// 把前面选中的取消掉 
							if (0 <= selectedIndex && focusIndex != selectedIndex) {
								if (selectedIndex != INDEX_CUSTOM) {
									items[selectedIndex].setState(false, false);
								}
								customItem.setSelectedItem(false);
							}
						}
					}
				}
				
			}
			break;

		default:
			handled = false;
			break;
		}
		return handled;
	}
	
	public boolean getIsBackSelected() {
		return backFocused;
	}
	
	/**
	 * True from entering custom edit mode with center until committing with center or back.
	 */
	public boolean getIsEditMode() {
		return editMode;
	}
	
	/**
	 * An out-of-range focusIndex, such as the initial -1, becomes 0, so a reopened view keeps its
	 * previous focus. It then loads the custom minutes, marks a stored custom choice, paints
	 * focus, rebinds the screen background, refreshes the activity and resets back-button focus.
	 */
	public void setData(Object obj) {
		if (0 > focusIndex || 5 <= focusIndex) {
			focusIndex = 0;
		}
		int defuTime = AppConfig.getInstance().getKidsCustomAlarmTime();
		// The stored custom time is divided by 60, e.g. 5400 gives 90 minutes; -1 is passed
		// through as is.
		if (defuTime != -1) {
			customItem.setAlarmMinutes(defuTime/60);
		}else {
			customItem.setAlarmMinutes(defuTime);

		}
		
		selectedIndex = AppConfig.getInstance().getKidsAlarmIndex();
		if (selectedIndex == INDEX_CUSTOM) {
			customItem.setSelectedItem(true);
			customItem.setViewFocus(false);
		}
		
		// 焦点在自定义控件上面
		if (INDEX_CUSTOM != focusIndex) {
			setItemFocus(true, focusIndex);
		} else {
			customItem.setViewFocus(true);
		}
		
		KidsImageBinder.bindImage(NavController.getBackgroundView(), INDEX_ALARM_HOME_BG);
		NavController.refreshActivity();
		
		backFocused = false;
		KidsImageBinder.bindImage(backIcon, INDEX_ALARM_BACK_BG);
	}

	/**
	 * Indexed by option; initViews fills slots 0–3, and the custom option lives in customItem.
	 */
	private KidsAlarmClockItemView[] items = new KidsAlarmClockItemView[5];
	private KidsAlarmClockCustomItemView customItem;

	private ImageView backIcon, mindIcon;
	private TextView mindText;

	/**
	 * focusIndex is the focused option and selectedIndex a cached copy of the AppConfig alarm
	 * index, refreshed before each use; both are -1 until setData.
	 */
	private int focusIndex = -1, selectedIndex = -1; // 焦点， 选中
	
	private boolean editMode = false;
}

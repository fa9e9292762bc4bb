/*
 * Builds a two-pane settings screen: a left menu of rows, a right option panel for each row, and a
 * live-channel view that takes row 5 in menu mode 1. setData stores the row data and menu mode,
 * then calls resetState, which reads current values from AppSettings, fills the menu and panels
 * and puts focus on the left. Mode 0 writes video playback settings; mode 1 writes key audio,
 * prompt, startup, recommend and volume settings. D-pad keys are routed by focusState between the
 * menu and the right side. SettingFocusListener swaps the visible panel as the menu row changes,
 * and SettingValueListener writes chosen options back.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.OnPositionChangedListener;
import com.quadarix.baseCtrl.OnStringCallback;
import com.quadarix.baseCtrl.SettingLeft;
import com.quadarix.baseCtrl.SettingRight;
import com.quadarix.helper.AppSettings;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class SettingView extends AbsoluteLayout {
	/**
	 * Position of the current option in each row's list, filled from AppSettings by
	 * getSelectedIndex and passed to the panels as the preselected item; which row uses which
	 * field depends on the mode, as refreshRows shows.
	 */
	private int firstIndex;
	private int secondIndex;
	private int thirdIndex;
	private int fourthIndex;
	private int fifthIndex;
	private int sixthIndex;

	/**
	 * Shared with the listener classes, which read and write currentRow, menuMode, rowKeys,
	 * leftMenu and rightPanels directly.
	 */
	private OnPositionChangedListener focusListener = new SettingFocusListener(this);
	private OnStringCallback valueListener = new SettingValueListener(this);
	private View rootView = null;
	/**
	 * 0 while the left menu has focus, 1 while a right panel or the live-channel view has it; it
	 * stays -1 until resetState runs, and every key handler returns false in that state.
	 */
	private int focusState = -1;
	private int selectedIcon = R.drawable.setting_icon_selected;
	SettingLeft leftMenu;
	/**
	 * Panels for rows 0 to 5, in the order initViews adds them, so get(i) is the panel for menu
	 * row i.
	 */
	ArrayList rightPanels = new ArrayList();
	SettingLocalLiveChannelView localLiveChannelView = null;
	/**
	 * 标题栏内容
	 */
	private ArrayList titles = new ArrayList();
	/**
	 * 标题栏内部的key
	 */
	ArrayList rowKeys = new ArrayList();
	/**
	 * Summary text shown beside each menu row; refreshRows appends to it, so it must be cleared
	 * before each rebuild or entries would pile up.
	 */
	private ArrayList selectedValues = new ArrayList();

	private ArrayList firstOptions = new ArrayList();
	private ArrayList secondOptions = new ArrayList();
	private ArrayList thirdOptions = new ArrayList();
	private ArrayList fourthOptions = new ArrayList();
	/**
	 * After setData this is the same list object as fourthOptions.
	 */
	private ArrayList sixthOptions = new ArrayList();
	private ArrayList optionTitles = new ArrayList();
	private ArrayList fifthOptions = new ArrayList();
	// 当前选中行
	int currentRow = 0;

	private AppSettings settings = null;
	/**
	 * 0 for playback rows, 1 for system rows; any other value makes applySetting and
	 * getSelectedIndex do nothing.
	 */
	int menuMode = -1;
	private Context context = null;

	public SettingView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Routes a chosen value to the writer for the current menu mode; values in any mode other than
	 * 0 or 1 are dropped.
	 */
	final void applySetting(int mCurrentRow, String value) {
		if (menuMode == 0)
			applyPlaySetting(mCurrentRow, value);
		else if (menuMode == 1) {
			applySysSetting(mCurrentRow, value);
		}
	}

	/**
	 * Left on the menu is consumed with no effect; from the right side it takes focus off the
	 * panel and gives it back to the menu.
	 */
	private boolean handleLeft(KeyEvent event) {
		boolean handled = false;

		if (focusState == 0) {
			handled = true;
		} else if (focusState == 1) {
			if (this.leftMenu.getSelectedIndex() < 5) {
				((SettingRight) this.rightPanels.get(this.leftMenu
						.getSelectedIndex())).setFocus(false);
				this.leftMenu.setFocus(true);
				this.focusState = 0;
			} else if (this.leftMenu.getSelectedIndex() == 5) {
				if (this.menuMode == 1) {
					// The live-channel view gets the key first, and focus returns to the menu only
					// when that view does not consume it.
					if (!this.localLiveChannelView.dispatchKeyEvent(event)) {
						this.leftMenu.setFocus(true);
						this.focusState = 0;
					}
				} else {
					((SettingRight) this.rightPanels
							.get(this.leftMenu.getSelectedIndex()))
							.setFocus(false);
					this.leftMenu.setFocus(true);
					this.focusState = 0;
				}
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * Builds the menu summaries and fills each panel from the option lists and indexes, with the
	 * number of rows taken from rowKeys.size(). For example, mode 0 with six keys gives the
	 * summaries first, second and third option, empty, fourth option, sixth option; mode 1 with
	 * six keys gives first, second and third option, fifth option, empty, empty.
	 */
	private void refreshRows() {
		this.selectedValues.add((String) this.firstOptions.get(this.firstIndex));
		this.selectedValues.add((String) this.secondOptions
				.get(this.secondIndex));
		this.selectedValues.add((String) this.thirdOptions.get(this.thirdIndex));
		// Mode 1 with four rows shows the fourth option in row 3; with five or six rows, row 3
		// shows the fifth option and the later rows stay empty.
		if (this.menuMode == 1) {
			if (this.rowKeys.size() == 4) {
				this.selectedValues.add((String) this.fourthOptions
						.get(this.fourthIndex));
			}
			if (this.rowKeys.size() >= 5) {
				this.selectedValues.add((String) this.fifthOptions
						.get(this.fifthIndex));
				this.selectedValues.add("");
				if (this.rowKeys.size() == 6)
					this.selectedValues.add("");
			}
		} else {
			// Mode 0 leaves row 3 empty; with five or more rows, row 4 shows the fourth option and
			// row 5 the sixth.
			if (this.rowKeys.size() == 4) {
				this.selectedValues.add("");
			}
			if (this.rowKeys.size() >= 5) {
				this.selectedValues.add("");
				this.selectedValues.add((String) this.fourthOptions
						.get(this.fourthIndex));
				if (this.rowKeys.size() == 6) {
					// sixthIndex holds the stored value, which is at least 1, so subtracting 1
					// gives the list position: a stored 2 selects the second option.
					this.selectedValues.add((String) this.sixthOptions
							.get(this.sixthIndex - 1));
				}
			}
		}
		this.leftMenu.setData(this.titles, this.rowKeys, this.selectedValues,
				R.drawable.arrow_right_focus, R.drawable.arrow_right_normal);
		this.leftMenu.setMenuMode(this.menuMode);
		((SettingRight) this.rightPanels.get(0)).setData(this.selectedIcon,
				this.firstOptions, (String) this.optionTitles.get(0),
				this.firstIndex, false);
		((SettingRight) this.rightPanels.get(1)).setData(this.selectedIcon,
				this.secondOptions, (String) this.optionTitles.get(1),
				this.secondIndex, false);
		((SettingRight) this.rightPanels.get(2)).setData(this.selectedIcon,
				this.thirdOptions, (String) this.optionTitles.get(2),
				this.thirdIndex, false);
		if (this.menuMode == 1) {
			if (this.rowKeys.size() == 4) {
				// The panel title follows the current index: index 0 uses optionTitles[3], index 1
				// uses optionTitles[4], and any other index leaves panel 3 unfilled.
				if (this.fourthIndex == 0) {
					((SettingRight) this.rightPanels.get(3))
							.setData(this.selectedIcon, this.fourthOptions,
									(String) this.optionTitles.get(3),
									this.fourthIndex, true);
				} else if (this.fourthIndex == 1) {
					((SettingRight) this.rightPanels.get(3))
							.setData(this.selectedIcon, this.fourthOptions,
									(String) this.optionTitles.get(4),
									this.fourthIndex, true);
				}
			}
			// With five or more rows, panel 3 shows fifthOptions, titled by fifthIndex in the same
			// way, and panel 4 shows fourthOptions under optionTitles[5].
			if (this.rowKeys.size() >= 5) {
				if (this.fifthIndex == 0)
					((SettingRight) this.rightPanels.get(3))
							.setData(this.selectedIcon, this.fifthOptions,
									(String) this.optionTitles.get(3),
									this.fifthIndex, true);
				else if (this.fifthIndex == 1)
					((SettingRight) this.rightPanels.get(3))
							.setData(this.selectedIcon, this.fifthOptions,
									(String) this.optionTitles.get(4),
									this.fifthIndex, true);
				((SettingRight) this.rightPanels.get(4)).setData(
						this.selectedIcon, this.fourthOptions,
						(String) this.optionTitles.get(5), this.fourthIndex,
						false);
				if (this.rowKeys.size() == 6) {
					// With six rows in mode 1, the live-channel view is asked to load its data and
					// starts hidden until the focus listener shows it for row 5.
					this.localLiveChannelView.loadOrRequest();
					this.localLiveChannelView.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			// In mode 0, panel 3 holds fifthOptions whether there are four rows or more.
			if (this.rowKeys.size() == 4) {
				((SettingRight) this.rightPanels.get(3)).setData(
						this.selectedIcon, this.fifthOptions,
						(String) this.optionTitles.get(3), this.fifthIndex,
						false);
			}
			// With five or more rows, panel 4 holds fourthOptions and panel 5 holds sixthOptions,
			// which is the same list; both use optionTitles[4].
			if (this.rowKeys.size() >= 5) {
				((SettingRight) this.rightPanels.get(3)).setData(
						this.selectedIcon, this.fifthOptions,
						(String) this.optionTitles.get(3), this.fifthIndex,
						false);
				((SettingRight) this.rightPanels.get(4)).setData(
						this.selectedIcon, this.fourthOptions,
						(String) this.optionTitles.get(4), this.fourthIndex,
						false);
				((SettingRight) this.rightPanels.get(5)).setData(
						this.selectedIcon, this.sixthOptions,
						(String) this.optionTitles.get(4), this.sixthIndex - 1,
						false);
			}
		}
		// With five or fewer rows the live-channel view has no row, so it is taken out of layout
		// with GONE; with six rows the visibility set above stands.
		if ((this.rowKeys.size() > 5) || (this.localLiveChannelView == null))
			return;
		this.localLiveChannelView.setVisibility(View.GONE);
	}

	/**
	 * Writes a chosen option in mode 0, derived from the text's position in that row's list. Text
	 * not in the list gives -1, which maps to false for the boolean rows and is passed on
	 * unchanged for proportion and sharpness.
	 */
	private void applyPlaySetting(int mCurrentRow, String value) {
		switch (mCurrentRow) {
		case 0:
			if (this.firstOptions.indexOf(value) == 0)
				this.settings.setVideoSkip(true);
			else
				this.settings.setVideoSkip(false);
			break;
		case 1:
			this.settings.setVideoProportion(this.secondOptions.indexOf(value));
			break;
		case 2:
			this.settings.setVideoSharpness(this.thirdOptions.indexOf(value));
			break;
		case 3:
			if (this.fifthOptions.indexOf(value) == 0)
				this.settings.setChangeChannelDirection(true);
			else {
				this.settings.setChangeChannelDirection(false);
			}
			break;
		case 4:
			// Decode rows are chosen by text: a value containing 软解 writes 1 for video decode and
			// 2 for cloud decode, anything else writes 0 and 1; getPlaySelectedIndex turns these
			// back into list positions.
			if (value.contains("软解"))
				this.settings.setVideoDecode(1);
			else {
				this.settings.setVideoDecode(0);
			}
			break;
		case 5:
			if (value.contains("软解"))
				this.settings.setCloudVideoDecode(2);
			else {
				this.settings.setCloudVideoDecode(1);
			}
			break;
		}
	}

	/**
	 * From the menu, this moves focus into the right side for the selected row and attaches
	 * valueListener to that panel. From the right side, the key goes on only to the live-channel
	 * view in mode 1 row 5, and is otherwise consumed.
	 */
	private boolean handleRight(KeyEvent event) {
		boolean handled = false;
		if (this.focusState == 0) {
			this.leftMenu.setFocus(false);
			if (this.leftMenu.getSelectedIndex() < 5) {
				((SettingRight) this.rightPanels.get(this.leftMenu
						.getSelectedIndex())).setFocus(true);
				((SettingRight) this.rightPanels.get(this.leftMenu
						.getSelectedIndex())).setOperateChosen(this.valueListener);
			} else if (this.leftMenu.getSelectedIndex() == 5) {
				if (this.menuMode == 1) {
					// Focus is set only if the view does not already have it.
					if (!this.localLiveChannelView.getFocus())
						this.localLiveChannelView.setFocus(true);
				} else {
					((SettingRight) this.rightPanels.get(this.leftMenu
							.getSelectedIndex())).setFocus(true);
					((SettingRight) this.rightPanels.get(this.leftMenu
							.getSelectedIndex())).setOperateChosen(this.valueListener);
				}
			}
			this.focusState = 1;
			handled = true;
		} else if (this.focusState == 1) {
			// Here the live-channel view may use right internally; the result is ignored and the
			// key counts as handled.
			if ((this.menuMode == 1)
					&& (this.leftMenu.getSelectedIndex() == 5))
				this.localLiveChannelView.dispatchKeyEvent(event);
			handled = true;
		}
		return handled;
	}

	/**
	 * Brings the screen to its start state for new data. Indexes are zeroed and old summaries
	 * cleared first, then stored values are read, and only then does refreshRows build the menu
	 * and panels from them. Finally focus goes to the menu, with panel 0 the only one shown.
	 */
	private void resetState() {
		int i = 1;
		currentRow = 0;
		
		firstIndex = 0;
		secondIndex = 0;
		thirdIndex = 0;
		fifthIndex = 0;
		fourthIndex = 0;
		sixthIndex = 0;
		selectedValues.clear();
		// Replaces the zeroed indexes with stored settings; in a mode other than 0 or 1 they stay
		// 0.
		getSelectedIndex();
		
		refreshRows();
		
		focusState = 0;
		leftMenu.setFocus(true);
		
		((SettingRight) rightPanels.get(0)).setVisibility(View.VISIBLE);
		// i starts at 1 so panel 0 stays visible.
		for (; i < rightPanels.size(); ++i)
			((SettingRight) rightPanels.get(i)).setVisibility(View.INVISIBLE);
		if (localLiveChannelView != null)
			localLiveChannelView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Writes a chosen option in mode 1. For the boolean rows the first option means on, except row
	 * 4, where the first option turns direction-key volume off; getSysSelectedIndex reads them
	 * back with the same mapping. A row number of 5 or above writes nothing.
	 */
	private void applySysSetting(int mCurrentRow, String value) {
		switch (mCurrentRow) {
		case 0:
			if (this.firstOptions.indexOf(value) == 0)
				this.settings.setKeyAudio(true);
			else
				this.settings.setKeyAudio(false);
			break;
		case 1:
			if (this.secondOptions.indexOf(value) == 0)
				this.settings.setMessagePrompt(true);
			else
				this.settings.setMessagePrompt(false);
			break;
		case 2:
			if (this.thirdOptions.indexOf(value) == 0)
				this.settings.setStartupManager(true);
			else {
				this.settings.setStartupManager(false);
			}
			break;
		case 3:
			this.settings.setDefaultRecommend(this.fifthOptions.indexOf(value));
			break;
		case 4:
			if (this.fourthOptions.indexOf(value) == 0)
				this.settings.setDirectionKeyVolume(false);
			else
				this.settings.setDirectionKeyVolume(true);
			break;
		}
	}

	/**
	 * From the menu, this moves the selection and re-registers focusListener on the menu. From the
	 * right side, the key goes to the selected panel, or to the live-channel view for row 5 in
	 * mode 1, and valueListener is attached again.
	 */
	private boolean handleUp(KeyEvent event) {
		boolean handled = false;
		if (this.focusState == 0) {
			this.leftMenu.dispatchKeyEvent(event);
			this.leftMenu.setOperateVisibility(this.focusListener);
			handled = true;
		} else if (this.focusState == 1) {
			if (this.leftMenu.getSelectedIndex() < 5) {
				((SettingRight) this.rightPanels.get(this.leftMenu
						.getSelectedIndex())).dispatchKeyEvent(event);
				((SettingRight) this.rightPanels.get(this.leftMenu
						.getSelectedIndex())).setOperateChosen(this.valueListener);
			} else if (this.leftMenu.getSelectedIndex() == 5) {
				if (this.menuMode == 1) {
					this.localLiveChannelView.dispatchKeyEvent(event);
				} else {
					((SettingRight) this.rightPanels.get(this.leftMenu
							.getSelectedIndex())).dispatchKeyEvent(event);
					((SettingRight) this.rightPanels.get(this.leftMenu
							.getSelectedIndex())).setOperateChosen(this.valueListener);
				}
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * Inflates the layout into this view and collects the menu, the six panels in row order and
	 * the live-channel view.
	 */
	private void initViews() {
		this.rootView = LayoutInflater.from(this.context).inflate(
				R.layout.activity_play_setting_layout, this, true);
		this.settings = AppSettings.getInstance();
		this.leftMenu = ((SettingLeft) this.rootView
				.findViewById(R.id.play_setting_left1));
		this.rightPanels.add((SettingRight) this.rootView
				.findViewById(R.id.play_setting_right1));
		this.rightPanels.add((SettingRight) this.rootView
				.findViewById(R.id.play_setting_right2));
		this.rightPanels.add((SettingRight) this.rootView
				.findViewById(R.id.play_setting_right3));
		this.rightPanels.add((SettingRight) this.rootView
				.findViewById(R.id.play_setting_right4));
		this.rightPanels.add((SettingRight) this.rootView
				.findViewById(R.id.play_setting_right5));
		this.rightPanels.add((SettingRight) this.rootView
				.findViewById(R.id.play_setting_right6));
		this.localLiveChannelView = ((SettingLocalLiveChannelView) this.rootView
				.findViewById(R.id.play_setting_right7));
	}

	/**
	 * Same routing as handleUp, for the down key.
	 */
	private boolean handleDown(KeyEvent event) {
		boolean handled = false;
		if (this.focusState == 0) {
			this.leftMenu.dispatchKeyEvent(event);
			this.leftMenu.setOperateVisibility(this.focusListener);
			handled = true;
		} else if (this.focusState == 1) {
			if (this.leftMenu.getSelectedIndex() < 5) {
				((SettingRight) this.rightPanels.get(this.leftMenu
						.getSelectedIndex())).dispatchKeyEvent(event);
				((SettingRight) this.rightPanels.get(this.leftMenu
						.getSelectedIndex())).setOperateChosen(this.valueListener);
			} else if (this.leftMenu.getSelectedIndex() == 5) {
				if (this.menuMode == 1)
					this.localLiveChannelView.dispatchKeyEvent(event);
				else {
					((SettingRight) this.rightPanels.get(this.leftMenu
							.getSelectedIndex())).dispatchKeyEvent(event);
					((SettingRight) this.rightPanels.get(this.leftMenu
							.getSelectedIndex())).setOperateChosen(this.valueListener);
				}
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * Center on the menu is consumed with no effect; on the right side it goes to the selected
	 * panel, or to the live-channel view for row 5 in mode 1.
	 */
	private boolean handleEnter(KeyEvent event) {
		boolean handled = false;
		if (this.focusState == 0) {
			handled = true;
		} else if (this.focusState == 1) {
			if (this.leftMenu.getSelectedIndex() < 5) {
				((SettingRight) this.rightPanels.get(this.leftMenu
						.getSelectedIndex())).dispatchKeyEvent(event);
			} else if (this.leftMenu.getSelectedIndex() == 5) {
				if (this.menuMode == 1) {
					this.localLiveChannelView.dispatchKeyEvent(event);
				} else {
					((SettingRight) this.rightPanels.get(this.leftMenu
							.getSelectedIndex())).dispatchKeyEvent(event);
				}
			}

			handled = true;
		}
		return handled;
	}

	/**
	 * Converts stored playback settings into list positions. Skip on and normal channel direction
	 * map to position 0; proportion, sharpness and decode are used as stored.
	 */
	private void getPlaySelectedIndex() {
		if (this.settings.isVideoSkip())
			this.firstIndex = 0;
		else {
			this.firstIndex = 1;
		}
		this.secondIndex = this.settings.getVideoProportion();
		this.thirdIndex = this.settings.getVideoSharpness();

		if (this.settings.isChangeChannelDirectionNormal())
			this.fifthIndex = 0;
		else {
			this.fifthIndex = 1;
		}
		this.fourthIndex = this.settings.getVideoDecode();
		this.sixthIndex = this.settings.getCloudVideoDecode();
		// A stored cloud decode of 0 is treated as 1, so the sixthIndex - 1 in refreshRows never
		// goes below 0; a stored 0 or 1 both select the first option.
		if (this.sixthIndex == 0) {
			this.sixthIndex = 1;
		}
	}

	private void getSelectedIndex() {
		if (this.menuMode == 0) {
			getPlaySelectedIndex();
		} else if (this.menuMode == 1)
			getSysSelectedIndex();
	}

	/**
	 * Converts stored system settings into list positions. On maps to position 0 for key audio,
	 * message prompt and startup, but to position 1 for direction-key volume.
	 */
	private void getSysSelectedIndex() {
		if (this.settings.isKeyAudioOn())
			this.firstIndex = 0;
		else {
			this.firstIndex = 1;
		}
		if (this.settings.isMessagePrompt())
			this.secondIndex = 0;
		else {
			this.secondIndex = 1;
		}
		if (this.settings.isStartupManager())
			this.thirdIndex = 0;
		else {
			this.thirdIndex = 1;
		}

		if (this.settings.isDirectionVolumeOn())
			this.fourthIndex = 1;
		else {
			this.fourthIndex = 0;
		}
		// The stored default-start index is used directly as the list position.
		this.fifthIndex = this.settings.getDefaultRecommend();
	}

	/**
	 * Drops the child views and empties the option lists. Because setData kept the caller's lists
	 * rather than copies, this also empties the lists the caller passed in.
	 */
	public void release() {
		removeAllViews();
		titles.clear();
		rowKeys.clear();
		selectedValues.clear();
		firstOptions.clear();
		secondOptions.clear();
		thirdOptions.clear();
		fourthOptions.clear();
		sixthOptions.clear();

		optionTitles.clear();
		settings = null;
		context = null;
		valueListener = null;
	}

	/**
	 * Keeps references to the given lists, then rebuilds the whole screen through resetState, so
	 * this must run before keys can do anything.
	 */
	public void setData(ArrayList titles, ArrayList rowKeys,
			ArrayList firstOptions, ArrayList secondOptions,
			ArrayList thirdOptions, ArrayList optionTitles,
			ArrayList fourthOptions, ArrayList fifthOptions, int menuMode) {
		this.titles = titles;
		this.rowKeys = rowKeys;
		this.firstOptions = firstOptions;
		this.secondOptions = secondOptions;
		this.thirdOptions = thirdOptions;
		this.optionTitles = optionTitles;
		this.fourthOptions = fourthOptions;
		// The sixth row is given fourthOptions, so rows 4 and 5 offer the same choices.
		this.sixthOptions = fourthOptions;
		this.fifthOptions = fifthOptions;
		this.menuMode = menuMode;
		resetState();
	}

	/**
	 * Acts only on key events whose action is not ACTION_UP; key-ups return true without action.
	 * D-pad keys return the handler's result, and other keys return false to report them
	 * unhandled.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		if (event.getAction() != KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				handled = handleUp(event);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				handled = handleDown(event);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				handled = handleLeft(event);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				handled = handleRight(event);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				handled = handleEnter(event);
				break;
			default:
				handled = false;
			}
		}
		return handled;
	}
	
}

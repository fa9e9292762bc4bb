/*
 * Builds and drives a playback options overlay, with a left list of option categories and a right
 * panel showing the choices of the highlighted one. setupMenu builds a MenuOptionList adapter from
 * source, quality and detail data, fills its items with values stored earlier (subtitle counts,
 * source names, QR text) and hands it to the list; until it runs, adapter is null and most methods
 * here cannot be used. Key events go to whichever side listFocused names, and unhandled D-pad
 * left/right moves focus between the two sides. Choices reach the registered
 * OnItemSelectedListener through dispatchOptionClick, onOptionSelected and onData, and the static
 * notifyOption lets outside code push a value while a view is visible. getVoiceParams fills
 * paramMap with named entries that focusByKey later looks up.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.DetailInfo;
import com.quadarix.playmenu.EpisodeOption;
import com.quadarix.playmenu.MenuController;
import com.quadarix.playmenu.MenuItemData;
import com.quadarix.playmenu.MenuLabels;
import com.quadarix.playmenu.MenuOption;
import com.quadarix.playmenu.MenuOptionList;
import com.quadarix.playmenu.PlayMenuRightController;
import com.quadarix.playmenu.QrCodeOption;
import com.quadarix.playmenu.QualityMenu;
import com.quadarix.playmenu.SideMenuView;
import com.quadarix.playmenu.SourceMenu;
import com.quadarix.playmenu.SubtitleMenu;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayMenuView extends AbsoluteLayout implements DataCallback{
	private SideMenuView optionList;
	private PlayMenuRightController hintView;

	private MenuController adapter;
	
	/**
	 * True while the left option list owns key input; false while the right panel does.
	 */
	private boolean listFocused;
	private OnItemSelectedListener onMenuClick;
	private int localSubtitleNum = 0;
	private int subtitleNum = 0;
	private int mode;
	private List sourceList;
	private List sharpList;
	private String sourceKey;
	private List sourceNameList;
	
	private String category;
	
	private String codeUrl;
	private String liveSource;
	/**
	 * Set only while a PlayMenuView is visible (see setVisibility), so notifyOption does nothing
	 * when no menu is shown.
	 */
	private static PlayMenuView instance;

	/**
	 * Maps aspect type 0 to 3 to a display label; any other type returns null.
	 */
	public static String getAspectName(int type) {
        String name = null;
        switch (type) {
            case 0:
                name = "\uc6d0\ubcf8\ube44\uc728";
                break;
            case 1:
                name = "\uc640\uc774\ub4dc";
                break;
            case 2:
                name = "16:9";
                break;
            case 3:
                name = "4:3";
                break;
        }
        return name;
    }

    /**
     * Stores the value in the visible menu's adapter first, then reports it as a click, so the
     * listener sees the already updated state.
     */
    public static void notifyOption(MenuOption option, int value, boolean closeMenu) {
        if (instance != null) {
            instance.adapter.setOptionValue(option, value);
            instance.dispatchOptionClick(option, value, closeMenu);
        }
    }

	/**
	 * Label groups are checked in this fixed order and the first match wins; playlist and related
	 * labels both map to OPTION_EPISODE, and an unknown name gives null.
	 */
	private MenuOption findOptionType(String name) {
		for (String i : MenuLabels.favoriteLabels)
			if (i.equals(name))
				return MenuOption.OPTION_COLLECT;

		for (String i : MenuLabels.loopLabels)
			if (i.equals(name))
				return MenuOption.OPTION_REPEAT;

		for (String i : MenuLabels.qualityLabels)
			if (i.equals(name))
				return MenuOption.OPTION_SHARP;

		for (String i : MenuLabels.playlistLabels)
			if (i.equals(name))
				return MenuOption.OPTION_EPISODE;

		for (String i : MenuLabels.relatedLabels)
			if (i.equals(name))
				return MenuOption.OPTION_EPISODE;

		for (String i : MenuLabels.playerLabels)
			if (i.equals(name))
				return MenuOption.OPTION_PLAYER;

		for (String i : MenuLabels.playModeLabels)
			if (i.equals(name))
				return MenuOption.OPTION_CYCLE;

		for (String i : MenuLabels.ratioLabels)
			if (i.equals(name))
				return MenuOption.OPTION_SCREEN;

		for (String i : MenuLabels.sourceLabels)
			if (i.equals(name))
				return MenuOption.OPTION_SOURCE;

		for (String i : MenuLabels.subtitleLabels)
			if (i.equals(name))
				return MenuOption.OPTION_SUBTITLE;

		for (String i : MenuLabels.barrageLabels)
			if (i.equals(name))
				return MenuOption.OPTION_BARRAGE;

		for (String i : MenuLabels.qrLabels)
			if (i.equals(name))
				return MenuOption.OPTION_QR;

		return null;
	}

	public void setOnMenuClick(OnItemSelectedListener l) {
		onMenuClick = l;
	}

	public PlayMenuView(Context context) {
		super(context);
		initView();
	}

	public PlayMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PlayMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * The layout is inflated before the side controllers are built from this view, and scaling
	 * runs last so it covers the inflated children.
	 */
	private void initView() {
		inflate(getContext(), R.layout.view_play_menu, this);
		setBackgroundColor(0xd8000000);

		optionList = new SideMenuView(this);
		hintView = new PlayMenuRightController(this);

		ViewScaler.getInstance(getContext()).scaleView(this);
	}

	public void reset() {

	}

	/**
	 * 选中的选项
	 */
	public void selectOption(int type, int value) {
		// Types 2 and 3 both map to OPTION_EPISODE; the result only takes effect if the adapter
		// contains that option.
		MenuOption option = null;
		switch (type) {
		case 0:
			option = MenuOption.OPTION_CYCLE;
			break;
		case 1:
			option = MenuOption.OPTION_SOURCE;
			break;
		case 2:
			option = MenuOption.OPTION_EPISODE;
			break;
		case 3:
			option = MenuOption.OPTION_EPISODE;
			break;
		case 4:
			option = MenuOption.OPTION_SHARP;
			break;
		case 5:
			option = MenuOption.OPTION_SCREEN;
			break;
		case 6:
			option = MenuOption.OPTION_PLAYER;
			break;
		case 7:
			option = MenuOption.OPTION_SUBTITLE;
			break;
		case 8:
			option = MenuOption.OPTION_BARRAGE;
			break;
		}

		int index = adapter.indexOf(option);
		if (-1 != index) {
			setOptionValue(option, value);
			// After setting the value, the list is moved to row 0 and the right panel shows row
			// 0's data, whichever option was changed.
			optionList.setSelection(0);
			hintView.showOption(adapter.getItemData(0));
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean rc;
		if (listFocused) {
			rc = optionList.dispatchKeyEvent(event);
			// Only an unhandled D-pad right press moves focus right, and only if the selected row
			// can be selected; the press is consumed either way so it does not fall through.
			if (!rc && event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode()) {
				MenuItemData item = optionList.getSelectedItemData();
				if (item.canSelect()) {
					listFocused = false;
					optionList.setState(false);
					hintView.setFocused(true);
				}
				rc = true;
			} 
		} else {
			rc = hintView.dispatchKey(event);
			// An unhandled D-pad left press in the right panel always returns focus to the list.
			if (!rc && event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode()) {
				listFocused = true;
				optionList.setState(true);
				hintView.setFocused(false);
				rc = true;
			}
		}

		return rc;
	}

	public void setOptionValue(MenuOption option, int value) {
		adapter.setOptionValue(option, value);
	}

	public int getOptionValue(MenuOption option) {
		return adapter.getValue(option);
	}

	public int getOptionIndex(MenuOption option) {
		return adapter.getStatus(option);
	}

	/**
	 * Convenience form that builds the menu with mode 0.
	 */
	public void setupMenu(List sourcelist, List sharplist, String currentUrl, DetailInfo mInfo,boolean cycle,
			boolean isCollected,String name) {

		setupMenu(0, sourcelist, sharplist, currentUrl, mInfo,cycle,isCollected,name);

	}
	
	public void setLeftSelection(String labelName){
		MenuOption menuOption = findOptionType(labelName);
		// Unknown labels leave the current selection unchanged.
		if(menuOption != null)optionList.setSelection(menuOption);
	}

	/**
	 * setSourceNameList, setLocalSubtitleNum, setSubtitleNum and setCodeUrl must be called before
	 * this to be reflected in the new items, since their stored values are copied in here.
	 */
	public void setupMenu(int update, List sourcelist, List clarilist, String currentUrl, DetailInfo mInfo,boolean cycle,
			boolean isCollected,String name) {

		this.mode = update;
		this.sourceList = sourcelist;
		this.sharpList = clarilist;
		this.sourceKey = currentUrl;
		this.category = name;

		adapter = new MenuOptionList(optionList, mode, sourcelist, clarilist, currentUrl, mInfo,cycle,isCollected,name);

		MenuItemData item = adapter.getOption(MenuOption.OPTION_COLLECT);
		if (null != item) {
			if (isCollected)// 收藏
				item.setVariant(8);
			else
				// 未收藏
				item.setVariant(4);
		}

		item = adapter.getOption(MenuOption.OPTION_SOURCE);
		if (null != item) {
			((SourceMenu) item).setSources(sourcelist,sourceNameList);

			// Modes 0 and 3 give the source item kind 32, modes 2, 4 and 5 give kind 16, and other
			// modes leave it as the adapter built it.
			switch (update) {
			case 0:
			case 3:
				item.setKind(32);
				break;
			case 2:
			case 4:
			case 5:
				item.setKind(16);
				break;
			}
		}

		item = adapter.getOption(MenuOption.OPTION_SUBTITLE);
		if (null != item) {
			((SubtitleMenu) item).setSubtitleCounts(localSubtitleNum, subtitleNum);
		}

		item = adapter.getOption(MenuOption.OPTION_SHARP);
		if (null != item) {
			((QualityMenu) item).setItems(clarilist);
		}

		item = adapter.getOption(MenuOption.OPTION_QR);
		if (null != item) {
			((QrCodeOption) item).setText(codeUrl);
		}
		
		optionList.setAdapter(adapter);

		// A freshly built menu always starts with focus on the left list.
		listFocused = true;
		optionList.setState(true);
		hintView.setFocused(false);
	}
	
	public void dispatchOptionClick(MenuOption option, int value, boolean closeMenu){
		// The screen value is written to the adapter before the listener is called.
		if (MenuOption.OPTION_SCREEN == option) {
			adapter.setOptionValue(option, value);
		}
		
		if (null != onMenuClick) {
            if (closeMenu) { //点击后关闭菜单
                // For episodes the listener gets the episode id looked up from the value instead
                // of sourceKey; if the episode item is missing, nothing is reported.
                if (MenuOption.OPTION_EPISODE == option) {
                    MenuItemData item = adapter.getOption(option);
                    if (null != item) {
                        onMenuClick.onItemSelected(option, value, closeMenu, ((EpisodeOption) item).getEpisodeId(value));
                    }
                } else
                    onMenuClick.onItemSelected(option, value, closeMenu, sourceKey);
            } else {
                // When the menu stays open, only the screen option is reported; other options
                // change silently.
                if (MenuOption.OPTION_SCREEN == option)//记录画面模式
                    onMenuClick.onItemSelected(option, value, closeMenu, sourceKey);
            }
        }
	}

	public void onOptionSelected(MenuOption option, boolean clicked) {
		// A click on collect or repeat is reported with value 0 and a close request; any other
		// click does nothing here.
		if (clicked && null!=onMenuClick && (MenuOption.OPTION_COLLECT == option || MenuOption.OPTION_REPEAT == option)) {
			onMenuClick.onItemSelected(option, 0, true, sourceKey);
			return;
		}
		if (!clicked) {
			// A highlight change, not a click, refreshes the right panel with the newly
			// highlighted option.
			hintView.showOption(adapter.getItemData(option));
		}
	}

	private Map paramMap = new HashMap();
	@Override
	public void onData(Object o) {
	}

	@Override
	public void onData(Map params) {
		// The adapter fills paramMap, not the passed map, with this view as callback;
		// getVoiceParams passes paramMap itself, so both refer to the same map there.
		if (null != adapter)
			adapter.populateOptions(paramMap, PlayMenuView.this);
	}

	@Override
	public void onData(boolean moveToDirection, Object data) {
		listFocused = true;
		hintView.setFocused(false);
		optionList.setState(true);
		MenuOption opt = (MenuOption) data;
		if (null != onMenuClick && (MenuOption.OPTION_COLLECT == opt || MenuOption.OPTION_REPEAT == opt))
			onMenuClick.onItemSelected(opt, 0, true, sourceKey);
		else
			optionList.setSelection((MenuOption) data);
	}

	/**
	 * Keys come from the last getVoiceParams call; an unknown key does nothing. A found entry
	 * moves focus to the right panel unless its equals check matches this view, then its listener
	 * is called with its data.
	 */
	public void focusByKey(String key) {
		ListenerData ld = (ListenerData) paramMap.get(key);
		if (ld != null) {
			if (!ld.equals(PlayMenuView.this)) {
				listFocused = false;
				optionList.setState(false);
				hintView.setFocused(true);
			}
			ld.listener.onData(true, ld.data);
		}
	}

	public void setSubtitleNum(int localNum, String url) {
		this.subtitleNum = localNum;
	}

	public void setLocalSubtitleNum(int num, String path) {
		this.localSubtitleNum = num;
	}

	public int getSubtitleNum() {
		return subtitleNum;
	}

	public int getLocalSubtitleNum() {
		return localSubtitleNum;
	}

	/**
	 * Stored for the next setupMenu and also pushed into the current QR item if a menu already
	 * exists.
	 */
	public void setCodeUrl(String url) {
		this.codeUrl = url;
		if (null != adapter) {
			MenuItemData item = adapter.getOption(MenuOption.OPTION_QR);
			if (null != item) {
				((QrCodeOption) item).setText(codeUrl);
			}
		}
	}

	public String getLiveSource() {
		return liveSource;
	}

	/**
	 * Only the kids category (cycle kind 32 or 16) and the mv and xiqu categories (repeat variant
	 * 8 or 4) react; the listener is notified even when the item is missing.
	 */
	public void setScreenMode(boolean localMode) {
		MenuItemData item;

		if ("kids".equals(category)) {
			item = adapter.getOption(MenuOption.OPTION_CYCLE);
			if (null != item) {
				if (localMode) {
					item.setKind(32);
				} else
					item.setKind(16);
			}
			adapter.notifyListener(MenuOption.OPTION_CYCLE);
		} else if ("mv".equals(category) || "xiqu".equals(category)) {
			item = adapter.getOption(MenuOption.OPTION_REPEAT);
			if (null != item) {
				if (localMode) {
					item.setVariant(8);
				} else
					item.setVariant(4);
			}
			adapter.notifyListener(MenuOption.OPTION_REPEAT);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Keeps the static instance in step with visibility before the view itself changes.
		if (visibility == VISIBLE)
			instance = PlayMenuView.this;
		else
			instance = null;
		super.setVisibility(visibility);
	}

	/**
	 * Clears paramMap, lets the adapter and then the selected item add their entries, and returns
	 * the keys; later entries with the same key replace earlier ones.
	 */
	public ArrayList getVoiceParams() {
		paramMap.clear();
		onData(paramMap);
		MenuItemData selected = optionList.getSelectedItemData();
		if (selected != null)
			selected.onData(paramMap);
		return new ArrayList<String>(paramMap.keySet());
	}

	public void setSourceNameList(List sourceNameList) {
		this.sourceNameList = sourceNameList;
	}

}

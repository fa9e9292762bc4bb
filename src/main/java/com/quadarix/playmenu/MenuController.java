package com.quadarix.playmenu;

import com.quadarix.baseCtrl.support.DataCallback;

import java.util.Map;

/**
 * Base for side-menu controllers. It maps MenuOption keys to positions and rebinds the matching
 * item view when option data changes.
 */
public abstract class MenuController {
	
	protected SideMenuView manager;
	
	protected MenuController(SideMenuView root) {
		super();
		this.manager = root;
	}
	
	public abstract int indexOf(MenuOption key);
	
	public abstract MenuOption keyAt(int index);
	
	public abstract int getSize();
	
	public MenuController setOptionState(int index, boolean focus, boolean toggle) {
		// An index with no option is ignored. Either way the method returns this so calls can be
		// chained.
		MenuItemData data = getOption(index);
		if(null != data) {
			data.setFocusState(focus, toggle);
			notifyChanged(index);
		}
		return this;
	}
	
	public abstract void populateOptions(Map map, DataCallback callback);
	
	public abstract MenuItemData getOption(MenuOption key);
	
	public abstract MenuItemData getOption(int index);
	
	public abstract MenuOptionItem getItemData(int index);
	
	public abstract MenuOptionItem getItemData(MenuOption key);
	
	public int getStatus(MenuOption key) {
		// Returns the option's variant, or 0 for an unknown key, so 0 cannot tell "missing" from a
		// real variant 0.
		MenuItemData optionItem = getOption(key);
		if(null != optionItem) {
			return optionItem.getVariant();
		}
		return 0;
	}
	
	public MenuController setOptionValue(MenuOption key, int index) {
		MenuItemData data = getOption(key);
		if(null != data) {
			// An unknown key changes nothing and notifies no one.
			data.setSelectedIndex(index);
			notifyListener(key);
		}
		return this;
	}
	
	public int getValue(MenuOption key) {
		// Unlike getStatus, this returns the kind, and likewise 0 when the key is unknown.
		MenuItemData data = getOption(key);
		if(null != data) {
			return data.getKind();
		}
		return 0;
	}
	
	/**
	 * Notify that the child at the given position should be updated.
	 * 
	 * @param index Position of the child to update
	 */
	public void notifyChanged(int index) {
		// A null view means no row exists at that position, so only the data changes.
		MenuItemView view = manager.getItemView(index);
		if(null != view) {
			view.bind(getOption(index));
		}
	}
	
	/**
	 * Notify that the menu-item of the given option should be updated.
	 *  
	 * @param key The KEY of the option item.
	 */
	public void notifyListener(MenuOption key) {
		int location = indexOf(key);
		// -1 from indexOf marks a key this controller does not hold.
		if(-1 == location) {
			return;
		}
		MenuItemView view = manager.getItemView(location);
		if(null != view) {
			view.bind(getOption(key));
		}
	}
}

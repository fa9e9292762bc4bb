/*
 * Describes a favourite add or delete entry that has no sub-list: getCount is 0, mapIndex returns
 * its input and the data callbacks do nothing. Variant 4 or 8 picks the add or delete icon and
 * wording, kind picks which list the wording names, and sub-text and arrow stay empty.
 */
package com.quadarix.playmenu;

import com.dralavan.moa.R;

import java.util.Map;

public class FavoriteOption extends MenuItemData {

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public int mapIndex(int index) {
		return index;
	}

	@Override
	public void onData(Object value) {
	}

	@Override
	public void onData(Map data) {
	}
	
	@Override
	public void onData(boolean variant, Object value) {
	}

	@Override
	public MenuItemData setSelectedIndex(int selected) {
		// Ignores the index and only redraws from the current variant and kind.
		refresh();
		return this;
	}

	@Override
	protected void updateIconRes() {
		iconRes = 0;
		// variant 4: add, 8: delete
		switch (getVariant()) {
		case 4: {
			switch (getFocusState()) {
				case STATE_OPTION_DEFAULT:
					iconRes = R.drawable.add_n;
					break;
				case STATE_OPTION_FOCUSED:
				case STATE_PANEL_DEFAULT:
				case STATE_PANEL_SELECTED:
					iconRes = R.drawable.add_f;
					break;
			}
		}
		break;
		case 8: {
			switch (getFocusState()) {
				case STATE_OPTION_DEFAULT:
					iconRes = R.drawable.delete_n;
					break;
				case STATE_OPTION_FOCUSED:
				case STATE_PANEL_DEFAULT:
				case STATE_PANEL_SELECTED:
					iconRes = R.drawable.delete_f;
					break;
			}
		}
		break;
		}
	}

	@Override
	protected void updateTextValues() {
		text = null;
		// Any variant other than 4 or 8, or a kind outside 16, 32, 48, 64 and 80, leaves text
		// null; for example variant 8 with kind 64 gives the delete-from-children's-songs wording.
		switch(getVariant()) {
		case 4: {
			switch(getKind()) {
			case 16:
				text = "添加到我的频道";
				break;
			case 32:
				text = "즐겨찾기에 추가";
				break;
			case 48:
				text = "즐겨찾기에 추가";
				break;
			case 64:
				text = "添加到儿歌收藏";
				break;
			case 80:
				text = "즐겨찾기에 추가";
				break;
			}
		}break;
		case 8: {
			switch(getKind()) {
			case 16:
				text = "从我的频道删除";
				break;
			case 32:
				text = "从我的收藏删除";
				break;
			case 48:
				text = "从我的收藏删除";
				break;
			case 64:
				text = "从儿歌收藏删除";
				break;
			case 80:
				text = "从我的收藏删除";
				break;
			}
		}break;
		}
	}

	@Override
	protected void updateSubText() {
		subText = null;
	}

	@Override
	protected void resetExtra() {
		extraIconRes = 0;
	}

	@Override
	protected void updateArrow() {
		moreIconRes = 0;
	}
}

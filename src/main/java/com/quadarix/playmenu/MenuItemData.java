/*
 * Base model for one side-menu row: public fields hold the icon, texts, colors and arrow that
 * MenuItemView.bind copies into views. Any change to kind, variant or focus state calls refresh,
 * which recomputes every field in a fixed order, with subclasses supplying the icon, main text,
 * subtext and extra icon. refresh also runs from this constructor, before subclass field
 * initializers, so overrides must cope with kind 0 and unset fields.
 */
package com.quadarix.playmenu;

import com.quadarix.baseCtrl.support.DataCallback;
import com.dralavan.moa.R;

public abstract class MenuItemData implements DataCallback
{
	protected static final int STATE_OPTION_DEFAULT = 0;
	
	protected static final int STATE_OPTION_FOCUSED = 1;
	
	protected static final int STATE_PANEL_DEFAULT = 2;
	
	protected static final int STATE_PANEL_SELECTED = 3;
	
	public int iconRes;
	
	public String text;
	
	public int textColor;
	
	public String subText;
	
	public int subTextColor;
	
	public int extraIconRes;
	
	public int moreIconRes;
	
	private int kind;
	
	private int variant;
	
	private int focusState;
	
	protected MenuItemData()
	{
		refresh();
	}
	
	protected abstract void resetExtra();
	
	/**
	 * The arrow shows only when there are at least two entries; its image follows the focus state.
	 */
	protected void updateArrow()
	{
		if (!hasMultipleItems())
		{
			moreIconRes = 0;
		}
		else
		{
			switch (getFocusState())
			{
				case STATE_OPTION_DEFAULT:
					moreIconRes = R.drawable.arrow_n;
					break;
				case STATE_OPTION_FOCUSED:
				case STATE_PANEL_DEFAULT:
				case STATE_PANEL_SELECTED:
					moreIconRes = R.drawable.arrow_f;
					break;
			}
		}
	}
	
	protected void updateTextColor()
	{
		switch (getFocusState())
		{
			case STATE_OPTION_DEFAULT:
				textColor = 0x80efefef;
				break;
			case STATE_OPTION_FOCUSED:
			case STATE_PANEL_DEFAULT:
			case STATE_PANEL_SELECTED:
				textColor = 0xffefefef;
				break;
		}
	}
	
	protected void updateSubTextColor()
	{
		switch (getFocusState())
		{
			case STATE_OPTION_DEFAULT:
				subTextColor = 0x80efefef;
				break;
			case STATE_OPTION_FOCUSED:
			case STATE_PANEL_SELECTED:
				subTextColor = 0xffefefef;
				break;
			// Panel-default is the only state where the subtext color differs from the main text
			// color.
			case STATE_PANEL_DEFAULT:
				subTextColor = 0xb34dc2f8;
				break;
		}
	}
	
	protected abstract void updateIconRes();
	
	protected abstract void updateSubText();
	
	protected abstract void updateTextValues();
	
	/**
	 * Maps the two flags to four states: neither gives OPTION_DEFAULT, textOnly alone gives
	 * OPTION_FOCUSED, showSelected alone gives PANEL_DEFAULT, and both give PANEL_SELECTED.
	 */
	public final MenuItemData setFocusState(boolean textOnly, boolean showSelected)
	{
		if (showSelected)
		{
			if (textOnly)
			{
				focusState = STATE_PANEL_SELECTED;
			}
			else
			{
				focusState = STATE_PANEL_DEFAULT;
			}
		}
		else
		{
			if (textOnly)
			{
				focusState = STATE_OPTION_FOCUSED;
			}
			else
			{
				focusState = STATE_OPTION_DEFAULT;
			}
		}
		refresh();
		return this;
	}
	
	public final MenuItemData setKind(int kind)
	{
		this.kind = kind;
		refresh();
		return this;
	}
	
	public final MenuItemData setVariant(int variant)
	{
		this.variant = variant;
		refresh();
		return this;
	}
	
	public abstract int getCount();
	
	public int getIndex()
	{
		return -1;
	}
	
	public int mapIndex(int arrayIndex)
	{
		return arrayIndex;
	}
	
	public boolean hasMultipleItems()
	{
		return 1 < getCount();
	}
	
	public boolean canSelect()
	{
		return hasMultipleItems();
	}
	
	public abstract MenuItemData setSelectedIndex(int index);
	
	protected final int getFocusState()
	{
		return focusState;
	}
	
	protected final int getVariant()
	{
		return variant;
	}
	
	protected final int getKind()
	{
		return kind;
	}
	
	/**
	 * Every setter ends here, so the display fields always match the latest kind, variant, focus
	 * state and count.
	 */
	protected void refresh()
	{
		updateIconRes();
		updateTextValues();
		updateTextColor();
		updateSubText();
		updateSubTextColor();
		resetExtra();
		updateArrow();
	}
}

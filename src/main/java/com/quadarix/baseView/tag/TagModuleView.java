/*
 * Holds one row of tags, placing a TagItem or CollectTagItem at each TagInfo's absolute position
 * and tracking the focused tag by index. Left and right moves follow the neighbor indices stored
 * in each TagInfo. Entry from another row goes through handleKey, which picks the tag nearest the
 * previous row's focused rectangle. The focused tag's text goes to the TagKeyListener after moves
 * within the row, on DPAD_CENTER, and when the row gains focus. setItemData must run before the
 * key and focus methods.
 */
package com.quadarix.baseView.tag;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.quadarix.baseView.tag.focus.FocusItem;
import com.quadarix.baseView.tag.focus.FocusMarker;
import com.quadarix.baseView.tag.focus.FocusableView;
import com.quadarix.baseView.tag.focus.MenuType;
import com.quadarix.baseView.tag.focus.Position;
import com.quadarix.baseView.tag.layout.FlashLayout;

import java.util.HashMap;
import java.util.Map;

public class TagModuleView extends FlashLayout implements FocusItem{

    /**
     * Keyed by the tag's index within the row, matching the keys of itemInfos.
     */
    protected Map itemViews; // 存储内部各个View
    protected Map itemInfos;
    /**
     * Index of the focused tag in this row, or -1 when the nearest-tag search found none.
     */
    protected int focusIndex;
    protected Position moduleInfo;
    private FocusableView focusView;
    private MenuType moduleId;
    private TagKeyListener keyListener;
    private boolean editMode;

    public TagModuleView(Context context) {
        super(context);
        focusIndex = -1;
        initPadding();
    }

    private double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    /**
     * Returns the stored neighbor for an arrow key, or -1 when no TagInfo is at focusIndex or the
     * key is not an arrow. Up and down are always -1, so vertical keys fall back to MyTagView.
     */
    private int neighborIndex(int direction) {
        int i = -1;
        TagInfo p = (TagInfo)itemInfos.get(focusIndex);
        if (p != null) {
            switch(direction) {
                case KeyEvent.KEYCODE_DPAD_DOWN: i = p.down; break;
                case KeyEvent.KEYCODE_DPAD_LEFT: i = p.left; break;
                case KeyEvent.KEYCODE_DPAD_RIGHT: i = p.right; break;
                case KeyEvent.KEYCODE_DPAD_UP: i = p.up; break;
                default: i = -1; break;
            }
        }
        return i;
    }

    private void initPadding() {
        // Overrides the -1 set in the constructor, so a new row starts on its first tag.
        focusIndex = 0;
    }

    private void updateFocus(int oldIndex, int newIndex) {
        // 计算出newIndexView和oldIndexView
        FocusableView newView, oldView;
        // Nothing changes without a target view. Otherwise the old tag, if any, is unfocused
        // before the new one is focused.
        if (-1 == newIndex) return ;
        if (itemViews.get(newIndex) == null) {
            return;
        }
        TagInfo p = (TagInfo)itemInfos.get(newIndex);

        if (-1 != oldIndex) {
            oldView = (FocusableView)itemViews.get(oldIndex);
            oldView.setMFocus(false);
        }
        newView = (FocusableView)itemViews.get(newIndex);
        newView.setMFocus(true);
    }

    /**
     * @param direction TRUE表示下，FALSE表示上
     */
    private void moveFocusNearest(boolean direction, Rect itemRect) {
        int oldIndex = this.focusIndex;
        int newIndex = -1;
        // Strict < keeps the first minimum found, so ties go to the lowest index moving down and
        // the highest moving up. With no tags newIndex stays -1 and updateFocus does nothing.
        double dist = Integer.MAX_VALUE;

        if (direction) {
            for (int i = 0; i < itemInfos.size(); i++) {
                TagInfo p = (TagInfo)itemInfos.get(i);

                // Moving down measures from the previous tag's bottom-center to each tag's
                // top-center. Example, ignoring moduleInfo: previous tag at x 125, width 116,
                // bottom 40; candidates at top 52 with centers 58 and 183 give about 125.6 and 12,
                // so index 1 wins.
                double d = distance(itemRect.left + itemRect.width() / 2.0, itemRect.bottom,
                        moduleInfo.posX + p.x + p.width / 2.0, moduleInfo.posY + p.y);
                if (d < dist) {
                    dist = d;
                    newIndex = i;
                }

            }
        } else {
            for (int i = itemInfos.size() - 1; -1 < i; i--) {
                TagInfo p = (TagInfo)itemInfos.get(i);

                // Moving up measures from the previous tag's top-center to each tag's
                // bottom-center.
                double d = distance(itemRect.left + itemRect.width() / 2.0, itemRect.top,
                        moduleInfo.posX + p.x + p.width / 2.0, moduleInfo.posY + p.y + p.height);
                if (d < dist) {
                    dist = d;
                    newIndex = i;
                }
            }
        }
        this.focusIndex = newIndex;
        updateFocus(oldIndex, newIndex);
    }

    private boolean handleEnterKey(KeyEvent event) {
        // Sends the focused tag's text; both branches make the same call. Without a listener, or
        // with no tag at focusIndex (an empty row), the key is unhandled.
        if (keyListener != null && itemInfos.get(focusIndex) != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                return keyListener.onTagKey(event, ((TagInfo)itemInfos.get(focusIndex)).text);
            } else {
                return keyListener.onTagKey(event, ((TagInfo)itemInfos.get(focusIndex)).text);
            }
        } else {
            return false;
        }
    }

	public void setData(Object object) {
		
	}

	public void setItemData(Map infos, boolean editMode) {
        // Each call replaces the tag views and the view map, and resets moduleInfo.
        removeAllViews();
        this.itemViews = new HashMap();
        this.moduleInfo = new Position();
        itemInfos = infos;
        // Only keys 0 to size - 1 are read, matching layoutTags' contiguous indices; editMode
        // picks CollectTagItem, which setIsEditMode later requires.
        for (int i = 0; i < infos.size(); i++) {
        	if (infos.containsKey(i)) {
        		TagInfo p = (TagInfo)infos.get(i);
        		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(p.width, p.height, p.x, p.y);
        		if (editMode) {
	        		CollectTagItem tagItem = new CollectTagItem(getContext());
	                tagItem.setData(p.text);
	                tagItem.setLayoutParams(params);
	                addView(tagItem);
	                itemViews.put(i, tagItem);
        		} else {
        			TagItem tagItem = new TagItem(getContext());
	                tagItem.setData(p.text);
	                tagItem.setLayoutParams(params);
	                addView(tagItem);
	                itemViews.put(i, tagItem);
        		}
        	}
        }
    }

	public void setOnKeyEventListener(TagKeyListener listener) {
        keyListener = listener;
    }

	public void setPosition(int position) {
		
	}

	@Override
	public boolean handleKey(KeyEvent event, Rect rect) {
		// rect is read only for UP and DOWN, where it is the zone of the tag being left. RIGHT,
		// which MyTagView sends with a null rect, lands on index 0 without unfocusing any other
		// tag.
		int keyCode = KeyCodeNormalizer.normalizeKeyCode(event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                moveFocusNearest(false, rect);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                moveFocusNearest(true, rect);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                this.focusIndex = 0;
                updateFocus(-1, focusIndex);
                break;
            default:
                return false;
        }
        return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

	    // Uses the raw key code, so ENTER, unlike DPAD_CENTER, is not handled here.
	    if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
	    switch (event.getKeyCode()) {
	        case KeyEvent.KEYCODE_DPAD_LEFT:
	        case KeyEvent.KEYCODE_DPAD_UP:
	        case KeyEvent.KEYCODE_DPAD_RIGHT:
	        case KeyEvent.KEYCODE_DPAD_DOWN:
	            int i = neighborIndex(event.getKeyCode());
	            // A neighbor is accepted only below itemViews.size(); e.g. with 6 tags, RIGHT from
	            // index 5 gives 6 and is rejected.
	            if (-1 != i && i < itemViews.size()) {
	                int oldIndex = this.focusIndex;
	                this.focusIndex = i;
	                updateFocus(oldIndex, focusIndex);
	                // Each move within the row also reports the newly focused tag to the listener;
	                // the listener's return value is ignored.
	                handleEnterKey(event);
	                return true;
	            } else if (-1 != focusIndex && focusIndex < itemViews.size()) {
	            	// At a row edge with valid focus, UP, DOWN and LEFT return false so MyTagView
	            	// can change rows or let focus leave. RIGHT is consumed so focus stays on the
	            	// last tag.
	            	if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN 
	        			|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP 
	        			|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
	            		return false;
	            	} else {
	            		return true;
	            	}
	            } else {
	                return false;
	            }
	        case KeyEvent.KEYCODE_DPAD_CENTER:
	            return handleEnterKey(event);
	    }
	    return false;
	}

	/**
     * 得到当前焦点的位置
     */
    public int getFocusIndex(){
        return this.focusIndex;
    }

    /**
     * 得到模块ID
     */
    public MenuType getModuleID(){
        return this.moduleId;
    }

    /**
     * 设置模块ID
     */
    public void setModuleID(MenuType moduleID){
        this.moduleId = moduleID;
    }

    public void setContentHandler(FocusMarker dir) {

    }

	public void setFocusIndex(int index) {
		this.focusIndex = index;
	}

	public void setFocusView(FocusableView view) {
		this.focusView = view;
	}
	
	@Override
	public Rect getItemZone() {
		Rect r = new Rect();
        // Returns an empty Rect when no TagInfo exists at focusIndex, such as after focusIndex
        // became -1.
        TagInfo p = (TagInfo)itemInfos.get(focusIndex);
        if (p != null) {
            r.left = moduleInfo.posX + p.x;
            r.top = moduleInfo.posY + p.y;
            r.right = moduleInfo.posX + p.x + p.width;
            r.bottom = moduleInfo.posY + p.y + p.height;
        }
        return r;
	}

	public void setModuleInfo(Position position) {
		moduleInfo = position;
	}
	
	public void setIsEditMode(boolean editMode) {
		this.editMode = editMode;
		// Casts every tag to CollectTagItem, so the row must have been built by setItemData with
		// editMode true.
		for (int i = 0; i < itemViews.size(); i++) {
        	if (itemViews.containsKey(i)) {
        		CollectTagItem tagItem = (CollectTagItem) itemViews.get(i);
            	tagItem.setIsEditMode(editMode);
        	}
		}
	}
	
	@Override
	public void setMFocus(boolean focus) {
		if (-1 != focusIndex && focusIndex < itemViews.size()) {
			if (focus) {
                updateFocus(-1, focusIndex);
            }
			FocusableView view = (FocusableView) itemViews.get(focusIndex);
			view.setMFocus(focus);
        }
		if (focus) {
			// Gaining focus reports the focused tag to the listener through a synthetic DPAD_RIGHT
			// down event (action 0 is ACTION_DOWN).
			handleEnterKey(new KeyEvent(0, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
	}

}

/*
 * Lays out a list of tag strings into at most seven rows within a maximum row width, builds one
 * TagModuleView per row, and routes D-pad keys between rows. setTags drives the flow: layoutTags
 * computes a TagInfo for each tag, addRowViews creates the row views plus the shared highlight
 * view, fillKeyList records the navigable row keys, and the row at currentKey becomes focusedItem.
 * A key goes first to the focused row, which moves within itself. UP and DOWN that the row
 * declines move to the adjacent row, which then picks the tag nearest the one just left.
 */
package com.quadarix.baseView.tag;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadarix.baseView.tag.focus.FocusItem;
import com.quadarix.baseView.tag.focus.FocusableView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTagView extends RelativeLayout{

    /**
     * Row index to a Map of in-row index to TagInfo, filled by layoutTags with contiguous keys
     * from 0.
     */
    private Map rows;
    private Map itemViews; // 列表内视图
    private int rowCount; // 列表行数

    /**
     * x of the next tag in the row being laid out; createTagInfo reads it.
     */
    private int cursorX = 0;
    private FocusableView focusView;
    /**
     * Row key of the focused row; starts at 0 and keeps its value across setTags calls.
     */
    private Integer currentKey;
    /**
     * Holds 0 to n - 1, one entry per row, or just 0 in single-line mode; row moves step through
     * it in order.
     */
    private List tagKeys; // 可键控的视图列表

    private boolean editMode;
    private boolean singleLine;
    private ArrayList tagList;
    private int singleLineSize;
    private boolean lockFocus; //锁住焦点，不让其因为键盘事件导致失去焦点
    		
    public MyTagView(Context context) {
        super(context);
        tagKeys = new ArrayList();
        itemViews = new HashMap();
        rows = new HashMap();
        focusView = new FocusHighlightView(getContext());
        editMode = false;
        singleLine = false;
        lockFocus = false;
        init();
    }
    public MyTagView(Context context, AttributeSet attrs){
    	super(context, attrs);
    	tagKeys = new ArrayList();
        itemViews = new HashMap();
        rows = new HashMap();
        focusView = new FocusHighlightView(getContext());
        editMode = false;
        singleLine = false;
        lockFocus = false;
        init();
    }
    public MyTagView(Context context, AttributeSet attrs, int defStyle){
    	super(context, attrs, defStyle);
    	tagKeys = new ArrayList();
        itemViews = new HashMap();
        rows = new HashMap();
        focusView = new FocusHighlightView(getContext());
        editMode = false;
        singleLine = false;
        lockFocus = false;
        init();
    }

    // Tag基本尺寸参数
    private int maxRowWidth = 800; // 行最大宽度
    private int maxTagWidth = 180; // Tag最大宽度
    private int minTagWidth = 104; // Tag最小宽度
    private int tagHeight = 40;
    private int itemGap = 9; // 横向间隔
    private int rowGap = 12; // 纵向间隔
    private int itemPaddingLeft = 12;
    private int textPaddingLeft = 9;
    private int textPaddingRight = 9;

    private int focusPosition;
    private FocusItem focusedItem;


    public void setTagParams(int maxRowWidth){
    	this.maxRowWidth = maxRowWidth; 
    }
    
    public void setTagSizes(int maxRowWidth, int maxTagWidth, int minTagWidth, int tagHeight, int itemGap, int rowGap){
    	this.maxRowWidth = maxRowWidth; // 行最大宽度
        this.maxTagWidth = maxTagWidth; // Tag最大宽度
        this.minTagWidth = minTagWidth; // Tag最小宽度
        this.tagHeight = tagHeight;
        this.itemGap = itemGap; // 横向间隔
        this.rowGap = rowGap; // 纵向间隔
    }
    
    private void init() {
        currentKey = 0;
    }

    private TagInfo createTagInfo(String text, int index, int row, int width){
        TagInfo output = new TagInfo();
        // Up and down are -1, so vertical keys are never handled inside a row. Left and right may
        // be -1 or one past the last tag; TagModuleView range-checks them.
        output.down = -1;

        output.height = tagHeight;
        output.index = index;
        output.left = index - 1;
        output.right = index + 1;
        output.up = -1;
        output.width = width;

        // x comes from cursorX and y from the row number; e.g. with height 40 and gap 12, row 2
        // starts at y 104.
        output.x = cursorX;
        output.y = (tagHeight + rowGap) * row;
        output.text = text;

        return output;
    }

    /**
     * 填充可键控的列表
     */
    private void fillKeyList(int size) {
    	if (singleLine) size = 1;
        tagKeys.clear();
        for (int i = 0; i< size; i++) {
            tagKeys.add(i);
        }
    }

    /**
     * 添加Tag
     */
    private void addRowViews(TagKeyListener keyListener, boolean editMode) {
    	if (singleLine) {
    		rowCount = 1;
    	} else {
    		rowCount = rows.size();
    	}
        for (int i = 0; i< rowCount; i++) {
        	if (i >= 7) break;
            if (rows.containsKey(i)) {
                Map row = (Map)rows.get(i);
                TagModuleView tagModule = new TagModuleView(getContext());
                tagModule.setItemData(row, editMode);
                tagModule.setFocusView(focusView);
                tagModule.setOnKeyEventListener(keyListener);
                itemViews.put(i, tagModule);
                addView(tagModule);
            }
        }
        LayoutParams params = new LayoutParams(0, 0);
        focusView.setMLayoutParams(params);
        addView((View) focusView);
    }

    /**
     * 生成多行排列数据
     */
    private void layoutTags(ArrayList tags, int fontSize) {
        // Tags are placed left to right, and a tag that would reach maxRowWidth starts a new row.
        // The tag that would open an eighth row ends the layout, dropping it and every tag after
        // it.
        rows.clear();
        cursorX = 0;
        int rowWidth = 0;
        int curItem = 0;
        int curRow = 0;

        Map map = new HashMap();
        TagInfo tiOut;
        for (int i = 0; i < tags.size(); i++) {
            //根据文字来计算长度
            int w =  CommonUtil.measureTextWidth((String)tags.get(i), fontSize) + textPaddingLeft + textPaddingRight;
            // Width is text width plus both text paddings, clamped to minTagWidth..maxTagWidth,
            // then plus itemPaddingLeft; e.g. text 50 wide gives 68, clamped to 104, stored as
            // 116.
            if (w > maxTagWidth) w = maxTagWidth;
            else if (w < minTagWidth) w = minTagWidth;
            w = itemPaddingLeft + w; // 加上内边距

            if (rowWidth + w >= maxRowWidth) { //超出最大宽度，移到下一行
            	rows.put(curRow, map);
            	
            	map = new HashMap();
                curRow++;
                // The rows already stored stay; the tag that overflowed the seventh row is not
                // added anywhere.
                if (curRow >= 7) break;
                curItem = 0;
                cursorX = 0;
                rowWidth = w;

                tiOut = new TagInfo();
                tiOut = createTagInfo((String)tags.get(i), curItem, curRow, w);
                map.put(0, tiOut);

                curItem = 1;

            } else { // 小于最大宽度时
            	
            	tiOut = createTagInfo((String)tags.get(i), curItem++, curRow, w);
                map.put(curItem - 1, tiOut);
                rowWidth += w;
            }

            // The final row is stored after the last tag, because otherwise a row is stored only
            // when the next row starts.
            if (i == tags.size() - 1) {
            	rows.put(curRow, map);
            }
            // The next x is the row's right edge plus itemGap. With default sizes and 116-wide
            // tags, tags sit at 0, 125, ..., 625, and the seventh wraps (750 + 116 >= 800), so
            // each row holds six.
            cursorX = rowWidth + itemGap;
            rowWidth = cursorX;

        }
    }

    /**
     * 上键处理
     */
    private boolean moveUp(KeyEvent event){
        // Stepping the tagKeys index by one moves to the adjacent row. From the first row it
        // returns false so the caller can pass the key on.
        int b = tagKeys.indexOf(currentKey);
        b--;
        if (b < 0) {
            return false;
        } else {
        	currentKey = (Integer) tagKeys.get(b);
            focusedItem.setMFocus(false);
            // The rectangle of the tag being left is taken before switching rows so that the new
            // row can pick its nearest tag.
            Rect r = focusedItem.getItemZone();
            focusedItem = (FocusItem) itemViews.get(currentKey);
            focusedItem.handleKey(event, r);
            focusedItem.setMFocus(true);
            return true;
        }
    }

    /**
     * 下键处理
     */
    private boolean moveDown(KeyEvent event){
        int b = tagKeys.indexOf(currentKey);
        b++;
        // b is 0 only when currentKey is missing from tagKeys; that case and the last row return
        // false.
        if (b <= 0 || tagKeys.size() <= b) {
            return false;
        } else {
        	currentKey = (Integer) tagKeys.get(b);
            focusedItem.setMFocus(false);
            Rect r = focusedItem.getItemZone();
            focusedItem = (FocusItem) itemViews.get(currentKey);
            focusedItem.handleKey(event, r);
            focusedItem.setMFocus(true);
            return true;
        }
    }

    /**
     * 生成单行tag数据
     */
    private ArrayList getSingleLineTagList() {
    	// Takes row 0 without its last tag and appends an ellipsis entry; e.g. a first row of 6
    	// tags gives 5 tags plus the ellipsis, and singleLineSize 6.
    	if (rows == null) return null;
    	if (rows.containsKey(0)) {
    		ArrayList output = new ArrayList();
    		Map line = (Map) rows.get(0);
    		for (int i = 0; i < line.size() - 1; i++) {
    			if (line.containsKey(i)) {
    				output.add(((TagInfo)line.get(i)).text);
    			}
    		}
    		output.add("•••");
    		singleLineSize = output.size();
    		return output;
        }
        return null;
    }

    /**
     * 查询某个标签的索引
     */
    public int indexOfTag(String text) {
    	// Returns the 1-based position of text in tagList, or 0 when the text is absent or no list
    	// is set, and stores it as focusPosition.
    	int output = 0;
    	if (tagList != null && tagList.contains(text)) {
    		output = tagList.indexOf(text) + 1;
    	}
    	this.focusPosition = output;
        return output;
    }

    /**
     * 设置数据
     * @param singleLine 是否固定一行显示
     */
    public void setTags(ArrayList list, int fontSize, boolean singleLine, boolean editMode, boolean lockFocus, TagKeyListener keyListener) {
    	this.tagList = list;
    	this.singleLine = singleLine;
    	this.lockFocus = lockFocus;
    	removeAllViews();
    	layoutTags(list, fontSize); // 计算布局排版
    	// If the first layout spilled into more rows, it is redone with the shortened single-line
    	// list.
    	if (singleLine && rows.size() > 1) {
    		layoutTags(this.getSingleLineTagList(), fontSize);
    	}
        itemViews.clear();
        addRowViews(keyListener, editMode); // 添加 行 视图
        fillKeyList(rows.size()); // 填充可键控 行 列表
        // Null when no row exists at currentKey, e.g. for an empty list; dispatchKeyEvent handles
        // that case.
        this.focusedItem = (FocusItem) itemViews.get(currentKey);
        ViewScaler dh = ViewScaler.getInstance(this.getContext());
        dh.scaleView(this);
    }
    
    /**
     * 使用默认参数设置数据
     */
    public void setTagList(ArrayList list, TagKeyListener keyListener) {
    	setTags(list, 26, false, true, false, keyListener);
    }
    
    /**
     * Tag的键控
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The focused row handles moves within itself and DPAD_CENTER first; only the keys it
        // declines reach the row-level handling below.
        if (focusedItem != null && focusedItem.dispatchKeyEvent(event)) {
            return true;
        } else {
            if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
            int keyCode = KeyCodeNormalizer.normalizeKeyCode(event);
            switch (keyCode) {
                // LEFT that the row declines, as at its first tag, unfocuses the row and returns
                // false so focus can leave, unless lockFocus holds it.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!lockFocus && focusedItem != null) {
                        focusedItem.setMFocus(false);
                    }
                    break;
                // RIGHT that the row declines keeps the current row focused. With no focused row
                // yet, the row at currentKey is focused and handleKey moves it to its first tag.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (focusedItem != null) {
                        focusedItem.setMFocus(true);
                    } else {
                        this.focusedItem = (FocusItem) this.itemViews.get(this.currentKey);
                        if (focusedItem == null) {
                            return false;
                        } else {
                            focusedItem.setMFocus(true);
                            focusedItem.handleKey(event, null);
                            return true;
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (moveDown(event)) {return true;}
                    else break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (moveUp(event)) {return true;}
                    else break;
            }
            return false;
        }
    }


    // 获取焦点所在的标签索引
	public int getFocusPosition(){
        return this.focusPosition;
    }

    // 获取单行Tag的总数量
    public int getSingleTotalSize() {
    	return this.singleLineSize;
    }
    
    /**
     * Sums the tag counts of rows 0 to rows.size() - 1; e.g. rows of 6 and 2 tags give 8.
     */
    public int getTotalNum() {
    	int totalNum = 0;
    	for (int i = 0; i < rows.size(); i++) {
    		Map row = (Map)rows.get(i);
    		totalNum += row.size();
    	}
    	return totalNum;
    }
    
    /**
     * position is zero-based over all tags in row order. With rows of 6 and 2, position 7 passes
     * row 0 (count 6); in row 1 the count is 8 and the index is 2 - (8 - 7) = 1. Positions past
     * the end change nothing.
     */
    public void setFocusPosition(int position){
    	if (position < 0) {
    		return;
    	}
    	int count =0;
    	for (int i = 0; i < rows.size(); i++) {
    		Map row = (Map)rows.get(i);
    		count += row.size();
    		if (position >= count) {    			
    			continue;
    		} else {
    			// The current focusedItem is unfocused first, so at least one row must exist.
    			int index = row.size() - (count - position);
    			//当前焦点失去焦点
    			this.focusedItem.setMFocus(false);
    			//获取新的焦点
    			this.currentKey = (Integer)this.tagKeys.get(i);
    			//获取新的焦点
    			this.focusedItem = (FocusItem) this.itemViews.get(this.currentKey);
    			
    			// Only the row's focus index is stored here; the highlight follows on the next
    			// setMFocus(true).
    			TagModuleView focusTagModuleView = (TagModuleView) this.focusedItem;
    			focusTagModuleView.setFocusIndex(index);
    			
    			break;
    		}
    	}
    }
    
	/**
	 * Passes the zero-based index of tagString, unlike the 1-based value from indexOfTag; unknown
	 * strings change nothing.
	 */
	public void setFocusPosition(String tagString) {
		if (this.tagList != null && this.tagList.contains(tagString)){
			this.setFocusPosition(tagList.indexOf(tagString));
		}
	}

    public void setFocusView(FocusableView view) {
        this.focusView = view;
    }

	/**
	 * Each row casts its tags to CollectTagItem, so this needs rows built with edit mode on.
	 */
	public void setIsEditMode(boolean editMode) {
		this.editMode = editMode;
		for (int i=0 ; i<tagKeys.size() ; i++) {
			if (tagKeys.contains(i)) {
				int key = (Integer)tagKeys.get(i);
				TagModuleView tagModuleView = (TagModuleView) itemViews.get(key);
				tagModuleView.setIsEditMode(editMode);
			}
		}
	}

	/**
	 * Forwards to the focused row, which also reports its focused tag to the listener when focus
	 * is true.
	 */
	public void setMFocus(boolean focus) {
		if (this.focusedItem != null) {
			this.focusedItem.setMFocus(focus);
		}
	}

}

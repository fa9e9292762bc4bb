/*
 * Shows one tag in an editable tag row: a scrolling title over a background view, plus an edit
 * flag that is visible only in edit mode. The focused and editMode fields hold the last values
 * given to setMFocus and setIsEditMode. Each of those two methods therefore picks the title color
 * and background alpha from both states together.
 */
package com.quadarix.baseView.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.baseView.tag.layout.FlashLayout;
import com.quadarix.helper.CommonUtil;
import com.dralavan.moa.R;

public class CollectTagItem extends FlashLayout {
	private ScrollingTextView titleView; // 标题文本
    private View backgroundView; // 背景
    private boolean focused;
    private boolean editMode;
    private ImageView editFlag;

    public CollectTagItem(Context context) {
        super(context);
        initPadding();
    }

    private void initPadding() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_collecttagitem, this, true);
        titleView = (ScrollingTextView) findViewById(R.id.tagItem_title);
        backgroundView = findViewById(R.id.tagItem_bg);
        editFlag = (ImageView) findViewById(R.id.tagItem_editflag);
        // Raises the edit flag above the other inflated children so the background and title
        // cannot cover it.
        editFlag.bringToFront();
    }

    public void setData(String text) {
        titleView.setText(text);
    }
    
    public void setIsEditMode(boolean editMode) {
    	this.editMode = editMode;
    	// A focused item gets the full-alpha title and background alpha 1 in either mode. An
    	// unfocused item is dimmed more in edit mode (lower title alpha and background alpha 0.6)
    	// than outside it.
    	if (editMode) {
    		editFlag.setVisibility(View.VISIBLE);
    		if (!this.focused) {
                titleView.setTextColor(0x4DEFEFEF);
                CommonUtil.setViewAlpha(backgroundView, 0.6f);
            } else {
                titleView.setTextColor(0xffefefef);
                CommonUtil.setViewAlpha(backgroundView, 1);
            }
    	} else {
    		editFlag.setVisibility(View.INVISIBLE);
    		if (!this.focused) {
                titleView.setTextColor(0x80EFEFEF);
                CommonUtil.setViewAlpha(backgroundView, 1);
            } else {
                titleView.setTextColor(0xffefefef);
                CommonUtil.setViewAlpha(backgroundView, 1);
            }
    	}
    }

    @Override
    public void setMFocus(boolean focus) {
    	this.focused = focus;
        if (focus) {
            // Gaining focus swaps in the selected nine-patch and resets background alpha to 1,
            // undoing the 0.6 that edit mode gives unfocused items.
            Drawable drawable = CommonUtil.loadNinePatchDrawable(getContext(), R.drawable.common_tag_bg_selected);
            backgroundView.setBackgroundDrawable(drawable);
            CommonUtil.setViewAlpha(backgroundView, 1);
            titleView.setTextColor(0xffefefef);
            titleView.setFocus(focus);
        } else {
            Drawable drawable = CommonUtil.loadNinePatchDrawable(getContext(), R.drawable.common_tag_bg);
            backgroundView.setBackgroundDrawable(drawable);
            titleView.setTextColor(0x80EFEFEF);
            titleView.setFocus(focus);
            // In edit mode the dimmer title color overrides the one set just above, matching what
            // setIsEditMode gives an unfocused item.
            if (editMode) {
                titleView.setTextColor(0x4DEFEFEF);
            	CommonUtil.setViewAlpha(backgroundView, 0.6f);
            }
        }
    }
}

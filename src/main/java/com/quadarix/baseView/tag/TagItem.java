/*
 * Shows one tag in a non-editable row: a title inflated over a background view. On each focus
 * change it swaps the background nine-patch and the title color. TagModuleView builds these when a
 * row is created without edit mode.
 */
package com.quadarix.baseView.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.baseView.tag.layout.FlashLayout;
import com.quadarix.helper.CommonUtil;
import com.dralavan.moa.R;

public class TagItem extends FlashLayout {

    private ScrollingTextView titleView; // 标题文本
    private View backgroundView; // 背景

    public TagItem(Context context) {
        super(context);
        initPadding();
    }

    private void initPadding() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tagitem, this, true);
        titleView = (ScrollingTextView) findViewById(R.id.tagItem_title);
        backgroundView = findViewById(R.id.tagItem_bg);
    }

    public void setData(String text) {
        titleView.setText(text);
    }

    @Override
    public void setMFocus(boolean focus) {
        // Focused uses the selected nine-patch and a full-alpha title; unfocused uses the plain
        // nine-patch and a lower-alpha title. Unlike CollectTagItem, background alpha is never
        // changed here.
        if (focus) {
            Drawable drawable = CommonUtil.loadNinePatchDrawable(getContext(), R.drawable.common_tag_bg_selected);
            backgroundView.setBackgroundDrawable(drawable);
            titleView.setTextColor(0xffefefef);
            titleView.setFocus(focus);
        } else {
            Drawable drawable = CommonUtil.loadNinePatchDrawable(getContext(), R.drawable.common_tag_bg);
            backgroundView.setBackgroundDrawable(drawable);
            titleView.setTextColor(0x80EFEFEF);
            titleView.setFocus(focus);
        }
    }
}

/*
 * Renders one list row from a Banner: an inflated title, an icon that only the row named "search"
 * shows, and a background image. setData must come before setFocusState, because setFocusState
 * reads data.name.
 */
package com.quadarix.kids;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.model.Banner;
import com.dralavan.moa.R;

public class KidsAnimListItem extends AbsoluteLayout {
    private ImageView icon;
    private ScrollingTextView title;
    private Banner data;

    public KidsAnimListItem(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_kids_anim_list_item, this);
        icon = (ImageView) findViewById(R.id.view_kids_anim_list_item_icon);
        title = (ScrollingTextView) findViewById(R.id.view_kids_anim_list_item_title);
        CommonUtil.getInstance().setViewBackgroundFromFile(this, "kids_anim_item_bg", 2);
    }

    public void setFocusState(boolean focused, boolean selected) {
        // Focused and selected rows share the bright, shadowed title, but only a focused row gets
        // setFocus(true) on its title.
        if (focused || selected) {
            title.setTextColor(0xFFEFEFEF);
            title.setFocus(focused);
            title.setShadowLayer(4, 0, 2, 0x66000000);
            if ("search".equals(data.name)) {
                icon.setImageResource(R.drawable.list_icon_search_focus);
            }
        } else {
            title.setTextColor(0xB2FFFFFF);
            title.setFocus(false);
            title.setShadowLayer(0, 0, 0, 0x00000000);
            if ("search".equals(data.name)) {
                KidsImageBinder.bindImage(icon, 87);
            }
        }
    }

    public void setData(Object data) {
        this.data = (Banner) data;
        // The title shows the Banner's id field, while name is used only to detect the search row.
        title.setText(this.data.id);
        if ("search".equals(this.data.name)) {
            KidsImageBinder.bindImage(icon, 87);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }
}

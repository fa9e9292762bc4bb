/*
 * A row showing an icon, a main title and a small caption, inflated from a layout into this
 * RelativeLayout. setContent fills all three views and sets both texts to one dimmed colour.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavan.moa.R;

public class SettingIconTitle extends RelativeLayout {
    private Context context;
    private ImageView iconView;
    private TextView titleText;
    private TextView smallText;
    public SettingIconTitle(Context context){
        super(context);
        this.context = context;
        initView();
    }

    public SettingIconTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SettingIconTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.paul_setting_icon_title_layout, this,true);
        iconView = (ImageView)view.findViewById(R.id.setting_icon_iv);
        titleText = (TextView)view.findViewById(R.id.setting_title_tv);
        smallText = (TextView)view.findViewById(R.id.setting_text_small);
    }

    public void setContent(int iconResource, String mainTitle, String smallTitle){
        // Set as the background, so the drawable is stretched to the view's bounds.
        iconView.setBackgroundResource(iconResource);
        titleText.setText(mainTitle);
        // 0x33FFFFFF is white with alpha 0x33, about 20% opacity. It is applied on every call and
        // overrides any colour from the layout.
        titleText.setTextColor(0x33FFFFFF);
        smallText.setTextColor(0x33FFFFFF);
        smallText.setText(smallTitle);

    }
}

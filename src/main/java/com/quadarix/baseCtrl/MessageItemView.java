/*
 * Shows one message in a list. setData picks the icon, headings, image source and layout sizes by
 * ActionInfo.type (1 to 7), then writes the description, sid and a relative time built from the
 * url field. Types 3 and 4 get a wider image and a lower title, hide the image title and update
 * text, and are marked not focusable; setFocus and setItemVisibility keep to that. The relative
 * time is computed once in setData against the reference from setTime.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ActionInfo;
import com.dralavan.moa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageItemView extends AbsoluteLayout {
    private TextView iconTitleText = null;
    private TextView imageTitleText = null;
    private TextView itemTitleText = null;
    private TextView itemUpdateText = null;
    private TextView itemTimeText = null;
    private Context context;
    private ImageLoadView image = null;
    private String time = "";
    private SimpleDateFormat dateFormat;
    /**
     * A default object gives getData and setFocus something to read before setData.
     */
    private ActionInfo data = new ActionInfo();
    /**
     * Reset to true by each setData and set to false only for types 3 and 4.
     */
    private boolean focusEnabled = true;
    /**
     * -1 until setData, which setItemVisibility treats like any non-system type.
     */
    private int type = -1;


    /**
     * Age of messageTime measured against the reference set by setTime, both in yyyy-MM-dd HH:mm:ss.
     * Zero or negative reads 刚刚. Otherwise it gives truncated seconds, minutes, hours or days; for
     * example 2 h 59 min gives 2小时前. Text that fails to parse, including the default empty
     * reference, gives "".
     */
    private String formatTime(String messageTime) {

        String date = "";
        try {
            Date a = dateFormat.parse(time);
            Date b = dateFormat.parse(messageTime);
            // Difference in milliseconds between the reference time and the message time.
            long minus = a.getTime() - b.getTime() ;
            if (minus<=0){
                date = "刚刚";
            }else{
                //转换到秒单位
                long second = minus / 1000;
                // 计算秒数
                if (second < 60) {
                    // Examples: 45 s gives 45秒前, 3599 s gives 59分钟前, 86400 s gives 1天前.
                    date = String.format("%d秒前", second);
                    return date;
                //计算分钟数
                } else if (second >= 60 && second < 3600) {
                    date = String.format("%d分钟前", second/60);
                    return date;
                //计算小时数
                } else if (second >= 3600 && second < 86400) {
                    date = String.format("%d小时前", second/3600);
                    return date;
                //计算天数
                } else {
                    date = String.format("%d天前", second/86400);
                    return date;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
            return date;
    }


    public MessageItemView(Context context) {

        super(context);
        this.context = context;
        initView();
    }

    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MessageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.view_message_item, this, true);
        iconTitleText = (TextView)contentView.findViewById(R.id.msgItem_iconTitle);
        imageTitleText = (TextView)contentView.findViewById(R.id.msgItem_imageTitle);
		itemTitleText = (TextView)contentView.findViewById(R.id.msgItem_itemTitle);
		itemUpdateText = (TextView)contentView.findViewById(R.id.msgItem_itemUpdate);
		itemTimeText = (TextView)contentView.findViewById(R.id.msgItem_itemTime);
		image = (ImageLoadView)contentView.findViewById(R.id.msgItem_image);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    }

    public ActionInfo getData() {
        return data;
    }

    public boolean getFocusEnabled() {
        return focusEnabled;
    }

    /**
     * actionInfo must not be null. The image and title must sit in a RelativeLayout, because their
     * layout params are cast to that type.
     */
    public void setData(ActionInfo actionInfo) {
        data = actionInfo;
        focusEnabled = true;
        // Stored for setItemVisibility; setFocus reads the same value through data.type.
        type = actionInfo.type;
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams)image.getLayoutParams();
        // Design widths are 68 units, or 166 for system types, scaled by ViewScaler.scaleUniform.
        imageLayoutParams.width = ViewScaler.scaleUniform(68);
        if(actionInfo.type == 3 || actionInfo.type == 4){
            imageLayoutParams.width = ViewScaler.scaleUniform(166);
        }
        image.setLayoutParams(imageLayoutParams);

        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams)itemTitleText.getLayoutParams();
        titleLayoutParams.topMargin = ViewScaler.scaleUniform(38);
        if(actionInfo.type == 3 || actionInfo.type == 4){
            titleLayoutParams.topMargin = ViewScaler.scaleUniform(58);
        }
        itemTitleText.setLayoutParams(titleLayoutParams);

        int iconId;
        String iconTitle;
        String imageTitle;
        // Visibility is restored on every call because an earlier system-type item may have hidden
        // these views.
        imageTitleText.setVisibility(View.VISIBLE);
        itemUpdateText.setVisibility(View.VISIBLE);
        switch(actionInfo.type){
            case 1:
                iconId = R.drawable.icon_msg_tv;
                iconTitle = this.getResources().getString(R.string.message_iconTitle_tv);
                imageTitle = this.getResources().getString(R.string.message_imgTitle_tv);
                // Types 1, 6 and 7 load tag as an image URL with the default background as
                // placeholder.
                image.loadImage(actionInfo.tag, CommonUtil.getDefaultBgIconResId());
                break;
            case 2:
                iconId = R.drawable.icon_msg_update;
                iconTitle = this.getResources().getString(R.string.message_iconTitle_update);
                imageTitle = this.getResources().getString(R.string.message_imgTitle_update);
                // Type 2 sets a fixed background resource and does not load a URL.
                image.setBackgroundResource(R.drawable.msg_update);
                break;
            case 3:
            case 4:
                focusEnabled = false;
                iconId = R.drawable.icon_msg_system;
                iconTitle = this.getResources().getString(R.string.message_iconTitle_system);
                imageTitle = "";
                // The empty URL makes the loader show msg_system as its empty-URI image.
                image.loadImage("", R.drawable.msg_system);
                imageTitleText.setVisibility(View.GONE);
                itemUpdateText.setVisibility(View.GONE);
                break;
            case 5:
                iconId = R.drawable.icon_msg_order;
                iconTitle = this.getResources().getString(R.string.message_iconTitle_order);
                imageTitle = this.getResources().getString(R.string.message_imgTitle_order);
                // Type 5 uses the loader's global defaults rather than a placeholder.
                image.setSrc(actionInfo.tag);
                break;
            case 6:
                iconId = R.drawable.icon_msg_zy;
                iconTitle = this.getResources().getString(R.string.message_iconTitle_zy);
                imageTitle = this.getResources().getString(R.string.message_imgTitle_zy);
                image.loadImage(actionInfo.tag, CommonUtil.getDefaultBgIconResId());
                break;
            case 7:
                iconId = R.drawable.icon_msg_tag;
                iconTitle = this.getResources().getString(R.string.message_iconTitle_tag);
                imageTitle = this.getResources().getString(R.string.message_imgTitle_tag);
                image.loadImage(actionInfo.tag, CommonUtil.getDefaultBgIconResId());
                break;
            default:
                // An unknown type returns after the layout and visibility changes but before any
                // text is set, so the previous texts remain.
                return;
        }
        itemTitleText.setText(actionInfo.description);
        // sid is shown as the update text, and url is parsed as the message timestamp.
        itemUpdateText.setText(data.sid);
        itemTimeText.setText(formatTime(data.url));
        imageTitleText.setText(imageTitle);
        iconTitleText.setText(iconTitle);
        Drawable drawable = this.getResources().getDrawable(iconId);
        // setCompoundDrawables draws with the drawable's bounds, so they must be set here or the
        // icon has no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        iconTitleText.setCompoundDrawables(drawable, null, null, null);

    }

    /**
     * System types never change. The sizes 32 and 26 are raw pixels, not scaled.
     */
    public void setFocus(boolean focus) {
        if(data.type != 3 && data.type != 4) {
            if(focus) {
                imageTitleText.setBackgroundResource(R.color.color_message_imgTitle_focus);
                imageTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32.0f);
            }
            else {
                imageTitleText.setBackgroundResource(R.color.color_message_imgTitle_normal);
                imageTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f);
            }
        }
    }

    /**
     * For types 3 and 4 the image title and update text stay hidden even when the item is shown.
     */
    public void setItemVisibility(int visibility) {
        iconTitleText.setVisibility(visibility);
        if(type != 3 && type != 4) {
            imageTitleText.setVisibility(visibility);
            itemUpdateText.setVisibility(visibility);
        }
        itemTitleText.setVisibility(visibility);
        itemTimeText.setVisibility(visibility);
        image.setVisibility(visibility);
    }

    /**
     * Must be called before setData, since setData formats the time once and never recomputes it.
     */
    public void setTime(String data) {
        time = data;
    }


}

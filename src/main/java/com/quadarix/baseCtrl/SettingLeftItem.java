/*
 * Draws one row of the left settings column: an icon, a title, a value text and an arrow. bind
 * stores resource IDs and strings without touching the views. updateState then draws them in
 * either the focused or the dimmed style, so nothing bound shows until updateState runs.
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

public class SettingLeftItem extends RelativeLayout {
	private Context context;
	private String title = null;
	private String selectedText = null;
	private int focusIconRes;
	private int focusArrowRes;
	private int normalIconRes;
	private int normalArrowRes;

	private TextView titleView;
	private TextView selectedView;
	private ImageView iconView;
	private ImageView arrowView;

	public SettingLeftItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public SettingLeftItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public SettingLeftItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		View root = LayoutInflater.from(context).inflate(R.layout.paul_setting_left_item_layout, this, true);

		iconView = (ImageView) root.findViewById(R.id.icon_focus_iv);
		titleView = (TextView) root.findViewById(R.id.set_tv);
		selectedView = (TextView) root.findViewById(R.id.selected_tv);
		arrowView = (ImageView) root.findViewById(R.id.arrows_focus_iv);
	}

	public void bind(int focusIconRes, int normalIconRes, String text, String selectedText, int scrollResID,
			int nonScrollResID) {

		this.focusIconRes = focusIconRes;
		this.normalIconRes = normalIconRes;
		this.title = text;
		this.selectedText = selectedText;
		// 焦点样式时的箭头
		this.focusArrowRes = scrollResID;
		this.normalArrowRes = nonScrollResID;

	}

	/**
	 * Applies the text and the highlight colour at once, the same colour updateState(true, true)
	 * uses. The stored copy keeps the text for later updateState calls.
	 */
	public void setSelectedText(String text) {
		this.selectedText = text;
		selectedView.setText(text);
		selectedView.setTextColor(0xB34DC2F8);
	}

	/**
	 * Focused style uses full-opacity light text (alpha 0xff), and the value text takes the
	 * highlight colour (alpha 0xB3, about 70%) when highLight is set. The unfocused style draws
	 * title and value at alpha 0x4D, about 30% opacity, with the normal icon and arrow. Both
	 * branches reapply the title and value text, which is how bound values reach the views.
	 */
	public void updateState(boolean fc, boolean highLight) {
		if (fc) {
			iconView.setBackgroundResource(focusIconRes);
			titleView.setText(title);
			titleView.setTextColor(0xffefefef);
			selectedView.setText(selectedText);
			if (highLight) {
				selectedView.setTextColor(0xB34DC2F8);
			} else
				selectedView.setTextColor(0xffefefef);

			arrowView.setBackgroundResource(focusArrowRes);
		} else {
			iconView.setBackgroundResource(normalIconRes);
			titleView.setText(title);
			titleView.setTextColor(0x4DEFEFEF);
			selectedView.setText(selectedText);
			selectedView.setTextColor(0x4DEFEFEF);
			arrowView.setBackgroundResource(normalArrowRes);
		}
	}
}

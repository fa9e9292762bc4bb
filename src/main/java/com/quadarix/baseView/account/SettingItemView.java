/*
 * Shows one account entry in a list, in one of two layouts chosen by type. Type 1 shows only the
 * user id as a title. Any other type shows the id, the name and an on/off switch image taken from
 * loggedIn. setData and setType both call refresh, so they can be called in either order, and
 * nothing is drawn until a UserInfo has been set.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.account.UserInfo;
import com.quadarix.baseCtrl.support.ListItem;
import com.dralavan.moa.R;

public class SettingItemView extends AbsoluteLayout implements ListItem {

	private TextView synchDataText;
	private TextView synchInfoText;
	private TextView titleText;
	private ImageView switchImage;
	private LinearLayout synchDataLayout;
	private LinearLayout otherItemLayout;
	private UserInfo item;
	/**
	 * 1 selects the title-only layout; 0 and any other value select the id, name and switch
	 * layout.
	 */
	private int type = 0;

	public SettingItemView(Context context) {
		super(context);

		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_account_settingitem, this);
		synchDataText = (TextView) findViewById(R.id.view_account_settingitem_text_synchdata);
		synchInfoText = (TextView) findViewById(R.id.view_account_settingitem_text_synchinfo);
		switchImage = (ImageView) findViewById(R.id.view_account_settingitem_img_switch);
		titleText = (TextView) findViewById(R.id.view_account_settingitem_text_title);
		synchDataLayout = (LinearLayout) findViewById(R.id.view_account_settingitem_layout_synchdata);
		otherItemLayout = (LinearLayout) findViewById(R.id.view_account_settingitem_layout_otheritem);
	}

	/**
	 * Does nothing while item is null. The unused layout is set INVISIBLE rather than GONE, so it
	 * still takes up its space.
	 */
	private void refresh() {
		if (null != item) {
			if (1 == type) {
				titleText.setText(item.userId);
				synchDataLayout.setVisibility(View.INVISIBLE);
				otherItemLayout.setVisibility(View.VISIBLE);
			} else {
				synchDataText.setText(item.userId);
				synchInfoText.setText(item.userName);
				if (item.loggedIn) {
					switchImage
							.setImageResource(R.drawable.account_settings_swith_on);
				} else {
					switchImage
							.setImageResource(R.drawable.account_settings_swith_off);
				}
				otherItemLayout.setVisibility(View.INVISIBLE);
				synchDataLayout.setVisibility(View.VISIBLE);

			}
		}
	}

	@Override
	public int getExtraInfo() {
		return 0;
	}

	@Override
	public void setData(Object data) {
		// The cast throws ClassCastException if data is not a UserInfo.
		item = (UserInfo) data;
		refresh();
	}

	@Override
	public void setState(int state) {
	}

	@Override
	public void setType(int type) {
		this.type = type;
		refresh();
	}

}

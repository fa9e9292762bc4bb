/*
 * Shows one rank entry as a centered horizontal row of text. The constructor inflates
 * music_rank_title_item and keeps its title view. setData writes the prefix, two spaces and the
 * ShareInfo title into it, and getItemLayoutParams gives the fixed item size. State and type calls
 * are ignored.
 */
package com.quadarix.baseCtrl.rank;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.LayoutItem;
import com.quadarix.model.ShareInfo;
import com.dralavan.moa.R;

public class MusicRankTitleItem extends LinearLayout implements LayoutItem {
	private TextView titleView;
	private ShareInfo data;
	private String prefix = "";
	
	/**
	 * Read once when the class loads, from RankConfig as it stands then. If RankConfigLoader.init
	 * runs later, these keep the unscaled 377 by 62.
	 */
	private static int itemWidth=RankConfig.createParams().itemWidth;
	private static int itemHeight=RankConfig.createParams().itemHeight;

	public MusicRankTitleItem(Context context, String prefix) {
		super(context);
		initView();
		this.prefix = prefix;
	}

	@Override
	public AbsoluteLayout.LayoutParams getItemLayoutParams() {
		return new AbsoluteLayout.LayoutParams(itemWidth, itemHeight, 0, 0);
	}

	@Override
	public int getExtraInfo() {
		return 0;
	}

	@Override
	public void setData(Object obj) {
		data = (ShareInfo) obj;
		// String.valueOf turns a null prefix into "null", and a null data throws. Prefix "Top"
		// with title "A" gives "Top  A".
		String text = new StringBuilder(String.valueOf(prefix)).append("  ").append(data.title)
				.toString();
		titleView.setText(text);
	}

	@Override
	public void setState(int state) {

	}

	@Override
	public void setType(int type) {

	}

	private void initView() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.music_rank_title_item, this);
		titleView = (TextView) v.findViewById(R.id.title);

	}
}

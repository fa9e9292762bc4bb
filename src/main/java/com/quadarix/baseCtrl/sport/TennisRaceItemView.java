/*
 * One fixed-size row of the tennis race list, which fills four text views from a SearchItem's
 * time, title, place and type. It ignores type and state changes and always reports
 * TennisRaceDimens.markWidth by markHeight as its measured size.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.model.SearchItem;
import com.dralavan.moa.R;

public class TennisRaceItemView extends AbsoluteLayout implements ListItem {

	private TextView timeView;
	private TextView titleView;
	private TextView placeView;
	private TextView typeView;

	public TennisRaceItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// Inflates the row layout into this view so the four lookups below find their text views.
		LayoutInflater.from(getContext()).inflate(R.layout.view_sport_tennis_race, this);
		this.timeView = (TextView) findViewById(R.id.view_sport_tennis_race_time);
		this.titleView = (TextView) findViewById(R.id.view_sport_tennis_race_title);
		this.placeView = (TextView) findViewById(R.id.view_sport_tennis_race_place);
		this.typeView = (TextView) findViewById(R.id.view_sport_tennis_race_type);
	}

	@Override
	public int getExtraInfo() {
		return 0;
	}

	@Override
	public void setData(Object data) {
		// The cast fails for any object that is not a SearchItem.
		SearchItem searchItem = (SearchItem) data;
		this.timeView.setText(searchItem.time);
		this.titleView.setText(searchItem.title);
		this.placeView.setText(searchItem.place);
		this.typeView.setText(searchItem.type);
	}

	@Override
	public void setType(int type) {

	}

	@Override
	public void setState(int state) {

	}

	/**
	 * super.onMeasure still measures the children, and the fixed size then replaces whatever size
	 * it computed: 1149 by 42 before scaling.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(TennisRaceDimens.markWidth, TennisRaceDimens.markHeight);
	}
}

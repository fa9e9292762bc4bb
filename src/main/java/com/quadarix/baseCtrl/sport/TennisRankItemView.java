/*
 * One fixed-size row of the tennis ranking list, filled from a RecordInfo. It shows a medal image
 * for the top three places or the ranking number otherwise, plus the name, nation and score. Type
 * and state changes are ignored, and onMeasure always reports TennisRankDimens.markWidth by
 * markHeight.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.model.RecordInfo;
import com.dralavan.moa.R;

public class TennisRankItemView extends AbsoluteLayout implements ListItem {

	private ImageView medalView;
	private TextView rankingView;
	private TextView nameView;
	private TextView nationView;
	private TextView scoreView;
	private TextView sessionView;

	public TennisRankItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_sport_tennis_rank, this);
		this.medalView = (ImageView) findViewById(R.id.view_sport_tennis_rank_medal);
		this.rankingView = (TextView) findViewById(R.id.view_sport_tennis_rank_ranking);
		this.nameView = (TextView) findViewById(R.id.view_sport_tennis_rank_name);
		this.nationView = (TextView) findViewById(R.id.view_sport_tennis_rank_nation);
		this.scoreView = (TextView) findViewById(R.id.view_sport_tennis_rank_score);
		this.sessionView = (TextView) findViewById(R.id.view_sport_tennis_rank_session);
	}

	@Override
	public int getExtraInfo() {
		return 0;
	}

	@Override
	public void setData(Object data) {
		RecordInfo recordInfo = (RecordInfo) data;

		// Rankings above 3 show the number. INVISIBLE rather than GONE keeps the medal's space, so
		// the other columns stay in place.
		if (3 < recordInfo.ranking) {
			this.medalView.setVisibility(View.INVISIBLE);
			this.rankingView.setText("" + recordInfo.ranking);
			this.rankingView.setVisibility(View.VISIBLE);
		} else {
			// Only 1, 2 and 3 set an image. A ranking of 0 or below sets none, so the medal view
			// is shown with whatever image it already had.
			switch (recordInfo.ranking) {
			case 1:
				this.medalView.setImageResource(R.drawable.sport_tennis_rank_1);
				break;
			case 2:
				this.medalView.setImageResource(R.drawable.sport_tennis_rank_2);
				break;
			case 3:
				this.medalView.setImageResource(R.drawable.sport_tennis_rank_3);
				break;
			default:
			}
			this.medalView.setVisibility(View.VISIBLE);
			this.rankingView.setVisibility(View.INVISIBLE);
		}
		this.nameView.setText(recordInfo.name);
		this.nationView.setText(recordInfo.nation);
		// The score gets a fixed text suffix, and the session text is always cleared.
		this.scoreView.setText(String.valueOf(recordInfo.score) + "分");
		this.sessionView.setText("");
	}

	@Override
	public void setType(int type) {

	}

	@Override
	public void setState(int state) {

	}

	/**
	 * The fixed size overrides what super measured: 1149 by 42 before scaling.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(TennisRankDimens.markWidth, TennisRankDimens.markHeight);
	}
}

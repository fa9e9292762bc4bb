/*
 * Draws one row of a league table, either as headings or as a team's scores, across ten text views
 * kept in column order, plus a top-rank logo. setTableTitleText and setNormalItemText write a list
 * onto the views by position, each with its own text size and colour. setScoreRow adds the
 * rank-one highlight after the normal styling.
 */
package com.quadarix.baseView.sport;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScoreRankItemView extends LinearLayout{
	
	public ScoreRankItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_score_rank_item, this);
		textViews = new ArrayList();
		topRankLogo = (ImageView) findViewById(R.id.topRankLogo);
		countryRankText = (TextView) findViewById(R.id.countryRank);
		countryNameText = (TextView) findViewById(R.id.countryName);
		totalGameText = (TextView) findViewById(R.id.totalGameCount);
		winText = (TextView) findViewById(R.id.winGameCount);
		drawText = (TextView) findViewById(R.id.drawGameCount);
		loseText = (TextView) findViewById(R.id.loseGameCount);
		winGoalText = (TextView) findViewById(R.id.winGoalCount);
		loseGoalText = (TextView) findViewById(R.id.loseGoalCount);
		netGoalText = (TextView) findViewById(R.id.netGoalCount);
		totalScoreText = (TextView) findViewById(R.id.totalScore);
		// This order sets the column each list index lands in: index 0 is the rank, 1 the name,
		// and so on up to 9, the total score.
		Collections.addAll(textViews, 
				countryRankText, 
				countryNameText, 
				totalGameText, 
				winText, 
				drawText, 
				loseText, 
				winGoalText, 
				loseGoalText, 
				netGoalText, 
				totalScoreText);
	}
	
	private ImageView topRankLogo;
	private TextView countryRankText;
	private TextView countryNameText;
	private TextView totalGameText;
	private TextView winText;
	private TextView drawText;
	private TextView loseText;
	private TextView winGoalText;
	private TextView loseGoalText;
	private TextView netGoalText;
	private TextView totalScoreText;
	private List textViews;
	
	
	public void showTopLogo() {
		topRankLogo.setImageResource(R.drawable.sport_score_rank_huangguan);
	}
	
	public void setScoreRow(ArrayList dataList, int ranking) {
		// The normal text goes first because it resets every colour to translucent white; a
		// highlight applied before it would be overwritten. Color.rgb(255, 180, 0) is an opaque
		// amber.
		setNormalItemText(dataList);
		if (ranking == 1) {
			showTopLogo();
			setItemTextColor(Color.rgb(255, 180, 0));
		}
	}

	public void setItemTextColor(int color) {
		int index = 0;
		for (TextView textView : (List<TextView>) textViews) {
			textView.setTextColor(color);
			index++;
		}
		countryRankText.setTextColor(color);
	}
	
	public void setNormalItemText(ArrayList stringArrayList) {
		int index = 0;
		for (TextView textView : (List<TextView>) textViews) {
			textView.setText((CharSequence) stringArrayList.get(index));
			// Sizes are pixel values from ViewScaler.scaleHeight: 24 for data rows and 22 for
			// headings. #d9ffffff is white at alpha 0xd9, about 85% opaque. The list needs at
			// least ten entries, or get throws IndexOutOfBoundsException.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleHeight(24));
			textView.setTextColor(Color.parseColor("#d9ffffff"));
			index++;
		}
	}
	public void setTableTitleText(ArrayList stringArrayList) {
		int index = 0;
		for (TextView textView : (List<TextView>) textViews) {
			textView.setText((CharSequence) stringArrayList.get(index));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleHeight(22));
			// #99ffffff is white at alpha 0x99, 60% opaque, dimmer than the data rows.
			textView.setTextColor(Color.parseColor("#99ffffff"));
			// Only the first view, the rank column, is centred.
			if (index == 0) {
				textView.setGravity(Gravity.CENTER);
			}
			index++;
		}
	}
	
}

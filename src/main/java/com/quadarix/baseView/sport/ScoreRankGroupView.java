/*
 * Fills a league table of one heading row and four team rows from CountryScore records. setData
 * passes each record to setCountryScore, which writes the headings and then sends the record's
 * values to the row matching its ranking. Rankings outside 1 to 4 are dropped, and a repeated
 * ranking overwrites the earlier row.
 */
package com.quadarix.baseView.sport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quadarix.model.CountryScore;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.Collections;

public class ScoreRankGroupView extends LinearLayout{
	
	public ScoreRankGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_score_rank_group, this);
		titleItemView = (ScoreRankItemView) findViewById(R.id.countryTitle);
		firstCountryView = (ScoreRankItemView) findViewById(R.id.firstCountry);
		secondCountryView = (ScoreRankItemView) findViewById(R.id.secondCountry);
		thirdCountryView = (ScoreRankItemView) findViewById(R.id.thirdCountry);
		fourthCountryView = (ScoreRankItemView) findViewById(R.id.fourthCountry);
	}

	private ScoreRankItemView titleItemView;
	private ScoreRankItemView firstCountryView;
	private ScoreRankItemView secondCountryView;
	private ScoreRankItemView thirdCountryView;
	private ScoreRankItemView fourthCountryView;
	private ArrayList titleList = new ArrayList();
	
	private void fillTitles() {
		// Headings map by position onto the item view's ten text views. Each call appends ten more
		// entries, but setTableTitleText reads only indices 0 to 9.
		Collections.addAll(titleList, "", "排名", "场次", "胜", "平", "负", "进球", "失球", "净胜球", "积分");
		titleItemView.setTableTitleText(titleList);
	}
	
	public void setCountryScore(CountryScore countryScore) {
		fillTitles();
		ArrayList list = new ArrayList();
		// Every entry except the ranking is added unconverted, and setNormalItemText casts the
		// first ten to CharSequence. The eleventh entry, extraInfo, has no text view and is not
		// shown.
		Collections.addAll(list, 
						String.valueOf(countryScore.ranking), 
						countryScore.team, 
						countryScore.screenings, 
						countryScore.win, 
						countryScore.flat, 
						countryScore.loss, 
						countryScore.goal, 
						countryScore.fumble, 
						countryScore.netball, 
						countryScore.score, 
						countryScore.extraInfo);
		int ranking = countryScore.ranking;
		switch (ranking) {
		case 1:
			firstCountryView.setScoreRow(list, ranking);
			break;
		case 2:
			secondCountryView.setScoreRow(list, ranking);
			break;
		case 3:
			thirdCountryView.setScoreRow(list, ranking);
			break;
		case 4:
			fourthCountryView.setScoreRow(list, ranking);
			break;
		default:
			break;
		}
	}

	public void setData(ArrayList dataArrayList) {
		for (int i = 0; i < dataArrayList.size(); i++) {
			setCountryScore((CountryScore)dataArrayList.get(i));
		}
	}
	
}

package com.quadarix.page;

import java.util.ArrayList;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.CountryScore;
import com.quadarix.model.ParamPair;

/**
 * On state 2, loads the score items for the current item's code into the rank view and builds
 * the group list from them.
 */
class ScoreDataCallback implements StateCallback {
	final WorldCupPage page;
	ScoreDataCallback(WorldCupPage page){
		this.page = page;
	}

	@Override
	public void onStateChanged(int newState) {
		if (newState == 2) {
			ArrayList<CountryScore> data = ContentRequestManager
					.getInstance().getWorldCupScoreItems(page.currentItem.name);
			if (data != null) {
				 page.scoreRankView.setData(data);
				// One key/name pair is added per score item, in item order. Duplicate groups are
				// not merged.
				ArrayList<ParamPair> datas = new ArrayList<ParamPair>();
				for (int i = 0; i < data.size(); i++) {
					ParamPair pp = new ParamPair();
					pp.key = data.get(i).teamCode;
					pp.value = data.get(i).team;
					datas.add(pp);
				}
				page.ballGroupView.setData(datas);
			}
		}
	}
}

package com.quadarix.baseView.mycollect;

import com.quadarix.baseCtrl.rank.MovieRankList;
import com.quadarix.baseCtrl.support.IndexListener;
import com.quadarix.helper.DataManager;
import com.quadarix.model.ShareInfo;

import java.util.ArrayList;

//Title控件刷新状态侦听
class MVTopRankDataListener implements IndexListener {
	
	final MVTopRankView topRankView;
	
	MVTopRankDataListener(MVTopRankView mvTopRankView){
		this.topRankView = mvTopRankView;
	}

	@Override
	public void onIndexChanged(int index) {
		// 加载二级数据，获得数据后渲染
		ShareInfo si = ((MovieRankList) topRankView.titleViewport.getShowListener())
				.getCurrentData();
		ArrayList<ShareInfo> infoList = DataManager.getInstance().getChildList(si.value);
		// A null or empty child list gets an empty adapter, so the grid no longer shows the
		// last chart's weeks.
		if (infoList == null) {
			infoList = new ArrayList<ShareInfo>();
		}
		MVTopRankAdapter adapter = new MVTopRankAdapter(topRankView, topRankView.getContext(), infoList);
		topRankView.contentGrid.setAdapter(adapter);
	}
}

/*
 * Key listener that, on a centre key press, looks up the selected week of the current chart and
 * passes the chart value and the week value to episodeListener.
 */
package com.quadarix.baseView.mycollect;

import android.view.KeyEvent;
import android.view.View;

import com.quadarix.baseCtrl.rank.MovieRankList;
import com.quadarix.helper.DataManager;
import com.quadarix.model.ShareInfo;

import java.util.ArrayList;

//确认键侦听
class MVTopRankKeyListener implements View.OnKeyListener {
	
	final MVTopRankView topRankView;
	
	MVTopRankKeyListener(MVTopRankView mvTopRankView){
		this.topRankView = mvTopRankView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the key down of the centre key is handled, so one press selects once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Without a listener the key is not consumed and false is returned, so other handlers
			// still get it.
			if (topRankView.episodeListener != null) {
				ShareInfo si = ((MovieRankList) topRankView.titleViewport.getShowListener())
						.getCurrentData();

				ArrayList<ShareInfo> data = DataManager.getInstance()
						.getChildList(si.value);
				// The adapter's item id equals the position, so the selected id indexes the same
				// child list the grid shows.
				ShareInfo episode = data.get((int)topRankView.contentGrid.getSelectedItemId());
				topRankView.episodeListener.onSelect(si.value, episode.value);
				result = true;
			}
		}
		return result;
	}

}

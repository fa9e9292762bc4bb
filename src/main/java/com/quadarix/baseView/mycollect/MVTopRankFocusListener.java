/*
 * Focus listener that, when the rank view itself gains focus, passes focus on to the title list in
 * zone 0 and to the content grid otherwise.
 */
package com.quadarix.baseView.mycollect;

import android.view.View;

class MVTopRankFocusListener implements View.OnFocusChangeListener {
	
	final MVTopRankView topRankView;
	
	MVTopRankFocusListener(MVTopRankView mvTopRankView){
		this.topRankView = mvTopRankView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {			
			if(topRankView.focusZone == 0){
				topRankView.titleViewport.requestFocus();				
			} else {
				topRankView.contentGrid.requestFocus();		
			}

		}
	}
}

/*
 * Reacts to center presses on a tag in either MyTagView of DetailRightView, first recording the
 * mark in focusedTag or expandFocusedTag depending on whether the compact row has focus. The "•••"
 * mark shows the expanded panel, moves focus into it, slides it in by a scaled -540 over 500 ms
 * and reports the click; any other mark opens page 40 with the mark as cover.
 */
package com.quadarix.baseView.detailsPage;

import android.view.KeyEvent;
import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.baseView.tag.TagKeyListener;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.PageInfo;
import com.nineoldandroids.view.ViewPropertyAnimator;

class TagKeyHandler implements TagKeyListener {

	final DetailRightView rightView;
	
	TagKeyHandler(DetailRightView view) {
		rightView = view;
	}

	@Override
	public boolean onTagKey(KeyEvent event, String mark) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()) {
				if (rightView.tagFocused) rightView.focusedTag = mark;
				else rightView.expandFocusedTag = mark;
				if("•••".equals(mark)){
					rightView.expandTagLayout.setVisibility(View.VISIBLE);
					rightView.expandTagLayout.bringToFront();
					
					rightView.tagView.setMFocus(false);
					rightView.expandTagView.setMFocus(true);
					
					rightView.tagFocused = false; 
					rightView.expandTagFocused = true;
					ViewPropertyAnimator.animate(rightView.expandTagLayout).translationX(ViewScaler.scaleUniform(-540)).setDuration(500).setListener(null);
					//report log when click
					LogReporter.getInstance().reportMoreTag();
				}else{
					PageInfo pp = new PageInfo();
					pp.cover = mark;
					NavController.pushPage(40, pp);
				}
			}
			// Every key-down counts as handled, including non-center keys; other actions return
			// false.
			return true;
		}
		return false;
	}
	
}

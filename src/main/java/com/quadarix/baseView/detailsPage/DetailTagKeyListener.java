/*
 * Reacts to key presses on a tag in either tag row of VarietyDetailRightView by writing straight
 * into that view's package-visible fields. A center press stores the title as the main or expanded
 * tag value, depending on which row has focus. The marker title then slides the expanded tag panel
 * in and moves focus to it, while any other title opens a new page carrying the title in
 * PageInfo.cover.
 */
package com.quadarix.baseView.detailsPage;

import android.view.KeyEvent;
import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.PageInfo;
import com.nineoldandroids.view.ViewPropertyAnimator;

class DetailTagKeyListener implements com.quadarix.baseView.tag.TagKeyListener {
	final VarietyDetailRightView owner;

	DetailTagKeyListener(VarietyDetailRightView detailRightView){
owner=detailRightView;
	}
@Override
public boolean onTagKey(KeyEvent event, String title) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
        if (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()) {
            if (owner.mainTagFocused) {
                owner.mainTagValue = title;
            } else {
                owner.expandTagValue = title;
            }
            // This marker title opens the expanded panel in place instead of navigating, and the
            // opening is reported through LogReporter.
            if ("\u2022\u2022\u2022".equals(title)) {
                owner.expandTagContainer.setVisibility(View.VISIBLE);
                owner.expandTagContainer.bringToFront();
                owner.tagView.setMFocus(false);
                owner.expandTagView.setMFocus(true);
                owner.mainTagFocused = false;
                owner.expandTagFocused = true;

                ViewPropertyAnimator.animate(owner.expandTagContainer).translationX(ViewScaler.scaleUniform(-540))
                        .setDuration(500).setListener(null);

                LogReporter logReport = LogReporter.getInstance();
                logReport.reportMoreTag();
            } else {
                PageInfo params = new PageInfo();
                params.cover = title;
                NavController.pushPage(40, params);
            }
        }
        // Every key-down is reported handled, not only center presses; other actions return false.
        return true;
    }
    return  false;
}

}

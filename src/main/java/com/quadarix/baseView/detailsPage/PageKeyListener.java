/*
 * On a centre key-down, records the tag name on the owner. It then either opens the expanded tag
 * panel for one special name, or pushes page 40 with the tag name as the cover field.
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

/**
 * Handles key presses on the tag views of DetailPageView.
 */
class PageKeyListener implements TagKeyListener {
    final DetailPageView owner;

    PageKeyListener(DetailPageView pageView) {
        super();
        owner = pageView;
    }

    @Override
    public boolean onTagKey(KeyEvent event, String tagName) {
        boolean handled = false;

        // Every key-down returns true, including keys other than centre; other actions return
        // false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()) {
                // tagFocused decides whether the name goes to focusTagName or expandTagName; the
                // special name below then sets tagFocused to false.
                if (owner.tagFocused)
                    owner.focusTagName = tagName;
                else
                    owner.expandTagName = tagName;

                // For this name the panel is shown and raised, and focus flags move from the main
                // view to the expanded view. The panel then slides by a scaled -540 over 500 ms,
                // with the animator's listener cleared.
                if ("\u2022\u2022\u2022".equals(tagName)) {
                    owner.expandTagLayout.setVisibility(View.VISIBLE);
                    owner.expandTagLayout.bringToFront();
                    owner.mainTagView.setMFocus(false);
                    owner.expandTagView.setMFocus(true);
                    owner.tagFocused = false;
                    owner.tagExpandFocused = true;
                    ViewPropertyAnimator.animate(owner.expandTagLayout).translationX(ViewScaler.scaleUniform(-540)).setDuration(500L).setListener(null);
                    LogReporter.getInstance().reportMoreTag();
                } else {
                    PageInfo playParams = new PageInfo();
                    playParams.cover = tagName;
                    NavController.pushPage(40, playParams);
                }
            }
            handled = true;
        }

        return handled;
    }
}

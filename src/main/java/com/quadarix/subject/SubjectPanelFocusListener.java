/*
 * Follows the focus-frame slide that SubjectPanel.moveFocus starts while the panel is focused. At
 * the start the poster at the old index gets state false, and at the end the new poster takes the
 * panel's focused flag as it is when the slide finishes.
 */
package com.quadarix.subject;

import android.view.View;
import android.view.animation.Animation;

import com.quadarix.baseCtrl.VerticalNewsAlbumPosterView;

class SubjectPanelFocusListener implements Animation.AnimationListener {

    SubjectPanelFocusListener(SubjectPanel panel, int index,
            VerticalNewsAlbumPosterView poster) {
        this.outer = panel;
        this.index = index;
        this.poster = poster;
    }

    final SubjectPanel outer;
    private final int index;
    private final VerticalNewsAlbumPosterView poster;

    @Override
    public void onAnimationStart(Animation anim) {
        ((VerticalNewsAlbumPosterView) outer.posterViews.get(index))
                .setState(false);
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        poster.setState(outer.focused);
        // Shows the shadow, which moveFocus hid before the slide, if the panel is still focused when
        // the slide ends.
        if (outer.focused) {
            outer.shadowView.setVisibility(View.VISIBLE);
        }
    }
}

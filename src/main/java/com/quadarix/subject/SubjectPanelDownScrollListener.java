/*
 * Follows the container slide that SubjectPanel.moveFocus starts when focus moves to a lower index
 * whose poster is above the visible area. At the start the poster at the old index gets state
 * false, and at the end the new poster gets the panel's focused flag as it is then.
 */
package com.quadarix.subject;

import android.view.animation.Animation;

import com.quadarix.baseCtrl.VerticalNewsAlbumPosterView;

class SubjectPanelDownScrollListener implements Animation.AnimationListener {

    SubjectPanelDownScrollListener(SubjectPanel panel, int index,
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
    }
}

/*
 * Follows the container slide that ShortSubjectPanel.moveFocus starts when focus moves to a higher
 * index whose poster ends below the visible height. At the start the old poster gets state false,
 * and at the end the new poster gets the panel's focused flag, read at that moment.
 */
package com.quadarix.subject;

import android.view.animation.Animation;

class ShortPanelUpScrollListener implements Animation.AnimationListener {

    ShortPanelUpScrollListener(ShortSubjectPanel panel, int index,
            ShortSubjectPosterView poster) {
        this.outer = panel;
        this.index = index;
        this.poster = poster;
    }

    final ShortSubjectPanel outer;
    private final int index;
    private final ShortSubjectPosterView poster;

    @Override
    public void onAnimationStart(Animation anim) {
        ((ShortSubjectPosterView) outer.posterViews.get(index)).setState(false);
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        poster.setState(outer.focused);
    }
}

/*
 * Follows the focus-frame slide that ShortSubjectPanel.moveFocus starts while the panel is
 * focused. At the start the old poster's state is set false, and at the end the new poster takes
 * the panel's current focused flag.
 */
package com.quadarix.subject;

import android.view.View;
import android.view.animation.Animation;

class ShortPanelFocusListener implements Animation.AnimationListener {

    ShortPanelFocusListener(ShortSubjectPanel panel, int index,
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

        // moveFocus hid the shadow before the slide, so it comes back only if the panel did not
        // lose focus during the slide.
        if (outer.focused) {
            outer.shadowView.setVisibility(View.VISIBLE);
        }
    }
}

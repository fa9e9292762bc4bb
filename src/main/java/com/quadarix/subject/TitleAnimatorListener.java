/*
 * Reacts to a title animation on a RankSubjectPosterView. At the start it hides the cover, both
 * text covers and the extra text. At the end it either scales the poster's scale view up, when the
 * poster is focused, or restores the unfocused title look.
 */
package com.quadarix.subject;

import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout.LayoutParams;

import com.quadarix.helper.MenuDimens;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;

class TitleAnimatorListener implements AnimatorListener {

    TitleAnimatorListener(RankSubjectPosterView panel) {
        this.panel = panel;
    }

    final RankSubjectPosterView panel;

    @Override
    public void onAnimationStart(Animator animator) {
        panel.coverView.setVisibility(View.INVISIBLE);
        panel.focusTextCover.setVisibility(View.INVISIBLE);
        panel.normalTextCover.setVisibility(View.INVISIBLE);
        panel.extraText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Here focused is true, so the scale view goes to menuRatioX and menuRatioY, and the views
        // hidden at the start stay hidden.
        if (panel.focused) {
            ViewPropertyAnimator.animate(panel.scaleView).scaleX(panel.focused ? MenuDimens.menuRatioX : 1.0f)
                    .scaleY(panel.focused ? MenuDimens.menuRatioY : 1.0f).start();
        } else {
            // Unfocused: an opaque grey title at the menu text size, the cover and normal text
            // cover shown again, and focusTextCover and extraText left hidden.
            panel.titleView.setTextColor(0xff999999);
            panel.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MenuDimens.menuTextSize);

            panel.coverView.setVisibility(View.VISIBLE);
            panel.normalTextCover.setVisibility(View.VISIBLE);

            // The title is laid out again with width menuHeight at menuItemPadding and menuTitleY
            // before setFocus(false).
            LayoutParams textParams = (LayoutParams) panel.titleView.getLayoutParams();
            textParams.width = MenuDimens.menuHeight;
            textParams.x = MenuDimens.menuItemPadding;
            textParams.y = MenuDimens.menuTitleY;
            panel.titleView.setLayoutParams(textParams);
            panel.titleView.setFocus(panel.focused);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

}

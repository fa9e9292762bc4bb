/*
 * Once the animation ends, gives episodeView.currentSection the bg_section_focus background, the
 * detail_button_normal_70 colour and a 30 px text size multiplied by ViewScaler.scale. Start,
 * cancel and repeat events do nothing.
 */
package com.quadarix.baseView.variety;

import android.util.TypedValue;

import com.quadarix.helper.ViewScaler;
import com.nineoldandroids.animation.Animator;
import com.dralavan.moa.R;

class EpisodeTitleAnimListener implements Animator.AnimatorListener{
    final EpisodeView episodeView;

    EpisodeTitleAnimListener(EpisodeView view) {
        episodeView = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Uses bg_section_focus whatever the value of currentSectionIndex.
        episodeView.currentSection.setBackgroundResource(R.drawable.bg_section_focus);
        episodeView.currentSection.setTextColor(episodeView.getResources().getColor(R.color.detail_button_normal_70));
        episodeView.currentSection.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * ViewScaler.scale);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

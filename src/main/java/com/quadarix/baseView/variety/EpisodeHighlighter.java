/*
 * Restyles section TextViews as they gain or lose selection. The background drawable depends on
 * whether episodeView.currentSectionIndex is 0, and each state gets its own text colour and a text
 * size multiplied by ViewScaler.scale. Every view passed in must be a TextView, or the cast
 * throws.
 */
package com.quadarix.baseView.variety;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

class EpisodeHighlighter implements SelectionCallback {
    final EpisodeView episodeView;

    EpisodeHighlighter(EpisodeView view) {
        episodeView = view;
    }

    @Override
    public void onFocusGained(View v) {
        TextView current = (TextView)v;
        if (episodeView.currentSectionIndex == 0)
            current.setBackgroundResource(R.drawable.bg_section_focus);
        else
            current.setBackgroundResource(R.drawable.bg_section_focus2);
        current.setTextColor(episodeView.getResources().getColor(R.color.detail_button_focus));
        // At scale 1.5 this gives 45 px, against 39 px for the 26 px unfocused size.
        current.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * ViewScaler.scale);
    }

    @Override
    public void onFocusLost(View v) {
        TextView current = (TextView)v;
        if (episodeView.currentSectionIndex == 0)
            current.setBackgroundResource(R.drawable.bg_section_normal);
        else
            current.setBackgroundResource(R.drawable.bg_section_normal2);
        current.setTextColor(episodeView.getResources().getColor(R.color.detail_button_normal_30));
        current.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * ViewScaler.scale);
    }
}

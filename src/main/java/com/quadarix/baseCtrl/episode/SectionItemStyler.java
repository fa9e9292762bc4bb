/*
 * Selection callback on the section list that restyles a label as focus enters or leaves it. A
 * focused label gets the focus colour and 30-unit text; an unfocused one gets the normal colour
 * and 26-unit text. Both sizes are multiplied by ViewScaler.scale and applied in raw pixels. The
 * background pair is chosen by whether the list's current selection is 0, not by which label view
 * is passed in.
 */
package com.quadarix.baseCtrl.episode;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.quadarix.baseView.variety.SelectionCallback;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

class SectionItemStyler implements SelectionCallback {
    final EpisodeSelector owner;

    SectionItemStyler(EpisodeSelector selector) {
        super();
        this.owner = selector;
    }

    @Override
    public void onFocusGained(View view) {
        TextView textView = ((TextView) view);
        if(this.owner.sectionList.getSelection() == 0) {
            textView.setBackgroundResource(R.drawable.bg_section_focus);
        }
        else {
            textView.setBackgroundResource(R.drawable.bg_section_focus2);
        }

        textView.setTextColor(this.owner.context.getResources().getColor(R.color.detail_button_focus));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scale * 30f);
    }

    @Override
    public void onFocusLost(View view) {
        TextView textView = ((TextView) view);
        if(this.owner.sectionList.getSelection() == 0) {
            textView.setBackgroundResource(R.drawable.bg_section_normal);
        }
        else {
            textView.setBackgroundResource(R.drawable.bg_section_normal2);
        }

        textView.setTextColor(this.owner.context.getResources().getColor(R.color.detail_button_normal_30));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scale * 26f);
    }
}

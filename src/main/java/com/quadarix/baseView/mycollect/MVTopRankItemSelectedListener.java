/*
 * Selection listener for the week grid that moves the focused text colour from the previous cell
 * to the newly selected one. It finds cells through their position tags and records the new
 * position in focusedPosition.
 */
package com.quadarix.baseView.mycollect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dralavan.moa.R;

class MVTopRankItemSelectedListener implements AdapterView.OnItemSelectedListener{

	final MVTopRankView topRankView;
	
	MVTopRankItemSelectedListener(MVTopRankView mvTopRankView){
		this.topRankView = mvTopRankView;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long rowId) {

		// In zone 0 the stored position is overwritten first, so the old cell found below is the
		// new cell itself, which is reset to normal and then recoloured as focused.
		if (topRankView.focusZone == 0) {
			topRankView.focusedPosition = position;
		}

		View v = topRankView.contentGrid.findViewWithTag(topRankView.focusedPosition);
		if (v != null) {
			TextView textView = (TextView) v.findViewById(R.id.text);
			if (textView != null) {
				textView.setTextColor(v.getContext().getResources()
						.getColor(R.color.detail_button_normal));
			}
		}
		v = topRankView.contentGrid.findViewWithTag(position);
		if (v != null) {
			TextView textView = (TextView) view.findViewById(R.id.text);
			if (textView != null) {
				textView.setTextColor(view.getContext().getResources()
						.getColor(R.color.detail_button_focus));
			}
		}

		topRankView.focusedPosition = position;

	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		View v = topRankView.contentGrid.findViewWithTag(topRankView.focusedPosition);
		if (v != null) {
			TextView textView = (TextView) v.findViewById(R.id.text);
			if (textView != null) {
				textView.setTextColor(v.getContext().getResources()
						.getColor(R.color.detail_button_normal));
			}
		}
		// -1 marks that nothing is selected; no cell carries that tag.
		topRankView.focusedPosition = -1;
	}

}

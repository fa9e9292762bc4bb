/*
 * Callback interface that hands over a selected singer's ProgramItem.
 */
package com.quadarix.baseView.mycollect;

import com.quadarix.model.ProgramItem;

public interface OnSingerSelectedListener {
	public void onSingerSelected(ProgramItem programInfo);
}

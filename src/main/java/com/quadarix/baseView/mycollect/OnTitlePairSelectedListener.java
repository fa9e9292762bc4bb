package com.quadarix.baseView.mycollect;

public interface OnTitlePairSelectedListener {
	/**
	 * Here first is the chart's year and second is the week, as MVTopRankKeyListener sends
	 * them.
	 */
	public void onSelect(String first, String second);
}

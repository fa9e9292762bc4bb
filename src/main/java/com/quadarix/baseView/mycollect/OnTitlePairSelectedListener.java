package com.quadarix.baseView.mycollect;

public interface OnTitlePairSelectedListener {
	/**
	 * Here first is the chart url and second is the week's url, as MVTopRankKeyListener sends
	 * them.
	 */
	public void onSelect(String first, String second);
}

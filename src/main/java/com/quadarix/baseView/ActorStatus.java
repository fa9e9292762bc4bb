package com.quadarix.baseView;

import android.widget.RelativeLayout;

/**
 * The actor page's saved state: scroll and page position, and which section had focus (type 1
 * poster list, 2 poster wall, 3 short videos) with its page and focus index. For the wall the
 * focus frame and shade params are kept.
 */
public class ActorStatus {
	public String actorName;
	public int scrollY;
	public int currentPage;
	public int totalPages;
	public int storedPosition;
	public int extraOffset;
	public int type;
	public int pageCount;
	public int pageIndex;
	public int focusIndex;
	public RelativeLayout.LayoutParams focusFrameParams;
	public RelativeLayout.LayoutParams focusShadeParams;
}

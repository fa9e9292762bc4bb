package com.quadarix.model;

public class EpisodeKeyState {
	public static boolean backward;
	public static boolean consumed;
	public static boolean currentSortRight;
	public static boolean focusReleased;
	public static boolean isLastEpisode;
	public static boolean isSortFocus;
	public static boolean jumpPending;
	public static boolean jumpRow;
	public static boolean jumpToPage;
	public static int lastIndex;
	public static int lastSection;
	public static int pageIndex;
	public static boolean pending;
	public static boolean sortChanged;
	public static boolean sortConfirmed;
	public static boolean sortFocused;
	public static boolean sortRequested;
	public static boolean sortReversed;
	public static boolean sortRight;
	public static int state;
}

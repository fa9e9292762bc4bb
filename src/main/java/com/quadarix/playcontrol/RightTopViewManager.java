/*
 * Keeps a stack of RightTopView entries so that only the top one is meant to be visible. Showing a
 * view hides the current top and pushes the new view. Hiding the top view pops it and falls back
 * to the nearest lower entry that can still show, discarding the entries that cannot. Hiding a
 * lower entry just removes it. showRightTop and hideRightTop only toggle the top view and leave
 * the stack unchanged. All callers share the single instance from getInstance.
 */
package com.quadarix.playcontrol;

import com.quadarix.helper.LogReporter;

import java.util.Stack;

public class RightTopViewManager {

	private static RightTopViewManager instance;

	/**
	 * Raw stack whose last element is the view currently meant to be shown; lower entries were
	 * hidden when something was pushed above them.
	 */
	private Stack viewStack = new Stack();

	private RightTopViewManager() {

	}

	public static RightTopViewManager getInstance() {
		if (instance == null)
			instance = new RightTopViewManager();
		return instance;
	}

	/**
	 * Shows the top view and returns true if it can still show. Otherwise it pops that view and
	 * returns false, so callers can loop until a view shows or the stack empties. An empty stack
	 * also returns false.
	 */
	private boolean restoreLastShow() {
		LogReporter.logDebug("rightTop", "---restoreLastShow--Begin--");
		if (!viewStack.isEmpty()) {
			RightTopView peak = (RightTopView) viewStack.peek();
			if (peak.canShow()) {
				LogReporter.logDebug("rightTop",
						"---restoreLastShow--success--" + peak.getName());
				peak.show();
				return true;
			} else {
				LogReporter.logDebug("rightTop",
						"---restoreLastShow--fail--remove--" + peak.getName());
				LogReporter.logDebug(
						"rightTop",
						"---Stack--pop--"
								+ ((RightTopView) viewStack.peek()).getName());
				viewStack.pop();
				return false;
			}
		}
		return false;
	}

	public void removeView(RightTopView currentShow) {
		LogReporter.logDebug("rightTop", "---removeRightTopView--Begin--"
				+ currentShow);
		if (!viewStack.isEmpty()) {
			LogReporter.logDebug("rightTop", "---removeRightTopView--IN--");
			// Drops the view from any position without hiding it or showing another;
			// Stack.remove(Object) removes only its first occurrence.
			viewStack.remove(currentShow);
		}
	}

	public void setViewVisible(RightTopView targetShow, boolean show) {
		if (targetShow != null) {
			LogReporter.logDebug(
					"rightTop",
					"-------------showRightTopView-------------"
							+ targetShow.getName() + "  show:" + show);
			if (show) {
				// A view that cannot show is neither shown nor pushed, and the current top stays
				// visible.
				if (!targetShow.canShow()) {
					LogReporter.logDebug("rightTop",
							"---targetShow.check()--false--");
					return;
				}

				if (!viewStack.isEmpty()) {
					RightTopView currentShow = (RightTopView) viewStack.peek(); // 拿到栈顶

					if (currentShow != null) {
						LogReporter.logDebug("rightTop",
								"---currentShow.hide()---");

						currentShow.hide(); // 隐藏现在显示的
					}
				}

				LogReporter.logDebug("rightTop", "---targetShow.show()---");
				// 设置当前为最新的现实组件
				targetShow.show();

				LogReporter.logDebug("rightTop",
						"---Stack--push--" + targetShow.getName());
				// Pushing does not check for an existing entry, so a view shown twice appears
				// twice in the stack, and indexOf below finds its lowest entry.
				viewStack.push(targetShow);
			} else {
				if (!viewStack.isEmpty()) {
					int index = viewStack.indexOf(targetShow);
					if (index == -1) {
						LogReporter.logDebug("rightTop",
								"---not in stack--return---");
					} else {
						LogReporter.logDebug("rightTop",
								"---Stack.size()---" + viewStack.size());
						// Only the top entry is hidden and popped, for example index 2 in a stack
						// of size 3; a lower entry such as index 0 was already hidden and is just
						// removed.
						if (index == viewStack.size() - 1) {
							LogReporter.logDebug("rightTop",
									"---hideCurrentShow---index:" + index);
							LogReporter.logDebug("rightTop",
									"---Stack--pop--"
											+ ((RightTopView) viewStack.peek())
													.getName());
							((RightTopView) viewStack.pop()).hide();
							// Each failed restore pops one view that cannot show, so the loop ends
							// when a view shows or the stack is empty.
							while (!viewStack.isEmpty() && !restoreLastShow()) {
							}
						} else {
							LogReporter.logDebug("rightTop",
									"---removePastShow---index:" + index);
							// Because index is an int, this calls remove(int) and removes by
							// position rather than by object.
							viewStack.remove(index);
						}
					}
				} else {
					LogReporter.logDebug("rightTop", "---stack--is--empty--");
				}
			}
		}
	}

	public void showRightTop() {
		LogReporter
				.logDebug("rightTop",
						"-----------------showRightTop----begin-------------------");
		// Re-shows the top view only if it can still show. Unlike restoreLastShow, it leaves a top
		// view that cannot show in place.
		if (!viewStack.isEmpty()) {
			RightTopView peak = (RightTopView) viewStack.peek();
			if (peak.canShow()) {
				LogReporter.logDebug("rightTop",
						"----showRightTop---restore--show----" + peak.getName());
				peak.show();
			}
		}
	}

	public void hideRightTop() {
		LogReporter
				.logDebug("rightTop",
						"-----------------hideRightTop-----begin------------------");
		// Hides the top view but keeps it on the stack, so showRightTop can bring it back.
		if (!viewStack.isEmpty()) {
			RightTopView peak = (RightTopView) viewStack.peek();
			LogReporter.logDebug("rightTop",
					"----hideRightTop---hide----" + peak.getName());
			peak.hide();
		}
	}
	
}

/*
 * Posted by HomeView.switchPage to run after the page slide, and acts only on a two-position jump.
 * Rightward, the previously current page stops and moves one width right of the old previous
 * page's final spot. Leftward, the old next page stops and moves one width left of the old
 * next-next page's final spot.
 */
package com.quadarix.baseView;

class ScrollSettleTask implements Runnable {
	final HomeView owner;

	private final int offset;

	private final boolean rightward;

	private final AbstractFocusLayout previousPage;

	private final AbstractFocusLayout leftPage;

	private final AbstractFocusLayout rightPage;

	private final AbstractFocusLayout farRightPage;

	ScrollSettleTask(HomeView owner, int offset, boolean rightward, AbstractFocusLayout previousPage, AbstractFocusLayout leftPage,
			AbstractFocusLayout rightPage, AbstractFocusLayout farRightPage) {
		this.owner = owner;

		this.offset = offset;
		this.rightward = rightward;
		this.previousPage = previousPage;
		this.leftPage = leftPage;
		this.rightPage = rightPage;
		this.farRightPage = farRightPage;
	}

	@Override
	public void run() {
		// Single steps, and any other step size, need no adjustment.
		if (Math.abs(offset) == 2) {
			if (rightward) {
				previousPage.stopScroll();
				previousPage.scrollTo(leftPage.getScrollFinalX() - leftPage.getVisualWidth(), 0);
			}
			else {
				rightPage.stopScroll();
				rightPage.scrollTo(farRightPage.getScrollFinalX() + rightPage.getVisualWidth(), 0);
			}
		}
	}
}

/*
 * When the watching page reports a position change, places the owner's recommend page at
 * -2228·scale if isLeftmost, else at 3332·scale.
 */
package com.quadarix.baseView;

class HomeViewPositionListener implements PositionListener {
	final HomeView owner;

	HomeViewPositionListener(HomeView owner) {
		this.owner = owner;
	}

	@Override
	public void onPositionChanged(boolean isLeftmost) {
		if (owner.recommendPage != null) {
			int x = isLeftmost ? (int) (-2228 * owner.scale) : (int) (3332 * owner.scale);
			if (x != owner.recommendPage.getScrollX()) owner.recommendPage.scrollTo(x, 0);
		}
	}
}

/*
 * Runnable whose caller sets pageIndex, keyCode and slot; run stops that page's scroll, then has
 * scrollForKey reposition pages.
 */
package com.quadarix.baseView;

class PageSwitcher implements Runnable {
	final HomeView owner;

	public int pageIndex;

	public int keyCode;

	public int slot;

	PageSwitcher(HomeView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		((AbstractFocusLayout) owner.pages.get(pageIndex)).stopScroll();
		owner.scrollForKey(keyCode, slot);
	}
}

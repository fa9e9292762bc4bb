/*
 * When the poster finishes loading and the side panel is not shown, animates the poster view to
 * position 0, 0.
 */
package com.quadarix.page;

import com.quadarix.baseView.OnPosterLoadListener;

class FocusReleaseListener implements OnPosterLoadListener {
    final AllDetailPageActivity owner;

    FocusReleaseListener(AllDetailPageActivity page) {
        owner = page;
    }

    @Override
    public void onLoadComplete() {
        if (!owner.isSidePanelShown) {
            owner.posterShow.animateTo(0, 0);
        }
    }
}

/*
 * Handles the similar-programs view. A pick records the clicked index under the current pid in the
 * play history, resets that view's focus to 0, 0 and switches the detail to the picked content at
 * that index. Leaving focus returns it to the left view and unfocuses the similar view.
 */
package com.quadarix.page;

import com.quadarix.baseView.detailsPage.resembleMovie.ResembleViewListener;

class ResembleMovieListener implements ResembleViewListener {
    final AllDetailPageActivity owner;

    ResembleMovieListener(AllDetailPageActivity page) {
        owner = page;
    }
    @Override
    public void onProgramSelected(String content) {
        owner.playHistory.put(owner.currentPid, owner.resembleView.getClickIndex());
        owner.resembleView.setFocusPosition(0, 0);
        owner.switchDetail(content, owner.resembleView.getClickIndex());
    }

    @Override
    public void onFocusLeave() {
        owner.isFocusOnLeft = true;
        owner.leftView.setFocusManage(true);
        owner.resembleView.setFocused(false);
    }
}

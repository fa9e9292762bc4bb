/*
 * On refresh, reads the selected program from the scroll view's poster list and, if present, sends
 * it to its handler as message 0.
 */
package com.quadarix.baseView;

import com.quadarix.model.ProgramItem;

class SelectProgramForwarder implements RefreshCallback {


    @Override
    public final void onRefresh() {
        ProgramItem program = this.scrollView.posterList.getSelectProgramItem();
        if (program != null) {
            this.scrollView.handler.sendMessage(this.scrollView.handler.obtainMessage(
                    0, program));
        }
    }

    final ActorAlbumScrollView scrollView;

    SelectProgramForwarder(ActorAlbumScrollView dsr) {
        scrollView = dsr;
    }
}

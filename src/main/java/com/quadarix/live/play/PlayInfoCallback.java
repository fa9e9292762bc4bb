package com.quadarix.live.play;

import android.view.View;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

class PlayInfoCallback implements StateCallback
{
    final VodPlayController controller;

    PlayInfoCallback(final VodPlayController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onStateChanged(int state)
    {
        // The related list is re-read on every state change, whatever the state. The exit view is
        // updated only while it is VISIBLE and the list is non-null.
        this.controller.exitVideoList = DataManager.getInstance().getResembleList();

        if ((this.controller.exitShortVideoView.getVisibility() == View.VISIBLE) && (this.controller.exitVideoList != null))
        {
            this.controller.exitShortVideoView.setItems(this.controller.exitVideoList, this.controller.sourceType);
        }
    }
}

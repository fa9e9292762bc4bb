package com.quadarix.live.play;

import android.view.View;

class ControlHideCallback implements com.quadarix.model.Callback
{
    final VodPlayController controller;

    ControlHideCallback(VodPlayController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void onComplete()
    {
        // Runs when onComplete fires. Controls and progress both go GONE.
        controller.controlLayout.setVisibility(View.GONE);
        controller.progressView.setVisibility(View.GONE);
    }
}

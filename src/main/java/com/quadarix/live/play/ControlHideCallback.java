package com.quadarix.live.play;

import android.view.View;

class ControlHideCallback implements com.quadarix.model.Callback
{
    final VodPlayController controller;

    ControlHideCallback(VodPlayController arg1)
    {
        super();
        controller = arg1;
    }

    @Override
    public void onComplete()
    {
        // Runs when onComplete fires. Controls and progress both go GONE (8).
        controller.controlLayout.setVisibility(View.GONE);
        controller.progressView.setVisibility(View.GONE);
    }
}

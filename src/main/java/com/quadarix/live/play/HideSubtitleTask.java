package com.quadarix.live.play;

/**
 * Does not hide the view itself. It posts the hide to the subtitle view.
 */
class HideSubtitleTask implements Runnable
{
    final VodPlayController controller;

    HideSubtitleTask(final VodPlayController arg1) {
        super();
        controller = arg1;
    }

    @Override
    public void run() {
        // The hide has to run on the view's thread.
        controller.subtitleView.post(new HideSubtitleRunnable(this));
    }
}

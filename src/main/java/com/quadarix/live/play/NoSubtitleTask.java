/*
 * Posts HideSubtitleRunnable to the subtitle view, so the hide runs on that view's thread.
 */
package com.quadarix.live.play;

class NoSubtitleTask implements Runnable
{
    final VodPlayController controller;

    NoSubtitleTask(final VodPlayController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.subtitleView.post(new HideSubtitleRunnable(this));
    }
}

/*
 * Started on a new thread by SubtitleApplyCallback, this posts a ShowSubtitleHtmlTask with its
 * text to the subtitle view, so the view is updated on its own thread.
 */
package com.quadarix.live.play;

class SubtitleHtmlThread implements Runnable {
    final SubtitleApplyCallback listener;
    private final String text;

    SubtitleHtmlThread(final SubtitleApplyCallback listener, final String text) {
        super();
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void run() {

        this.listener.controller.subtitleView.post(new ShowSubtitleHtmlTask(this, this.text));
    }
}

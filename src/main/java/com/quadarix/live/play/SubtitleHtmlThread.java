package com.quadarix.live.play;

class SubtitleHtmlThread implements Runnable {
    final SubtitleApplyCallback listener;
    private final String text;

    SubtitleHtmlThread(final SubtitleApplyCallback arg1, final String arg2) {
        super();
        this.listener = arg1;
        this.text = arg2;
    }

    @Override
    public void run() {

        // View changes must happen on the UI thread, so the text is posted to the subtitle view.
        this.listener.controller.subtitleView.post(new ShowSubtitleHtmlTask(this, this.text));
    }
}

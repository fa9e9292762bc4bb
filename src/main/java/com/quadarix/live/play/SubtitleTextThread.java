/*
 * Started on a new thread by LocalSubtitleCallback, this posts a ShowSubtitleTextTask with its
 * text to the subtitle view's thread.
 */
package com.quadarix.live.play;

class SubtitleTextThread implements Runnable
{
    final LocalSubtitleCallback listener;
    private final String text;

    SubtitleTextThread(LocalSubtitleCallback listener, String text)
    {
        super();
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void run()
    {
        listener.controller.subtitleView.post(new ShowSubtitleTextTask(this, text));
    }
}

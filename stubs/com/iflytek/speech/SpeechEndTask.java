// Part of the speech cloud stand-in: ends one request without error.
package com.iflytek.speech;

class SpeechEndTask implements Runnable {
    private final SpeechListener listener;

    SpeechEndTask(SpeechListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onEnd(null);
    }
}

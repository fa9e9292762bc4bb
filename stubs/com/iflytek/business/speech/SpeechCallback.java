// Part of the speech service stand-in: one callback posted to the main thread.
package com.iflytek.business.speech;

class SpeechCallback implements Runnable {
    static final int INIT = 0;
    static final int BEGIN = 1;
    static final int COMPLETED = 2;

    private final SpeechServiceUtil service;
    private final int kind;
    private final int id;

    SpeechCallback(SpeechServiceUtil service, int kind, int id) {
        this.service = service;
        this.kind = kind;
        this.id = id;
    }

    @Override
    public void run() {
        service.deliver(kind, id);
    }
}

// Stands in for the voice assistant's understanding-result handler base (com.iflytek.xiri.
// NLPHandler): handle() gives a handler one result document under its talk id, as the host does.
package com.iflytek.xiri;

import org.w3c.dom.Document;

public abstract class NLPHandler {
    private String talkid = "";

    public abstract boolean onbegin(Document result);

    public void onend() {
    }

    public String getTalkid() {
        return talkid;
    }

    public boolean handle(String talkid, Document result) {
        this.talkid = talkid;
        boolean handled = onbegin(result);
        onend();
        return handled;
    }
}

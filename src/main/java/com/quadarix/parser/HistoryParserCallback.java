/*
 * Keeps a reference to a HistoryParser and ignores every state change it receives.
 */
package com.quadarix.parser;

import com.quadarix.helper.StateCallback;

class HistoryParserCallback implements StateCallback {
    final HistoryParser parser;

    HistoryParserCallback(HistoryParser parser) {
        this.parser = parser;
    }

    @Override
    public void onStateChanged(int state) {
    }
}

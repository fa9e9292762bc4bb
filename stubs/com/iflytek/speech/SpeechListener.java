// Stands in for the speech cloud's request callback (com.iflytek.speech.SpeechListener).
package com.iflytek.speech;

import android.os.Bundle;

public interface SpeechListener {
    void onData(byte[] data);

    void onEnd(SpeechError error);

    void onEvent(int eventType, Bundle params);
}

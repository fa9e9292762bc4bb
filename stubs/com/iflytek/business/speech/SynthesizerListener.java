// Stands in for the speech service's synthesizer callback (com.iflytek.business.speech.
// SynthesizerListener) and its binder base, Stub.
package com.iflytek.business.speech;

import android.os.Binder;

public interface SynthesizerListener {
    void onInit();

    void onInterruptedCallback();

    void onProgressCallBack(int id);

    void onPlayCompletedCallBack(int id);

    void onPlayBeginCallBack();

    abstract class Stub extends Binder implements SynthesizerListener {
    }
}

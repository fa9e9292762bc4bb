// Stands in for the voice assistant's speech service connection (com.iflytek.business.speech.
// SpeechServiceUtil), an engine that is not rebuilt: a plain stand-in that connects at once and
// reports each text as begun and then played, on the main thread.
package com.iflytek.business.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class SpeechServiceUtil {
    public interface ISpeechInitListener {
        void onSpeechInit();

        void onSpeechUninit();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ISpeechInitListener initListener;
    private SynthesizerListener synthesizer;
    private int nextId = 0;

    public SpeechServiceUtil(Context context, ISpeechInitListener listener, Intent params) {
        initListener = listener;
        handler.post(new SpeechCallback(this, SpeechCallback.INIT, 0));
    }

    public void initSynthesizerEngine(SynthesizerListener listener, Intent params) {
        synthesizer = listener;
        listener.onInit();
    }

    public void speak(String text, Intent params) {
        handler.post(new SpeechCallback(this, SpeechCallback.BEGIN, 0));
        handler.post(new SpeechCallback(this, SpeechCallback.COMPLETED, ++nextId));
    }

    public void stopSpeak() {
        handler.removeCallbacksAndMessages(null);
        if (synthesizer != null) {
            synthesizer.onInterruptedCallback();
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        synthesizer = null;
        initListener.onSpeechUninit();
    }

    void deliver(int kind, int id) {
        if (kind == SpeechCallback.INIT) {
            initListener.onSpeechInit();
        } else if (synthesizer != null && kind == SpeechCallback.BEGIN) {
            synthesizer.onPlayBeginCallBack();
        } else if (synthesizer != null) {
            synthesizer.onPlayCompletedCallBack(id);
        }
    }
}

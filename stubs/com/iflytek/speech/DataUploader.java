// Stands in for the speech cloud's vocabulary upload (com.iflytek.speech.DataUploader), a server
// that can't be had: a plain stand-in whose upload ends without error on the main thread.
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DataUploader {
    public void uploadData(Context context, SpeechListener listener, String name, String params, byte[] data) {
        new Handler(Looper.getMainLooper()).post(new SpeechEndTask(listener));
    }
}

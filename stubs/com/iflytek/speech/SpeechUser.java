// Stands in for the speech cloud's sign-in (com.iflytek.speech.SpeechUser), a service that can't
// be had: a plain stand-in whose login ends without error on the main thread.
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechUser {
    private static SpeechUser user;

    public static synchronized SpeechUser getUser() {
        if (user == null) {
            user = new SpeechUser();
        }
        return user;
    }

    public void login(Context context, String name, String password, String params, SpeechListener listener) {
        new Handler(Looper.getMainLooper()).post(new SpeechEndTask(listener));
    }
}

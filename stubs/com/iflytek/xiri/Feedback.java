// Stands in for the voice assistant's spoken feedback (com.iflytek.xiri.Feedback): each reply is
// broadcast to the host with the token of the command it answers.
package com.iflytek.xiri;

import android.content.Context;
import android.content.Intent;

public class Feedback {
    public static final String ACTION_FEEDBACK = "com.iflytek.xiri.FEEDBACK";

    private final Context context;
    private String token = "";

    public Feedback(Context context) {
        this.context = context;
    }

    public void begin(Intent command) {
        String t = command.getStringExtra("_token");
        token = t == null ? "" : t;
    }

    public void feedback(String text, int mode) {
        Intent intent = new Intent(ACTION_FEEDBACK);
        intent.putExtra("text", text);
        intent.putExtra("mode", mode);
        intent.putExtra("_token", token);
        context.sendBroadcast(intent);
    }
}

/*
 * Builds a full-size overlay with large white text on black and pairs it with its own ToastWindow.
 * Callers copy the view and duration into that window to show it, as PlayResponseHandler does.
 */
package com.e.a.c.handler;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * <p/>
 * Toast-like overlay showing a large centered message.
 */
public final class LargeToast {

    /**
     * Static, so each makeText call replaces it with the newest toast's text view.
     */
    private static TextView messageView;
    final ToastWindow window;
    int duration;
    View view;

    /**
     * Each toast gets its own ToastWindow; the context argument is not stored.
     */
    private LargeToast(Context context) {
        window = new ToastWindow();
    }

    public static LargeToast makeText(Context context, CharSequence text, int duration) {
        LargeToast result = new LargeToast(context);

        LinearLayout layout = new LinearLayout(context);
        messageView = new TextView(context);
        messageView.setBackgroundColor(Color.BLACK);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(text);
        // Size 46 in scaled pixels, the unit setTextSize(float) uses.
        messageView.setTextSize(46);
        layout.addView(messageView, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        result.view = layout;
        // Set to 1 here; PlayResponseHandler turns any nonzero duration into a 3000 ms delay.
        result.duration = 1;

        return result;
    }

}

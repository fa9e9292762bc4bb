package com.quadarix.helper;

import android.os.Looper;

import com.quadarix.model.ContentLoader;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class RecordingStateCallback implements StateCallback {
    public final List<Integer> states = new ArrayList<Integer>();

    @Override
    public void onStateChanged(int state) {
        states.add(state);
    }

    /** Runs parser on json with this callback, then lets the main looper deliver the states. */
    public <T extends ContentLoader> T run(T parser, String json) {
        parser.setReportEnabled(false);
        parser.setCallback(this);
        parser.setKey(json);
        parser.run();
        shadowOf(Looper.getMainLooper()).idle();
        return parser;
    }
}

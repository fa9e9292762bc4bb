package com.quadarix.baseView;

import com.quadarix.helper.StateCallback;

import java.util.ArrayList;
import java.util.List;

class RecordingStateCallback implements StateCallback {
    final List<Integer> states = new ArrayList<Integer>();

    @Override
    public void onStateChanged(int state) {
        states.add(state);
    }
}

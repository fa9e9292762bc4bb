package com.quadarix.baseView.account;

import java.util.ArrayList;
import java.util.List;

class RecordingLoginResult implements ResultListener {
    final List<Integer> results = new ArrayList<Integer>();

    @Override
    public void onResult(int result) {
        results.add(result);
    }
}

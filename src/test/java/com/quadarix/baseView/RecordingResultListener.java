package com.quadarix.baseView;

import com.quadarix.model.ItemBounds;
import com.quadarix.model.ResultListener;

import java.util.ArrayList;
import java.util.List;

class RecordingResultListener implements ResultListener {
    final List<Integer> results = new ArrayList<Integer>();

    @Override
    public void onResult(int i, ItemBounds bounds) {
        results.add(i);
    }
}

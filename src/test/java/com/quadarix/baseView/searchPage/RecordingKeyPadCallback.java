package com.quadarix.baseView.searchPage;

import com.quadarix.page.KeyPadCallback;

import java.util.ArrayList;
import java.util.List;

class RecordingKeyPadCallback implements KeyPadCallback {
    final List<String> texts = new ArrayList<String>();

    @Override
    public void onClear() {
        texts.add("");
    }

    @Override
    public void onTextChange(String keyword) {
        texts.add(keyword);
    }
}

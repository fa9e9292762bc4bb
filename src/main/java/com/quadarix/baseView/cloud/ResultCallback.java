package com.quadarix.baseView.cloud;

public interface ResultCallback {
    void onResult(Object result);
}

package com.quadarix.baseView.cloud;

public interface PathCallback {
    void onImageLoaded(Object result, String path);
}

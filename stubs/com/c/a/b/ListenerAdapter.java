// Part of the image loader stand-in (com.c.a.b): turns Universal Image Loader's loading events
// into the calls of the shortened listener type.
package com.c.a.b;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ListenerAdapter implements ImageLoadingListener {
    private final com.c.a.b.a.d listener;

    ListenerAdapter(com.c.a.b.a.d listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        listener.a(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        listener.a(imageUri, view, new com.c.a.b.a.a_2(failReason));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        listener.a(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        listener.b(imageUri, view);
    }
}

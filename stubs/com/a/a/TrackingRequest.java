// Part of the ad exposure tracker stand-in (com.a.a): one tracking GET.
package com.a.a;

import android.util.Log;

class TrackingRequest implements Runnable {
    private final String url;

    TrackingRequest(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            Log.i("Tracking", url + " -> " + c.get(url));
        } catch (Exception e) {
            Log.w("Tracking", url + " failed: " + e);
        }
    }
}

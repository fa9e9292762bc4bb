// Part of the second ad exposure tracker stand-in (b.a.a.a.a.a): one exposure GET.
package b.a.a.a.a.a;

import android.util.Log;

class ExposureRequest implements Runnable {
    private final String url;

    ExposureRequest(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            Log.i("Exposure", url + " -> " + c.get(url));
        } catch (Exception e) {
            Log.w("Exposure", url + " failed: " + e);
        }
    }
}

// Stands in for an ad exposure tracker (com.a.a.c), an ad service that is not rebuilt: each
// exposure is the plain GET of its tracking address, on a thread of its own.
package com.a.a;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

public class c {
    public static void a(Context context, String url) {
        new Thread(new TrackingRequest(url)).start();
    }

    static int get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}

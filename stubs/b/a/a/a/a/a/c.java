// Stands in for a second ad exposure tracker (b.a.a.a.a.a.c), an ad service that is not rebuilt:
// show (a) and click (b) exposures are plain GETs of their tracking addresses, on a thread of
// their own; f tells whether an address is a web address at all.
package b.a.a.a.a.a;

import java.net.HttpURLConnection;
import java.net.URL;

public class c {
    private static c instance;

    public static synchronized c a() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    public void a(String url) {
        send(url);
    }

    public void b(String url) {
        send(url);
    }

    private void send(String url) {
        new Thread(new ExposureRequest(url)).start();
    }

    public static boolean f(String url) {
        if (url == null) {
            return false;
        }
        try {
            String protocol = new URL(url.trim()).getProtocol();
            return "http".equals(protocol) || "https".equals(protocol);
        } catch (java.net.MalformedURLException e) {
            return false;
        }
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

// Stands in for a second ad exposure tracker (b.a.a.a.a.a.c), an ad service that is not rebuilt:
// show (a) and click (b) exposures are plain GETs of their tracking addresses, on a thread of
// their own, as the first tracker (com.a.a.c) sends them; f tells whether an address is a web
// address at all.
package b.a.a.a.a.a;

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
        com.a.a.c.a(null, url);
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
}

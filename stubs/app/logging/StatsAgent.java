// Stands in for a stats agent (app.logging.StatsAgent): hands each log item on to the app's log
// service (com.e.a.a.c.logservice.LogService), keeps the report switches and user id in the
// "stats_agent" preferences, and reads the charset and cache headers of an HTTP answer.
package app.logging;

import android.content.Context;
import android.content.Intent;

import com.e.a.a.c.logservice.LogService;
import com.e.a.a.c.params.SdkInitializer;
import com.e.net.dispatch.CacheEntry;
import com.e.net.dispatch.RawResponse;
import com.media.sdk.core.stats.logservice.model.LogItem;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class StatsAgent {
    private static Context context;

    private static Context context() {
        if (context == null && SdkInitializer.getInstance() != null) {
            context = SdkInitializer.getInstance().getContext();
        }
        return context;
    }

    private static void put(Context c, String key, boolean value) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        c.getSharedPreferences("stats_agent", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static void setMainSwitcher(Context c, boolean on) {
        put(c, "main", on);
    }

    public static void setVipSwitcher(Context c, boolean on) {
        put(c, "vip", on);
    }

    public static void setOadSwitcher(Context c, boolean on) {
        put(c, "oad", on);
    }

    public static void setUserId(Context c, String userId) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        c.getSharedPreferences("stats_agent", Context.MODE_PRIVATE).edit().putString("user_id", userId).commit();
    }

    /**
     * Starts the log service with the item, which stores it and sends it on. The service gets the item as it is now
     * (a copy, as the system's parcelling of the intent gives it): the callers fill one item again for each log.
     */
    public static void sendLog(LogItem item) {
        Context c = context();
        if (c == null || item == null) {
            return;
        }
        Intent intent = new Intent(c, LogService.class);
        intent.setAction("com.sohu.app.logsystem.cmd.log_received");
        intent.putExtra("com.sohu.app.logsystem.param.log_item", copy(item));
        c.startService(intent);
    }

    private static LogItem copy(LogItem item) {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
            out.writeObject(item);
            out.close();
            return (LogItem) new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The lower-case hex MD5 of the text, "" for null. */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String header(Map headers, String name) {
        for (Object key : headers.keySet()) {
            if (key != null && name.equalsIgnoreCase(key.toString())) {
                Object value = headers.get(key);
                return value == null ? null : value.toString();
            }
        }
        return null;
    }

    /** The charset of the Content-Type header, ISO-8859-1 (HTTP's default) when none is named. */
    public static String getCharset(Map headers) {
        String contentType = header(headers, "Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return "ISO-8859-1";
    }

    private static long date(String value) {
        if (value == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The cache entry an answer's headers allow: Cache-Control max-age (with
     * stale-while-revalidate), else Expires against Date. no-cache and no-store give null.
     */
    public static CacheEntry parseCacheHeaders(RawResponse response) {
        long now = System.currentTimeMillis();
        Map headers = response.headers;
        long serverDate = date(header(headers, "Date"));
        long expires = date(header(headers, "Expires"));
        long maxAge = 0;
        long staleWhileRevalidate = 0;
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;

        String cacheControl = header(headers, "Cache-Control");
        if (cacheControl != null) {
            hasCacheControl = true;
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException e) {
                    }
                } else if (token.startsWith("stale-while-revalidate=")) {
                    try {
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    } catch (NumberFormatException e) {
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
        }

        long softExpire = 0;
        long finalExpire = 0;
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000;
            finalExpire = mustRevalidate ? softExpire : softExpire + staleWhileRevalidate * 1000;
        } else if (serverDate > 0 && expires >= serverDate) {
            softExpire = now + (expires - serverDate);
            finalExpire = softExpire;
        }

        CacheEntry entry = new CacheEntry();
        entry.data = response.data;
        entry.etag = header(headers, "ETag");
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.modifiedSince = date(header(headers, "Last-Modified"));
        entry.responseHeaders = headers;
        return entry;
    }
}

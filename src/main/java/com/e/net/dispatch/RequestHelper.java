/*
 * Holds process-wide static networking state. init builds a started RequestQueue over a disk cache
 * and an HTTP stack chosen by SDK level, and addRequest queues GsonRequests on it, so init must
 * run before any request is added. Separately, execute performs a direct GET through a lazily
 * built, shared Apache HttpClient and reads the body to its end. It reports 0 for a 200 or 206
 * reply, the status code for any other reply, and -1 when an exception is thrown.
 */
package com.e.net.dispatch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.e.net.api.CacheParams;
import com.sdk.core.net.http.dispatch.toolbox.BasicNetwork;
import com.sdk.core.net.http.dispatch.toolbox.DiskBasedCache;
import com.sdk.core.net.http.dispatch.toolbox.HttpClientStack;
import com.sdk.core.net.http.dispatch.toolbox.HttpStack;
import com.sdk.core.net.http.dispatch.toolbox.HurlStack;
import com.sdk.core.net.http.dispatch.toolbox.RetryMode;
import com.sdk.core.net.http.dispatch.toolbox.RetryPolicyFactory;
import com.media.sdk.net.http.dispatch.storage.DirectoryManager;
import com.media.sdk.net.http.dispatch.storage.DirectoryType;

/**
 * Main entry point to issue asynchronous network requests via HTTP.
 */
public class RequestHelper {

    /**
     * Created on the first init and kept as is by later init calls.
     */
    private static AtomicInteger sequence;

    /**
     * Request queue
     */
    private static RequestQueue requestQueue;

    /**
     * Built on first use by createHttpClient; that method's class-level lock guards its creation.
     */
    private static HttpClient httpClient;

    /**
     * Runs a GET with no Range pair and no keep-alive header; it returns the same codes as
     * executeRequest.
     */
    public static int execute(String uri, int startIndex, boolean cleanCache){
        return executeRequest(true, uri, -1, null, false);
    }

    private static int executeRequest(boolean get, String uri, int startIndex,
                                    NameValuePair[] headers, boolean keepAlive) {
        int result = 0;
        long startTime = System.currentTimeMillis();
        List params = new ArrayList();
        String message = null;
        // Only a positive start index adds a pair; for example, 100 gives Range=100-.
        if (startIndex > 0) {
            params.add(new BasicNameValuePair("Range", startIndex + "-"));
        }
        String forceUri = uri;
        // The URL is re-encoded before the GET is built, so characters that are illegal in a path
        // or query do not make HttpGet reject the URI.
        forceUri = normalizeUrl(forceUri);
        message = "execute, uri:" + forceUri;
        InputStream in = null;
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
            HttpUriRequest request = new HttpGet(forceUri);
            if (keepAlive) {
                request.setHeader("Connection", "Keep-Alive");
            }
            // executing the request
            HttpResponse response = createHttpClient().execute(request);
            final int resCode = response.getStatusLine().getStatusCode();
            int httpOk = 200;
            int httpPartial = 206;
            message = "resCode:" + resCode + ", ok:" + httpOk + ", pc:"
                    + httpPartial;
            // A partial-content reply (206) counts as success just like 200.
            if (resCode == httpOk || resCode == httpPartial) {
                in = response.getEntity().getContent();
                int c = -1;
                byte[] buf = new byte[1024];
                // drain the response body
                while ((c = in.read(buf, 0, buf.length)) != -1) {
                }
                result = 0;
            } else {
                in = response.getEntity() != null ? response.getEntity().getContent() : null;
                result = resCode;
            }
        } catch (ConnectTimeoutException e) {
            // Every failure maps to -1, which cannot be confused with 0 or with an HTTP status
            // code.
            result = -1;
        } catch (UnsupportedEncodingException e) {
            result = -1;
        } catch (ClientProtocolException e) {
            result = -1;
        } catch (IOException e) {
            result = -1;
        } catch (Exception e) {
            result = -1;
        } finally {
            // The stream is closed on every path, and errors from close are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        long endTime = System.currentTimeMillis();
        message = "execute elapsed " + (endTime - startTime) + " ms";
        return result;
    }

    public static Request addRequest(String url, Class clazz,
                                            ResponseListener listener, ResponseErrorHandler errorHandler,
                                            boolean disableProxy, CacheParams cacheParams) {

        Request request = new GsonRequest(0, url, clazz,
                listener, errorHandler, cacheParams);

        // Each queued request uses the retry policy that RetryPolicyFactory gives for NORMAL mode.
        request.setRetryPolicy(RetryPolicyFactory.forMode(RetryMode.NORMAL));

        // requestQueue stays null until init runs, so calling this before init throws
        // NullPointerException.
        requestQueue.add(request);
        return request;
    }

    /**
     * The URL is split into parts and rebuilt through the multi-argument URI constructor, which
     * quotes characters that are illegal in each part; for example, a space in the path becomes
     * %20. If URL parsing fails, the input string is returned unchanged. If only the URI step
     * fails, the parsed URL's own text is returned.
     */
    public static String normalizeUrl(String url) {
        URL u = null;
        try {
            URL _u = new URL(url);
            u = _u;
            URI _uu = new URI(_u.getProtocol(), _u.getUserInfo(), _u.getHost(),
                    _u.getPort(), _u.getPath(), _u.getQuery(), _u.getRef());
            u = _uu.toURL();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (u != null) {
            url = u.toString();
        }
        return url;
    }

    /**
     * Synchronized, so concurrent first calls share one client instead of each building its own.
     */
    private static synchronized HttpClient createHttpClient() {
        if (httpClient == null) {
            final HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setUseExpectContinue(params, true);
            HttpProtocolParams.setHttpElementCharset(params, "UTF-8");
            // A caller waiting for a free pooled connection gives up after 4 seconds.
            ConnManagerParams.setTimeout(params, 4 * 1000);
            // With at most two pooled connections, a third concurrent GET waits for the 4-second
            // pool timeout and, if none frees up, ends with -1.
            ConnManagerParams.setMaxTotalConnections(params, 2);
            // Connect and read timeouts are both 8 seconds; exceeding either also yields -1.
            HttpConnectionParams.setConnectionTimeout(params, 8000);
            HttpConnectionParams.setSoTimeout(params, 8000);

            final SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
            final ClientConnectionManager cm = new ThreadSafeClientConnManager(
                    params, schemeRegistry);
            httpClient = new DefaultHttpClient(cm, params);
        }
        return httpClient;
    }

    /**
     * Stops the current {@link RequestQueue}, if any, and creates and starts a new one.
     *
     * @param context A {@link Context} to use for building the user agent.
     */
    public static synchronized void init(Context context) {
        // The previous queue is stopped before being replaced, and requests already added to it
        // are not moved to the new queue.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        requestQueue = createRequestQueue(context);
        sequence = (sequence == null) ? new AtomicInteger() : sequence;
    }

    private static RequestQueue createRequestQueue(Context context) {

        // Cache files go in a "Network" subfolder of the CACHE directory that DirectoryManager
        // provides.
        File cacheDir = new File(DirectoryManager.getDirectory(DirectoryType.CACHE), "Network");

        // Used if the package lookup fails; the user agent only affects the pre-9 HttpClient path.
        String userAgent = "appclient/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        HttpStack stack;
        int version = Build.VERSION.SDK_INT;
        // SDK 9 and above use HurlStack. Older versions use AndroidHttpClient with the default
        // proxy route cleared.
        if (version >= 9) {
            stack = new HurlStack(null);
        } else {
            AndroidHttpClient client = AndroidHttpClient.newInstance(userAgent);
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
            stack = new HttpClientStack(client);
        }

        BasicNetwork network = new BasicNetwork(stack);

        DiskBasedCache diskBasedCache = new DiskBasedCache(cacheDir);
        // register the disk cache with the directory manager
        DirectoryManager.addListener(new CacheInitializer(diskBasedCache));

        RequestQueue queue = new RequestQueue(diskBasedCache, network);
        // The queue is started before it is returned, so addRequest can use it right away.
        queue.start();

        return queue;
    }
}

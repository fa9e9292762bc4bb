package com.quadarix.middleware.sysinfo;

import android.util.Log;

import com.quadarix.middleware.config.UrlConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Singleton that fetches the server date stamp once, when it is created.
 */
public class ServerTimer
{
    /**
     * Created lazily by getInstance. The constructor runs the HTTP request, so the first
     * getInstance call blocks its caller until the request finishes or times out.
     */
    public static ServerTimer instance = null;

    private long serverDate = 0;
    private long lastSyncTime = 0;
    /**
     * Used as both the connect timeout and the socket read timeout, in milliseconds.
     */
    private int timeoutMs = 2000;

    private static final String TAG = "middleware.util.LocalTimer";

    private boolean syncing = false;

    private ServerTimer()
    {
        syncServerDate();
    }

    /**
     * The first call performs the network sync on the calling thread. Later calls return the same
     * object without syncing again.
     */
    public static synchronized ServerTimer getInstance()
    {
        if (instance == null)
        {
            instance = new ServerTimer();
        }

        return instance;
    }

    private void syncServerDate()
    {
        try
        {
            synchronized (this)
            {
                // Cleared in the finally block, so it is false again after every outcome,
                // including the early return and exceptions.
                syncing = true;
            }

            HttpClient httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            params.setParameter("http.protocol.handle-redirects", true);
            HttpConnectionParams.setConnectionTimeout(params, timeoutMs);
            HttpConnectionParams.setSoTimeout(params, timeoutMs);
            String requestTimer = UrlConfig.getApiDateUrl();
            HttpGet httpGet = new HttpGet(requestTimer);
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();

            // Only statuses 200 to 399 are read. Any other status leaves serverDate and
            // lastSyncTime unchanged.
            if (statusCode < 200 || statusCode >= 400)
            {
                Log.e(TAG, String.format("request %s failed, status: %d", requestTimer, statusCode));
                return;
            }

            InputStreamReader in = null;
            StringBuilder jsonString = new StringBuilder();
            Header contentEncoding = response.getEntity().getContentEncoding();
            String ce = "";

            if (contentEncoding != null)
            {
                ce = contentEncoding.getValue();
            }

            // Only the exact value "gzip" is decompressed. Every other encoding is read as plain
            // UTF-8.
            if (ce != null && ce.equals("gzip"))
            {
                InputStream is = response.getEntity().getContent();
                GZIPInputStream gis = new GZIPInputStream(is);
                in = new InputStreamReader(gis);
            }
            else
            {
                in = new InputStreamReader(response.getEntity().getContent(), "utf-8");
            }

            BufferedReader reader = new BufferedReader(in);
            try
            {
                String line = reader.readLine();

                while (line != null)
                {
                    jsonString.append(line);
                    line = reader.readLine();
                }
            }
            finally
            {
                in.close();
            }

            String json = jsonString.toString();
            JSONObject jo = new JSONObject(json);
            long timestamp = 0;

            // A missing "datestamp" stores 0 but still records lastSyncTime. A non-numeric value,
            // or one beyond int range, throws here and is caught, so both fields keep their
            // previous values.
            if(jo.has("datestamp"))
            {
                timestamp = Integer.parseInt(jo.getString("datestamp").trim());
            }

            // Both fields are written under one lock, so a reader holding the lock sees a matching
            // pair.
            synchronized (this)
            {
                serverDate = timestamp;
                lastSyncTime = System.currentTimeMillis();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            synchronized (this)
            {
                syncing = false;
            }
        }
    }
}

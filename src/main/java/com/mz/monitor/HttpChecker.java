/*
 * Sends one request to a report URL and judges success by its status code. The constructor parses
 * the URL and keeps the user agent. isReachable connects with redirects off and counts any status
 * from 0 to 399 as reached. If the reply names a Location, it then requests that address with
 * redirects on and ignores the outcome.
 */
package com.mz.monitor;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final public class HttpChecker {
    private URL url;
    private HttpURLConnection connection;
    private String userAgent;
    private int statusCode;
    
    /**
     * A malformed string leaves url null, and isReachable then returns false without making any
     * request.
     */
    public HttpChecker (String str, String UA) {
		URL url = null;
		
		try {
			url = new URL(str);
			this.url = url;
			this.userAgent = UA;
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		}
	}
    
    
    private void disconnect() {
        if (connection != null) {
        	connection.disconnect();
        	connection = null;
        }
    }
    
    // 请求重定向地址
    private void preconnect(String url) {
        if (url != null) {
            HttpURLConnection conn = null;
            try {
                URL _url = new URL(url);
                
                HttpURLConnection.setFollowRedirects(true);
                conn = (HttpURLConnection) _url.openConnection();
                if (conn != null) {
                    conn.setRequestProperty("User-Agent", this.userAgent);
                    conn.setDefaultUseCaches(false);
                    conn.setUseCaches(false);
                    conn.setConnectTimeout(3 * 1000);
                    conn.setReadTimeout(3 * 1000);

                    conn.connect();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
    
    protected final boolean isReachable(Context context) {
        boolean success = false;
        String location = null;
        
        if (this.url != null) {
            try {
            	disconnect();
                
                // With redirects off, a 3xx reply arrives as is, so its Location header can be
                // read and the 3xx status counts as success.
                HttpURLConnection.setFollowRedirects(false);
                this.connection = (HttpURLConnection) this.url.openConnection();
                
                
                if (this.connection != null) {
                	this.connection.setRequestProperty("User-Agent", this.userAgent);
                	this.connection.setDefaultUseCaches(false);
                	this.connection.setUseCaches(false);
                    
                	//连接超时
                	int timeout = 5000;
                	// Wi-Fi (type "1") gets a 3000 ms connect and read timeout; every other type,
                	// including "0" for no network, gets 5000 ms.
                	if (DeviceInfo.getInstance(context).getNetworkType().equals("1")) { // wifi
                		timeout = 3000;
                	} else { // 其他网络
                		timeout = 5000;
                	}
                	this.connection.setConnectTimeout(timeout);
                	this.connection.setReadTimeout(timeout);
                	this.connection.connect();
                	
                	location = this.connection.getHeaderField("Location");
                	// getResponseCode returns -1 when the reply is not valid HTTP, which the lower
                	// bound rejects; for example, 302 succeeds and 404 fails.
                	this.statusCode = this.connection.getResponseCode();
                	Log.i("monitor", "StatusCode: " + this.statusCode);
                    if (this.statusCode >= 0 && this.statusCode < 400) {
                    	success = true;
                    } else {
                    	success = false;
                    }
                } else {
                	success = false;
                }
            } catch (Exception ex) {
            	ex.printStackTrace();
            	success = false;
            } finally {
                // Runs inside finally, so a Location read before an exception is still requested.
                if (location != null) {
                	preconnect(location);
                }

                disconnect();
            }
        }
        return success;
    }
	
}

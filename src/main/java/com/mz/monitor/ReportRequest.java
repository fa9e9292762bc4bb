/*
 * Builds and sends one report. setParams stores the raw URL, retry count, timestamp and optional
 * ID, and send then appends the device parameters and hands the result to HttpChecker. A report
 * that gets through removes its stored row if it was a resend; one that fails goes to
 * RetryStore.save.
 */
package com.mz.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final public class ReportRequest {

	private Context context;
    private Integer retryTimes;
    private Integer timestamp;
    private Boolean hasTrailer;
    private String url;
    private String iesId;
    public ReportRequest(Context context) {
    	
    	this.hasTrailer = false;
    	this.context = context;
    }
    
    // 根据参数表构建query字符串
    private static  String buildQuery(HashMap qValue) {
        StringBuilder query = new StringBuilder();
        	Set entryset = qValue.entrySet();
            Iterator qit = entryset.iterator();
            //对每一个query键值对进行循环操作
            while (qit.hasNext()) {
                Map.Entry item = (Map.Entry) qit.next();

                String k = (String) item.getKey();
                Object v = item.getValue();

                if (k != null && k.length() > 0 && v != null) {
                    try {
                        query.append("&").append(URLEncoder.encode(k, "UTF-8")).append(
                        "=").append(URLEncoder.encode(v + "", "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        return query.toString();
    }


    /**
     * url must not be null. hasTrailer is never reset, so each instance serves a single URL.
     */
    public final void setParams(String url,Integer retryTimes, Integer timestamp, String iesId) {
    	this.url = url;
    	this.retryTimes = retryTimes;
        this.timestamp = timestamp;
        this.iesId = iesId;
        // 带有附加参数
        if (url.contains("&o=")) {
        	this.hasTrailer = true;
        }
    }

    
    public final void send() {
    	try {
    		String preUrl = null;

    		if (this.hasTrailer) {
    			int idx = this.url.indexOf("&o=");
    			preUrl = this.url.substring(0, idx);
    		} else {
    			preUrl = this.url;
    		}

    		// Nothing is sent or stored when the URL is empty or begins with "&o=".
    		if (preUrl.length() == 0) {
    			return;
    		}
    		
    		DeviceInfo devInfo = DeviceInfo.getInstance(this.context);
    		
    		HashMap q = new HashMap();
    		q.put("m1", devInfo.getAndroidId());
    		q.put("mn", devInfo.getAppName());
    		q.put("m2", devInfo.getImei());
    		q.put("m0", devInfo.getExtraId());
    		q.put("mt", this.timestamp);
    		q.put("mp", devInfo.getPackageName());
    		q.put("mr", this.retryTimes);
    		q.put("mw", devInfo.getNetworkType());
    		q.put("md", devInfo.getModel());

    		if (iesId != null) {
    			q.put("mi", this.iesId);
    		}

    		String final_url = preUrl;

    		//最终URL
    		final_url = final_url + ReportRequest.buildQuery(q);

    		//有附加参数的
    		if (this.hasTrailer) {
    			int idx = this.url.indexOf("&o=");
    			String trailer = this.url.substring(idx);
    			final_url += trailer;
    		}

    		Log.i("MZMonitor", final_url);

			HttpChecker chrker = new HttpChecker(final_url, devInfo.getUserAgent());
			if (chrker.isReachable(this.context)) {
				Log.i("MZMonitor", "Successed.");
				// A resend (count above 0) comes from a stored row, which is removed once sent.
				if (this.retryTimes > 0) {
					RetryStore.getInstance(this.context).deleteRecord(this.timestamp);
				}
			} else {
	    		// On failure the raw url is stored, not final_url. A resend then rebuilds the
	    		// parameters with the new retry count and current device values, while mt keeps
	    		// the timestamp the report is stored under.
	    		ContentValues record = new ContentValues();
	    		
	    		record.put("timestamp", this.timestamp);
	            record.put("reporturl", this.url); // 没有加上次重试次数的，原始的URL
	            record.put("retrytimes", this.retryTimes);
	            record.put("iesid", this.iesId);
	            //保存到数据库
	            RetryStore.getInstance(this.context).save(record);
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

}

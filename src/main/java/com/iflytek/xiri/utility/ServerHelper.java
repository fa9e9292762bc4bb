/*
 * Builds request URLs for the speech TV backend and sends them through HttpRequest, with results
 * going to the caller's ServerListener. The GET helpers send no body, and the POST helper always
 * sends TVManager.postString() as the body. getOndemandList and getUUID assemble query strings
 * from a HashMap of parameters, and getOndemandList also adds repeated person and team values.
 * Values are URL-encoded but keys are not.
 */
package com.iflytek.xiri.utility;

import android.content.Context;

import com.iflytek.xiri.Constants;
import com.iflytek.xiri.app.manager.TVManager;
import com.iflytek.xiri.app.manager.VideoManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ServerHelper {

    public static  void _httpGetRequest (String url, ServerListener mServerlistener){

        // A new HttpRequest is opened with method, URL and listener before send; a null send
        // carries no body.
        HttpRequest req = new HttpRequest();
        req.open("GET", url, mServerlistener);
        req.send(null);


    }
    public static  void _httpPostRequest (String url, ServerListener mServerlistener){

        HttpRequest req = new HttpRequest();
        req.open("POST", url, mServerlistener);
        // Every POST carries the same TVManager-derived payload, whatever the URL.
        req.send(TVManager.postString());
    }

    /*
    获取应用列表
     */

    public static void getAppidUrlList(Context mContext, ServerListener mServerlistener){

            // Posts to the fixed distributed-app endpoint, so the body is the TVManager payload.
            _httpPostRequest("http://itv.speech.example/v3/distributedapp/", mServerlistener);
    }

    /*
    获取图片
     */
    public static void getBitmap(String url, ServerListener mServerlistener, int sizeType, int delayMillis) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.open("GET", url, mServerlistener);
        // requestBitmap is used in place of send; sizeType and delayMillis are passed through
        // unchanged.
        httpRequest.requestBitmap(sizeType, delayMillis);
    }

    /*
    正常的点播搜索
     */
    public static void getOndemandList(Context mContext, HashMap param_list, ArrayList<String> persons, ArrayList<String> teams, ServerListener mServerlistener) {

        String url = VideoManager.getOndemandDomain(mContext).get("url") + "videosearch/?config=" + Constants.getConfig();
        if ("http://itv.speech.example/v3/".equals(VideoManager.getOndemandDomain(mContext).get("url")) ) {
            url = url + "&appid=" + VideoManager.getOndemandDomain(mContext).get("appid");
        }
        // add other param
        if (param_list != null && param_list.size() > 0) {
            Set keys = param_list.keySet();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                // Each value is cast to String and encoded with the one-argument
                // URLEncoder.encode, and a non-String value throws ClassCastException. HashMap
                // iteration order is unspecified, so parameter order can vary between calls.
                url = url + "&" + key + "=" + URLEncoder.encode((String) param_list.get(key));
            }
        }
        if (persons != null && persons.size() > 0) {
            Iterator it = persons.iterator();
            while (it.hasNext()) {
                // Each person becomes its own repeated parameter: ["A","B"] gives
                // "&person=A&person=B"; teams work the same way.
                url = url + "&person=" + URLEncoder.encode((String) it.next());
            }
        }

        if (teams != null && teams.size() > 0) {
            Iterator it = teams.iterator();
            while (it.hasNext()) {
                url = url + "&team=" + URLEncoder.encode((String) it.next());
            }
        }

        _httpGetRequest(url, mServerlistener);
    }

    /*
    直播电视台列表
     */
    public static void getTVBackChannelList(ServerListener mServerlistener, String url) {
        _httpGetRequest(url, mServerlistener);
    }

    public static void getUUID(Context mContext, ServerListener mServerlistener, HashMap param_list) {

        // The base already ends in "?" and each parameter is prefixed with "&", so {k:"v"}
        // produces "...registerapp/?&k=v".
        String url = "http://register.tvapp.example/api/v3/registerapp/?";
        if (param_list != null && param_list.size() > 0) {
            url = "http://register.tvapp.example/api/v3/registerapp/?";
            Set keys = param_list.keySet();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                url = url + "&" + key + "=" + URLEncoder.encode((String) param_list.get(key));
            }
        }
        // Sends directly rather than through _httpGetRequest, using the same open-then-send
        // sequence.
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.open("GET", url, mServerlistener);
        httpRequest.send(null);

    }

}

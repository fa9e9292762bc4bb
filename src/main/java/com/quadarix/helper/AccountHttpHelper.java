/*
 * Builds the account-sync HTTP requests for watch history, favourites of several kinds (long
 * video, subject, kids music, short video, live channel), sport reservations and program tags, and
 * hands each one to a TaskManager as an Event. Most methods choose between an anonymous and an
 * account endpoint by checking whether a login account uid is set, and getUserUrlPrefix picks the
 * matching domain. Fetch requests pass one of the parser fields as the event's ContentLoader, so a
 * response is parsed into that parser and read back later through the matching get...List method.
 * Batch uploads put their items as a JSON array string into the "data" form field of a POST.
 * HttpHelperCallback, built with this instance, receives every transport result and routes it
 * either to the parser or to the caller's IntCallback.
 */
package com.quadarix.helper;

import android.text.TextUtils;

import com.quadarix.account.LoginInfo;
import com.quadarix.account.collect.HistoryParser;
import com.quadarix.account.collect.KidMusicCollectParser;
import com.quadarix.account.collect.KidMusicSyncParser;
import com.quadarix.account.collect.NormalCollectParser;
import com.quadarix.account.collect.ProgramTagParser;
import com.quadarix.account.collect.ShortVideoCollectParser;
import com.quadarix.account.collect.SportReserveParser;
import com.quadarix.app.NavController;
import com.quadarix.event.Event;
import com.quadarix.event.EventKey;
import com.quadarix.event.EventType;
import com.quadarix.model.CollectItem;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.GridPosition;
import com.quadarix.model.IntCallback;
import com.quadarix.model.KeyValue;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.SportEvent;
import com.dralavan.moa.R;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountHttpHelper {
    /**
     * Lazily created singleton returned by getInstance; the public constructor can still create
     * separate instances, each with its own TaskManager and caches.
     */
    private static AccountHttpHelper instance = null;

    private String tag = "HttpHelper";

    /**
     * Package-private so HttpHelperCallback can look up and remove finished tasks and reach the
     * TaskManager's handler.
     */
    TaskManager requestManager = null;
    /**
     * Each of these parsers is handed to a fetch request as its ContentLoader and keeps what it
     * parsed; the get...List methods read from them, so a list is only current after the matching
     * request has completed.
     */
    private HistoryParser historyCache = new HistoryParser();
    private NormalCollectParser normalCollectCache = new NormalCollectParser();
    private KidMusicSyncParser kidMusicCache = new KidMusicSyncParser();
    private ShortVideoCollectParser shortVideoCache = new ShortVideoCollectParser();
    private KidMusicCollectParser channelCache = new KidMusicCollectParser();
    private SportReserveParser sportReserveCache = new SportReserveParser();
    /**
     * Created on first use by requestProgramTag and requestProgramList, with constructor arguments
     * 0 and 1 respectively; until then the getters that use them see null.
     */
    private ProgramTagParser programTagCache = null;
    private ProgramTagParser programListCache = null;

    /**
     * One shared result callback; every event stores it under KEY_CALLBACK_HTTP, next to the
     * caller's own IntCallback, so the task layer can report back here.
     */
    private com.quadarix.model.ResultCallback callback = new HttpHelperCallback(this);

    public AccountHttpHelper(){
        requestManager = new TaskManager();
    }

    public static AccountHttpHelper getInstance(){
        if (instance == null)
            instance = new AccountHttpHelper();
        return instance;
    }

    // Hides the account token before a URL is written to the log
    private String hideToken(String url) {
        // The value runs up to the next '&' or the end of the string, so "a?uid=5&token=abc&sid=9"
        // is logged as "a?uid=5&token=***&sid=9".
        return url.replaceAll("token=[^&]*", "token=***");
    }

    /**
     * Packs the URL, the caller's callback, the shared result callback, the parser and the
     * KEY_BELONG value into one Event and submits it with runTask, unlike sendSingleGetRequest,
     * which uses runTaskSerially. Every caller in this class passes an empty string as password
     * and false as syn. If requestManager is null the request is dropped and no callback fires.
     */
    private void sendGetRequest(String url, String password, boolean syn, IntCallback callback, ContentLoader parser) {
        LogReporter.logDebug(tag, "httpUrl:" + hideToken(url));

        Event event = new Event(EventType.KEY_EVENT_HTTP, syn);
        event.setValue(EventKey.KEY_URL_HTTP, url);
        event.setValue(EventKey.KEY_CALLBACK, callback);
        event.setValue(EventKey.KEY_CALLBACK_HTTP, this.callback);
        event.setValue(EventKey.KEY_PARSER, parser);
        event.setValue(EventKey.KEY_BELONG, password);
        if (requestManager != null)
            requestManager.runTask(event);
    }

    /**
     * POSTs always carry syn false and an empty KEY_BELONG; the form fields travel under KEY_PARAM
     * and the event is queued with runTaskSerially.
     */
    private void sendPostRequest(String url, Map map, IntCallback callback, ContentLoader parser){
        LogReporter.logDebug(tag,"singleHttpPostUrl:" + hideToken(url));
        Event event = new Event(EventType.KEY_EVENT_HTTPPOST,false);

        event.setValue(EventKey.KEY_URL_HTTP, url);
        event.setValue(EventKey.KEY_CALLBACK, callback);
        event.setValue(EventKey.KEY_CALLBACK_HTTP, this.callback);
        event.setValue(EventKey.KEY_PARSER, parser);
        event.setValue(EventKey.KEY_BELONG, "");
        event.setValue(EventKey.KEY_PARAM, map);
        if(requestManager != null)
            requestManager.runTaskSerially(event);
    }

    /**
     * Returns true only when time1 is strictly later than time2; equal times give false. Both
     * strings must match "yyyy-MM-dd HH:mm:ss", or ParseException reaches the caller.
     */
    private boolean isTimeAfter(String time1, String time2) throws ParseException {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date begin = dfs.parse(time1);
        Date end = dfs.parse(time2);
        long between = (begin.getTime() - end.getTime());
        if(between > 0)
            return true;
        return false;
    }

    private String getString(int id){
        return NavController.getStringRes(id);
    }

    /**
     * Same event layout as sendGetRequest, but queued with runTaskSerially instead of runTask; all
     * the fetch methods for the sync lists go through here.
     */
    private void sendSingleGetRequest(String url, String password, boolean syn, IntCallback callback, ContentLoader parser){
        LogReporter.logDebug(tag,"singleHttpUrl:" + hideToken(url));
        Event e = new Event(EventType.KEY_EVENT_HTTP, syn);
        e.setValue(EventKey.KEY_URL_HTTP, url);
        e.setValue(EventKey.KEY_CALLBACK, callback);
        e.setValue(EventKey.KEY_CALLBACK_HTTP, this.callback);
        e.setValue(EventKey.KEY_PARSER, parser);
        e.setValue(EventKey.KEY_BELONG, password);
        if(requestManager != null)
            requestManager.runTaskSerially(e);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no account, and the "voduc" domain is used in
     * that case; any non-empty uid selects "accountuc".
     */
    private String getUserUrlPrefix(){
        String s;
        if(TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
            s = AppConfig.getInstance().getDomainUrl("voduc");
        else
            s = AppConfig.getInstance().getDomainUrl("accountuc");
        return s;
    }

    /**
     * Used only by the program-tag URLs, which have no separate anonymous resource; the path
     * segment goes between the domain prefix and the tag resource path. Unlike getUserUrlPrefix,
     * this calls length() directly on the uid.
     */
    private String getAccountPath(){
        String s;
        if(AppConfig.getInstance().getLoginAccountUid().length() > 0)
            s = "/account";
        else
            s = "/api/user";
        return s;
    }

    /**
     * Returns null before the first requestProgramList call, because the parser does not exist
     * yet; a null result is also what makes requestProgramList fetch the page.
     */
    public ArrayList getProgramList(int page){
        if(programListCache != null)
            return programListCache.getPage(page);
        return null;
    }

    /**
     * The response is parsed into historyCache; read the result with getHistoryList once the
     * callback has fired.
     */
    public void requestWatchHistory(IntCallback callback){
        String urlLast;
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
            urlLast = getString(R.string.historyUrl);
        else
            urlLast = getString(R.string.accountHistory_getUrl);

        // The same token is put in the query string in plain form; only the logged copy is masked
        // by hideToken.
        String url = String.format("%s%s?userType=tv&uid=%s&token=%s", getUserUrlPrefix(), urlLast, AppConfig.getInstance().getLoginUserId() , AppConfig.getInstance().getCurrentAccountToken());

        LogReporter.logDebug("accountlog", "syn  requestHistory url:" + hideToken(url) );

        sendSingleGetRequest(url, "", false, callback, historyCache);
    }

    /**
     * Only TAG_PROGRAM is handled; it clears the program-list parser's state but keeps the
     * instance, so later requests reuse it.
     */
    public void handleEvent(HelperEventType eventType){
        switch(eventType){
            case TAG_PROGRAM:
                if(programListCache != null){
                    programListCache.clearState();
                }
                break;
        }
    }

    /**
     * Here url is the tag text, not an address: it is URL-encoded into the tag parameter and the
     * variable is then reused for the full request URL.
     */
    public void requestProgramList(String url, int page, int size, boolean first, IntCallback callback){

        // A request is sent when this is the first load, when no parser exists yet, or when the
        // page is not cached. For example, first=false with page 3 already cached skips the
        // network and reports 2 at once.
        if( first == true || programListCache == null || getProgramList(page) == null ) {
            url = String.format("%s%s?token=%s&tag=%s&sort=time&pageIndex=%d&pageSize=%d",
                    getUserUrlPrefix(),
                    getString(R.string.progtag_url_proglist),
                    AppConfig.getInstance().getCurrentAccountToken(),
                    URLEncoder.encode(url),
                    page,
                    size);
            if( programListCache == null )
                programListCache = new ProgramTagParser(1);
            // On a first load the requested page is not set on the parser; only follow-up page
            // loads record it.
            if( first == false )
                programListCache.setRequestPage(page);

            // Goes through runTask rather than the serial queue, like the other sendGetRequest
            // callers.
            sendGetRequest(url, "", false, callback, programListCache);
        }else{
            // the page is already cached
            callback.onResult(2);
        }
    }

    /**
     * No parser is attached, so HttpHelperCallback passes the result type straight to the
     * callback.
     */
    public void deleteSportMatch(String sid, IntCallback callback) {
        String urlLast;
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
            urlLast = getString(R.string.sport_orderUrl_delete);
        else
            urlLast = getString(R.string.accountCollect_sportReserve_deleteUrl);

        String url = String.format("%s%s?uid=%s&token=%s&userType=tv&sid=%s", getUserUrlPrefix(), urlLast, AppConfig.getInstance().getLoginUserId() , AppConfig.getInstance().getCurrentAccountToken(), sid);
        LogReporter.logDebug("accountlog","syn opt uploadDeleteSportMatch  sid:" + sid + "   url:" + hideToken(url));
        sendSingleGetRequest(url, "", false, callback, null);
    }

    /**
     * When no account is logged in, this returns without a request and without calling the
     * callback.
     */
    public void addShortVideoCollect(String sid, String code, String title, String icon, String type, String subType, IntCallback callback){
        if (AppConfig.getInstance().isAccountLoggedIn() == false) {
            LogReporter.logDebug("accountlog", "opt not syn!");
            return ;
        }

        String urlLast;
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
            urlLast = getString(R.string.collect_singleUrl_add);
        else
            urlLast = getString(R.string.accountCollect_shortVideo_addUrl);

        // The code argument is sent as contentType and subType as source; only title and icon are
        // URL-encoded, so sid, code, type and subType must already be safe for a query string.
        String url = String.format("%s%s?userType=tv&uid=%s&title=%s&token=%s&sid=%s&contentType=%s&icon=%s&type=%s&source=%s",
                getUserUrlPrefix(), urlLast, AppConfig.getInstance().getLoginUserId() , URLEncoder.encode(title),AppConfig.getInstance().getCurrentAccountToken(), sid, code, URLEncoder.encode(icon), type, subType);
        LogReporter.logDebug("accountlog", "opt HttpHelper addShortVideoCollect  url:" + hideToken(url));
        sendGetRequest(url, "", false,callback, null);
    }

    /**
     * Like addShortVideoCollect, this returns silently with no callback when no account is logged
     * in.
     */
    public void deleteShortVideoCollect(String sid, String type, boolean needSyn, IntCallback callback){
        if (AppConfig.getInstance().isAccountLoggedIn() == false) {
            LogReporter.logDebug("accountlog", "opt not syn!");
            return ;
        }

        String urlLast ;
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
            urlLast = getString(R.string.collect_singleUrl_delete);
        else
            urlLast = getString(R.string.accountCollect_shortVideo_deleteUrl);

        // needSyn is sent as mode=1, otherwise mode=0.
        int modeTypeValue = 0;
        if (needSyn)
            modeTypeValue =1;
        String url = String.format("%s%s?userType=tv&uid=%s&token=%s&sid=%s&type=%s&mode=%d", getUserUrlPrefix(), urlLast, AppConfig.getInstance().getLoginUserId() , AppConfig.getInstance().getCurrentAccountToken(), sid,type, modeTypeValue);
        LogReporter.logDebug("accountlog", "opt HttpHelper deleteShortVideoCollect  url:" + hideToken(url) );
        sendGetRequest(url,"", false, callback, null);
    }

    /**
     * A null or empty list returns without a request and without calling the callback. Each
     * element must be a ProgramItem, or the cast below throws ClassCastException.
     */
    public void uploadShortVideoCollect(String type, ArrayList list, IntCallback callback) {
        if(list == null || list.size() <= 0) {
            LogReporter.logDebug("accountlog", "syn  uploadBatchShortVideoCollect  size == 0  return");
            return;
        }
        String urlLast ;
        if(TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
            urlLast = getString(R.string.collect_singleUrl_upload);
        else
            urlLast = getString(R.string.accountCollect_shortVideo_uploadUrl);

        String url = String.format("%s%s?uid=%s&userType=tv&token=%s", getUserUrlPrefix(), urlLast, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken());
        LogReporter.logDebug("accountlog", "syn  uploadShortVideoCollect  type:" + type + "  size:" + list.size()+ "   url:" + hideToken(url) );

        // The type goes in as its own form field next to the JSON "data" field.
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);

        JSONArray jsonArray = new JSONArray();

        for(int i = 0; i < list.size(); i++) {
            JSONObject jo = new JSONObject();
            ProgramItem si = (ProgramItem) list.get(i);

            try {
                // Only the title is URL-encoded inside the JSON; the other fields go in as they
                // are.
                jo.put("title", URLEncoder.encode(si.title));
                jo.put("sid", si.sid);
                jo.put("icon", si.icon);
                jo.put("source", si.source);
                jo.put("contentType", si.contentType);
                // An element whose fields make put throw JSONException is left out of the array.
                jsonArray.put(i, jo);
            } catch (JSONException e) {
            }
        }

        map.put("data", jsonArray.toString());

        sendPostRequest(url, map, callback, null);
    }

    /**
     * Each element is written as-is as the "sid" value, so the list holds sids, not item objects;
     * a null or empty list returns without a callback.
     */
    public void uploadBatchLongVideoCollect(ArrayList list, IntCallback callback){
        if (list == null || list.size() <= 0) {
            LogReporter.logDebug("accountlog", "syn  uploadBatchLongVideoCollect  size == 0  return");
            return;
        }

        String urlLast;
        if(TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
            urlLast = getString(R.string.collect_batchUrl_upload);
        else
            urlLast = getString(R.string.accountCollect_program_uploadUrl);

        String url = String.format("%s%s?uid=%s&userType=tv&token=%s", getUserUrlPrefix(), urlLast, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken());
        LogReporter.logDebug("accountlog", "syn  uploadBatchLongVideoCollect  size:" + list.size() + "   url:" + hideToken(url) );

        Map<String, String> map = new HashMap<String, String>();
        JSONArray data = new JSONArray();
        for (int i = 0; i < list.size(); ++i) {
            JSONObject jb = new JSONObject();
            try {
                jb.put("sid", list.get(i));
                data.put(i, jb);
            } catch (JSONException e) {
            }
        }
        map.put("data", data.toString());

        sendPostRequest(url, map, callback, null);
    }

    /**
     * Returns true only when sid is a favourite, the stored entry's refreshToken time is not later
     * than the video record's updateTime, and hasVideoRecord confirms the record. If either time
     * fails to parse, the ParseException is swallowed and the result is false.
     */
    public boolean needsCollectSync(String sid, ProgramItem si) {
        boolean needSync = false;
        if (AppConfig.getInstance().isFavorite(sid)) {
            String strLocal = AppConfig.getInstance().getReserveItem(sid).refreshToken;
            String strHttp = AppConfig.getInstance().getVideoRecord(sid, si).updateTime;
            try {
                // The time comparison runs before hasVideoRecord, so both getReserveItem and
                // getVideoRecord are called for every favourite sid.
                if (!isTimeAfter(strLocal, strHttp) && AppConfig.getInstance().hasVideoRecord(sid, si)){
                    needSync = true;
                }
            } catch (ParseException ex) {
            }
        }
        return needSync;
    }

    /**
     * Returns whatever historyCache parsed from the last requestWatchHistory response.
     */
    public ArrayList getHistoryList(){
        return historyCache.getNewItems();
    }

    /**
     * The response is parsed into normalCollectCache, which feeds both getNormalCollectList and
     * getNormalCollectSubjectList.
     */
    public void requestNormalCollect(IntCallback callback){
        String url;
        String urlLast;
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
            urlLast = getString(R.string.collect_programUrl);
        else
            urlLast = getString(R.string.accountCollect_program_getUrl);

        url = String.format("%s%s?src=tv&userType=tv&uid=%s&token=%s", getUserUrlPrefix(), urlLast, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken());
        LogReporter.logDebug("accountlog", "syn  requestNormalCollect url:" + hideToken(url) );

        sendSingleGetRequest(url, "", false, callback, normalCollectCache);
    }

    /**
     * Sends no request: only when sid is a favourite and already has a video record does it call
     * addVideoRecordByKey with the same sid and item.
     */
    public void deleteCollect(String sid, ProgramItem si){
        if (AppConfig.getInstance().isFavorite(sid)) {
            if (AppConfig.getInstance().hasVideoRecord(sid, si)) {
                AppConfig.getInstance().addVideoRecordByKey(sid,si);
            }
        }
    }

    /**
     * The tag is URL-encoded and type=0 is fixed; the URL is built from getAccountPath rather than
     * a separate anonymous or account resource.
     */
    public void uploadDeleteProgramTag(String tag, IntCallback callback) {
        String url = String.format("%s%s%s?uid=%s&token=%s&userType=tv&tag=%s&type=0", getUserUrlPrefix(), getAccountPath(), getString(R.string.progtag_url_delete),AppConfig.getInstance().getLoginUserId() , AppConfig.getInstance().getCurrentAccountToken(), URLEncoder.encode(tag));

        LogReporter.logDebug("accountlog", "syn opt uploadDeleteProgramTag  tag:" + tag + "   url:" + hideToken(url));
        sendSingleGetRequest(url, "", false, callback, null);
    }

    /**
     * Elements must be CollectItem; a null or empty list returns without a callback.
     */
    public void uploadBatchSubjectCollect(ArrayList list, IntCallback callback){
        if (list == null || list.size() <= 0) {
            LogReporter.logDebug("accountlog", "syn  uploadBatchSubjectCollect  size == 0  return");
            return;
        }
        String urlLast;
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
            urlLast = getString( R.string.collect_batchUrl_subjectupload);
        else
            urlLast = getString(R.string.accountCollect_subject_uploadUrl);

        String url = String.format("%s%s?uid=%s&userType=tv&token=%s", getUserUrlPrefix(), urlLast, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken());
        LogReporter.logDebug("accountlog", "syn  uploadBatchSubjectCollect  size:" + list.size() + "   url:" + hideToken(url) );

        Map<String, String> map = new HashMap<String, String>();

        JSONArray jsonArray = new JSONArray();

        for(int i = 0; i < list.size(); i++) {
            JSONObject jo = new JSONObject();
            CollectItem si = (CollectItem) list.get(i);

            try {
                // link_type is sent as the fixed string "4" for every subject entry.
                jo.put("link_type", "4");
                jo.put("title", URLEncoder.encode(si.title));
                // The item's sid is sent under the key "code", and imgUrl, subjectCode and
                // subjectUrl as icon, scode and surl.
                jo.put("code", si.sid);
                jo.put("icon", si.imgUrl);
                jo.put("scode", si.subjectCode);
                jo.put("surl", si.subjectUrl);
                jsonArray.put(i, jo);
            } catch (JSONException e) {
            }
        }

        map.put("data", jsonArray.toString());

        sendPostRequest(url, map, callback, null);
    }

    /**
     * getNewSids and getNewItems both read normalCollectCache, which requestNormalCollect fills.
     */
    public ArrayList getNormalCollectList(){
        return normalCollectCache.getNewSids();
    }

    /**
     * The response is parsed into kidMusicCache and read back with getKidMusicCollectList.
     */
    public void requestKidMusicCollect(IntCallback callback){
        String url;
        String urlLast;
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
            urlLast = getString(R.string.collect_getKidsSongUrl);
        else
            urlLast = getString(R.string.accountCollect_kidsSong_getUrl);

        url = String.format("%s%s?userType=tv&uid=%s&token=%s", getUserUrlPrefix(),  urlLast, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken());
        LogReporter.logDebug("accountlog", "syn  requestKidMusicCollect url:" + hideToken(url) );

        sendSingleGetRequest(url, "", false,callback, kidMusicCache);
    }

    /**
     * Elements are written directly as sid values, the same way as uploadBatchLongVideoCollect.
     */
    public void uploadBatchKidsMusicCollect(ArrayList list, IntCallback callback){
        if (list == null || list.size() <= 0) {
            LogReporter.logDebug("accountlog", "syn  uploadBatchKidsMusicCollect  size == 0  return");
            return;
        }

        String urlLast;
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
            urlLast = getString(R.string.collect_batchUrl_kidsmusicupload);
        else
            urlLast = getString(R.string.accountCollect_kidsSong_uploadUrl);

        String url = String.format("%s%s?uid=%s&userType=tv&token=%s",getUserUrlPrefix(), urlLast, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken());
        LogReporter.logDebug("accountlog", "syn  uploadBatchKidsMusicCollect  size:" + list.size() + "   url:" + hideToken(url) );

        Map<String, String> map = new HashMap<String, String>();
        JSONArray data = new JSONArray();

        for (int i = 0; i < list.size(); ++i) {
            JSONObject jb = new JSONObject();
            try {
                jb.put("sid", list.get(i));
                data.put(i, jb);
            } catch (JSONException e) {
            }
        }
        map.put("data",data.toString());

        sendPostRequest(url, map, callback, null);
    }

    public ArrayList getNormalCollectSubjectList(){
        return normalCollectCache.getNewItems();
    }

    /**
     * Uses the same endpoint as requestChannelCollectList; only type=sv and the target parser
     * (shortVideoCache) differ.
     */
    public void requestShortVideoCollect(IntCallback callback){
        String urlLast;
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
            urlLast = getString(R.string.collect_singleUrl_list);
        else
            urlLast = getString(R.string.accountCollect_shortVideo_getUrl);

        String typeName = "sv";
        String url = String.format("%s%s?userType=tv&uid=%s&token=%s&type=%s", getUserUrlPrefix(), urlLast, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken(), typeName);

        LogReporter.logDebug("accountlog", "syn  requestShortVideoCollect  url:" + hideToken(url) );

        sendSingleGetRequest(url, "", false, callback, shortVideoCache);
    }

    /**
     * Elements must be CollectItem; each one records its episode and playback position (second,
     * totalSecond, playOver), and a null or empty list returns without a callback.
     */
    public void uploadBatchHistoryCollect(ArrayList list, IntCallback callback) {

        if (list == null || list.size() <= 0) {
            LogReporter.logDebug("accountlog", "syn  uploadBatchHistoryCollect  size == 0  return");
            return;
        }
        String urlLast;

        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
            urlLast = getString(R.string.history_batchUrl_upload);
        else
            urlLast = getString(R.string.accountHistory_uploadUrl);

        String url = String.format("%s%s?uid=%s&userType=tv&token=%s", getUserUrlPrefix(), urlLast, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken());
        LogReporter.logDebug("accountlog", "syn  uploadBatchHistoryCollect  size:" + list.size() + "   url:" + hideToken(url) );

        Map<String, String> map = new HashMap<String, String>();

        JSONArray jsonArray = new JSONArray();

        for(int i = 0; i < list.size(); i++) {
            JSONObject jo = new JSONObject();
            CollectItem si = (CollectItem)list.get(i);

            try {
                jo.put("sid", si.sid);
                jo.put("episodeSid", si.episodeSid);
                jo.put("episode", si.episode);
                jo.put("second", si.second);
                jo.put("browseEpisode", si.browseEpisode);
                jo.put("totalSecond", si.totalSecond);
                jo.put("code", si.code);
                jo.put("playOver", si.playOver);
                jsonArray.put(i, jo);
            } catch (JSONException e) {
            }
        }

        map.put("data",jsonArray.toString());
        sendPostRequest(url,map,callback,null);
    }

    public ArrayList getKidMusicCollectList(){
        return kidMusicCache.getNewItems();
    }

    /**
     * Same endpoint as requestShortVideoCollect but with type=live, and the result goes to
     * channelCache, read with getChannelCollectList.
     */
    public void requestChannelCollectList(IntCallback callback){
        String url;
        String urlLast;
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
            urlLast = getString(R.string.collect_singleUrl_list);
        else
            urlLast = getString(R.string.accountCollect_shortVideo_getUrl);

        String typeName ="live";
        url = String.format("%s%s?userType=tv&uid=%s&token=%s&type=%s", getUserUrlPrefix(), urlLast, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken(), typeName);

        LogReporter.logDebug("accountlog", "syn  requestChannelCollectList  url:" + hideToken(url));
        sendSingleGetRequest(url, "", false, callback, channelCache);
    }

    /**
     * Elements must be SportEvent and each one's playlist must be non-null; a null or empty list
     * returns without a callback.
     */
    public void uploadBatchSportMatch(ArrayList list, IntCallback callback) {

        if (list == null || list.size() <= 0) {
            LogReporter.logDebug("accountlog", "syn  uploadBatchSportMatch  size == 0 return");
            return ;
        }

        String urlLast;

        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
            urlLast = getString(R.string.sport_orderUrl_add);
        else
            urlLast = getString(R.string.accountCollect_sportReserve_uploadUrl);

        String url = String.format("%s%s?uid=%s&userType=tv&token=%s", getUserUrlPrefix(), urlLast, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken());
        LogReporter.logDebug("accountlog", "syn  uploadBatchSportMatch  size:" + list.size() + "   url:" + hideToken(url) );

        Map<String, String> map = new HashMap<String, String>();

        JSONArray jsonArray = new JSONArray();

        for(int i = 0; i < list.size(); i++) {
            JSONObject jo = new JSONObject();
            SportEvent si = (SportEvent)list.get(i);

            try {
                jo.put("sid", si.sid);
                jo.put("title", URLEncoder.encode(si.title));
                jo.put("homeCourt", si.homeCourt);
                jo.put("awayCourt", si.awayCourt);
                jo.put("homeScore", si.homeScore);
                jo.put("awayScore", si.awayScore);
                jo.put("homeLogo", si.homeLogo);
                jo.put("awayLogo", si.awayLogo);
                jo.put("homeLogoCode", si.homeLogoCode);
                jo.put("awayLogoCode", si.awayLogoCode);
                // The key strings "macthTime" and "macthState" are what the payload carries, so
                // changing their spelling changes what the server receives.
                jo.put("macthTime", si.startTime);
                jo.put("time", si.time);
                // hasCollection, hasChannel and hasJingcai are sent under the different key names
                // hasCollect, hasBespoken and hasjingcai.
                jo.put("hasCollect", si.hasCollection);
                jo.put("hasCourt",si.hasCourt);
                jo.put("hasBespoken", si.hasChannel);
                jo.put("hasjingcai", si.hasJingcai);
                jo.put("subTitle", si.subtitle);
                jo.put("macthState", si.status);

                JSONArray playListArray= new JSONArray();

                // Each playlist entry must be a KeyValue: its code becomes source, value becomes
                // alias and name becomes url.
                for(int j =0; j < si.playlist.size(); j++) {
                    JSONObject playListJo = new JSONObject();
                    KeyValue playListSi = (KeyValue)si.playlist.get(j);
                    playListJo.put("source",  playListSi.code);
                    playListJo.put("alias",  playListSi.value);
                    playListJo.put("url", playListSi.name);
                    playListArray.put(j,playListJo);
                }
                jo.put("playList", playListArray);
                // A JSONException anywhere in this item, including inside its playlist loop, drops
                // the whole match from the array.
                jsonArray.put(i, jo);
            } catch (JSONException e) {
            }
        }

        map.put("data",jsonArray.toString());
        sendPostRequest(url,map,callback,null);
    }

    public ArrayList getShortVideoCollectList(){
        return shortVideoCache.getNewItems();
    }

    /**
     * The response is parsed into sportReserveCache and read with getSportReserveList.
     */
    public void requestSportReserveList(IntCallback callback) {
        String url;
        String urlLast;
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid()))
            urlLast = getString(R.string.sport_orderUrl_list);
        else
            urlLast = getString(R.string.accountCollect_sportReserve_getUrl);

        url = String.format("%s%s?uid=%s&token=%s&userType=tv", getUserUrlPrefix(), urlLast, AppConfig.getInstance().getLoginUserId() , AppConfig.getInstance().getCurrentAccountToken());

        LogReporter.logDebug("accountlog", "syn  requestSportReserveList  url:" + hideToken(url));

        sendSingleGetRequest(url, "", false, callback, sportReserveCache);
    }

    /**
     * Elements must be LoginInfo: token is sent URL-encoded as the tag, refreshToken as updateTime
     * and valid as updateState.
     */
    public void uploadBatchProgramTag(ArrayList list, IntCallback callback){
        if (list == null || list.size() <= 0) {
            LogReporter.logDebug("accountlog", "syn  uploadBatchProgramTag  size == 0  return");
            return;
        }

        String url = String.format("%s%s%s?uid=%s&userType=tv&token=%s", getUserUrlPrefix(), getAccountPath(), getString(R.string.progtag_url_add), AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken());
        LogReporter.logDebug("accountlog", "syn opt  uploadBatchProgramTag  size:" + list.size()+ "   url:" + hideToken(url) );

        Map<String, String> map = new HashMap<String, String>();
        JSONArray data = new JSONArray();

        for (int i = 0; i < list.size(); ++i) {
            JSONObject jb = new JSONObject();
            LoginInfo si = (LoginInfo)list.get(i);
            try {
                jb.put("tag", URLEncoder.encode(si.token));
                jb.put("updateTime", si.refreshToken);
                jb.put("updateState", si.valid);
                data.put(i,jb);
            } catch (JSONException ex) {
            }
        }
        map.put("data", data.toString());
        sendPostRequest(url,map,callback,null);
    }

    public ArrayList getChannelCollectList(){
        return channelCache.getNewItems();
    }

    /**
     * The tag parser is created on the first call and reused afterwards, so getProgramTagList
     * depends on this having run at least once.
     */
    public void requestProgramTag(IntCallback callback){
        String url;
        url = String.format("%s%s%s?uid=%s&token=%s&userType=tv", getUserUrlPrefix(), getAccountPath(), getString(R.string.progtag_url_taglist), AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken());

        LogReporter.logDebug("accountlog", "syn HttpHelper requestProgramTag  url:" + hideToken(url) );

        if( programTagCache == null )
            programTagCache = new ProgramTagParser(0);
        sendSingleGetRequest(url,"", false,callback,programTagCache);
    }

    /**
     * Reads sportReserveCache through getNewMatches, unlike the other getters, which use
     * getNewItems or getNewSids.
     */
    public ArrayList getSportReserveList(){
        return sportReserveCache.getNewMatches();
    }

    public ArrayList getProgramTagList(){
        return programTagCache.getNewTags();
    }

    /**
     * Returns null until requestProgramList has created the program-list parser.
     */
    public GridPosition getProgramListInfo(){
        if( programListCache != null ){
            return programListCache.getPageInfo();
        }
        return null;
    }

    /**
     * Resets the six parsers created with the instance; the lazily created programTagCache and
     * programListCache are left as they are, and the sport parser is emptied with clear() instead
     * of reset().
     */
    public void clearCaches(){
        historyCache.reset();
        normalCollectCache.reset();
        kidMusicCache.reset();
        shortVideoCache.reset();
        channelCache.reset();
        sportReserveCache.clear();
    }
}

/*
 * Builds request URLs for the app's video, account, weather, live, search and kids services. It
 * sends them through requestManager and offers getters that read the parsed results back. Each
 * request method first points a parser at the caller's StateCallback, often with a mode or request
 * type, then sends the URL and keeps the returned id in a per-kind field. The parser is either a
 * class's getInstance singleton or an instance field here. Several requests first check a cached
 * page or call loadRemote, and on a hit call back with state 2 at once instead of sending. Calls
 * for user data choose both base domain and path by whether a login account uid is stored, and
 * clearCache and cancelCallbacks take the same integer keys to drop data or detach callbacks per
 * area.
 */
package com.quadarix.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import com.quadarix.account.ItemInfo;
import com.quadarix.account.SessionInfo;
import com.quadarix.app.NavController;
import com.quadarix.helper.fetch.BaseParserHelper;
import com.quadarix.model.ActorData;
import com.quadarix.model.AirQualityInfo;
import com.quadarix.model.AppRecommendGroup;
import com.quadarix.model.AppRecommendItem;
import com.quadarix.model.Callback;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.CityInfo;
import com.quadarix.model.CheckableItem;
import com.quadarix.model.CollectItem;
import com.quadarix.model.CollectionInfo;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.DetailGroup;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.FileCache;
import com.quadarix.model.RecommendChannelGroup;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ListPage;
import com.quadarix.model.ListResult;
import com.quadarix.model.LiveProgram;
import com.quadarix.model.PageResult;
import com.quadarix.model.PlayRecord;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ProgramPageOf;
import com.quadarix.model.RawRecord;
import com.quadarix.model.ResultCallback;
import com.quadarix.model.SelectItem;
import com.quadarix.model.SettingInfo;
import com.quadarix.model.SourceInfo;
import com.quadarix.model.SubjectData;
import com.quadarix.model.UploadHistory;
import com.quadarix.model.WeatherDataLoader;
import com.quadarix.parser.AccountParser;
import com.quadarix.parser.ActorRelevanceParser;
import com.quadarix.parser.AppRecommendParser;
import com.quadarix.parser.ChannelRecommendParser;
import com.quadarix.parser.CollectParser;
import com.quadarix.parser.DetailParser;
import com.quadarix.parser.DoubanCommentParser;
import com.quadarix.parser.ExtendParser;
import com.quadarix.parser.FeedbackParser;
import com.quadarix.parser.HistoryParser;
import com.quadarix.parser.HomePageParser;
import com.quadarix.parser.HostTestParser;
import com.quadarix.parser.KidsMessageParser;
import com.quadarix.parser.KidsMusicParser;
import com.quadarix.parser.KidsWananParser;
import com.quadarix.parser.LiveChannelParser;
import com.quadarix.parser.LoginParser;
import com.quadarix.parser.MVSubjectParser;
import com.quadarix.parser.MvTopRankParser;
import com.quadarix.parser.NetSpeedTestParser;
import com.quadarix.parser.OtherViewParser;
import com.quadarix.parser.PlayRelevanceParser;
import com.quadarix.parser.ProgramListParser;
import com.quadarix.parser.ProgramRelevanceParser;
import com.quadarix.parser.ProgramSiteParser;
import com.quadarix.parser.ProgramUpdateParser;
import com.quadarix.parser.PushMessageParser;
import com.quadarix.parser.QuanpinParser;
import com.quadarix.parser.RetrievalListParser;
import com.quadarix.parser.RetrievalSiteParser;
import com.quadarix.parser.SearchResultParser;
import com.quadarix.parser.SettingInfoParser;
import com.quadarix.parser.SingerProgramParser;
import com.quadarix.parser.SourceOptimizationParser;
import com.quadarix.parser.SubjectParser;
import com.quadarix.parser.ThemeParser;
import com.quadarix.parser.TimeSyncParser;
import com.quadarix.parser.WatchMapParser;
import com.quadarix.parser.WeatherParser;
import com.quadarix.parser.WeiboParser;
import com.dralavan.moa.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached as one process-wide object through getInstance. Some getters read a parser's getInstance
 * singleton and others read a parser kept in a field here, so a getter only sees results from the
 * request method that fed that same object. For example, getDetailInfo reads the DetailParser
 * singleton filled by requestDetail, while getPlayInfo reads the detailParser field filled by
 * requestPlayInfo.
 */
public class DataManager extends BaseParserHelper {
    private static DataManager instance = null;
    /**
     * Countdown re-armed by requestAppSettingsPeriodic with reloadListener and stopped by
     * cancelTimer.
     */
    private CountdownTimer timer = new CountdownTimer();
    FileCache fileCache = null;
    FileCache fileCacheAlt = null;
    /**
     * These fields are separate objects from the same classes' getInstance singletons. Keeping
     * several instances of one class lets request kinds hold their results apart. The four
     * LiveChannelParser fields each get their own parse type from their own request method, so
     * loading a playbill does not touch the channel list held by liveChannelParser.
     */
    OtherViewParser otherViewParser = new OtherViewParser();
    DetailParser detailParser = new DetailParser();
    HistoryParser historyParser = new HistoryParser();
    HistoryParser historyEpisodeParser = new HistoryParser();
    HistoryParser historyUploadParser = new HistoryParser();
    HistoryParser historyDeleteParser = new HistoryParser();
    SearchResultParser searchParser = new SearchResultParser();
    SearchResultParser searchParserB = new SearchResultParser();
    SearchResultParser searchParserC = new SearchResultParser();
    SearchResultParser xunfeiParser = null;
    OtherViewParser viewParser = new OtherViewParser();
    LiveChannelParser liveChannelParser = new LiveChannelParser();
    LiveChannelParser liveChannelParserAlt = new LiveChannelParser();
    LiveChannelParser liveChannelParserB = new LiveChannelParser();
    LiveChannelParser liveVirtualParser = new LiveChannelParser();
    ChannelRecommendParser channelRecommendParser = new ChannelRecommendParser();
    ProgramRelevanceParser programRelevanceParser = new ProgramRelevanceParser();
    DetailParser detailParserB = new DetailParser();
    /**
     * Loaders are handed whole to requestManager.send instead of a URL. Each request method sets a
     * callback and a state number on one of them before sending. loaderE also answers the
     * province, city and weather-code lookups, and clearCache key 8 clears it.
     */
    private WeatherDataLoader loaderA = new WeatherDataLoader();
    private WeatherDataLoader loaderB = new WeatherDataLoader();
    private WeatherDataLoader loaderC = new WeatherDataLoader();
    private WeatherDataLoader loaderD = new WeatherDataLoader();
    private WeatherDataLoader loaderE = new WeatherDataLoader();
    ProgramListParser contentParser = new ProgramListParser();
    WeatherParser weatherParser = new WeatherParser();
    WeatherParser weatherParserAlt = new WeatherParser();
    ActorRelevanceParser actorParser = new ActorRelevanceParser();
    ProgramRelevanceParser programRelevanceParserAlt = new ProgramRelevanceParser();
    private WeatherDataLoader loaderF = new WeatherDataLoader();
    private WeatherDataLoader loaderG = new WeatherDataLoader();
    /**
     * Created on first use by requestRankList and requestMvTopList. The getters reading them
     * return null until then, and clearCache and cancelCallbacks key 12 skip topRankParser while
     * it is null.
     */
    MvTopRankParser topRankParser = null;
    MvTopRankParser topRankParserAlt = null;
    /**
     * Created by requestTranslation; getChineseTranslation returns an empty string until it
     * exists.
     */
    QuanpinParser quanpinParser = null;
    /**
     * Created by sendFeedback or requestQrCode. getQRCodeUrl returns null before either runs.
     */
    FeedbackParser feedbackParser = null;
    /**
     * Serves the kids-song collect list. checkKidsMusic and requestKidsMusicCollect both call its
     * shouldFetchMusic, and cancelCallbacks key 13 detaches it.
     */
    KidsMusicParser musicParser = new KidsMusicParser();
    private KidsMusicParser musicParserAlt = new KidsMusicParser();
    /**
     * Stored by loadUserData only when no city code is saved. That path gives weatherParserAlt the
     * submitListener rather than either caller callback, so the caller's two callbacks are held
     * only in these fields.
     */
    StateCallback cityCallback = null;
    StateCallback weatherCallback = null;
    /**
     * Position of a code in AppConfig's source list as set by setSelectedCode, 0 when the code is
     * absent.
     */
    private int selectedIndex = 0;
    /**
     * Each RequestId field starts at -1 and then keeps the id requestManager returned for the last
     * request of its kind. Several methods return the stored field even when they send nothing, so
     * a caller can get back an earlier id, or -1 if that kind was never sent.
     */
    int loginRequestId = -1;
    int subjectRequestId = -1;
    int messageRequestId = -1;
    int kidsMessageRequestId = -1;
    int historyRequestId = -1;
    int homeHistoryRequestId = -1;
    int historyUploadRequestId = -1;
    int historyDeleteRequestId = -1;
    int detailRequestId = -1;
    int homeRecommendRequestId = -1;
    int channelRecommendRequestId = -1;
    int extendRequestId = -1;
    int timeSyncRequestId = -1;
    int listSiteRequestId = -1;
    int programListRequestId = -1;
    int retrievalSiteRequestId = -1;
    int retrievalListRequestId = -1;
    int weatherRequestId = -1;
    int otherWatchRequestId = -1;
    int weiboRequestId = -1;
    int actorRequestId = -1;
    int programRelevanceRequestId = -1;
    int playInfoRequestId = -1;
    int searchHotKeyRequestId = -1;
    int searchRequestId = -1;
    int pendingRequestId = -1;
    int spareRequestId = -1;
    int doubanRequestId = -1;
    int liveChannelRequestId = -1;
    int liveProgramRequestId = -1;
    int liveRelevanceRequestId = -1;
    int livePlayRequestId = -1;
    int collectRequestId = -1;
    int playRelevanceRequestId = -1;
    int reservedRequestIdF = -1;
    int reservedRequestIdG = -1;
    int mvProgramRequestId = -1;
    int singerRequestId = -1;
    int pmWeatherRequestId = -1;
    int weatherCodeRequestId = -1;
    int mvSubjectRequestId = -1;
    int reservedRequestIdM = -1;
    int actorNewsRequestId = -1;
    int appSettingsRequestId = -1;
    int themeRequestId = -1;
    int liveVirtualRequestId = -1;
    int urlRequestId = -1;
    int fillRequestId = -1;
    int appRecommendRequestId = -1;
    int appDetailRequestId = -1;
    int topRankTimeRequestId = -1;
    int topRankProgramRequestId = -1;
    int translationRequestId = -1;
    int feedbackRequestId = -1;
    int xunfeiRequestId = -1;
    int sourceOptRequestId = -1;
    int kidsWananRequestId = -1;
    int kidsMusicRequestId = -1;
    int netSpeedRequestId = -1;
    int hostTestRequestId = -1;
    int watchMapRequestId = -1;
    int accountRequestId = -1;
    boolean playData;
    /**
     * resultListener goes with every send(url, listener) and sendPost call in this class. The
     * other three serve single flows: loadingListener the periodic settings fetch, reloadListener
     * the timer, and submitListener the location lookup in loadUserData.
     */
    private ResultCallback resultListener = new TabResultListener(this);
    private StateCallback loadingListener = new LoadingBackgroundListener(this);
    private Callback reloadListener = new ReloadListener(this);
    private StateCallback submitListener = new SubmitListener(this);
    /**
     * Kept by requestUrl and requestFill, which pass the caller's listener straight to
     * requestManager instead of resultListener.
     */
    StateCallback urlCallback;
    StateCallback fillCallback;

    /**
     * Appends param directly after the api domain and the PM weather path with no separator added
     * here, so a city code C gives domain + path + C. It uses the weatherParser field in mode 4,
     * not the WeatherParser singleton that requestWeather uses, and getAirQualityInfo reads this
     * field.
     */
    final int requestPmWeather(String param, StateCallback callback) {
        String url = String.format("%s%s%s", new Object[]{getVodUrl("api"), getString(R.string.pmweatherUrl), param});
        this.weatherParser.setMode(4);
        this.weatherParser.setCallback(callback);
        logInfo("PMweatherUrl:" + url);
        this.pmWeatherRequestId = this.requestManager.send(url, this.resultListener);
        return this.pmWeatherRequestId;
    }

    /**
     * Shared by deleteHistory and requestHistoryDeleteAll, which differ only in the URL they
     * build. Both go through historyDeleteParser with request type 2 and store into
     * historyDeleteRequestId, so the latest delete call sets the parser's callback.
     */
    private int requestHistoryDelete(String url, StateCallback callback) {
        this.historyDeleteParser.setCallback(callback);
        this.historyDeleteParser.setRequestType(2);
        this.historyDeleteRequestId = this.requestManager.send(url, this.resultListener);
        return this.historyDeleteRequestId;
    }

    /**
     * Encodes url as a QR code with a margin of 1, asking for 300 by 300. It copies the BitMatrix
     * into an int array in row-major order at index y * width + x, so with width 300 the module at
     * x 2, y 1 lands at 302. Width and height are read from the matrix, not the constants. Throws
     * WriterException when encoding fails.
     */
    private static Bitmap createQrBitmap(String url) throws WriterException {
        Hashtable hints = new Hashtable();
        hints.put(EncodeHintType.MARGIN, Integer.valueOf(1));
        BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[(width * height)];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // opaque black
                    pixels[(y * width) + x] = -16777216;
                } else {
                    // -1 is 0xFFFFFFFF, opaque white, for modules that are not set.
                    pixels[(y * width) + x] = -1;
                }
            }
        }
        // RGB_565 carries no alpha, which a pure black and white image does not need. setPixels
        // uses width as the stride because the array has no row padding.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls get the
     * same object. requestProgramPage hands ProgramListParser this static instance.
     */
    public static synchronized DataManager getInstance() {
        DataManager dataManager;
        synchronized (DataManager.class) {
            if (instance == null) {
                instance = new DataManager();
            }
            dataManager = instance;
        }
        return dataManager;
    }

    /**
     * Base domain for per-user calls: the voduc domain when no login account uid is stored, the
     * accountuc domain once one is. Every caller picks its path with the same isEmpty test, so
     * domain and path switch together.
     */
    private String accountBaseUrl() {
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid())) {
            return AppConfig.getInstance().getDomainUrl("voduc");
        }
        return AppConfig.getInstance().getDomainUrl("accountuc");
    }

    /**
     * Announces a collect change by broadcast, with Mode set to collectAdd or collectRemove and
     * Data holding the item as a JSON string. For contentType movie and sid s1, Link_data becomes
     * page=detail&contentType=movie&sid=s1. sendBroadcast sits inside the try, so if any put fails
     * the catch logs it and no broadcast goes out.
     */
    private void sendCollectBroadcast(boolean collect, CollectItem item) {
        Bundle bundle = new Bundle();
        JSONObject data = new JSONObject();
        try {
            if (collect) {
                bundle.putString("Mode", "collectAdd");
            } else {
                bundle.putString("Mode", "collectRemove");
            }
            data.put("Id", item.sid);
            data.put("Title", item.title);
            data.put("PicUrl", item.imgUrl);
            data.put("ContentType", item.contentType);
            data.put("Action", "moretv.action.applaunch");
            data.put("Link_data", "page=detail&contentType=" + item.contentType + "&sid=" + item.sid);
            bundle.putString("Data", data.toString());
            Intent intent = new Intent("com.quadarix.broadcast");
            intent.putExtras(bundle);
            this.context.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            LogReporter.logDebug("sendCollectBroadcast", "sendCollectBroadcast error");
        }
    }

    /**
     * Public wrapper around createQrBitmap for any string.
     */
    public Bitmap getQrBitmap(String url) throws WriterException {
        return createQrBitmap(url);
    }

    public ArrayList getWeiboList() {
        return WeiboParser.getInstance().getWeiboList();
    }

    /**
     * POSTs a device-bind QR request built from user id, terminal id and pin code, inserted
     * without URL encoding. AccountParser gets state 4. The other account calls set states 0 to 3
     * on the same singleton and store into the same accountRequestId, so the latest call's
     * callback and state are the ones set there.
     */
    public void requestDeviceBindQrCode(StateCallback callback) {
        String url = String.format("https://account.videoapp.example/dcode/getWxTvQrcode?userid=%s&mac=%s&pincode=%s", new Object[]{AppConfig.getInstance().getUserId(), CommonUtil.getTerminalId(NavController.getContext()), CommonUtil.getPinCode()});
        LogReporter.logDebug("accountlog", "ParserHelper  requestDeviceBindQRcode  url:" + url);
        AccountParser.getInstance().setCallback(callback);
        AccountParser.getInstance().setState(4);
        this.accountRequestId = this.requestManager.sendPost(url, this.resultListener);
    }

    /**
     * Reads the instance parser that requestActorNews fills. getResembleList reads the
     * singleton filled by loadResembleList.
     */
    public ArrayList getShortVideoList() {
        return this.programRelevanceParserAlt.getPrograms();
    }

    /**
     * Restores history from historyEpisodeParser's local store without a network request, then
     * reports state 2 synchronously when a callback is given.
     */
    public void loadHistoryCache(StateCallback callback) {
        this.historyEpisodeParser.restoreHistory();
        if (callback != null) {
            callback.onStateChanged(2);
        }
    }

    /**
     * Clears all history in one request marked type=1, where deleteHistory sends type=0 with one
     * sid. Returns -1 without sending when no account is logged in.
     */
    public int requestHistoryDeleteAll(StateCallback callback) {
        if (AppConfig.getInstance().isAccountLoggedIn()) {
            String domainPath;
            if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid())) {
                domainPath = getString(R.string.historyDeleteUrl);
            } else {
                domainPath = getString(R.string.accountHistory_deleteUrl);
            }
            String url = String.format("%s%s?userType=tv&uid=%s&token=%s&type=1", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken()});
            LogReporter.logDebug("accountlog", "opt historyDeleteAll  url:" + url);
            return requestHistoryDelete(url, callback);
        }
        LogReporter.logDebug("accountlog", "opt not syn!");
        return -1;
    }

    public ArrayList getResembleList() {
        return ProgramRelevanceParser.getInstance().getPrograms();
    }

    public int getRelevanceCount() {
        return PlayRelevanceParser.getInstance().getRelatedCount();
    }

    /**
     * Same synchronous pattern as loadHistoryCache, but for the CollectParser singleton.
     */
    public void loadCollectCache(StateCallback callback) {
        CollectParser.getInstance().loadCollectList();
        if (callback != null) {
            callback.onStateChanged(2);
        }
    }

    public ArrayList getSportPlayRelevanceList() {
        return PlayRelevanceParser.getInstance().getItems();
    }

    /**
     * The boolean from shouldFetchMusic is discarded here, whereas requestKidsMusicCollect uses it
     * to decide whether to send.
     */
    public void checkKidsMusic(StateCallback callback) {
        this.musicParser.shouldFetchMusic(callback);
    }

    /**
     * Reads searchParser, which only fetchSearch fills; the search results below come from
     * searchParserB, filled by both requestSearch overloads.
     */
    public ArrayList getHotKeys() {
        return this.searchParser.getHotKeywords();
    }

    public ListResult getSearchResult() {
        return this.searchParserB.getResult();
    }

    public GridPosition getSearchPageInfo() {
        return this.searchParserB.getPageInfo();
    }

    /**
     * Gives an empty string, not null, before requestTranslation has created quanpinParser.
     */
    public String getChineseTranslation() {
        return this.quanpinParser != null ? this.quanpinParser.getQuanpin() : "";
    }

    /**
     * Reads viewParser, a different instance from the otherViewParser that requestOtherWatch fills
     * and getRecommendPage reads; clearCache key 3 resets it.
     */
    public PageResult getViewPageInfo() {
        return this.viewParser.getCurrentView();
    }

    /**
     * Both this and getStationMap read the liveChannelParser field that requestLiveChannels fills
     * with parse type 0.
     */
    public ArrayList getChannelGroups() {
        return this.liveChannelParser.getChannelGroups();
    }

    public Map getStationMap() {
        return this.liveChannelParser.getStationSids();
    }

    /**
     * Reads the channelRecommendParser field filled by requestLiveRelevance, while getLiveData
     * reads the ChannelRecommendParser singleton filled by requestChannelRecommend.
     */
    public ArrayList getLiveChannelItems() {
        return this.channelRecommendParser.getChannelItems();
    }

    /**
     * This and getCollectedItems call different CollectParser methods, getAllItems and
     * getAllCollected respectively.
     */
    public ArrayList getAllCollected() {
        return CollectParser.getInstance().getAllItems();
    }

    public ArrayList getCollectedItems() {
        return CollectParser.getInstance().getAllCollected();
    }

    public boolean isCollectLoaded() {
        return CollectParser.getInstance().isLoaded();
    }

    public boolean isCollected() {
        return CollectParser.getInstance().isCollected();
    }

    public boolean isCollectChanged() {
        return CollectParser.getInstance().hasChanged();
    }

    public void resetCollectChanged() {
        CollectParser.getInstance().resetChanged();
    }

    public ArrayList getFavoriteList() {
        return AppConfig.getInstance().getFavoriteList();
    }

    public ArrayList getMvCollectList() {
        return AppConfig.getInstance().getDataListFull();
    }

    public ArrayList getReserveList() {
        return AppConfig.getInstance().getReserveList();
    }

    public ArrayList getDataListAll() {
        return AppConfig.getInstance().getDataListAll();
    }

    public ArrayList getDataList() {
        return AppConfig.getInstance().getDataList();
    }

    /**
     * Province list from loaderE, which requestCityData fills; getCities and getDistricts read the
     * same loader.
     */
    public ArrayList getProvinces() {
        return this.loaderE.getProvinces();
    }

    public ArrayList getThemeList() {
        return ThemeParser.getInstance().getThemes();
    }

    /**
     * Builds the passport login URL from the device identity. Model, hardware id and MAC are
     * URL-encoded, sn stays empty, and version joins serial number and app version with an
     * underscore, so serial S and version V give version=S_V. loginType goes out as userType, and
     * timeStamp and key are inserted unencoded, so they must already be query-safe. The result
     * goes to the LoginParser singleton that getLoginParams reads.
     */
    public int requestLogin(int loginType, String timeStamp, String key, StateCallback callback) {
        String url = String.format("%s%s?mac=%s&WifiMac=%s&userId=%s&sn=&ProductModel=%s&ProductSerial=%s&productVersion=%s&promotionChannel=%s&version=%s_%s&SysVer=%s&userType=%d&timestamp=%s&key=%s", new Object[]{getVodUrl("passport"), getString(R.string.loginUrl), CommonUtil.getTerminalId(this.context), CommonUtil.getDeviceName(this.context), AppConfig.getInstance().getLoginUserId(), URLEncoder.encode(CommonUtil.getTerminalModel()), URLEncoder.encode(CommonUtil.getTerminalHardwareId()), URLEncoder.encode(CommonUtil.getTerminalMac()), AppConfig.getInstance().getCommonChannelNo(), CommonUtil.getSerialNo(this.context), CommonUtil.getAppVersionName(this.context), CommonUtil.getTerminalVendor(), Integer.valueOf(loginType), timeStamp, key});
        logInfo("LoginUrl:" + url);
        LoginParser.getInstance().setCallback(callback);
        this.loginRequestId = this.requestManager.send(url, this.resultListener);
        return this.loginRequestId;
    }

    /**
     * Serializes one play record as JSON, URL-encodes it into the data parameter and sends it
     * through historyUploadParser with request type 1. tagCode goes out as code and updateEpisode
     * as browseEpisode. If a put fails the catch only logs, and data stays empty, so the request
     * is still sent with an empty data value. Returns -1 without sending when no account is logged
     * in.
     */
    public int requestHistoryUpload(UploadHistory history, StateCallback callback) {
        if (AppConfig.getInstance().isAccountLoggedIn()) {
            String data = "";
            JSONObject item = new JSONObject();
            // The dateTime field is the current time at upload, not a value taken from the history
            // entry.
            String dateTime = CommonUtil.getCurrentTimeText();
            try {
                item.put("sid", history.sid);
                item.put("dateTime", dateTime);
                item.put("episodeSid", history.episodeSid);
                item.put("episode", history.episode);
                item.put("playOver", history.playOver);
                item.put("second", history.second);
                item.put("totalSecond", history.totalSecond);
                item.put("code", history.tagCode);
                item.put("browseEpisode", history.updateEpisode);
                data = item.toString();
            } catch (JSONException e) {
                logInfo("requestHistoryUpload error");
            }
            String domainPath;
            if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid())) {
                domainPath = getString(R.string.historyUploadUrl);
            } else {
                domainPath = getString(R.string.accountHistory_addUrl);
            }
            String url = String.format("%s%s?userType=tv&uid=%s&data=%s&token=%s", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), URLEncoder.encode(data), AppConfig.getInstance().getCurrentAccountToken()});
            LogReporter.logDebug("accountlog", "opt historyUpload  url:" + url);
            this.historyUploadParser.setCallback(callback);
            this.historyUploadParser.setRequestType(1);
            this.historyUploadRequestId = this.requestManager.send(url, this.resultListener);
            return this.historyUploadRequestId;
        }
        LogReporter.logDebug("accountlog", "opt not syn!");
        return -1;
    }

    /**
     * Sends the same device query as requestLogin, minus userType, timestamp and key, to the u
     * domain. SettingInfoParser gets the caller's callback here, whereas
     * requestAppSettingsPeriodic gives it loadingListener. Both store into appSettingsRequestId.
     */
    public int requestAppSettings(StateCallback callback) {
        String url = String.format("%s%s?mac=%s&WifiMac=%s&userId=%s&sn=&ProductModel=%s&ProductSerial=%s&productVersion=%s&promotionChannel=%s&version=%s_%s&SysVer=%s", new Object[]{getVodUrl("u"), getString(R.string.appSettingUrl), CommonUtil.getTerminalId(this.context), CommonUtil.getDeviceName(this.context), AppConfig.getInstance().getLoginUserId(), URLEncoder.encode(CommonUtil.getTerminalModel()), URLEncoder.encode(CommonUtil.getTerminalHardwareId()), URLEncoder.encode(CommonUtil.getTerminalMac()), AppConfig.getInstance().getCommonChannelNo(), CommonUtil.getSerialNo(this.context), CommonUtil.getAppVersionName(this.context), CommonUtil.getTerminalVendor()});
        logInfo("AppSettingUrl:" + url);
        SettingInfoParser.getInstance().setCallback(callback);
        this.appSettingsRequestId = this.requestManager.send(url, this.resultListener);
        return this.appSettingsRequestId;
    }

    /**
     * With no saved city code it starts a location lookup: both callbacks are stored in fields,
     * weatherParserAlt gets mode 1 and submitListener, and the lookup id is returned. With a saved
     * code it sends the PM weather request and then the weather request, returning only the
     * weather id. The code from AppConfig must not be null, since length() is called on it.
     */
    public int loadUserData(StateCallback cityStateCallBack, StateCallback weatherCallBack) {
        String code = AppConfig.getInstance().getCityCode();
        if (code.length() == 0) {
            String url = String.format("%s%s", new Object[]{getVodUrl("api"), getString(R.string.weatherCodeUrl)});
            this.cityCallback = cityStateCallBack;
            this.weatherCallback = weatherCallBack;
            this.weatherParserAlt.setMode(1);
            this.weatherParserAlt.setCallback(this.submitListener);
            logInfo("weatherCodeUrl:" + url);
            this.weatherCodeRequestId = this.requestManager.send(url, this.resultListener);
            return this.weatherCodeRequestId;
        }
        requestPmWeather(code, weatherCallBack);
        return requestWeather(code, cityStateCallBack);
    }

    /**
     * Page search on the openApi domain. The keyword is URL-encoded twice, so a b becomes a+b and
     * then a%2Bb, while the parser keeps the raw keyword. This overload sets search type 5 and the
     * two-argument one sets type 2. Both use searchParserB and searchRequestId, so whichever runs
     * last sets the type, keyword and callback.
     */
    public int requestSearch(String keyword, int count, int page, StateCallback callback) {
        String url = String.format("%s%s?keyword=%s&pageIndex=%d&pageSize=%d", new Object[]{getVodUrl("openApi"), getString(R.string.search_chinesereUrl), URLEncoder.encode(URLEncoder.encode(keyword)), Integer.valueOf(page), Integer.valueOf(count)});
        logInfo("ChineseSearchResultUrl:" + url);
        this.searchParserB.setCallback(callback);
        this.searchParserB.setSearchType(5);
        this.searchParserB.setKeyword(keyword);
        this.searchRequestId = this.requestManager.send(url, this.resultListener);
        return this.searchRequestId;
    }

    /**
     * Only type 1 is handled: it sends a praise operation for sid with the current account token.
     * Any other type returns -1 without sending. requestExtendInfo shares ExtendParser and
     * extendRequestId.
     */
    public int requestExtend(String sid, int type, StateCallback callback) {
        switch (type) {
            case 1:
                String url = String.format("%s%s?sid=%s&op=%s&token=%s", new Object[]{getVodUrl("voduc"), getString(R.string.addExtend), sid, "praise", AppConfig.getInstance().getCurrentAccountToken()});
                logInfo("ExtendUrl:" + url);
                ExtendParser.getInstance().setCallback(callback);
                this.extendRequestId = this.requestManager.send(url, this.resultListener);
                return this.extendRequestId;
            default:
                return -1;
        }
    }

    /**
     * With an empty code or no callback nothing is sent, and the previous subjectRequestId is
     * returned, which is -1 if none was sent yet. code is appended to the path unencoded, and a
     * null code throws.
     */
    public int requestSubject(String code, StateCallback callback) {
        if (code.length() == 0 || callback == null) {
            return this.subjectRequestId;
        }
        String url = String.format("%s%s%s", new Object[]{getVodUrl("vod"), getString(R.string.subjectUrl), code});
        logInfo("subjectUrl:" + url);
        SubjectParser.getInstance().setCallback(callback);
        this.subjectRequestId = this.requestManager.send(url, this.resultListener);
        return this.subjectRequestId;
    }

    /**
     * Passes the listener and the folder and file names straight to requestManager rather than
     * going through resultListener; the listener is also kept in fillCallback.
     */
    public int requestFill(String path, StateCallback listener, String folder, String file) {
        this.fillCallback = listener;
        this.fillRequestId = this.requestManager.send(this.context, path, listener, folder, file);
        return this.fillRequestId;
    }

    public int getSiteIndex(String activeCode, String currentCode) {
        return ProgramSiteParser.getInstance().getSiteIndex(activeCode, currentCode);
    }

    /**
     * Requests one MV program-list page into the contentParser field. setRequest records code and
     * page before the cache check, so even a cache hit leaves them as the current request. A
     * cached page calls back with 2 and returns -1, so callback must be non-null then. Modes 0, 1
     * and 3 share one endpoint and send the mode as type. Modes 4, 5 and 6 each use their own
     * path, and 5 and 6 add the user id. Any other mode returns -1 unsent.
     */
    public int requestMvPage(String contentType, String code, int mode, int count, int page, StateCallback callback) {
        String url;
        this.contentParser.setRequest(code, page);
        this.contentParser.disableCheckCurrent();
        if (getProgramPage(code, page) != null) {
            callback.onStateChanged(2);
            return -1;
        } else if (mode == 0 || mode == 3 || mode == 1) {
            url = String.format("%s%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d&type=%d", new Object[]{getVodUrl("vod"), getString(R.string.listProgramUrl_other), contentType, code, Integer.valueOf(count), Integer.valueOf(page), Integer.valueOf(mode)});
            logInfo("MVProgramListUrl:" + url);
            this.contentParser.setCallback(callback);
            this.mvProgramRequestId = this.requestManager.send(url, this.resultListener);
            return this.mvProgramRequestId;
        } else if (mode == 4) {
            url = String.format("%s%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d", new Object[]{getVodUrl("vod"), getString(R.string.listProgramUrl_bianpai), contentType, code, Integer.valueOf(count), Integer.valueOf(page)});
            logInfo("MVProgramListUrl:" + url);
            this.contentParser.setCallback(callback);
            this.mvProgramRequestId = this.requestManager.send(url, this.resultListener);
            return this.mvProgramRequestId;
        } else if (mode == 5) {
            url = String.format("%s%s?contentType=%s&code=%s&userId=%s&pageSize=%d&pageIndex=%d", new Object[]{getVodUrl("vod"), getString(R.string.listProgramUrl_guessLike), contentType, code, AppConfig.getInstance().getLoginUserId(), Integer.valueOf(count), Integer.valueOf(page)});
            logInfo("MVProgramListUrl:" + url);
            this.contentParser.setCallback(callback);
            this.mvProgramRequestId = this.requestManager.send(url, this.resultListener);
            return this.mvProgramRequestId;
        } else if (mode != 6) {
            return -1;
        } else {
            url = String.format("%s%s?code=%s&userId=%s&pageSize=%d&pageIndex=%d", new Object[]{getVodUrl("vod"), getString(R.string.singerUrl), code, AppConfig.getInstance().getLoginUserId(), Integer.valueOf(count), Integer.valueOf(page)});
            logInfo("MVProgramListUrl:" + url);
            this.contentParser.setCallback(callback);
            this.mvProgramRequestId = this.requestManager.send(url, this.resultListener);
            return this.mvProgramRequestId;
        }
    }

    /**
     * Like requestMvPage but for the ProgramListParser singleton, with a loadRemote step keyed
     * like programList_movie_c1_2 for contentType movie, code c1 and page 2. getRequest maps any
     * key containing programList to that singleton. When loadRemote returns 0 the method returns 0
     * with nothing sent. Here the singer endpoint is mode 9. With reload set, setRequest is
     * skipped and the earlier code and page stay recorded.
     */
    public int requestProgramPage(String contentType, String code, int mode, int count, int page, boolean reload, StateCallback callback) {
        String url;
        if (!reload) {
            ProgramListParser.getInstance().setRequest(code, page);
        }
        // The singleton receives the static instance, which is this object once getInstance has
        // run.
        ProgramListParser.getInstance().setDataManager(instance);
        // A cached page calls back with 2 and returns -1 before loadRemote is consulted, so the
        // callback must not be null.
        if (getItemPage(code, page) != null) {
            callback.onStateChanged(2);
            return -1;
        }
        if (loadRemote("programList_" + contentType + "_" + code + "_" + page, callback) != 0) {
            if (mode == 0 || mode == 3 || mode == 1) {
                url = String.format("%s%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d&type=%d", new Object[]{getVodUrl("vod"), getString(R.string.listProgramUrl_other), contentType, code, Integer.valueOf(count), Integer.valueOf(page), Integer.valueOf(mode)});
            } else if (mode == 4) {
                url = String.format("%s%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d", new Object[]{getVodUrl("vod"), getString(R.string.listProgramUrl_bianpai), contentType, code, Integer.valueOf(count), Integer.valueOf(page)});
            } else if (mode == 5) {
                url = String.format("%s%s?contentType=%s&code=%s&userId=%s&pageSize=%d&pageIndex=%d", new Object[]{getVodUrl("vod"), getString(R.string.listProgramUrl_guessLike), contentType, code, AppConfig.getInstance().getLoginUserId(), Integer.valueOf(count), Integer.valueOf(page)});
            } else if (mode != 9) {
                return -1;
            } else {
                url = String.format("%s%s?code=%s&userId=%s&pageSize=%d&pageIndex=%d", new Object[]{getVodUrl("vod"), getString(R.string.singerUrl), code, AppConfig.getInstance().getLoginUserId(), Integer.valueOf(count), Integer.valueOf(page)});
            }
            logInfo("ProgramListUrl:" + url);
            ProgramListParser.getInstance().setCallback(callback);
            this.programListRequestId = this.requestManager.send(url, this.resultListener);
            return this.programListRequestId;
        }
        return 0;
    }

    /**
     * Loads a page of retrieval results into the RetrievalListParser singleton. refresh resets the
     * parser and skips the cache check; otherwise a cached page for count calls back with 2 and
     * returns -1. Unless reload is set, the request key is contentType= plus contentType plus
     * param, so contentType tv and param &area=x give contentType=tv&area=x. param is appended raw
     * at the end of the query, so it has to begin with &.
     */
    public int loadPage(String contentType, String param, int mode, int count, boolean refresh, boolean reload, StateCallback callback) {
        if (refresh) {
            RetrievalListParser.getInstance().reset();
        } else if (getItemPage(count) != null) {
            callback.onStateChanged(2);
            return -1;
        }
        if (!reload) {
            RetrievalListParser.getInstance().setRequest("contentType=" + contentType + param, count);
        }
        String url = String.format("%s%s?contentType=%s&pageSize=%d&pageIndex=%d%s", new Object[]{getVodUrl("vod"), getString(R.string.retrievalListUrl), contentType, Integer.valueOf(mode), Integer.valueOf(count), param});
        logInfo("retrievalListUrl:" + url);
        RetrievalListParser.getInstance().setCallback(callback);
        this.retrievalListRequestId = this.requestManager.send(url, this.resultListener);
        return this.retrievalListRequestId;
    }

    /**
     * Returns 0 if the JSON cannot be built. The flags are sent as the strings "1" and "0". This
     * is not gated on login.
     */
    public int updateStatus(String sid, String episode, boolean addCollect, boolean addHistory) {
        String data = "";
        JSONObject item = new JSONObject();
        try {
            item.put("sid", sid);
            item.put("browseEpisode", episode);
            if (addCollect) {
                item.put("flagCollect", "1");
            } else {
                item.put("flagCollect", "0");
            }
            if (addHistory) {
                item.put("flagHistory", "1");
            } else {
                item.put("flagHistory", "0");
            }
            data = item.toString();
        } catch (JSONException e) {
            logInfo("requestBrowseEpisode error");
            return 0;
        }
        // Domain and path follow the same login account uid test as the other per-user calls. No
        // parser callback is set, and the returned id is not stored in a field.
        String domainPath;
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid())) {
            domainPath = getString(R.string.browseEpisodeUrl);
        } else {
            domainPath = getString(R.string.accountHistory_browseEpisodeUrl);
        }
        String url = String.format("%s%s?userType=tv&uid=%s&data=%s&token=%s", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), URLEncoder.encode(data), AppConfig.getInstance().getCurrentAccountToken()});
        logInfo("BrowseEpisodeUrl:" + url);
        return this.requestManager.send(url, this.resultListener);
    }

    /**
     * Adds or removes a subject in the collection. Add sends title, code, icon, scode and surl
     * unencoded with link_type=4; remove sends only the code, with type=0. CollectParser goes into
     * mode 1, as in requestProgramCollect and deleteAllCollect. Returns -1 unsent when no account
     * is logged in.
     */
    public int requestSubjectCollect(boolean add, CollectItem item, StateCallback callback) {
        if (AppConfig.getInstance().isAccountLoggedIn()) {
            String url;
            String accountUid = AppConfig.getInstance().getLoginAccountUid();
            if (add) {
                String domainPath;
                if (TextUtils.isEmpty(accountUid)) {
                    domainPath = getString(R.string.subject_addUrl);
                } else {
                    domainPath = getString(R.string.accountCollect_subject_addUrl);
                }
                url = String.format("%s%s?userType=tv&link_type=4&uid=%s&token=%s&title=%s&code=%s&icon=%s&scode=%s&surl=%s", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken(), item.title, item.sid, item.imgUrl, item.scode, item.surl});
            } else {
                String domainPath;
                if (TextUtils.isEmpty(accountUid)) {
                    domainPath = getString(R.string.subject_deleteUrl);
                } else {
                    domainPath = getString(R.string.accountCollect_subject_deleteUrl);
                }
                url = String.format("%s%s?userType=tv&type=0&link_type=4&uid=%s&token=%s&code=%s", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken(), item.sid});
            }
            LogReporter.logDebug("accountlog", "opt SubjectCollectOperationUrl  url:" + url);
            CollectParser.getInstance().setMode(1);
            CollectParser.getInstance().setCallback(callback);
            this.collectRequestId = this.requestManager.send(url, this.resultListener);
            return this.collectRequestId;
        }
        LogReporter.logDebug("accountlog", "opt not syn!");
        return -1;
    }

    /**
     * Program counterpart of requestSubjectCollect. Add sends sid, contentType as code and episode
     * as browseEpisode; remove sends sid only. It uses CollectParser mode 1 and the shared
     * collectRequestId, and returns -1 unsent when not logged in.
     */
    public int requestProgramCollect(boolean add, String sid, String contentType, String episode, StateCallback callback) {
        if (AppConfig.getInstance().isAccountLoggedIn()) {
            String url;
            String accountUid = AppConfig.getInstance().getLoginAccountUid();
            if (add) {
                String domainPath;
                if (TextUtils.isEmpty(accountUid)) {
                    domainPath = getString(R.string.collect_addUrl);
                } else {
                    domainPath = getString(R.string.accountCollect_program_addUrl);
                }
                url = String.format("%s%s?userType=tv&uid=%s&sid=%s&code=%s&browseEpisode=%s&token=%s", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), sid, contentType, episode, AppConfig.getInstance().getCurrentAccountToken()});
            } else {
                String domainPath;
                if (TextUtils.isEmpty(accountUid)) {
                    domainPath = getString(R.string.collect_deleteUrl);
                } else {
                    domainPath = getString(R.string.accountCollect_program_deleteUrl);
                }
                url = String.format("%s%s?userType=tv&uid=%s&sid=%s&token=%s", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), sid, AppConfig.getInstance().getCurrentAccountToken()});
            }
            LogReporter.logDebug("accountlog", "opt CollectOperation  url:" + url);
            CollectParser.getInstance().setMode(1);
            CollectParser.getInstance().setCallback(callback);
            this.collectRequestId = this.requestManager.send(url, this.resultListener);
            return this.collectRequestId;
        }
        LogReporter.logDebug("accountlog", "opt not syn!");
        return -1;
    }

    /**
     * Looks sid up in historyEpisodeParser, so the returned item is a history entry; getPlayRecord
     * builds on it.
     */
    public CollectItem getCollectItem(String sid) {
        return this.historyEpisodeParser.findBySid(sid);
    }

    /**
     * Reads the instance contentParser filled by requestMvPage, not the ProgramListParser
     * singleton behind getItemPage(String, int).
     */
    public ItemPage getProgramPage(String code, int page) {
        return this.contentParser.getPage(code, page);
    }

    /**
     * Passes shouldRequest through to the WeatherParser singleton, which requestWeather fills.
     */
    public CollectionInfo getWeather(boolean shouldRequest) {
        return WeatherParser.getInstance().getWeather(shouldRequest);
    }

    public void setProgramMode(int mode) {
        ProgramListParser.getInstance().setForcedType(mode);
    }

    /**
     * removeCollect passes 0 here for an add and 1 for a removal.
     */
    public void applyHistory(int type, CollectItem item) {
        this.historyUploadParser.applyHistoryOperation(type, item);
    }

    public void setPlayProgram(ProgramItem item) {
        PlayRelevanceParser.getInstance().setProgram(item);
    }

    public void saveEpisodeInfo(EpisodeInfo info) {
    }

    /**
     * Hands loaderC to requestManager with the caller's mode as its state; the other loader calls
     * fix the state in code.
     */
    public void requestWeatherLoader(StateCallback callback, int mode) {
        this.loaderC.setCallback(callback);
        this.loaderC.setState(mode);
        this.requestManager.send(this.loaderC);
    }

    /**
     * Sends sids as one URL-encoded value to the meta API. ProgramUpdateParser gets the callback
     * first. Type 1 then puts historyEpisodeParser in request type 4 and type 2 puts CollectParser
     * in mode 3; any other type sends nothing and leaves only the callback set.
     */
    public void requestProgramUpdate(String sids, StateCallback callback, int type) {
        String url = String.format("%s/api/api_meta.php?sids=%s", new Object[]{getVodUrl("vod"), URLEncoder.encode(sids)});
        logInfo("ProgramUpdateUrl:" + url);
        ProgramUpdateParser.getInstance().setCallback(callback);
        if (type == 1) {
            this.historyEpisodeParser.setRequestType(4);
            this.historyRequestId = this.requestManager.send(url, this.resultListener);
        } else if (type == 2) {
            CollectParser.getInstance().setMode(3);
            this.collectRequestId = this.requestManager.send(url, this.resultListener);
        }
    }

    /**
     * Builds the feedback JSON, creating feedbackParser on first use. A failed put leaves data
     * empty and the request is still sent. Type 1 marks feedback; requestQrCode uses type 0 on the
     * same parser and the same feedbackRequestId, so the latest of the two calls sets the parser's
     * type and callback.
     */
    public void sendFeedback(String uid, String sid, int contentType, String mac, String device, String versionCode, String content, StateCallback callback) {
        if (this.feedbackParser == null) {
            this.feedbackParser = new FeedbackParser();
        }
        String data = "";
        JSONObject item = new JSONObject();
        try {
            item.put("uid", uid);
            item.put("sid", sid);
            item.put("mac", mac);
            item.put("type", contentType);
            item.put("device", device);
            item.put("title", versionCode);
            item.put("contentType", content);
            data = item.toString();
        } catch (JSONException e) {
            logInfo("feedback requestAddFeedBack error");
        }
        String url = String.format("%s/comment/addComment?data=%s&access_token=xxx&model=2", new Object[]{getVodUrl("help"), URLEncoder.encode(data)});
        logInfo("feedback requestAddFeedBack:" + url);
        this.feedbackParser.setType(1);
        this.feedbackParser.setCallback(callback);
        this.feedbackRequestId = this.requestManager.send(url, this.resultListener);
    }

    /**
     * pageSize is fixed at 50, and contentType is handed to the parser as its source instead of
     * being sent. getRelevanceCount and getSportPlayRelevanceList read the result.
     */
    public void requestPlayRelevance(String sid, String contentType, StateCallback callback) {
        String url = String.format("%s%s?sid=%s&pageSize=%d", new Object[]{getVodUrl("vod"), getString(R.string.shortvideo_relevanceUrl), sid, Integer.valueOf(50)});
        logInfo("PlayRelevanceUrl:" + url);
        PlayRelevanceParser.getInstance().setCallback(callback);
        PlayRelevanceParser.getInstance().setSource(contentType);
        this.playRelevanceRequestId = this.requestManager.send(url, this.resultListener);
    }

    /**
     * The new-episode flag is cleared both on the collected item and in the history episode group.
     */
    public void updateCollectEpisode(String sid, String episodeName, String episodeSid) {
        CollectParser.getInstance().clearNewFlag(sid, episodeName, episodeSid);
        this.historyEpisodeParser.clearNewFlag(episodeName, episodeSid);
    }

    /**
     * Requests a week chart page with year, week and code unencoded in the query. topRankParserAlt
     * is created on first use and set to mode 1; getRankPage and getTopList return null until this
     * has run.
     */
    public void requestMvTopList(String year, String week, String code, int count, int page, StateCallback callback) {
        if (this.topRankParserAlt == null) {
            this.topRankParserAlt = new MvTopRankParser();
        }
        String url = String.format("%s%s?code=%s&year=%s&week=%s&pageSize=%d&pageIndex=%d", new Object[]{getVodUrl("vod"), getString(R.string.mv_topRankProgramUrl), code, year, week, Integer.valueOf(count), Integer.valueOf(page)});
        logInfo("MvTopRankProgramUrl:" + url);
        this.topRankParserAlt.setMode(1);
        this.topRankParserAlt.setCallback(callback);
        this.topRankProgramRequestId = this.requestManager.send(url, this.resultListener);
    }

    /**
     * Tokens and account id are inserted unencoded into a POST URL, and AccountParser gets state
     * 2.
     */
    public void requestRefreshToken(String accessToken, String refreshToken, String accountId, StateCallback callback) {
        String url = String.format("https://account.videoapp.example/userInfo/getToken?accesstoken=%s&refreshtoken=%s&moretvid=%s", new Object[]{accessToken, refreshToken, accountId});
        LogReporter.logDebug("accountlog", "ParserHelper  requestRefreshAccessToken");
        AccountParser.getInstance().setCallback(callback);
        AccountParser.getInstance().setState(2);
        this.accountRequestId = this.requestManager.sendPost(url, this.resultListener);
    }

    /**
     * code is a path segment, and the remaining values go into the query unencoded. The QR result
     * is read through getQRCodeUrl and cleared with clearCache key 41.
     */
    public void requestQrCode(String code, String pin, String contentType, String mac, int type, String uid, String device, int appVersion, String logName, StateCallback callback) {
        if (this.feedbackParser == null) {
            this.feedbackParser = new FeedbackParser();
        }
        String url = String.format("%s/weixin_tdc_img/3/%s?pin=%s&contentType=%s&mac=%s&type=%d&uid=%s&device=%s&appversion=%s&logname=%s", new Object[]{getVodUrl("bus"), code, pin, contentType, mac, Integer.valueOf(type), uid, device, Integer.valueOf(appVersion), logName});
        logInfo("feedback QRCodeURL:" + url);
        this.feedbackParser.setType(0);
        this.feedbackParser.setCallback(callback);
        this.feedbackRequestId = this.requestManager.send(url, this.resultListener);
    }

    public void setCustomChannels(List data) {
        this.liveChannelParser.setFavorites(data);
    }

    /**
     * Updates the local CollectParser list for the item's content type, reports the change, then
     * broadcasts it. No server request is sent here.
     */
    public void addCollect(boolean addStatus, CollectItem item) {
        CollectParser.getInstance().updateItem(addStatus, item.contentType, item);
        LogReporter.getInstance().reportCollect(addStatus, item.contentType, item.sid);
        sendCollectBroadcast(addStatus, item);
    }

    public void updateLiveFavorite(boolean isFavorite, ChannelInfo item) {
        this.liveChannelParser.updateFavorite(isFavorite, item);
    }

    /**
     * The cloud path uses historyEpisodeParser with request type 0. The local path restores that
     * same parser and calls back with 2 synchronously. Nothing is returned either way.
     */
    public void requestHistory(boolean force, StateCallback callback) {
        // the locally kept history is used unless a cloud reload is forced
        if (!AppConfig.getInstance().isDataEmpty() || force) {
            String domainPath;
            if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid())) {
                domainPath = getString(R.string.historyUrl);
            } else {
                domainPath = getString(R.string.accountHistory_getUrl);
            }
            String url = String.format("%s%s?userType=tv&uid=%s&token=%s", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken()});
            logInfo("historyUrl:" + url);
            this.historyEpisodeParser.setCallback(callback);
            this.historyEpisodeParser.setRequestType(0);
            this.historyRequestId = this.requestManager.send(url, this.resultListener);
            return;
        }
        this.historyEpisodeParser.restoreHistory();
        if (callback != null) {
            callback.onStateChanged(2);
        }
    }

    public void cancelTimer() {
        this.timer.cancel();
    }

    public AppRecommendGroup getAppList() {
        return AppRecommendParser.getInstance().getAppList();
    }

    public ArrayList getRankList() {
        return this.topRankParser != null ? this.topRankParser.getYears() : null;
    }

    public GridPosition getRankPage() {
        return this.topRankParserAlt != null ? this.topRankParserAlt.getPageInfo() : null;
    }

    public String getQRCodeUrl() {
        return this.feedbackParser != null ? this.feedbackParser.getQRCode() : null;
    }

    /**
     * Null until requestXunfei has created its parser.
     */
    public ListResult getTrendResult() {
        return this.xunfeiParser != null ? this.xunfeiParser.getResult() : null;
    }

    public ArrayList getSourceListParsed() {
        return SourceOptimizationParser.getInstance().getSources();
    }

    public ArrayList getKidsSleepList() {
        return KidsWananParser.getInstance().getWananList();
    }

    public ArrayList getKidsMessageList() {
        return KidsMessageParser.getInstance().getMessageList();
    }

    public ArrayList getKidsMusicCollectList() {
        return this.musicParser.getMusicList();
    }

    public ArrayList getPlayedKidsMusic() {
        return this.musicParser.getPlayedMusicList();
    }

    public String getSpeedTestUrl() {
        return NetSpeedTestParser.getInstance().getDownloadUrl();
    }

    public int getNetState() {
        return HostTestParser.getInstance().getStatus();
    }

    /**
     * Both lists come from the WatchMapParser singleton, which requestEveryoneWatching fills in
     * mode 0 and requestNearbyPersons in mode 1.
     */
    public List getEveryoneWatchingList() {
        return WatchMapParser.getInstance().getWatchMapList();
    }

    public List getNearbyPersonList() {
        return WatchMapParser.getInstance().getSecondWatchMapList();
    }

    /**
     * These getters read the AccountParser singleton that the five account requests fill, each
     * request setting its own state from 0 to 4.
     */
    public SessionInfo getQrSession() {
        return AccountParser.getInstance().getQrCodeInfo();
    }

    public ItemInfo getLoginAccountInfo() {
        return AccountParser.getInstance().getLoginAccount();
    }

    public ItemInfo getAccessTokenInfo() {
        return AccountParser.getInstance().getAccessToken();
    }

    public ItemInfo getTargetAccountItem() {
        return AccountParser.getInstance().getTargetAccount();
    }

    public SessionInfo getDeviceBindQrSession() {
        return AccountParser.getInstance().getDeviceBindQrCode();
    }

    /**
     * Builds the delete-all URL with type=1 before the login check, but sends it only when an
     * account is logged in. No callback is attached and nothing is returned.
     * removeKidsMusicCollect uses the same path with a sid and type=2.
     */
    public void deleteAllKidsMusic() {
        String domainPath;
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid())) {
            domainPath = getString(R.string.collect_delKidsSongUrl);
        } else {
            domainPath = getString(R.string.accountCollect_kidsSong_delUrl);
        }
        String delKidsSongUrl = String.format("%s%s?userType=tv&uid=%s&token=%s&type=1", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken()});
        LogReporter.logDebug("accountlog", "opt delAllKidsMusicCollect  url:" + delKidsSongUrl);
        if (AppConfig.getInstance().isAccountLoggedIn()) {
            this.requestManager.send(delKidsSongUrl, this.resultListener);
        } else {
            LogReporter.logDebug("accountlog", "opt not syn!");
        }
    }

    /**
     * Loads a channel's playbill for one date into liveChannelParserAlt with parse type 1. If a
     * playbill for sid is already held, the callback gets 2 and 0 is returned unsent, whatever the
     * date. Type 2 sends version=1 plus &pre=1 and any other type sends version=2, so type 2, date
     * D and sid s give type=2&playDate=D&sid=s&version=1&pre=1.
     */
    public int requestPrograms(int type, String date, String sid, StateCallback callback) {
        if (this.liveChannelParserAlt.getPlaybills(sid) != null) {
            callback.onStateChanged(2);
            return 0;
        }
        String pre = "";
        int version;
        if (type == 2) {
            pre = "&pre=1";
            version = 1;
        } else {
            version = 2;
        }
        String url = String.format("%s%s?type=%d&playDate=%s&sid=%s&version=%d%s", new Object[]{getVodUrl("vod"), getString(R.string.live_programUrl), Integer.valueOf(type), date, sid, Integer.valueOf(version), pre});
        logInfo("liveProgramUrl:" + url);
        this.liveChannelParserAlt.setParseType(1);
        this.liveChannelParserAlt.setCallback(callback);
        this.liveProgramRequestId = this.requestManager.send(url, this.resultListener);
        return this.liveProgramRequestId;
    }

    /**
     * version=2.5.5 is a fixed query value. The PushMessageParser singleton holds the result for
     * getMessageList.
     */
    public int requestMessage(StateCallback callback) {
        String url = String.format("%s%s?userType=tv&uid=%s&token=%s&version=2.5.5", new Object[]{getVodUrl("ms"), getString(R.string.mesageUrl), AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken()});
        logInfo("MessageUrl:" + url);
        PushMessageParser.getInstance().setCallback(callback);
        this.messageRequestId = this.requestManager.send(url, this.resultListener);
        return this.messageRequestId;
    }

    /**
     * A cached page calls back with 2 and returns -1. Otherwise the singer name is Base64-encoded
     * with flag 2, which is NO_WRAP, from its platform-default bytes, then URL-encoded because
     * Base64 can contain +, / and =. So ab becomes YWI= and then YWI%3D. The path ends with count
     * and then page.
     */
    public int requestSingerPage(String singer, int count, int page, StateCallback callback) {
        if (getSingerPage(singer, page) != null) {
            callback.onStateChanged(2);
            return -1;
        }
        String url = String.format("%s%s/%s/%d/%d", new Object[]{getVodUrl("search"), getString(R.string.singerProgramUrl), URLEncoder.encode(Base64.encodeToString(singer.getBytes(), 2)), Integer.valueOf(count), Integer.valueOf(page)});
        logInfo("SingerProgramListUrl:" + url);
        SingerProgramParser.getInstance().setCurrentKey(singer);
        SingerProgramParser.getInstance().setCallback(callback);
        this.singerRequestId = this.requestManager.send(url, this.resultListener);
        return this.singerRequestId;
    }

    /**
     * Without a contentType the hot-key path is sent with no query. With one, contentType and
     * count are added, count going in the type parameter. searchParser in search type 1 holds the
     * result for getHotKeys.
     */
    public int fetchSearch(String contentType, int count, StateCallback callback) {
        String url = String.format("%s%s", new Object[]{getVodUrl("vod"), getString(R.string.search_hotKeyUrl)});
        if (contentType.length() > 0) {
            url = String.format("%s%s?contentType=%s&type=%d", new Object[]{getVodUrl("vod"), getString(R.string.search_hotKeyUrl), contentType, Integer.valueOf(count)});
        }
        logInfo("searchHotKeyUrl:" + url);
        this.searchParser.setCallback(callback);
        this.searchParser.setSearchType(1);
        this.searchHotKeyRequestId = this.requestManager.send(url, this.resultListener);
        return this.searchHotKeyRequestId;
    }

    /**
     * The listener goes straight to requestManager with the context and path, and is also kept in
     * urlCallback.
     */
    public int requestUrl(String path, StateCallback listener) {
        this.urlCallback = listener;
        this.urlRequestId = this.requestManager.send(this.context, path, listener);
        return this.urlRequestId;
    }

    /**
     * The cloud path puts CollectParser in mode 0; the local path loads the list and calls back
     * with 2 synchronously. Either way the return is collectRequestId, which on the local path is
     * the id of whichever collect-related request ran last, or -1.
     */
    public int requestCollect(boolean force, StateCallback callback) {
        LogReporter.logDebug("requestCollectList: forceRequestCloudData", new StringBuilder(String.valueOf(force)).toString());
        // the locally kept collection is used unless a cloud reload is forced
        if (!AppConfig.getInstance().isDataFlagged() || force) {
            String domainPath;
            if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid())) {
                domainPath = getString(R.string.collect_programUrl);
            } else {
                domainPath = getString(R.string.accountCollect_program_getUrl);
            }
            String url = String.format("%s%s?userType=tv&uid=%s&token=%s", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken()});
            logInfo("CollectListUrl:" + url);
            CollectParser.getInstance().setMode(0);
            CollectParser.getInstance().setCallback(callback);
            this.collectRequestId = this.requestManager.send(url, this.resultListener);
        } else {
            CollectParser.getInstance().loadCollectList();
            if (callback != null) {
                callback.onStateChanged(2);
            }
        }
        return this.collectRequestId;
    }

    /**
     * Looks a page up by number in the RetrievalListParser singleton that loadPage fills; the
     * overload below looks up by code and page in the ProgramListParser singleton.
     */
    public ItemPage getItemPage(int page) {
        return RetrievalListParser.getInstance().getPage(page);
    }

    public ItemPage getItemPage(String code, int page) {
        return ProgramListParser.getInstance().getPage(code, page);
    }

    public SubjectData getSubjectData() {
        return SubjectParser.getInstance().getSubjectInfo();
    }

    public String getWatchedEpisode(String sid) {
        return this.historyEpisodeParser.getEpisodeBySid(sid);
    }

    /**
     * Same pattern as removeKidsMusicCollect: the URL is built first and sent only when an account
     * is logged in, with no callback and no returned id.
     */
    public void addKidsMusicCollect(ProgramItem item) {
        String domainPath;
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid())) {
            domainPath = getString(R.string.collect_addKidsSongUrl);
        } else {
            domainPath = getString(R.string.accountCollect_kidsSong_addUrl);
        }
        String addKidsSongUrl = String.format("%s%s?userType=tv&uid=%s&sid=%s&token=%s", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), item.sid, AppConfig.getInstance().getCurrentAccountToken()});
        LogReporter.logDebug("accountlog", "opt addKidsMusicCollect  url:" + addKidsSongUrl);
        if (AppConfig.getInstance().isAccountLoggedIn()) {
            this.requestManager.send(addKidsSongUrl, this.resultListener);
        } else {
            LogReporter.logDebug("accountlog", "opt not syn!");
        }
    }

    /**
     * POSTs for an account QR code with the remaining values unencoded, email included, and sets
     * AccountParser state 0.
     */
    public void requestAccountQrCode(String type, String email, StateCallback callback) {
        // the account id is only sent together with an e-mail address
        String accountId = TextUtils.isEmpty(email) ? "" : AppConfig.getInstance().getLoginAccountUid();
        String url = String.format("https://account.videoapp.example/dcode/getQrcode?type=%s&moretvid=%s&userid=%s&mac=%s&email=%s&pincode=%s", new Object[]{type, accountId, AppConfig.getInstance().getUserId(), CommonUtil.getTerminalId(NavController.getContext()), email, CommonUtil.getPinCode()});
        LogReporter.logDebug("accountlog", "ParserHelper  requestAccountQRCodeInfo  url:" + url);
        AccountParser.getInstance().setCallback(callback);
        AccountParser.getInstance().setState(0);
        this.accountRequestId = this.requestManager.sendPost(url, this.resultListener);
    }

    /**
     * Updates the local history entry through historyEpisodeParser first, then calls applyHistory
     * with 0 when isAdd is true and 1 otherwise.
     */
    public void removeCollect(boolean isAdd, CollectItem item) {
        this.historyEpisodeParser.updateLocalHistory(isAdd, item);
        applyHistory(isAdd ? 0 : 1, item);
    }

    public boolean containsCollect(String sid, String contentType) {
        return CollectParser.getInstance().containsSid(sid, contentType);
    }

    /**
     * loadRemote is called under homehistory but its result is not checked. When AppConfig reports
     * empty data, history is restored locally. Otherwise historyParser is sent with request type
     * 3, the same type getRequest sets for homehistory. The return is homeHistoryRequestId, which
     * on the local path comes from an earlier call or is -1.
     */
    public int requestHomeHistory(StateCallback callback) {
        String domainPath;
        loadRemote("homehistory", callback);
        if (AppConfig.getInstance().isDataEmpty()) {
            this.historyEpisodeParser.restoreHistory();
        } else {
            if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid())) {
                domainPath = getString(R.string.historyUpdateUrl);
            } else {
                domainPath = getString(R.string.accountHistory_recommonedUrl);
            }
            String url = String.format("%s%s?userType=tv&uid=%s&token=%s", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken()});
            logInfo("historyUrl:" + url);
            this.historyParser.setCallback(callback);
            this.historyParser.setRequestType(3);
            this.homeHistoryRequestId = this.requestManager.send(url, this.resultListener);
        }
        return this.homeHistoryRequestId;
    }

    /**
     * A cached subject page calls back with 2 and returns -1. Otherwise code, count and page
     * become path segments, and MVSubjectParser records code as its subject id.
     */
    public int requestSubjectPage(String code, int count, int page, StateCallback callback) {
        if (getSubjectPage(code, page) != null) {
            callback.onStateChanged(2);
            return -1;
        }
        String url = String.format("%s%s/%s/%d/%d", new Object[]{getVodUrl("vod"), getString(R.string.mvSubjectProgramUrl), code, Integer.valueOf(count), Integer.valueOf(page)});
        logInfo("MVSubjectProgramListUrl:" + url);
        MVSubjectParser.getInstance().setSubjectId(code);
        MVSubjectParser.getInstance().setCallback(callback);
        this.mvSubjectRequestId = this.requestManager.send(url, this.resultListener);
        return this.mvSubjectRequestId;
    }

    /**
     * Skips the request when the DetailParser singleton already holds data for sid, calling back
     * with 2 and returning 0; getData() must not be null for this check. On a miss the singleton
     * is cleared before sending, so the old program's data is dropped before the new request.
     */
    public int requestDetail(String sid, StateCallback callback) {
        if (DetailParser.getInstance().getData().sid.equals(sid)) {
            callback.onStateChanged(2);
            return 0;
        }
        String url = String.format("%s%s?sid=%s&mac=%s&WifiMac=%s", new Object[]{getVodUrl("vod"), getString(R.string.detailUrl), sid, CommonUtil.getTerminalId(this.context), CommonUtil.getDeviceName(this.context)});
        logInfo("DetailUrl:" + url);
        DetailParser.getInstance().clear();
        DetailParser.getInstance().setCallback(callback);
        this.detailRequestId = this.requestManager.send(url, this.resultListener);
        return this.detailRequestId;
    }

    /**
     * force short-circuits the check, so shouldFetchMusic is not called at all when force is true.
     * Returns the new id, or the earlier kidsMusicRequestId when no request is made.
     */
    public int requestKidsMusicCollect(boolean force, StateCallback callback) {
        if (force || this.musicParser.shouldFetchMusic(callback)) {
            String domainPath;
            if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid())) {
                domainPath = getString(R.string.collect_getKidsSongUrl);
            } else {
                domainPath = getString(R.string.accountCollect_kidsSong_getUrl);
            }
            String url = String.format("%s%s?userType=tv&uid=%s&token=%s", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken()});
            LogReporter.logDebug("accountlog", "opt requestKidsMusicCollect  url:" + url);
            this.musicParser.setListener(callback);
            this.kidsMusicRequestId = this.requestManager.send(url, this.resultListener);
        }
        return this.kidsMusicRequestId;
    }

    public ItemPage getSingerPage(String singer, int page) {
        return SingerProgramParser.getInstance().getPage(singer, page);
    }

    public ArrayList getSubjectItems() {
        return SubjectParser.getInstance().getSubjectItems();
    }

    public List getSearchPageList(int page) {
        return this.searchParserB.getPageItems(page);
    }

    public void removeKidsMusicCollect(ProgramItem item) {
        String domainPath;
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid())) {
            domainPath = getString(R.string.collect_delKidsSongUrl);
        } else {
            domainPath = getString(R.string.accountCollect_kidsSong_delUrl);
        }
        String delKidsSongUrl = String.format("%s%s?userType=tv&uid=%s&sid=%s&token=%s&type=2", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), item.sid, AppConfig.getInstance().getCurrentAccountToken()});
        LogReporter.logDebug("accountlog", "opt delKidsMusicCollect  url:" + delKidsSongUrl);
        if (AppConfig.getInstance().isAccountLoggedIn()) {
            this.requestManager.send(delKidsSongUrl, this.resultListener);
        } else {
            LogReporter.logDebug("accountlog", "opt not syn!");
        }
    }

    public boolean hasEpisodeSid(String episodeSid) {
        return this.historyEpisodeParser.hasSid(episodeSid);
    }

    /**
     * With a non-empty settings sign id the rec domain is asked with that id as uid; otherwise the
     * vod home URL is asked with the app version. Both use code=p_container and home type 0 on the
     * HomePageParser singleton that getHomeRecommendList, getDefaultPage and getCategoryTitle
     * read. The sign id must not be null.
     */
    public int requestHomeRecommend(StateCallback callback) {
        String url;
        String deviceId = AppConfig.getInstance().getSettingsSignId();
        if (deviceId.length() > 0) {
            url = String.format("%s%s?uid=%s&code=p_container&version=2.5.4", new Object[]{getVodUrl("rec"), getString(R.string.homePageUrl), deviceId});
        } else {
            url = String.format("%s%s?version=%s&code=p_container", new Object[]{getVodUrl("vod"), getString(R.string.homeRecommendUrl), CommonUtil.getAppVersionName(NavController.getContext())});
        }
        logInfo("HomeRecommendUrl:" + url);
        HomePageParser.getInstance().setHomeType(0);
        HomePageParser.getInstance().setCallback(callback);
        this.homeRecommendRequestId = this.requestManager.send(url, this.resultListener);
        return this.homeRecommendRequestId;
    }

    /**
     * The sid is placed in the comment service's id parameter. getComments reads the result and
     * clearCache key 9 clears it.
     */
    public int requestComments(String sid, StateCallback callback) {
        String url = String.format("%s%s?doubanId=%s", new Object[]{getVodUrl("vod"), getString(R.string.doubanUrl), sid});
        logInfo("doubanCommetUrl:" + url);
        DoubanCommentParser.getInstance().setCallback(callback);
        this.doubanRequestId = this.requestManager.send(url, this.resultListener);
        return this.doubanRequestId;
    }

    public SelectItem getLoginParams() {
        return LoginParser.getInstance().getLoginInfo();
    }

    public ItemPage getSubjectPage(String code, int page) {
        return MVSubjectParser.getInstance().getPage(code, page);
    }

    public ArrayList getCollectEpisodes(String sid) {
        return this.historyEpisodeParser.getEpisodeGroup(sid);
    }

    /**
     * Drops cached data for one area key, where cancelCallbacks uses the same keys to detach
     * callbacks. Key 1 covers program lists, singer pages and contentParser; 3 covers every search
     * parser plus viewParser; 9 covers the detail page parsers. Keys without a case, such as 4, do
     * nothing.
     */
    public void clearCache(int key) {
        switch (key) {
            case 1:
                ProgramListParser.getInstance().reset();
                SingerProgramParser.getInstance().clearCache();
                this.contentParser.reset();
                return;
            case 2:
                RetrievalListParser.getInstance().reset();
                return;
            case 3:
                this.searchParser.reset();
                this.searchParserB.reset();
                this.searchParserC.reset();
                this.viewParser.reset();
                return;
            case 5:
                this.historyEpisodeParser.clearAll();
                return;
            case 6:
                CollectParser.getInstance().clearAll();
                return;
            case 7:
                SubjectParser.getInstance().reset();
                WeiboParser.getInstance().clearWeiboList();
                return;
            case 8:
                this.loaderE.clearData();
                return;
            case 9:
                DetailParser.getInstance().clear();
                ActorRelevanceParser.getInstance().clearActors();
                ProgramRelevanceParser.getInstance().clearPrograms();
                DoubanCommentParser.getInstance().clear();
                return;
            case 10:
                SingerProgramParser.getInstance().clearCache();
                return;
            case 11:
                AppRecommendParser.getInstance().reset();
                return;
            case 12:
                if (this.topRankParser != null) {
                    this.topRankParser.reset();
                    return;
                }
                return;
            case 40:
                PlayRelevanceParser.getInstance().reset();
                return;
            case 41:
                if (this.feedbackParser != null) {
                    this.feedbackParser.clearQRCode();
                    return;
                }
                return;
            case 42:
                KidsWananParser.getInstance().clearList();
                return;
            case 47:
                WatchMapParser.getInstance().clearLists();
                return;
            default:
                return;
        }
    }

    /**
     * Same request as requestAppSettings, but the result goes to loadingListener and the timer is
     * then armed with reloadListener. Stores into the same appSettingsRequestId.
     */
    public int requestAppSettingsPeriodic() {
        String url = String.format("%s%s?mac=%s&WifiMac=%s&userId=%s&sn=&ProductModel=%s&ProductSerial=%s&productVersion=%s&promotionChannel=%s&version=%s_%s&SysVer=%s", new Object[]{getVodUrl("u"), getString(R.string.appSettingUrl), CommonUtil.getTerminalId(this.context), CommonUtil.getDeviceName(this.context), AppConfig.getInstance().getLoginUserId(), URLEncoder.encode(CommonUtil.getTerminalModel()), URLEncoder.encode(CommonUtil.getTerminalHardwareId()), URLEncoder.encode(CommonUtil.getTerminalMac()), AppConfig.getInstance().getCommonChannelNo(), CommonUtil.getSerialNo(this.context), CommonUtil.getAppVersionName(this.context), CommonUtil.getTerminalVendor()});
        logInfo("AppSettingUrl:" + url);
        SettingInfoParser.getInstance().setCallback(this.loadingListener);
        this.appSettingsRequestId = this.requestManager.send(url, this.resultListener);
        // repeat every four hours
        this.timer.cancel();
        // The countdown is cancelled just before this start, so an earlier countdown on the same
        // timer is stopped before reloadListener is armed again.
        this.timer.start(14400000, this.reloadListener);
        return this.appSettingsRequestId;
    }

    /**
     * Returns 0 with nothing sent when loadRemote answers 0 for homeOtherWatch, the key getRequest
     * maps to otherViewParser. Otherwise otherViewParser is sent in mode 1, and getRecommendPage
     * and getCheckableItem read it.
     */
    public int requestOtherWatch(StateCallback callback) {
        if (loadRemote("homeOtherWatch", callback) == 0) {
            return 0;
        }
        String url = String.format("%s%s", new Object[]{getVodUrl("rec"), getString(R.string.otherViewRecommendUrl)});
        logInfo("OtherViewRecommendUrl:" + url);
        this.otherViewParser.setCallback(callback);
        this.otherViewParser.setMode(1);
        this.otherWatchRequestId = this.requestManager.send(url, this.resultListener);
        return this.otherWatchRequestId;
    }

    /**
     * Same detail URL as requestDetail, but into the detailParser field with no cache check and no
     * clear, so the detail page and the player hold separate copies. getPlayInfo reads it and
     * cancelCallbacks key 43 detaches it.
     */
    public int requestPlayInfo(String sid, StateCallback callback) {
        String url = String.format("%s%s?sid=%s&mac=%s&WifiMac=%s", new Object[]{getVodUrl("vod"), getString(R.string.detailUrl), sid, CommonUtil.getTerminalId(this.context), CommonUtil.getDeviceName(this.context)});
        logInfo("PlayInfoUrl:" + url);
        this.detailParser.setCallback(callback);
        this.playInfoRequestId = this.requestManager.send(url, this.resultListener);
        return this.playInfoRequestId;
    }

    /**
     * Copies play progress from the history entry for sid: second, totalSecond, episode,
     * episodeSid, sid and playOver. Returns null when no entry exists.
     */
    public PlayRecord getPlayRecord(String sid) {
        CollectItem item = getCollectItem(sid);
        if (item == null) {
            return null;
        }
        PlayRecord record = new PlayRecord();
        record.playPosition = item.second;
        record.totalTime = item.totalSecond;
        record.currentEpisode = item.episode;
        record.currentEpisodeSid = item.episodeSid;
        record.sid = item.sid;
        record.completed = item.playOver;
        return record;
    }

    /**
     * Detaches callbacks without clearing data, using the same keys as clearCache. Key 43 exists
     * only here, and 42 and 47 only in clearCache.
     */
    public void cancelCallbacks(int key) {
        switch (key) {
            case 1:
                ProgramListParser.getInstance().setCallback(null);
                SingerProgramParser.getInstance().setCallback(null);
                this.contentParser.setCallback(null);
                // loaderA also serves requestMvCollectList and requestKidsMusicCollectList, so key
                // 1 detaches those callbacks too.
                this.loaderA.setCallback(null);
                return;
            case 2:
                RetrievalListParser.getInstance().setCallback(null);
                return;
            case 3:
                this.searchParser.setCallback(null);
                this.searchParserB.setCallback(null);
                this.searchParserC.setCallback(null);
                if (this.quanpinParser != null) {
                    this.quanpinParser.setCallback(null);
                    return;
                }
                return;
            case 5:
                this.historyEpisodeParser.setCallback(null);
                return;
            case 6:
                CollectParser.getInstance().setCallback(null);
                return;
            case 7:
                SubjectParser.getInstance().setCallback(null);
                WeiboParser.getInstance().setCallback(null);
                return;
            case 8:
                this.loaderE.setCallback(null);
                return;
            case 9:
                DetailParser.getInstance().setCallback(null);
                ActorRelevanceParser.getInstance().setCallback(null);
                ProgramRelevanceParser.getInstance().setCallback(null);
                return;
            case 10:
                SingerProgramParser.getInstance().setCallback(null);
                return;
            case 11:
                AppRecommendParser.getInstance().setCallback(null);
                return;
            case 12:
                if (this.topRankParser != null) {
                    this.topRankParser.setCallback(null);
                    return;
                }
                return;
            case 13:
                this.musicParser.setCallback(null);
                return;
            case 40:
                PlayRelevanceParser.getInstance().setCallback(null);
                return;
            case 41:
                if (this.feedbackParser != null) {
                    this.feedbackParser.setCallback(null);
                    return;
                }
                return;
            case 43:
                if (this.detailParser != null) {
                    this.detailParser.setCallback(null);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Returns 0 unsent when loadRemote answers 0 for homeLive, which getRequest maps to the
     * ChannelRecommendParser singleton; otherwise that singleton is sent in mode 0.
     * requestLiveRelevance uses the same URL in mode 1 on the channelRecommendParser field
     * instead.
     */
    public int requestChannelRecommend(String date, StateCallback callback) {
        if (loadRemote("homeLive", callback) == 0) {
            return 0;
        }
        String url = String.format("%s%s?code=%s", new Object[]{getVodUrl("vod"), getString(R.string.homeRecommendUrl), date});
        logInfo("ChannelRecommendUrl:" + url);
        ChannelRecommendParser.getInstance().setCallback(callback);
        ChannelRecommendParser.getInstance().setMode(0);
        this.channelRecommendRequestId = this.requestManager.send(url, this.resultListener);
        return this.channelRecommendRequestId;
    }

    public ListPage getListPage(String code) {
        return ProgramSiteParser.getInstance().getSite(code);
    }

    public RawRecord getSettingInfo() {
        return SettingInfoParser.getInstance().getSettingInfo();
    }

    public ArrayList getTopList(int page) {
        return this.topRankParserAlt != null ? this.topRankParserAlt.getPageItems(page) : null;
    }

    /**
     * The timestamp is read back through getTimeStampValue; no id is returned.
     */
    public void requestTimeSync(StateCallback callback) {
        String url = String.format("%s%s", new Object[]{getVodUrl("api"), getString(R.string.timeSyncUrl)});
        logInfo("TimeStampUrl:" + url);
        TimeSyncParser.getInstance().setCallback(callback);
        this.timeSyncRequestId = this.requestManager.send(url, this.resultListener);
    }

    /**
     * Returns 0 unsent when loadRemote answers 0 for listSite. The app version is appended as
     * ?version= only when it is non-null and non-empty; otherwise the bare URL is sent.
     * getListPage, getSpecialSites and getSiteIndex read the result.
     */
    public int requestSiteList(StateCallback callback) {
        if (loadRemote("listSite", callback) == 0) {
            return 0;
        }
        String url = String.format("%s%s", new Object[]{getVodUrl("vod"), getString(R.string.listSiteUrl)});
        CommonUtil.getInstance();
        String version = CommonUtil.getAppVersionName(this.context);
        if (!(version == null || version.equals(""))) {
            url = new StringBuilder(String.valueOf(url)).append("?version=").append(version).toString();
        }
        logInfo("listSiteUrl:" + url);
        ProgramSiteParser.getInstance().setCallback(callback);
        this.listSiteRequestId = this.requestManager.send(url, this.resultListener);
        return this.listSiteRequestId;
    }

    /**
     * Fetches extend info for sid without a token, sharing ExtendParser and extendRequestId with
     * requestExtend.
     */
    public int requestExtendInfo(String sid, StateCallback callback) {
        String url = String.format("%s%s?sid=%s", new Object[]{getVodUrl("voduc"), getString(R.string.getExtend), sid});
        logInfo("ExtendUrl:" + url);
        ExtendParser.getInstance().setCallback(callback);
        this.extendRequestId = this.requestManager.send(url, this.resultListener);
        return this.extendRequestId;
    }

    public ArrayList getMessageList() {
        return PushMessageParser.getInstance().getMessages();
    }

    public ArrayList getSpecialSites(String code) {
        return ProgramSiteParser.getInstance().getSpecialSites(code);
    }

    /**
     * Loads the retrieval site list into the RetrievalSiteParser singleton that getDetailGroup
     * reads. There is no loadRemote step here, though getRequest maps retrievalSite keys to the
     * same singleton.
     */
    public int requestData(StateCallback callback) {
        String url = String.format("%s%s", new Object[]{getVodUrl("vod"), getString(R.string.retrievalSiteUrl)});
        logInfo("retrievalSiteUrl:" + url);
        RetrievalSiteParser.getInstance().setCallback(callback);
        this.retrievalSiteRequestId = this.requestManager.send(url, this.resultListener);
        return this.retrievalSiteRequestId;
    }

    /**
     * Mode 0 is used when code is the saved city code and mode 2 for any other city, on the
     * WeatherParser singleton that getWeather reads. code is a path segment followed by ?full=1.
     */
    public int requestWeather(String code, StateCallback callback) {
        String url = String.format("%s%s/%s?full=1", new Object[]{getVodUrl("api"), getString(R.string.weatherUrl), code});
        if (AppConfig.getInstance().getCityCode().equals(code)) {
            WeatherParser.getInstance().setMode(0);
        } else {
            WeatherParser.getInstance().setMode(2);
        }
        WeatherParser.getInstance().setCallback(callback);
        logInfo("weatherUrl:" + url);
        this.weatherRequestId = this.requestManager.send(url, this.resultListener);
        return this.weatherRequestId;
    }

    public GridPosition getTotalInfoByCode(String code) {
        return this.contentParser.getTotalInfo(code);
    }

    public ArrayList getHistoryList() {
        return this.historyParser.getHistoryList();
    }

    /**
     * ver=2.1 is fixed and the ISP code from AppConfig goes in unencoded. Parse type 0 on
     * liveChannelParser, which getChannelGroups and getStationMap read.
     */
    public int requestLiveChannels(StateCallback callback) {
        String url = String.format("%s%s?ver=2.1&ispCode=%s", new Object[]{getVodUrl("vod"), getString(R.string.live_channelUrl), AppConfig.getInstance().getNetWorkIsp()});
        logInfo("liveChannelUrl:" + url);
        this.liveChannelParser.setParseType(0);
        this.liveChannelParser.setCallback(callback);
        this.liveChannelRequestId = this.requestManager.send(url, this.resultListener);
        return this.liveChannelRequestId;
    }

    /**
     * The keyword is URL-encoded once and count is fixed at 50. The list is read back through
     * getWeiboList and cleared with clearCache key 7.
     */
    public int loadWeibo(String keyword, StateCallback callback) {
        String url = String.format("%s?source=WEIBO_APP_KEY&count=50&q=%s", new Object[]{getString(R.string.weiboUrl), URLEncoder.encode(keyword)});
        logInfo("WeiboUrl:" + url);
        WeiboParser.getInstance().setCallback(callback);
        this.weiboRequestId = this.requestManager.send(url, this.resultListener);
        return this.weiboRequestId;
    }

    /**
     * Total info from the ProgramListParser singleton, whereas getTotalInfoByCode asks the
     * contentParser field.
     */
    public GridPosition getGridPosition(String sid) {
        return ProgramListParser.getInstance().getTotalInfo(sid);
    }

    public ArrayList getCachedHistory() {
        return this.historyParser.fetchCachedHistory();
    }

    /**
     * Loads the current program per channel, parse type 2 on liveChannelParserB, which
     * getSourceInfo reads.
     */
    public int requestLivePlayProgram(StateCallback callback) {
        String url = String.format("%s%s", new Object[]{getVodUrl("vod"), getString(R.string.live_curplayprogramUrl)});
        logInfo("livePlayProgramUrl:" + url);
        this.liveChannelParserB.setParseType(2);
        this.liveChannelParserB.setCallback(callback);
        this.livePlayRequestId = this.requestManager.send(url, this.resultListener);
        return this.livePlayRequestId;
    }

    /**
     * Returns 0 and calls back with 2 when the actor is already held. Otherwise the name is Base64
     * NO_WRAP and URL encoded as in requestSingerPage, and 40 is a fixed path segment.
     */
    public int requestActorRelevance(String name, StateCallback callback) {
        if (getActorData(name) != null) {
            callback.onStateChanged(2);
            return 0;
        }
        String url = String.format("%s%s/%s/40", new Object[]{getVodUrl("search"), getString(R.string.actorRelevanceUrl), URLEncoder.encode(Base64.encodeToString(name.getBytes(), 2))});
        logInfo("ActorRelevanceUrl:" + url);
        ActorRelevanceParser.getInstance().setCallback(callback);
        this.actorRequestId = this.requestManager.send(url, this.resultListener);
        return this.actorRequestId;
    }

    public DetailGroup getDetailGroup(String code) {
        return RetrievalSiteParser.getInstance().getSite(code);
    }

    public ArrayList getEpisodeHistoryList() {
        return this.historyEpisodeParser.getHistoryList();
    }

    /**
     * Parse type 3 on its own liveVirtualParser instance, apart from the other three live parsers.
     */
    public int requestLiveVirtualProgram(StateCallback callback) {
        String url = String.format("%s%s", new Object[]{getVodUrl("vod"), getString(R.string.live_virtualprogramUrl)});
        logInfo("liveVirtualProgramUrl:" + url);
        this.liveVirtualParser.setParseType(3);
        this.liveVirtualParser.setCallback(callback);
        this.liveVirtualRequestId = this.requestManager.send(url, this.resultListener);
        return this.liveVirtualRequestId;
    }

    /**
     * actor is encoded as in requestSingerPage and sent with rel=true into the
     * programRelevanceParserAlt field after enableFlatItems is switched on.
     */
    public int requestActorNews(String actor, StateCallback callback) {
        String url = String.format("%s%s?key=%s&rel=true", new Object[]{getVodUrl("search"), getString(R.string.actorNewsUrl), URLEncoder.encode(Base64.encodeToString(actor.getBytes(), 2))});
        logInfo("SpecialActorNewsUrl:" + url);
        this.programRelevanceParserAlt.enableFlatItems();
        this.programRelevanceParserAlt.setCallback(callback);
        this.actorNewsRequestId = this.requestManager.send(url, this.resultListener);
        return this.actorNewsRequestId;
    }

    public ActorData getActorData(String name) {
        return ActorRelevanceParser.getInstance().getActor(name);
    }

    public boolean isEpisodeHistoryLoaded() {
        return this.historyEpisodeParser.isLoaded();
    }

    /**
     * Requests similar programs for sid from the rec domain into the ProgramRelevanceParser
     * singleton, which getResembleList reads and clearCache key 9 clears.
     */
    public int loadResembleList(String sid, StateCallback callback) {
        String url = String.format("%s%s?sid=%s", new Object[]{getVodUrl("rec"), getString(R.string.programRelevanceUrl), sid});
        logInfo("ProgramRelevanceUrl:" + url);
        ProgramRelevanceParser.getInstance().setCallback(callback);
        this.programRelevanceRequestId = this.requestManager.send(url, this.resultListener);
        return this.programRelevanceRequestId;
    }

    public DetailInfo getDetailInfo() {
        return DetailParser.getInstance().getData();
    }

    /**
     * Each loader call fixes its state: F 4, G 5, B 9, D 2, A 1 or 10, and E 3. Each sets the
     * callback before handing the loader object itself to requestManager.
     */
    public void requestLoaderF(StateCallback callback) {
        this.loaderF.setCallback(callback);
        this.loaderF.setState(4);
        this.requestManager.send(this.loaderF);
    }

    /**
     * Resets to 0 first, so a code not in the list selects 0. With duplicates indexOf returns the
     * first match, so code b in the list a, b, b selects 1. The list must not be null.
     */
    public void setSelectedCode(String code) {
        ArrayList list = AppConfig.getInstance().getSourceListParsed();
        this.selectedIndex = 0;
        if (list.contains(code)) {
            this.selectedIndex = list.indexOf(code);
        }
    }

    /**
     * Single-encoded keyword on the search domain, with search type 2 on searchParserB; the
     * four-argument overload uses the same parser and id.
     */
    public int requestSearch(String keyword, StateCallback callback) {
        String url = String.format("%s%s?keyword=%s", new Object[]{getVodUrl("search"), getString(R.string.search_resultUrl), URLEncoder.encode(keyword)});
        logInfo("searchResultUrl:" + url);
        this.searchParserB.setCallback(callback);
        this.searchParserB.setSearchType(2);
        this.searchParserB.setKeyword(keyword);
        this.searchRequestId = this.requestManager.send(url, this.resultListener);
        return this.searchRequestId;
    }

    public ArrayList getComments() {
        return DoubanCommentParser.getInstance().getComments();
    }

    public ArrayList getCategories(String sid) {
        // Reads the per-channel programs that requestPrograms loads into liveChannelParserAlt.
        return this.liveChannelParserAlt.getPlaybills(sid);
    }

    public void requestLoaderG(StateCallback callback) {
        this.loaderG.setCallback(callback);
        this.loaderG.setState(5);
        this.requestManager.send(this.loaderG);
    }

    public SourceInfo getSourceInfo(String sid) {
        return this.liveChannelParserB.getCurrentProgram(sid);
    }

    public DetailInfo getPlayInfo() {
        return this.detailParser.getData();
    }

    /**
     * Shares loaderA with requestMvCollectList, so the later of the two calls sets the callback
     * and state the loader is sent with.
     */
    public void requestKidsMusicCollectList(StateCallback callback) {
        this.loaderA.setCallback(callback);
        this.loaderA.setState(10);
        this.requestManager.send(this.loaderA);
    }

    public void requestTranslation(String chinese, StateCallback callback) {
        if (this.quanpinParser == null) {
            this.quanpinParser = new QuanpinParser();
        }
        String url = String.format("%s%s%s", new Object[]{getVodUrl("api"), getString(R.string.chineseTranslation_url), URLEncoder.encode(chinese)});
        logInfo("ChineseTranslationUrl:" + url);
        this.quanpinParser.setCallback(callback);
        this.translationRequestId = this.requestManager.send(url, this.resultListener);
    }

    /**
     * Same URL as requestChannelRecommend but on the channelRecommendParser field in mode 1, with
     * no loadRemote step; getLiveChannelItems reads it.
     */
    public int requestLiveRelevance(String date, StateCallback callback) {
        String url = String.format("%s%s?code=%s", new Object[]{getVodUrl("vod"), getString(R.string.homeRecommendUrl), date});
        logInfo("LiveRelevanceUrl:" + url);
        this.channelRecommendParser.setCallback(callback);
        this.channelRecommendParser.setMode(1);
        this.liveRelevanceRequestId = this.requestManager.send(url, this.resultListener);
        return this.liveRelevanceRequestId;
    }

    public ArrayList getHomeRecommendList() {
        return HomePageParser.getInstance().getRecommendList();
    }

    public ArrayList getCollectList(String contentType) {
        return CollectParser.getInstance().getItems(contentType);
    }

    public void requestMvCollectList(StateCallback callback) {
        this.loaderA.setCallback(callback);
        this.loaderA.setState(1);
        this.requestManager.send(this.loaderA);
    }

    /**
     * Unlike the other collect calls, this is not gated on login.
     */
    public int requestCollectState(String sid, StateCallback callback) {
        String domainPath;
        if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid())) {
            domainPath = getString(R.string.collect_stateUrl);
        } else {
            domainPath = getString(R.string.accountCollect_stateUrl);
        }
        String url = String.format("%s%s?userType=tv&uid=%s&sid=%s&token=%s", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), sid, AppConfig.getInstance().getCurrentAccountToken()});
        logInfo("CollectStateUrl:" + url);
        CollectParser.getInstance().setMode(2);
        CollectParser.getInstance().setCallback(callback);
        this.collectRequestId = this.requestManager.send(url, this.resultListener);
        return this.collectRequestId;
    }

    /**
     * Returns the first home recommend entry whose count is 0, or null when none matches;
     * getCategoryTitle does the same for count 5 and returns its title.
     */
    public PageResult getDefaultPage() {
        Iterator it = getHomeRecommendList().iterator();
        while (it.hasNext()) {
            PageResult result = (PageResult) it.next();
            if (result.count == 0) {
                return result;
            }
        }
        return null;
    }

    public ArrayList getPlayItems(String contentType) {
        return CollectParser.getInstance().getPlayItems(contentType);
    }

    public void requestLoaderB(StateCallback callback) {
        this.loaderB.setCallback(callback);
        this.loaderB.setState(9);
        this.requestManager.send(this.loaderB);
    }

    public int getDataState() {
        return HomePageParser.getInstance().getRecommendState();
    }

    public ArrayList getSids(String contentType) {
        return CollectParser.getInstance().getSids(contentType);
    }

    public void requestLoaderD(StateCallback callback) {
        this.loaderD.setCallback(callback);
        this.loaderD.setState(2);
        this.requestManager.send(this.loaderD);
    }

    public void requestAppDetail(String sid, StateCallback callback) {
        String url = String.format("%s%s?sid=%s", new Object[]{getVodUrl("vod"), getString(R.string.app_detailUrl), sid});
        logInfo("AppDetailUrl:" + url);
        AppRecommendParser.getInstance().setMode(1);
        AppRecommendParser.getInstance().setCallback(callback);
        AppRecommendParser.getInstance().setRequestedId(sid);
        this.appDetailRequestId = this.requestManager.send(url, this.resultListener);
    }

    public GridPosition getSingerInfo(String singer) {
        return SingerProgramParser.getInstance().getPageInfo(singer);
    }

    public String getCategoryTitle() {
        Iterator it = getHomeRecommendList().iterator();
        while (it.hasNext()) {
            PageResult result = (PageResult) it.next();
            if (result.count == 5) {
                return result.title;
            }
        }
        return null;
    }

    /**
     * loaderE also receives the context before state 3 is set. Its lists and weather-code lookup
     * serve getProvinces, getCities, getDistricts and findByWeatherCode.
     */
    public void requestCityData(StateCallback callback) {
        this.loaderE.setCallback(callback);
        this.loaderE.setContext(this.context);
        this.loaderE.setState(3);
        this.requestManager.send(this.loaderE);
    }

    /**
     * version is appended unencoded to the path and also stored on the parser as its code.
     * topRankParser is created on first use and set to mode 0; getRankList and getChildList read
     * it.
     */
    public void requestRankList(String version, StateCallback callback) {
        if (this.topRankParser == null) {
            this.topRankParser = new MvTopRankParser();
        }
        String url = String.format("%s%s%s", new Object[]{getVodUrl("vod"), getString(R.string.mv_topRankUrl), version});
        logInfo("MVTopRankTimeUrl:" + url);
        this.topRankParser.setMode(0);
        this.topRankParser.setCode(version);
        this.topRankParser.setCallback(callback);
        this.topRankTimeRequestId = this.requestManager.send(url, this.resultListener);
    }

    /**
     * Sends app version, serial number as series and the channel number; ThemeParser holds the
     * result for getThemeList.
     */
    public int requestThemeList(StateCallback callback) {
        String url = String.format("%s%s?version=%s&series=%s&promotionChannel=%s", new Object[]{getVodUrl("vod"), getString(R.string.themeSkinUrl), CommonUtil.getAppVersionName(this.context), CommonUtil.getSerialNo(this.context), CommonUtil.getChannelNo(this.context)});
        logInfo("ThemeSkinUrl:" + url);
        ThemeParser.getInstance().setCallback(callback);
        this.themeRequestId = this.requestManager.send(url, this.resultListener);
        return this.themeRequestId;
    }

    public GridPosition getMvSubjectInfo(String code) {
        return MVSubjectParser.getInstance().getPageInfo(code);
    }

    public RecommendChannelGroup getLiveData() {
        return ChannelRecommendParser.getInstance().getChannel();
    }

    /**
     * keyword is sent as the complete request URL, not as a parameter. The parser is created on
     * first use with search type 6 and is read by getTrendResult.
     */
    public void requestXunfei(String keyword, StateCallback callback) {
        if (this.xunfeiParser == null) {
            this.xunfeiParser = new SearchResultParser();
        }
        logInfo("XunfeiSearchUrl:" + keyword);
        this.xunfeiParser.setCallback(callback);
        this.xunfeiParser.setSearchType(6);
        this.xunfeiRequestId = this.requestManager.send(keyword, this.resultListener);
    }

    /**
     * The request goes to a fixed monitor URL, and HostTestParser's status is read through
     * getNetState.
     */
    public int checkServer(String host, StateCallback callback) {
        String url = new StringBuilder("http://").append("monitor.videoapp.example").append("/api/monitor/").toString();
        logInfo("HostTest:" + url);
        HostTestParser.getInstance().setCallback(callback);
        this.hostTestRequestId = this.requestManager.send(url, this.resultListener);
        return this.hostTestRequestId;
    }

    public PageResult getRecommendPage() {
        return this.otherViewParser.getCurrentView();
    }

    public ArrayList getCities(String province) {
        return this.loaderE.getTowns(province);
    }

    /**
     * The subject path is followed directly by app and then the promotion channel. Mode 0 with an
     * empty requested id marks the list request, where requestAppDetail uses mode 1 with the sid.
     */
    public void requestAppList(StateCallback callback) {
        String url = String.format("%s%sapp&promotionChannel=%s", new Object[]{getVodUrl("vod"), getString(R.string.subjectUrl), AppConfig.getInstance().getCommonChannelNo()});
        logInfo("AppRecommendUrl:" + url);
        AppRecommendParser.getInstance().setMode(0);
        AppRecommendParser.getInstance().setCallback(callback);
        AppRecommendParser.getInstance().setRequestedId("");
        this.appRecommendRequestId = this.requestManager.send(url, this.resultListener);
    }

    /**
     * Returns 0 unsent when loadRemote answers 0 for sourceOptimizationList. Otherwise the
     * SourceOptimizationParser singleton is sent in mode 0, and getSourceListParsed reads it.
     */
    public int requestSourceOptimization(StateCallback callback) {
        if (loadRemote("sourceOptimizationList", callback) == 0) {
            return 0;
        }
        String url = String.format("%s%s", new Object[]{getVodUrl("vod"), getString(R.string.source_optimization)});
        SourceOptimizationParser.getInstance().setMode(0);
        SourceOptimizationParser.getInstance().setCallback(callback);
        this.sourceOptRequestId = this.requestManager.send(url, this.resultListener);
        return this.sourceOptRequestId;
    }

    public CheckableItem getCheckableItem() {
        return this.otherViewParser.getAccess();
    }

    public ArrayList getDistricts(String province) {
        return this.loaderE.getCities(province);
    }

    /**
     * POSTs for account info by connect id with type tv, unencoded, and sets AccountParser state
     * 1.
     */
    public void requestLoginAccountInfo(String logId, StateCallback callback) {
        String url = String.format("https://account.videoapp.example/userInfo/getUserInfoByConnectId?type=%s&connectid=%s", new Object[]{"tv", logId});
        LogReporter.logDebug("accountlog", "ParserHelper  requestLoginAccountInfo  url:" + url);
        AccountParser.getInstance().setCallback(callback);
        AccountParser.getInstance().setState(1);
        this.accountRequestId = this.requestManager.sendPost(url, this.resultListener);
    }

    /**
     * The version is appended as &version= right after the resource path, with no ? added here.
     */
    public int requestKidsSleepList(StateCallback callback) {
        String url = String.format("%s%s&version=%s", new Object[]{getVodUrl("vod"), getString(R.string.kid_wanan), CommonUtil.getAppVersionName(NavController.getContext())});
        KidsWananParser.getInstance().setCallback(callback);
        this.kidsWananRequestId = this.requestManager.send(url, this.resultListener);
        return this.kidsWananRequestId;
    }

    public CityInfo findByWeatherCode(String weatherId) {
        return this.loaderE.getCityByWeatherId(weatherId);
    }

    public String getTimeStampValue() {
        return TimeSyncParser.getInstance().getTimeStamp();
    }

    /**
     * Same as requestLoginAccountInfo but looked up by account id, with AccountParser state 3.
     */
    public void requestTargetAccountInfo(String accountId, StateCallback callback) {
        String url = String.format("https://account.videoapp.example/userInfo/getUserInfoByMoretvid?type=%s&moretvid=%s", new Object[]{"tv", accountId});
        LogReporter.logDebug("accountlog", "ParserHelper  requestTargetAccountInfo  url:" + url);
        AccountParser.getInstance().setCallback(callback);
        AccountParser.getInstance().setState(3);
        this.accountRequestId = this.requestManager.sendPost(url, this.resultListener);
    }

    /**
     * Requests kids messages for the current user and token; getKidsMessageList reads the result
     * and clearCache has no key for it.
     */
    public int requestKidsMessage(StateCallback callback) {
        String url = String.format("%s%s?userType=tv&uid=%s&token=%s", new Object[]{getVodUrl("ms"), getString(R.string.kid_plane_message), AppConfig.getInstance().getLoginUserId(), AppConfig.getInstance().getCurrentAccountToken()});
        logInfo("KidsMessageUrl:" + url);
        KidsMessageParser.getInstance().setCallback(callback);
        this.kidsMessageRequestId = this.requestManager.send(url, this.resultListener);
        return this.kidsMessageRequestId;
    }

    /**
     * Deletes one history entry by sid with type=0 through requestHistoryDelete. Returns -1 unsent
     * when no account is logged in.
     */
    public int deleteHistory(String sid, StateCallback callback) {
        if (AppConfig.getInstance().isAccountLoggedIn()) {
            String domainPath;
            if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid())) {
                domainPath = getString(R.string.historyDeleteUrl);
            } else {
                domainPath = getString(R.string.accountHistory_deleteUrl);
            }
            String url = String.format("%s%s?userType=tv&uid=%s&sid=%s&token=%s&type=0", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), sid, AppConfig.getInstance().getCurrentAccountToken()});
            LogReporter.logDebug("accountlog", "opt historyDelete  url:" + url);
            return requestHistoryDelete(url, callback);
        }
        LogReporter.logDebug("accountlog", "opt not syn!");
        return -1;
    }

    /**
     * Maps a loadRemote key to the parser that serves it, or null for an unknown key. The first
     * five keys must match exactly and the rest only need to be contained, so
     * programList_movie_c1_2 resolves to the ProgramListParser singleton. Looking up homehistory
     * also sets historyParser to request type 3.
     */
    @Override
    public ContentLoader getRequest(String type) {
        ContentLoader parser = null;
        if (type.equals("homeRecommend")) {
            parser = HomePageParser.getInstance();
        } else if (type.equals("homeLive")) {
            parser = ChannelRecommendParser.getInstance();
        } else if (type.equals("homehistory")) {
            parser = this.historyParser;
            this.historyParser.setRequestType(3);
        } else if (type.equals("homeOtherWatch")) {
            parser = this.otherViewParser;
        } else if (type.equals("listSite")) {
            parser = ProgramSiteParser.getInstance();
        } else if (type.contains("programList")) {
            parser = ProgramListParser.getInstance();
        } else if (type.contains("retrievalSite")) {
            parser = RetrievalSiteParser.getInstance();
        } else if (type.contains("liveChannel")) {
            parser = this.liveChannelParser;
        } else if (type.contains("sourceOptimizationList")) {
            parser = SourceOptimizationParser.getInstance();
        }
        return parser;
    }

    public String getRequestCode() {
        return ProgramListParser.getInstance().getRequestCode();
    }

    /**
     * Speed-test settings go into NetSpeedTestParser, and getSpeedTestUrl reads the download URL
     * from it.
     */
    public int checkSpeedTestState(StateCallback callback) {
        String url = String.format("%s%s", new Object[]{getVodUrl("u"), getString(R.string.optimizationToolsUrl)});
        logInfo("NetSpeedUrl:" + url);
        NetSpeedTestParser.getInstance().setCallback(callback);
        this.netSpeedRequestId = this.requestManager.send(url, this.resultListener);
        return this.netSpeedRequestId;
    }

    /**
     * Deletes every collected sid of contentType in one request. The sids are joined with commas,
     * so a, b, c becomes a,b,c, and sent unencoded. Returns -1 unsent when nothing is collected
     * for that type or no account is logged in. Otherwise it sets CollectParser mode 1 and returns
     * the new collectRequestId.
     */
    public int deleteAllCollect(String contentType, StateCallback callback) {
        if (AppConfig.getInstance().isAccountLoggedIn()) {
            int size;
            ArrayList<String> sidList = getSids(contentType);
            if (sidList == null || sidList.isEmpty()) {
                return -1;
            }
            StringBuilder sb = new StringBuilder(sidList.get(0));
            for (size = 1; size < sidList.size(); size++) {
                sb.append(",").append(sidList.get(size));
            }
            String domainPath;
            if (TextUtils.isEmpty(AppConfig.getInstance().getLoginAccountUid())) {
                domainPath = getString(R.string.collect_deleteUrl);
            } else {
                domainPath = getString(R.string.accountCollect_program_deleteUrl);
            }
            String url = String.format("%s%s?userType=tv&uid=%s&sid=%s&token=%s", new Object[]{accountBaseUrl(), domainPath, AppConfig.getInstance().getLoginUserId(), sb.toString(), AppConfig.getInstance().getCurrentAccountToken()});
            LogReporter.logDebug("accountlog", "opt CollectDelAll  url:" + url);
            CollectParser.getInstance().setMode(1);
            CollectParser.getInstance().setCallback(callback);
            this.collectRequestId = this.requestManager.send(url, this.resultListener);
        } else {
            LogReporter.logDebug("accountlog", "opt not syn!");
            return -1;
        }
        return this.collectRequestId;
    }

    public GridPosition getGridPosition() {
        return RetrievalListParser.getInstance().getTotalInfo();
    }

    public AppRecommendItem getAppDetail(String id) {
        return AppRecommendParser.getInstance().getDetail();
    }

    /**
     * Mode 0 on the WatchMapParser singleton; requestNearbyPersons uses mode 1 and the same
     * watchMapRequestId, so the later call sets the mode.
     */
    public int requestEveryoneWatching(StateCallback callback) {
        String url = String.format("%s%s", new Object[]{getVodUrl("rec"), getString(R.string.videosOnMapUrl)});
        logInfo("WatchMapParser:" + url);
        WatchMapParser.getInstance().setCallback(callback);
        WatchMapParser.getInstance().setMode(0);
        this.watchMapRequestId = this.requestManager.send(url, this.resultListener);
        return this.watchMapRequestId;
    }

    public ArrayList getChildList(String year) {
        return this.topRankParser != null ? this.topRankParser.getWeeks(year) : null;
    }

    public void requestLocationInfo() {
        String url = String.format("%s%s", new Object[]{getVodUrl("api"), getString(R.string.weatherCodeUrl)});
        // No callback is set on the parser here, and the location lookup id is shared with
        // loadUserData.
        this.weatherParserAlt.setMode(1);
        logInfo("LocationInfoUrl:" + url);
        this.weatherCodeRequestId = this.requestManager.send(url, this.resultListener);
    }

    /**
     * Builds the province parameter from the first five characters of the saved city code plus six
     * zeros, so 123456789 gives 12345000000. A code shorter than five characters, or a null code,
     * throws inside the try. The catch then uses the fixed value 10102 instead, giving
     * 10102000000.
     */
    public int requestNearbyPersons(StateCallback callback) {
        String province;
        String cityCode = AppConfig.getInstance().getCityCode();
        try {
            province = cityCode.substring(0, 5);
        } catch (Exception e) {
            province = "10102";
        }
        province = new StringBuilder(String.valueOf(province)).append("000000").toString();
        String url = String.format("%s%s?province=%s", new Object[]{getVodUrl("rec"), getString(R.string.peopleAroundHereWatchUrl), province});
        logInfo("WatchMapParser:" + url);
        WatchMapParser.getInstance().setCallback(callback);
        WatchMapParser.getInstance().setMode(1);
        this.watchMapRequestId = this.requestManager.send(url, this.resultListener);
        return this.watchMapRequestId;
    }

    /**
     * Encodes the mobile domain followed by /index.html? and param, so param a=1 yields that
     * domain plus /index.html?a=1.
     */
    public Bitmap getMobileQrBitmap(String param) throws WriterException {
        return createQrBitmap(getVodUrl("mobile") + "/index.html?" + param);
    }

    /**
     * Reads air quality from the weatherParser field that requestPmWeather fills in mode 4.
     */
    public AirQualityInfo getAirQualityInfo() {
        return this.weatherParser.getAirQuality();
    }
}

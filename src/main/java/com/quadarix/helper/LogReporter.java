/*
 * Builds dash-separated analytics log lines, echoes them through Log.i and, when upload is
 * enabled, passes them to Core.uploadLog. One shared instance holds the navigation state that all
 * report calls use. pagePath grows as pages are entered and is trimmed as they are left.
 * interviewId ties detail and play reports to the current detail page, and short detail and play
 * histories keep the latest entries. Most report methods shape a content string and hand it to one
 * of two builders, which differ only in where the content sits in the line. The static helpers
 * filter Log output by logLevel.
 */
package com.quadarix.helper;

import android.util.Log;

import com.quadarix.middleware.Core;
import com.quadarix.model.ChannelEntry;
import com.quadarix.model.MediaDetail;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LogReporter{

    /**
     * Threshold for logInfo: messages whose level is below it are dropped. logDebug uses level 1,
     * so debug output shows only while this is 0 or 1.
     */
    public static int logLevel = 0;

    private static LogReporter instance = null;

    private static String logPrefix = "001";

    private String logTag = "uploadLog";

    /**
     * When this is 1, lines go to Core.uploadLog; any other value keeps them local only. It is set
     * through setUploadEnabled.
     */
    private int uploadEnabled = 1;

    /**
     * Navigation trail such as "-home-movie", where each segment starts with "-". enterPage
     * appends and trims it; resetPagePath and enterThirdParty restart it.
     */
    private String pagePath = "";

    /**
     * Compact timestamp stored when reportInterview enters a page and read again on exit to get
     * the stay in seconds.
     */
    private String pageEnterTime = "";

    /**
     * Set when reportAppStay enters and read when it exits.
     */
    private String pageExitTime = "";

    private String interviewId = "";

    /**
     * Parses the compact timestamps stored above so that calcDurationSeconds can subtract them.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Kept in parallel with detailValues: reportDetail appends to both lists and popDetail removes
     * from both, so they always have the same length.
     */
    private ArrayList detailNames = new ArrayList();

    private ArrayList detailValues = new ArrayList();

    /**
     * Holds at most two ChannelEntry records for reportPlaySimilar.
     */
    private ArrayList playItems = new ArrayList();

    /**
     * With 0, reportPlaySimilar reports only the current item; with 1 or 2, it keeps two items and
     * this value picks the separator between them.
     */
    private int similarType = 0;

    /**
     * Collects live play records joined by ";" until an exiting call flushes them.
     */
    private String liveChannelLog = "";

    private static String playPageName = "playview";

    public static LogReporter getInstance() {
        if(instance == null) {
            instance = new LogReporter();
        }

        return instance;
    }

    public static void logError(String tag, String str) {
        Log.e(tag, str);
    }

    public static void logInfo(String tag, String str, int level) {
        if(level >= logLevel) {
            Log.i(tag, str);
        }
    }

    public static void logDebug(String tag, String str) {
        LogReporter.logInfo(tag, str, 1);
    }

    /**
     * eventType is placed directly before the app identifier, and content directly after the user
     * id, so callers supply their own dashes. Example: "install-" with "-pkg" gives
     * "001-install-<app>-<user>-pkg-<channel>-<city>-<model>-<time>".
     */
    private void reportLogWithType(String actionType, String eventType, String content) {
        String channelCode = CommonUtil.getChannelNo(null);
        // An empty channel code, or the "channel_value" placeholder, is reported as "general".
        if(channelCode.length() == 0 || channelCode.equals("channel_value")) {
            channelCode = "general";
        }

        String log = logPrefix + "-" + eventType + CommonUtil.getAppIdentifier() + "-" +
                AppSettings.getInstance().getLoginUserId() + content + "-" + channelCode + "-" +
                AppSettings.getInstance().getCityCode() + "-" + CommonUtil.getTerminalModel() + "-" +
                CommonUtil.getCurrentTimeCompact();

        LogReporter.logDebug(logTag, "type:" + actionType + " log:" + log);

        // The line is still logged locally through logDebug when upload is off.
        if(uploadEnabled == 1) {
            Core.uploadLog(actionType, log);
        }
    }

    /**
     * Here content is appended after the timestamp, which suits the "&key=value" contents used by
     * its callers.
     */
    private void reportLogWithSuffix(String actionType, String eventType, String content) {
        String channelCode = CommonUtil.getChannelNo(null);
        if(channelCode.length() == 0 || channelCode.equals("channel_value")) {
            channelCode = "general";
        }

        String log = logPrefix + "-" + eventType + "-" +
                CommonUtil.getAppIdentifier() + "-" + AppSettings.getInstance().getLoginUserId() + "-" +
                channelCode + "-" + AppSettings.getInstance().getCityCode() + "-" +
                CommonUtil.getTerminalModel() + "-" + CommonUtil.getCurrentTimeCompact() +
                content;

        LogReporter.logDebug(logTag, "type:" + actionType + " log:" + log);

        if(uploadEnabled == 1) {
            Core.uploadLog(actionType, log);
        }
    }

    /**
     * Returns the whole seconds from startTime to now as a string. It returns "0" when parsing
     * fails (for example on an empty start time) or when the difference is negative.
     */
    private String calcDurationSeconds(String startTime) {
        String seconds = "0";

        try {
            Date startDate = timeFormat.parse(startTime);
            String curTime = CommonUtil.getCurrentTimeCompact();
            Date curDate = timeFormat.parse(curTime);
            LogReporter.logDebug(logTag,  "exit start:" + startTime + " curTime:" + curTime);

            // Example: a start 90 seconds earlier gives 90000 ms, and 90000 / 1000 = 90, so the
            // result is "90".
            long diff = (curDate.getTime() - startDate.getTime()) / 1000;

            if(diff < 0)
                diff = 0;

            seconds = "" + diff;

        } catch (ParseException e) {
        }

        return seconds;
    }

    public void setSimilarType(int type) {
        similarType = type;
    }

    //返回首页的入口标记
    public void reportHomeEnter(int location, int focusIndex) {
        // Example: location 2 with focusIndex 5 gives "&location=2_5".
        String content = "&location=" + location + "_" + focusIndex;
        reportLogWithSuffix("homeaccess", "enter", content);
    }

    public void reportAppRecommend(int action, String packageName) {
        String type = "";

        switch (action) {
            case 0:
                type = "install-";
                break;
            case 1:
                type = "openapp-";
                break;
            case 2:
                type = "upgrade-";
                break;
            case 3:
                type = "view-";
                break;
            // An unknown action code returns early, so nothing is reported.
            default:
                return;
        }

        reportLogWithType("apprecommend", type, "-" + packageName);
    }

    public void reportDetail(int type, String sid, String actionType, String value) {
        String action = "view-";
        String prefix = "";
        String postfix = "";

        // Types 1–4, 6, 9 and 10 start a new detail trail under sid. Type 5 starts the text with
        // "actor". Types 7 and 8 start it with the interview id and set the postfix placed between
        // the two reported entries.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 9:
            case 10:
                interviewId = sid;
                detailNames.clear();
                detailValues.clear();
                LogReporter.logDebug(logTag, "uploadInterviewDetail:" + interviewId);
                break;
            case 5:
                prefix = "actor";
                break;
            case 7:
                if(interviewId.length() > 0)
                    prefix = interviewId + "-";

                postfix = "-similar";
                break;
            case 8:
                if(interviewId.length() > 0)
                    prefix = interviewId + "-";

                postfix = "-actor";
                break;
            default:
                break;
        }

        detailNames.add(actionType);
        detailValues.add(value);

        int loop = 0;

        // only the last two entries are reported
        int start = detailNames.size() - 2;
        if(start < 0)
            start = 0;

        // Example: names [a,b,c] with values [1,2,3], type 7 and interviewId X give
        // "X-b-2-similar-c-3".
        for(int i = start; i < detailNames.size(); i++) {
            if(loop > 0) {
                prefix = prefix + postfix + "-";
            }

            prefix = prefix + detailNames.get(i) + "-" + detailValues.get(i);

            loop++;

            if(loop == 2)
                break;
        }


        // The page path, and sid when it is present, go in front, for example
        // "-home-s1-X-b-2-similar-c-3".
        if(sid.length() > 0) {
            prefix = pagePath + "-" + sid + "-" + prefix;
        }
        else {
            prefix = pagePath + "-" + prefix;
        }

        reportLogWithType("detail", action, prefix);
    }

    /**
     * Each call appends one dash-joined record. On exitPlay, all collected records are sent inside
     * braces and the buffer is emptied.
     */
    public void reportLivePlay(MediaDetail mediaDetail, boolean exitPlay) {
        String value = mediaDetail.sid + "-" +  mediaDetail.title + "-" +  mediaDetail.channelName + "-" +
                mediaDetail.programName + "-" +  mediaDetail.startTime + "-" +  mediaDetail.endTime + "-" +
                mediaDetail.duration + "-" + mediaDetail.source + "-" + mediaDetail.playType + "-" +
                mediaDetail.exitType + "-" + mediaDetail.errorCode;

        if(liveChannelLog.length() == 0) {
            liveChannelLog += value;
        }
        else {
            liveChannelLog += (";" + value);
        }

        if(exitPlay) {
            reportLogWithType("liveplay", "", "-{" + liveChannelLog + "}");
            liveChannelLog = "";
        }
    }

    public void setInterviewId(String tagName) {
        interviewId = tagName;
    }

    public void reportLive(String tagType, int tabIndex, String channelSid, int pageNo) {
        String eventValue = "";

        // When tagType is empty, it is left out together with its dash.
        if(tagType.length() > 0) {
            eventValue = pagePath + "-" + tagType + "-" + tabIndex + "-" + channelSid + "-" + pageNo;
        }
        else {
            eventValue = pagePath + "-" + tabIndex + "-" + channelSid + "-" + pageNo;
        }

        reportLogWithType("live", "", eventValue);
    }

    /**
     * Builds its own line, with page placed directly before the app identifier. Callers pass a
     * trailing dash, as reportEvaluate does with "evaluate-".
     */
    public void reportEvent(String actionType, String page, String value) {
        String channelCode = CommonUtil.getChannelNo(null);
        if(channelCode.length() == 0 || channelCode.equals("channel_value")) {
            channelCode = "general";
        }

        String log = logPrefix + "-" + page + CommonUtil.getAppIdentifier()
                + "-" + AppSettings.getInstance().getLoginUserId() + "-" + channelCode
                + "-" + AppSettings.getInstance().getCityCode() + "-" + CommonUtil.getTerminalModel()
                + "-" + CommonUtil.getCurrentTimeCompact() + "-" + value;

        LogReporter.logDebug(logTag, "type:" + actionType + " log:" + log);

        if(uploadEnabled == 1) {
            Core.uploadLog(actionType, log);
        }
    }

    public void reportPlay(String enterContent, String action, String sid, int pos) {
        // Example: "home", "ok", "s1", 3 gives "home-ok-s1-3"; this is then prefixed with
        // pagePath, and with interviewId when it is set.
        String channelCode = String.format("%s-%s-%s-%d", enterContent, action, sid, pos);

        if(interviewId.length() > 0) {
            channelCode = pagePath + "-" + interviewId + "-" + channelCode;
        }
        else {
            channelCode = pagePath + "-" + channelCode;
        }

        reportLogWithType("play", playPageName + "-", channelCode);
    }

    public void reportPlaySimilar(String pageType, String name, String sid,
                                  String mtvSid, String seriesSid, int sourceType, int type) {
        StringBuilder sb = new StringBuilder();

        ChannelEntry channel = new ChannelEntry();

        // When similarType is 0, the history is cleared so only the current item is reported.
        // Otherwise the oldest of two items is dropped before the new one is added.
        if(similarType == 0) {
            playItems.clear();
        }

        if(playItems.size() == 2) {
            playItems.remove(0);
        }

        // The ChannelEntry fields only carry these four values, which are written back in the
        // order id, name, url, image.
        channel.id = name;
        channel.name = sid;
        channel.url = mtvSid;
        channel.image = seriesSid;
        playItems.add(channel);

        for (int i = 0; i < playItems.size(); ++i) {
            if (i > 0) {
                // When similarType is neither 1 nor 2, the two items are joined with no separator.
                if(similarType == 1)
                    sb.append("-similarType-");
                else if(similarType == 2)
                    sb.append("-similar-");
            }
            sb.append(((ChannelEntry)playItems.get(i)).id);
            sb.append("-");
            sb.append(((ChannelEntry)playItems.get(i)).name);
            sb.append("-");
            sb.append(((ChannelEntry)playItems.get(i)).url);
            sb.append("-");
            sb.append(((ChannelEntry)playItems.get(i)).image);
        }

        String channelCode = sb.toString();

        if(interviewId.length() > 0) {
            channelCode = pagePath + "-" + interviewId + "-" + channelCode + "-" + sourceType + "-" + type;
        }
        else {
            channelCode = pagePath + "-" + channelCode + "-" + sourceType + "-" + type;
        }

        reportLogWithType("play", pageType + "-", channelCode);
    }

    public void reportInterview(boolean isEnterView) {
        String curTime = "";
        String type = "enter-";

        if(isEnterView) {
            pageEnterTime = CommonUtil.getCurrentTimeCompact();
        }
        else {
            type = "exit-";
            // The exit line carries the seconds since the matching enter. Without a prior enter,
            // pageEnterTime is empty and the result is "0".
            curTime = calcDurationSeconds(pageEnterTime);

            curTime = "-" + curTime;
        }
        reportLogWithType("interview", type, pagePath + curTime);
    }

    public void enterPage(boolean isEnter, String pageId) {
        if(pageId.length() == 0)
            return;

        // Empty page ids are ignored above, so the path never gets a bare "-" segment.
        if(isEnter) {
            pagePath = pagePath + "-" + pageId;

            // Entering the mv, hot or xiqu pages clears interviewId, so later play reports are no
            // longer tied to an earlier detail page.
            if(pageId.equals(PageId.mvPage) || pageId.equals(PageId.hotPage) ||
                    pageId.equals(PageId.xiquPage)) {
                interviewId = "";
                LogReporter.logDebug(logTag, "setPageInterview:" + interviewId);
            }
        }
        else {
            // Trims from the first occurrence of "-pageId", which also drops the pages entered
            // after it. Example: leaving "movie" from "-home-movie-tag" leaves "-home".
            int sPos = pagePath.indexOf("-" + pageId);
            if(sPos >= 0) {
                pagePath = pagePath.substring(0, sPos);
            }
        }
    }

    public void reportCollect(boolean isAdd, String sid, String name) {
        String type = "ok-";
        if(!isAdd) {
            type = "cancel-";
        }

        reportLogWithType("collect", type, "-" + sid + "-" + name);
    }

    public void resetPagePath() {
        pagePath = "-" + PageId.homePage;
    }

    public void enterThirdParty(int actionType) {
        // The path restarts as "-thirdparty_<n>".
        pagePath = "";
        enterPage(true, "thirdparty_" + actionType);
    }

    public void reportRetrieval(String keyword) {
        reportLogWithType("retrieval", "", pagePath + "-" + keyword);
    }

    public void reportEvaluate(String sid, String title, int actionType) {
        String type = "up";

        // Any value other than 1 is reported as "down".
        if(actionType != 1) {
            type = "down";
        }

        reportEvent("operation", "evaluate-", sid + "-" + title + "-" + type);
    }

    public void reportAppStay(boolean isEnter) {
        String logContent = "";
        String type = "";

        // While ActivityHelper reports that it has started, its play state is added to the line.
        if(ActivityHelper.getInstance().isStarted()) {
            logContent = "-thirdparty_" + ActivityHelper.getInstance().getPlayState();
        }

        if(isEnter) {
            // The action type is "enter" or "exit" itself. On exit, the seconds since this stored
            // time are appended.
            pageExitTime = CommonUtil.getCurrentTimeCompact();
            type = "enter";
        }
        else {
            String duration = calcDurationSeconds(pageExitTime);
            logContent += "-" + duration;

            type = "exit";
        }
        reportLogWithType(type, "", logContent);
    }

    public void reportCollectTag(boolean isAdd, String tag) {
        String type = "ok-";
        if(!isAdd) {
            type = "cancel-";
        }

        reportLogWithType("collect", type, "-tag-" + tag);
    }

    /**
     * Undoes the most recent reportDetail entry in both lists together.
     */
    public void popDetail() {
        if(detailNames.size() > 0) {
            detailNames.remove(detailNames.size() - 1);
            detailValues.remove(detailValues.size() - 1);
        }
    }

    public void reportHomeOptimization(int actionType) {
        String subValue = "";

        switch (actionType) {
            case 0:
                subValue = PageId.networkCheckPage;
                break;
            case 1:
                subValue = PageId.networkSourcePage;
                break;
            case 2:
                subValue = PageId.networkSpeedPage;
                break;
            default:
                break;
        }

        // Codes other than 0–2 leave subValue empty, so nothing is reported.
        if(subValue.length() > 0) {
            // The single-argument URLEncoder.encode uses the platform's default charset.
            String content = "&page=" + URLEncoder.encode(subValue) +
                    "&path=home-set-optimization";

            reportLogWithSuffix("pageview", "view", content);
        }
    }

    public void reportSetUpdate(String version) {
        reportLogWithType("set", "update-", "-update-" + version);
    }

    public void reportDetailView(String sid, String title) {
        if(sid.length() > 0) {
            reportLogWithType("detail", "view-", pagePath + "-" + sid + "-" + title);
        }
        else {
            reportLogWithType("detail", "view-", pagePath + "-" + title);
        }
    }

    public void reportHelper(boolean isEnter) {
        reportLogWithType("set", "helper-", isEnter ? "-enter" : "-exit");
    }

    public void reportAccountAccess() {
        reportLogWithSuffix("mtvaccount", "access", "");
    }

    public void reportWallpaper(String wallpaperName) {
        reportLogWithSuffix("set", "wallpaper", "&wallpaper=" + wallpaperName);
    }

    public void setUploadEnabled(boolean enabled) {
        if(enabled) {
            uploadEnabled = 1;
        }
        else {
            uploadEnabled = 0;
        }
    }

    public void reportMoreTag() {
        reportLogWithType("operation", "moretag-", "");
    }

    public void reportLiveList(String sid) {
        reportLogWithSuffix("operation", "showlivelist", "&sid=" + sid);
    }

    public void reportHelpManual(String path) {
        reportLogWithSuffix("pageview", "view", "&page=helpManual&path=" + path);
    }

    public void reportAccountLogin(String path) {
        reportLogWithSuffix("mtvaccount", "login", "-path*" + path);
    }
}

/*
 * Moves the app between local and account data as one shared instance, pulling each data kind from
 * the cloud after login and optionally pushing local data back. Eight DownloadTask records track
 * the rounds. A pull marks its task paused when it succeeds or gives up, and checkAllSynDone waits
 * for seven of them, since the subject task is only uploaded. When the pulls finish, SyncHandler
 * gets message 200 to load the data and notify the listener; then either the merge upload runs or
 * message 201 clears the helper's caches. Each upload marks its task finished, and 201 is posted
 * once all eight are done.
 */
package com.quadarix.account2;

import android.os.Handler;

import com.quadarix.account.DownloadTask;
import com.quadarix.helper.AccountHttpHelper;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.IntCallback;

public class SyncAccountManager {
    private static SyncAccountManager instance;

    /**
     * SyncHandler re-requests each pulled task by the same number given here (1, 2 and 4 to 8);
     * SyncRequestCallback posts a failed task's priority as the message code.
     */
    DownloadTask history = new DownloadTask("History", 1);

    DownloadTask longVideoCollect = new DownloadTask("LongVideoCollect", 2);

    /**
     * Never pulled in startSynAccountData, so it has no retry code and only takes part in the
     * upload round.
     */
    private DownloadTask subjectVideoCollect = new DownloadTask("SubjectVideoCollect", 3);

    DownloadTask kidMusicCollect = new DownloadTask("KidMusicCollect", 4);

    DownloadTask shortVideoCollect = new DownloadTask("ShortVideoCollect", 5);

    DownloadTask channelCollect = new DownloadTask("ChannelCollect", 6);

    DownloadTask sportReserve = new DownloadTask("SportReserve", 7);

    DownloadTask programTag = new DownloadTask("ProgramTag", 8);

    private boolean allSynced = false;

    private SyncListener listener = null;

    /**
     * Set true only when the merge dialog's first choice is picked; it decides whether
     * checkAllSynDone uploads local data.
     */
    boolean dataMerged = false;

    public static SyncAccountManager getInstance() {
        if (instance == null) {
            instance = new SyncAccountManager();
        }
        return instance;
    }

    /**
     * Steps posted here run later on the handler's thread, not inside the callback that finished a
     * request.
     */
    Handler handler = new SyncHandler(this);

    /**
     * Each request gets a fresh callback bound to its task, so results are counted per task.
     */
    IntCallback createRequestCallback(DownloadTask item) {
        return new SyncRequestCallback(this, item);
    }

    private IntCallback createUploadCallback(DownloadTask item) {
        return new SyncUploadCallback(this, item);
    }

    /**
     * 数据获取完成后处理
     *
     * @param complete 是否所有数据都拉取完成
     */
    void onSynDataComplete(boolean complete) {
        LogReporter.logDebug("accountlog", "syn  synAccountDataComplete  success:" + complete);
        //解析字段存入
        parseLocalDataToMemory();
        if (listener != null) {
            listener.onSynCompleted();
        }
    }

    /**
     * 清除数据同步相关的缓存标识
     */
    private void clearSynStates() {
        // Runs at the start of both changeToAccountData and changeToMacData.
        DataManager.getInstance().clearCache(5);
        DataManager.getInstance().clearCache(6);
        AppSettings.getInstance().clearDataCache();
    }


    /**
     * 解析本地数据到内存
     */
    private void parseLocalDataToMemory() {
        LogReporter.logDebug("accountlog", "syn parse LocalData To Memory. ");
        // Null callbacks mean nothing waits for these loads to finish.
        DataManager.getInstance().loadHistoryCache((StateCallback) null);
        DataManager.getInstance().loadCollectCache(null);
        DataManager.getInstance().checkKidsMusic(null);
    }

    /**
     * 开始同步所有账号数据
     */
    final void startSynAccountData() {
        LogReporter.logDebug("accountlog", "syn startSynAccountData");
        if (listener != null) {
            listener.onSynStarted();
        }
        // Tasks are reset before any request of this round is sent.
        resetSynItems();
        // Seven pulls start at once, and each reply goes through SyncRequestCallback and then
        // checkAllSynDone.
        AccountHttpHelper.getInstance().requestWatchHistory(createRequestCallback(history));
        AccountHttpHelper.getInstance().requestNormalCollect(createRequestCallback(longVideoCollect));
        AccountHttpHelper.getInstance().requestKidMusicCollect(createRequestCallback(kidMusicCollect));
        AccountHttpHelper.getInstance().requestShortVideoCollect(createRequestCallback(shortVideoCollect));
        AccountHttpHelper.getInstance().requestChannelCollectList(createRequestCallback(channelCollect));
        AccountHttpHelper.getInstance().requestSportReserveList(createRequestCallback(sportReserve));
        AccountHttpHelper.getInstance().requestProgramTag(createRequestCallback(programTag));
    }

    private void resetSynItems() {
        history.reset();
        longVideoCollect.reset();
        subjectVideoCollect.reset();
        kidMusicCollect.reset();
        shortVideoCollect.reset();
        channelCollect.reset();
        sportReserve.reset();
        programTag.reset();
        allSynced = true;
    }

    /**
     * 检查账号数据是否全部拉取完毕
     */
    final void checkAllSynDone() {
        // Runs after every pull reply and acts only once all seven pulled tasks are paused,
        // whether they loaded or were abandoned after two failures.
        if (history.paused
                && longVideoCollect.paused
                && kidMusicCollect.paused
                && shortVideoCollect.paused
                && channelCollect.paused
                && sportReserve.paused
                && programTag.paused) {
            allSynced = false;
            // Message 200 is only queued, so onSynDataComplete runs later on the handler's thread
            // rather than inside this call.
            handler.sendEmptyMessage(200);
            if (getInstance().isDataMerged()) {
                uploadDifferentData();
            } else {
                // Without a merge nothing is uploaded, so 201 is posted at once to clear the
                // helper's caches.
                handler.sendEmptyMessage(201);
            }
        }
    }

    /**
     * 上传同步过来的数据变更
     */
    private void uploadDifferentData() {
        LogReporter.logDebug("accountlog", "syn uploadDifferentDataToCloud");
        // Each of the eight lists is uploaded with its own callback, and SyncUploadCallback marks
        // the task finished whatever the result.
        AccountHttpHelper.getInstance().uploadBatchHistoryCollect(AccountHttpHelper.getInstance().getHistoryList(), createUploadCallback(history));
        AccountHttpHelper.getInstance().uploadBatchLongVideoCollect(AccountHttpHelper.getInstance().getNormalCollectList(), createUploadCallback(longVideoCollect));
        AccountHttpHelper.getInstance().uploadBatchSubjectCollect(AccountHttpHelper.getInstance().getNormalCollectSubjectList(), createUploadCallback(subjectVideoCollect));
        AccountHttpHelper.getInstance().uploadBatchKidsMusicCollect(AccountHttpHelper.getInstance().getKidMusicCollectList(), createUploadCallback(kidMusicCollect));
        // Short videos and channels share one upload call, told apart by the "sv" and "live" type.
        AccountHttpHelper.getInstance().uploadShortVideoCollect("sv", AccountHttpHelper.getInstance().getShortVideoCollectList(), createUploadCallback(shortVideoCollect));
        AccountHttpHelper.getInstance().uploadShortVideoCollect("live", AccountHttpHelper.getInstance().getChannelCollectList(), createUploadCallback(channelCollect));
        AccountHttpHelper.getInstance().uploadBatchSportMatch(AccountHttpHelper.getInstance().getSportReserveList(), createUploadCallback(sportReserve));
        AccountHttpHelper.getInstance().uploadBatchProgramTag(AccountHttpHelper.getInstance().getProgramTagList(), createUploadCallback(programTag));
    }

    /**
     * 检查是否所有数据均上传完毕
     */
    final void checkUploadDone() {
        // All eight tasks, including the subject one, must be finished before 201 is posted.
        if (history.finished
                && longVideoCollect.finished
                && subjectVideoCollect.finished
                && kidMusicCollect.finished
                && shortVideoCollect.finished
                && channelCollect.finished
                && sportReserve.finished
                && programTag.finished) {
            handler.sendEmptyMessage(201);
        }
    }

    /**
     * 历史、长视频收藏和少儿音乐收藏是否都未用尽重试次数
     */
    final boolean hasRetryLeft() {
        // Two failures leave a task abandoned with retryCount 2, so one abandoned history,
        // long-video or kid-music pull makes this false; failures of the other tasks are not
        // counted.
        return history.retryCount < 2
                && longVideoCollect.retryCount < 2
                && kidMusicCollect.retryCount < 2;
    }

    /**
     * 开始同步数据从本地到云端切换
     *
     * @param find 切换前是否没有登录账号
     */
    public void changeToAccountData(boolean find) {
        LogReporter.logDebug("accountlog", "syn--changeToAccountData----fromMac:" + find);
        clearSynStates();
        // dataMerged is cleared first so that a merge choice from an earlier switch does not cause
        // an upload.
        dataMerged = false;
        // Merging is offered only when no account was logged in before and AppSettings reports
        // data ready. Otherwise the pull starts at once, with nothing to upload.
        boolean dataExist = find && AppSettings.getInstance().isDataReady();
        if (dataExist) {
            // The chosen index goes to SyncMergeCallback, which starts the pull whatever the
            // choice.
            CommonUtil.getInstance().showDialog("\u53d1\u73b0\u672c\u5730\u6570\u636e\uff0c\u662f\u5426\u548c\u4e91\u7aef\u6570\u636e\u8fdb\u884c\u878d\u5408",
                    "", new SyncMergeCallback(this), 25);
        } else {
            startSynAccountData();
        }
    }

    /**
     * 开始同步数据从云端到本地切换
     */
    public void changeToMacData() {
        LogReporter.logDebug("accountlog", "syn--changeToMacData----");
        clearSynStates();
        // Only reloads local data into memory; no cloud request is made.
        parseLocalDataToMemory();
    }

    public boolean isDataMerged() {
        return dataMerged;
    }
}

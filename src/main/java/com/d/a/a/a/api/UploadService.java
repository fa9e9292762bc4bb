/*
 * Android service that keeps the offline ad caches and the queue of tracking items to report.
 * onCreate resolves two external cache directories, registers TaskReceiver, starts a two-thread
 * pool and opens the pre-roll, pause and tracking stores; onDestroy releases them. Each accepted
 * onStart drops uploaded items and re-sends failed ones over Wi-Fi through UploadTask. It then
 * runs the cache-deletion pass for every stored vid, which keeps a file while another vid still
 * refers to it.
 */
package com.d.a.a.a.api;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.d.a.a.a.data.AdCommon;
import com.d.a.a.a.data.AdItem;
import com.d.a.a.a.data.VastAd;
import com.d.a.a.a.database.PauseStore;
import com.d.a.a.a.database.PreRollStore;
import com.d.a.a.a.database.TrackingDao;
import com.d.a.a.a.log.Logger;
import com.d.a.a.a.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上报服务
 */
public class UploadService extends Service {

    private final String tag = "ADSDK";

    /**
     * Static, so the onStart throttle holds across service instances in the same process.
     */
    private static long lastStart = 0;

    PreRollStore preRollStore = null;
    PauseStore pauseStore = null;
    TrackingDao uploadQueue = null;

    File localCacheDir = null;
    File pauseCacheDir = null;

    static Object lock = new Object();
    /**
     * True while TaskReceiver queues items after Wi-Fi connects, so a second broadcast during that
     * pass is skipped.
     */
    static boolean uploading = false;
    /**
     * Created in onCreate, so upload needs onCreate to have run first.
     */
    private static ExecutorService executor = null;

    static Object receiverLock = new Object();

    private BroadcastReceiver receiver = new TaskReceiver(this);

    /**
     * Does nothing for a null or empty vid. Otherwise pre-roll files are removed first and then
     * the pause file, and each step ends by deleting that vid's rows.
     */
    final void clearCache(final PreRollStore preRollStore,
                          final PauseStore pauseStore, final String vid) {
        if (StringUtils.isNotEmpty(vid)) {
            deletePreRollFiles(preRollStore, vid);
            deletePauseFiles(pauseStore, vid);
        }
    }

    /**
     * A media file is deleted only when countOthers returns zero for its path. For example, with a
     * count of 1 the file is kept and only this vid's rows go; once that count reaches 0 the file
     * is removed. The rows are deleted in either case.
     */
    private void deletePreRollFiles(final PreRollStore preRollStore,
                                    final String vid) {
        ArrayList<VastAd> vastAds = preRollStore.loadAds(vid);
        for (VastAd vastAd : vastAds) {
            String path = vastAd.getMediaFile();
            int count = preRollStore.countOthers(path, vid);
            if (count > 0) {
                Logger.debug(tag, "还有其他Vid关联此物料，暂不删除:" + path);
                continue;
            }
            Logger.debug(tag, "删除文件:" + path);
            File file = new File(path);
            file.delete();
        }
        preRollStore.deleteByVid(vid);
    }

    /**
     * Applies the same sharing rule to the single pause ad, using the ad's url as the file path.
     * The vid's row is deleted even when no ad or no url was found.
     */
    private void deletePauseFiles(final PauseStore pauseStore, final String vid) {
        AdCommon ad = pauseStore.loadAd(vid);
        if (ad != null && StringUtils.isNotEmpty(ad.getUrl())) {
            int count = pauseStore.countOthers(ad.getUrl(), vid);
            if (count > 0) {
                Logger.debug(tag, "还有其他Vid关联此物料，暂不删除:" + ad.getUrl());
            } else {
                Logger.debug(tag, "删除文件:" + ad.getUrl());
                File file = new File(ad.getUrl());
                file.delete();
            }
        }
        pauseStore.deleteByVid(vid);
    }

    /**
     * Null items are ignored. Others go to the two-thread pool, so at most two uploads run at
     * once, and the call returns without waiting.
     */
    public void upload(AdItem item) {
        if (item == null) {
            return;
        }
        executor.execute(new UploadTask(this, item));
    }

    /**
     * Checks only the Wi-Fi network; a missing NetworkInfo or any state other than CONNECTED gives
     * false.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State state = networkInfo == null ? null : networkInfo.getState();
        if (state != null && NetworkInfo.State.CONNECTED == state) {
            return true;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(tag, "onCreate...");

        // Either directory can be null when shared storage is unavailable, and CacheFetchTask then
        // skips that kind of fetch.
        localCacheDir = getApplicationContext().getExternalFilesDir(
                "LOCALCACHE");
        pauseCacheDir = getApplicationContext().getExternalFilesDir(
                "PAUSECACHE");

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.offline.download.addtask");
        filter.addAction("com.offline.download.removetask");
        filter.addAction("android.net.wifi.STATE_CHANGE");

        // only apps signed like this one may send the add and remove tasks
        registerReceiver(receiver, filter, getPackageName() + ".permission.OFFLINE_DOWNLOAD", null);

        executor = Executors.newFixedThreadPool(2);
        if (lock == null) {
            lock = new Object();
        }

        preRollStore = new PreRollStore(this);
        pauseStore = new PauseStore(this);
        uploadQueue = new TrackingDao(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(tag, "onDestroy...");
        unregisterReceiver(receiver);
        executor.shutdown();
        lock = null;

        preRollStore = null;
        pauseStore = null;
        uploadQueue = null;
    }

    /**
     * Runs on the main thread. Every step below is skipped when the previous accepted start was at
     * most 30000 ms ago.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // ignore starts that come within 30 seconds of the last one
        if (System.currentTimeMillis() - lastStart > 30000L) {
            lastStart = System.currentTimeMillis();
            Logger.debug(tag, "onStart...");

            // clear UPLOADED items
            uploadQueue.clearUploaded();

            // FAILED items
            ArrayList<AdItem> items = uploadQueue.loadFailed();
            Logger.debug("UploadManager",
                    "需要上报失败的数据list(size)=="
                            + items.size());

            // try reporting again
            if (isConnected()) {
                // Failed items are re-sent only while Wi-Fi is connected; otherwise they stay in
                // the queue for a later start.
                for (AdItem item : items) {
                    this.upload(item);
                }
            }

            // clear stale data
            try {
                // Runs the deletion pass for each stored vid, so every vid's rows are removed. A
                // shared file goes once the last vid referring to it is processed. Any exception
                // stops the pass and is printed.
                HashSet<String> preRollVids = preRollStore.loadVids();
                for (String vid : preRollVids) {
                    deletePreRollFiles(preRollStore, vid);
                }
                ArrayList<String> pauseVids = pauseStore.loadVids();
                for (String vid : pauseVids) {
                    deletePauseFiles(pauseStore, vid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Logger.debug("UploadManager", "start方法调用太频繁");
        }
    }
}

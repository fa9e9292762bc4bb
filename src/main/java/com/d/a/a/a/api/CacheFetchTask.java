/*
 * Fetches and stores offline ad data for one video id (vid). It parses the pre-roll VAST feed and
 * the pause-ad feed, and saves each parsed ad under the vid in the service's stores. It then
 * downloads the referenced media or image into the service's cache directories and records the
 * resulting local path. TaskReceiver creates one per add-task broadcast and runs it on its own
 * thread. Each feed is skipped when its URL is empty or its cache directory is null.
 */
package com.d.a.a.a.api;

import com.d.a.a.a.data.AdCommon;
import com.d.a.a.a.data.VastAd;
import com.d.a.a.a.log.Logger;
import com.d.a.a.a.util.ExposeSender;
import com.d.a.a.a.util.StringUtils;
import com.d.a.a.a.util.VastParser;

import java.util.ArrayList;

class CacheFetchTask implements Runnable {

    final UploadService service;

    private String oadUrl = null;
    private String padUrl = null;
    private String vid = null;

    CacheFetchTask(UploadService service, String oadUrl, String padUrl,
                   String vid) {
        this.service = service;
        this.oadUrl = oadUrl;
        this.padUrl = padUrl;
        this.vid = vid;
    }

    /**
     * Skipped when pauseCacheDir is null, which getExternalFilesDir returns when shared storage is
     * unavailable. The ad record is saved before the image download, so it stays even if the
     * download fails; the local path is recorded only after a successful download.
     */
    private void fetchPauseAd(String vid, String padUrl) {
        if (service.pauseCacheDir != null) {
            AdCommon ad = VastParser.getInstance().loadNonLinearAd(padUrl, null);
            Logger.info("ADSDK", "离线(暂停广告)数据请求完成");
            if (ad != null) {
                Logger.info("ADSDK", "保存...(暂停广告)离线数据");
                service.pauseStore.save(vid, ad);
                // download pause ad image
                String path = ad.getUrl();
                if (StringUtils.isNotEmpty(path)) {
                    // The stored local path is the cache directory path, a slash, and the name
                    // that getCacheFileName derives from the image URL.
                    String fileName = StringUtils.getCacheFileName(path);
                    if (ExposeSender.getInstance().download(path,
                            service.pauseCacheDir, fileName)) {
                        String localPath = service.pauseCacheDir.getPath()
                                + "/" + fileName;
                        service.pauseStore.updateLocalPath(path, localPath);
                    }
                }
            } else {
                Logger.info("ADSDK", "获取(暂停广告)离线数据失败...");
            }
        }
    }

    /**
     * Every non-null parsed ad is saved under the vid, and each ad with a media file then has that
     * file downloaded into localCacheDir. A null or empty parse result only logs, and nothing is
     * saved.
     */
    private void fetchPreRoll(String vid, String oadUrl) {
        if (service.localCacheDir != null) {
            ArrayList<VastAd> camps = VastParser.getInstance().loadVastAds(oadUrl, null);
            Logger.info("ADSDK", "离线(前贴片)数据请求完成");
            if (camps != null && camps.size() > 0) {
                for (VastAd vastAd : camps) {
                    if (vastAd != null) {
                        Logger.info("ADSDK", "保存...(前贴片)离线数据");
                        service.preRollStore.save(vid, vastAd);
                    }

                    // download preroll video
                    if (vastAd != null && StringUtils.isNotEmpty(vastAd.getMediaFile())) {
                        String fileName = StringUtils
                                .getCacheFileName(vastAd.getMediaFile());
                        if (ExposeSender.getInstance().download(
                                vastAd.getMediaFile(),
                                service.localCacheDir, fileName)) {
                            String localPath = service.localCacheDir.getPath()
                                    + "/" + fileName;
                            Logger.info("ADSDK", "保存...(前贴片)离线数据");
                            service.preRollStore.updateLocalPath(localPath,
                                    vastAd.getMediaFile());
                        }
                    }
                }
            } else {
                Logger.info("ADSDK", "获取(前贴片)离线数据失败...");
            }
        }
    }

    @Override
    public void run() {
        try {
            // Fetch threads hold the shared static lock for the whole run, so their fetches never
            // overlap. Pre-roll is fetched before the pause ad. Any exception is printed and
            // swallowed, and whatever was saved before it stays.
            synchronized (UploadService.lock) {
                Logger.debug("ADSDK",
                        "执行线程：" + Thread.currentThread().getName());
                // fetch preroll
                if (StringUtils.isNotEmpty(oadUrl)) {
                    Logger.debug("ADSDK", "开始请求视频(" + vid + ")的广告");
                    Logger.debug("ADSDK", "开始请求前贴片离线数据...............");
                    fetchPreRoll(vid, oadUrl);
                    Logger.debug("ADSDK", "前贴片请求完成 ");
                }
                // fetch pause ad
                if (StringUtils.isNotEmpty(padUrl)) {
                    Logger.debug("ADSDK", "开始请求暂停广告离线数据...............");
                    fetchPauseAd(vid, padUrl);
                    Logger.debug("ADSDK", "暂停广告请求完成 ");
                }
                Logger.debug("ADSDK",
                        "结束线程:" + Thread.currentThread().getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

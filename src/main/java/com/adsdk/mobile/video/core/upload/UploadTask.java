/*
 * Performs one tracking upload off the caller's thread for an item that UploadManager queued. It
 * reads the URL, source type and expose mode from the item, then either calls a third-party SDK
 * or, for the remaining types, sends the URL with ExposeSender. A failed ExposeSender send is
 * written to the manager's localStore with a final argument of 1, unlike the 0 UploadManager uses
 * when it queues an item. Every exception is caught and logged or printed, so none escapes run.
 */
package com.adsdk.mobile.video.core.upload;

import android.widget.Toast;

import com.d.a.a.a.data.AdItem;
import com.d.a.a.a.data.type.AdSourceType;
import com.d.a.a.a.data.type.ExposeType;
import com.d.a.a.a.log.Logger;
import com.d.a.a.a.util.ExposeSender;
import com.d.a.a.a.util.StringUtils;

/**
 * 上报线程.
 */
class UploadTask implements Runnable {

    private AdItem item;
    /**
     * Supplies the shared context and local store through package-private fields.
     */
    final UploadManager manager;
    /**
     * @param manager 数据上报管理器
     * @param _item 待上报项
     */
    UploadTask(UploadManager manager, AdItem _item) {
        this.manager = manager;
        item = _item;
    }

    @Override
    public void run() {
        try {
            String url = item.getUrl();
            AdSourceType sourceType = item.getSourceType();
            ExposeType mode = item.getExposeType();
            // A null source type throws here and lands in the outer catch.
            switch (sourceType) {
                case MIAOZHEN:
                    Logger.log("UploadManager", "调用Miaozhen上报,Url=" + url);
                    try {
                        //调用秒针进行上报
                        com.a.a.c.a(manager.context, url.trim());
                    } catch (Exception e) {
                        Logger.log("秒针曝光出现异常:" + e.getMessage());
                    }
                    break;
                case ADMASTER:
                    // The mode decides which call is made; a mode other than show or click sends
                    // nothing.
                    if (mode == ExposeType.EXPOSE_SHOW) {
                        Logger.log("UploadManager", "调用Admaster<显示>曝光,Url=" + url);
                        try {
                            //调用admaster进行展示曝光
                            b.a.a.a.a.a.c.a().a(url.trim());
                            Toast.makeText(manager.context, url, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Logger.log("admaster曝光出现异常:" + e.getMessage());
                        }
                    }
                    if (mode == ExposeType.EXPOSE_CLICK) {
                        Logger.log("UploadManager", "调用Admaster<点击>曝光,Url=" + url);
                        try {
                            //调用admaster进行点击曝光
                            b.a.a.a.a.a.c.a().b(url.trim());
                        } catch (Exception e) {
                            Logger.log("admaster曝光出现异常:" + e.getMessage());
                        }}
                    break;
                case SOHUSDK:
                    // Empty URLs are skipped and nothing is stored.
                    if (StringUtils.isNotEmpty(url)) {
                        // A false result stores the item with the current time as its creation
                        // time; an exception goes to the outer catch instead and stores nothing.
                        boolean isSucceed = ExposeSender.getInstance().expose(url, null);
                        if (isSucceed) {
                            Logger.log("UploadManager", "成功曝光在线Url=" + url);
                        } else {
                            Logger.log("UploadManager", "曝光失败Url=" + url);
                            //将上报失败数据添加到localStore
                            String create_time = String.valueOf(System.currentTimeMillis());
                            manager.localStore.insert(new AdItem(0, url, create_time, sourceType, mode, 1));
                        }
                    }
                    break;
                // Same handling as the previous case, covering every other source type.
                default:
                    if (StringUtils.isNotEmpty(url)) {
                        boolean isSucceed = ExposeSender.getInstance().expose(url, null);
                        if (isSucceed) {
                            Logger.log("UploadManager", "成功曝光在线Url=" + url);
                        } else {
                            Logger.log("UploadManager", "曝光失败Url=" + url);
                            //将上报失败数据添加到localStore
                            String create_time = String.valueOf(System.currentTimeMillis());
                            manager.localStore.insert(new AdItem(0, url, create_time, sourceType, mode, 1));
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

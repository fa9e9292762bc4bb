/*
 * Dispatches tracking URLs by source type: two source types go straight to third-party SDK calls
 * on the caller's thread, and every other type is handed to an UploadTask on a new thread. When
 * the network is unavailable, the URL is instead stored through the TrackingDao for later. init
 * must run before an offline upload, because it creates that store and sets the context that
 * StringUtils and UploadTask use.
 */
package com.adsdk.mobile.video.core.upload;

import android.content.Context;

import com.d.a.a.a.data.AdItem;
import com.d.a.a.a.data.type.AdSourceType;
import com.d.a.a.a.data.type.ExposeType;
import com.d.a.a.a.database.TrackingDao;
import com.d.a.a.a.log.Logger;
import com.d.a.a.a.util.StringUtils;

/**
 * 上报数据管理类,实现与各第三方SDK接口.
 */
public class UploadManager {

    private final String tag = "UploadManager";
    //单例变量
    private static UploadManager instance = null;
    //本地持久化存储管理器,缓冲上报失败或无法上报的数据
    TrackingDao localStore = null;
    //上下文
    Context context;

    public static UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * 执行上报线程.
     * @param _item 待上报项
     */
    private void startUploadTask(AdItem _item) {
        // One thread per item, so upload returns without waiting for the send.
        new Thread(new UploadTask(this,_item)).start();
    }

    /**
     * 构造器函数.
     */
    private UploadManager() {
        localStore = null;
    }

    /**
     * @param context 应用程序的上下文句柄,用于创建数据库连接
     */
    public void init(Context context) {
        this.context = context;
        StringUtils.setContext(context);
        localStore = new TrackingDao(this.context);
    }

    /**
     * Synchronized on the singleton, so concurrent callers dispatch one at a time; an empty URL is
     * ignored entirely, because the else branch belongs to the network check.
     */
    public synchronized void upload(String url,
            AdSourceType sourceType,
            ExposeType mode) {
        if (StringUtils.isNotEmpty(url))
            if (StringUtils.isNetworkAvailable()) {
                try {
                    switch (sourceType) {
                        case MIAOZHEN:
                            Logger.log(tag, "调用Miaozhen上报,Url=" + url);
                            try {
                                //调用秒针进行上报
                                com.a.a.c.a(context, url.trim());
                            } catch (Exception e) {
                                Logger.log("秒针曝光出现异常:" + e.getMessage());
                            }
                            break;
                        case ADMASTER:
                            // Show and click are checked separately; any other mode sends nothing
                            // for this source type.
                            if (mode == ExposeType.EXPOSE_SHOW) {
                                Logger.log(tag, "调用Admaster<显示>曝光,Url=" + url);
                                try {
                                    //调用admaster进行展示曝光
                                    b.a.a.a.a.a.c.a().a(url.trim());
                                } catch (Exception e) {
                                    Logger.log("调用Admaster展示曝光出现异常:" + e.getMessage());
                                }
                            }
                            if (mode == ExposeType.EXPOSE_CLICK) {
                                Logger.log(tag, "调用Admaster<点击>曝光,Url=" + url);
                                try {
                                    //调用admaster进行点击曝光
                                    b.a.a.a.a.a.c.a().b(url.trim());
                                } catch (Exception e) {
                                    Logger.log("调用Admaster点击曝光出现异常:" + e.getMessage());
                                }
                            }
                            break;
                        // This case and the default build the same item: first argument 0, the
                        // current time in milliseconds as text, and a final argument of 0.
                        case SOHUSDK:
                            startUploadTask(new AdItem(0, url, String.valueOf(System.currentTimeMillis()), sourceType, mode, 0));
                            break;
                        default:
                            startUploadTask(new AdItem(0, url, String.valueOf(System.currentTimeMillis()), sourceType, mode, 0));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.log(tag, "保存曝光类型<" + sourceType + ">至本地,Url=" + url);
                // Stored instead of sent, with the same field values the online path would queue.
                localStore.insert(new AdItem(0, url, String.valueOf(System.currentTimeMillis()), sourceType, mode, 0));
            }
    }
}

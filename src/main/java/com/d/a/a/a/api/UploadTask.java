/*
 * Sends one queued tracking item and records the outcome in the service's uploadQueue under the
 * item's position. The item's source type picks the branch: MIAOZHEN and ADMASTER pass the trimmed
 * URL to the helpers named there, and every other type goes through ExposeSender.expose.
 */
package com.d.a.a.a.api;

import com.d.a.a.a.data.AdItem;
import com.d.a.a.a.data.type.AdSourceType;
import com.d.a.a.a.data.type.ExposeType;
import com.d.a.a.a.log.Logger;
import com.d.a.a.a.util.ExposeSender;

class UploadTask implements Runnable {

    final UploadService service;

    private AdItem item = null;

    UploadTask(UploadService service, AdItem item) {
        this.service = service;
        this.item = item;
    }

    @Override
    public void run() {
        // A null item or source type throws here; the exception is printed and the queue entry is
        // left unchanged.
        try {
            int id = item.getPosition();
            String url = item.getUrl();

            AdSourceType platform = item.getSourceType();
            ExposeType exposeType = item.getExposeType();
            switch (platform) {
                case MIAOZHEN:
                    /*
                     * 秒针上报
                     */
                    try {
                        Logger.debug("UploadManager",
                                "离线@@Miaozhen上报,Url=" + url);
                        com.a.a.c.a(service, url.trim());
                        // The item is marked uploaded only if the call returns without throwing.
                        // An exception leaves the item's state unchanged, and this branch never
                        // marks it failed.
                        service.uploadQueue.markUploaded(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ADMASTER:
                    /*
                     * Admaster上报
                     */
                    try {
                        // Only the show and click expose types send anything; any other type sends
                        // nothing but is still marked uploaded.
                        if (exposeType == ExposeType.EXPOSE_SHOW) {
                            Logger.debug("UploadManager", "离线@@Admaster曝光,Url=" + url);
                            b.a.a.a.a.a.c.a().a(url.trim());
                        } else if (exposeType == ExposeType.EXPOSE_CLICK) {
                            Logger.debug("UploadManager", "离线@@Admaster曝光,Url=" + url);
                            b.a.a.a.a.a.c.a().b(url.trim());
                        }
                        service.uploadQueue.markUploaded(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // This is the only branch that records failure. A false result marks the item
                    // failed, and onStart reloads failed items for another try.
                    if (ExposeSender.getInstance().expose(url, null)) {
                        Logger.debug("UploadManager", "成功曝光@@离线Url=" + url);
                        service.uploadQueue.markUploaded(id);
                    } else {
                        service.uploadQueue.markFailed(id);
                        Logger.debug("UploadManager", "失败离线@@曝光Url=" + url);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

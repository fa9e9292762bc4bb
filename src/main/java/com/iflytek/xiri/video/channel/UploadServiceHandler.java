package com.iflytek.xiri.video.channel;

import android.os.Handler;
import android.os.Message;

import com.iflytek.xiri.utility.MyLog;

/**
 * 处理上传队列: 未登录时先登录, 之后每次上传队首的一项, 与上次成功内容相同的项直接跳过
 */
class UploadServiceHandler extends Handler {

    private final UploadService service;

    UploadServiceHandler(UploadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || service.mIsUploading) {
            return;
        }
        if (service.mUploader == null) {
            service.mIsUploading = true;
            service._login();
            return;
        }
        UploadItem item = service.mUploadTaskQueue.poll();
        if (item == null) {
            return;
        }
        if (item.isStored()) {
            MyLog.logD(UploadService.TAG, "skip unchanged " + item.getDataName());
            sendEmptyMessage(1);
            return;
        }
        service.mIsUploading = true;
        service.mUploader.uploadData(service, service.new MySpeechListner(item),
                item.getDataName(), item.getParams(), item.getData());
    }
}

package com.iflytek.xiri.utility;

import android.graphics.Bitmap;

/**
 * HttpRequest的结果回调, 在请求线程上调用
 */
public interface ServerListener {

    /** 文本请求的返回内容 */
    void onResult(String result);

    /** 图片请求解码出的图片 */
    void onBitmap(Bitmap bitmap);

    /**
     * @param code HTTP状态码, 连接或读取失败时为-1
     */
    void onError(int code);
}

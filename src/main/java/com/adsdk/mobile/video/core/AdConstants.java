package com.adsdk.mobile.video.core;

/**
 * 广告SDK常量
 */
public class AdConstants {

    /** 调试模式: 质量监测上报到测试服务器, 日志同时写入文件 */
    public static boolean isDebug = false;
}

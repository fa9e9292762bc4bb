package com.iflytek.xiri.video.channel;

import java.io.Serializable;

/**
 * 上传给语音服务的一个电视频道
 */
public class ChannelItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 频道名 */
    public String name;

    /** 频道号 */
    public String number;

    /** 回看的小时数, 0为不支持回看 */
    public int cachehours;
}

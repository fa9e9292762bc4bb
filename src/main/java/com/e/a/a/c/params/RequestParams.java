package com.e.a.a.c.params;

/**
 * Each array lists the query keys sent with one kind of report: common playback, play start, end
 * and progress, stalls, events, extension, feedback and recommendation. Keys are matched exactly
 * and are case sensitive, so "duFile", "cdnFile", "videoId" and "playlistId" must keep their case.
 * No array repeats a key, but many keys appear in several arrays. The same value can go by
 * different keys in different arrays: current time is "time", "ts" or "t", software id is "pro" or
 * "plat", and operating system is "mos" or "os". "channeled" and "channelid" are two separate
 * keys, and both are in playKeys. Some keys, such as "value", "enterid", "loc", "tip" and "other",
 * have no comment and should keep their spelling. The arrays are final, but only the reference is
 * fixed. Any code can overwrite an element, and every user of that array sees the change.
 */
public final class RequestParams {

    /*
     *  播放公共参数
     */
    public static final String[] commonKeys={
            "uid", // 用户标识
            "url", // 页面或视频的URL
            "passport", // 用户帐号
            "mtype", // 移动设备
            "ltype", // 数据库类型
            "cv", // 软件版本号
            "mos", // 操作系统，如Android
            "mosv", // 操作系统版本
            "pro", // 软件标识
            "mfo", // 手机公司
            "mfov", // 手机版本
            "webtype", // 硬件标识
            "vid", // 视频ID
            "time", // 当前时间
            "memo", // 备注
            "type", // 视频清晰度类型
            "channelid", // 频道类型
            "value",
            "sim", // sim卡串号
            "playlistid",
            "catecode", // 栏目ID
            "preid",    // 播放前的视频id
            "newuser",   // 新用户标记
            "enterid",
            "startid",   // 加载页广告开屏ID
            "loc",
    };

    /*
     *  播放开始、结束、进度参数
     */
    public static final String[] playKeys={
            "msg", // 播放质量统计
            "uid", // 用户标识
            "vid", // 视频ID
            "type", // 视频清晰度类型
            "playtime", // 视频播放时间，单位为s
            "ltype", // 数据库类型
            "mtype", // 移动设备
            "cv", // 软件版本号
            "mos", // 操作系统，如Android
            "mosv", // 操作系统版本
            "pro", // 软件标识
            "mfo", // 手机公司
            "mfov", // 手机版本
            "td", // 视频总时长
            "webtype", // 硬件标识
            "memo", // 备注
            "version",   // 输出版本号
            "time", // 当前时间
            "passport", // 用户帐号
            "cateid", // 分栏目ID
            "company", // 公司ID
            "channeled", // 频道ID
            "playlistid",
            "language", // 语种标识
            "area", // 地区
            "wtype", // 网络类型
            "channelid", // 频道类型
            "sim", // sim卡串号
            "catecode", // 栏目ID
            "preid", // 播放前的视频id
            "newuser",   // 新用户标记
            "enterid",
            "playid",    // 播放ID
            "startid",   // 加载页广告开屏ID
            "playmode",  // 视频播放模式
            "screen", // 屏幕参数，屏幕宽度*屏幕高度
            "loc",
            "tvid", // 视频剧集ID
            "isedit", // 是否已编辑，0：未编辑，1：已编辑
            "isfee",
            "issohu",
            "ottcateid", // OTT栏目ID
            "subcateid", // 子栏目ID
            "lcid", // 直播节目单id
            "lsid", // 直播台id
    };

    /*
     *  卡顿参数
     */
    public static final String[] statKeys={
            "uid", // 用户标识
            "poid", // 片源ID
            "plat", // 软件标识
            "sver", // 软件版本号
            "os", // 操作系统
            "sysver", // 操作系统版本
            "net", // 网络类型
            "playmode", // 视频播放模式
            "sid", // 本次播放流程ID
            "vid", // 视频ID
            "ltype", // 数据库类型
            "pn", // 平台编码值
            "version", // 输出版本号
            "code", // 状态编码值
            "error", // 报错信息
            "duration", // 当前播放时长，以秒为单位
            "ct", // 本次状态的持续时间
            "isp2p", // 是否为P2P模式，0：否；1：是
            "cdnid", // 本次播放的cdnId
            "cdnip", // 本次播放获取的cdnIP
            "clientip", // 客户端IP
            "duFile", // 该CDN节点已下载该子视频流的时间
            "cdnFile", // 已下载该CDN节点的当前子视频流ID
            "time", // 当前时间
            "httpcode", // HTTP状态码
            "buffernm", // 缓冲次数
            "startid",   // 加载页广告开屏ID
            "playid",    // 播放ID
            "cttime",
            "vtype", // 视频类型
            "tip",
            "other",
    };

    /**
     *  事件统计参数
     */
    public static final String[]eventKeys = {
            "t",    // 时间
            "videoId",    // 视频ID
            "tvid",    // 视频集数
            "playlistId",    // 播放列表ID
            "categoryId",    // 终端栏目ID
            "catecode",    // 新栏目编码id
            "uid",    // 设备唯一标识
            "pro",    // 软件标识
            "channelid",    // 渠道id
            "mtype",          // 移动设备
            "cv",    // 软件版本
            "plat",    // 视频来源(网站)
            "os",    // 操作系统，如Android
            "online",    // 是否联网
            "type",    // 操作类型
            "o",    // 视频是否下线
            "r",    // 进入直播间所选的源
            "ktvld",    // 视频ID
            "action",    // 频道操作类型
            "position",    // 进入频道位置
            "duration",    // 播放持续时间
    };

    /*
     *  扩展参数
     */
    public static final String[] extendKeys={
            "uid", // 用户标识
            "pro", // 软件标识
            "cv", // 软件版本号
            "mos", // 操作系统，如Android
            "mosv", // 操作系统版本
            "mtype", // 移动设备
            "mfo", // 手机公司
            "mfov", // 手机版本
            "webtype", // 硬件标识
            "channelid", // 频道类型
            "type", // 视频清晰度类型
            "stype", // 点击类型
            "expand1", // 拓展字段1
            "expand2", // 拓展字段2
            "expand3", // 拓展字段3
            "passport", // 用户帐号
            "ts", // 当前时间
            "reserve1", // 预留字段
            "reserve2", // 预留字段
            "ltype", // 数据库类型
    };

    /*
     *  反馈参数
     */
    public static final String[] feedbackKeys={
            "sid",
            "passport", //用户名
            "msg", //详细信息
            "formwork", //格式
            "rec", //是否推荐
            "v", //版本号
            "uuid", //设备id
            "type", //问题类型
            "ab", //渠道
    };

    /*
     *  推荐参数
     */
    public static final String[]  recommendKeys={
            "sid",
            "passport", //用户名
            "vid", //vid
            "pid", //PID
            "cid",
            "msg",
            "formwork", //格式
            "alg", //类型
            "v", // versionCode
            "index",
            "uuid",  //设备id
            "type",   //问题类型
            "ab", //渠道
    };


}

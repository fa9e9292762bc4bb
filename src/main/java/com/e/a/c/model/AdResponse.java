package com.e.a.c.model;

import java.io.Serializable;

/**
 * 广告配置应答: 统计的总开关, 会员和前贴片开关, 用户id
 */
public class AdResponse implements Serializable {

    private String mainSwitch;
    private String vipSwitch;
    private String oadSwitch;
    private String userId;

    public String getMainSwitch() {
        return mainSwitch;
    }

    public String getVipSwitch() {
        return vipSwitch;
    }

    public String getOadSwitch() {
        return oadSwitch;
    }

    public String getUserId() {
        return userId;
    }
}

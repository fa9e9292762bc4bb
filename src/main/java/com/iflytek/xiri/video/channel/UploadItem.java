package com.iflytek.xiri.video.channel;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 一次词表上传: 频道(类型0)或联系人(类型1)的名字列表, 失败后的重试间隔, 成功后记住内容以免重复上传
 */
public class UploadItem {

    private static final String PREFS = "xiri_upload";

    private static final long FIRST_RETRY = 60 * 1000L;

    private static final long MAX_RETRY = 30 * 60 * 1000L;

    private final ArrayList<String> words;

    private final int type;

    private final Context context;

    private long nextUploadTime = 0;

    private UploadItem(ArrayList<String> words, int type, Context context) {
        this.words = words == null ? new ArrayList<String>() : words;
        this.type = type;
        this.context = context;
    }

    public static UploadItem CreateUpladItem(ArrayList<String> words, int type, Context context) {
        return new UploadItem(words, type, context);
    }

    /** 词表名: channel或contact */
    public String getDataName() {
        return type == 0 ? "channel" : "contact";
    }

    /** 上传参数 */
    public String getParams() {
        return "sub=uup,dtt=userword";
    }

    /**
     * 上传内容: {"userword":[{"name":词表名,"words":[...]}]}
     */
    public byte[] getData() {
        try {
            JSONObject list = new JSONObject();
            list.put("name", getDataName());
            list.put("words", new JSONArray(words));
            JSONObject data = new JSONObject();
            data.put("userword", new JSONArray().put(list));
            return data.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 下一次上传前等待的毫秒数 */
    public long getNextUploadTime() {
        return nextUploadTime;
    }

    /** 上传失败: 重试间隔从1分钟起每次加倍, 最长30分钟 */
    public void refreshuNextUploadTime() {
        nextUploadTime = nextUploadTime == 0 ? FIRST_RETRY : Math.min(nextUploadTime * 2, MAX_RETRY);
    }

    /** 上传成功: 记住这次的内容 */
    public void storeSuccess() {
        prefs().edit().putString(getDataName(), new String(getData())).commit();
    }

    /** 与上一次成功上传的内容相同 */
    public boolean isStored() {
        return new String(getData()).equals(prefs().getString(getDataName(), null));
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UploadItem)) {
            return false;
        }
        UploadItem other = (UploadItem) o;
        return type == other.type && words.equals(other.words);
    }

    @Override
    public int hashCode() {
        return type * 31 + words.hashCode();
    }
}

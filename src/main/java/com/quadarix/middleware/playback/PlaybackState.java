/*
 * Holds the current playback state in static fields shared by the whole process. updateStatus,
 * clear and buildStatusJson build and reset it under one lock, and getStatusJson rebuilds the JSON
 * snapshot on each call. setToken stores the token and, when it changes from non-empty to empty,
 * marks the session token invalid and dispatches a RemoteCommand with code 7 to the registered
 * callback.
 */
package com.quadarix.middleware.playback;

import android.util.Log;

import com.quadarix.middleware.sysinfo.SessionState;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放状态
 */
public class PlaybackState {
    /**
     * 播放状态 Json
     */
    public static String statusJson = "{\"status\":-1,\"playStatus\":0}";
    /**
     * token值，可由外部向内部更新
     */
    public static String token = "";
    /**
     * 播放进度，可由外部向内部更新
     */
    public static float progress = 0;

    /**
     * Has to be reentrant: getStatusJson holds it while calling buildStatusJson, which locks
     * again, and a non-reentrant lock would deadlock there.
     */
    private static ReentrantLock lock = new ReentrantLock();
    /**
     * Null means nothing is playing; readers such as PlaybackListener must check for null before
     * using it.
     */
    private static PlaybackStatus status = null;
    private static StatusCallback callback = null;

    /**
     * 获取状态 Json
     * @return 返回当前播放状态，Json 格式
     */
    public static String getStatusJson() {
        // Rebuilding on every call keeps the returned JSON in step with the latest status,
        // position and clear.
        lock.lock();
        try {
            buildStatusJson();
        } finally {
            lock.unlock();
        }

        return statusJson;
    }

    /**
     * 设置播放进度
     * @param progress 标识当前播放的进度
     */
    public static void setProgress(float progress) {
        lock.lock();
        try {
            PlaybackState.progress = progress;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 更新播放状态
     * @param status 新的播放状态
     */
    public static void updateStatus(PlaybackStatus status) {
        lock.lock();
        try {
            // Only the listed content fields are copied into a fresh object; status, playStatus,
            // second, totalSecond, deviceAccountId and the rest return to PlaybackStatus defaults,
            // so a paused item (playStatus 8) goes back to playStatus 1 after an update.
            PlaybackState.status = new PlaybackStatus();
            PlaybackState.status.setPlayType(status.getPlayType());
            PlaybackState.status.setSid(status.getSid());
            PlaybackState.status.setContentType(status.getContentType());
            PlaybackState.status.setIsHD(status.getIsHD());
            PlaybackState.status.setStreamMode(status.getStreamMode());
            PlaybackState.status.setTitle(status.getTitle());
            PlaybackState.status.setEpisodeTitle(status.getEpisodeTitle());
            PlaybackState.status.setEpisode(status.getEpisode());
            PlaybackState.status.setEpisodeSid(status.getEpisodeSid());
            PlaybackState.status.setEpisodeCount(status.getEpisodeCount());
            PlaybackState.status.setScore(status.getScore());
            PlaybackState.status.setSourceCode(status.getSourceCode());
            PlaybackState.status.setIcon1(status.getIcon1());
            PlaybackState.status.setVolume(status.getVolume());
        } finally {
            lock.unlock();
        }
    }

    /**
     * 设置回调接口
     * @param callback 接口对象
     */
    public static void setCallback(StatusCallback callback) {
        PlaybackState.callback = callback;
    }

    /**
     * 设置状态Json
     * @param statusJson Json
     */
    public static void setStatusJson(String statusJson) {
        PlaybackState.statusJson = statusJson;
    }

    /**
     * 获取有效的 Token
     * @return 返回当前Token
     */
    public static String getToken() {

        lock.lock();
        try {
            return token;
        } finally {
            lock.unlock();
        }

    }

    /**
     * 设置Token
     * @param token token
     */
    public static void setToken(String token) {

        // Skips a repeated empty token without taking the lock, so an empty value already in place
        // dispatches nothing again; a change from non-empty to empty still goes through.
        if (PlaybackState.token.equals("") && token.equals("")) {
            return;
        }

        lock.lock();
        try {
            PlaybackState.token = token;
            if (PlaybackState.callback != null) {
                // The dispatch below happens only if a callback is set; without one, an empty
                // token is stored and nothing else happens, and SessionState is not marked
                // invalid.
                if ("".equals(token)) {
                    Log.i("SynHeartbeat", "RemoteControlCallback,token empty");
                    SessionState.setTokenValid(false);
                    RemoteCommand cmd = new RemoteCommand();
                    // Code 7 is what the callback receives when the token becomes empty; the extra
                    // fields stay unset.
                    cmd.setCode(7);
                    PlaybackState.callback.dispatch(cmd);
                } else {
                    Log.i("SynHeartbeat", "RemoteControlCallback,token not empty");
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 获取进度
     * @return 进度
     */
    public static float getProgress() {
        return progress;
    }

    /**
     * 获取播放状态
     * @return 返回当前播放状态
     */
    public static PlaybackStatus getStatus() {

        return status;

    }

    /**
     * 构造状态json
     */
    public static void buildStatusJson() {
        lock.lock();
        try {
            // The content fields go in a nested "metadata" object, while session and control flags
            // stay at the top level.
            if (status != null) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("status", status.getStatus());
                    jo.put("deviceAccountId", status.getDeviceAccountId()); // 用户账号ID
                    jo.put("liveActivateStatus", status.getLiveActivateStatus());
                    jo.put("playStatus", status.getPlayStatus()); // 播放状态（播放，停止，暂停...）
                    jo.put("playType", status.getPlayType());
                    jo.put("canPushPlay", status.getCanPushPlay());
                    jo.put("canPlayControl", status.getCanPlayControl());

                    JSONObject props = new JSONObject();
                    props.put("sid", status.getSid());
                    props.put("contentType", status.getContentType());
                    props.put("isHD", status.getIsHD());
                    props.put("streamMode", status.getStreamMode());
                    props.put("title", status.getTitle());
                    props.put("episodeTitle", status.getEpisodeTitle());
                    props.put("episode", status.getEpisode());
                    props.put("episodeSid", status.getEpisodeSid());
                    props.put("episodeCount", status.getEpisodeCount());
                    props.put("score", status.getScore());
                    props.put("sourceCode", status.getSourceCode());
                    props.put("icon1", status.getIcon1());
                    props.put("second", status.getSecond());
                    props.put("totalSecond", status.getTotalSecond());
                    props.put("volume", status.getVolume());
                    jo.put("metadata", props);
                    // Replaced only after every put succeeds; on a JSONException the previous JSON
                    // is kept.
                    statusJson = jo.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Also overwrites the clear() value, so after a stop the next getStatusJson
                // returns playStatus 0, not 18.
                statusJson = "{\"status\":-1,\"playStatus\":0}";
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 清理，用于停止播放时调用
     */
    public static void clear() {

        lock.lock();
        try {
            // Listener updates that follow see a null status and are ignored until updateStatus
            // installs a new one.
            status = null;
            statusJson = "{\"status\":-1,\"playStatus\":18}";
        } finally {
            lock.unlock();
        }

    }
}

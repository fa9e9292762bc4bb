package com.quadarix.baseView.cloud;

import android.content.Context;

import com.baidu.a.ListResult;
import com.baidu.a.LocalDrive;
import com.baidu.a.Status;
import com.baidu.a.d;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.AuthManager;
import com.quadarix.model.GlobalState;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of the cloud drive: lists folders into GlobalState (videos into downloadList,
 * pictures into recentList), loads pictures and play addresses, each off the main thread, and
 * hands the answers to the given callbacks.
 */
public class CloudManager {
    private static CloudManager instance;
    private final Context context;
    private LocalDrive drive;

    private CloudManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        drive = LocalDrive.open(this.context);
    }

    public static synchronized CloudManager getInstance(Context context) {
        if (instance == null) {
            instance = new CloudManager(context);
        }
        return instance;
    }

    public String resolveRootPath() {
        return context.getSharedPreferences("cloud_drive", Context.MODE_PRIVATE).getString("path", "/apps/moretv/");
    }

    /** Refreshes an expired token with the stored refresh token; the answer goes to callback. */
    public void ensureAccessToken(com.quadarix.helper.ResultCallback callback) {
        AppSettings settings = AppSettings.getInstance();
        String refreshToken = settings.getRefreshAccessToken();
        if (settings.getAccessTokenTimeValue() <= System.currentTimeMillis() / 1000L && refreshToken.length() > 0) {
            AuthManager.getInstance(context).refreshAccessToken(refreshToken, callback);
        }
    }

    /** Reopens the drive with the current settings after a new sign-in. */
    public void refreshAccessToken() {
        drive = LocalDrive.open(context);
    }

    public void createPrivateFolder() {
        final String path = resolveRootPath();
        new Thread() {
            public void run() {
                drive.makeDir(path);
            }
        }.start();
    }

    public String getFileName(String path) {
        if (path == null) {
            return null;
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /** The entries of list that lie directly in folder path (given with its trailing slash). */
    public List filterDirectChildren(List list, String path) {
        List result = new ArrayList();
        if (list == null || path == null) {
            return result;
        }
        for (Object object : list) {
            String name = ((d) object).a;
            if (name != null && name.startsWith(path) && name.length() > path.length()
                    && name.indexOf('/', path.length()) < 0) {
                result.add(object);
            }
        }
        return result;
    }

    /**
     * Lists a folder's videos and pictures, with an empty historyList for ControlHandler to gather
     * the folder's entries in; the callback gets "succes" or the error message.
     */
    public void loadFileList(final String path, final ResultCallback callback) {
        new Thread() {
            public void run() {
                ListResult videos = drive.list(path, LocalDrive.VIDEO);
                ListResult pictures = drive.list(path, LocalDrive.PICTURE);
                GlobalState.downloadList = videos.b;
                GlobalState.recentList = pictures.b;
                GlobalState.historyList = new ArrayList();
                if (callback != null) {
                    callback.onResult(videos.a.a != Status.OK ? videos.a.b
                            : pictures.a.a != Status.OK ? pictures.a.b : "succes");
                }
            }
        }.start();
    }

    public void loadPreviewImage(final String path, final PathCallback callback) {
        new Thread() {
            public void run() {
                callback.onImageLoaded(drive.thumbnail(path, 1920, 1080), path);
            }
        }.start();
    }

    public void loadThumbnail(final String path, final ResultCallback callback) {
        new Thread() {
            public void run() {
                callback.onResult(drive.thumbnail(path, 320, 180));
            }
        }.start();
    }

    /** The play address of a video; the callback is called only when the file is there. */
    public void loadM3u8Url(final String path, final ResultCallback callback, boolean primary) {
        new Thread() {
            public void run() {
                String url = drive.streamUrl(path);
                if (url != null) {
                    callback.onResult(url);
                }
            }
        }.start();
    }
}

/*
 * Answers subtitle requests for a video, first from entries loaded out of the local store and
 * otherwise through an asynchronous chain: hashes are requested for the file, a search runs on
 * them, the results are downloaded and saved, and the list reaches the callback. The constructor
 * builds the subtitle directory, the store, the cached list and the downloader in that order, and
 * the listener objects reach back into its package-private fields.
 */
package com.quadarix.middleware.media;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Vector;

/**
 * Subtitle Manager
 * 
 */
public class SubtitleSearchManager {

    // working position
    public static String subtitleDir = null;

    private final String DIR_NAME = "subtitles";

    Vector subtitles = new Vector<SubtitleDownloadInfo>();
    SubtitleDownloader downloader = null;
    SubtitleStore database = null;

    // callback
    SubtitleListCallback callback = null;

    SubtitleSearch fetcher = null;

    public SubtitleSearchManager(Context context, SubtitleListCallback callback) {
        super();
        createSubtitleDir(context);
        database = new SubtitleStore(context);
        subtitles = database.loadAll();
        downloader = new SubtitleDownloader(new ManagerDownloadListener(this));
        this.callback = callback;
    }

    /**
     * Matches entries by path ignoring case, returning null rather than an empty Vector when none
     * match so getSubtitles can tell a miss.
     */
    private Vector findByPath(String videoPath, long fileSize) {
        Vector result = new Vector<SubtitleDownloadInfo>();
        for (int i = 0; i < this.subtitles.size(); i++) {
            if (((SubtitleDownloadInfo) this.subtitles.get(i)).path
                    .equalsIgnoreCase(videoPath)) {
                result.add(((SubtitleDownloadInfo) this.subtitles.get(i)));
            }
        }
        if (result.size() > 0) {
            return result;
        } else {
            return null;
        }
    }

    private void createSubtitleDir(Context context) {
        // subtitleDir is static, so only the first manager in the process builds it, from its own
        // context; a failed mkdir is only logged.
        if (this.subtitleDir == null) {
            this.subtitleDir = context.getFilesDir().getAbsolutePath() + "/"
                    + this.DIR_NAME;
            File file = new File(this.subtitleDir);
            if (!file.exists()) {
                if (!file.mkdir()) {
                    Log.e("SubtitleManager",
                            "can not make dir "
                                    + file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * return null if the data is to be got later
     */
    public Vector getSubtitles(String appName, String videoPath, long fileSize) {
        // A hit returns at once; a miss returns null and the answer comes later through the
        // callback via the hash listener.
        Vector result = findByPath(videoPath, fileSize);
        if (result == null) {
            FileHashCollector collector = new FileHashCollector(new ManagerHashListener(this));
            collector.requestHashes(appName, videoPath, fileSize);
        }
        return result;
    }

    public void setCallback(SubtitleListCallback callback) {
        this.callback = callback;
    }
}

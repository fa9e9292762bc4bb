/*
 * Downloads a native library over HTTP into a download directory, checks its MD5 and hands the
 * file to a subclass to load, reporting each stage to listeners as a numbered event. Subclasses
 * supply init, loadLibrary, getState, reset, cancel and the background startDownload; rootDir and
 * listeners are never assigned in this class, so they must be set before download or addListener
 * run. download copies the body in 1 KB chunks until the stream ends or cancelled becomes true,
 * then loads the library, or reports a failure or a stop. dispatchEvent keeps the downloading and
 * ready flags in step with each event before forwarding it.
 */
package com.quadarix.middleware.player.download;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.quadarix.middleware.player4.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public abstract class LibDownloader {

    /**
     * Subdirectory of rootDir that receives downloaded files.
     */
    protected final String downloadDirName = "libdownload";
    /**
     * Sibling subdirectory of rootDir returned by getLibDir.
     */
    protected final String libDirName = "lib";

    /**
     * Checked on every pass of the copy loop in download; once true the loop ends and event 13 is
     * sent in place of loading.
     */
    protected boolean cancelled = false;
    protected Context context;
    protected ArrayList listeners;

    protected boolean muted = false;

    /**
     * Taken from the Content-Length header; when it is -1 the ratio in download stays negative, so
     * no progress event is sent.
     */
    protected int contentLength;
    /**
     * Only ever increased by download; nothing in this class sets it back to zero.
     */
    protected int downloadedBytes = 0;
    /**
     * Last reported progress in percent; a progress event fires only when the whole-number part of
     * the new value is greater.
     */
    protected float percent = 0;

    /**
     * Cleared by events 12, 13 and 14; set true only through setDownloading.
     */
    private boolean downloading = false;
    /**
     * Set by event 20 and cleared by events 21 and 22, or set directly through setReady.
     */
    private boolean ready = false;

    protected String rootDir = null;

    public abstract void init(Context context);

    /**
     * A listener already in the list, compared with equals, is not added a second time.
     */
    public void addListener(LibDownloadListener l) {
        if (!listeners.contains(l))
            listeners.add(l);
    }

    // events: 11 progress, 12 download failed, 13 download stopped, 14 download finished,
    // 20 library ready, 21 and 22 library not ready
    public void dispatchEvent(int event, Bundle args) {
        // A failure event (12 or 21) while getState is above zero calls reset and returns, so no
        // flag changes and no listener receives that event.
        if ((event == 12 || event == 21) &&
                getState() > 0) {
            reset();
            return;
        }

        // Only the three terminal download events end the downloading phase; progress event 11
        // leaves it set.
        if (event == 12 || event == 13 ||
                event == 14) {
            downloading = false;
        }

        if (event == 21 || event == 22) {
            ready = false;
        }

        if (event == 20) {
            ready = true;
        }

        // Muting silences listeners only; the flag updates above have already happened.
        if (muted) return;

        // Listeners run in the order they were added, on the calling thread, which for download is
        // the thread doing the download.
        for (int i = 0; i < listeners.size(); i++) {
            LibDownloadListener l = (LibDownloadListener) listeners.get(i);
            l.onEvent(this, event, args);
        }
    }

    protected void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    protected abstract boolean loadLibrary(String filePath);

    public abstract boolean isSupported();

    /**
     * Runs on the caller's thread and returns true only after a full, uncancelled download passes
     * the MD5 check, whatever loadLibrary returns; each false return comes after event 12, or
     * event 13 when cancelled.
     */
    public boolean download(String url, String subPath) {
        OutputStream output = null;
        InputStream input = null;
        String md5 = null;

        if (!ensureDirs()) {
            setDownloading(false);
            dispatchEvent(12, null);
            return false;
        }

        // Any earlier file at the same subPath is deleted so the new download starts from an empty
        // file.
        String filePath = rootDir + "/" + downloadDirName + "/" + subPath;
        File file = new File(filePath);
        if (file.exists()) {
            boolean res = file.delete();
            if(!res) {
                Log.e("libManager", "can not delete previous download");
                setDownloading(false);
                dispatchEvent(12, null);
                return false;
            }
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.e("libManager", "can not create download file");
            e.printStackTrace();
            setDownloading(false);
            dispatchEvent(12, null);
            return false;
        }

        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(6 * 1000);
            input = conn.getInputStream();
            // When the header is missing md5 is null, and checkMd5 then throws
            // NullPointerException, which the catch below turns into event 12.
            md5 = conn.getHeaderField("Content-MD5");

            contentLength = conn.getContentLength();
            // A non-positive length is only logged; the copy still runs.
            if (contentLength <= 0) {
                Log.e("libManager", "download file getContentLength 0");
            }
            output = new FileOutputStream(file);

            byte[] buf = new byte[1024];
            int len = 0;
            while (!cancelled && (len = input.read(buf)) != -1) {
                downloadedBytes += len;
                // Example: with contentLength 2048, the first 1024 bytes give 0.5, (int) 50 > 0,
                // so percent becomes 50 and event 11 carries 50; the second chunk gives 100.
                float newPercent = (float) downloadedBytes / (float) contentLength;
                if ((int) (newPercent * 100) > (int) percent) {
                    percent = newPercent * 100;
                    Bundle args = new Bundle();
                    args.putInt("percent", (int) percent);
                    dispatchEvent(11, args);
                }
                output.write(buf, 0, len);
            }
            // Closed before checkMd5 so the file is fully written when it is hashed; the finally
            // block closes both streams again.
            input.close();
            output.close();

            setDownloading(false);
            if (!cancelled) {
                // Event 14 goes out before loadLibrary runs.
                if (checkMd5(md5, filePath)) {
                    dispatchEvent(14, null);
                    loadLibrary(filePath);
                } else {
                    dispatchEvent(12, null);

                    return false;
                }
            } else {
                dispatchEvent(13, null);

                return false;
            }

        } catch (Exception e) {
            // Catches bad URLs, connect or read errors and runtime exceptions such as a null MD5
            // header.
            e.printStackTrace();
            Log.e("libManager", "down load lib error 111");
            setDownloading(false);
            dispatchEvent(12, null);
            return false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public abstract void cancel();

    // fetches the library in the background; the events tell how it goes
    public abstract void startDownload();

    /**
     * Sets readiness directly, without sending an event or notifying listeners.
     */
    protected void setReady(boolean r) {
        ready = r;
    }

    /**
     * Hashes the whole file with Md5Util and compares it to the header value ignoring case; an
     * IOException while hashing gives false, while other exceptions reach the caller.
     */
    protected boolean checkMd5(String md5, String filePath) {
        boolean result = false;

        try {
            String fileMd5 = Md5Util.hashFile(new File(filePath));
            if (md5.equalsIgnoreCase(fileMd5)) {
                Log.d("libManager", "checkMd5 success: " + md5);
                result = true;
            } else {
                Log.e("libManager", "checkMd5 fail: " + md5 + "fileMd5" + fileMd5);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("libManager", "checkMd5 fail: " + md5);
            result = false;
        }
        return result;
    }

    public abstract int getState();

    public abstract void reset();

    /**
     * Creates the two subdirectories with mkdir, not mkdirs, so rootDir itself must already exist;
     * a null rootDir yields paths that begin with the text null.
     */
    protected boolean ensureDirs() {

        Log.e("libManager", "file dir path: " + rootDir);

        // if dir not exist, force create
        File dir = new File(rootDir + "/" + downloadDirName);
        // An existing directory counts as success; a false result from mkdir fails the whole call.
        if (!dir.exists() && !dir.mkdir()) {
            Log.e("libManager", "can not make dir " + dir.getAbsolutePath());
            return false;
        }
        dir = new File(rootDir + "/" + libDirName);
        if (!dir.exists() && !dir.mkdir()) {
            Log.e("libManager", "can not make dir " + dir.getAbsolutePath());
            return false;
        }

        return true;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Built from rootDir on each call; the directory exists only once ensureDirs has run.
     */
    public String getLibDir() {
        return rootDir + "/" + libDirName;
    }

    protected String getDownloadDir() {
        return rootDir + "/" + downloadDirName;
    }

    public boolean isReady() {
        return ready;
    }
}

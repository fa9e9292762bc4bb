package com.quadarix.middleware.player3;

import android.content.Context;
import android.os.Build;

import com.quadarix.middleware.config.UrlConfig;
import com.quadarix.middleware.player.download.LibDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Keeps the cyber player's native library under files/cyber/lib: the engine is supported once the
 * library is there, and a downloaded copy is moved there by loadLibrary.
 */
public class CyberPlayerManager extends LibDownloader {
    public static final String LIB_NAME = "libcyberplayer.so";
    public static String appKey = "";
    public static String secretKey = "";

    private static CyberPlayerManager instance = null;

    private CyberPlayerManager() {
        listeners = new ArrayList();
    }

    public static synchronized CyberPlayerManager getInstance() {
        if (instance == null) {
            instance = new CyberPlayerManager();
        }
        return instance;
    }

    public static CyberPlayerManager getDownloader() {
        return getInstance();
    }

    @Override
    public void init(Context context) {
        this.context = context;
        rootDir = context.getFilesDir().getAbsolutePath() + "/cyber";
        new File(rootDir).mkdir();
        ensureDirs();
        setReady(new File(getLibDir(), LIB_NAME).exists());
    }

    public String getNativeLibDir() {
        return getLibDir();
    }

    @Override
    public boolean isSupported() {
        return rootDir != null && new File(getLibDir(), LIB_NAME).exists();
    }

    @Override
    protected boolean loadLibrary(String filePath) {
        boolean ok = false;
        try {
            InputStream in = new FileInputStream(filePath);
            try {
                OutputStream out = new FileOutputStream(new File(getLibDir(), LIB_NAME));
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            ok = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        dispatchEvent(ok ? 20 : 21, null);
        return ok;
    }

    // the upgrade service hands out the library for this device's ABI, with its Content-MD5
    @Override
    public synchronized void startDownload() {
        if (isDownloading() || rootDir == null) {
            return;
        }
        reset();
        setDownloading(true);
        String url = UrlConfig.getUpgradeUrl() + "component=cyberplayer&arch=" + Build.CPU_ABI;
        new Thread(new CyberLibDownload(this, url), "CyberLib_Download").start();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    // 1 while a download runs, 0 otherwise
    @Override
    public int getState() {
        return isDownloading() ? 1 : 0;
    }

    @Override
    public void reset() {
        cancelled = false;
        downloadedBytes = 0;
        percent = 0;
        setDownloading(false);
    }
}

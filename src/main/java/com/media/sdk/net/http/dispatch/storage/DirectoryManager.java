/*
 * Chooses where local files live: under the app's package on external storage when it is mounted,
 * otherwise in the internal files and cache directories. It then creates one subdirectory per
 * DirectoryType. init resolves the paths, creates the listener list and registers SdcardReceiver,
 * which re-resolves the paths and notifies listeners on media changes. getDirectory and
 * updateDirectories both lock on the class, so a reader never sees the two paths half-updated.
 */
package com.media.sdk.net.http.dispatch.storage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 本地存储目录管理
 */
public final class DirectoryManager {

    /**
     * Root for every type except CACHE.
     */
    private static File baseDirectory;

    /**
     * Returned for CACHE instead of a subdirectory of the base.
     */
    private static File cacheDirectory;

    /**
     * Null until init runs; addListener and SdcardReceiver rely on init having created it.
     */
    static List listeners;

    public synchronized static File getDirectory(DirectoryType type) {
        // Builds a new File on each call for a non-cache type and does not create it;
        // updateDirectories does that. For DATA the result is <base>/data.
        return type == DirectoryType.CACHE ? cacheDirectory : new File(baseDirectory, type.toString());
    }

    public static void init(Context context) {
        Logger.info("%s init listener.", "DirectoryManager:");

        updateDirectories(context);

        // Created after the first update and before the receiver is registered, so the receiver
        // never finds it null.
        listeners = new ArrayList();

        IntentFilter scanner = new IntentFilter();
        scanner.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        scanner.addAction(Intent.ACTION_MEDIA_MOUNTED);
        scanner.addAction(Intent.ACTION_MEDIA_REMOVED);
        scanner.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file URI, so without the file scheme the filter would match
        // none of them.
        scanner.addDataScheme("file");

        // Registered on the application context rather than the caller's context.
        context.getApplicationContext().registerReceiver(new SdcardReceiver(), scanner);
    }

    public static void addListener(StorageListener listener) {
        listeners.add(listener);
    }

    public static synchronized void updateDirectories(Context context) {
        String state = Environment.getExternalStorageState();

        // Example: for package p on mounted storage, the base is
        // <external>/Android/data/p/acmekit/files/ and the cache is
        // <external>/Android/data/p/acmekit/cache/.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            String packageName = context.getPackageName();

            baseDirectory = new File(Environment.getExternalStorageDirectory(),
                    "Android/data/" + packageName + "/acmekit/files/");

            cacheDirectory = new File(Environment.getExternalStorageDirectory(),
                    "Android/data/" + packageName + "/acmekit/cache/");
        } else {
            Logger.info("%s sdcard isn't mounted.", "DirectoryManager:");

            baseDirectory = context.getFilesDir();

            cacheDirectory = context.getCacheDir();
        }

        Logger.info("%s create base cache directory succeed.", "DirectoryManager:");
        String directoriesMessage = "DirectoryManager: base directory = " + baseDirectory.getAbsolutePath()
                + " cache directory = " + cacheDirectory.getAbsolutePath();

        // Every type, CACHE included, gets a folder under the base, so <base>/cache exists
        // alongside the separate cache directory.
        for (DirectoryType type : DirectoryType.values()) {
            File dir = new File(baseDirectory, type.toString());

            if (!dir.exists()) {
                boolean cacheDirCreated = dir.mkdirs();

                if (cacheDirCreated) {
                    Logger.info("%s create cache file /%s succeed.", "DirectoryManager:", type.toString());
                    String pathMessage = "DirectoryManager:path = " + dir.getAbsolutePath();
                } else {
                    Logger.error("%s create cache file failed, path = %s.", "DirectoryManager:", dir.getAbsolutePath());
                }
            } else {
                // A folder that already exists is left as is and only logged.
                Logger.error("%s the file of path = %s can be found on the underlying file system", "DirectoryManager:", dir.getAbsolutePath());
            }
        }
    }
}

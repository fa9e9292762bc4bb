/*
 * Static helpers, used by UpgradeChecker, for device and storage facts: a random device id and the
 * "soVersion" text, both cached in the caller's SharedPreferences and filled on first use, plus a
 * storage path, version parsing, a MAC read, package and process checks and a one-shot HTTP GET.
 * The class holds no state, so cached values persist only if the same preferences are passed each
 * time.
 */
package com.letv.pp.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class DeviceUtils {
    public static boolean isAvailable(Context context) {
        return true;
    }


    private static boolean canRename(String inPath, String outPath) {
        return true;
    }

    public static boolean checkAppState(Context context, String pkgName, String appVersion) {
        return true;
    }

    /**
     * Renames inPath to inPath plus ".rename" in the same directory, deleting any existing file of
     * that name first; outPath is only handed to canRename.
     */
    public static boolean renameFile(String inPath, String outPath) {
        if (!canRename(inPath, outPath)) {
            return false;
        }
        File raw = new File(inPath);
        File neo = new File(inPath + (".rename"));
        if (neo.exists()) {
            neo.delete();
        }
        raw.renameTo(neo);
        return true;
    }

    public static boolean writeBytes(String path, byte[] data) {
        return true;
    }

    public static byte[] encodeBytes(byte[] input) {
        return null;
    }


    public static long getLongValue(Context context, String key) {
        return 0l;
    }

    public static String readFileText(String fileName) {
        return "";
    }

    public static String bytesToString(byte[] bytes) {
        return "";
    }

    /**
     * Only an undotted value is parsed: "12" gives 12, while "1.2.3" splits into three parts and
     * gives 0. An empty string still leaves one empty part, so Long.valueOf throws
     * NumberFormatException, as it does for non-numeric text.
     */
    public static long parseVersionCode(String versionText) {
        long lv = 0l;
        String[] varr = versionText.split("\\.");
        if (0 < varr.length && 0 == varr.length - 1) {
            lv += Long.valueOf(varr[0]);
        }
        return lv;
    }

    /**
     * Uses the "acme" folder on external storage when its state is MEDIA_MOUNTED, otherwise the
     * same folder under the app's private files directory; the folder is not created here.
     */
    public static String getStorageDir(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String pathStr = Environment.getExternalStorageDirectory().getAbsolutePath();
            return pathStr + (File.separator) + ("acme");
        } else {
            return context.getFilesDir().getAbsolutePath() + (File.separator) + ("acme");
        }
    }

    /**
     * Generates and saves a random UUID only when "deviceId" is missing or empty; commit writes
     * synchronously, so later calls and restarts return the same id.
     */
    public static String getDeviceId(SharedPreferences sp) {
        String uuid = sp.getString("deviceId", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("deviceId", uuid).commit();
        }
        return uuid;
    }

    public static String getSoVersion(SharedPreferences sp, Context context) {
        String ver = sp.getString("soVersion", "");
        // An empty asset result is stored too, and since empty counts as missing here, the asset
        // is read again on the next call.
        if (TextUtils.isEmpty(ver)) {
            ver = readSoVersionFromAssets(context);
            sp.edit().putString("soVersion", ver).commit();
        }
        return ver;
    }

    /**
     * Returns the text of the first element after document start in assets/cde.xml: next() moves
     * to that tag and nextText() reads it, so the file must hold the version as plain text there.
     * Any exception is printed and yields "".
     */
    private static String readSoVersionFromAssets(Context context) {
        String result = "";
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("cde.xml");

            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(inputStream, "UTF-8");

            parser.getEventType();
            parser.next();
            result = parser.nextText();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Upper-cases the eth0 address and keeps its first 17 characters, the length of six hex pairs
     * with five colons, which drops any trailing newline; shorter text makes substring throw, and
     * any exception is logged and gives "".
     */
    @SuppressLint("DefaultLocale")
    public static String readMacAddress() {
        String mac = "";
        try {
            mac = readFile("/sys/class/net/eth0/address");
            if (TextUtils.isEmpty(mac)) {
                mac = "";
            } else {
                mac = mac.toUpperCase();
                mac = mac.substring(0, 17);
            }
        } catch (Exception e) {
            Log.e("cdeapi", "", e);
            mac = "";
        }
        return mac;
    }

    private static String readFile(String filePath) {
        return "";
    }

    /**
     * Kills only the first running process whose name matches exactly; when none matches, nothing
     * happens.
     */
    public static void killProcessByName(Context context, String processName) {
        if (context == null || TextUtils.isEmpty(processName)) {
            throw new IllegalArgumentException("parameter is null.");
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List procList = am.getRunningAppProcesses();
            for (int i = 0; i < procList.size(); ++i) {

                if (processName.equals(((ActivityManager.RunningAppProcessInfo) procList.get(i)).processName)) {
                    android.os.Process.killProcess(((ActivityManager.RunningAppProcessInfo) procList.get(i)).pid);
                    break;
                } else {
                    continue;
                }
            }
            return;
        }
    }

    /**
     * A missing package throws NameNotFoundException; it and any other exception are swallowed, so
     * every failure reads as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (null != info) {
                installed = true;
            }
        } catch (Exception ex) {
        }
        return installed;
    }

    /**
     * Blocking GET with caching off and 5 s connect and 10 s read timeouts, so it must run off the
     * Android main thread; only the response code is used, and on 200 the stream is opened and
     * closed unread.
     */
    public static void reportStatistics(String urlstr) {
        Log.d("cdeapi", "start cde the statistical report,url: " + urlstr);
        InputStream is = null;
        HttpURLConnection httpConn = null;

        try {
            URL url = new URL(urlstr);
            httpConn = (HttpURLConnection) url.openConnection();
            if (null != httpConn) {

                httpConn.setUseCaches(false);
                httpConn.setRequestMethod("GET");

                httpConn.setConnectTimeout(5 * 1000);
                httpConn.setReadTimeout(10 * 1000);
                int responseCode = httpConn.getResponseCode();

                Log.d("cdeapi", "cde the statistical report responseCode value: " + responseCode);
                if (HttpURLConnection.HTTP_OK == responseCode) {
                    is = httpConn.getInputStream();
                    httpConn.disconnect();
                    Log.d("cdeapi", "end cde the statistical report success");
                }
                if (null != is) {
                    is.close();
                }
            }

        } catch (IOException e) {
            // A malformed urlstr raises MalformedURLException, which is an IOException, so it is
            // logged here as well.
            Log.e("cdeapi", "end cde the statistical report failed", e);
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e("cdeapi", "", e);
            }
            if (null != httpConn) {
                httpConn.disconnect();
            }
        }
    }
}

package com.dralavan.moa;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.j.LocalHttpServer;
import com.quadarix.middleware.daemon.MoretvDaemon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import server.ContentServer;

/**
 * The host's part for a run of the app: starts the content-server replacement, launches
 * StartActivity through Robolectric, plays the remote-control keys given on the command line
 * (-Dkeys="DOWN OK BACK") through the activity's own key dispatch, and after each step prints the level and
 * page class and writes a PNG of the window to target/screens/NN-KEY.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class StartDriver {

    // the services the app has started in this run, by class name
    static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<String, ServiceController<? extends Service>>();

    @Test
    public void run() throws Exception {
        String given = System.getProperty("keys", "").trim();
        String[] keys = given.isEmpty() ? new String[0] : given.split("\\s+");
        ContentServer server = startServer();
        try {
            installScripts(server);
            SingleActivity activity = launch();
            File dir = new File("target/screens");
            dir.mkdirs();
            settle();
            report(activity, dir, 0, "START");
            for (int i = 0; i < keys.length; i++) {
                String key = keys[i].contains(":") ? keys[i] : keys[i].toUpperCase();
                press(activity, key);
                report(activity, dir, i + 1, key);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Does what Android does for the app at launch: binds the daemon service that Core asks for, starts
     * StartActivity and then the SingleActivity that it starts.
     */
    public static SingleActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent daemon = new Intent(app, MoretvDaemon.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(daemon, daemon.getComponent(),
                Robolectric.setupService(MoretvDaemon.class).onBind(daemon));
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        return Robolectric.buildActivity(SingleActivity.class,
                Shadows.shadowOf(start.get()).getNextStartedActivity()).setup().get();
    }

    /** Starts the content-server replacement; other test runs on this machine may hold the port for a while. */
    public static ContentServer startServer() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return ContentServer.start(ContentServer.PORT);
            } catch (java.net.BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /**
     * Does what a device image does: places the server's stream-parser script set, unpacked, as files/luas/1.0 (the
     * version LuaVersionManager reads when it holds none), since the app can't verify the set it downloads.
     */
    public static void installScripts(ContentServer server) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "luas/1.0");
        dir.mkdirs();
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(server.scripts()));
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            Files.copy(zip, new File(dir, entry.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        zip.close();
    }

    /**
     * Plays one remote-control key (or WAIT) through the activity's own key dispatch, then settles. KEY+ holds the key:
     * down, the app runs for a while, then up. PHONE:query sends a phone's request (GET /?query) to the app's local
     * HTTP server, as the phone remote does. BROADCAST:action[:data] sends a system broadcast, as the device does.
     */
    public static void press(SingleActivity activity, String key) throws Exception {
        if (key.startsWith("PHONE:")) {
            phone(key.substring("PHONE:".length()));
        } else if (key.startsWith("BROADCAST:")) {
            broadcast(key.substring("BROADCAST:".length()));
        } else if (!key.equals("WAIT")) {
            boolean hold = key.endsWith("+");
            key = hold ? key.substring(0, key.length() - 1) : key;
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + (key.equals("OK") ? "DPAD_CENTER"
                    : key.matches("UP|DOWN|LEFT|RIGHT") ? "DPAD_" + key : key));
            long now = SystemClock.uptimeMillis();
            activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
            if (hold) {
                settle();
            }
            activity.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        }
        settle();
    }

    /** Sends a phone's request to the app's local HTTP server (LocalHttpServer), prints its answer and gives it. */
    public static String phone(String query) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + LocalHttpServer.port + "/?"
                + query.replace(" ", "%20")).openConnection();
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        String answer = new String(readAll(in), "UTF-8");
        System.out.println("phone: " + code + " " + answer);
        in.close();
        return answer;
    }

    /**
     * Sends a system broadcast as the device does: action, or action:data (a data address such as
     * package:org.example.chess or file:///mnt/sdcard). Before PACKAGE_ADDED the device has installed the package.
     */
    public static void broadcast(String spec) {
        int colon = spec.indexOf(':');
        Intent intent = new Intent(colon < 0 ? spec : spec.substring(0, colon));
        if (colon >= 0) {
            intent.setData(Uri.parse(spec.substring(colon + 1)));
        }
        Application app = RuntimeEnvironment.getApplication();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = intent.getData().getSchemeSpecificPart();
            Shadows.shadowOf(app.getPackageManager()).installPackage(installed);
        }
        app.sendBroadcast(intent);
        System.out.println("broadcast: " + intent.getAction() + " " + intent.getDataString());
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            all.write(buf, 0, n);
        }
        return all.toByteArray();
    }

    // Lets the main looper and the app's background requests run for a while, and runs the services the app starts.
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            startServices();
            Thread.sleep(50);
        }
    }

    /** Does Android's part for startService: creates each started service once, then hands it each start. */
    static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            if (name == null || name.equals(MoretvDaemon.class.getName())) {
                continue; // the daemon is bound at launch; an implicit intent names no service here
            }
            ServiceController<? extends Service> service = SERVICES.get(name);
            try {
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    SERVICES.put(name, service);
                }
                service.withIntent(intent).startCommand(0, SERVICES.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void report(SingleActivity activity, File dir, int step, String key) throws Exception {
        Object page = NavController.getCurrentPage();
        System.out.println(String.format("%02d %-6s level=%d page=%s", step, key, NavController.getCurrentLevel(),
                page == null ? "none" : page.getClass().getName()));
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", step,
                key.contains(":") ? key.substring(0, key.indexOf(':')) : key)));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}

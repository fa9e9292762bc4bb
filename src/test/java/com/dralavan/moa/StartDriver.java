package com.dralavan.moa;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quadarix.app.NavController;
import com.quadarix.j.LocalHttpServer;
import com.quadarix.middleware.daemon.MoretvDaemon;
import com.quadarix.middleware.player3.CyberPlayerManager;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import server.ContentServer;

/**
 * The host's part for a run of the app: starts the content-server replacement, launches
 * StartActivity through Robolectric, plays the remote-control keys given on the command line
 * (-Dkeys="DOWN OK BACK") through the key dispatch of the window in front, and after each step prints the level and
 * page class (and the state and position of the last player the app made) and writes a PNG of the window
 * to target/screens/NN-KEY.png. LAUNCH starts the app again, as its launcher icon does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class StartDriver {

    // the services the app has started in this run, by class name
    static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<String, ServiceController<? extends Service>>();
    // the media players the app has made in this run, and the video surfaces already created
    static final List<MediaPlayer> PLAYERS = new ArrayList<MediaPlayer>();
    static final List<SurfaceView> SURFACES = new ArrayList<SurfaceView>();
    // the activity launched last
    static SingleActivity launched;

    @Test
    public void run() throws Exception {
        String given = System.getProperty("keys", "").trim();
        String[] keys = given.isEmpty() ? new String[0] : given.split("\\s+");
        ContentServer server = startServer();
        try {
            installScripts(server);
            installDecoder(server);
            // the device opens any address as a half-hour stream, reading an HLS one (readStream)
            ShadowMediaPlayer.setMediaInfoProvider(new AnyStream());
            ShadowMediaPlayer.setCreateListener(new PlayerKeeper());
            // -Ddrive=folder: the cloud drive stand-in's folder (LocalDrive reads the "root" of the cloud_drive settings)
            String drive = System.getProperty("drive");
            if (drive != null) {
                RuntimeEnvironment.getApplication().getSharedPreferences("cloud_drive", Context.MODE_PRIVATE).edit()
                        .putString("root", new File(drive).getAbsolutePath()).commit();
            }
            SingleActivity activity = launch();
            File dir = new File("target/screens");
            dir.mkdirs();
            settle();
            report(activity, dir, 0, "START");
            for (int i = 0; i < keys.length; i++) {
                String key = keys[i].contains(":") ? keys[i] : keys[i].toUpperCase();
                if (key.equals("LAUNCH")) {
                    activity = launch();
                    settle();
                } else {
                    press(activity, key);
                }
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
        SURFACES.clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent daemon = new Intent(app, MoretvDaemon.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(daemon, daemon.getComponent(),
                Robolectric.setupService(MoretvDaemon.class).onBind(daemon));
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        launched = Robolectric.buildActivity(SingleActivity.class,
                Shadows.shadowOf(start.get()).getNextStartedActivity()).setup().get();
        return launched;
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

    /** The device's part for a video surface that the player put on screen: it gets created. */
    static boolean createSurfaces(View view) {
        boolean found = false;
        if (view instanceof SurfaceView && !SURFACES.contains(view)) {
            found = true;
            SURFACES.add((SurfaceView) view);
            ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found |= createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }

    public static class AnyStream implements ShadowMediaPlayer.MediaInfoProvider {
        @Override
        public ShadowMediaPlayer.MediaInfo get(DataSource source) {
            String address = ReflectionHelpers.getField(source, "dataSource");
            if (address.startsWith("http://127.0.0.1:") && address.contains("m3u8")) {
                readStream(address, new int[] {3});
            }
            return new ShadowMediaPlayer.MediaInfo(1800000, 10);
        }
    }

    /**
     * Does what a TV's media player does with an HLS address: reads the playlist, then the playlists it names and
     * the first segments (the buffer ahead, counted down in left), each from the address the playlist gives. Prints
     * what it read.
     */
    static void readStream(String address, int[] left) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            byte[] body = code < 400 ? readAll(connection.getInputStream()) : new byte[0];
            System.out.println("device: read " + address + " " + code + " " + body.length + " bytes");
            String text = new String(body, "UTF-8");
            if (!text.startsWith("#EXTM3U")) {
                return;
            }
            for (String line : text.split("\n")) {
                if (left[0] > 0 && line.length() > 0 && !line.startsWith("#")) {
                    String next = new URL(new URL(address), line.trim()).toString();
                    if (!next.contains(".m3u8")) {
                        left[0]--;
                    }
                    readStream(next, left);
                }
            }
        } catch (java.io.IOException e) {
            System.out.println("device: read " + address + " " + e);
        }
    }

    static class PlayerKeeper implements ShadowMediaPlayer.CreateListener {
        @Override
        public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
            PLAYERS.add(player);
            // the device decodes a full-HD picture
            ReflectionHelpers.setField(shadow, "videoWidth", 1920);
            ReflectionHelpers.setField(shadow, "videoHeight", 1080);
        }
    }

    /**
     * Does what a TV box does for the software player engine: its GPU runs OpenGL ES 2.0, and, as a device image would
     * hold it, the engine's decoder library that the server hands out sits in files/cyber/lib (the app can't verify
     * the library it downloads).
     */
    public static void installDecoder(ContentServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        File library = new File(app.getFilesDir(), "cyber/lib/" + CyberPlayerManager.LIB_NAME);
        library.getParentFile().mkdirs();
        Files.write(library.toPath(), server.decoder(Build.CPU_ABI));
    }

    /**
     * Plays one remote-control key (or WAIT) through the key dispatch of the window in front (a window the app added
     * itself that takes keys, see appWindow, else a dialog while one shows, else the activity), then settles. KEY+
     * holds the key:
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
            View front = appWindow();
            Dialog dialog = ShadowDialog.getLatestDialog();
            Window.Callback window = dialog != null && dialog.isShowing() ? dialog : activity;
            dispatch(front, window, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
            if (hold) {
                settle();
            }
            dispatch(front, window, new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        }
        settle();
    }

    private static void dispatch(View front, Window.Callback window, KeyEvent event) {
        if (front != null) {
            front.dispatchKeyEvent(event);
        } else {
            window.dispatchKeyEvent(event);
        }
    }

    /**
     * The root view of the window the app added itself last (WindowManager.addView of a view, not an activity's or a
     * dialog's window) that takes keys (not FLAG_NOT_FOCUSABLE), such as the sport pages' left menu; null if none
     * shows. The device puts such a window over the application windows and gives it the keys.
     */
    static View appWindow() {
        View front = null;
        for (View view : ((ShadowWindowManagerImpl) Shadows.shadowOf((WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            if (params.type > WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
                    && (params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                front = view;
            }
        }
        return front;
    }

    /**
     * Plays the keys, drawing a frame after each as the display does: a scrolling row (the home recommend row) ends its
     * scroll there, and until it ends the row swallows keys.
     */
    public static void walk(SingleActivity activity, String keys) throws Exception {
        Canvas frame = new Canvas(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));
        for (String key : keys.split(" ")) {
            press(activity, key);
            activity.getWindow().getDecorView().draw(frame);
        }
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

    // Lets the main looper and the app's background requests run for a while, runs the services the app starts and
    // creates the video surfaces it puts on screen.
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            startServices();
            if (launched != null) {
                createSurfaces(launched.getWindow().getDecorView());
            }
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
        MediaPlayer player = PLAYERS.isEmpty() ? null : PLAYERS.get(PLAYERS.size() - 1);
        DataSource source = player == null ? null : Shadows.shadowOf(player).getDataSource();
        System.out.println(String.format("%02d %-6s level=%d page=%s%s", step, key, NavController.getCurrentLevel(),
                page == null ? "none" : page.getClass().getName(), player == null ? "" : " player="
                + Shadows.shadowOf(player).getState() + " " + (source == null ? "" : ReflectionHelpers.getField(source, "dataSource"))
                + String.format(" at %.1fs", Shadows.shadowOf(player).getCurrentPositionRaw() / 1000.0)));
        // what the app asked the system to open in this step (e.g. a package file for the installer)
        for (Intent started; (started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started.getAction() + " " + started.getDataString() + " " + started.getType());
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        // drawn at the time, as the display does: Robolectric's window has no surface, so nothing else draws it and its
        // drawing time stays 0, which would keep a view animation (a poster wall sliding to the next page) at its start
        ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // a dialog in front is drawn over the window, centred
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View front = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - front.getWidth()) / 2f, (bitmap.getHeight() - front.getHeight()) / 2f);
            front.draw(canvas);
        }
        // and a window the app added that takes keys over both, at its place
        View added = appWindow();
        if (added != null) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) added.getLayoutParams();
            Rect place = new Rect();
            Gravity.apply(params.gravity, added.getWidth(), added.getHeight(), new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight()), params.x, params.y, place);
            Canvas over = new Canvas(bitmap);
            over.translate(place.left, place.top);
            added.draw(over);
        }
        FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", step,
                key.contains(":") ? key.substring(0, key.indexOf(':')) : key)));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}

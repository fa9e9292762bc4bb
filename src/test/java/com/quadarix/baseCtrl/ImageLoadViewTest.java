package com.quadarix.baseCtrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.dralavan.moa.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadViewTest {
    private Context context;

    @Before
    public void initLoader() {
        context = RuntimeEnvironment.getApplication();
        // as StartPage sets the loader up
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).denyCacheImageMultipleSizesInMemory().memoryCacheSize(4 * 1024 * 1024).diskCacheSize(5242880).build());
    }

    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static int centerColor(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("image was not loaded", condition.done());
    }

    @Test
    public void aPictureFileIsShownAndItsListenerCalled() throws Exception {
        File file = new File(context.getCacheDir(), "red.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(png(Color.RED));
        out.close();

        ImageLoadView view = new ImageLoadView(context);
        Flag loaded = new Flag();
        view.loadImageWithListener("file://" + file.getAbsolutePath(), loaded);
        waitFor(loaded);

        assertEquals(Color.RED, centerColor(view.getDrawable()));
    }

    @Test
    public void aPictureFromALoopbackUrlIsShownAndKeptInTheCacheFolder() throws Exception {
        byte[] body = png(Color.GREEN);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new PictureHandler(body));
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/poster.png";
        File cached = new File(new File(context.getCacheDir(), "posters"), new Md5FileNameGenerator().generate(url));
        try {
            ImageLoadView view = new ImageLoadView(context);
            view.loadCachedImage(url, R.drawable.paul_poster_show_defalut, "posters");
            waitFor(new FileWritten(cached));
            assertEquals(Color.GREEN, centerColor(view.getDrawable()));
        } finally {
            server.stop(0);
        }

        // with the server gone, the next view shows the kept file
        ImageLoadView again = new ImageLoadView(context);
        again.loadCachedImage(url, R.drawable.paul_poster_show_defalut, "posters");
        assertEquals(Color.GREEN, centerColor(again.getDrawable()));
    }

    interface Condition {
        boolean done();
    }

    static class Flag implements SimpleCallback, Condition {
        private volatile boolean set;

        @Override
        public void onCallback() {
            set = true;
        }

        @Override
        public boolean done() {
            return set;
        }
    }

    static class FileWritten implements Condition {
        private final File file;

        FileWritten(File file) {
            this.file = file;
        }

        @Override
        public boolean done() {
            return file.length() > 0;
        }
    }

    static class PictureHandler implements HttpHandler {
        private final byte[] body;

        PictureHandler(byte[] body) {
            this.body = body;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}

package com.quadarix.baseView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quadarix.app.NavController;
import com.quadarix.model.SubjectItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlbumPosterScollViewTest {

    @Test
    public void okWithoutPageInfoStillSendsThePlayMessage() {
        Context context = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).build());
        // an empty page stack: no current page info
        NavController.initialize(null);
        AlbumPosterScollView view = new AlbumPosterScollView(context);
        ArrayList items = new ArrayList();
        SubjectItem item = new SubjectItem();
        item.title = "Harbour Lights";
        item.contentType = "movie";
        items.add(item);
        view.setData(items);
        RecordingHandler handler = new RecordingHandler();
        view.setHandler(handler);

        long now = SystemClock.uptimeMillis();
        assertTrue(view.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, handler.messages.size());
        assertEquals(8, handler.messages.get(0).what);
    }

    @Test
    public void aSecondSetDataShowsOnlyTheNewPosters() {
        Context context = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).build());
        AlbumPosterScollView view = new AlbumPosterScollView(context);
        ArrayList items = new ArrayList();
        items.add(new SubjectItem());
        items.add(new SubjectItem());
        view.setData(items);
        items.remove(1);
        view.setData(items);

        // the poster container and the two focus views
        assertEquals(3, view.getChildCount());
        assertEquals(1, ((ViewGroup) view.getChildAt(0)).getChildCount());
    }
}

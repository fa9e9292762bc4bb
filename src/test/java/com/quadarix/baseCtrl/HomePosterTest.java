package com.quadarix.baseCtrl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dralavan.moa.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quadarix.model.EmptyPageItem;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomePosterTest {
    private Context context;

    @Before
    public void initLoader() {
        context = RuntimeEnvironment.getApplication();
        // as StartPage sets the loader up
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).denyCacheImageMultipleSizesInMemory().memoryCacheSize(4 * 1024 * 1024).diskCacheSize(5242880).build());
    }

    @Test
    public void seriesWithoutATotalEpisodeCountShowsItsLatestEpisode() {
        EmptyPageItem item = new EmptyPageItem();
        item.title = "Harbour Lights";
        item.contentType = "tv";
        item.episode = "12";
        item.episodeCount = "";
        item.posterType = 1;
        RecommendPoster poster = new RecommendPoster(context);

        poster.bind(item);

        assertEquals("\ucd5c\uadfc\uc5c512\ud68c",
                ((TextView) poster.findViewById(R.id.home_poster_update_process)).getText().toString());
    }

    @Test
    public void focusedLivePosterShowsItsHighlight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeSatelliteTvLivePosterView poster = new HomeSatelliteTvLivePosterView(activity);
        activity.setContentView(poster);

        poster.setFocus(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(View.VISIBLE, poster.focusedImage.getVisibility());
    }

    @Test
    public void tvShowPosterRefocusedShowsItsShadeAndText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeTvShowPosterView poster = new HomeTvShowPosterView(activity);
        activity.setContentView(poster);

        poster.setFocus(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        poster.setFocus(false);
        poster.setFocus(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(View.VISIBLE, poster.focusShade.getVisibility());
        assertEquals(View.VISIBLE, poster.textFrame.getVisibility());
    }
}

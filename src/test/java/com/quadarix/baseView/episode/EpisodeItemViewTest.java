package com.quadarix.baseView.episode;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.ImageView;

import com.dralavan.moa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EpisodeItemViewTest {

    @Test
    public void episodeWatchedSinceItsFirstBindShowsTheWatchedBackground() {
        Context context = RuntimeEnvironment.getApplication();
        EpisodeItemView item = new EpisodeItemView(context);
        item.setEpisode("3", false, false);

        item.setEpisode("3", false, true);

        // the background is the first child
        assertSame(context.getResources().getDrawable(R.drawable.bg_episode_tv_num_yikan).getConstantState(),
                ((ImageView) item.getChildAt(0)).getDrawable().getConstantState());
    }
}

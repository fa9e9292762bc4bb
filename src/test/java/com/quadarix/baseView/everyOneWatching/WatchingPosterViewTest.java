package com.quadarix.baseView.everyOneWatching;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dralavan.moa.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quadarix.model.ProgramItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WatchingPosterViewTest {

    private static ProgramItem item(int iconType) {
        ProgramItem item = new ProgramItem();
        item.contentType = "movie";
        item.title = "Rain City";
        item.imageUrl = "";
        item.iconType = iconType;
        return item;
    }

    @Test
    public void aCellReboundToAnItemWithoutIconHidesTheEarlierIcon() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // as StartPage sets the loader up
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(activity).build());
        WatchingPosterView cell = new WatchingPosterView(activity);
        ViewGroup frame = (ViewGroup) cell.findViewById(R.id.universal_poster_in_wall_scale_frame);
        cell.bindData(item(1));
        View icon = frame.getChildAt(frame.getChildCount() - 1);

        // the cell is recycled for an item that has no corner icon
        cell.bindData(item(0));

        assertEquals(View.GONE, icon.getVisibility());
    }
}

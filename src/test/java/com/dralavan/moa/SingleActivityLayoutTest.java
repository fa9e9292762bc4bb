package com.dralavan.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.page.StartPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SingleActivityLayoutTest {

    @Test
    public void windowAndStartPageHoldEveryViewTheirCodeLooksUp() {
        SingleActivity activity = StartDriver.launch();

        RelativeLayout anchor = (RelativeLayout) activity.findViewById(R.id.activity_single_anchor);
        assertSame(activity.getFloatLayout(), activity.findViewById(R.id.activity_single_float));
        assertSame(activity.getAlertLayout(), activity.findViewById(R.id.activity_single_float_alert));
        assertTrue(activity.getFloatLayout() instanceof RelativeLayout);
        assertTrue(activity.getAlertLayout() instanceof RelativeLayout);
        assertSame(activity.getBackgroundView(), activity.findViewById(R.id.activity_single_bg));
        assertTrue(activity.getBackgroundView() instanceof ImageLoadView);
        View shadow = activity.findViewById(R.id.activity_single_shadow);
        activity.showShadow(0x80000000);
        assertEquals(View.VISIBLE, shadow.getVisibility());
        View loading = activity.findViewById(R.id.activity_single_loading);
        activity.setLoadingVisible(true);
        assertEquals(View.VISIBLE, loading.getVisibility());

        // Page 0 is the start page, and its layout is what the anchor holds.
        assertEquals(0, NavController.getCurrentLevel());
        assertTrue(NavController.getCurrentPage() instanceof StartPage);
        assertEquals(1, anchor.getChildCount());
        View start = anchor.getChildAt(0);
        assertTrue(start.findViewById(R.id.logo_face) instanceof ImageView);
        assertTrue(start.findViewById(R.id.start_imgView_pageMain) instanceof ImageView);
        assertTrue(start.findViewById(R.id.list_loading) instanceof ProgressBar);
        RelativeLayout loadingBg = (RelativeLayout) start.findViewById(R.id.start_loadingBg);
        assertTrue(loadingBg.findViewById(R.id.logotext) instanceof ImageView);
        // IconStartController found the info line and wrote the version into it.
        TextView info = (TextView) loadingBg.findViewById(R.id.infomsg);
        assertTrue(info.getText().toString().startsWith("버전:"));
    }
}

package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dralavan.moa.R;
import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.app.NavController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SettingIconTest {

    // The colour at the middle of the icon's edge: blue for a focused icon, grey otherwise.
    private static int shown(ImageView icon) {
        Drawable current = icon.getDrawable().getCurrent();
        Bitmap bitmap = ((BitmapDrawable) current).getBitmap();
        return bitmap.getPixel(4, bitmap.getHeight() / 2);
    }

    @Test
    public void settingIconsShowFocusedArtWhereTheDpadMovesTheFocus() throws Exception {
        SingleActivity activity = StartDriver.launch();
        NavController.pushPage(10, null);
        StartDriver.settle();
        assertTrue(NavController.getCurrentPage() instanceof SettingActivity);
        ImageView play = (ImageView) NavController.findView(R.id.play_set_iv);
        ImageView system = (ImageView) NavController.findView(R.id.sys_setting_iv);
        // The page opens with the first icon focused.
        int focused = shown(play);
        int normal = shown(system);
        assertTrue(focused != normal);

        StartDriver.press(activity, "RIGHT");
        assertEquals(normal, shown(play));
        assertEquals(focused, shown(system));
    }
}

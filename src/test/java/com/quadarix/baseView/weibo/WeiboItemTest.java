package com.quadarix.baseView.weibo;

import static org.junit.Assert.assertTrue;

import com.dralavan.moa.StartDriver;
import com.quadarix.model.ShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeiboItemTest {

    private static ShortcutInfo weibo(String text) {
        ShortcutInfo data = new ShortcutInfo();
        data.id = "viewer";
        data.name = text;
        data.image = "2024-01-01";
        return data;
    }

    @Test
    public void aLongWeiboIsMeasuredWrappedAtTheRowWidth() {
        WeiboItem item = new WeiboItem(StartDriver.launch());
        int oneLine = item.measureItem(weibo("short")).y;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("a long weibo ");
        }
        int wrapped = item.measureItem(weibo(text.toString())).y;

        assertTrue(oneLine + " < " + wrapped, wrapped > oneLine);
    }
}

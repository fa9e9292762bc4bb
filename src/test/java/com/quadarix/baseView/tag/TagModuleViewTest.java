package com.quadarix.baseView.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagModuleViewTest {

    @Test
    public void focusEnteringAnEmptyRowSendsNoTag() {
        TagModuleView row = new TagModuleView(RuntimeEnvironment.getApplication());
        row.setItemData(new HashMap(), false);
        row.setOnKeyEventListener(new TagKeyListener() {
            public boolean onTagKey(KeyEvent event, String tag) {
                return true;
            }
        });

        row.handleKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN), new Rect(0, 0, 100, 40));
        assertEquals(-1, row.getFocusIndex());
        row.setMFocus(true);
        assertFalse(row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
    }

    @Test
    public void aSecondSetItemDataLeavesOnlyTheNewTags() {
        TagModuleView row = new TagModuleView(RuntimeEnvironment.getApplication());
        HashMap infos = new HashMap();
        TagInfo tag = new TagInfo();
        tag.text = "Drama";
        infos.put(0, tag);
        row.setItemData(infos, false);
        row.setItemData(infos, true);

        assertEquals(1, row.getChildCount());
        assertTrue(row.getChildAt(0) instanceof CollectTagItem);
    }
}

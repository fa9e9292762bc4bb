package com.quadarix.baseCtrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrollingTextViewTest {

    private static final String LONG_TITLE =
            "A very long programme title that can never fit into one narrow poster row at all";

    private ScrollingTextView layOut(ScrollingTextView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 120, view.getMeasuredHeight());
        return view;
    }

    @Test
    public void longTitleStaysOnOneLineCutWhileUnfocusedAndScrollsWhileFocused() {
        ScrollingTextView view = new ScrollingTextView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(120, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText(LONG_TITLE);
        layOut(view);

        assertEquals(1, view.getLineCount());
        assertEquals(TextUtils.TruncateAt.END, view.getEllipsize());
        assertTrue(view.getLayout().getEllipsisCount(0) > 0);
        assertFalse(view.isSelected());

        view.setFocus(true);
        layOut(view);
        assertEquals(1, view.getLineCount());
        assertEquals(TextUtils.TruncateAt.MARQUEE, view.getEllipsize());
        assertTrue(view.isSelected());
        assertTrue(view.isFocused());
        assertTrue(view.getLayout().getLineWidth(0) > 120);

        view.setFocus(false);
        layOut(view);
        assertEquals(TextUtils.TruncateAt.END, view.getEllipsize());
        assertFalse(view.isFocused());
        assertTrue(view.getLayout().getEllipsisCount(0) > 0);
    }
}

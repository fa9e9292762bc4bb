package com.quadarix.baseView;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.quadarix.helper.ScreenScale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionLinearLayoutTest {

    @Test
    public void theLayoutIsBuiltOnItsContextAndTakesTheDesignSize() {
        ExhibitionLinearLayout layout = new ExhibitionLinearLayout(RuntimeEnvironment.getApplication());
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        assertEquals(ScreenScale.designWidth, layout.getMeasuredWidth());
        assertEquals(ScreenScale.designHeight, layout.getMeasuredHeight());
    }
}

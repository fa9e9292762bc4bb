package com.quadarix.baseView.tag.flash;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlashPainterTest {

    private int flashes, backdrops, ends;

    @Test
    public void aStartedFlashDrawsItsFramesAndReportsItsEnd() {
        FlashPainter painter = new FlashPainter() {
            {
                listener = new FlashListener() {
                    public void onFlashEnd() {
                        ends++;
                    }
                };
                // a subclass starts its flash; duration 0 ends it after the first frame
                running = true;
                startTime = System.currentTimeMillis();
            }

            protected void drawFlash(Canvas canvas) {
                flashes++;
            }

            protected void drawBackdrop(Canvas canvas) {
                backdrops++;
            }
        };

        Canvas canvas = new Canvas();
        painter.drawUnderlay(canvas);
        painter.drawOverlay(canvas);
        painter.drawUnderlay(canvas);
        painter.drawOverlay(canvas);

        assertEquals(1, backdrops);
        assertEquals(1, flashes);
        assertEquals(1, ends);
    }
}

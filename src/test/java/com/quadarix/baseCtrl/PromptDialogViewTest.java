package com.quadarix.baseCtrl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PromptDialogViewTest {

    @Test
    public void promptShownAgainStaysItsFullThreeSeconds() {
        PromptDialogView view = new PromptDialogView(RuntimeEnvironment.getApplication());
        final int[] dismissed = {0};
        view.setOnDismissListener(new ActionListener() {
            @Override
            public void onAction() {
                dismissed[0]++;
            }
        });

        view.show("Added to collect", "", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.show("Removed from collect", "", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, dismissed[0]);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, dismissed[0]);
    }
}

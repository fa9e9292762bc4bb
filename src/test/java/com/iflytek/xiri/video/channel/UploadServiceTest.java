package com.iflytek.xiri.video.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploadServiceTest {

    @Test
    public void channelListIsUploadedAfterLoginAndRemembered() {
        Application app = RuntimeEnvironment.getApplication();
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        Intent update = new Intent("com.iflytek.xiri.inside.tvchannel.UPDATE");
        // only the cloud list, so no lexicon request goes to the voice host
        update.putStringArrayListExtra("mscchannels", new ArrayList<String>(Arrays.asList("CCTV1", "CCTV5")));
        service.onStart(update, 1);

        // login, then the upload of the queued list, each end on the main looper
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(false, service.mIsUploading);
        assertEquals(0, service.mUploadTaskQueue.size());
        assertEquals("{\"userword\":[{\"name\":\"channel\",\"words\":[\"CCTV1\",\"CCTV5\"]}]}",
                app.getSharedPreferences("xiri_upload", Context.MODE_PRIVATE).getString("channel", null));
    }
}

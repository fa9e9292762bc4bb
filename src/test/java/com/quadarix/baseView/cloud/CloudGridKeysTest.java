package com.quadarix.baseView.cloud;

import android.os.Message;
import android.view.KeyEvent;

import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.app.NavController;
import com.quadarix.model.GlobalState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CloudGridKeysTest {

    @Test
    public void gridsTakeLeftAndRightAfterTheSignInResetDroppedTheirListener() {
        SingleActivity activity = Robolectric.buildActivity(SingleActivity.class).get();
        NavController.initialize(activity);
        CloudGridView picView = new CloudGridView(activity);
        CloudVideoGridView videoView = new CloudVideoGridView(activity);
        // as CloudLoginSuccessCallback's clearAll, then a folder without files shows the guide
        picView.reset();
        videoView.reset();
        picView.setData((com.baidu.a.d) null);
        videoView.setData((com.baidu.a.d) null);

        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT}) {
            picView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            videoView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
    }

    @Test
    public void okOnAFocusedGridThatWasEmptiedDoesNotCrash() {
        SingleActivity activity = Robolectric.buildActivity(SingleActivity.class).get();
        NavController.initialize(activity);
        CloudVideoGridView videoView = new CloudVideoGridView(activity);
        videoView.setCollectCustomListener(new CollectListener() {
            public void onItemFocused(com.baidu.a.d item) {}
            public void onEdgeReached(boolean toRight) {}
            public void onCollectCleared() {}
        });
        List files = new ArrayList();
        files.add(new com.baidu.a.d());
        videoView.setData(files);
        videoView.setFocus(true);
        // the folder is listed again and is now empty
        videoView.setData(new ArrayList());

        videoView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    @Test
    public void okOnAListShownAfterTheGuideOpensTheListedFile() {
        SingleActivity activity = Robolectric.buildActivity(SingleActivity.class).get();
        NavController.initialize(activity);
        CloudVideoGridView videoView = new CloudVideoGridView(activity);
        final List opened = new ArrayList();
        videoView.setCollectCustomListener(new CollectListener() {
            public void onItemFocused(com.baidu.a.d item) { opened.add(item); }
            public void onEdgeReached(boolean toRight) {}
            public void onCollectCleared() {}
        });
        // an empty root shows the guide, then the files arrive
        videoView.setData((com.baidu.a.d) null);
        List files = new ArrayList();
        files.add(new com.baidu.a.d());
        videoView.setData(files);
        videoView.setFocus(true);

        videoView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));

        assertEquals(files, opened);
    }

    @Test
    public void aSavedFocusKeepsItsFilesThroughAReset() {
        SingleActivity activity = Robolectric.buildActivity(SingleActivity.class).get();
        NavController.initialize(activity);
        CloudVideoGridView videoView = new CloudVideoGridView(activity);
        List files = new ArrayList();
        files.add(new com.baidu.a.d());
        videoView.setData(files);

        Map saved = videoView.getLastFocus();
        videoView.reset();
        videoView.setLastFocus(saved);

        assertTrue(videoView.hasData());
    }

    @Test
    public void aRepeatedVideoListMessageListsTheFolderOnce() throws Exception {
        SingleActivity activity = StartDriver.launch();
        CustomCloudControl control = new CustomCloudControl(activity);
        control.setCustomControlListener(new CloudViewCallback() {
            public void setCategoryTitle(String title, String subTitle) {}
            public void focusList() {}
            public void showPreview(List dataList, int startIndex) {}
            public void showLoading(boolean status) {}
        });
        com.baidu.a.d video = new com.baidu.a.d();
        video.a = control.videoPath + "a.mp4";
        GlobalState.favoriteList = new ArrayList();
        GlobalState.downloadList = new ArrayList();
        GlobalState.downloadList.add(video);
        GlobalState.historyList = new ArrayList();

        // the rebuild message for one listing handled twice
        control.handler.handleMessage(Message.obtain(control.handler, 1));
        control.handler.handleMessage(Message.obtain(control.handler, 1));

        assertEquals(1, control.videoList.size());
    }
}

package com.quadarix.voiceadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.iflytek.xiri.AppService;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.inside.tv.TV;
import com.iflytek.xiri.nlp.Epg;
import com.iflytek.xiri.scene.Scene;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.model.PageInfo;

import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VoiceSceneTest {
    private Application app;
    private RecordingHost host;

    @Before
    public void startVoice() {
        app = RuntimeEnvironment.getApplication();
        host = new RecordingHost();
        VoiceAdapter.getInstance().init(app, host);
        VoiceAdapter.getInstance().startIflytek();
    }

    /** What the voice assistant sends when the user says a word of the scene. */
    private void say(String word) {
        Intent command = new Intent(Scene.ACTION_EXECUTE);
        command.putExtra("_scene", "com.dralavan.moa:MainActivity");
        command.putExtra("_command", "voiceparams");
        command.putExtra("name", word);
        command.putExtra("_token", "t1");
        app.sendBroadcast(command);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> spoken() {
        List<String> texts = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (Feedback.ACTION_FEEDBACK.equals(intent.getAction())) {
                texts.add(intent.getStringExtra("text"));
            }
        }
        return texts;
    }

    @Test
    public void aSpokenPageNameOpensThatPage() {
        say("我想看电影");

        assertEquals("page=list&contentType=movie", host.channel);
        assertNull(host.search);
        assertTrue(spoken().contains("电影"));
    }

    @Test
    public void afterAQueryWithoutTheFullVocabularyAPageNameIsSearched() {
        host.params = new SceneParams();
        host.params.words = new ArrayList();
        host.params.words.add("甄嬛传");
        host.params.includeAll = false;

        app.sendBroadcast(new Intent(Scene.ACTION_QUERY));
        shadowOf(Looper.getMainLooper()).idle();
        String scene = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (Scene.ACTION_COMMANDS.equals(intent.getAction())) {
                scene = intent.getStringExtra("_scene_json");
            }
        }
        assertTrue(scene.contains("\"甄嬛传\""));

        say("电影");
        assertEquals("电影", host.search);
        assertNull(host.channel);

        // the next command opens pages again
        say("电影");
        assertEquals("page=list&contentType=movie", host.channel);
    }

    @Test
    public void theVoiceHostStartsTheAppsVoiceServiceWithACommand() {
        // the host names the command's action and the app's package; Android finds the service by its declaration
        Intent command = new Intent(AppService.ACTION_APP).setPackage(app.getPackageName());
        command.putExtra("_command", "opencommand1");
        ResolveInfo found = app.getPackageManager().resolveService(command, 0);
        assertEquals(IflytekService.class.getName(), found.serviceInfo.name);

        Robolectric.buildService(IflytekService.class, command).create().startCommand(0, 1);
        assertTrue(spoken().contains("嗯呐!"));
    }

    @Test
    public void aSpokenVideoNameWithAnAmpersandIsSearchedWhole() {
        Intent command = new Intent(AppService.ACTION_VIDEO).setPackage(app.getPackageName());
        command.putExtra("name", "Tom & Jerry");
        Robolectric.buildService(IflytekService.class, command).create().startCommand(0, 1);

        // the search page reads the link data's keyword as KeypadSearchPage does for searchFlag 1
        Intent started = shadowOf(app).getNextStartedActivity();
        PageInfo params = ActivityHelper.parseUrlParams(started.getStringExtra("Data")).item;
        assertEquals(1, params.playCount);
        assertEquals("Tom & Jerry", URLDecoder.decode(params.shareUrl));
    }

    @Test
    public void dataBeforeInitIsDroppedAndTheTvsAnswerBeforeInitTvIsIgnored() {
        VoiceAdapter adapter = new VoiceAdapter();
        adapter.sendData("early");
        adapter.init(app, host);
        adapter.sendData("hello");
        app.sendBroadcast(new Intent(TV.ACTION_DATA).putExtra("data", "answer"));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> written = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (TV.ACTION_WRITE.equals(intent.getAction())) {
                written.add(intent.getStringExtra("data"));
            }
        }
        assertEquals(Arrays.asList("hello"), written);
    }

    @Test
    public void aNamedRequestForFutureStartAndEndDaysOpensTheSchedule() throws Exception {
        String xml = "<nlp><result><focus>epg</focus><object><name>N</name>"
                + "<datetime><date>2999-01-01</date></datetime><datetime><date>2999-01-03</date></datetime>"
                + "</object></result></nlp>";
        TV.init(app, null);
        assertTrue(new Epg(app).handle("t1", DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)))));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.iflytek.xiri.inside.epg.video", started.getAction());
    }

    static class RecordingHost implements VoiceHost {
        SceneParams params;
        String channel;
        String search;

        public void setCurrentChannel(String sid) {
            channel = sid;
        }

        public void onSearch(String query) {
            search = query;
        }

        public SceneParams getInfo() {
            return params;
        }

        public void startVoice() {
        }

        public void stopVoice() {
        }

        public void onResult(String result) {
        }

        public void onCommand(String cmd) {
        }

        public void refresh() {
        }

        public String getChannelName(int index) {
            return "";
        }

        public String getEpgName(int index) {
            return "";
        }

        public String getProgramName(int index) {
            return "";
        }

        public String getItemUrl(int index) {
            return "";
        }

        public String getCategory() {
            return "";
        }

        public String getSubtitle(int index) {
            return "";
        }

        public String getSessionId() {
            return "";
        }

        public String getUserId() {
            return "";
        }

        public String getDeviceId() {
            return "";
        }

        public void restart() {
        }

        public void pauseVoice() {
        }

        public void onPageChange(int pageId) {
        }
    }
}

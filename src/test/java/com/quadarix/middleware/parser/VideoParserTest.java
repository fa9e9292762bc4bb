package com.quadarix.middleware.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quadarix.middleware.network.http.MediaSegment;
import com.quadarix.middleware.network.http.ParseResult;
import com.quadarix.middleware.network.http.StreamUrl;
import com.quadarix.middleware.parser.result.ParseListener;
import com.quadarix.middleware.parser.result.ParseStatus;
import com.quadarix.middleware.parser.result.ParserError;
import com.quadarix.middleware.t.luaupdate.LuaVersionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.keplerproject.luajava.LuaStateFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoParserTest {

    private static final String CONF = "{\"Encrypted\":\"%s\",\"SysModule\":{\"Android\":[\"sys.lua\"]},"
            + "\"BaseModule\":[\"base.lua\"],\"SocketModule\":[],\"BigSite\":[\"site.lua\"],"
            + "\"MiddleSite\":[],\"SmallSite\":[],\"LiveSite\":[],\"Entrance\":\"main.lua\"}";

    private static void write(File dir, String name, String text) throws IOException {
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    private static void writeScripts(File dir, boolean encrypted) throws IOException {
        write(dir, "conf.json", String.format(CONF, encrypted));
        write(dir, "base.lua", "function video_id(url) return string.match(url, \"id=(%d+)\") end\n");
        write(dir, "sys.lua", "device = \"\"\nfunction g_setVersion(v) version = v return v end\n"
                + "function g_setDevice(d) device = d return d end\n");
        write(dir, "site.lua", "sites = { \"127.0.0.1\" }\n");
        write(dir, "main.lua", "local last = nil\n"
                + "function main(url)\n"
                + "  local id = video_id(url)\n"
                + "  if id == nil then last = nil return nil end\n"
                + "  last = '[{\"page\":\"' .. url .. '\",\"curext\":\"' .. device .. '\",\"duration\":' .. (tonumber(id) * 60)\n"
                + "    .. ',\"urllist\":[{\"bittype\":\"HD\",\"bitrate\":1200,\"dullist\":[{\"url\":\"http://' .. sites[1]\n"
                + "    .. '/v/' .. id .. '.mp4\",\"index\":0,\"duration\":60}]}]}]'\n"
                + "  return \"ok\"\n"
                + "end\n"
                + "function getFinalResult() return last end\n");
    }

    @Test
    public void aMarkedUrlIsParsedByTheLuaScriptAndAFailedScriptCallIsReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the version check finds no server and keeps the local scripts of version 1.0
        LuaVersionManager.setHost("127.0.0.1:1");
        writeScripts(new File(context.getFilesDir(), "luas/1.0"), false);

        VideoParser parser = VideoParser.getInstance();
        parser.setContext(context);
        assertTrue(parser.init());

        Answer ok = new Answer();
        parser.parse("http://site/play?id=7&flag=.moretv", ok);
        assertTrue(ok.latch.await(10, TimeUnit.SECONDS));
        assertEquals(ParseStatus.PARSE_OK, ok.status);
        assertEquals(ParserError.ERROR_PARSER_NOERROR, ok.error);
        assertEquals("http://site/play?id=7&flag=.moretv", ok.url);
        assertEquals("http://site/play?id=7", ok.result.page);
        assertEquals("PHONE_BASE", ok.result.curExt);
        assertEquals(420, ok.result.duration);
        StreamUrl hd = (StreamUrl) ok.result.getUrls().get(0);
        assertEquals("HD", hd.type);
        assertEquals("http://127.0.0.1/v/7.mp4", ((MediaSegment) hd.segments.get(0)).url);

        Answer failed = new Answer();
        parser.parse("http://site/play?name=x&flag=.moretv", failed);
        assertTrue(failed.latch.await(10, TimeUnit.SECONDS));
        assertEquals(ParseStatus.PARSE_FAILED, failed.status);
        assertEquals(ParserError.ERROR_PARSER_LUA, failed.error);
    }

    @Test
    public void aScriptErrorDuringAParseIsReportedAsAFailure() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "luas/error");
        writeScripts(dir, false);
        write(dir, "main.lua", "function main(url) error(\"page changed\") end\n");
        LuaParseTask task = new LuaParseTask(LuaStateFactory.insertLuaState(LuaStateFactory.newLuaState()));
        assertTrue(task.loadFromPath(dir.getPath()));
        task.start();

        Answer answer = new Answer();
        task.submit("http://site/play?id=7", new ParseCallbackProxy(answer));
        assertTrue(answer.latch.await(10, TimeUnit.SECONDS));
        assertEquals(ParseStatus.PARSE_FAILED, answer.status);
    }

    @Test
    public void aSubmitDuringAParseLeavesTheFirstAnswerToTheFirstCallback() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "luas/slow");
        writeScripts(dir, false);
        write(dir, "main.lua", "function main(url) local t = os.clock() + 1 while os.clock() < t do end end\n"
                + "function getFinalResult() return nil end\n");
        LuaParseTask task = new LuaParseTask(LuaStateFactory.insertLuaState(LuaStateFactory.newLuaState()));
        assertTrue(task.loadFromPath(dir.getPath()));
        task.start();

        Answer first = new Answer();
        Answer second = new Answer();
        task.submit("http://site/play?id=1", new ParseCallbackProxy(first));
        Thread.sleep(300);
        task.submit("http://site/play?id=2", new ParseCallbackProxy(second));
        assertTrue(first.latch.await(10, TimeUnit.SECONDS));
        assertEquals("http://site/play?id=1&flag=.moretv", first.url);
        assertTrue(second.latch.await(10, TimeUnit.SECONDS));
        assertEquals("http://site/play?id=2&flag=.moretv", second.url);
    }

    @Test
    public void anUpdateArchiveWithoutFolderEntriesIsExtractedIntoItsFolders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getFilesDir(), "nested.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("sites/site.lua"));
        out.write("sites = {}\n".getBytes("UTF-8"));
        out.close();
        Method extract = LuaVersionManager.class.getDeclaredMethod("extractZip", String.class, String.class);
        extract.setAccessible(true);
        File target = new File(context.getFilesDir(), "luas/2.0");
        assertEquals(true, extract.invoke(new LuaVersionManager(context), zip.getPath(), target.getPath()));
        assertTrue(new File(target, "sites/site.lua").exists());
    }

    @Test
    public void encryptedScriptsCannotBeLoaded() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "luas/enc");
        writeScripts(dir, true);
        int index = LuaStateFactory.insertLuaState(LuaStateFactory.newLuaState());
        LuaParseTask task = new LuaParseTask(index);
        assertFalse(task.loadFromPath(dir.getPath()));
        assertFalse(task.isLoaded());
    }

    static class Answer implements ParseListener {
        final CountDownLatch latch = new CountDownLatch(1);
        volatile ParseStatus status;
        volatile ParserError error;
        volatile ParseResult result;
        volatile String url;

        @Override
        public void onResult(ParseStatus parseStatus, ParserError parserError, ParseResult parseResult, String originUrl) {
            status = parseStatus;
            error = parserError;
            result = parseResult;
            url = originUrl;
            latch.countDown();
        }
    }
}

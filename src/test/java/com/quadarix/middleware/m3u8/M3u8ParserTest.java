package com.quadarix.middleware.m3u8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class M3u8ParserTest {

    @Test
    public void mediaPlaylistSegmentsAreRewrittenThroughTheLocalPrefix() throws Exception {
        String m3u8 = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:9.5,\nhttp://cdn/a/seg0.ts\n"
                + "#EXTINF:4.0,\nseg1.ts\n";
        Playlist list = M3u8Parser.parseMediaPlaylist(m3u8, "http://cdn/a/", "http://127.0.0.1/p?u=",
                "http://cdn/a/index.m3u8", 3);

        String[] lines = list.toString().split("\r\n");
        assertEquals("#EXTM3U", lines[0]);
        assertEquals("http://127.0.0.1/p?u=" + URLEncoder.encode("http://cdn/a/seg0.ts")
                + "&preDur=0.0&duration=9.5&curExt=ts", lines[3]);
        assertTrue(lines[5].endsWith("&preDur=9.5&duration=4.0&curExt=ts"));
        assertEquals("http://cdn/a/index.m3u8", list.getUrl());
        assertEquals(3, list.getPosition());
    }

    @Test
    public void absoluteHttpsEntriesOfAPlaylistAreKept() throws Exception {
        Playlist list = M3u8Parser.parseMasterPlaylist("#EXTM3U\n#EXTINF:10,\nhttps://cdn/a/seg0.ts\n",
                "https://cdn/a/index.m3u8", "p?u=", "u", 0);

        assertEquals("p?u=" + URLEncoder.encode("https://cdn/a/seg0.ts") + "&preDur=0.0&duration=10.0&curExt=ts",
                list.toString().split("\r\n")[2]);
    }

    @Test
    public void textThatIsNoPlaylistGivesNone() throws Exception {
        assertNull(M3u8Parser.parseMediaPlaylist("<html>", "h", "p", "u", 0));
    }
}

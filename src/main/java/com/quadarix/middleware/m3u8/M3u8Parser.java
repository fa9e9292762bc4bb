/*
 * Rewrites HLS playlist text so every segment or variant URI points back through a local prefix,
 * keeping all other lines as they are. A segment line after "#EXTINF:" becomes the prefix plus the
 * URL-encoded address, with preDur (the sum of earlier durations), duration and curExt=ts, which
 * RequestAnalyzer later reads. A variant line after "#EXT-X-STREAM-INF" becomes the prefix plus
 * the encoded resolved address and curExt=m3u8. Parsing stops after the first line containing
 * "#EXT-X-ENDLIST", which sets complete to false. Text not starting with "#EXTM3U" yields null.
 */
package com.quadarix.middleware.m3u8;

import com.quadarix.middleware.agent.Logger;
import com.quadarix.middleware.agent.NumberParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;

public class M3u8Parser {
    public static Playlist parseMediaPlaylist(String str, String host,
            String prefix, String uri, int position) throws IOException {
        Logger.log("M3u8Parser", "ParserString start =======>");
        Playlist playlist = null;
        double duration;
        if (str.startsWith("#EXTM3U")) {
            playlist = new Playlist();
            playlist.setUrl(uri);
            playlist.setPosition(position);
            duration = 0;
            StringReader sr = new StringReader(str);
            BufferedReader br = new BufferedReader(sr);
            String line = br.readLine();
            while (line != null) {
                if (line.startsWith("#EXTINF:")) {
                    playlist.setType(2);
                    playlist.appendLine(line);
                    String[] ls = line.split(":");
                    if (ls.length > 1) {
                        // ls[1] is the text between the first and second colon, for example "9.5,"
                        // in "#EXTINF:9.5,"; turning it into a number is left to NumberParser.
                        double d = NumberParser.parseDouble(ls[1]);
                        line = br.readLine();
                        // If the next line is blank, a tag or the end of input, the EXTINF line is
                        // kept but no URL is emitted and duration does not advance. The line just
                        // read is then dropped, because the loop reads another one.
                        if (line != null && !line.equals("")
                                && !line.startsWith("#")) {
                            int i = line.lastIndexOf('/');
                            if (i > 0) {
                                line = line.substring(i + 1);
                            }
                            String innerUrl = prefix
                                    + URLEncoder.encode(host + line)
                                    + "&preDur=" + duration + "&duration=" + d
                                    + "&curExt=ts";
                            // Durations 10, 10 and 5 give preDur values 0.0, 10.0 and 20.0 for the
                            // three segments.
                            duration = duration + d;
                            playlist.appendLine(innerUrl);
                        }
                    }
                } else if (line.indexOf("#EXT-X-ENDLIST") == -1) {
                    playlist.appendLine(line);
                } else {
                    playlist.setComplete(false);
                    playlist.appendLine(line);
                    break;
                }
                line = br.readLine();
            }
        }
        Logger.log("M3u8Parser", "ParserString end =======>");
        return playlist;
    }

    private static String resolveUrl(String uri, String host) {
        if (!(uri == null || uri.equals("") || uri.startsWith("http://")
                || uri.startsWith("https://"))) {
            int end;
            String preHost;
            if (uri.startsWith("/")) {
                int scheme = host.indexOf("://");
                end = host.indexOf("/", scheme < 0 ? "http://".length() : scheme + 3);
                if (end < 0) {
                    end = host.length();
                }
                preHost = host.substring(0, end);
                uri = preHost + uri;
            } else {
                end = host.lastIndexOf("/");
                preHost = host.substring(0, end + 1);
                uri = preHost + uri;
            }
        }
        return uri;
    }

    public static Playlist parseMasterPlaylist(String str, String host,
            String prefix, String uri, int position) throws IOException {
        Logger.log("M3u8Parser", "ParserString start =======>");
        Playlist playlist = null;
        double duration;
        if (str.startsWith("#EXTM3U")) {
            playlist = new Playlist();
            playlist.setUrl(uri);
            playlist.setPosition(position);
            StringReader sr = new StringReader(str);
            BufferedReader br = new BufferedReader(sr);
            String line = br.readLine();
            duration = 0;
            while (line != null) {
                String innerUrl;
                String temp;
                // Handles both variant and segment entries, so the type ends as whichever of 1 or
                // 2 was set last. Unlike the media parser, segment URIs are resolved against host
                // rather than cut to their file name.
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    playlist.setType(1);
                    playlist.appendLine(line);
                    String nextLine = br.readLine();
                    if (nextLine != null && !nextLine.equals("")
                            && !nextLine.startsWith("#")) {
                        temp = resolveUrl(nextLine, host);
                        innerUrl = prefix
                                + URLEncoder.encode(resolveUrl(temp, host))
                                + "&curExt=m3u8";
                        playlist.appendLine(innerUrl);
                    }
                } else if (line.startsWith("#EXTINF:")) {
                    playlist.setType(2);
                    playlist.appendLine(line);
                    String[] ls = line.split(":");
                    if (ls.length > 1) {
                        double d = NumberParser.parseDouble(ls[1]);
                        String nextLine = br.readLine();
                        if (nextLine != null && !nextLine.equals("")
                                && !nextLine.startsWith("#")) {
                            innerUrl = prefix
                                    + URLEncoder.encode(resolveUrl(nextLine, host))
                                    + "&preDur=" + duration + "&duration=" + d
                                    + "&curExt=ts";
                            // Only segments add to duration; variant entries carry no preDur.
                            duration = duration + d;
                            playlist.appendLine(innerUrl);
                        }
                    }
                } else if (line.indexOf("#EXT-X-ENDLIST") == -1) {
                    playlist.appendLine(line);
                } else {
                    playlist.setComplete(false);
                    playlist.appendLine(line);
                    break;
                }
                line = br.readLine();
            }
        }
        Logger.log("M3u8Parser", "ParserString end =======>");
        return playlist;
    }
}

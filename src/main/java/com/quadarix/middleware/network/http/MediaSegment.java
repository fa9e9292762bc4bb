/*
 * Holds one piece of a stream, filled by ParseResult.parseJson from a dullist entry and printed
 * back as JSON-style text by toString.
 */
package com.quadarix.middleware.network.http;

public class MediaSegment {
    public String url;
    public int duration;
    public int size;
    public int index;
    public String format;

    @Override
    public String toString() {
        return String.format("{\"url\": \"%s\", \"duration\": %d, \"size\": %d, \"index\": %d, \"format\": \"%s\"}",
                url, duration, size, index, format);
    }
}

package com.quadarix.middleware.network.http;

import java.util.ArrayList;

public class StreamUrl {
    public ArrayList segments = null;
    public boolean cached = true;
    public boolean isList = false;
    public int size = 0;
    public int duration = 0;
    public int bitrate = 0;
    public int timeout;
    public int segmentCount = 0;
    public String type = "";

    public StreamUrl() {
        segments = new ArrayList();
    }

    /**
     * seg.url must be non-null. Since cached starts true, one non-cache segment makes it false for
     * good.
     */
    public void addSegment(MediaSegment seg) {
        this.cached = this.cached && seg.url.startsWith("cache://");
        segments.add(seg);
    }

    @Override
    public String toString() {
        // Needs at least one segment, because get(0) is read unconditionally.
        String str = "[" + segments.get(0).toString();
        for (int i = 1; i < segments.size(); ++i) {
            str += ", " + segments.get(i).toString();
        }
        str += "]";
        return String.format("{\"size\": %d, \"duration\": %d, \"bitrate\": %d, \"dulnum\": %d, \"bittype\": \"%s\", \"dullist\": %s}",
                size, duration, bitrate, segmentCount, type, str);
    }
}

/*
 * Accumulates rewritten playlist text line by line, each line ending in "\r\n", along with its
 * source url and a position. type stays -1 until a parser sets 1 for variants or 2 for segments,
 * and complete starts true. toString returns the accumulated text.
 */
package com.quadarix.middleware.m3u8;

public class Playlist {

    private String url = "";
    private int position;
    private int type = -1;
    private StringBuffer content = new StringBuffer();
    private boolean complete = true;

    public String getUrl() {
        return url;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public int getPosition() {
        return this.position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void appendLine(String line) {
        this.content.append(line + "\r\n");
    }

    public boolean isComplete() {
        return this.complete;
    }

    @Override
    public String toString() {
        return this.content.toString();
    }
}

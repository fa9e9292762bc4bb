/*
 * Holds one timed subtitle entry: start and end in milliseconds plus its text.
 * SubtitleManager.findCue and the render thread compare playback time against these bounds.
 */
package com.quadarix.middleware.media;

class SubtitleCue {

    private int index       = 0;
    private int startTime   = 0;   // in millisecond
    private int endTime     = 0;   // in millisecond
    private String text     = null;

    public SubtitleCue() {

    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getText() {
        return text;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Produces start:end:text, e.g. "1000:2500:Hello" for a cue shown from 1 s to 2.5 s.
        return new StringBuilder().append(startTime).append(":").append(endTime).append(":").append(text).toString();
    }
}

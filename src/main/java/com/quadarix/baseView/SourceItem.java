package com.quadarix.baseView;

/**
 * One playback source in SourceSpeedView: its icon, play url, the key saveSourceOrder writes back,
 * and the last measured speed in KB/s. Sorting puts the fastest source first.
 */
class SourceItem implements Comparable<SourceItem> {
    final SourceSpeedView owner;
    int iconRes;
    String url;
    String key;
    int speed;

    SourceItem(SourceSpeedView owner, int iconRes, String url, String key) {
        this.owner = owner;
        this.iconRes = iconRes;
        this.url = url;
        this.key = key;
    }

    @Override
    public int compareTo(SourceItem other) {
        return other.speed - speed;
    }
}

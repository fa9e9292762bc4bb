/*
 * Mutable holder for one Danmu entry's text, paints, position, speed, bounds, timing, line index
 * and shown flag, tied to its host Danmu.
 */
package com.quadarix.baseView;

import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

class DanmuItem {
    long expireTime;
    int lineIndex;
    Paint shadowPaint;
    TextPaint borderPaint;
    TextPaint textPaint;
    float speed;
    float posX;
    float posY;
    RectF bounds;
    boolean shown;
    long startTime;
    long endTime;
    String text;
    double speedFactor;
    final Danmu host;

    DanmuItem(Danmu host) {
        this.host = host;
    }
}

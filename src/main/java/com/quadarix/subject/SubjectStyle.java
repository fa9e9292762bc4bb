package com.quadarix.subject;

import android.text.TextPaint;

import com.quadarix.helper.ShortSubjectPosterDimens;

/**
 * The paint a subject poster's title is measured with when it is cut to fit by hand. Built on
 * first use, after the dimensions are scaled.
 */
class SubjectStyle {
    static final TextPaint titlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    static {
        titlePaint.setTextSize(ShortSubjectPosterDimens.titleTextSize);
    }
}

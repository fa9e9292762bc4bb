/*
 * Parses a subtitle stream into the list that SubtitleDecodeThread stores as cues.
 */
package com.quadarix.middleware.media;

import java.io.InputStream;
import java.util.ArrayList;

interface SubtitleParser {

    public ArrayList parse(InputStream is);

}

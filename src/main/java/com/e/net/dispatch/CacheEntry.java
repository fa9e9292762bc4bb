/*
 * Holds one cached response: the body bytes, its etag, timing values, a change marker and the
 * response headers. toString flattens all of it into a single line for logging.
 */
package com.e.net.dispatch;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Data and meta info for one cache entry.
 */
public final class CacheEntry {
    public String etag;

    public byte[] data;

    public long serverDate;

    public long ttl;

    public long softTtl;

    public long modifiedSince;

    public int changed;

    /**
     * Starts as the immutable empty map, so a caller adds headers by assigning a new map rather
     * than putting into this one.
     */
    public Map responseHeaders = Collections.emptyMap();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("mEtag = ").append(etag).append(" ");
        sb.append("mServerDate = ").append(serverDate).append(" ");
        sb.append("mTtl = ").append(ttl).append(" ");
        sb.append("mSoftTtl = ").append(softTtl).append(" ");
        sb.append("mModifiedSince = ").append(modifiedSince).append(" ");
        sb.append("mChanged = ").append(changed).append(" ");
        if (responseHeaders != null) {
            Set set = responseHeaders.entrySet();
            for (Iterator It = set.iterator(); It.hasNext(); ) {
                Map.Entry me = (Map.Entry) It.next();
                // By this point sb already holds the scalar fields, so the check is true on every
                // pass and each header is preceded by "&". For example, one header produces "...
                // mChanged = 0 &ETag = x".
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append((String) me.getKey());
                sb.append(" = ");
                sb.append((String) me.getValue());
            }
        }
        return sb.toString();
    }
}

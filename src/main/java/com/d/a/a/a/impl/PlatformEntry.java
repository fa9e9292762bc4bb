/*
 * ReportMarker that records an ad source type and a URL given at construction, with no accessors
 * for either.
 */
package com.d.a.a.a.impl;

import com.d.a.a.a.api.ReportMarker;
import com.d.a.a.a.data.type.AdSourceType;

public class PlatformEntry implements ReportMarker {

    private AdSourceType platform;

    private String url;

    public PlatformEntry(AdSourceType platform, String url) {
        this.platform = platform;
        this.url = url;
    }
}

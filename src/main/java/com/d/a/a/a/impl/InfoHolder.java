/*
 * InfoSource that stores an EventType together with a VastAd; only the EventType is exposed,
 * through getInfo.
 */
package com.d.a.a.a.impl;

import com.d.a.a.a.api.InfoSource;
import com.d.a.a.a.data.VastAd;
import com.d.a.a.a.data.type.EventType;

public class InfoHolder implements InfoSource {

    private VastAd item;

    private EventType info;

    public InfoHolder(EventType info, VastAd item) {
        this.info = info;
        this.item = item;
    }

    public EventType getInfo() {
        return info;
    }
}

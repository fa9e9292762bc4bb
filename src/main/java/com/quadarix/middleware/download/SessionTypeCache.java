/*
 * Remembers the detected type of up to 10 sources, keyed by url or file path. The map is static,
 * so every instance, not only the one from getInstance, reads and writes the same entries.
 */
package com.quadarix.middleware.download;

import com.quadarix.middleware.agent.Logger;

import java.util.HashMap;

public class SessionTypeCache {

    private static SessionTypeCache instance = new SessionTypeCache();
    private final int capacity = 10;
    private static HashMap entries = new HashMap();

    public SessionTypeCache() {
    }

    public static SessionTypeCache getInstance() {
        return instance;
    }

    public int getType(final String uri) {
        int type = -1;
        if (entries.containsKey(uri))
            type = (Integer)entries.get(uri);
        Logger.log("RequestAnalyzerCache", "get=> " + uri + ":" + type);
        return type;
    }

    public void putType(final String uri, final int type) {
        // When the map is full, the entry removed is whichever key the HashMap iterator yields
        // first, which does not follow insertion order. Storing a key that is already present
        // still evicts one entry first.
        if (entries.size() >= capacity) {
            java.util.Iterator it = entries.keySet().iterator();
            entries.remove(it.next());
        }
        entries.put(uri,type);
        Logger.log("RequestAnalyzerCache", "add=> " + uri + ":" + type + ", total size:" + entries.size());
    }

    public void clear() {
        entries.clear();
    }
}

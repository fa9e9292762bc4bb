/*
 * Holds one Session set at construction and returns it from getSession.
 */
package com.d.a.a.a.impl;

import com.d.a.a.a.api.Session;
import com.d.a.a.a.api.SessionSource;

public class SessionHolder implements SessionSource {

    private Session session;

    public SessionHolder(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return this.session;
    }
}

/*
 * Session that takes a ReportCallback through bind and exposes open and close.
 */
package com.d.a.a.a.api;

public interface Session {

    void bind(ReportCallback callback);

    void open();

    void close();
}

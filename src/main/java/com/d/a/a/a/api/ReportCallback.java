/*
 * Receives reporting signals: a bare event code, an InfoSource record, or a ReportMarker.
 */
package com.d.a.a.a.api;

public interface ReportCallback {

    void onCode(int eventCode);

    void onRecord(InfoSource ds);

    void onMarker(ReportMarker sg);
}

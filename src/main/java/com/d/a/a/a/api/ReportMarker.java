/*
 * Empty marker type; implementers such as PlatformEntry can be passed to ReportCallback.onMarker.
 */
package com.d.a.a.a.api;

public interface ReportMarker {
}

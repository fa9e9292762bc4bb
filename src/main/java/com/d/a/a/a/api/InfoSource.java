/*
 * Supplies one EventType value; InfoHolder is a plain implementation.
 */
package com.d.a.a.a.api;

import com.d.a.a.a.data.type.EventType;

public interface InfoSource {

    EventType getInfo();
}

/*
 * Marker interface with no methods; DeviceServer implements it.
 */
package com.quadarix.middleware.discovery;

public interface Discoverable {

}

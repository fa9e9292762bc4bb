package com.quadarix.helper;

/**
 * Told the state of the detail load that PlayRecordManager.loadPlayRecord starts.
 */
public interface PlayRecordCallback extends StateCallback {
}

/*
 * One constant per media broadcast action that SdcardReceiver listens for; the receiver maps each
 * action to its constant.
 */
package com.media.sdk.net.http.dispatch.storage;

public enum MediaEvent {
    MEDIA_MOUNTED,
    MEDIA_REMOVED,
    MEDIA_UNMOUNTED,
    MEDIA_BAD_REMOVAL
}

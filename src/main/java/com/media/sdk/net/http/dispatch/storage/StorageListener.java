/*
 * Called by SdcardReceiver after the storage directories are re-resolved on a media change; it
 * receives no event details.
 */
package com.media.sdk.net.http.dispatch.storage;

public interface StorageListener {
    void onMediaChanged();
}

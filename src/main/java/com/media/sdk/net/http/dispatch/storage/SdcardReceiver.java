/*
 * On each media mount or removal broadcast, re-resolves the storage directories and then calls
 * every registered StorageListener. Listeners are not told which event occurred.
 */
package com.media.sdk.net.http.dispatch.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

final class SdcardReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Logger.info("DirectoryManager:Sdcard status changed. ection = %s.", action);

        // Returns before the refresh when the intent carries no action.
        if (action == null) {
            return;
        }

        // Runs before the action is matched, so even an unmatched action refreshes the
        // directories.
        DirectoryManager.updateDirectories(context);

        MediaEvent event = null;

        if (action.equals("android.intent.action.MEDIA_MOUNTED")) {
            event = MediaEvent.MEDIA_MOUNTED;
        } else if (action.equals("android.intent.action.MEDIA_REMOVED")) {
            event = MediaEvent.MEDIA_REMOVED;
        } else if (action.equals("android.intent.action.MEDIA_UNMOUNTED")) {
            event = MediaEvent.MEDIA_UNMOUNTED;
        } else if (action.equals("android.intent.action.MEDIA_BAD_REMOVAL")) {
            event = MediaEvent.MEDIA_BAD_REMOVAL;
        }

        // Only the four registered media actions reach the listeners.
        if (event == null) {
            return;
        }

        if (DirectoryManager.listeners.size() > 0) {
            Iterator iterator = DirectoryManager.listeners.iterator();

            while (iterator.hasNext()) {
                StorageListener listener = (StorageListener) iterator.next();
                // Listeners run after the refresh, so getDirectory already returns the new paths.
                listener.onMediaChanged();
            }
        }
    }
}

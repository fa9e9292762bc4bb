/*
 * Notified when an account pull starts and after its data is loaded.
 */
package com.quadarix.account2;

public interface SyncListener {
    void onSynStarted();

    void onSynCompleted();
}

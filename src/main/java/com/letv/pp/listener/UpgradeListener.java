/*
 * Callback for an on/off switch change and an integer status result.
 */
package com.letv.pp.listener;

public interface UpgradeListener {
    public void onSwitchChanged(boolean isopen);
    public void onStatusChanged(int result);
}

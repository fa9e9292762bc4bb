/*
 * Gets the control-scale volume on each change and when the display hides.
 */
package com.quadarix.baseView.play;

public interface VolumeChangeListener {
    void onVolumeSet(int volume);
    void onHideVolume(int volume);


}

/*
 * Same as VideoLoadCallback: a non-null result posts message 1 so the video list is rebuilt on the
 * handler's thread; null is ignored.
 */
package com.quadarix.baseView.cloud;

class VideoLoadRetryCallback implements ResultCallback {
    final CustomCloudControl control;

    VideoLoadRetryCallback(CustomCloudControl cloudControl) {
        this.control = cloudControl;
    }

    public void onResult(Object object) {
        if(object!=null) {
            control.handler.sendEmptyMessage(1);
        }
    }

}

/*
 * Turns a finished video listing into message 1 on the control's handler, where ControlHandler
 * rebuilds the video list; null results are ignored.
 */
package com.quadarix.baseView.cloud;

class VideoLoadCallback implements ResultCallback{
    final CustomCloudControl control;

    VideoLoadCallback(CustomCloudControl cloudControl){
        this.control = cloudControl;
    }

    @Override
    public void onResult(Object object) {
        if(object!=null) {
            control.handler.sendEmptyMessage(1);
        }

    }
}

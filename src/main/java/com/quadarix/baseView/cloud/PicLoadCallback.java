/*
 * Turns a finished picture listing into message 2 on the control's handler, where ControlHandler
 * rebuilds the picture list; null results are ignored.
 */
package com.quadarix.baseView.cloud;

class PicLoadCallback implements ResultCallback{
    final CustomCloudControl control;

    PicLoadCallback(CustomCloudControl cloudControl){
        this.control = cloudControl;
    }

    @Override
    public void onResult(Object object) {
        if(object!=null) {
            control.handler.sendEmptyMessage(2);
        }
    }
}

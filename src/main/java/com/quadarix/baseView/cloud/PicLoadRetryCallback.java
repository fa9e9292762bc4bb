/*
 * Same as PicLoadCallback: a non-null result posts message 2 so the picture list is rebuilt on the
 * handler's thread; null is ignored.
 */
package com.quadarix.baseView.cloud;

class PicLoadRetryCallback implements ResultCallback{
    final CustomCloudControl control;

    PicLoadRetryCallback(CustomCloudControl cloudControl){
        this.control = cloudControl;
    }

    @Override
    public void onResult(Object object) {
        if(object!=null) {
            control.handler.sendEmptyMessage(2);
        }
    }

}

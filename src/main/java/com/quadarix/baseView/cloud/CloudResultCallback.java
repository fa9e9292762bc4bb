/*
 * Stores a result on the VideoItemView as imageInfo and, when its a.a field is 0, sends message 1
 * to that view's handler.
 */
package com.quadarix.baseView.cloud;

import com.baidu.a.i;

class CloudResultCallback implements ResultCallback
{
    final VideoItemView host;

    CloudResultCallback(VideoItemView videoItemView)
    {
        this.host = videoItemView;
    }

    @Override
    public void onResult(Object result)
    {
        // The cast throws for a result of any other type.
        this.host.imageInfo = ((i)result);
        if (this.host.imageInfo.a.a == 0)
            this.host.handler.sendEmptyMessage(1);
    }
}

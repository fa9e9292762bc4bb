/*
 * Receives a cloud file-list load result; when its text matches "succes" ignoring case, it posts
 * message 2 so CloudPage's handler reopens the current path.
 */
package com.quadarix.page;

import com.quadarix.baseView.cloud.CloudTaskListener;

class CloudFileResultCallback implements CloudTaskListener
  {

    final CloudPage page;

    CloudFileResultCallback(CloudPage page)
    {
      this.page = page;
    }

    @Override
    public void onResult(Object result){
      if (result.toString().equalsIgnoreCase("succes"))
      	page.handler.sendEmptyMessage(2);
    }
  }

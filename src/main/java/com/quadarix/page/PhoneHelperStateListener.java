/*
 * Switches the settings page's phone helper views and title as the status code changes. Status 0
 * shows the terminal id, PIN code and a device-binding QR code, and sets loaded so that the next
 * PIN result reaching PinCodeTextUpdater is displayed. Status 2 hides those views again, 1 and 3
 * change only the title, and any other code does nothing.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.account2.LoginManager;
import com.quadarix.app.NavController;
import com.quadarix.baseView.BaiduCloudCallback;
import com.quadarix.helper.CallBackHelper;
import com.quadarix.helper.CommonUtil;
import com.quadarix.middleware.Core;
import com.dralavan.moa.R;

class PhoneHelperStateListener implements BaiduCloudCallback {
   final SettingActivity page;

   PhoneHelperStateListener(SettingActivity settingActivity) {
      this.page = settingActivity;
   }

   @Override
   public void onStatusChanged(int status) {
      switch(status) {
      case 0:
         this.page.loaded = true;
         CallBackHelper.getInstance().setPendingRequest(this.page.sceneListener);
         this.page.titleIcon.setContent(R.drawable.paul_phone_helper_icon, "手机助手", (String)null);
         this.page.setTitleIconPosition(false);
         this.page.phoneHelperView.setBackgroundResource(R.drawable.paul_phone_helper);
         this.page.phoneHelperView.setVisibility(View.VISIBLE);
         this.page.macText.setText(CommonUtil.getTerminalId(NavController.getContext()));
         this.page.macText.setVisibility(View.VISIBLE);
         this.page.pinText.setText(Core.getPinCode());
         this.page.pinText.setVisibility(View.VISIBLE);
         this.page.weixinQrView.setVisibility(View.VISIBLE);
         // LoginManager draws the binding QR code into the view made visible just above.
         LoginManager.getInstance().setDeviceBindQRCode(this.page.weixinQrView);
         break;
      case 1:
         this.page.titleIcon.setContent(R.drawable.paul_baidu_cloud_logo, "百度云设置/电脑版", (String)null);
         break;
      case 2:
         this.page.titleIcon.setContent(R.drawable.paul_baidu_cloud_logo, "绑定百度云盘", (String)null);
         // Drops the phone helper background as well as hiding the view.
         this.page.phoneHelperView.setBackgroundDrawable(null);
         this.page.phoneHelperView.setVisibility(View.INVISIBLE);
         this.page.macText.setVisibility(View.INVISIBLE);
         this.page.pinText.setVisibility(View.INVISIBLE);
         this.page.weixinQrView.setVisibility(View.INVISIBLE);
         break;
      case 3:
         this.page.titleIcon.setContent(R.drawable.paul_baidu_cloud_logo, "绑定百度云盘", (String)null);
      }

   }
}

/*
 * Sets the settings page's title icon on each lifecycle callback; every callback uses the same
 * icon and title and changes only the subtitle text.
 */
package com.quadarix.page;

import com.quadarix.app.NavController;
import com.quadarix.middleware.sysinfo.NetworkUtil;
import com.quadarix.callback.LifecycleListener;
import com.dralavan.moa.R;

class OptimiseStatusListener implements LifecycleListener {
   final SettingActivity page;

   OptimiseStatusListener(SettingActivity settingActivity) {
      this.page = settingActivity;
   }

   @Override
   public void onCreate() {
      // The subtitle set on create ends with this device's MAC address as NetworkUtil reports it.
      this.page.titleIcon.setContent(R.drawable.optimise_icon_title_default, "최적화툴", "\u4e28 네트워크진단       MAC주소:" + NetworkUtil.getMacAddress(NavController.getContext()));
   }

   @Override
   public void onDestroy() {
      // Destroy leaves only the icon and title, with a null subtitle.
      this.page.titleIcon.setContent(R.drawable.optimise_icon_title_default, "최적화툴", (String)null);
   }

   @Override
   public void onPause() {
      this.page.titleIcon.setContent(R.drawable.optimise_icon_title_default, "최적화툴", "\u4e28 인터넷속도체크    ");
   }

   @Override
   public void onResume() {
      this.page.titleIcon.setContent(R.drawable.optimise_icon_title_default, "최적화툴", "\u4e28 영상소스최적화    ");
   }
}

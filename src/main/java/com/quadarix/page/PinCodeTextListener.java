/*
 * Receives a PIN code and posts its display through the settings page's handler, so the text view
 * is updated on that handler's thread.
 */
package com.quadarix.page;

import com.quadarix.helper.StringCallback;

class PinCodeTextListener implements StringCallback {
   final SettingActivity page;

   PinCodeTextListener(SettingActivity settingActivity) {
      this.page = settingActivity;
   }

   @Override
   public void onResult(String pinCode) {
      this.page.handler.post(new PinCodeTextUpdater(this, pinCode));
   }
}

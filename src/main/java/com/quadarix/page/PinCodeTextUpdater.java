/*
 * Shows a posted PIN code only while settingLayout is INVISIBLE (4) and loaded is set. It then
 * clears loaded, so later codes are dropped until the phone helper status listener sets it again.
 */
package com.quadarix.page;

class PinCodeTextUpdater implements Runnable {
   final PinCodeTextListener listener;
   private final String pinCode;

   PinCodeTextUpdater(PinCodeTextListener pinCodeTextListener, String pinCode) {
      this.listener = pinCodeTextListener;
      this.pinCode = pinCode;
   }

   @Override
   public void run() {
      if(4 == this.listener.page.settingLayout.getVisibility() && this.listener.page.loaded) {
         this.listener.page.pinText.setText(this.pinCode);
         this.listener.page.loaded = false;
      }

   }
}

/*
 * Registers the six settings menu names in the given map, each paired with a ListenerData that
 * holds this callback and its position, from 0 for the first name to 5 for the last. The other two
 * overloads do nothing.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;

import java.util.Map;

class SettingsMenuItems implements DataCallback {
   final SettingActivity page;

   SettingsMenuItems(SettingActivity settingActivity) {
      this.page = settingActivity;
   }

   @Override
   public void onData(Object data) {
   }

   @Override
   public void onData(Map map) {
      String[] menuNames = new String[]{"재생설정", "일반설정", "배경화면", "최적화툴", "업데이트", "고객센터"};
      int index = 0;
      String[] names = menuNames;
      int count = menuNames.length;

      for(int i = 0; i < count; ++i) {
         String name = names[i];
         map.put(name, new ListenerData(this, index));
         ++index;
      }

   }

   @Override
   public void onData(boolean flag, Object data) {
   }
}

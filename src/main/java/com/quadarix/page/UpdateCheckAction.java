/*
 * Shows the result of an update check on the settings page. It builds a title, a version line and
 * a description depending on whether voiceManager reports an update. It then puts them into a
 * lazily created update view that replaces the settings layout.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.baseView.UpdateSettingView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.TaskListener;
import com.dralavan.moa.R;

class UpdateCheckAction implements TaskListener {
   final SettingActivity page;

   UpdateCheckAction(SettingActivity settingActivity) {
      this.page = settingActivity;
   }

   @Override
   public void onCompleted() {
      String versionName = CommonUtil.getAppVersionName(NavController.getContext());
      String title = "";
      String versionText = "";
      String description = "";
      // isEnabled() is read as the has-update flag. With no update the text uses the installed
      // version name; otherwise it uses the manager's title and message.
      boolean hasUpdate = this.page.voiceManager.isEnabled();
      if(!hasUpdate) {
         title = "최신 버전입니다, 업데이트할 필요가 없습니다!";
         versionText = "【현재버전:SamplePlayer" + versionName + "】";
         description = NavController.getStringRes(R.string.has_no_update_version);
      } else if(hasUpdate) {
         title = "최신버전이 검색되였습니다.";
         versionText = "【최신버전:샘플플레이어" + this.page.voiceManager.getTitle() + "】";
         description = this.page.voiceManager.getMessage();
      }

      this.page.titleIcon.setContent(R.drawable.paul_update_check_icon, "업데이트", (String)null);
      this.page.setTitleIconPosition(false);
      // The view is created and added only on the first call; later calls reuse it.
      if(this.page.qrPage == null) {
         this.page.qrPage = new UpdateSettingView(NavController.getContext());
         this.page.addPageView(this.page.qrPage);
      }

      this.page.qrPage.setContent(title, versionText, description, hasUpdate);
      this.page.settingLayout.setVisibility(View.INVISIBLE);
      this.page.qrPage.setVisibility(View.VISIBLE);
   }
}

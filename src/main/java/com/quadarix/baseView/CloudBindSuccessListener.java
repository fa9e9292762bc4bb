/*
 * Finishes binding once account details arrive. It stores the user name, using an empty string
 * when none is returned, and shows it in the account label with two colored spans. It then reveals
 * the disconnect button in its unfocused style, marks the view bound and navigates back home. The
 * view is reached through the enclosing BaiduCloudLoginListener.
 */
package com.quadarix.baseView;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.helper.ResultCallback;
import com.quadarix.model.CloudUserInfo;
import com.dralavan.moa.R;

class CloudBindSuccessListener implements ResultCallback {
    final BaiduCloudLoginListener parent;

    CloudBindSuccessListener(BaiduCloudLoginListener l) {
        parent = l;
    }

    @Override
    public void onResult(int status) {
        CloudUserInfo userSession = parent.view.cloudAccountManager.getUserInfoResult();
        parent.view.accountName = userSession.userName;
        if (parent.view.accountName == null) {
            parent.view.accountName = "";
        }
        parent.view.cloudSettings.setUserName(parent.view.accountName);

        final String content = "已绑定账号：" + parent.view.accountName;
        SpannableString spannable = new SpannableString(content);

        // 33 equals Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, the flag BaiduCloudView uses. Span 0 to 6
        // covers the six-character prefix.
        spannable.setSpan(new ForegroundColorSpan(-6447715), 0, 6, 33);

        spannable.setSpan(new ForegroundColorSpan(-1072086), 6, spannable.length(), 33);

        parent.view.accountText.setText(spannable);
        parent.view.accountText.setVisibility(View.VISIBLE);
        parent.view.disconnectButton.setVisibility(View.VISIBLE);
        parent.view.disconnectButton.setBackgroundResource(R.drawable.paul_baidu_cloud_dis_unfocus_btn);

        parent.view.bound = true;
        NavController.backToHome();
    }
}

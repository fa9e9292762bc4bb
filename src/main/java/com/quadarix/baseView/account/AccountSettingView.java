/*
 * Shows one account's settings: a header with avatar and name, and a five-item menu (sync data,
 * modify photo, modify nickname, more settings, log off) in a ViewportView through an
 * AccountSettingPage adapter. An AccountModifybyCodeView in the same layout can take the menu's
 * place. Back reads the initialized flag: when true it reports the account to the callback; when
 * false it switches from the sub-view back to the menu. setData supplies the account and rebuilds
 * the adapter.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quadarix.account.ItemInfo;
import com.quadarix.account.UserInfo;
import com.quadarix.account2.LoginManager;
import com.quadarix.accountsetting.AccountSettingPage;
import com.quadarix.accountsetting.SettingPageListener;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.common.CircularImage;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class AccountSettingView extends AbsoluteLayout {
    AbsoluteLayout mainSettingLayout;
    AccountModifybyCodeView accountModifyView;
    /**
     * Set true at the end of initViews and again when Back returns to the menu. Back treats false
     * as the modify sub-view being open.
     */
    boolean initialized;
    AccountEventListener callback;
    ItemInfo accountInfo;
    private View contentView;
    private TextView accountNameText;
    private CircularImage accountImage;
    private AccountSettingPage adapter;
    private ViewportView selectViewport;
    private List menuItems;
    private boolean confirming = false;
    private DisplayImageOptions.Builder imageOptions;
    private String pageType = "";
    private SettingPageListener itemListener = new AccountSettingItemListener(this);

    public AccountSettingView(Context context) {
        super(context);
        initViews();
    }

    public AccountSettingView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        initViews();
    }

    public AccountSettingView(Context context, AttributeSet attrSet, int style) {
        super(context, attrSet, style);
        initViews();
    }

    /**
     * The menu is built before accountInfo exists, so the sync item's loggedIn flag waits for
     * setData. The header update here does nothing for the same reason.
     */
    private void initViews() {
        buildMenuItems();
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY);
        contentView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.view_account_setting, this);
        mainSettingLayout = (AbsoluteLayout) contentView.findViewById(R.id.view_account_setting_view_mainsetting);
        accountModifyView = (AccountModifybyCodeView) contentView.findViewById(R.id.view_account_setting_view_accountmodify);
        accountNameText = (TextView) contentView.findViewById(R.id.view_account_setting_text_accountname);
        accountImage = (CircularImage) contentView.findViewById(R.id.view_account_setting_img_account);
        selectViewport = (ViewportView) contentView.findViewById(R.id.view_account_setting_selectViewportView);
        updateAccountInfo();
        initialized = true;
    }

    final void updateAccountInfo() {
        if (null != accountInfo) {
            accountNameText.setText(accountInfo.name);
            setAccountImage(accountInfo.coverUrl);
        }
    }

    /**
     * With the flag true, Back passes the current account to the callback's onAccountRemoved, if a
     * callback is set. Otherwise it requests fresh avatar info, shows the menu, hides the modify
     * view and sets the flag again.
     */
    private void handleBack() {
        if (initialized) {
            if (null != callback) {
                callback.onAccountRemoved(accountInfo);
            }
        } else {
            // return from the modify view to the main settings
            refreshAccountIcon();
            mainSettingLayout.setVisibility(View.VISIBLE);
            accountModifyView.setVisibility(View.INVISIBLE);
            initialized = true;
        }
    }

    /**
     * Both confirm-mode methods set the flag first, then report its new value through
     * onFocusChanged.
     */
    final void enterConfirmMode() {
        confirming = true;
        if (null != callback) {
            callback.onFocusChanged(confirming);
        }
    }

    final void exitConfirmMode() {
        confirming = false;
        if (null != callback) {
            callback.onFocusChanged(confirming);
        }
    }

    final void showCancelAccountDialog() {
        String message = NavController.getStringRes(R.string.account_setting_text_cancelaccount_message);

        CommonUtil.getInstance().showDialog(message, "",
                new AccountSettingConfirmListener(this),
                28);
    }

    /**
     * The five items keep a fixed order, with each label in userId. Only the first item, sync
     * data, also gets a userName detail and loggedIn, and setData relies on that position.
     */
    private void buildMenuItems() {
        menuItems = new ArrayList();
        UserInfo item = new UserInfo();
        item.userId = getResources().getString(R.string.account_setting_text_accountsettngpage_synchdata);
        item.userName = getResources().getString(R.string.account_setting_text_accountsettngpage_synchinfo);
        if (accountInfo != null) {
            item.loggedIn = accountInfo.visible;
        }
        menuItems.add(item);

        item = new UserInfo();
        item.userId = getResources().getString(R.string.account_setting_text_accountsettngpage_modifyphoto);
        menuItems.add(item);

        item = new UserInfo();
        item.userId = getResources().getString(R.string.account_setting_text_accountsettngpage_modifynickname);
        menuItems.add(item);

        item = new UserInfo();
        item.userId = getResources().getString(R.string.account_setting_text_accountsettngpage_moresetting);
        menuItems.add(item);

        item = new UserInfo();
        item.userId = getResources().getString(R.string.account_setting_text_accountsettngpage_logoff);
        menuItems.add(item);
    }

    /**
     * Requests fresh info only for a logged-in account with a non-empty itemId. The result goes to
     * a callback bound to this view.
     */
    private void refreshAccountIcon() {
        ItemInfo info = LoginManager.getInstance().getLoginAccount();
        if (info != null && !TextUtils.isEmpty(info.itemId)) {
            LogReporter.logDebug("accountlog", "--updateAccountIcon request newest Info");
            DataManager.getInstance().requestTargetAccountInfo(info.itemId, new AccountInfoUpdateCallback(this));
        }
    }

    private void setAccountImage(String url) {
        DisplayImageOptions options = imageOptions.showImageOnFail(R.drawable.nearby_icon_avatar)
                .showImageForEmptyUri(R.drawable.nearby_icon_avatar)
                .build();
        ImageLoader.getInstance().displayImage(url, accountImage, options);
    }

    /**
     * Starts true, so down keys are consumed. Back always goes to handleBack. Other keys reach the
     * menu only while the modify view is hidden. Non-down events return false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isDispatched = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                handleBack();
                isDispatched = true;
            } else if (!accountModifyView.isShown()) {
                isDispatched = selectViewport.dispatchKeyEvent(event);
            }
        } else {
            isDispatched = false;
        }
        return isDispatched;
    }

    public void setCallback(AccountEventListener cb) {
        callback = cb;
    }

    /**
     * Refreshes the header and the sync item's loggedIn flag, then builds a new adapter over the
     * same menu list, wires the item listener and viewport, and calls removeItemAt(0) on it.
     */
    public void setData(ItemInfo accountInfo) {
        this.accountInfo = accountInfo;
        updateAccountInfo();
        if (this.accountInfo != null && menuItems != null && menuItems.size() > 0) {
            ((UserInfo) menuItems.get(0)).loggedIn = this.accountInfo.visible;
        }
        adapter = new AccountSettingPage(NavController.getContext(), menuItems);
        adapter.setListener(itemListener);
        selectViewport.setShowListener(adapter);
        adapter.removeItemAt(0);
    }

    public void setPageType(String type) {
        pageType = type;
    }

}

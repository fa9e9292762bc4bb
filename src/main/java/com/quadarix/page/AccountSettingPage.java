/*
 * Builds the account settings screen, which stacks three panels: code loading, account management
 * and account settings. showPanel keeps one of them visible, and dispatchKeyEvent sends key-down
 * events only to the visible one. When the page is created, a PageInfo stored under
 * "page_accountsetting" sends it straight to the loading panel. That is the key onStop writes.
 * Without that entry, the page asks LoginManager for the login state through a PageStateListener.
 * Each panel and the relogin dialog gets a callback holding this page, and those callbacks drive
 * it through the package-private show methods and fields.
 */
package com.quadarix.page;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.quadarix.account2.LoginManager;
import com.quadarix.baseCtrl.SettingIconTitle;
import com.quadarix.baseView.account.AccountManageView;
import com.quadarix.baseView.account.AccountSettingView;
import com.quadarix.baseView.account.CodeLoadingView;
import com.quadarix.baseView.account.ReloginDialog;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.PageInfo;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.Collections;

public class AccountSettingPage extends BasePage {
    /**
     * Package-private and set only by startLoading in this class; true when the page is rebuilt
     * from the saved entry.
     */
    boolean loadFromCache = false;
    boolean loadingDone = false;
    private View rootView;
    private SettingIconTitle iconTitle;
    private CodeLoadingView codeLoadingView;
    AccountManageView accountManageView;
    private AccountSettingView accountSettingView;

    /**
     * The three panels must be found and given callbacks before either branch below runs, because
     * startLoading calls showPanel, which touches all three views.
     */
    private void initViews() {
        iconTitle = (SettingIconTitle) rootView.findViewById(R.id.activity_account_setting_icon_title);
        iconTitle.setContent(R.drawable.account_settings_icon_avatar_title,
                NavController.getStringRes(R.string.account_setting_text_pagetitle),
                null);
        initCodeLoadingView();
        initAccountManageView();
        initAccountSettingView();
        // Only the presence of this entry matters; saveAccountSettingState stores a PageInfo with
        // its fields left at their defaults.
        PageInfo playParams = (PageInfo) NavController.getAttribute("page_accountsetting");
        if (playParams != null) {
            startLoading(true);
        } else {
            LoginManager.getInstance().getLoginState(new PageStateListener(this));
        }
    }

    /**
     * Any id other than the three panel ids hides all panels; INVISIBLE keeps each panel's layout
     * space.
     */
    private void showPanel(int id) { //if show one, others hide.
        codeLoadingView.setVisibility(id == R.id.activity_account_setting_view_codeloading ? View.VISIBLE : View.INVISIBLE);
        accountManageView.setVisibility(id == R.id.activity_account_setting_view_accountmanage ? View.VISIBLE : View.INVISIBLE);
        accountSettingView.setVisibility(id == R.id.activity_account_setting_view_accountsetting ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onCreate() {
        LayoutInflater inflater = LayoutInflater.from(NavController.getContext());
        rootView = inflater.inflate(R.layout.activity_account_setting, null);
        // The inflated tree is scaled before it becomes the anchor and before initViews looks up
        // its children.
        ViewScaler.getInstance(NavController.getContext()).scaleView(rootView);
        NavController.changeAnchor(rootView);
        initViews();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {//分发处理按键
        // Key-up events and key-down events with no visible panel return false. The checks go in a
        // fixed order, code loading before management before settings, so a single visible panel
        // gets the key.
        boolean consumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (codeLoadingView.getVisibility() == View.VISIBLE) {
                consumed = codeLoadingView.dispatchKeyEvent(event);
            } else if (accountManageView.getVisibility() == View.VISIBLE) {
                consumed = accountManageView.dispatchKeyEvent(event);
            } else if (accountSettingView.getVisibility() == View.VISIBLE) {
                consumed = accountSettingView.dispatchKeyEvent(event);
            }

        }
        return consumed;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {
        // Writes the entry that initViews checks, so a page created again after a stop opens on
        // the loading panel.
        saveAccountSettingState();
    }

    void startLoading(boolean needLoading) {
        loadFromCache = needLoading;
        // The loading panel is set inactive before it is shown; initViews passes true here.
        codeLoadingView.setActive(false);
        showPanel(R.id.activity_account_setting_view_codeloading);
    }

    private void initCodeLoadingView() {
        codeLoadingView = (CodeLoadingView) rootView.findViewById(R.id.activity_account_setting_view_codeloading);
        codeLoadingView.setCallback(new QrLoginCallback(this));
    }

    private void initAccountManageView() {
        accountManageView = (AccountManageView) rootView.findViewById(R.id.activity_account_setting_view_accountmanage);
        accountManageView.setCallback(new AccountCallback(this));
    }

    private void initAccountSettingView() {
        accountSettingView = (AccountSettingView) rootView.findViewById(R.id.activity_account_setting_view_accountsetting);
        accountSettingView.setCallback(new AccountLoginListener(this));
    }

    final void showAccountManage() {
        ArrayList accountListInfo = AppSettings.getInstance().getDataListRaw();
        // null is no stored account, as AccountCallback reads it
        if (accountListInfo == null)
            accountListInfo = new ArrayList();
        // Sorts in place by natural ordering, so the stored entries must be mutually Comparable;
        // an empty list is simply shown empty.
        Collections.sort(accountListInfo);
        // The logged-in account's uid is passed along with the list.
        accountManageView.setAccountList(accountListInfo, AppSettings.getInstance().getLoginAccountUid());
        showPanel(R.id.activity_account_setting_view_accountmanage);
    }

    final void showAccountSetting() {
        // Shows whatever account LoginManager reports as currently logged in.
        accountSettingView.setData(LoginManager.getInstance().getLoginAccount());
        showPanel(R.id.activity_account_setting_view_accountsetting);
    }

    final void showAccountDialog() {
        ReloginDialog reloginDialog = ReloginDialog.getInstance(NavController.getContext());
        // The callback is attached on every call, before show, so the dialog reports back to this
        // page.
        reloginDialog.setCallback(new AccountReloginListener(this));
        reloginDialog.show();
    }

    private void saveAccountSettingState() {
        PageInfo params = new PageInfo();
        NavController.putAttribute("page_accountsetting", params);
    }
}

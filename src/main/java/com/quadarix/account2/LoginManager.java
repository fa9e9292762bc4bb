/*
 * Runs account login as one shared instance: it shows login QR codes, polls for the account that
 * scans them, checks stored tokens and reports outcomes through three listener interfaces.
 * startScanQRCode clears earlier scan state and requests a code. QrCodeRequestCallback then fills
 * the views and, for the "tv" type, starts the expiry, one-second query and five-minute operation
 * timers that the other callbacks act on. Accounts are ItemInfo entries in AppSettings keyed by
 * user id, whose itemId, sourceType, tag, size and createTime hold the id, open id, access token,
 * expiry seconds and last login time. After a login, data switching is handed to
 * SyncAccountManager.
 */
package com.quadarix.account2;

import android.os.Handler;
import android.text.TextUtils;

import com.quadarix.account.ItemInfo;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.TimeServerHelper;
import com.quadarix.model.CountdownTimer;

import java.text.SimpleDateFormat;

/**
 * 账号管理器
 */
public class LoginManager {
    private static LoginManager instance;
    /**
     * Account chosen by bindLoginAccount; the later token, profile and login-success steps read
     * its itemId.
     */
    ItemInfo loginAccount;

    /**
     * QR code type from startScanQRCode. Only "tv" starts the timers, and QrExpireCallback reuses
     * the type to ask for a new code.
     */
    String qrType;

    /**
     * 二维码view
     */
    ImageLoadView qrView;
    /**
     * 第二个二维码view
     */
    ImageLoadView qrSubView;

    private CountdownTimer qrExpireTimer;

    private CountdownTimer queryTimer;

    /**
     * Limits the whole scan to 300000 ms, five minutes.
     */
    private CountdownTimer operationTimer;

    Handler handler = new RankDataCallback(this);

    private LoginResultListener loginResultListener;

    private QrScanListener qrScanListener;

    private LoginStateListener loginStateListener;
    /**
     * 最新生成的二维码激活码
     */
    String tvCode;

    /**
     * 二维码请求回调
     */
    StateCallback qrRequestCallback = new QrCodeRequestCallback(this);

    /**
     * Mail from startScanQRCode, never null once set there. Empty means AccountInfoCallback adds a
     * new account; non-empty means it re-logs in a stored one.
     */
    String mail;

    StateCallback accountInfoCallback = new AccountInfoCallback(this);

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Formats epoch milliseconds as local date and time, so callers holding seconds multiply by
     * 1000 first.
     */
    String formatTime(long l) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(l);
    }

    /**
     * Any earlier expiry timer is stopped first so only one runs. Seconds are turned into
     * milliseconds, so 120 gives a 120000 ms wait before QrExpireCallback asks for a new code.
     */
    void startQrExpireTimer(int seconds) {
        stopQrExpireTimer();
        qrExpireTimer = new CountdownTimer();
        LogReporter.logDebug("accountlog", "startQRCodeExpireTimer   expire time:" + seconds);
        qrExpireTimer.start(seconds * 1000, new QrExpireCallback(this));
    }

    /**
     * Passes a scan state to the QrScanListener when one is set. States sent in this package are 1
     * request failed, 2 unusable QR reply, 3 account already stored, 4 scan timed out and 200
     * account added or re-logged in.
     */
    void notifyListener(int state, ItemInfo data) {
        if (qrScanListener != null) {
            qrScanListener.onQrScanResult(state, data);
        }
        stopScanQRCode();
    }

    private void saveLoginTime(String userId, long loginTime) {
        ItemInfo item = AppSettings.getInstance().getDataItem(userId);
        item.itemId = userId;
        item.createTime = loginTime;
        AppSettings.getInstance().updateChannelItem(item);
    }

    /**
     * Writes the token fields onto the entry for userId: sourceType holds the open id, tag the
     * access token and size the expiry in epoch seconds.
     */
    void saveAccessToken(String userId, String openId, String accessToken, long expireTime) {
        ItemInfo item = AppSettings.getInstance().getDataItem(userId);
        item.itemId = userId;
        item.sourceType = openId;
        item.tag = accessToken;
        item.size = expireTime;
        AppSettings.getInstance().updateChannelItem(item);
    }

    /**
     * True only when more than 43200 minutes (30 days) have passed since createTime; exactly 43200
     * minutes still counts as valid.
     */
    private boolean isLocalInvalid(ItemInfo item) {
        long period = TimeServerHelper.getServerTimeMillis() - item.createTime;
        int minute = (int) (period / 60000L);
        LogReporter.logDebug("accountlog", "localInvalide  interval minute: " + minute
                + "  lastLoginTime:" + formatTime(item.createTime));
        return minute > 43200L;
    }

    void notifyLoginResult(int state) {
        if (loginResultListener != null) {
            loginResultListener.onLoginResult(state);
        }
    }

    /**
     * Compares server time in seconds with the expiry in size. A token expiring at second 1000 is
     * still valid at 1000 (period 0) and invalid at 1001 (period 1).
     */
    private boolean isAccessTokenInvalid(ItemInfo item) {
        long current = TimeServerHelper.getServerTimeMillis() / 1000;
        long period = current - item.size;
        LogReporter.logDebug("accountlog", "accessTokenInvalide  compare minute: " + period / 60
                + " expireTime:" + formatTime(item.size * 1000));
        return period > 0;
    }

    final void notifyLoginState(int state) {
        if (loginStateListener != null) {
            loginStateListener.onLoginState(state);
        }
    }


    /**
     * Does nothing while a query timer is running, so a new QR code from QrExpireCallback does not
     * start a second poll.
     */
    final void startQueryAccountInfoTimer() {
        if (queryTimer != null && queryTimer.isRunning()) {
            return;
        }
        stopQueryTimer();
        queryTimer = new CountdownTimer();
        LogReporter.logDebug("accountlog", "startQueryAccountInfoTimer");
        queryTimer.startRepeating(1000, new QueryTimerCallback(this));
    }

    /**
     * A running five-minute timer is kept, so refreshing the QR code does not extend the time
     * allowed for the scan.
     */
    final void startScanOperationExpireTimer() {
        if (operationTimer != null && operationTimer.isRunning()) {
            return;
        }
        stopOperationTimer();
        operationTimer = new CountdownTimer();
        LogReporter.logDebug("accountlog", "startScanOperationExpireTimer");
        operationTimer.start(300000, new OperationExpireCallback(this));
    }

    /**
     * Clears all per-scan state and stops the three timers, so a new scan starts with no views,
     * codes, callbacks or timers left from the last one.
     */
    private void resetLoginState() {
        qrView = null;
        qrSubView = null;
        qrScanListener = null;
        qrType = "";
        mail = "";
        tvCode = "";
        stopQrExpireTimer();
        stopQueryTimer();
        stopOperationTimer();
    }


    private void stopQrExpireTimer() {
        if (qrExpireTimer != null) {
            qrExpireTimer.cancel();
            qrExpireTimer = null;
        }
    }

    private void stopQueryTimer() {
        if (queryTimer != null) {
            queryTimer.cancel();
            queryTimer = null;
        }
    }

    private void stopOperationTimer() {
        if (operationTimer != null) {
            operationTimer.cancel();
            operationTimer = null;
        }
    }

    /**
     * Needs loginAccount from bindLoginAccount with a non-empty itemId; the reply goes to
     * UpdateAccountCallback.
     */
    final void updateAccountInfo() {
        if (loginAccount == null || TextUtils.isEmpty(loginAccount.itemId)) {
            LogReporter.logError("accountlog", "mLoginAccount == null || userid is empty");
            return;
        }
        LogReporter.logDebug("accountlog", "--UpdateAccountInfo");
        DataManager.getInstance().requestTargetAccountInfo(loginAccount.itemId, new UpdateAccountCallback(this));
    }

    final void onLoginSuccess() {
        if (loginAccount == null) {
            LogReporter.logError("accountlog", "mLoginAccount == null");
        } else {
            LogReporter.logDebug("accountlog", "--loginSuccess! userName:" + loginAccount.name);
            // The previous uid is read before it is overwritten. An empty one means no account was
            // logged in, which lets local data be offered for merging.
            String preAccount = AppSettings.getInstance().getLoginAccountUid();
            AppSettings.getInstance().setLoginAccountUid(loginAccount.itemId);
            saveLoginTime(loginAccount.itemId, TimeServerHelper.getServerTimeMillis());
            notifyLoginResult(200);
            //对本地和云端的数据进行处理
            boolean fromMac = TextUtils.isEmpty(preAccount);
            SyncAccountManager.getInstance().changeToAccountData(fromMac);
        }
    }


    public void setLoginResultListener(LoginResultListener listener) {
    }

    /**
     * Reports 0 when no accounts are stored, 1 when none is logged in, 2 when the last login is
     * over 30 days old and 3 when logged in with a valid token. An expired token gives no report
     * here; RefreshTokenCallback sends 3 or 2 later.
     */
    public void getLoginState(LoginStateListener listener) {
        LogReporter.logDebug("accountlog", "--getLoginState");
        this.loginStateListener = listener;
        int count = AppSettings.getInstance().getDataCount();
        if (count == 0) {
            LogReporter.logDebug("accountlog", "--no_account");
            notifyLoginState(0);
        } else {
            String userId = AppSettings.getInstance().getLoginAccountUid();
            if (TextUtils.isEmpty(userId)) {
                LogReporter.logDebug("accountlog", "--no login account");
                notifyLoginState(1);
            } else {
                ItemInfo item = AppSettings.getInstance().getDataItem(userId);
                // The 30-day check comes first, so a stale login is reported as 2 without spending
                // a token refresh.
                if (isLocalInvalid(item)) {
                    LogReporter.logDebug("accountlog", "--local invalid");
                    notifyLoginState(2);
                } else if (isAccessTokenInvalid(item)) {
                    LogReporter.logDebug("accountlog", "--accessToken Invalid! request refresh!");
                    DataManager.getInstance().requestRefreshToken(item.sourceType, item.tag, item.itemId, new RefreshTokenCallback(this, userId));
                } else {
                    LogReporter.logDebug("accountlog", "account login!");
                    notifyLoginState(3);
                }
            }
        }
    }

    /**
     * Starts the login of a chosen stored account by refreshing its token, with sourceType as the
     * open id and tag as the token. TokenCheckCallback carries the flow on from the reply.
     */
    public void bindLoginAccount(ItemInfo item, LoginResultListener listener) {
        loginAccount = item;
        loginResultListener = listener;
        DataManager.getInstance().requestRefreshToken(item.sourceType, item.tag, item.itemId, new TokenCheckCallback(this));
    }


    public void setDeviceBindQRCode(ImageLoadView qrCodeView) {
        LogReporter.logDebug("accountlog", "setDeviceBindQRCode");
        if (qrCodeView == null) {
            LogReporter.logError("accountlog", "qrcodeView == null");
            return;
        }
        DataManager.getInstance().requestDeviceBindQrCode(new BindQrCodeCallback(this, qrCodeView));
    }

    public void startScanQRCode(ImageLoadView view, ImageLoadView subView, String type, String mail, QrScanListener callback) {
        LogReporter.logDebug("accountlog", "--startScanQRCode type:" + type + "  mail:" + mail);
        if (view == null) {
            LogReporter.logError("accountlog", "qrcodeView == null");
            return;
        }
        // A null mail becomes an empty string, which AccountInfoCallback later reads as adding a
        // new account.
        if (mail == null) {
            mail = "";
        }
        // resetLoginState runs before the new values are set so that it cannot clear them, and it
        // stops the timers of any earlier scan.
        resetLoginState();
        qrView = view;
        qrSubView = subView;
        qrType = type;
        this.mail = mail;
        qrScanListener = callback;
        DataManager.getInstance().requestAccountQrCode(type, mail, qrRequestCallback);
    }

    /**
     * Stores profile fields on the entry for userId: name for the nick, coverUrl for the head
     * image and playUrl for the open id.
     */
    public void saveAccountProfile(String userId, String userNick, String userHeadUrl, String openId) {
        ItemInfo item = AppSettings.getInstance().getDataItem(userId);
        item.name = userNick;
        item.coverUrl = userHeadUrl;
        item.playUrl = openId;
        AppSettings.getInstance().updateChannelItem(item);
    }

    /**
     * The switch is kept in the login account's visible flag; with no login account the call
     * changes nothing.
     */
    public void changeSynDataSwitch(boolean isOpen) {
        LogReporter.logDebug("accountlog", "--changeSynDataSwitch open:" + isOpen);
        ItemInfo item = getLoginAccount();
        if (item != null) {
            item.visible = isOpen;
            AppSettings.getInstance().updateChannelItem(item);
        }
    }

    public void stopScanQRCode() {
        LogReporter.logError("accountlog", "error invoke method:stopScanQRCode");
    }

    /**
     * Clearing the uid makes getLoginAccount return null and makes getLoginState report 1 while
     * accounts remain stored.
     */
    public void logout() {
        LogReporter.logDebug("accountlog", "--logout");
        AppSettings.getInstance().setLoginAccountUid("");
        SyncAccountManager.getInstance().changeToMacData();
    }

    /**
     * Reports true when there is no login account.
     */
    public boolean isSynDataOpen() {
        ItemInfo item = getLoginAccount();
        return (item == null) || item.visible;
    }

    /**
     * Returns null when no uid is stored or its entry has an empty itemId.
     */
    public ItemInfo getLoginAccount() {
        String userId = AppSettings.getInstance().getLoginAccountUid();
        if (!TextUtils.isEmpty(userId)) {
            ItemInfo item = AppSettings.getInstance().getDataItem(userId);
            if (item != null && !TextUtils.isEmpty(item.itemId)) {
                return item;
            }
        }
        return null;
    }

}

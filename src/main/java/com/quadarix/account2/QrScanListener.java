/*
 * Receives QR scan states from LoginManager, with the account passed only on success (200).
 */
package com.quadarix.account2;

import com.quadarix.account.ItemInfo;

public interface QrScanListener {
    /**
     * 二维码扫码状态
     */
    void onQrScanResult(int state, ItemInfo account);
}

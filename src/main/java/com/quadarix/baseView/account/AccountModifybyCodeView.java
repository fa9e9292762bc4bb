/*
 * Shows an account's avatar and name next to a QR code image that LoginManager.startScanQRCode
 * fills in. Every refresh goes through updateContent: it loads the avatar, sets the name and the
 * title for the entry key, then starts the QR request. A default entry is installed during
 * construction so the first refresh has a key and an item to read. setPageInfo replaces the entry
 * and refreshes again.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quadarix.account.ItemEntry;
import com.quadarix.account.ItemInfo;
import com.quadarix.account2.LoginManager;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.common.CircularImage;
import com.dralavan.moa.R;

public class AccountModifybyCodeView extends AbsoluteLayout {
    private ItemEntry pageInfo = new ItemEntry();
    private TextView accountNameText;
    private TextView descriptionText;
    private ImageLoadView codeImage;
    private CircularImage accountImage;
    private View contentView;
    /**
     * Shared by every load. loadImage overwrites its three placeholder settings before each build.
     */
    private DisplayImageOptions.Builder imageOptions;

    public AccountModifybyCodeView(Context context) {
        super(context);
        initViews();
    }

    public AccountModifybyCodeView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        initViews();
    }

    public AccountModifybyCodeView(Context context, AttributeSet attrSet, int style) {
        super(context, attrSet, style);
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.view_account_modifybycode, this);
        accountNameText = (TextView) contentView.findViewById(R.id.view_account_modifybycode_text_accountname);
        descriptionText = (TextView) contentView.findViewById(R.id.view_account_modifybycode_text_description);
        codeImage = (ImageLoadView) contentView.findViewById(R.id.view_account_modifybycode_img_code);
        accountImage = (CircularImage) contentView.findViewById(R.id.view_account_modifybycode_img_account);

        initDefaultPageInfo();

        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.paul_poster_show_defalut)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.paul_poster_show_defalut)
                .showImageForEmptyUri(R.drawable.paul_poster_show_defalut);
        updateContent();
    }

    /**
     * Uses defaultImage as the loading, failure and empty-URI placeholder, then passes the request
     * to the Universal Image Loader singleton.
     */
    private void loadImage(ImageView imageView, String url, int defaultImage) {
        DisplayImageOptions options = imageOptions.showImageOnLoading(defaultImage).showImageOnFail(defaultImage).showImageForEmptyUri(defaultImage).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * pageInfo, its item and its key must be non-null. Any key other than modify_photo, including
     * modify_nickname and modify_more, requests the uname action.
     */
    private void updateContent() {
        loadImage(accountImage, pageInfo.item.coverUrl, R.drawable.nearby_icon_avatar);
        accountNameText.setText(pageInfo.item.name);

        updateTitle();
        String action = "";
        if (pageInfo.key.equals("modify_photo")) {
            action = "avatar";
        } else {
            action = "uname";
        }

        // The QR request carries the logged-in account's playUrl, or an empty string when no one
        // is logged in.
        ItemInfo currentAccount = LoginManager.getInstance().getLoginAccount();

        LoginManager.getInstance().startScanQRCode(
                codeImage,
                null,
                action,
                (currentAccount == null) ? "" : currentAccount.playUrl,
                null);
    }

    private void initDefaultPageInfo() {
        pageInfo = new ItemEntry();
        pageInfo.item = new ItemInfo();
        pageInfo.key = "modify_photo";
    }

    /**
     * An unknown key leaves the previous description text in place.
     */
    private void updateTitle() {
        if (pageInfo != null) {
            int titleId = -1;
            String pageKey = pageInfo.key;
            if (pageKey.equals("modify_photo")) {
                titleId = R.string.account_setting_text_titlemodifyphoto;
            } else if (pageKey.equals("modify_nickname")) {
                titleId = R.string.account_setting_text_titlemodifynickname;
            } else if (pageKey.equals("modify_more")) {
                titleId = R.string.account_setting_text_titleviewmoresetting;
            }
            if (-1 != titleId) {
                descriptionText.setText(titleId);
            }
        }
    }

    public void setPageInfo(ItemEntry entry) {
        pageInfo = entry;
        updateContent();
    }

}

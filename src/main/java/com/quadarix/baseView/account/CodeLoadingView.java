/*
 * Shows login QR codes and a two-button footer, help and not-show, that is driven by D-pad keys.
 * setActive makes the view visible, shows the footer only when active, and starts a QR scan
 * through LoginManager; the scan result goes to QrCodeResultCallback. Left and right move focus
 * between the buttons only while active. Center opens the help page or hides the view. Back
 * notifies the callback, and for three history page types it also hides the view.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.account.ItemInfo;
import com.quadarix.account2.LoginManager;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.CommonUtil;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

public class CodeLoadingView extends AbsoluteLayout {
    private View rootView;
    private ImageLoadView moreTvCodeImage;
    private ImageLoadView weixinCodeImage;
    private RelativeLayout notShowLayout;
    private ImageView helpImage;
    private ImageView notShowImage;
    private TextView helpText;
    private TextView notShowText;
    /**
     * Package-visible so that QrCodeResultCallback and QrCodeResultForwarder can report results
     * through it.
     */
    CodeLoadingCallback callback;

    /**
     * Compared only in onKeyBack; the empty default takes the branch that does not hide the view.
     */
    private String pageType = "";
    /**
     * Set by setActive. While false, the left and right keys are swallowed and center always opens
     * help.
     */
    private boolean active = false;
    /**
     * 0 means help is focused and 1 means not-show is focused; it is only written by setHelpFocus,
     * so it always matches the highlighted button.
     */
    private int focusIndex = 0;

    public CodeLoadingView(Context context) {
        super(context);
        initViews(context);
    }

    public CodeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CodeLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.view_code_loading, this);
        notShowLayout = (RelativeLayout) rootView.findViewById(R.id.view_code_loading_layout_notshow);
        moreTvCodeImage = (ImageLoadView) rootView.findViewById(R.id.view_code_loading_img_moretvcode);
        weixinCodeImage = (ImageLoadView) rootView.findViewById(R.id.view_code_loading_img_weixincode);
        notShowLayout = (RelativeLayout) rootView.findViewById(R.id.view_code_loading_layout_notshow);
        helpImage = (ImageView) rootView.findViewById(R.id.view_code_loading_img_help);
        helpText = (TextView) rootView.findViewById(R.id.view_code_loading_text_help);
        notShowImage = (ImageView) rootView.findViewById(R.id.view_code_loading_img_notshow);
        notShowText = (TextView) rootView.findViewById(R.id.view_code_loading_text_notshow);

        // Starts with help focused, so focusIndex begins at 0.
        setHelpFocus(true);

    }

    /**
     * The logged-in account's playUrl is the scan key, or an empty key when no account is logged
     * in. Both image views and a new result callback are handed to LoginManager.
     */
    private void loadQrCodes(ImageLoadView moreTvImage, ImageLoadView weixinImage) {
        ItemInfo item = LoginManager.getInstance().getLoginAccount();
        String key = "";
        if (item != null) {
            key = item.playUrl;
        }
        LoginManager.getInstance().startScanQRCode(moreTvImage, weixinImage, "tv", key, new QrCodeResultCallback(this));

    }

    /**
     * Returns true even when inactive, so a left press never leaves this view; focus moves only
     * from not-show back to help.
     */
    private boolean onKeyLeft() {
        if (!active) {
            return true;
        }

        if (1 == focusIndex) {
            setHelpFocus(true);
        }
        return true;
    }

    /**
     * Mirror of onKeyLeft: focus moves only from help to not-show, and the key is always consumed.
     */
    private boolean onKeyRight() {
        if (!active) {
            return true;
        }

        if (0 == focusIndex) {
            setHelpFocus(false);
        }
        return true;
    }


    private boolean onKeyEnter() {
        // the help page opens whenever the view is inactive or the help button is focused
        if (!active || 0 == focusIndex) {
            // The running scan is stopped before page id 18 is pushed with the Account help cover.
            LoginManager.getInstance().stopScanQRCode();
            PageInfo params = new PageInfo();
            params.cover = CommonUtil.openHelpPage("Account");
            params.shareUrl = "Account";
            NavController.pushPage(18, params);
        } else if (1 == focusIndex) {
            // Clears the account guide flag in AppConfig and hides the view without notifying the
            // callback.
            AppConfig.getInstance().setAccountGuideShown(false);
            this.setVisibility(View.INVISIBLE);

        }
        return true;
    }

    /**
     * Always consumes back. onBack runs for every page type, when a callback is set, but the view
     * hides itself only for the three history page types.
     */
    private boolean onKeyBack() {
        if (pageType.equals("history_no_account") || pageType.equals("history_relogin")
                || pageType.equals("history_remote_logoff")) {
            if (callback != null) {
                callback.onBack();
            }

            this.setVisibility(View.INVISIBLE);
        } else {
            if (callback != null) {
                callback.onBack();
            }
        }
        return true;
    }


    /**
     * Highlights one button and dims the other by swapping their icons and using the full or
     * 30-variant text color, then records the choice in focusIndex.
     */
    private void setHelpFocus(boolean helpFocused) {

        if (helpFocused) {
            helpImage.setImageResource(R.drawable.account_icon_help_selected);
            helpText.setTextColor(getResources().getColor(R.color.account_color_txt_normal));
            notShowImage.setImageResource(R.drawable.account_icon_no_normal);
            notShowText.setTextColor(getResources().getColor(R.color.account_color_txt_normal30));
            focusIndex = 0;
        } else {
            helpImage.setImageResource(R.drawable.account_icon_help_normal);
            helpText.setTextColor(getResources().getColor(R.color.account_color_txt_normal30));
            notShowImage.setImageResource(R.drawable.account_icon_no_selected);
            notShowText.setTextColor(getResources().getColor(R.color.account_color_txt_normal));
            focusIndex = 1;
        }
    }


    /**
     * The view becomes visible even when inactive. The footer uses GONE, so it takes no space
     * while hidden. Every call starts a new QR scan request.
     */
    public void setActive(boolean isActive) {
        active = isActive;
        if (isActive) {
            notShowLayout.setVisibility(View.VISIBLE);
        } else {
            notShowLayout.setVisibility(View.GONE);
        }
        this.setVisibility(View.VISIBLE);
        //刷新二维码
        loadQrCodes(moreTvCodeImage, weixinCodeImage);


    }


    /**
     * Only key-down events for the four keys are handled and consumed. All other events return
     * false without calling super, so child views never receive them.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return onKeyRight();
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    return onKeyEnter();
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return onKeyLeft();
                case KeyEvent.KEYCODE_BACK:
                    return onKeyBack();
            }
        }

        return false;
    }

    public void setCallback(CodeLoadingCallback callback) {
        this.callback = callback;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }


}

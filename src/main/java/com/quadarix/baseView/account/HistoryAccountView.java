/*
 * A poster tile that shows one account's avatar and name, or a placeholder when the account is
 * null. bind and setAccount set the name, load the avatar through ImageLoader and reapply the
 * current focus look. setFocus either grows the photo and raises the name, or shrinks the photo
 * and lowers the name. The center key is forwarded to the click listener. A sync animation is
 * prepared with a ContainerStatus listener, and syncingImage and syncingView are package-visible.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quadarix.account.ItemInfo;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.PosterItem;
import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.baseCtrl.common.CircularImage;
import com.quadarix.helper.ViewScaler;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class HistoryAccountView extends AbsoluteLayout implements PosterItem {

    private View rootView;
    private FrameLayout photoLayout;
    private CircularImage accountPhoto;
    private CircularImage accountMask;
    private ScrollingTextView accountNameText;
    private ImageView selectedImage;
    ImageView syncingImage;
    private DisplayImageOptions.Builder avatarOptions;
    SynchingDataView syncingView;

    private ItemInfo account = null;
    private HistoryAccountClickListener clickCallback;
    /**
     * The last url passed to setAccountImage; it is empty when no account is bound.
     */
    private String accountImageUrl = "";
    private Animation syncAnimation;
    /**
     * Remembered so that setAccount can reapply the current focus look after rebinding.
     */
    private boolean focused = false;

    public HistoryAccountView(Context context) {
        super(context);
        initViews();
    }

    public HistoryAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HistoryAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.view_history_account, this);
        photoLayout = (FrameLayout) rootView.findViewById(R.id.view_history_account_layout_photo);
        accountPhoto = (CircularImage) rootView.findViewById(R.id.view_history_account_img_accountphoto);
        accountMask = (CircularImage) rootView.findViewById(R.id.view_history_account_img_accountmask);
        selectedImage = (ImageView) rootView.findViewById(R.id.view_history_account_img_selected);
        syncingImage = (ImageView) rootView.findViewById(R.id.view_history_account_img_syncing);
        accountNameText = (ScrollingTextView) rootView.findViewById(R.id.view_history_account_text_accountname);
        syncingView = (SynchingDataView) rootView.findViewById(R.id.view_history_account_view_synching);

        avatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.nearby_icon_avatar)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.nearby_icon_avatar)
                .showImageForEmptyUri(R.drawable.nearby_icon_avatar);

        // Loaded once per view; the interpolator set below replaces any interpolator from the
        // animation resource, giving a constant rate.
        syncAnimation =
                AnimationUtils.loadAnimation(getContext(), R.anim.anim_history_account_synching);
        LinearInterpolator lin = new LinearInterpolator();
        syncAnimation.setInterpolator(lin);
        syncAnimation.setAnimationListener(new ContainerStatus(this));

        // Starts unfocused, so the photo begins shrunk and the name sits lower.
        setFocus(false);
    }

    /**
     * All three placeholders are the default avatar, so an empty url, as used for the null
     * account, also shows it.
     */
    private void setAccountImage(String url) {
        accountImageUrl = url;
        DisplayImageOptions options = avatarOptions
                .showImageOnLoading(R.drawable.nearby_icon_avatar)
                .showImageOnFail(R.drawable.nearby_icon_avatar)
                .showImageForEmptyUri(R.drawable.nearby_icon_avatar)
                .build();
        ImageLoader.getInstance().displayImage(url, accountPhoto, options);

    }

    /**
     * With an account, the tile shows its name and cover and hides the mask. With null, it shows a
     * fixed string resource, an empty url and the mask. setFocus then redoes the name position and
     * color for the current focus.
     */
    public void setAccount(ItemInfo account) {
        this.account = account;
        if (this.account != null) {
            accountNameText.setText(this.account.name);
            setAccountImage(this.account.coverUrl);
            accountMask.setVisibility(INVISIBLE);
        } else {
            accountNameText.setText(R.string.account_setting_text_accountmanagepage_unlogin);
            setAccountImage("");
            accountMask.setVisibility(VISIBLE);
        }
        setFocus(focused);

    }

    @Override
    public void bind(final Object data) {
        // Expects an ItemInfo or null; any other type throws ClassCastException.
        setAccount((ItemInfo) data);
    }

    /**
     * Consumes center key-down even when no listener is set; every other event goes through normal
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()) {
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setClickCallback(HistoryAccountClickListener callback) {
        this.clickCallback = callback;
    }

    @Override
    public void setFocus(boolean focus) {

        accountNameText.setFocus(focus);
        this.focused = focus;
        if (focus) {

            selectedImage.setVisibility(VISIBLE);
            accountMask.setVisibility(INVISIBLE);
            AbsoluteLayout.LayoutParams nameParam = (AbsoluteLayout.LayoutParams) accountNameText.getLayoutParams();
            nameParam.y = ViewScaler.scaleUniform(161);
            // Laid out directly so the shift appears at once; the params hold the same y for the
            // next layout pass.
            accountNameText.layout(accountNameText.getLeft(), nameParam.y, accountNameText.getRight(), nameParam.y + accountNameText.getMeasuredHeight());
            String status = getResources().getString(R.string.nearby_text_accountsuggestion);
            accountNameText.setTextColor(getResources().getColor(R.color.account_color_txt_normal));
            ViewPropertyAnimator.animate(photoLayout)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setListener(null)
                    .setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();


        } else {

            selectedImage.setVisibility(GONE);

            // The mask is re-shown only for the no-account tile. With an account it is left as
            // binding or focusing set it.
            if (account == null) {
                accountMask.setVisibility(VISIBLE);
            }
            AbsoluteLayout.LayoutParams nameParam = (AbsoluteLayout.LayoutParams) accountNameText.getLayoutParams();
            ViewScaler.getInstance(getContext());
            nameParam.y = ViewScaler.scaleUniform(149);
            accountNameText.layout(accountNameText.getLeft(), nameParam.y, accountNameText.getRight(), nameParam.y + accountNameText.getMeasuredHeight());
            accountNameText.setTextColor(getResources().getColor(R.color.account_color_txt_normal50));
            // Stops any grow animation still running before the shrink starts.
            ViewPropertyAnimator.animate(photoLayout).cancel();
            ViewPropertyAnimator.animate(photoLayout)
                    .scaleX(0.857f)
                    .scaleY(0.857f)
                    .setListener(null)
                    .setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        }
    }
}

/*
 * A list tile for managing accounts. It shows one account's avatar, name and logged-in label, or
 * an add tile when the bound ViewState is hidden, and it restyles itself for focus and edit mode.
 * setData binds the entry and reapplies the last state. setState switches between the focused and
 * unfocused looks by moving the texts, swapping the mask and selection mark and scaling the photo.
 * setEditMode picks which delete icon is visible. All three share the fields state, editMode and
 * data, so each one restyles using the others' current values.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.baseCtrl.common.CircularImage;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.ViewState;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class AccountManageItemView extends AbsoluteLayout implements ListItem {

    private View rootView;
    private FrameLayout photoLayout;
    private CircularImage photo;
    private CircularImage photoMask;
    private CircularImage selectedMark;
    private ScrollingTextView nameText;
    private TextView loginedText;
    private ImageView deleteSelectedIcon;
    private ImageView deleteUnselectedIcon;
    /**
     * Shared builder; loadImage sets its placeholder images on each call and then builds from it.
     */
    private DisplayImageOptions.Builder photoOptions;

    private ViewState data;
    /**
     * The last value passed to setState, kept so that setData can reapply it after binding new
     * data.
     */
    private int state = 0;
    /**
     * When true, setState and setEditMode show one of the two delete icons; when false, both stay
     * hidden.
     */
    private boolean editMode = false;

    public AccountManageItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflates with the context from NavController rather than the constructor's context, and
        // attaches the layout to this view.
        rootView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.view_account_manageitem, this);
        photoLayout = (FrameLayout) rootView.findViewById(R.id.view_account_manageitem_layout_photo);
        photo = (CircularImage) rootView.findViewById(R.id.view_account_manageitem_img_accountphoto);
        photoMask = (CircularImage) rootView.findViewById(R.id.view_account_manageitem_img_accountmask);
        selectedMark = (CircularImage) rootView.findViewById(R.id.view_account_manageitem_img_accountselected);
        nameText = (ScrollingTextView) rootView.findViewById(R.id.view_account_manageitem_text_accountname);
        loginedText = (TextView) rootView.findViewById(R.id.view_account_manageitem_text_logined);
        deleteSelectedIcon = (ImageView) rootView.findViewById(R.id.view_account_manageitem_img_deleteselected);
        deleteUnselectedIcon = (ImageView) rootView.findViewById(R.id.view_account_manageitem_img_deleteunselect);

        photoOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.paul_poster_show_defalut)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.paul_poster_show_defalut)
                .showImageForEmptyUri(R.drawable.nearby_icon_avatar);

        // Starts in state 0 with no data bound, so the photo shrinks over 100 ms and the add-tile
        // branches are skipped.
        setState(0);
    }

    /**
     * Sets all three placeholders to defaultResource on the shared builder, which keeps these
     * settings for later calls. ImageLoader then shows url in view, with memory and disk caching
     * and exact scaling.
     */
    private void loadImage(ImageView view, String url, int defaultResource) {
        DisplayImageOptions options = photoOptions
                .showImageOnLoading(defaultResource)
                .showImageOnFail(defaultResource)
                .showImageForEmptyUri(defaultResource)
                .build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }

    @Override
    public void setData(Object data) {
        // The cast throws ClassCastException for any type other than ViewState; null skips binding
        // but the state is still reapplied below.
        this.data = (ViewState) data;
        if (this.data != null) {
            // Reads listener.name before the hidden check, so listener must be non-null even for
            // the add tile.
            LogReporter.logDebug("TAG", "Account name: " + this.data.listener.name);
            if (this.data.hidden) {  //新增用户
                // The add tile gets its normal icon, a fixed string resource as its name, and no
                // logged-in label.
                photo.setImageResource(R.drawable.account_settings_icon_add_normal);
                nameText.setText(NavController.getStringRes(R.string.account_setting_text_accountmanagepage_new));
                loginedText.setVisibility(INVISIBLE);
            } else {
                // A regular entry shows the avatar from listener.coverUrl, falling back to the
                // default avatar, and shows the logged-in label only when ready is true.
                loadImage(photo, this.data.listener.coverUrl, R.drawable.nearby_icon_avatar);
                nameText.setText(this.data.listener.name);
                if (this.data.ready) {
                    loginedText.setVisibility(VISIBLE);
                } else {
                    loginedText.setVisibility(INVISIBLE);
                }
            }
        }

        // Reapplied so that focus styling, the add tile's icon and the delete icons match the new
        // data; setData never changes the state value itself.
        setState(state);
    }

    @Override
    public int getExtraInfo() {
        return 0;
    }

    @Override
    public void setType(int type) {

    }

    /**
     * Stores the flag. If data is bound, a focused state (1 or 2) shows the selected-style delete
     * icon, any other state shows the unselected one, and turning editing off hides both. Without
     * data only the flag changes, and it takes effect on the next setState.
     */
    public void setEditMode(boolean editable) {
        this.editMode = editable;
        if (this.data != null) {
            if (editable) {
                if (1 == this.state || 2 == this.state) {
                    deleteSelectedIcon.setVisibility(View.VISIBLE);
                    deleteUnselectedIcon.setVisibility(View.INVISIBLE);
                } else {
                    deleteUnselectedIcon.setVisibility(View.VISIBLE);
                    deleteSelectedIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                deleteUnselectedIcon.setVisibility(View.INVISIBLE);
                deleteSelectedIcon.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Focused states raise the name and login label to scaled y 235 and 271 and grow the photo to
     * full size. Unfocused states lower them to 205 and 241, 30 units down, and shrink the photo.
     * A value outside 0 to 3 behaves like state 0: unfocused and animated.
     */
    @Override
    public void setState(int state) {
        this.state = state;
        boolean focused = false;
        // states 1 and 2 are focused, 2 and 3 apply without animation
        if (1 == this.state || 2 == this.state) {
            focused = true;
        } else {
            focused = false;
        }
        nameText.setFocus(focused);
        if (focused) {
            selectedMark.setVisibility(VISIBLE);
            photoMask.setVisibility(GONE);
            if (editMode) {
                deleteSelectedIcon.setVisibility(View.VISIBLE);
                deleteUnselectedIcon.setVisibility(View.INVISIBLE);
            } else {
                deleteSelectedIcon.setVisibility(View.INVISIBLE);
                deleteUnselectedIcon.setVisibility(View.INVISIBLE);
            }
            // The name is moved with layout() as well as in its params, so the shift shows at
            // once; the next layout pass keeps it because the params hold the same y.
            AbsoluteLayout.LayoutParams nameParam = (AbsoluteLayout.LayoutParams) nameText.getLayoutParams();
            nameParam.y = ViewScaler.scaleUniform(235);
            nameText.layout(nameText.getLeft(), nameParam.y, nameText.getRight(), nameParam.y + nameText.getMeasuredHeight());
            nameText.setTextColor(getResources().getColor(R.color.account_color_txt_normal));
            AbsoluteLayout.LayoutParams loginParam = (AbsoluteLayout.LayoutParams) loginedText.getLayoutParams();
            loginParam.y = ViewScaler.scaleUniform(271);
            loginedText.layout(loginedText.getLeft(), loginParam.y, loginedText.getRight(), loginParam.y + loginedText.getMeasuredHeight());
            loginedText.setTextColor(getResources().getColor(R.color.account_color_txt_normal30));

            // The add tile swaps to its selected icon and hides the selection mark that was just
            // made visible.
            if (this.data != null && this.data.hidden) { //新增用户
                photo.setImageResource(R.drawable.account_settings_icon_add_selected);
                selectedMark.setVisibility(INVISIBLE);
            }
            if (deleteUnselectedIcon.getVisibility() == View.VISIBLE) {
                deleteSelectedIcon.setVisibility(View.VISIBLE);
                deleteUnselectedIcon.setVisibility(View.INVISIBLE);
            }


            // State 2 snaps to full size with zero duration; state 1 animates over 100 ms.
            if (2 == this.state) {
                ViewPropertyAnimator.animate(photoLayout)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setListener(null)
                        .setDuration(0)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
            } else {
                ViewPropertyAnimator.animate(photoLayout)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setListener(null)
                        .setDuration(100)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
            }


        } else {

            selectedMark.setVisibility(GONE);
            photoMask.setVisibility(VISIBLE);
            if (editMode) {
                deleteSelectedIcon.setVisibility(View.INVISIBLE);
                deleteUnselectedIcon.setVisibility(View.VISIBLE);
            } else {
                deleteSelectedIcon.setVisibility(View.INVISIBLE);
                deleteUnselectedIcon.setVisibility(View.INVISIBLE);
            }
            AbsoluteLayout.LayoutParams nameParam = (AbsoluteLayout.LayoutParams) nameText.getLayoutParams();
            ViewScaler.getInstance(getContext());
            nameParam.y = ViewScaler.scaleUniform(205);
            nameText.layout(nameText.getLeft(), nameParam.y, nameText.getRight(), nameParam.y + nameText.getMeasuredHeight());
            nameText.setTextColor(getResources().getColor(R.color.account_color_txt_normal50));
            AbsoluteLayout.LayoutParams loginParam = (AbsoluteLayout.LayoutParams) loginedText.getLayoutParams();
            loginParam.y = ViewScaler.scaleUniform(241);
            loginedText.layout(loginedText.getLeft(), loginParam.y, loginedText.getRight(), loginParam.y + loginedText.getMeasuredHeight());
            loginedText.setTextColor(getResources().getColor(R.color.account_color_txt_normal30));
            // The add tile returns to its normal icon and hides the mask that was just made
            // visible.
            if (this.data != null && this.data.hidden) { //新增用户
                photo.setImageResource(R.drawable.account_settings_icon_add_normal);
                photoMask.setVisibility(INVISIBLE);
            }
            if (deleteSelectedIcon.getVisibility() == View.VISIBLE) {
                deleteUnselectedIcon.setVisibility(View.VISIBLE);
                deleteSelectedIcon.setVisibility(View.INVISIBLE);
            }
            // Stops any grow animation still running before the shrink starts.
            ViewPropertyAnimator.animate(photoLayout).cancel();
            // State 3 shrinks to 0.833 at once, while state 0 and other values animate over 100
            // ms; for example, a 120-pixel photo layout renders about 100 pixels wide when
            // unfocused.
            if (3 == this.state) {
                ViewPropertyAnimator.animate(photoLayout)
                        .scaleX(0.833f)
                        .scaleY(0.833f)
                        .setListener(null)
                        .setDuration(0)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
            } else {
                ViewPropertyAnimator.animate(photoLayout)
                        .scaleX(0.833f)
                        .scaleY(0.833f)
                        .setListener(null)
                        .setDuration(100)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
            }
        }
    }
}

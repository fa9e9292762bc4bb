/*
 * A small poster tile with a plain look and a focused look. bindItem fills the image, title,
 * source icon and duration from a ProgramItem, and setFocus swaps the look while scaling the inner
 * screamFrame up or back with a 100 ms property animation. The full focused look is applied only
 * when the zoom-in ends, through FocusScaleEndListener, while unfocus applies the plain look at
 * once. cancelAnimation detaches the listeners and stops running animations, as the page's
 * clearItems does before dropping its items.
 */
package com.quadarix.baseView.mycollect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.model.ProgramItem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

/**
 * 短视频第一页用到的小海报图片View
 * 
 */

public class ShortVideoPosterItem extends RelativeLayout{
    /**
     * Id of the bound item; empty means nothing is bound, which lets bindItem(null) skip reloading
     * the default image.
     */
    private String contentId = "";

    // 海报图片
    private ImageLoadView posterImage;

    // 图片覆盖层
    private View coverNormal;
    // 焦点遮罩
    private View focusedZone;
    // 入口图标
    private ImageLoadView iconView;
    // 播放时长
    private TextView durationText;
    // 标题
    private  TextView titleText;
    //当前标题
    private TextView titleFocusText;
    //普通的View
    private View normalView;
    //焦点View
    private View focusView;
	//海报尖叫框
	private View screamFrame;

    /**
     * View animations built in initAnimations; only the zoom-out carries an end listener.
     */
    private Animation zoomInAnimation;
    private Animation zoomOutAnimation;

    /** 焦点出现时,动画结束后的回调 */
    private Animator.AnimatorListener focusListener = new FocusScaleEndListener(this);

    /** 失去焦点时,动画结束后的回调 */
    private Animation.AnimationListener scaleEndListener =  new UnfocusScaleEndListener(this);


    public ShortVideoPosterItem(Context context) {
        super(context);
        initViews();
    }

    /**
     * 设置入口图标和播放时长
     *
     * @param iconUrl  图标资源
     * @param duration 播放时长
     */
    private void setIconAndDuration(String iconUrl, int duration) {
        // With no icon and a zero duration both are hidden, so the icon and duration from an
        // earlier bind do not stay visible.
        if ((iconUrl == null || iconUrl.length() == 0) && duration == 0) {
            iconView.setVisibility(INVISIBLE);
            durationText.setVisibility(INVISIBLE);
            return;
        }

        // 显示图标，或隐藏它
        if (iconUrl != null && iconUrl.length() > 0) {
            // The icon is set as a drawable resource that CommonUtil looks up from the URL string.
            iconView.setBackgroundResource(CommonUtil.getSourceLogoResId(iconUrl));
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(INVISIBLE);
        }

        // 显示或隐藏播放时长
        if (duration > 0) {
            // A zero or negative duration hides the text, so only positive values are shown.
            String strDuration = CommonUtil.formatDuration(2, duration);
            durationText.setText(strDuration);
            durationText.setVisibility(VISIBLE);
        } else {
            durationText.setVisibility(INVISIBLE);
        }
    }

    /**
     * 更新焦点相关的状态
     */
    void updateFocusState(boolean focused) {
        // Focused: the wrapped focus title shows in opaque 0xFFEFEFEF, the cover and focus zone
        // appear, and the focus layer replaces the normal one. Unfocused reverses each step, with
        // the plain title at 0x80EFEFEF, i.e. alpha 128 of 255, about half opacity.
        if (focused) {
			titleFocusText.setTextColor(0xFFEFEFEF);
            titleText.setVisibility(INVISIBLE);
            titleFocusText.setVisibility(VISIBLE);

            coverNormal.setVisibility(View.VISIBLE);
            focusedZone.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.INVISIBLE);
            focusView.setVisibility(View.VISIBLE);

        } else {
            // 设置标题颜色
            titleText.setVisibility(View.VISIBLE);
            titleFocusText.setVisibility(View.INVISIBLE);
            titleText.setTextColor(0x80EFEFEF);
            coverNormal.setVisibility(View.INVISIBLE);
            focusedZone.setVisibility(View.INVISIBLE);
            normalView.setVisibility(View.VISIBLE);
            focusView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化视图
     */
    @SuppressWarnings("WrongConstant")
	private void initViews() {
        // Inflated without a parent, then added with explicit 240x150 params that match the small
        // item size the page lays out.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.view_short_video_first_page_small_item, null);

        // 海报图片
        posterImage = (ImageLoadView) layout.findViewById(R.id.view_short_video_first_page_poster_img);
        // 图片覆盖层
        coverNormal = layout.findViewById(R.id.view_short_video_first_page_poster_cover_normal);
        // 焦点遮罩
        focusedZone = layout.findViewById(R.id.view_short_video_first_page_poster_focused_zone);
        // 入口图标
        iconView = (ImageLoadView) layout.findViewById(R.id.view_short_video_first_page_poster_icon);
        // 播放时长
        durationText = (TextView) layout.findViewById(R.id.view_short_video_first_page_poster_duration);

        // 标题
        titleText = (TextView) layout.findViewById(R.id.view_short_video_first_page_poster_title);
        //标题焦点
        titleFocusText = (TextView) layout.findViewById(R.id.view_short_video_first_page_poster_title_focus);

        normalView = (RelativeLayout) layout.findViewById(R.id.normal_view);
        focusView = (RelativeLayout) layout.findViewById(R.id.focus_view);
        screamFrame = (RelativeLayout) layout.findViewById(R.id.screamFrame);


        // Starts in the plain look before any focus call.
        updateFocusState(false);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(240, 150);
        addView(layout, lp);

        initAnimations();
    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        // The factors 1.0909091 and 1.1029412 are the same ones setFocus applies to screamFrame,
        // growing 240x150 to about 262x165. The pivot (110, 68) is in pixels from the view's
        // top-left.
        zoomInAnimation = new ScaleAnimation(1.0f, 1.0909091f, 1.0f, 1.1029412f,
                 110, 68);
        zoomInAnimation.setDuration(100);
        zoomInAnimation.setFillAfter(true);

        zoomOutAnimation = new ScaleAnimation(1.0909091f, 1.0f, 1.1029412f, 1.0f,
                 110, 68);
        zoomOutAnimation.setDuration(100);
        zoomOutAnimation.setAnimationListener(scaleEndListener);
    }

    public void cancelAnimation() {
        // Listeners are detached before cancelling, so no end callback changes this tile's look
        // after the cancel.
        zoomOutAnimation.setAnimationListener(null);
        zoomOutAnimation.cancel();
        ViewPropertyAnimator.animate(screamFrame).setListener(null);
        ViewPropertyAnimator.animate(screamFrame).cancel();
    }


    /**
     * 设置数据源
     *
     * @param item 包含海报图片、标题、入口图标等的数据项
     */
    public void bindItem(ProgramItem item) {
        // With null, the default background is reloaded only if an item had been bound; the texts
        // are cleared, contentId resets, and icon and duration keep their visibility.
        if (item == null) {
            if (contentId.length() > 0) {
                posterImage.loadImage("", CommonUtil
                        .getDefaultBgIconResId());
            }
            durationText.setText("");
            titleText.setText("");
            contentId = "";
        } else {
            // bindData sets the image, title and duration text, then setIconAndDuration decides
            // what stays visible; director is passed as empty.
            contentId = item.contentId;
            bindData(item.name, "",
                    item.imageUrl, item.duration, item.title);
            setIconAndDuration(item.iconUrl, item.duration);
        }
    }

    /**
     * 设置数据源
     */
    public void bindData(String name, String director,
                         String posterUrl, int duration, String title) {
        // 图片
        int defaultResId = CommonUtil.getDefaultBgIconResId();
        // When CommonUtil gives -1, the URL is set through setSrc instead of loadImage with a
        // fallback resource.
        if (defaultResId != -1) {
            posterImage.loadImage(posterUrl, defaultResId);
        } else {
            posterImage.setSrc(posterUrl);
        }
        // A zero or negative duration leaves the text untouched; bindItem then hides it through
        // setIconAndDuration.
        if (duration > 0) {
            String strDuration = CommonUtil.formatDuration(2, duration);
            durationText.setText(strDuration);
        }

        titleText.setText(title);
        // The plain title keeps the raw text, while the focused title is first wrapped by
        // CommonUtil.wrapText with arguments 24, 218 and 2.
        String warpFocusTitle=CommonUtil.wrapText(title,24.0F,218.0F,2);
        titleFocusText.setText(warpFocusTitle);
    }

    /**
     * Latest value passed to setFocus; both scale end listeners check it, so a late callback does
     * not show the wrong look.
     */
    boolean focused = false;
    /**
     * 设置焦点
     * @param focus
     */
    public void setFocus(boolean focus) {
        focused = focus;
        if (focus) {
            // Only the focus layer shows now; the rest of the focused look waits for the zoom end.
            focusView.setVisibility(View.VISIBLE);
            ViewPropertyAnimator.animate(screamFrame).scaleX(1.0909091f)
                    .scaleY(1.1029412f).setListener(focusListener).setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();

        } else {
            // Unfocus clears the animator's listener and applies the plain look at once rather
            // than at the animation's end.
            normalView.setVisibility(View.VISIBLE);
            ViewPropertyAnimator.animate(screamFrame).scaleX(1f)
                    .scaleY(1f).setListener(null).setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            updateFocusState(false);
        }
    }

}

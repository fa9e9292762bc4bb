/*
 * A fixed-size poster tile for a program wall. bindData fills it from a ProgramItem, or clears it
 * when the item is null or has an empty content type, and bindProgram sets the title, the poster
 * image and an episode subtitle span. Tag artwork comes from bindProgramTag, while showIconType
 * and setBigIconVisible lazily add small icons to scaleFrame so that they scale with it. setFocus
 * moves and recolours the title and scales scaleFrame to 1.07; its listener then calls
 * startFadeIn, which hides those icons, and losing focus shows them again and scales back. The
 * fields focused, hasData, categoryId and gravityType carry state between binding, focus and the
 * listeners.
 */
package com.quadarix.baseView.everyOneWatching;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.PosterItem;
import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.baseCtrl.LargeUniversalPosterView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ProgramItem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class WatchingPosterView extends AbsoluteLayout implements PosterItem {
    private ImageLoadView posterLoader;
    private TextView titleText;
    private ImageView posterImageView;
    private ImageView shadowFocus;
    private ImageLoadView tagIcon;
    private String classTag = LargeUniversalPosterView.class.getName();
    private boolean focused = false;
    private boolean hasData = false;
    private String programType = "";
    private int categoryId = 1;
    private String subtitleText = "";
    private SpannableString subtitleSpan = null;
    private ForegroundColorSpan highlightSpan = null;
    private ForegroundColorSpan dimSpan = null;
    private AlphaAnimation fadeAnimation = null;
    private View placeholderView;
    private ImageView bigIcon = null;
    private ImageView tagImage = null;
    /**
     * 0 means no icon type; while it is 0, setShowTagIcon changes nothing.
     */
    private int iconType = 0;
    TextView locationText;
    private AbsoluteLayout scaleFrame;
    /**
     * Title gravity from the last bindProgram, reset to 0 for empty data;
     * WatchingPosterAnimatorListener reads it after the focus scale.
     */
    int gravityType;


    public WatchingPosterView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this view itself, so looking views up through
        // mRootView or through this finds the same children.
        View mRootView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_watching_poster_item, this, true);

        scaleFrame = (AbsoluteLayout) mRootView.findViewById(R.id.universal_poster_in_wall_scale_frame);
        tagIcon = (ImageLoadView) findViewById(R.id.program_tag);
        shadowFocus = (ImageView) mRootView.findViewById( R.id.universal_poster_shade_focus );
        titleText = (TextView) mRootView.findViewById(
                R.id.universal_poster_title);
        posterLoader = (ImageLoadView) mRootView.findViewById(R.id.universal_poster_img);
        // Both spans are created once and reused for every subtitle that applySpans builds.
        highlightSpan = new ForegroundColorSpan(getResources().getColor( R.color.update_color_one ));
        dimSpan = new ForegroundColorSpan(getResources().getColor(R.color.universal_poster_update_color));
        shadowFocus.setBackgroundResource(R.drawable.universal_poster_shade_focus);
        locationText=(TextView)mRootView.findViewById(R.id.watching_poster_location);
        posterImageView=(ImageView)mRootView.findViewById(R.id.poster_img);

    }

    /**
     * Types 1 to 3 pick an icon. Type 4 and any other value leave imgRes at 0, which hides an icon
     * shown for an earlier item. iconType is still recorded, and setShowTagIcon reads it.
     */
    private void showIconType(int type){
        iconType = type;
        int imgRes = 0;
        switch(type){
            case 1:
                imgRes = R.drawable.icon_collect;
                break;
            case 2:
                imgRes = R.drawable.icon_history;
                break;
            case 3:
                imgRes = R.drawable.icon_view;
                break;
            case 4:
                break;
        }

        if (imgRes != 0) {
            // The image is created on the first nonzero icon, sized 49 by 49 and placed at 112,192
            // (all scaled), then reused for later items.
            if (tagImage == null) {
                tagImage = new ImageView(getContext());
                AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                        ViewScaler.getInstance(getContext()).scaleUniform(49),
                        ViewScaler.getInstance(getContext()).scaleUniform(49),
                        ViewScaler.getInstance(getContext()).scaleUniform(112),
                        ViewScaler.getInstance(getContext()).scaleUniform(192));
                scaleFrame.addView(tagImage, lp);
            }
            tagImage.setBackgroundResource(imgRes);
            tagImage.setVisibility(VISIBLE);
        } else if (tagImage != null) {
            tagImage.setVisibility(GONE);
        }
    }

    private void applySpans(SpannableString sp, int range_type){
        switch(range_type){
            // Needs a length of at least 4. For "최근업12회" (6 chars): highlight 0–3, dim 3–5, and
            // the wrapped highlight 5–6. Setting the same span object a second time would move it,
            // so CharacterStyle.wrap supplies a separate span for the last character.
            case 0:			//highlight the first three characters and the last one
                sp.setSpan(highlightSpan, 0, 3, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(dimSpan, 3, sp.length() - 1, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(android.text.style.CharacterStyle.wrap(highlightSpan), sp.length() - 1, sp.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            // For "24集全" (4 chars): dim 0–2 covers "24" and highlight 2–4 covers "集全".
            case 1:			//highlight the last two characters
                sp.setSpan(dimSpan, 0, sp.length() - 2, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(highlightSpan, sp.length() - 2, sp.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
    }

    private void updateFadeState(){
        if(focused && hasData && categoryId != 4 && categoryId != 10
                && programType.length() != 0 && !programType.equals("movie")){
        }
    }

    /**
     * Returns true only when a tag was applied. A local resource found for tagType takes
     * precedence over the URL, but tagIconUrl must still be non-null; an empty URL with no local
     * resource returns false.
     */
    private boolean bindProgramTag(ProgramItem itemData){
        boolean result = true;
        if(itemData.tagType != null && itemData.tagIconUrl != null){
            int tagImgResId = CommonUtil.getTagIconResId(itemData.tagType);
            if(tagImgResId != -1){
                tagIcon.setImageResource(tagImgResId);
            }
            else{
                if(itemData.tagIconUrl.length() > 0){
                    tagIcon.loadImage(itemData.tagIconUrl, 0);
                }
                else{
                    result = false;
                }
            }
        }else{
            result = false;
        }
        return result;
    }

    /**
     * Called from both listeners and acts only while focused with bound data outside categories 4
     * and 10. The alpha animation is built once and kept; setShowTagIcon(false) then hides the tag
     * image and big icon.
     */
    final void startFadeIn(){
        if(focused && hasData){
            if(categoryId != 4 && categoryId != 10){
                if(fadeAnimation == null){
                    fadeAnimation = new AlphaAnimation(0f, 1.0f);
                    fadeAnimation.setDuration(200);
                    fadeAnimation.setInterpolator(new AccelerateInterpolator());
                    fadeAnimation.setFillAfter(true);
                    fadeAnimation.setAnimationListener(alphaEndListener);
                }
                updateFadeState();
                setShowTagIcon(false);
            }
        }
    }

    /**
     * Does nothing while iconType is 0. On show, the big icon returns only if the last
     * setBigIconVisible asked for it.
     */
    private void setShowTagIcon(boolean show){
        if(iconType != 0){
            if(show){
                if(tagImage != null){
                    tagImage.setVisibility(VISIBLE);
                }
                if(bigIcon != null && bigIconShown)
                    bigIcon.setVisibility(VISIBLE);
            }
            else{
                if(tagImage != null)
                    tagImage.setVisibility(GONE);
                if(bigIcon != null)
                    bigIcon.setVisibility(GONE);
            }
        }
    }

    Animation.AnimationListener alphaEndListener = new WatchingPosterAlphaListener(this);

    @Override
    public void bind(Object data) {
        bindData((ProgramItem) data);
    }

    public void bindData(ProgramItem itemData) {
        // Resets every piece of per-item state so that a reused tile shows nothing from the
        // previous item. The placeholder reload runs only when an item was bound before. Setting
        // iconType to 0 also makes later setShowTagIcon calls do nothing.
        if (itemData == null || android.text.TextUtils.isEmpty(itemData.contentType)) {
            subtitleText = "";
            titleText.setText("");
            locationText.setText("");
            gravityType=0;
            shadowFocus.setVisibility(View.GONE);
            posterLoader.setImageResource(R.drawable.common_bgicon);
            posterImageView.setVisibility(View.GONE);
            if (programType.length() > 0) {
                posterLoader.loadImage("", CommonUtil.getDefaultBgIconResId());
            }
            programType = "";
            iconType = 0;
            hasData = false;
            tagIcon.setBackgroundDrawable(null);
            tagIcon.setVisibility(View.INVISIBLE);

            categoryId = 1;
            setBigIconVisible(false);
            if(tagImage != null)
                tagImage.setVisibility(GONE);
        }
        else{
            posterImageView.setVisibility(View.VISIBLE);
            shadowFocus.setVisibility(View.VISIBLE);
            // categoryId must be set before bindProgram, which reads it to decide whether a
            // subtitle is built.
            programType = itemData.contentType;
            categoryId = itemData.categoryId;
            locationText.setText(itemData.location);
            bindProgram(itemData.contentType, itemData.title, itemData.imageUrl, itemData.subtitle,
                    itemData.episodeCount, itemData.updateEpisode, itemData.titleGravity);
                if(bindProgramTag(itemData)){
                    tagIcon.setVisibility(View.VISIBLE);
                }else{
                    tagIcon.setVisibility(View.INVISIBLE);
                }

            // The icons are applied after bindProgram, so the last bound item's icon type and
            // big-icon flag always win.
            showIconType(itemData.iconType);
            setBigIconVisible(itemData.showBigIcon);
        }
    }

    /**
     * Remembers the requested state so that setShowTagIcon(true) after losing focus does not show
     * a big icon that was turned off.
     */
    private boolean bigIconShown = false;
    public void setBigIconVisible(boolean isVisible){
        if(isVisible){
            // Created on first use at 142,0 (scaled), 25 by 25, inside scaleFrame, and only hidden
            // afterwards, never removed.
            if(bigIcon == null) {
                bigIcon = new ImageView(getContext());
                AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                        ViewScaler.getInstance(getContext()).scaleUniform(25),
                        ViewScaler.getInstance(getContext()).scaleUniform(25),
                        ViewScaler.getInstance(getContext()).scaleUniform(142), 0);
                scaleFrame.addView(bigIcon,lp);
                bigIcon.setBackgroundResource(R.drawable.common_poster_big_icon);
            }
            bigIcon.setVisibility(View.VISIBLE);
        }
        else{
            if(bigIcon != null){
                bigIcon.setVisibility(View.GONE);
            }
        }
        bigIconShown = isVisible;
    }

    /**
     * Can be called on its own, but it does not set categoryId, so it uses the value from the last
     * bindData. subtitleSpan is cleared on each call, while subtitleText is changed only for a
     * movie with a non-empty subtitle.
     */
    public void bindProgram(String type, String title, String contentUrl,
                            String subTitleContent, String subTitleTotal,
                            String subTitleUpdate, int gravity) {
        placeholderView = null;
        subtitleSpan = null;
        gravityType=gravity;
        programType = type;
        hasData = true;
        titleText.setText(title);
        if(gravity==1){
            titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        }else{
            titleText.setGravity(Gravity.NO_GRAVITY);
        }

        // A return of -1 means there is no placeholder, so the URL is set with no fallback image.
        int imgResourceId = CommonUtil.getDefaultBgIconResId();
        if (imgResourceId != -1) {
            posterLoader.loadImage(contentUrl, imgResourceId);
        } else {
            posterLoader.setSrc(contentUrl);
        }

        // Categories 4 and 10 never get a subtitle.
        if(categoryId != 4 && categoryId != 10){
            if(type.equals("movie")){
                if(!TextUtils.isEmpty(subTitleContent)){
                    subtitleText = subTitleContent;
                }
            }else if(type.equals("tv") || type.equals("comic")
                    || type.equals("kids")){
                if(!TextUtils.isEmpty(subTitleUpdate)){
                    // A null or empty total gives the latest-update form. Otherwise both strings
                    // must parse as integers. A total of "0" always gives the latest-update form.
                    if(!TextUtils.isEmpty(subTitleTotal)&&Integer.parseInt(subTitleUpdate)>=Integer.parseInt(subTitleTotal)&&Integer.parseInt(subTitleTotal)!=0){
                        //全集
                        subtitleSpan = new SpannableString(subTitleTotal+"集全");
                        applySpans(subtitleSpan, 1);
                    }else{
                        subtitleSpan = new SpannableString("최근업"+subTitleUpdate+"회");
                        applySpans(subtitleSpan, 0);
                    }
                }
            }else if(type.equals("zongyi") || type.equals("jilu")){
                if(!TextUtils.isEmpty(subTitleUpdate)){
                    // These types compare the raw strings rather than numbers, so "05" and "5"
                    // count as different.
                    if(subTitleUpdate.equals(subTitleTotal)){
                        subtitleSpan = new SpannableString(subTitleTotal+"期全");
                        applySpans(subtitleSpan, 1);
                    }
                    else {
                        String realUpdateSerial = subTitleUpdate;
                        // An update longer than four characters loses its first four: "123456"
                        // becomes "56". Four or fewer characters are used whole.
                        if(subTitleUpdate.length() > 4){
                            realUpdateSerial = subTitleUpdate.substring(4);
                        }
                        subtitleSpan = new SpannableString("최근업"+realUpdateSerial+"회");
                        applySpans(subtitleSpan, 0);
                    }
                }
            }
        }
    }


    public void setDefaultBg(String contentType) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is fixed at 139 by 246, scaled, whatever the parent asks for; super runs first
        // so that the children still get measured.
        int width = ViewScaler.getInstance(getContext()).scaleUniform(139);
        int height = ViewScaler.getInstance(getContext()).scaleUniform(246);
        setMeasuredDimension(width,height);
    }


    @Override
    public void setFocus(boolean focus) {
        focused = focus;
        ((ScrollingTextView)titleText).setFocus(focus);

        if (focus) {
            // The title is laid out at its new y right away, and the change to its params keeps
            // that y through later layout passes. The focused y is 204 and the resting y is 196.
            AbsoluteLayout.LayoutParams titleParams = (AbsoluteLayout.LayoutParams) titleText.getLayoutParams();
            titleParams.y = ViewScaler.getInstance(getContext()).scaleUniform(204);
            titleText.layout(titleText.getLeft(), titleParams.y, titleText.getRight(), titleParams.y + titleText.getMeasuredHeight());
            titleText.setTextColor(getResources().getColor(R.color.watching_color_poster_text_focused_txt));

            ViewPropertyAnimator.animate(scaleFrame).scaleX(1.07f).scaleY(1.07f)
                    .setListener(animatorListener).setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
        } else {
            AbsoluteLayout.LayoutParams titleParams = (AbsoluteLayout.LayoutParams) titleText.getLayoutParams();
            titleParams.y = ViewScaler.getInstance(getContext()).scaleUniform(196);

            titleText.layout(titleText.getLeft(), titleParams.y, titleText.getRight(), titleParams.y + titleText.getMeasuredHeight());
            titleText.setTextColor(getResources().getColor(R.color.nearby_color_txt20));
            setShowTagIcon(true);

            // Stops an unfinished scale-up. The scale-down clears the listener, because the
            // animator belongs to scaleFrame and would otherwise call startFadeIn after focus is
            // lost.
            ViewPropertyAnimator.animate(scaleFrame).cancel();

            ViewPropertyAnimator.animate(scaleFrame).scaleX(1.0f).scaleY(1.0f).setListener(null)
                    .setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        }
    }


    Animation.AnimationListener animEndListener = new WatchingPosterAlphaListener(this);

    Animator.AnimatorListener animatorListener = new WatchingPosterAnimatorListener(this);

}

/*
 * Draws a poster card with an image, a title, a focus shade and an optional score or episode
 * label, plus optional tag and corner icons. bindData copies a ProgramItem into the view, or
 * resets every part when the item is null or has no content type. setFocus drives the focus cycle:
 * it zooms the inner frame, and when the zoom ends ScaleAnimatorListener calls showShadeAnimated,
 * which fades the shade in and shows the label. Losing focus reverses all of it. The listener
 * classes read the package-private fields focused, mode, shadeView and updateProcessView, so those
 * fields must stay current.
 */
package com.quadarix.baseCtrl;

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

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ProgramItem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class LargeUniversalPosterView extends AbsoluteLayout implements PosterItem {
    private String logTag;
    /**
     * Package-private because FocusShadeListener and ScaleAnimatorListener change its visibility
     * and background.
     */
    ImageView shadeView;
    private TextView titleView;
    private ExitPagePosterScoreView scoreView;
    /**
     * Episode progress label; ScaleAnimatorListener also hides it in mode 1.
     */
    TextView updateProcessView;
    /**
     * Points to the label the current item fills (score or progress), or is null; setFocus(false)
     * hides it.
     */
    private View infoView;
    private ImageLoadView posterImage;
    /**
     * Inner frame that setFocus zooms; the tag and corner icons are added here so they zoom with
     * it.
     */
    private AbsoluteLayout scaleFrame;
    private ImageLoadView programTagView;
    /**
     * Current focus, set first in setFocus and checked by showShadeAnimated, showScoreOrProgress
     * and FocusShadeListener.
     */
    boolean focused;
    /**
     * Whether the corner icon was last requested visible, so that setShowTagIcon(true) restores it
     * only in that case.
     */
    private boolean bigIconShown;
    /**
     * True after setPosterInfo and false after a reset; until it is set, the shade fade and the
     * label do nothing.
     */
    private boolean dataLoaded;
    private String contentType;
    /**
     * Media types 4 and 10 get no shade fade and no label.
     */
    private int mediaType;
    private String scoreText;
    private SpannableString updateText;
    private ForegroundColorSpan collectColorSpan;
    private ForegroundColorSpan updateColorSpan;
    /**
     * Built on the first fade and reused after that.
     */
    private AlphaAnimation shadeAnimation;
    /**
     * Mode 1 centers the title and keeps the shade hidden, while mode 0 shows the shade whenever
     * the poster is unfocused.
     */
    int mode;
    private ImageView bigIcon;
    private ImageView tagIcon;
    /**
     * Zero means no tag icon, and setShowTagIcon makes no icon changes while it is zero.
     */
    private int tagType;

    Animation.AnimationListener focusShadeListener = new FocusShadeListener(this);
    Animation.AnimationListener shadeRefreshListener = new ShadeFadeListener(this);
    Animator.AnimatorListener scaleListener = new ScaleAnimatorListener(this);

    public LargeUniversalPosterView(Context context) {
        super(context);
        this.logTag = LargeUniversalPosterView.class.getName();
        this.focused = false;
        this.bigIconShown = false;
        this.dataLoaded = false;
        this.contentType = "";
        this.mediaType = 1;
        this.scoreText = "";
        this.updateText = null;
        this.collectColorSpan = null;
        this.updateColorSpan = null;
        this.shadeAnimation = null;
        this.bigIcon = null;
        this.tagIcon = null;
        this.tagType = 0;
        this.initViews();
    }

    private void initViews() {
        // Inflated into this view, so v is this layout and the lookups below search its children.
        View v = LayoutInflater.from(this.getContext()).inflate(R.layout.view_universal_poster_in_wall, this, true);
        this.scaleFrame = (AbsoluteLayout)v.findViewById(R.id.universal_poster_in_wall_scale_frame);
        this.programTagView = (ImageLoadView)v.findViewById(R.id.program_tag);
        this.shadeView = (ImageView)v.findViewById(R.id.universal_poster_shade_focus);
        this.titleView = (TextView)v.findViewById(R.id.universal_poster_title);
        this.scoreView = (ExitPagePosterScoreView)v.findViewById(R.id.universal_poster_movie_score);
        this.updateProcessView = (TextView)v.findViewById(R.id.universal_poster_update_process);
        this.posterImage = (ImageLoadView)v.findViewById(R.id.universal_poster_img);
        // Both color spans are built once and reused by applyUpdateSpan on every progress text.
        this.collectColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.update_color_one));
        this.updateColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.universal_poster_update_color));
        this.shadeView.setBackgroundResource(R.drawable.universal_poster_shade_normal);
    }

    /**
     * Stores tagType even when it is not 1–3. An unknown type hides any existing tag icon and
     * returns early. The icon view is created once and then reused.
     */
    private void applyTagIcon(int tagType) {
        this.tagType = tagType;
        int iconResId;
        switch(tagType) {
            case 1:
                iconResId = R.drawable.icon_collect;
                break;
            case 2:
                iconResId = R.drawable.icon_history;
                break;
            case 3:
                iconResId = R.drawable.icon_view;
                break;
            default:
                if(this.tagIcon != null) {
                    this.tagIcon.setVisibility(View.GONE);
                }
                return;
        }

        // The 49 by 49 icon at (112, 192), in units passed through scaleUniform, goes inside
        // scaleFrame so it zooms with the poster.
        if(this.tagIcon == null) {
            Context context = this.getContext();
            this.tagIcon = new ImageView(context);
            int width = ViewScaler.getInstance(this.getContext()).scaleUniform(49);
            int height = ViewScaler.getInstance(this.getContext()).scaleUniform(49);
            int marLeft = ViewScaler.getInstance(this.getContext()).scaleUniform(112);
            int marTop = ViewScaler.getInstance(this.getContext()).scaleUniform(192);
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height, marLeft, marTop);
            this.scaleFrame.addView(this.tagIcon, params);
        }

        this.tagIcon.setBackgroundResource(iconResId);
        this.tagIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Colors a progress string. Condition 0 expects a 3-character prefix and a 1-character suffix
     * around the episode. For example, a 6-character text with episode "12" gets the collect color
     * on [0,3) and [5,6) and the update color on [3,5). Condition 1 expects a 2-character suffix,
     * so total "20" gets the update color on [0,2) and the collect color on [2,4). Any other
     * condition adds no spans.
     */
    private void applyUpdateSpan(SpannableString updateTextSS, int condition) {
        switch (condition) {
            case 0:
                updateTextSS.setSpan(this.collectColorSpan, 0, 3, 33);
                updateTextSS.setSpan(this.updateColorSpan, 3, updateTextSS.length() - 1, 33);
                // A new span is needed here, because setting the same span object again on a
                // Spannable moves it instead of adding a second range.
                updateTextSS.setSpan(new ForegroundColorSpan(this.collectColorSpan.getForegroundColor()), updateTextSS.length() - 1, updateTextSS.length(), 33);
                break;
            case 1:
                updateTextSS.setSpan(this.updateColorSpan, 0, updateTextSS.length() - 2, 33);
                updateTextSS.setSpan(this.collectColorSpan, updateTextSS.length() - 2, updateTextSS.length(), 33);
        }

    }

    /**
     * Shows the label only while focused, with data bound, an allowed mediaType and a non-empty
     * contentType. Movies get the score and everything else gets the progress text. Nothing is
     * shown when the score or progress text is empty.
     */
    private void showScoreOrProgress() {
        if(this.focused && this.dataLoaded && this.mediaType != 4 && this.mediaType != 10 && this.contentType.length() != 0) {
            if(this.contentType.equals("movie")) {
                if(this.scoreText.length() != 0) {
                    this.scoreView.setVisibility(View.VISIBLE);
                    this.scoreView.setScore(this.scoreText);
                }
            } else if(this.updateText != null) {
                this.updateProcessView.setVisibility(View.VISIBLE);
                this.updateProcessView.setText(this.updateText);
            }
        }

    }

    /**
     * Returns true when the item's tag can be shown. Both tagName and tagImageUrl must be
     * non-null; then a built-in icon found by name is used, or else a non-empty URL is loaded. A
     * known name still needs a non-null URL.
     */
    private boolean bindTagIcon(ProgramItem pi) {
        boolean tagVisible = true;
        int tagResId;
        if(pi.tagName != null && pi.tagImageUrl != null) {
            if((tagResId = CommonUtil.getTagIconResId(pi.tagName)) != -1) {
                this.programTagView.setImageResource(tagResId);
            } else if(pi.tagImageUrl.length() > 0) {
                this.programTagView.loadImage(pi.tagImageUrl, 0);
            } else {
                tagVisible = false;
            }
        } else {
            tagVisible = false;
        }

        return tagVisible;
    }

    /**
     * Fades the shade in over 200 ms, shows the score or progress label and hides the tag icons
     * while focused. If any condition is missing, the call does nothing, which is why listeners
     * can call it after focus has been lost.
     */
    final void showShadeAnimated() {
        if(this.focused && this.dataLoaded && this.mediaType != 4 && this.mediaType != 10) {
            if(this.shadeAnimation == null) {
                this.shadeAnimation = new AlphaAnimation(0.0F, 1.0F);
                this.shadeAnimation.setDuration(200L);
                this.shadeAnimation.setInterpolator(new AccelerateInterpolator());
                // fillAfter keeps the shade fully opaque after the fade instead of letting it snap
                // back.
                this.shadeAnimation.setFillAfter(true);
                this.shadeAnimation.setAnimationListener(this.focusShadeListener);
            }

            this.shadeView.startAnimation(this.shadeAnimation);
            this.shadeView.setVisibility(View.VISIBLE);
            this.showScoreOrProgress();
            this.setShowTagIcon(false);
        }

    }

    /**
     * Shows or hides the tag and corner icons together; the corner icon comes back only if
     * setBigIconVisible last asked for it.
     */
    private void setShowTagIcon(boolean showIcon) {
        if(this.tagType != 0) {
            if(showIcon) {
                if(this.tagIcon != null) {
                    this.tagIcon.setVisibility(View.VISIBLE);
                }

                if(this.bigIcon != null && this.bigIconShown) {
                    this.bigIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if(this.tagIcon != null) {
                    this.tagIcon.setVisibility(View.GONE);
                }

                if(this.bigIcon != null) {
                    this.bigIcon.setVisibility(View.GONE);
                }
            }
        }

    }

    public void bindData(ProgramItem pi) {
        // An item counts only when it has a content type; anything else fully resets the view.
        if(pi != null && !TextUtils.isEmpty(pi.contentType)) {
            this.contentType = pi.contentType;
            // mediaType must be stored before setPosterInfo runs, because that method reads the
            // field for its type 4 and 10 branch.
            this.mediaType = pi.mediaType;
            this.setPosterInfo(pi.contentType, pi.title, pi.imageUrl, pi.score, pi.totalEpisodes, pi.updateEpisode, pi.mode);
            if(this.bindTagIcon(pi)) {
                this.programTagView.setVisibility(View.VISIBLE);
            } else {
                this.programTagView.setVisibility(View.INVISIBLE);
            }

            // Runs after setPosterInfo so the icon state follows the new item.
            this.applyTagIcon(pi.iconType);
            this.setBigIconVisible(pi.bigIconVisible);
        } else {
            this.scoreText = "";
            this.scoreView.setScore(null);
            this.scoreView.setVisibility(View.INVISIBLE);
            this.updateProcessView.setVisibility(View.INVISIBLE);
            this.updateProcessView.setText("");
            this.titleView.setText("");
            this.shadeView.setVisibility(View.VISIBLE);
            this.shadeView.setBackgroundResource(R.drawable.universal_poster_shade_normal);
            // The default image is loaded only if the view held an item before, so resetting an
            // already empty poster does not reload it.
            if(this.contentType.length() > 0) {
                this.posterImage.loadImage("", CommonUtil.getDefaultBgIconResId());
            }

            // Fields go back to the constructor's defaults so the next bind starts from a clean
            // state.
            this.contentType = "";
            this.tagType = 0;
            this.mode = 0;
            this.dataLoaded = false;
            this.programTagView.setBackgroundDrawable(null);
            this.programTagView.setVisibility(View.INVISIBLE);
            this.mediaType = 1;
            this.setBigIconVisible(false);
            if(this.tagIcon != null) {
                this.tagIcon.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void bind(Object data) {
        this.bindData((ProgramItem)data);
    }

    /**
     * Resets infoView, updateText and scoreText first so that no label from a previous item survives. Poster
     * loading happens before the mediaType 4/10 early return, so those items still show an image.
     */
    public void setPosterInfo(String contentType, String title, String imageUrl, String score, String total, String update, int mode) {
        this.infoView = null;
        this.updateText = null;
        this.scoreText = "";
        this.mode = mode;
        this.contentType = contentType;
        this.dataLoaded = true;
        this.titleView.setText(title);
        // Mode 1 centers the title, and any other mode uses no gravity.
        if(mode == 1) {
            this.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            this.titleView.setGravity(Gravity.NO_GRAVITY);
        }

        int bgImgResId = CommonUtil.getDefaultBgIconResId();
        // When a default resource id exists, the image loads with it as a placeholder; -1 means
        // there is none, so the URL is set directly.
        if(bgImgResId != -1) {
            this.posterImage.loadImage(imageUrl, bgImgResId);
        } else {
            this.posterImage.setSrc(imageUrl);
        }

        if(this.mediaType == 4 || this.mediaType == 10) {
            if(mode == 1) {
                this.shadeView.setVisibility(View.INVISIBLE);
            }

            return;
        }

        // movie keeps the score text. tv, comic and kids use numeric episode counts, zongyi and
        // jilu use episode text, and any other type gets no label.
        if(contentType.equals("movie")) {
            if(!TextUtils.isEmpty(score)) {
                this.scoreText = score;
                this.infoView = this.scoreView;
            }
        } else if(!contentType.equals("tv") && !contentType.equals("comic") && !contentType.equals("kids")) {
            if(contentType.equals("zongyi") || contentType.equals("jilu")) {
                if(!TextUtils.isEmpty(update)) {
                    // An update equal to total means complete, shown as the total plus a
                    // 2-character suffix and colored with condition 1.
                    if(update.equals(total)) {
                        this.updateText = new SpannableString(total + "\u671f\u5168");
                        this.applyUpdateSpan(this.updateText, 1);
                    } else {
                        // Longer episode text keeps only what follows its first four characters,
                        // so a 6-character value leaves its last 2.
                        if(update.length() > 4) {
                            update = update.substring(4);
                        }

                        this.updateText = new SpannableString("\ucd5c\uadfc\uc5c5" + update + "\ud68c");
                        this.applyUpdateSpan(this.updateText, 0);
                    }
                }
            }
        } else if(!TextUtils.isEmpty(update)) {
            // Complete when total is non-empty, not 0, and update reaches it. With total 30,
            // update 30 gives the complete form and update 12 the progress form; total 0 always
            // gives progress. Integer.parseInt throws NumberFormatException on non-numeric text,
            // and update is parsed only when total is non-empty.
            if(!TextUtils.isEmpty(total) && Integer.parseInt(update) >= Integer.parseInt(total) && Integer.parseInt(total) != 0) {
                this.updateText = new SpannableString(total + "\u96c6\u5168");
                this.applyUpdateSpan(this.updateText, 1);
            } else {
                this.updateText = new SpannableString("\ucd5c\uadfc\uc5c5" + update + "\ud68c");
                this.applyUpdateSpan(this.updateText, 0);
            }
        }

        // Any progress text makes the progress label the one that setFocus(false) hides.
        if(this.updateText != null) {
            this.infoView = this.updateProcessView;
        }

        if(mode == 1) {
            this.shadeView.setVisibility(View.INVISIBLE);
        } else if(this.shadeView.getVisibility() == View.INVISIBLE) {
            this.showShadeAnimated();
        }

    }

    /**
     * Creates the 25 by 25 corner icon on first use, at the frame's top edge and 142 scaled units
     * from the left; later calls only toggle it.
     */
    public void setBigIconVisible(boolean show) {
        if(show) {
            if(this.bigIcon == null) {
                Context context = this.getContext();
                this.bigIcon = new ImageView(context);
                int width = ViewScaler.getInstance(this.getContext()).scaleUniform(25);
                int height = ViewScaler.getInstance(this.getContext()).scaleUniform(25);
                int marLeft = ViewScaler.getInstance(this.getContext()).scaleUniform(142);
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height, marLeft, 0);
                this.scaleFrame.addView(this.bigIcon, params);
                this.bigIcon.setBackgroundResource(R.drawable.common_poster_big_icon);
            }

            this.bigIcon.setVisibility(View.VISIBLE);
        } else if(this.bigIcon != null) {
            this.bigIcon.setVisibility(View.GONE);
        }

        // Recorded even when hiding, so that setShowTagIcon can decide whether to restore the
        // icon.
        this.bigIconShown = show;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reports 168 by 300 scaled units regardless of the parent's limits.
        int width = ViewScaler.getInstance(this.getContext()).scaleUniform(168);
        int height = ViewScaler.getInstance(this.getContext()).scaleUniform(300);
        this.setMeasuredDimension(width, height);
    }

    public void setDefaultBg(String bgPath) {
    }

    @Override
    public void setFocus(boolean focus) {
        // Set first so that callbacks from animations started or cancelled below see the new
        // focus.
        this.focused = focus;
        ((ScrollingTextView)this.titleView).setFocus(focus);
        AbsoluteLayout.LayoutParams alp;
        if(focus) {
            alp = (AbsoluteLayout.LayoutParams)this.titleView.getLayoutParams();
            alp.y = ViewScaler.getInstance(this.getContext()).scaleUniform(257);
            // Relays out the title at once instead of waiting for a layout pass; a focused title
            // sits at y 257, an unfocused one at 248.
            this.titleView.layout(this.titleView.getLeft(), alp.y, this.titleView.getRight(), alp.y + this.titleView.getMeasuredHeight());
            this.titleView.setTextColor(this.getResources().getColor(R.color.color_poster_text_focused));
            // The shade stays hidden during the zoom; ScaleAnimatorListener fades it in with the
            // focus background when the zoom ends.
            this.shadeView.setVisibility(View.INVISIBLE);
            this.shadeView.setBackgroundResource(R.drawable.universal_poster_shade_focus);
            // Zooms to 1.07 over 100 ms, and scaleListener runs the shade step when the zoom ends.
            ViewPropertyAnimator.animate(this.scaleFrame).scaleX(1.07F).scaleY(1.07F).setListener(this.scaleListener).setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        } else {
            alp = (AbsoluteLayout.LayoutParams)this.titleView.getLayoutParams();
            alp.y = ViewScaler.getInstance(this.getContext()).scaleUniform(248);
            this.titleView.layout(this.titleView.getLeft(), alp.y, this.titleView.getRight(), alp.y + this.titleView.getMeasuredHeight());
            this.titleView.setTextColor(this.getResources().getColor(R.color.color_poster_text_normal));
            if(this.infoView != null) {
                this.infoView.setVisibility(View.INVISIBLE);
            }

            // Stops any running fade before resetting the shade, which is shown unfocused only in
            // mode 0.
            this.shadeView.clearAnimation();
            this.shadeView.setVisibility(this.mode == 0?View.VISIBLE:View.INVISIBLE);
            this.shadeView.setBackgroundResource(R.drawable.universal_poster_shade_normal);
            this.setShowTagIcon(true);
            // The zoom-in is cancelled first and the listener cleared, so the zoom-out cannot
            // trigger the shade fade.
            ViewPropertyAnimator.animate(this.scaleFrame).cancel();
            ViewPropertyAnimator.animate(this.scaleFrame).scaleX(1.0F).scaleY(1.0F).setListener(null).setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }

    }

}

/*
 * Poster tile for a short video, with a normal layer and a focus layer and a title shown plain or
 * wrapped on focus. bindItem copies a ProgramItem into the poster, duration, title and source
 * badge, or clears them for null. setFocus scales screamFrame to about 1.084 by 1.076 over 100 ms;
 * the focus layer appears at once, but the rest of the focus visuals wait for the animator's end,
 * while unfocusing swaps back immediately. Both listeners check the shared focused flag at
 * animation end, so a callback that ends after focus changed does not apply the old state.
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
import com.quadarix.model.ProgramItem;
import com.quadarix.helper.CommonUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class ShortVideoBigItemView extends RelativeLayout
{
  boolean focused = false;
  private View coverNormal;
  private TextView durationText;
  private Animation focusInAnimation;
  private Animation focusOutAnimation;
  private View focusView;
  private View focusedZone;
  private ImageLoadView iconImage;
  /**
   * sid of the bound item, empty when nothing is bound; bindItem(null) resets the poster only when
   * this is non-empty.
   */
  private String itemId = "";
  private View normalView;
  private ImageLoadView posterImage;
  private View screamFrame;
  private TextView titleText;
  private TextView focusTitleText;
  private Animator.AnimatorListener animatorListener = new ScaleUpAnimatorListener(this);
  private Animation.AnimationListener animationListener = new ScaleDownAnimationListener(this);

  public ShortVideoBigItemView(Context context)
  {
    super(context);
    initViews();
  }

  // Lets the animation listeners switch the focus visuals
  static void setFocusVisualsOf(ShortVideoBigItemView itemView, boolean showFocus)
  {
    itemView.setFocusVisuals(showFocus);
  }

  /**
   * Nothing changes when source is null or empty and duration is 0, so the previous icon and
   * duration stay. Otherwise each part is shown or hidden on its own: a null source with duration
   * 95 hides the icon and shows the formatted duration, and a negative duration with no source
   * hides both.
   */
  private void setBadge(String source, int duration)
  {
    if (((source != null) && (source.length() != 0)) || (duration != 0))
    {
      if ((source != null) && (source.length() > 0))
      {
        this.iconImage.setBackgroundResource(CommonUtil.getSourceLogoResId(source));
        this.iconImage.setVisibility(View.VISIBLE);
      }
      else
      {
        this.iconImage.setVisibility(View.INVISIBLE);
      }
      if (duration > 0)
      {
        this.durationText.setText(CommonUtil.formatDuration(2, duration));
        this.durationText.setVisibility(View.VISIBLE);
      }
      else
      {
        this.durationText.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Swaps every paired view at once: focus title against plain title and focus view against normal
   * view, with the cover and focused zone shown only with focus.
   */
  private void setFocusVisuals(boolean showFocus)
  {
    if (showFocus)
    {
      this.focusTitleText.setVisibility(View.VISIBLE);
      this.focusTitleText.setTextColor(-1052689);
      this.titleText.setVisibility(View.INVISIBLE);
      this.coverNormal.setVisibility(View.VISIBLE);
      this.focusedZone.setVisibility(View.VISIBLE);
      this.focusView.setVisibility(View.VISIBLE);
      this.normalView.setVisibility(View.INVISIBLE);
      return;
    }
    this.titleText.setVisibility(View.VISIBLE);
    this.focusTitleText.setVisibility(View.INVISIBLE);
    this.titleText.setTextColor(-2131759121);
    this.coverNormal.setVisibility(View.INVISIBLE);
    this.focusedZone.setVisibility(View.INVISIBLE);
    this.normalView.setVisibility(View.VISIBLE);
    this.focusView.setVisibility(View.INVISIBLE);
  }

  private void initAnimations()
  {
    // Scales about the fixed pixel point (227, 144) by the same factors that setFocus uses for
    // screamFrame.
    this.focusInAnimation = new ScaleAnimation(1.0F, 1.0837004F, 1.0F, 1.0763888F, 227.0F, 144.0F);
    this.focusInAnimation.setDuration(100L);
    this.focusInAnimation.setFillAfter(true);
    this.focusOutAnimation = new ScaleAnimation(1.0837004F, 1.0F, 1.0763888F, 1.0F, 227.0F, 144.0F);
    this.focusOutAnimation.setDuration(100L);
    this.focusOutAnimation.setAnimationListener(this.animationListener);
  }

  private void initViews()
  {
    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_short_video_first_page_big_item, null);
    this.posterImage = ((ImageLoadView)contentView.findViewById(R.id.view_short_video_first_page_poster_img));
    this.coverNormal = contentView.findViewById(R.id.view_short_video_first_page_poster_cover_normal);
    this.focusedZone = contentView.findViewById(R.id.view_short_video_first_page_poster_focused_zone);
    this.iconImage = ((ImageLoadView)contentView.findViewById(R.id.view_short_video_first_page_poster_icon));
    this.durationText = ((TextView)contentView.findViewById(R.id.view_short_video_first_page_poster_duration));
    this.titleText = ((TextView)contentView.findViewById(R.id.view_short_video_first_page_poster_title));
    this.focusTitleText = ((TextView)contentView.findViewById(R.id.view_short_video_first_page_poster_title_focus));
    this.normalView = ((RelativeLayout)contentView.findViewById(R.id.normal_view));
    this.focusView = ((RelativeLayout)contentView.findViewById(R.id.focus_view));
    this.screamFrame = ((RelativeLayout)contentView.findViewById(R.id.screamFrame));
    setFocusVisuals(false);
    addView(contentView, new LinearLayout.LayoutParams(492, 310));
    initAnimations();
  }

  public void bindDetails(String code, String unused, String imageUrl, int duration, String title)
  {
    // When getDefaultBgIconResId returns -1, the image is set without a placeholder resource.
    int i = CommonUtil.getDefaultBgIconResId();
    if (i != -1)
      this.posterImage.loadImage(imageUrl, i);
    else
      this.posterImage.setSrc(imageUrl);
    // A duration of 0 or less leaves the previous duration text; setBadge, called from bindItem,
    // then decides whether it is shown.
    if (duration > 0)
      this.durationText.setText(CommonUtil.formatDuration(2, duration));
    this.titleText.setText(title);
    // The focus title gets a copy wrapped by wrapText, while the plain title keeps the raw text.
    String wrappedTitle = CommonUtil.wrapText(title, 24.0F, 470.0F, 2);
    this.focusTitleText.setText(wrappedTitle);
  }

  public void bindItem(ProgramItem programItem)
  {
    // A null item blanks the texts, and the poster is reloaded with the default icon only if an
    // item was bound before.
    if (programItem == null)
    {
      if (this.itemId.length() > 0)
        this.posterImage.loadImage("", CommonUtil.getDefaultBgIconResId());
      this.durationText.setText("");
      this.titleText.setText("");
      this.focusTitleText.setText("");
      this.itemId = "";
      return;
    }
    this.itemId = programItem.sid;
    bindDetails(programItem.code, "", programItem.imageUrl, programItem.duration, programItem.title);
    setBadge(programItem.source, programItem.duration);
  }

  public void setFocus(boolean isFocused)
  {
    // Set before animating so both listeners see the new state when their animations end.
    this.focused = isFocused;
    if (isFocused)
    {
      this.focusView.setVisibility(View.VISIBLE);
      ViewPropertyAnimator.animate(this.screamFrame).scaleX(1.0837004F).scaleY(1.0763888F).setListener(this.animatorListener).setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
      return;
    }
    this.normalView.setVisibility(View.VISIBLE);
    // Clearing the listener keeps an ending scale-up from reapplying focus visuals; the unfocused
    // visuals are applied right away.
    ViewPropertyAnimator.animate(this.screamFrame).scaleX(1.0F).scaleY(1.0F).setListener(null).setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    setFocusVisuals(false);
  }

  /**
   * Listeners are removed before cancelling, so neither cancelled animation changes the visuals.
   */
  public void stopAnimation()
  {
    this.focusOutAnimation.setAnimationListener(null);
    this.focusOutAnimation.cancel();
    ViewPropertyAnimator.animate(this.screamFrame).setListener(null).cancel();
  }
}

/*
 * Shows one nearby person as a round avatar tile with a name, inside an AbsoluteLayout built from
 * an inflated layout. bindPerson stores the item, shows its name and loads its image. setFocus
 * switches between two looks: focused puts the name lower, brighter and the avatar at full size,
 * while unfocused puts the name higher, dimmer and the avatar shrunk to 0.926. The focused flag
 * persists across rebinding, so bindPerson re-applies whichever look is current. A centre-key
 * press notifies the callback and, when the bound person has a title, reports it and opens page 4
 * with its cover and title.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.common.CircularImage;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class NearbyPersonPosterView extends AbsoluteLayout implements PosterItem {
    private View rootView;
    private AbsoluteLayout posterLayout;
    ImageView posterBorderSelect;
    private CircularImage posterMask;
    private ImageView posterBorderUnselect;
    CircularImage poster;
    private ScrollingTextView nameText;
    private TextView distanceText;
    /**
     * Kept as a Builder rather than built options, so loadPoster can change the placeholder on
     * each call; each call mutates this shared builder, so the last resId stays in it.
     */
    private DisplayImageOptions.Builder displayOptions;  //加载图片的配置
    private Animation showAnimation;
    ShowHideCallback callback;
    private ProgramItem person;
    /**
     * Last value passed to setFocus; false until changed, and re-applied by bindPerson.
     */
    private boolean focused;

    /**
     * 创建一个人的覆盖物，这个覆盖物继承于@AbsoluteLayout
     * @param context 上下文
     */
    public NearbyPersonPosterView(Context context) {
        super(context);
        initView();
    }

    public NearbyPersonPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NearbyPersonPosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // 通过 LayoutInflater 将 view_nearby_nearbyperson 装载进内存
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_nearby_nearbyperson, this, true);

        posterLayout = (AbsoluteLayout)rootView.findViewById(R.id.view_nearby_nearbyperson_layout_poster);
        posterBorderSelect = (ImageView)rootView.findViewById(R.id.view_nearby_nearbyperson_img_posterborderselect);
        posterMask = (CircularImage)rootView.findViewById(R.id.view_nearby_nearbyperson_img_postermask);
        // The mask starts hidden and nothing in this class makes it visible.
        posterMask.setVisibility(View.INVISIBLE);
        posterBorderUnselect = (ImageView)rootView.findViewById(R.id.view_nearby_nearbyperson_img_posterborderunselect);
        poster = (CircularImage)rootView.findViewById(R.id.view_nearby_nearbyperson_img_poster);
        nameText = (ScrollingTextView) rootView.findViewById(R.id.view_nearby_nearbyperson_text_name);
        distanceText = (TextView)rootView.findViewById(R.id.view_nearby_nearbyperson_text_distance);

        // Caches in memory and on disk, decodes as RGB_565 (2 bytes per pixel instead of 4 for
        // ARGB_8888), and uses the same placeholder for loading, failure and empty URL.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.nearby_bgicon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.nearby_bgicon).showImageForEmptyUri(
                        R.drawable.nearby_bgicon);
        // Loaded once and reused by every playShowAnimation call; the listener is given this view.
        showAnimation = AnimationUtils.loadAnimation(NavController.getContext(), R.anim.anim_nearby_personshow);
        showAnimation.setAnimationListener(new PersonPosterAnimationListener(this));
        // Must stay last in initView, because setFocus touches nameText, the borders and poster,
        // which are only found above.
        setFocus(false);

    }

    /**
     * Runs on the inner poster layout; calling it again restarts the same Animation instance.
     */
    public void playShowAnimation() {
        posterLayout.startAnimation(showAnimation);
    }

    public void loadPoster(ImageView imageView, String url, int resId) {
        // Sets all three placeholder cases to resId on the shared builder, then builds the options
        // for this one request.
        DisplayImageOptions options = displayOptions.showImageOnLoading(resId).showImageOnFail(resId)
                .showImageForEmptyUri(resId).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * person must be non-null, since its name is read at once. Re-running setFocus with the stored
     * flag puts the name position, colour and avatar scale back after the new text and image are
     * set.
     */
    public void bindPerson(ProgramItem person) {
        this.person = person;
        nameText.setText(this.person.name);

        loadPoster(poster, this.person.imageUrl, R.drawable.nearby_bgicon);

        setFocus(focused);
    }

    @Override
    public void bind(Object obj) {
        // obj must be a ProgramItem or the cast throws ClassCastException.
        bindPerson((ProgramItem)obj);
    }

    public void setNameVisible(boolean isNameVisible){
        if(isNameVisible){
            nameText.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the text's space, so the layout does not shift when
            // the name is hidden.
            nameText.setVisibility(View.INVISIBLE);
        }
    }

    public void stopAnimation(){
        showAnimation.cancel();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts true, so a centre-key down is consumed even when there is no callback or no bound
        // person.
        boolean ret = true;
        // Only the down action of the centre key is handled here; its up action and every other
        // key go to the normal dispatch.
        if(KeyEvent.ACTION_DOWN == event.getAction() && KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()){
            if(callback!=null){
                callback.show();
                // No callback means nothing happens at all; with a callback, show() runs even when
                // no person is bound.
                if(person!=null){

                    PageInfo pageInfo = new PageInfo();
                    pageInfo.cover = this.person.cover;
                    pageInfo.title = this.person.title;

                    // The page opens only when the bound person has a non-null title; the report
                    // uses the same title and cover as the PageInfo.
                    if(this.person != null && this.person.title != null)
                    {
                        LogReporter.getInstance().reportDetail(2, "", pageInfo.title, pageInfo.cover);
                        NavController.pushPage(4, pageInfo);
                    }
                }
            }
        }else{
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    public void setCallback(ShowHideCallback callback){
        this.callback = callback;
    }

    @Override
    public void setFocus(boolean isFocused) {
        focused = isFocused;
        nameText.setFocus(isFocused);
        if(isFocused){
            posterBorderUnselect.setVisibility(View.GONE);
            // Focused name sits at scaled y 220 against 204 when unfocused. lp.y is updated so
            // later layout passes keep the position, and layout() moves the view now without
            // waiting for the next pass.
            LayoutParams lp = (LayoutParams)nameText.getLayoutParams();
            lp.y = ViewScaler.scaleUniform(220);
            nameText.layout(nameText.getLeft(), lp.y, nameText.getRight(), lp.y + nameText.getMeasuredHeight());

            this.getResources().getString(R.string.nearby_text_accountsuggestion);
            nameText.setTextColor(this.getResources().getColor(R.color.nearby_color_txt));

            // Grows the avatar back to full size over 100 ms; the fade-in listener receives this
            // view.
            ViewPropertyAnimator.animate(poster).scaleX(1.0f).scaleY(1.0f).setListener(new PersonPosterFadeInListener(this)).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();

        }else {
            posterBorderSelect.setVisibility(View.GONE);
            posterBorderUnselect.setVisibility(View.VISIBLE);

            LayoutParams lp = (LayoutParams)nameText.getLayoutParams();
            ViewScaler.getInstance(getContext());
            lp.y = ViewScaler.scaleUniform(204);
            nameText.layout(nameText.getLeft(), lp.y, nameText.getRight(), lp.y + nameText.getMeasuredHeight());
            nameText.setTextColor(this.getResources().getColor(R.color.nearby_color_txt20));

            // Cancels any running grow first, so the shrink to 0.926 does not compete with it.
            ViewPropertyAnimator.animate(poster).cancel();
            ViewPropertyAnimator.animate(poster).scaleX(0.926f).scaleY(0.926f).setListener(new PersonPosterFadeOutListener(this)).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();

        }
    }
}

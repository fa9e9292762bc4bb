/*
 * A collection grid tile that shows a poster, a source logo and a wrapped title, and switches
 * between a normal and a focused look. bindItem or bindDetails fill in the content. setFocus
 * animates the inner scale frame and leaves the focused look to FocusAnimatorListener, which
 * applies it only when the scale-up ends while focused is still true. setDeleteMode swaps the
 * focused title for a delete label on the focused tile. The tile measures itself at a fixed size,
 * which is larger when the screen scale is above one.
 */
package com.quadarix.baseView.mycollect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ProgramItem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class MyCollectItemView extends RelativeLayout {
	private View scaleFrame;
	private View normalView;
    private View focusedZone;
    private View shadeView;
    private ImageLoadView poster;
    private ImageView posterSource;
	private TextView titleText;
	private TextView focusedTitle;
	private View deleteMenu;
	private TextView deleteText;
	private String itemKey = "";
	/**
	 * One instance serves every focus-gain animation; it reads focused when an animation ends, so
	 * a tile that lost focus mid-animation stays unfocused.
	 */
	private Animator.AnimatorListener focusListener = new FocusAnimatorListener(this);
	private Animation.AnimationListener itemAnimationListener = new ItemAnimationListener(this);
	/**
	 * Package-private because FocusAnimatorListener reads it; only setFocus writes it.
	 */
	boolean focused = false;
	/**
	 * Kept for the ViewScaler lookup in onMeasure.
	 */
	private Context context;

    public MyCollectItemView(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // With a null parent the layout root's own size attributes are not applied, so the size is
        // given when the view is added below.
        View view = inflater.inflate(R.layout.view_my_collect_item, (ViewGroup)null);
        this.poster = (ImageLoadView)view.findViewById(R.id.view_mycollect_item_poster_img);
        this.posterSource = (ImageView)view.findViewById(R.id.view_mycollect_item_poster_source);
        this.scaleFrame = view.findViewById(R.id.view_mycollect_item_poster_screamFrame);
        this.normalView = view.findViewById(R.id.view_mycollect_item_poster_normal_view);
        this.focusedZone = view.findViewById(R.id.view_mycollect_item_poster_focused_zone);
        this.deleteMenu = view.findViewById(R.id.view_mycollect_item_menu_delete);
        this.titleText = (TextView)view.findViewById(R.id.view_mycollect_item_poster_title);
        this.focusedTitle = (TextView)view.findViewById(R.id.view_mycollect_item_focused_title);
        this.deleteText = (TextView)view.findViewById(R.id.view_mycollect_item_delete);
        this.shadeView = view.findViewById(R.id.view_mycollect_item_shade);
        // Every tile starts unfocused: shade and normal view shown, focused zone hidden, title
        // dimmed.
        this.applyFocusState(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(238, 132);
        this.addView(view, params);
    }

    private void updateSourceIcon(String icon) {
    	// A null or empty source hides the logo; otherwise the logo resource is looked up from the
    	// source string and shown.
    	if(icon == null || icon.length() == 0)
    	{
    		posterSource.setVisibility(View.INVISIBLE);
    		return ;
    	}
    	
		if(icon != null && icon.length() > 0)
		{
			int iconRes = CommonUtil.getSourceLogoResId(icon);
			posterSource.setImageResource(iconRes);
    		posterSource.setVisibility(View.VISIBLE);
		}
		else
		{
    		posterSource.setVisibility(View.INVISIBLE);
		}
    }

    final void applyFocusState(boolean isFocus) {
    	if(isFocus)
    	{
			// These are ARGB colors: the focused title is fully opaque, while the unfocused one
			// uses the same light gray at alpha 0x80, about half.
			titleText.setTextColor(0xFFEFEFEF);
			focusedZone.setVisibility(View.VISIBLE);
			shadeView.setVisibility(View.INVISIBLE);
			normalView.setVisibility(View.INVISIBLE);
    	}
    	else
    	{
			titleText.setTextColor(0x80EFEFEF);
			focusedZone.setVisibility(View.INVISIBLE);	
			shadeView.setVisibility(View.VISIBLE);	
			normalView.setVisibility(View.VISIBLE);	
    	}
    }

    public void bindItem(ProgramItem itemToBind) {
    	// Clearing with null reloads the default poster only when an item was bound before, so
    	// repeated clears skip the image load; the key is emptied either way.
    	if(itemToBind == null)
    	{
    		if(itemKey.length() > 0)
    		{
    			poster.loadImage("", CommonUtil.getDefaultBgIconResId());
    		}
			titleText.setText("");
			itemKey = "";
    	}
    	else
    	{
    		itemKey = itemToBind.key;
    		// bindDetails gets an empty string as its key argument; the item's own key is kept
    		// only in itemKey.
    		bindDetails(itemToBind.contentType, "", itemToBind.icon, itemToBind.maxNum, itemToBind.name);
    		updateSourceIcon(itemToBind.source);
    	}
    }

    public void bindDetails(String view_type, String view_key, String view_icon, String max_num, String view_name) {
    	int defaultSrcId = CommonUtil.getDefaultBgIconResId();
    	
    	// When CommonUtil reports -1 there is no default image, so the poster is set without a
    	// fallback.
    	if(defaultSrcId != -1)
    	poster.loadImage(view_icon, defaultSrcId);
    	else
    	poster.setSrc(view_icon);
    	
    	String wrapName = CommonUtil.wrapText(view_name, 24, 222, 2);

    	// Both titles get the same wrapped text, so switching focus shows the same name.
    	titleText.setText(wrapName);
    	focusedTitle.setText(wrapName);
    }

    public void setDeleteMode(boolean isOn) {
    	if(isOn)
    	{
    		deleteMenu.setVisibility(View.VISIBLE);
    		// The delete label replaces the focused title only on the focused tile; other tiles
    		// keep their title while the delete menu is shown.
    		if(focused == true)
    		{
    			focusedTitle.setVisibility(View.INVISIBLE);
    			deleteText.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			focusedTitle.setVisibility(View.VISIBLE);
    			deleteText.setVisibility(View.INVISIBLE);
    			
    		}
    	}
    	else
    	{
    		deleteMenu.setVisibility(View.INVISIBLE);
    		focusedTitle.setVisibility(View.VISIBLE);
    		deleteText.setVisibility(View.INVISIBLE);
    	}
    }

    public boolean getFocus() {
    	return focused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's result is overridden by a fixed size: above a scale of 1 it is 357 x 198,
        // which is 1.5 times the base 238 x 132.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ViewScaler dh = ViewScaler.getInstance(this.context);
        float scale = dh.getScale();

        if(scale > 1.0f) setMeasuredDimension(357, 198);
        else setMeasuredDimension(238, 132);
    }

    public void setFocus(boolean f) {
        // Stops any view Animation on the frame before the property animation takes over.
        this.scaleFrame.clearAnimation();
        focused = f;
        if (f) {
            // Gaining focus only scales the frame up here; focusListener applies the focused look
            // when the 100 ms scale-up ends.
            ViewPropertyAnimator.animate(this.scaleFrame)
                    .scaleX(1.072072f)
                    .scaleY(1.0645162f)
		            .setListener(this.focusListener)
		            .setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        	} else {
            // Losing focus removes the listener and switches to the unfocused look at once, while
            // the frame shrinks back to its normal size.
            ViewPropertyAnimator.animate(this.scaleFrame)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
		            .setListener(null)
		            .setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            this.applyFocusState(false);
	        this.titleText.clearFocus();
		}
    }

}

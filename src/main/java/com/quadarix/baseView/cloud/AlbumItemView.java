/*
 * A focusable tile for one cloud album entry, built by inflating a layout with a frame, a
 * highlight background, a thumbnail and a folder icon, then placing it with bounds scaled by
 * ViewScaler. setData chooses between the folder icon and the thumbnail and shows a default bitmap
 * while CloudManager loads the thumbnail through ImageLoadCallback. setFocus animates the frame up
 * or back to normal size. FadeAnimListener is attached only to the grow animation. release
 * detaches the children and clears pending handler work.
 */
package com.quadarix.baseView.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.helper.ViewScaler;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class AlbumItemView extends ViewGroup {
    ImageView picView;
    boolean focused = false;
    private Context context;
    private ImageView folderView;
    private View frameView;
    private View backgroundView;
    /**
     * Entry last passed to setData; a null entry is stored but leaves the views as they were.
     */
    private com.baidu.a.d itemData;
    com.baidu.a.i albumInfo;
    private Drawable folderDrawable = null;
    /**
     * INVISIBLE rather than GONE, so the hidden background keeps its place in the layout.
     */
    final void setBackgroundVisible(boolean show){
        if(show){
            backgroundView.setVisibility(View.VISIBLE);
        }else{
            backgroundView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Built without a Looper argument, so it delivers on the thread that constructs the tile;
     * release removes its pending what=1 messages.
     */
    Handler handler = new BitmapHandler(this);

    /**
     * Field initializers run after super(context), so getResources is usable here; each tile
     * decodes its own placeholder.
     */
    private Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_default);

    public AlbumItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's XML layout params are dropped; the params given
        // to addView below are the ones onLayout reads.
        View itemView = layoutInflater.inflate(R.layout.view_cloud_album_item, null);

        frameView = itemView.findViewById(R.id.screamFrame);
        backgroundView = itemView.findViewById(R.id.view_cloud_video_background);
        picView = (ImageView) itemView.findViewById(R.id.view_cloud_video_pic);
        folderView = (ImageView) itemView.findViewById(R.id.view_cloud_folder);

        // Hidden at start; in this class only unfocusing hides it again.
        setBackgroundVisible(false);

        // onLayout casts every child's params to RelativeLayout.LayoutParams, so children must be
        // added with that type.
        this.addView(itemView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        folderDrawable = context.getResources().getDrawable(R.drawable.view_cloud_folder);
    }

    public void release(){
        this.removeAllViews();
        albumInfo = null;
        defaultBitmap.recycle();

        // Drops queued what=1 messages so none reach the tile after teardown.
        handler.removeMessages(1);
    }


    public boolean getFocus(){
        return this.focused;
    }

    public com.baidu.a.d getItemData(){
        return itemData;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Example: with scale 1.5, leftMargin 0 and measured width 200, the child spans x 0 to
        // 300, so margins and size grow together.
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = this.getChildAt(i);
            int h = view.getMeasuredHeight();
            int w = view.getMeasuredWidth();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // child bounds are scaled by the screen factor
            int startX = (int) (lp.leftMargin * ViewScaler.getInstance(context).getScale());
            int startY = (int) (lp.topMargin * ViewScaler.getInstance(context).getScale());
            int stopX = (int) ((w + lp.leftMargin) * ViewScaler.getInstance(context).getScale());
            int stopY = (int) ((h + lp.topMargin) * ViewScaler.getInstance(context).getScale());
            view.layout(startX, startY, stopX, stopY);
        }
    }

    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        // Takes the spec sizes as its own size whatever the mode, then measures children against
        // the same specs.
        super.onMeasure(wMeasureSpec, hMeasureSpec);
        int width = MeasureSpec.getSize(wMeasureSpec);
        int height = MeasureSpec.getSize(hMeasureSpec);
        setMeasuredDimension(width, height);
        measureChildren(wMeasureSpec, hMeasureSpec);
    }

    public void setData(com.baidu.a.d info) {
        itemData = info;
        if(itemData!=null){
            // When f is set the folder icon replaces the thumbnail and no thumbnail load starts.
            if(itemData.f){
                picView.setVisibility(View.INVISIBLE);
                folderView.setVisibility(View.VISIBLE);
            }else{
                picView.setVisibility(View.VISIBLE);
                folderView.setVisibility(View.INVISIBLE);
                // Placeholder first, so a reused tile does not keep showing the previous item's
                // picture while the load runs.
                picView.setImageBitmap(defaultBitmap);
                CloudManager.getInstance(context).loadThumbnail(itemData.a, new ImageLoadCallback(this));
            }
        }
    }

    private AnimatorListener animatorListener = new FadeAnimListener(this);

    public void setFocus(boolean status) {
        frameView.clearAnimation();
        this.focused = status;
        if (focused) {
            // Grows to roughly 1.17 on each axis over 100 ms; only this direction carries the
            // listener.
            ViewPropertyAnimator.animate(frameView)
                    .scaleX(1.1748633f).scaleY(1.1767956f)
                    .setListener(animatorListener)
                    .setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        } else {
            ViewPropertyAnimator.animate(frameView)
                    .scaleX(1f).scaleY(1f)
                    .setListener(null)
                    .setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
            // The background is hidden at once, not when the shrink finishes.
            this.setBackgroundVisible(false);
        }
    }
}

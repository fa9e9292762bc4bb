package com.quadarix.baseView.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavan.moa.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

/**
 * One cell of the video grid: the video's picture (or the folder icon) with its name below, grown
 * and highlighted while focused.
 */
public class VideoItemView extends RelativeLayout {
    ImageView picView;
    private ImageView folderView;
    private View frameView;
    private View backgroundView;
    private TextView nameView;
    boolean focused = false;
    com.baidu.a.i imageInfo;
    private com.baidu.a.d itemData;
    Handler handler = new VideoImageHandler(this);
    private Bitmap defaultBitmap;
    private ObjectAnimator growAnimator;

    public VideoItemView(Context context) {
        super(context);
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_cloud_album_item, null);
        frameView = itemView.findViewById(R.id.screamFrame);
        backgroundView = itemView.findViewById(R.id.view_cloud_video_background);
        picView = (ImageView) itemView.findViewById(R.id.view_cloud_video_pic);
        folderView = (ImageView) itemView.findViewById(R.id.view_cloud_folder);
        folderView.setImageResource(R.drawable.view_cloud_folder);
        nameView = new TextView(context);
        addView(itemView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = 125;
        addView(nameView, nameParams);
        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_default);
        setHighlight(false);
    }

    public com.baidu.a.d getItemData() {
        return itemData;
    }

    public boolean getFocus() {
        return focused;
    }

    /** A folder shows its icon; a video its picture, loaded from the drive. */
    public void setData(com.baidu.a.d info) {
        itemData = info;
        imageInfo = null;
        if (info == null) {
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        nameView.setText(CloudManager.getInstance(getContext()).getFileName(info.a));
        if (info.f) {
            picView.setVisibility(View.INVISIBLE);
            folderView.setVisibility(View.VISIBLE);
        } else {
            picView.setVisibility(View.VISIBLE);
            folderView.setVisibility(View.INVISIBLE);
            picView.setImageBitmap(defaultBitmap);
            CloudManager.getInstance(getContext()).loadThumbnail(info.a, new CloudResultCallback(this));
        }
    }

    void setHighlight(boolean show) {
        backgroundView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /** Focusing grows the frame and lights it when the growth ends; unfocusing shrinks it back. */
    public void setFocus(boolean focus) {
        focused = focus;
        if (growAnimator != null) {
            growAnimator.removeAllListeners();
            growAnimator.cancel();
            growAnimator = null;
        }
        frameView.clearAnimation();
        if (focus) {
            ObjectAnimator grow = ObjectAnimator.ofPropertyValuesHolder(frameView,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f)).setDuration(100);
            grow.addListener(new CloudAnimatorListener(this));
            growAnimator = grow;
            grow.start();
        } else {
            frameView.setScaleX(1f);
            frameView.setScaleY(1f);
            ScaleAnimation shrink = new ScaleAnimation(1.1f, 1f, 1.1f, 1f);
            shrink.setDuration(100);
            shrink.setAnimationListener(new CloudAnimationListener(this));
            frameView.startAnimation(shrink);
        }
    }
}

/*
 * Shows a volume panel on a 0..7 scale kept in currentVolume and maps it to and from the system
 * music stream. The panel starts hidden. showFor, or either setVolume method that calls it, shows
 * the panel through a VolumeHandler and schedules its hide. The hide reports the volume through
 * VolumeChangeListener. Both setters write the system volume and report the new value to the
 * listener.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.io.IOException;
import java.io.InputStream;

public class VolumeControlView extends RelativeLayout {

    //视图
    View volumeView;
    private ImageView barImage;
    private ImageView flagImage;
    VolumeChangeListener listener;

    private AudioManager audioManager;
    /**
     * The volume on the 0..maxVolume control scale, read by VolumeHandler when the panel hides.
     */
    int currentVolume = 0;
    /**
     * Steps on the control scale; system volumes are converted proportionally to and from it.
     */
    private int maxVolume = 7;
    private boolean suppressed = false;

    public VolumeControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VolumeControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public VolumeControlView(Context context) {
        super(context);
        init();
    }

    /**
     * initImages must run before updateVolumeBar, which uses barImage and flagImage.
     */
    private void init(){
        volumeView = LayoutInflater.from(getContext()).inflate(R.layout.layout_volume,null);
        addView(volumeView);
        volumeView.setVisibility(View.INVISIBLE);
        initImages();
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        //获取系统最大音量
        int systemMaxVolumn = audioManager.getStreamMaxVolume(audioManager.STREAM_MUSIC);
        //获取当前系统音量
        int systemCurrentVolumn = audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
        //转化到控制器最大音量
        currentVolume = (int) Math.floor(maxVolume/(float)systemMaxVolumn * systemCurrentVolumn);
        // currentVolume comes from the system volume rounded down. For example, with a system max
        // of 15 and a level of 10, 7 / 15 * 10 = 4.67 becomes 4.
        updateVolumeBar();
        ViewScaler.getInstance(getContext()).scaleView(this);
    }

    /**
     * 更新音量
     */
    public void updateVolumeBar(){
        if(currentVolume == 0){
            flagImage.setBackgroundResource(R.drawable.play_control_volno);
        }else{
            flagImage.setBackgroundResource(R.drawable.play_control_volon);
        }

        RelativeLayout.LayoutParams layoutParams =  (RelativeLayout.LayoutParams)barImage.getLayoutParams();

        // The bar height is the volume fraction of 216 design pixels, with fixed cuts for levels 3
        // to 6. For example, level 6 gives 185 - 30 = 155.
        int volumeHeight =(int) ((float)currentVolume / maxVolume * 216);

        if(currentVolume == 6) volumeHeight = volumeHeight - 30;
        if(currentVolume == 5) volumeHeight = volumeHeight - 25;
        if(currentVolume == 4) volumeHeight = volumeHeight - 10;
        if(currentVolume == 3) volumeHeight = volumeHeight - 10;
        LogReporter.logDebug("VolumeControlView", "volumeHeight:" + volumeHeight);

        layoutParams.height = ViewScaler.scaleUniform(volumeHeight);
        // The bottom padding fills the rest of the 216 height, so level 6 gets 216 - 155 - 1 = 60
        // design pixels.
        barImage.setPadding(0,0,0,ViewScaler.scaleUniform(216 - volumeHeight - 1));
        barImage.setLayoutParams(layoutParams);
    }

    /**
     * 音量控制器显示
     */
    public void showFor(int showMilliSencond){
        // Each call drops the pending hide, shows the panel right away, and starts a new
        // countdown, so repeated key presses keep the panel up.
        hideHandler.removeMessages(1);
        hideHandler.sendEmptyMessage(0);
        Message m = new Message();
        m.what = 1;
        hideHandler.sendMessageDelayed(m, showMilliSencond);
    }

    /**
     * 音量控制器隐藏
     */
    public void hideVolume(){
        // Only the pending show is removed. A queued hide still runs, but VolumeHandler skips the
        // listener when the panel is already invisible, so this path reports no onHideVolume.
        hideHandler.removeMessages(0);
        if(volumeView != null){
            volumeView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 初始化图片
     */
    public void initImages(){
        // The large background is decoded from the raw resource, and the stream is closed in
        // finally even if decoding throws.
        barImage = (ImageView) volumeView.findViewById(R.id.iv_volume_blue);
        InputStream inputStream = getResources().openRawResource(R.drawable.volume_bg2);//加载一张UI尺寸最大的背景图片，依图片最大的比例来等比缩放
        Bitmap pic;
        try {
            pic = BitmapFactory.decodeStream(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        int picWidth=pic.getWidth();
        int picHeight=pic.getHeight();
        // One factor is used for both axes, so the width becomes 140 scaled pixels and the height
        // keeps the image's aspect ratio.
        float scaleSize=(float)ViewScaler.scaleUniform(140)/picWidth;//设定宽度为140
        Matrix matrix = new Matrix();
        matrix.postScale(scaleSize, scaleSize);
        Bitmap bitmap = Bitmap.createBitmap(pic, 0, 0, picWidth, picHeight, matrix, true);// 按比例重新生成新背景图片
        barImage.setImageBitmap(bitmap);

        flagImage = (ImageView) volumeView.findViewById(R.id.volume_flag);
    }



    /**
     * Reads the system level each time and truncates it onto the control scale without storing the
     * result in currentVolume.
     */
    public int getCurrentVolume() {
        int systemMaxVolumn = audioManager.getStreamMaxVolume(audioManager.STREAM_MUSIC);
        //获取当前系统音量
        int systemCurrentVolumn = audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
        //转化到控制器最大音量
        return (int) (maxVolume/(float)systemMaxVolumn * systemCurrentVolumn);
    }

    public void setListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置音量
     * @param currentVolume
     */
    public void setVolume(int currentVolume) {
        // The value is stored without clamping and, unlike the step method, is applied even while
        // suppressed is set.
        showFor(3000);
        int systemMaxVolumn = audioManager.getStreamMaxVolume(audioManager.STREAM_MUSIC);
        this.currentVolume = currentVolume;
        // The conversion truncates. For example, with a system max of 15, level 4 gives 15 / 7 * 4
        // = 8.57, which becomes 8.
        int systemCurrentVolumn = (int) (systemMaxVolumn/(float)maxVolume*currentVolume);

        updateVolumeBar();
        audioManager.setStreamVolume(audioManager.STREAM_MUSIC, systemCurrentVolumn, 0);
        if (null!=listener) {
            listener.onVolumeSet(this.currentVolume);
        }
    }

    /**
     * 隐藏音量控制器
     */
    private Handler hideHandler = new VolumeHandler(this);

    /**
     * 调节当前音量
     * @param increase true 为增大音量；false为减小音量
     */
    public void setVolume(boolean increase) {
        //获取系统最大音量
        int systemMaxVolumn = audioManager.getStreamMaxVolume(audioManager.STREAM_MUSIC);
        // The panel is shown for 3000 ms even when the change is skipped.
        showFor(3000);
        if(!suppressed) {
            if (increase) {
                // Steps are clamped to the range 0..maxVolume.
                currentVolume+=1;
                if(currentVolume > maxVolume){
                    currentVolume = maxVolume;
                }
            } else {
                currentVolume-=1;
                if(currentVolume <= 0){
                    currentVolume = 0;
                }
            }

            updateVolumeBar();

            //获取系统音量
            int systemCurrentVolumn = (int) Math.floor(systemMaxVolumn/(float)maxVolume*currentVolume);
            LogReporter.logDebug("VolumeControlView", "currentVolume:" + currentVolume + " systemCurrentVolume:" + systemCurrentVolumn);
            // For example, with a system max of 15, level 5 gives 15 / 7 * 5 = 10.71, which is
            // floored to 10.
            audioManager.setStreamVolume(audioManager.STREAM_MUSIC, systemCurrentVolumn, 0);
            if (null!=listener) {
                listener.onVolumeSet(this.currentVolume);
            }
        }
    }
}

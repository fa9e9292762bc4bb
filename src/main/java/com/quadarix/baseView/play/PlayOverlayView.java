package com.quadarix.baseView.play;

import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.quadarix.live.support.ExhibitionView;

/**
 * 播放页的菜单
 */
public class PlayOverlayView extends AbsoluteLayout{
    private ExhibitionView exhibitionView;

    private ResolutionPanel panel;

    private int width;
    private int height;

    protected PlayOverlayView() {
        super(null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events go to exhibitionView when present, otherwise through the usual child dispatch.
        return exhibitionView != null ? exhibitionView.dispatchKeyEvent(event) : super.dispatchKeyEvent(event);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reports the fixed width and height, when set, whatever the parent asks for.
        if (width > 0 && height > 0) setMeasuredDimension(width, height);
    }


    /**
     * 更改视图显示状态
     * @param active
     */
    public void setState(boolean active) {
        exhibitionView.setState(active);
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 重新选中画质时，默认选中当前播放画质入口
        if(visibility == VISIBLE) {
            if(panel != null) {
                exhibitionView.setState(true);
                panel.applySelection();
            }
        }
    }

}

/*
 * Shows a semi-transparent overlay that holds a clock view and a poster row, placed at fixed
 * coordinates taken from dimension helpers. setData must run before navigation does anything,
 * because it builds the PagedData over the page and the PosterRowController that drives the
 * ExhibitionView. Until then, selectNext, selectPrevious, getCount and getPlayingIndex return
 * false or 0.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.IconDimens;
import com.quadarix.helper.PauseViewDimens;
import com.quadarix.helper.ScreenScale;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.PageInfo;

public class HorizontalPauseView extends AbsoluteLayout {
    private ExhibitionView exhibitionView;
    private PosterRowController exhibitionListener;
    private PagedData pauseAdapter;



    public HorizontalPauseView(Context context) {
        super(context);
        initView();

    }

    public HorizontalPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        Context context = getContext();
        ExitPageTimeView timeView = new ExitPageTimeView(context);
        exhibitionView = new ExhibitionView(context);
        // AbsoluteLayout.LayoutParams takes width, height, x, y in that order, so the clock's x
        // comes from playerPanelHeight and its y from timeViewY.
        addView(timeView,new AbsoluteLayout.LayoutParams(IconDimens.timeViewWidth,
                IconDimens.timeViewHeight, PauseViewDimens.playerPanelHeight, PauseViewDimens.timeViewY));
        // The poster row spans the full design width at x 0, with its y taken from
        // playerSeekWidth.
        addView(exhibitionView,new AbsoluteLayout.LayoutParams(ScreenScale.designWidth,
                PauseViewDimens.pauseExhibitionHeight,0,PauseViewDimens.playerSeekWidth));
        // An alpha byte of 0xb2 (178 of 255) makes the black backdrop about 70% opaque.
        this.setBackgroundColor(0xb2000000);
    }

    public void setData(PageInfo playData, ProgramFocusCallback listener, String title){

        Context context = getContext();
        pauseAdapter = new PagedData(playData, DataManager.getInstance(), title);
        exhibitionListener = new PosterRowController(context, playData,pauseAdapter,listener);
        exhibitionView.setExhibitionListener(exhibitionListener);
        exhibitionView.setState(true);
        this.invalidate();
    }



    public boolean selectNext(){
        if(exhibitionListener != null){
            return exhibitionListener.focusNext();
        }else{
            return false;
        }

    }

    public boolean selectPrevious(){
        if(exhibitionListener != null){
            return exhibitionListener.focusPrevious();
        }else{
            return false;
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Every key event goes to the poster row alone, and its result is returned as is, so the
        // clock view never receives keys.
        return exhibitionView.dispatchKeyEvent(event);
    }

    public int getCount() {
        if(pauseAdapter != null){
            return pauseAdapter.getTotal();
        }else{
            return 0;
        }

    }

    public int getPlayingIndex() {
        if(exhibitionListener != null){
            // Reads the controller's current index field directly, with no bounds check against
            // getCount.
            return exhibitionListener.currentIndex;
        }else{
            return 0;
        }

    }
}

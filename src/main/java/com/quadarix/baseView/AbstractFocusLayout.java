/*
 * Implements a horizontal row of focusable items that is driven by the D-pad and by voice keys.
 * Subclasses fill itemViews and voiceData in the same slot order, and they implement moveFocus,
 * onFocusIndexChanged and onItemClick. The base class tracks focusIndex and switches each item's
 * highlight by its runtime type. It also shows or hides the shared focusView indicator in
 * requestFocus and clearFocus. Horizontal scrolling runs through a Scroller that computeScroll
 * advances frame by frame, and a voice match schedules FocusScrollRunnable to click the item after
 * 200 ms.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.quadarix.baseCtrl.FocusCardView;
import com.quadarix.baseCtrl.FocusItemView;
import com.quadarix.baseCtrl.FocusPosterView;
import com.quadarix.baseCtrl.FocusTileView;
import com.quadarix.baseCtrl.HomeSatelliteTvLivePosterView;
import com.quadarix.baseCtrl.RecommendPoster;
import com.quadarix.helper.ViewScaler;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFocusLayout extends ViewGroup {
    /**
     * Index into both itemViews and voiceData; -1 means no item, and requestFocus or moveFocus
     * turn it into 0.
     */
    protected int focusIndex = 0;
    protected ArrayList<View> itemViews = new ArrayList<View>();
    protected ViewScaler screenScale = ViewScaler.getInstance(getContext());
    protected float scaleFactor = screenScale.getScale();
    protected View focusView;
    protected int columnCount = 1;
    protected int firstVisible = 0;
    protected int maxVisible = 2;
    protected boolean hasFocus = false;
    /**
     * Slot i holds the voice key of itemViews.get(i), so indexOf on this list gives the item index
     * directly.
     */
    protected List voiceData = new ArrayList();
    protected Scroller scroller;
    protected Handler mainHandler;

    public AbstractFocusLayout(Context context) {
        super(context);
        // Lets children and the focus indicator draw past this group's bounds, for example when a
        // focused item is enlarged.
        setClipChildren(false);
        scroller = new Scroller(getContext());
    }

    public AbstractFocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        scroller = new Scroller(getContext());
    }

    protected abstract void moveFocus(int direction);
    protected abstract void onFocusIndexChanged(int from, int to);
    /**
     * The type checks are independent ifs, so an item that matches several types gets each
     * setFocus call, and views of any other type are ignored.
     */
    protected void setItemFocus(boolean hasFocus, View item){
        if (item instanceof FocusPosterView) {
            ((FocusPosterView)item).setFocus(hasFocus);
        }

        if (item instanceof FocusTileView) {
            ((FocusTileView)item).setFocus(hasFocus);
        }

        if (item instanceof FocusCardView) {
            ((FocusCardView)item).setFocus(hasFocus);
        }

        if (item instanceof RecommendPoster) {
            ((RecommendPoster)item).setFocus(hasFocus);
        }

        if (item instanceof FocusItemView) {
            ((FocusItemView)item).setFocus(hasFocus);
        }
        if(item instanceof HomeSatelliteTvLivePosterView){
            ((HomeSatelliteTvLivePosterView)item).setFocus(hasFocus);
        }
    }

    public void setMainHandler(Handler mainHandler){
        this.mainHandler = mainHandler;
    }

    public boolean matchesVoice(String voice){
    	return getVoiceData() != null && getVoiceData().indexOf(voice) >= 0;
    }
    protected abstract boolean onItemClick();
    /**
     * Returns false and leaves focus unchanged when no key matches; with duplicate keys indexOf
     * picks the first slot. If the match is already focused, only the click is rescheduled.
     */
    public boolean selectByVoice(String voice) {
    	if(getVoiceData() == null)
    		return false;
        int pos = voiceData.indexOf(voice);
        if (pos < 0) return false;
        if (pos != focusIndex) {
            if (focusIndex != -1)
                setItemFocus(false,itemViews.get(focusIndex));
            setItemFocus(true,itemViews.get(pos));
            // Runs before focusIndex is reassigned, so the old and new indexes arrive only as
            // arguments.
            onFocusIndexChanged(focusIndex, pos);
            if (this instanceof  PosterRowView) {
                ((PosterRowView) this).onScrollEdge(focusIndex, pos);
            }
            focusIndex = pos;
        }

        // 延迟200ms执行
        removeCallbacks(scrollRunnable);
        postDelayed(scrollRunnable, 200);
        return true;

    }

    @Override
    public void bringChildToFront(View child) {
        super.bringChildToFront(child);
        // Keeps the focus indicator drawn above any other child that was just raised.
        if (focusView != null && child != focusView) {
            focusView.bringToFront();
        }
    }

    public void stopScroll(){
        if( scroller != null)
            scroller.abortAnimation();
    }

    public void smoothScrollBy(int dx){
        if(scroller != null){
            // The duration is half the distance divided by the screen scale; for example, dx=600
            // at scale 1.5 gives 600/2=300, and 300/1.5=200 ms. invalidate leads to computeScroll,
            // which steps the animation.
            scroller.startScroll(getScrollX(), 0, dx, 0, (int) (Math.abs(dx)/2/screenScale.getScale()));
            invalidate();
        }
    }

    @Override
    public void clearFocus(){
        hasFocus = false;
        // Guards against an index that points past a list that was rebuilt with fewer items.
        if (focusIndex != -1 && focusIndex < itemViews.size()) {
            setItemFocus(false,itemViews.get(focusIndex));
        }

        if(focusView != null)
            focusView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void computeScroll(){
        // Each frame advances the scroller, applies its position and invalidates again until the
        // animation reports it is finished.
        if(scroller.computeScrollOffset()){
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Jumps straight to the target x so that positions read afterwards reflect the end of the
     * scroll.
     */
    public void settleScroll(){
        if(scroller != null && isScrolling()){
           scroller.abortAnimation();
           scrollTo(scroller.getFinalX(), scroller.getCurrY());
        }
    }

    public  boolean isScrolling(){
    	// computeScrollOffset also advances the scroller's current position while it reports that
    	// the scroll is still running.
    	return scroller != null && scroller.computeScrollOffset();
    }

    public int getFocusIndex(){
        return focusIndex;
    }

    public int getScrollFinalX(){
    	return scroller.getFinalX();
    }

    public int getVisualWidth(){
    	// The design width 1060 + 55 is converted to screen pixels through ViewScaler.
    	return ViewScaler.scaleUniform( 1060 + 55);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given, whatever the mode, and measures children with the same
        // specs.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        hasFocus = true;
        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT || direction == View.FOCUS_UP) {
            moveFocus(direction);
        }
        if (focusIndex == -1) {
            focusIndex = 0;
        }
        if (itemViews.size() > 0) {
            setItemFocus(true,itemViews.get(focusIndex));
        }
        if (focusView != null) {
            focusView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setFocusIndex(int index) {
        this.focusIndex = index;
    }

    public List getVoiceData(){
    	return voiceData;
    }

    /**
     * A single instance per layout is what lets removeCallbacks cancel a click that is still
     * pending.
     */
    Runnable scrollRunnable = new FocusScrollRunnable(this);
}

/*
 * Shows eight live-channel posters on the home screen, filled from DataManager's live data, with a
 * PosterFocusView frame that follows the focused poster. The key handling treats indices 0–3 and
 * 4–7 as two rows of four. dispatchKeyEvent moves focusIndex by 1 along a row or by 4 between
 * rows, using canMoveFocus to refuse moves off the grid's edges. moveFocusTo slides the frame with
 * a short TranslateAnimation. The centre key opens the focused channel by posting a message to
 * mainHandler.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.HomeSatelliteTvLivePosterView;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.LiveProgramItem;
import com.quadarix.model.NavigationInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class SatelliteTvView extends AbstractFocusLayout {

    /**
     * The inflated page whose first eight children are taken as the posters.
     */
    private AbsoluteLayout pageLayout;
    /**
     * Live items from DataManager. Item i feeds poster i, and onItemClick reads the entry at
     * focusIndex.
     */
    private ArrayList channelList;
    /**
     * Frame offset from a poster's corner, before scaling; moves scale it with
     * ViewScaler.scaleUniform.
     */
    private int offsetX = 16;
    private int offsetY = 21;
    /**
     * Extra frame offset added after scaling, unlike offsetX and offsetY, which are scaled first.
     */
    private int extraX = 0;
    private int extraY = 0;

    public SatelliteTvView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates the page, collects the posters, then places a hidden 284x204 frame at the first
     * poster plus the unscaled offset. screenScale.scaleView runs after the frame is added, so the
     * frame is included in it. extraX and extraY are added afterwards, outside that scaling.
     */
    public void initViews() {
        pageLayout = (AbsoluteLayout)LayoutInflater.from(getContext()).inflate(R.layout.home_satelite_tv_page, null);
        pageLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(pageLayout);
        collectPosterViews();

        // This needs collectPosterViews to have found a poster with AbsoluteLayout params at child
        // 0.
        AbsoluteLayout.LayoutParams firstPosterParams = (AbsoluteLayout.LayoutParams) itemViews.get(0).getLayoutParams();
        focusView = new PosterFocusView(getContext());
        RelativeLayout.LayoutParams focusParams = new RelativeLayout.LayoutParams(284, 204);
        focusParams.leftMargin = firstPosterParams.x + offsetX;
        focusParams.topMargin  = firstPosterParams.y + offsetY;
        focusView.setLayoutParams(focusParams);
        focusView.setVisibility(INVISIBLE);
        addView(focusView);
        screenScale.scaleView(this);
        if( extraX > 0){
            focusParams.leftMargin += extraX;
            focusParams.topMargin += extraY;
            focusView.setLayoutParams(focusParams);
        }
    }
    @Override
    protected void moveFocus(int direction) {
        if( focusIndex == -1 ){
            focusIndex = 0;
        }
        int originIndex = focusIndex;
        if ( direction == View.FOCUS_LEFT ) {
            if ( originIndex != 7 ){
                focusIndex = 3;
            }
        }
        if ( direction == View.FOCUS_RIGHT ) {
            if ( originIndex != 4 ){
                focusIndex = 0;
            }
        }
        focusView.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        View view = itemViews.get(focusIndex);
        params.leftMargin = ((AbsoluteLayout.LayoutParams)view.getLayoutParams()).x + ViewScaler.scaleUniform(offsetX) + extraX;
        params.topMargin = ((AbsoluteLayout.LayoutParams)view.getLayoutParams()).y + ViewScaler.scaleUniform(offsetY) +extraY;
        focusView.setLayoutParams(params);
    }

    @Override
    protected void onFocusIndexChanged(int oldIndex, int newIndex){
        moveFocusTo(newIndex);
    }

    /**
     * Re-reads live data and rebinds every poster. Posters past the list's end get null data and
     * an empty voice name. With no live data, nothing changes, so the previous posters and
     * voiceData remain.
     */
    public void refreshPosters(boolean reload){
        channelList = DataManager.getInstance().getLiveData().items;
        if ( channelList != null && channelList.size() > 0 ){
            voiceData.clear();
            for ( int i = 0 ; i < itemViews.size() ; i++ ){
                HomeSatelliteTvLivePosterView view = (HomeSatelliteTvLivePosterView)itemViews.get(i);
                if ( channelList != null && channelList.size() > i ){
                    LiveProgramItem liveProgramItem = (LiveProgramItem) channelList.get(i);
                    view.setData(liveProgramItem);
                    voiceData.add(liveProgramItem.name);
                }else{
                    view.setData(null);
                    voiceData.add("");
                }
            }
        }
    }

    /**
     * Moves the frame to a poster and animates it from its old place. The new margins are set at
     * once, and the TranslateAnimation runs from old-minus-new to 0 over 50 ms. For example, a
     * frame at left 100 moving to target left 400 starts at fromX = -300.
     */
    public void moveFocusTo(int index) {
        View view = itemViews.get(index);
        // getLeft/getTop give the poster's laid-out position, so this needs the page to have been
        // laid out. The offsets are truncated to int below.
        float marginX = view.getLeft() + ViewScaler.scaleUniform(offsetX) + extraX;
        float marginY = view.getTop() + ViewScaler.scaleUniform(offsetY) +extraY;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        float fromX = params.leftMargin - marginX;
        float fromY = params.topMargin - marginY;
        params.leftMargin = (int)marginX;
        params.topMargin = (int)marginY;
        TranslateAnimation animation = new TranslateAnimation(fromX, 0, fromY, 0);
        animation.setDuration(50);
        focusView.setLayoutParams(params);
        focusView.startAnimation(animation);
    }

    @Override
    protected boolean onItemClick(){
        NavigationInfo data = new NavigationInfo();
        data.cover = ((LiveProgramItem)channelList.get(focusIndex)).cover;
        data.title = "live";
        data.currentSet = R.drawable.wall;
        data.language = "TVlive";
        if ( mainHandler != null ) {
            mainHandler.sendMessage(mainHandler.obtainMessage(16, data));
        }
        LogReporter.getInstance().reportHomeEnter(2, focusIndex);

        return true;
    }
    /**
     * return true 不动
     * return false 动
     * */
    public boolean canMoveFocus(int isLastChildView, int code) {
        // A true result means the key would leave the grid: right from 3 or 7, left from 0 or 4,
        // down from the bottom row 4–7, up from the top row 0–3. Any other key code gives false.
        boolean canMove = false;
        if ( code == KeyEvent.KEYCODE_DPAD_RIGHT ){
            if( isLastChildView == 3 || isLastChildView == 7){
                canMove = true;
            }
        }else if ( code == KeyEvent.KEYCODE_DPAD_LEFT ){
            if ( isLastChildView == 0 || isLastChildView == 4 ){
                canMove = true;
            }
        }else if ( code == KeyEvent.KEYCODE_DPAD_DOWN ){
            if ( isLastChildView < 4 || isLastChildView > 7 ){

            }else {
                canMove = true;
            }
        }else if ( code == KeyEvent.KEYCODE_DPAD_UP){
            if( isLastChildView < 0 || isLastChildView > 3 ){

            }else {
                canMove = true;
            }
        }
        return canMove;
    }

    /**
     * While scrolling, every key is swallowed. Otherwise any queued scrollRunnable is cancelled
     * and only ACTION_DOWN D-pad presses are handled. A move refused by canMoveFocus or outside
     * itemViews returns false, as do key-up events, so the parent can move focus elsewhere.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isScrolling()) {
            return true;
        } else {
            this.removeCallbacks(scrollRunnable);

            boolean handled = false;
            int originIndex = focusIndex;
            // focusIndex + 1 must stay below the poster count, so right from 7 is refused both
            // here and by canMoveFocus.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && !this.canMoveFocus(focusIndex, event.KEYCODE_DPAD_RIGHT) && focusIndex + 1 < itemViews.size()) {
                focusIndex++;
                if( focusIndex == 8){
                    handled = true;
                }else {
                    setItemFocus(false, this.itemViews.get(originIndex));
                    setItemFocus(true, this.itemViews.get(focusIndex));
                    moveFocusTo(focusIndex);
                    handled = true;
                }
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && !this.canMoveFocus(focusIndex, event.KEYCODE_DPAD_LEFT) && focusIndex - 1 > -1){
                focusIndex--;
                setItemFocus(false, this.itemViews.get(originIndex));
                setItemFocus(true, this.itemViews.get(focusIndex));
                moveFocusTo(focusIndex);
                handled = true;
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && focusIndex - 4 > -1 && !this.canMoveFocus(focusIndex,event.KEYCODE_DPAD_UP)){
                focusIndex = focusIndex - 4;
                setItemFocus(false, this.itemViews.get(originIndex));
                setItemFocus(true, this.itemViews.get(focusIndex));
                moveFocusTo(focusIndex);
                handled = true;
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && focusIndex + 4 < itemViews.size() && !canMoveFocus(focusIndex, event.KEYCODE_DPAD_DOWN)){
                focusIndex = focusIndex + 4;
                if( focusIndex == 8){
                    handled = true;
                }else {
                    setItemFocus(false, this.itemViews.get(originIndex));
                    setItemFocus(true, this.itemViews.get(focusIndex));
                    moveFocusTo(focusIndex);
                    handled = true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN && channelList.size() > focusIndex) {
                handled = onItemClick();
            }
            return handled;
        }
    }
    /**
     * Takes the first eight children of the inflated layout as the posters, in child order, which
     * becomes the grid's index order. Channel i is bound to poster i, or null data and a null
     * voice name when there is no channel i. Both lists are cleared first, so itemViews and
     * voiceData always end with eight entries.
     */
    public void collectPosterViews() {
        channelList = DataManager.getInstance().getLiveData().items;
        itemViews.clear();
        voiceData.clear();
        for (int i = 0; i < 8; i++) {
            final HomeSatelliteTvLivePosterView view = (HomeSatelliteTvLivePosterView)pageLayout.getChildAt(i);
            if( channelList != null && channelList.size() > i ){
                view.setData( (LiveProgramItem) (channelList.get(i) != null ? channelList.get(i) : null));
                voiceData.add(((LiveProgramItem)channelList.get(i)).name);
            }else {
                view.setData(null);
                voiceData.add(null);
            }
            itemViews.add(view);
        }
    }

    /**
     * The reported width is a fixed 1120 design pixels, scaled uniformly.
     */
    @Override
    public int getVisualWidth() {
        return ViewScaler.scaleUniform(1120);
    }

    /**
     * Places each child at its RelativeLayout margins and measured size, ignoring all other layout
     * rules, so the page and the frame are positioned only by the margins that moveFocusTo
     * updates. GONE children are skipped; the INVISIBLE frame is still laid out.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();

        for ( int i = 0 ; i < childCount ; ++i ){
            View view = getChildAt(i);
            int visibility = view.getVisibility();
            if ( visibility != GONE){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
                view.layout(layoutParams.leftMargin, layoutParams.topMargin,
                        layoutParams.leftMargin + view.getMeasuredWidth(),
                        layoutParams.topMargin + view.getMeasuredHeight());
            }
        }
    }
}

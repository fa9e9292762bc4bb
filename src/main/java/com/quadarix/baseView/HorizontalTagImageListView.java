/*
 * Wraps a TagImageListView with a focus frame, a selection marker and previous/next arrows, and
 * keeps them in step with the list's focus and select indices. Keys pass through dispatchKeyEvent:
 * left and right start a 500 ms CountdownTimer that calls keyListener when it runs out, down
 * cancels it, and the list then handles the key, after which the arrows are refreshed. Marker
 * positions are left margins computed as item index times 192 design units plus 6, scaled by
 * ViewScaler. contentIndex marks the tag whose content is shown and is compared with the focus
 * index to decide when the selection marker appears.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.util.CursorState;
import com.dralavan.moa.R;

import java.util.Map;

public class HorizontalTagImageListView extends LinearLayout implements DataCallback {
    private View prevPageView;
    private View nextPageView;

    private ImageView tagSelectImage = null; //图片
    private ImageView tagFocusImage = null; //图片 新加
    TagImageListView tagImageList;

    /**
     * Started on horizontal keys and by setVoiceExec; getKeyProtected reports whether it is
     * running, and release cancels it.
     */
    private CountdownTimer keyRepeater;

    /**
     * Set by setFocus when the selected tag is not the first. The next translateTagFocus consumes
     * it by repositioning the frame before animating, and updateTagPosition reads it in its branch
     * test.
     */
    private boolean pendingFocus = false;
    /**
     * Set by setSelectIndex so that updateTagPosition places a highlight by index instead of by
     * window offset. It is cleared after one such use or by resetScrollFlag.
     */
    private boolean skipScroll = false;

    private int contentIndex = 0;

    /**
     * Run by keyRepeater once its 500 ms countdown ends, and called directly by setRecommendJump
     * and setContentTagSelectStyle.
     */
    private Callback keyListener = new TagFocusListener(this);

    private OnTagSelectListener tagCallBack = new TagSelectListener(this);

    public HorizontalTagImageListView(Context context) {
        super(context);
        tagImageList = null;
        initView();
    }

    public HorizontalTagImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tagImageList = null;
        initView();
    }

    /**
     * Only setParams assigns this, and only when a cursor state is given; release clears it.
     */
    OnTagSelectListener callBack = null;

    final void translateTagFocus(float fromX, float fromY, float toX, float toY) {

        // The flag is cleared before the call, so updateTagPosition sees it as false and, with
        // scrollToStart true, snaps the frame to x = scaled 6.
        if (pendingFocus) {
            pendingFocus = false;
            updateTagPosition(true, true);
        }

        Animation translateAnimation = new TranslateAnimation(fromX, toX,
                fromY, toY);
        // fillAfter keeps the frame at the end point after the 120 ms translation, because the
        // layout margin itself is not moved here.
        translateAnimation.setDuration(120);
        translateAnimation.setFillAfter(true);
        tagFocusImage.startAnimation(translateAnimation);
    }

    /**
     * Moves either the selection marker or the focus frame by rewriting only its leftMargin,
     * starting from the x that the list writes into fillSelectLocation. The window-offset branch
     * is taken when focus is past 0 and x is not scaled 64, or when x is scaled 64 and
     * pendingFocus is set. Every other case is placed by index, for example focus 3 gives 3*192+6
     * = 582 before scaling.
     */
    private void updateTagPosition(boolean playAnim, boolean scrollToStart) {

        ImageView view = tagSelectImage;

        if (playAnim) {
            view = tagFocusImage;
        }

        // The cast requires both highlight images to sit in a RelativeLayout in the inflated
        // layout.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view
                .getLayoutParams();

        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
        tagImageList.fillSelectLocation(layoutParams);

        if (scrollToStart) {
            layoutParams.x = ViewScaler.scaleUniform(6);
        } else {
            int focusIndex = tagImageList.getFocusIndex();

            int[] positions = new int[2];
            tagImageList.getLocationInWindow(positions);


            if (focusIndex > 0 && layoutParams.x != ViewScaler.scaleUniform(64)
                    || (focusIndex >= 0 && layoutParams.x == ViewScaler.scaleUniform(64)) && pendingFocus) {
                if (skipScroll) {
                    layoutParams.x = ViewScaler.scaleUniform(focusIndex * 192 + 6);
                    skipScroll=false;
                } else {
                    // Converts a window x into one relative to the list, for example x 700 with
                    // the list at window x 100 gives 600 plus scaled 6.
                    layoutParams.x = layoutParams.x - positions[0] + ViewScaler.scaleUniform(6);
                }
            } else {
                layoutParams.x = ViewScaler.scaleUniform(focusIndex * 192 + 6);
            }
        }
        // Only the x is applied; the y filled in by the list is discarded.
        param.leftMargin = layoutParams.x;

        view.setLayoutParams(param);
    }

    private void initView() {
        // Inflates straight into this layout. Both arrows and both highlights start hidden until
        // bindAdapter and setParams have data to show.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_horizontal_tagimage_list, this);

        prevPageView = view.findViewById(R.id.view_horizontal_tagImage_prev_page);
        nextPageView = view.findViewById(R.id.view_horizontal_tagImage_next_page);
        tagSelectImage = (ImageView) view.findViewById(R.id.list_shortvideo_tag_select);
        tagFocusImage = (ImageView) view.findViewById(R.id.list_shortvideo_tag_focus);
        tagImageList = (TagImageListView) view.findViewById(R.id.view_horizontal_tagImageList);

        prevPageView.setVisibility(INVISIBLE);
        nextPageView.setVisibility(INVISIBLE);
        setTagFocusShow(false);
        keyRepeater = new CountdownTimer();
    }

    private void updateArrows() {
        if (tagImageList.isAtStart()) {
            prevPageView.setVisibility(INVISIBLE);
        } else {
            prevPageView.setVisibility(VISIBLE);
        }

        if (tagImageList.isAtEnd()) {
            nextPageView.setVisibility(INVISIBLE);
        } else {
            nextPageView.setVisibility(VISIBLE);
        }
    }

    final void updateTagSelectPosition() {
        // A negative item index for the selection leaves the marker where it is. Item 2 gives a
        // margin of 2*192+6 = 390 before scaling.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tagSelectImage.getLayoutParams();
        int selectIndex = tagImageList.getSelectIndex();
        int itemIndex = tagImageList.getItemIndexAt(selectIndex);
        if (itemIndex >= 0) {
            param.leftMargin = ViewScaler.scaleUniform(itemIndex * 192 + 6);
            tagSelectImage.setLayoutParams(param);
        }
    }

    /**
     * direction is the plain int 0 or 2 that onTagSelected passes on. Any other value does nothing.
     */
    final void setContentTagSelectStyle(int direction) {
        // With direction 0 and focus on the content tag, content 1 or 2 fires keyListener at once,
        // and any other index refocuses the list and moves the marker. With focus one before
        // content, for example focus 3 and content 4, the marker is shown instead; the
        // pre-increment changes only the local copy. With direction 2, focus past content hides
        // the marker.
        int focusIndex = tagImageList.getFocusIndex();

        if (direction == 0) {
            if (focusIndex == contentIndex) {
                if (contentIndex == 2 || contentIndex == 1) {
                    keyListener.onComplete();
                } else {
                    tagImageList.setFocus(true);
                    updateTagSelectPosition();
                    clearTagFocus();
                }
            } else {
                if (++focusIndex == contentIndex) {
                    tagSelectImage.setVisibility(View.VISIBLE);
                    tagImageList.setFocusSelectFlag(true);
                }
            }
        } else if (direction == 2) {
            if (focusIndex == contentIndex) {
                tagImageList.setFocus(true);
            } else if (focusIndex > contentIndex) {
                tagImageList.setFocusSelectFlag(false);
                tagSelectImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * True shows only the focus frame, while false hides both highlights.
     */
    private void setTagFocusShow(boolean b) {
        if (b) tagFocusImage.setVisibility(View.VISIBLE);
        else {
            tagSelectImage.setVisibility(View.INVISIBLE);
            tagFocusImage.setVisibility(View.INVISIBLE);
        }
    }

    public void resetScrollFlag(){
        skipScroll = false;
    }

    public void setFocusAndSelect(int focusIndex,int selectIndex){
        // The focus index is first set to selectIndex, then focus and the selection are applied,
        // and only then is focus moved to focusIndex, ending with any pending focus cleared.
        tagImageList.setFocusSelectFlag(true);
        tagImageList.setFocusIndex(selectIndex);
        tagImageList.setFocus(true);
        tagImageList.setSelectIndex(selectIndex);
        tagImageList.setFocusIndex(focusIndex);
        tagImageList.clearPendingFocus();
    }

    public void bindAdapter(ListAdapter adapter, int limit){
        // The frame is shown only when there are items. The next arrow appears when the count
        // exceeds limit, for example 12 items with limit 6, and the previous arrow is left as it
        // is.
        if(adapter.getCount()>0){
            setTagFocusShow(true);
        }

        tagImageList.setAdapter(adapter);

        if(adapter.getCount()>limit)
            nextPageView.setVisibility(VISIBLE);
    }

    public void setParams(CursorState cursorState, OnTagSelectListener tagSelectListener) {
        // The list always receives tagCallBack. A null cursorState clears callBack and ignores
        // tagSelectListener; otherwise the state is marked active before the list takes it.
        tagImageList.setCallBack(tagCallBack);

        if(cursorState==null){
            callBack=null;
        }else{
            cursorState.active = true;
            tagImageList.setParams(cursorState);

            updateArrows();

            callBack=tagSelectListener;
        }
    }

    @Override
    public void onData(Object obj) {

    }

    @Override
    public void onData(Map map) {
        ListAdapter adapter=tagImageList.getAdapter();
        int oldSize=adapter.getCount();
    }

    @Override
    public void onData(boolean status, Object obj) {

        // obj must be an Integer: null fails on unboxing and any other type fails the cast. status
        // is ignored, and focus moves through setVoiceExec before the selection is set to the same
        // index.
        int index = (Integer) obj;
        setVoiceExec(index);
        tagImageList.setSelectIndex(index);

    }

    public void release() {
        tagImageList.clearAdapter();
        callBack = null;
        // The countdown is cancelled only when running, so keyListener cannot fire after release.
        if(keyRepeater.isRunning()){
            keyRepeater.cancel();
        }
    }

    public void clearTagFocus() {
        tagImageList.setFocusSelectFlag(false);
        tagImageList.cancelPendingFocus();
    }

    public void syncFocusIndex() {
        // Acts only when the selection is the content tag, pulling focus back onto it and clearing
        // the focus-select flag.
        int selectIndex = tagImageList.getSelectIndex();
        if (selectIndex == contentIndex)
        {
            tagImageList.setFocusIndex(selectIndex);
            tagImageList.setFocusSelectFlag(false);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are inspected here; key-up events go straight to the list.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    int focusIndex = tagImageList.getFocusIndex();
                    int selectIndex = tagImageList.getSelectIndex();

                    // the last tag is focused and already selected
                    if (focusIndex + 1 == tagImageList.getCount()) {
                        if (focusIndex == selectIndex) {
                            return true;
                        }
                    }
                    keyRepeater.start(500, keyListener);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    keyRepeater.start(500, keyListener);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    keyRepeater.cancel();
                    break;
            }

        }

        // Arrows are refreshed only when the list reports that it consumed the key.
        boolean handled = tagImageList.dispatchKeyEvent(event);

        if (handled) updateArrows();
        return handled;
    }

    public void showTagSelect() {
        updateTagSelectPosition();
        tagSelectImage.setVisibility(View.VISIBLE);
    }

    public void scrollToFocus() {

        this.updateTagPosition(true, false);
    }

    public void refreshArrows() {
        updateArrows();
    }

    public boolean getKeyProtected() {
        // True while the 500 ms countdown from a horizontal key is still running.
        return keyRepeater.isRunning();
    }

    public TagImageListView getView() {
        return tagImageList;
    }

    public void setFocus(boolean enable) {
        // Enabling with the first tag selected snaps the frame to the start. Any other selection
        // sets pendingFocus, so updateTagPosition takes its window-offset branch. Disabling stops
        // the frame's animation and shows the selection marker in its place.
        tagImageList.setFocus(enable);

        if (enable) {
            boolean scrollToStart = false;
            if (tagImageList.getSelectIndex() == 0)
            {
                scrollToStart = true;
            }
            else
            {
                pendingFocus = true;
            }
            updateTagPosition(true, scrollToStart);


            tagFocusImage.setVisibility(View.VISIBLE);
            tagFocusImage.setVisibility(VISIBLE);
            tagSelectImage.setVisibility(INVISIBLE);

        } else {
            tagFocusImage.clearAnimation();
            tagFocusImage.setVisibility(View.INVISIBLE);
            tagSelectImage.setVisibility(VISIBLE);
        }
    }

    public void setFocusShow(boolean b) {
        if (b) tagFocusImage.setVisibility(View.VISIBLE);
        else
            tagFocusImage.setVisibility(View.INVISIBLE);
    }


    /**
     * <p>Enables recommend direct jump</p>
     *
     * @param index the number of steps the focus is moved to the right
     */
    public void setRecommendJump(int index) {
        // One synthetic right key-down event is reused for every step and sent to the list
        // directly, skipping this view's countdown. keyListener fires once at the end, even for
        // index 0 or below, when nothing moves.
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        for(int i=0; i < index;i++){
            boolean result = tagImageList.dispatchKeyEvent(keyEvent);
            if(result)
                updateArrows();
        }

        keyListener.onComplete();
    }


    public void setSelectIndex(int id) {
        // skipScroll is set before the selection marker is placed by index. It is set again
        // afterwards because updateTagPosition clears it, so the next frame placement also goes by
        // index. Then id is recorded as the content tag.
        tagImageList.setFocusIndex(id);
        skipScroll = true;
        updateTagPosition(false,false);
        skipScroll = true;
        contentIndex=id;
    }

    public void setShowArrow(boolean b) {
        // True recomputes the arrows from the list's position, and false hides both arrows
        // whatever the position.
        if(b)
            updateArrows();
        else {
            prevPageView.setVisibility(INVISIBLE);
            nextPageView.setVisibility(INVISIBLE);
        }
    }

    public void setVoiceExec(int tagIndex){
        // A previous focus before the content tag has its focus state cancelled before focus
        // moves. The countdown then makes keyListener fire about 500 ms later.
        int preIndex = tagImageList.getFocusIndex();

        if (preIndex < contentIndex) {
            tagImageList.setFocusCancel(preIndex);
        }

        tagImageList.moveFocusTo(tagIndex);

        refreshArrows();
        tagImageList.setFocus(true);
        keyRepeater.start(500, keyListener);
    }

    public void setcontentIndex(int mindex) {
        // Unlike setSelectIndex, this changes neither focus nor skipScroll.
        contentIndex=mindex;
    }
}

/*
 * Shows a vertical poster carousel that uses two ImageViews, taking turns as the current and
 * incoming poster. infoList holds the items, and posterUrlIndex is a running counter whose
 * remainder by the list size gives index. Up and down keys change the counter, play the paired
 * animations, post message 1 to handler and restart a one-second timer. Preview images come from
 * CloudManager through loadCallback. OK passes the list and index to the PageDataListener and BACK
 * calls onPageEmpty. getLastFocus and setLastFocus save and restore the carousel through
 * NavController's "_pic_show" attribute.
 */
package com.quadarix.baseView.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PicShow extends RelativeLayout  {

    ImageView poster1View;
    ImageView poster2View;
    private TextView videoNameText;
    private TextView posterNumText;
    ImageView upArrow;
    ImageView downArrow;
    /**
     * Items are read back as com.baidu.a.d, and their field a is passed to loadPreviewImage.
     */
    ArrayList infoList = new ArrayList();
    int index = 0;
    /**
     * Grows or shrinks without wrapping; only index, its remainder by the list size, is used for
     * display.
     */
    int posterUrlIndex = 0;
    com.baidu.a.i picLoader;
    private CountdownTimer delayer;
    /**
     * Decoded once per instance; release recycles it, so release belongs at the very end of the
     * view's use.
     */
    private Bitmap defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.paul_poster_show_defalut);

    /**
     * True while poster1View holds the current poster; each up or down step flips it.
     */
    public boolean isOne = true;
    private PageDataListener listener;
    private final int STATE_FIRST = 0;
    private final int STATE_SECOND = 1;
    private Map lastFocusMap = new HashMap();
    Handler handler = new PicShowHandler(this);
    PathCallback loadCallback = new PicShowLoadCallback(this);
    private Callback timerCallback = new PicShowAnimCallback(this);


    public PicShow(Context context) {
        super(context);
        // The context field is declared at the end of the class and set after super, while
        // initViews uses getContext.
        this.context = context;
        initViews();
    }

    public PicShow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews();
    }

    public PicShow(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates the layout straight into this view and scales it before the child views are
        // looked up.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pic_show_layout, this, true);
        ViewScaler.getInstance(getContext()).scaleView(view);
        infoList.clear();
        poster1View = (ImageView) view.findViewById(R.id.poster1_iv);
        poster2View = (ImageView) view.findViewById(R.id.poster2_iv);
        upArrow = (ImageView) view.findViewById(R.id.up);
        downArrow = (ImageView) view.findViewById(R.id.down);
        posterNumText = (TextView) view.findViewById(R.id.poster_num_tv);
        videoNameText = (TextView) view.findViewById(R.id.video_name_tv);
        delayer = new CountdownTimer();
    }


    /**
     * Zeroes both counters, sets both posters to the default image, hides the name and arrows, and
     * empties infoList.
     */
    private void resetState() {
        posterUrlIndex = 0;
        index = 0;
        poster1View.setImageBitmap(defaultBitmap);
        poster2View.setImageBitmap(defaultBitmap);
        videoNameText.setVisibility(INVISIBLE);
        upArrow.setVisibility(INVISIBLE);
        downArrow.setVisibility(INVISIBLE);
        if (infoList != null) {
            infoList.clear();
        }
    }

    /**
     * Requests the preview for the item at index. The counter text is index+1 over the size, so
     * index 2 of 5 shows "3/5". An empty list falls back to applyImageResource on poster1View.
     */
    public void refreshPoster() {
        poster1View.setImageBitmap(defaultBitmap);
        poster2View.setImageBitmap(defaultBitmap);
        videoNameText.setVisibility(INVISIBLE);
        upArrow.setVisibility(INVISIBLE);
        downArrow.setVisibility(INVISIBLE);
        final int k = index;
        if (infoList != null && infoList.size() > 0 && infoList.size() >= k) {
            com.baidu.a.d cloudVideoItem = (com.baidu.a.d) infoList.get(k);
            CloudManager.getInstance(context).loadPreviewImage(cloudVideoItem.a, loadCallback);

            poster2View.setImageBitmap(defaultBitmap);
            videoNameText.setText("");
            posterNumText.setText("1/" + infoList.size());
            posterNumText.setText(index + 1 + "/" + infoList.size());
        } else {
            CommonUtil.getInstance().applyImageResource(context, poster1View, false);
        }
    }


    // Shows the list starting at the given position; the index is offset by a large
    // multiple of the list size so that stepping backwards stays non-negative.
    public void showPosters(ArrayList list, final int position) {
        resetState();
        // A null or empty list, or a position beyond the end, shows the fallback image and leaves
        // infoList empty after resetState.
        if ((list == null) || (list.size() <= 0) || (list.size() <= position)) {
            CommonUtil.getInstance().applyImageResource(context, poster1View, false);

        } else {
            infoList.addAll(list);
            com.baidu.a.d cloudVideoItem = (com.baidu.a.d) infoList.get(position);
            CloudManager.getInstance(context).loadPreviewImage(cloudVideoItem.a, loadCallback);
            poster2View.setImageBitmap(defaultBitmap);
            videoNameText.setText("");
            posterNumText.setText("1/" + list.size());
            // Example: 5 items at position 2 give a counter of 5000002, index 2 and the text
            // "3/5".
            posterUrlIndex = list.size() * 1000000 + position;
            index = posterUrlIndex % infoList.size();
            posterNumText.setText((index + 1) + "/" + infoList.size());
        }
    }

    public void restoreFocus() {
        if (NavController.isRecovering()) {
            if (NavController.getAttribute("_pic_show") != null) {
                setLastFocus((Map) NavController.getAttribute("_pic_show"));
            }
        }
    }


    /**
     * Drops the listener, cancels the timer and removes both message kinds, so no pending timer or
     * message touches the view afterwards.
     */
    public void release() {
        if (infoList != null) {
            infoList.clear();
        }
        picLoader = null;
        listener = null;
        defaultBitmap.recycle();
        if (delayer != null) {
            delayer.cancel();
        }
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // With no items, the key is consumed here and not passed to super.
        if ((infoList == null) || (infoList.size() == 0)) {
            return false;
        }

        // The four animations are loaded fresh on every key event.
        Animation anim_above_down = AnimationUtils.loadAnimation(context, R.anim.paul_above_poster_down_move);
        Animation anim_below_up = AnimationUtils.loadAnimation(context, R.anim.paul_below_poster_up_move);
        Animation anim_this_down = AnimationUtils.loadAnimation(context, R.anim.paul_this_poster_down_move);
        Animation anim_this_up = AnimationUtils.loadAnimation(context, R.anim.paul_this_poster_up_move);

        boolean ret = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    downArrow.setVisibility(VISIBLE);
                    upArrow.setVisibility(VISIBLE);
                    // Example with 5 items: a counter of 5000000 becomes 4999999, and index
                    // becomes 4, so UP from the first poster wraps to the last.
                    posterUrlIndex = --posterUrlIndex;
                    if (infoList.isEmpty()) {
                        return ret;
                    }
                    index = posterUrlIndex % infoList.size();

                    if (isOne) {
                        poster1View.clearAnimation();
                        anim_this_down.setFillAfter(true);
                        poster1View.startAnimation(anim_this_down);

                        poster2View.clearAnimation();
                        poster2View.setImageBitmap(defaultBitmap);
                        // Removes any pending message 1 before sending a new one, so only one is
                        // queued.
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(1);

                        anim_above_down.setFillAfter(true);
                        poster2View.startAnimation(anim_above_down);
                        isOne = !isOne;
                    } else {
                        poster2View.clearAnimation();
                        anim_this_down.setFillAfter(true);
                        poster2View.startAnimation(anim_this_down);

                        poster1View.clearAnimation();
                        poster1View.setImageBitmap(defaultBitmap);
                        poster1View.setBackgroundResource(R.drawable.paul_poster_show_defalut);
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(1);

                        anim_above_down.setFillAfter(true);
                        poster1View.startAnimation(anim_above_down);
                        isOne = !isOne;
                    }
                    posterNumText.setText((index + 1) + "/" + infoList.size());
                    videoNameText.setText("");
                    // Each step restarts the one-second timer with timerCallback.
                    delayer.start(1000, timerCallback);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    downArrow.setVisibility(VISIBLE);
                    upArrow.setVisibility(VISIBLE);
                    posterUrlIndex = ++posterUrlIndex;
                    // Example with 5 items: a counter of 5000004 becomes 5000005, and index
                    // becomes 0, so DOWN from the last poster wraps to the first.
                    index = posterUrlIndex % infoList.size();

                    if (isOne) {
                        poster1View.clearAnimation();
                        anim_this_up.setFillAfter(true);
                        poster1View.startAnimation(anim_this_up);

                        poster2View.setImageBitmap(defaultBitmap);
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(1);
                        poster2View.clearAnimation();
                        anim_below_up.setFillAfter(true);
                        poster2View.startAnimation(anim_below_up);

                        isOne = !isOne;
                    } else {
                        poster2View.clearAnimation();
                        anim_this_up.setFillAfter(true);
                        poster2View.startAnimation(anim_this_up);

                        poster1View.setImageBitmap(defaultBitmap);
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(1);
                        poster1View.clearAnimation();
                        anim_below_up.setFillAfter(true);
                        poster1View.startAnimation(anim_below_up);

                        isOne = !isOne;
                    }
                    posterNumText.setText((index + 1) + "/" + infoList.size());
                    videoNameText.setText("");
                    delayer.start(1000, timerCallback);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (listener != null) {
                        if (infoList != null){
                            // index is recomputed from the counter before the whole list is handed
                            // to the listener.
                            index = posterUrlIndex % infoList.size();}
                        listener.onPageData(infoList, index);
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    if (listener != null) {
                        listener.onPageEmpty();
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    break;
            }
        }
        // Every event that passes the empty-list check reaches super, and its result becomes the
        // return value.
        ret = super.dispatchKeyEvent(event);
        return ret;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * The counters are boxed into Integer and Boolean; the keys match those read by setLastFocus.
     */
    public Map getLastFocus() {
        lastFocusMap.clear();
        lastFocusMap.put("tempInfoList", infoList);
        lastFocusMap.put("posterUrlIndex", posterUrlIndex);
        lastFocusMap.put("num", index);
        lastFocusMap.put("isOne", isOne);
        return lastFocusMap;
    }

    public void setLastFocus(Map map) {
        if (map != null) {
            infoList = (ArrayList) map.get("tempInfoList");
            // Unboxing fails with NullPointerException if the map lacks posterUrlIndex, num or
            // isOne.
            posterUrlIndex = (Integer) map.get("posterUrlIndex");
            index = (Integer) map.get("num");
            isOne = (Boolean) map.get("isOne");
        }
        // Runs even for a null map, redrawing from the current state.
        refreshPoster();
    }

    /**
     * Finds the item by identity with == and moves the counter to size*1000000 plus its position.
     * index is left unchanged; OK later recomputes it from the counter.
     */
    public void setPicByInfo(com.baidu.a.d playParams) {
        if (playParams != null) {
            CloudManager.getInstance(context).loadPreviewImage(playParams.a, loadCallback);
            if (infoList != null) {
                for (int i = 0; i < infoList.size(); i++) {
                    if (infoList.get(i) == playParams) {
                        posterUrlIndex = infoList.size() * 1000000 + i;
                    }
                }
            }
        } else {
            CommonUtil.getInstance().applyImageResource(context, poster1View, false);
        }
    }

    public void setPicShowListener(PageDataListener listener) {
        this.listener = listener;
    }

    protected Context context;
}

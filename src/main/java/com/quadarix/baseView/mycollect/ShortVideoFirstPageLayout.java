/*
 * Lays out a nine-item TV page and moves a focus highlight over it with the D-pad: big items at
 * positions 0–1, a bottom row at 2–6 and a right column at 7–8. dispatchKeyEvent runs one move
 * method to change focusIndex, then setFocus marks the chosen item and either slides or snaps a
 * poster overlay and a frame image onto it. FocusMoveEndListener finishes a slide by placing and
 * fading in the frame. Data is bound through setDatas, focus state is saved with getLastFocus and
 * put back with setLastFocus, and voice results arrive as positions through onData.
 */
package com.quadarix.baseView.mycollect;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.model.ProgramItem;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.VoiceExecHelper;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 短视频第一页布局
 *
 */

public class ShortVideoFirstPageLayout extends AbsoluteLayout implements DataCallback{


    /**
     * Base sizes in unscaled pixels: big items are 491x310 and small items 240x150. The small
     * height also spaces the right column vertically.
     */
    private final int bigWidth = 491;
    private final int bigHeight = 310;

    private final int smallWidth = 240;
    private final int smallHeight = 150;

    /**
     * x of the first bottom-row item; each next one is 233 further right.
     */
    private final int marginLeft = 52;
    private final int gapSize = 3;

    //布局结构数据
    private List dataList;

    //结构按位置存放
    private ArrayList<View> itemViews = new ArrayList<View>();

    // 当前焦点的item
    int focusIndex = 0;

    /**
     * Focus position before the latest move. setFocus uses it as the slide's start item and to
     * tell whether the move crossed between the big row and the rest.
     */
    private int prevFocusIndex = 0;

    // 上一次焦点
    private int prevPrevIndex = 0;

    /**
     * Overlay drawn above the focused item. It is resized to the big or small size and is the view
     * that slides between items.
     */
    private View focusPoster = null;

    /**
     * Frame image around the overlay. It is hidden while the overlay slides and fades back in when
     * the slide ends.
     */
    private ImageView focusFrame = null;

    private Context context;

    /**
     * Must be set through setListener before an up press at the top edge or a center press with
     * data bound, since both call it without a null check.
     */
    private ShortVideoItemCallback itemListener;

    private boolean layoutReady = true;

    // 为true时, 焦点移动动画结束后不再淡入边框
    boolean skipNextAnimation = false;

    /**
     * One map reused by every getLastFocus call, so each call clears and refills the map it
     * returned before.
     */
    private Map lastFocusMap = new HashMap();
    /** 是否已经恢复过焦点状态 */
    private boolean restored = false;

    /**
     * Read from ViewScaler once, when the layout is built; getXY multiplies the unscaled grid
     * positions by it.
     */
    float scale = ViewScaler.scale;

    /**
     * 移动焦点到指定的位置
     */
    private void moveFocusTo(float x, float y) {
        // If an end callback from an earlier slide still arrives, it only clears this flag instead
        // of fading the frame in over the snapped position.
        skipNextAnimation = true;
        focusPoster.clearAnimation();

        // 判断大图
        if (focusIndex > 1) {
            // Small items (index 2 and up) get a 240x150 overlay times the ViewScaler factor, e.g.
            // 360x225 at factor 1.5.
            AbsoluteLayout.LayoutParams ral = (AbsoluteLayout.LayoutParams) focusPoster.getLayoutParams();
            ral.x = (int) x;
            ral.y = (int) y;
            ral.width =(int)(240.0F * ViewScaler.getInstance(context).getScale());
            ral.height=(int)(150.0F * ViewScaler.getInstance(context).getScale());

            focusPoster.setLayoutParams(ral);
        } else {
            // Big items get 491x314 scaled, shifted 2 right and 2 up from the given point.
            AbsoluteLayout.LayoutParams ral = (AbsoluteLayout.LayoutParams) focusPoster.getLayoutParams();
            ral.x = (int) x + 2;
            ral.y = (int) y - 2;
            ral.width = (int)(491.0F * ViewScaler.getInstance(context).getScale());
            ral.height = (int)(314.0F * ViewScaler.getInstance(context).getScale());
            focusPoster.setLayoutParams(ral);
        }

        // The frame follows at once, sized for the same item kind.
        updateFocusFrame(x, y);
    }

    /**
     * 移动焦点
     */
    private void animateFocusMove(float fromX, float fromY, float toX, float toY, int duration) {
        // x坐标、y坐标
        Animation a = new TranslateAnimation(fromX, toX, fromY, toY);
        a.setDuration(duration);
        a.setInterpolator(new AccelerateInterpolator());
        a.setFillAfter(true); // 停留在动画结束时的位置
        // 移动期间先隐藏边框, 海报动画结束后再显示
        focusFrame.clearAnimation();
        focusFrame.setVisibility(View.INVISIBLE);

        // 判断大图
        if (focusIndex > 1) {
            // TranslateAnimation offsets the view from its layout position, so the overlay is
            // parked at the origin (or 2,-2 for big items, matching moveFocusTo). That way the
            // from and to points act as absolute page positions.
            AbsoluteLayout.LayoutParams ral = (AbsoluteLayout.LayoutParams) focusPoster.getLayoutParams();
            ral.x = 0;
            ral.y = 0;
            ral.width = (int)(240.0F * ViewScaler.getInstance(context).getScale());
            ral.height = (int)(150.0F * ViewScaler.getInstance(context).getScale());
            focusPoster.setLayoutParams(ral);

        } else {
            AbsoluteLayout.LayoutParams ral = (AbsoluteLayout.LayoutParams) focusPoster.getLayoutParams();
            ral.x = 2;
            ral.y = -2;
            ral.width = (int)(491.0F * ViewScaler.getInstance(context).getScale());
            ral.height = (int)(314.0F * ViewScaler.getInstance(context).getScale());

            focusPoster.setLayoutParams(ral);
        }
        if (!layoutReady) {
            layoutReady = true;
        }
        // The focus index at start is captured so the end callback can tell whether focus moved on
        // before the slide finished. If it did, that callback does nothing and the newer move
        // handles the frame.
        int index = focusIndex;
        a.setAnimationListener(new FocusMoveEndListener(this, index, toX, toY));
        focusPoster.startAnimation(a);
    }

    /**
     * 更新焦点位置
     */
    final void updateFocusFrame(float x, float y) {
        // Frame size and offsets are fixed pixel values chosen by item kind and by whether the
        // ViewScaler factor exceeds 1. The drawable switches between the small and big frame.
        AbsoluteLayout.LayoutParams ral = (AbsoluteLayout.LayoutParams) focusFrame.getLayoutParams();
        if (ViewScaler.getInstance(context).getScale() > 1) {
            // 判断大图
            if (focusIndex > 1) {
                // 小图
                focusFrame.setBackgroundResource(R.drawable.short_video_first_page_small_focus);

                ral.x = (int) (x - 38);
                ral.y = (int) (y - 45);
                ral.width =435;
                ral.height = 315 ;
                focusFrame.setLayoutParams(ral);
            } else {
                // 大图
                focusFrame.setBackgroundResource(R.drawable.short_video_first_page_big_focus);
                ral.x = (int) (x - 51);
                ral.y = (int) (y - 54 - 4);
                ral.width = 841;
                ral.height = 585;
                focusFrame.setLayoutParams(ral);
            }
        } else {
            // 判断大图
            if (focusIndex > 1) {
                //小图
                focusFrame.setBackgroundResource(R.drawable.short_video_first_page_small_focus);
                // At a factor up to 1 the small frame surrounds a 240x150 item evenly. It starts
                // 25 left and 30 above, with 290 = 25+240+25 and 210 = 30+150+30.
                ral.x = (int) x - 25;
                ral.y = (int) y - 30;
                ral.width = 290;
                ral.height = 210;
                focusFrame.setLayoutParams(ral);
            } else {
                //大图
                focusFrame.setBackgroundResource(R.drawable.short_video_first_page_big_focus);
                ral.x = (int) x - 33;
                ral.y = (int) y - 38 - 3;
                ral.width =561;
                ral.height = 392;
                focusFrame.setLayoutParams(ral);
            }
        }
    }

    /**
     * Builds the nine items in index order, so a position in itemViews equals both the focus index
     * and the data index. It then adds the frame and the overlay, in that order, so the overlay
     * draws above the frame; positions here are unscaled pixels.
     */
    private void initChildren() {
        itemViews.clear();
        for (int i = 0; i < 2; i++) {
            View item = new ShortVideoBigItemView(context);
            LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0); //初始化一块区域

            // Index 0 lands at x 38 and index 1 at x 504 (1*466+38), both at y 53.
            layoutParams.x = i * 466 + 38;
            layoutParams.y = 53;
            layoutParams.width = bigWidth;
            layoutParams.height = bigHeight;
            item.setLayoutParams(layoutParams);
            itemViews.add(item);
            addView(item);
        }


        // Steps 0–4 build the bottom row, indices 2–6, at x 52, 285, 518, 751 and 984 with y 357;
        // steps 5 and 6 build the right column.
        for (int i = 0; i < 7; i ++) {
            //创建小海报
            if (i < 5) {
                View item = new ShortVideoPosterItem(context);
                LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0); //初始化一块区域
                layoutParams.x = i * 233 + marginLeft;
                layoutParams.y = 357;
                layoutParams.width =smallWidth;
                layoutParams.height =smallHeight;
                item.setLayoutParams(layoutParams);
                itemViews.add(item);
                addView(item);
            }

            //创建小海报
            if(i > 4) {
                View item = new ShortVideoPosterItem(context);
                LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0); //初始化一块区域
                layoutParams.x = 984;
                // Step 5 (index 7) lands at y 209 and step 6 (index 8) at y 59, so index 8 is the
                // top of the column above index 6.
                layoutParams.y = 359 - (i - 4) * smallHeight;
                layoutParams.width = smallWidth;
                layoutParams.height = smallHeight;
                item.setLayoutParams(layoutParams);
                itemViews.add(item);
                addView(item);
            }
        }

        // The initial 503x327 size holds only until updateFocusFrame first sets the frame's size.
        focusFrame = new ImageView(context);
        LayoutParams rll = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
        rll.width = 503;
        rll.height = 327;
        focusFrame.setLayoutParams(rll);
        focusFrame.setBackgroundResource(R.drawable.short_video_first_page_big_focus);
        addView(focusFrame);

		 /* 海报图片 */
        focusPoster = new PosterFocusView(context);
        LayoutParams posterLayout = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
        posterLayout.width = 491;
        posterLayout.height = 310;
        focusPoster.setLayoutParams(posterLayout);

        addView(focusPoster);
        // Both stay hidden until showFocus or setFocus makes them visible.
        focusPoster.setVisibility(View.INVISIBLE);
        focusFrame.setVisibility(View.INVISIBLE);
    }

    public ShortVideoFirstPageLayout(Context context) {
        super(context);
        this.context = context;
        initChildren();
    }

    /**
     * 按下左键
     */
    private void moveLeft() {
        // Left moves within a row and does nothing from 0 or 2. From the right column (7 or 8) it
        // jumps to big item 1 and remembers the column slot in prevPrevIndex, so a later right
        // press can return there.
        switch (focusIndex) {
            case 1: {
                focusIndex--;
                break;
            }
            case 3:
            case 4:
            case 5:
            case 6: {
                focusIndex--;
                break;
            }
            case 7:
            case 8: {
                prevPrevIndex = focusIndex;
                focusIndex = 1;
                break;
            }
        }
    }

    /**
     * 按下右键
     */
    private void moveRight() {
        // Right steps along a row (0→1, 2→3 … 5→6); 6, 7 and 8 form the right edge and do nothing.
        switch (focusIndex) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5: {
                focusIndex++;
                break;
            }
            case 1: {
                // 回到上次离开右侧列时的位置, 默认为8
                if (prevPrevIndex > 6 && prevPrevIndex < 9) {
                    focusIndex = prevPrevIndex;
                } else {
                    focusIndex = 8;
                }
                break;
            }
        }
    }

    /**
     * 按下上键
     */
    private void moveUp() {
        // Up from the top edge (0, 1 and 8) leaves focus in place and asks the listener to clear.
        // Items 2–3 go to big item 0 and 4–5 to big item 1, recording their origin in
        // prevPrevIndex, while 6→7→8 climbs the right column.
        switch (focusIndex) {
            case 0:
            case 1:
            case 8: {
                itemListener.onClear();
                break;
            }
            case 2:
            case 3: {
                prevPrevIndex = focusIndex;
                focusIndex = 0;
                break;
            }
            case 4:
            case 5: {
                prevPrevIndex = focusIndex;
                focusIndex = 1;
                break;
            }
            case 6:
            case 7: {
                focusIndex++;
                break;
            }
        }
    }

    /**
     * Gives the scaled top-left of the focused item using the same formulas as initChildren. For
     * example, index 4 gives ((4-2)*233+52, 357) = (518, 357) and index 8 gives (984, 359-2*150) =
     * (984, 59), both before scaling. The three ranges do not overlap, so one branch fills the
     * pair.
     */
    private int[] getXY() {
        int[] xy = new int[2];
        //取当前按钮的坐标点
        if (focusIndex < 2) {
            xy[0] = (int) ((focusIndex * 466 + 38) * scale);
            xy[1] = (int) (53*scale);
        }
        if ( focusIndex > 1 && focusIndex < 7) {
            xy[0] = (int) (((focusIndex - 2) * 233 + marginLeft) * scale);
            xy[1] = (int) (357*scale);
        }
        if (focusIndex > 6 ) {
            xy[0] = (int) (984 * scale);
            xy[1] = (int) ((359 - (focusIndex - 6) * smallHeight) * scale);
        }
        return xy;
    }

    /**
     * 按下下键
     */
    private void moveDown() {
        // Down from a big item returns to the bottom-row slot last left below it, held in
        // prevPrevIndex, and falls back to 2 or 4. 8→7→6 descends the right column, and the bottom
        // row has no down move.
        switch (focusIndex) {
            case 0: {
                // 回到上次离开时的位置(2或3), 默认为2
                if (prevPrevIndex > 1 && prevPrevIndex < 4) {
                    focusIndex = prevPrevIndex;
                } else {
                    focusIndex = 2;
                }
                break;
            }
            case 1: {
                // 回到上次离开时的位置(4或5), 默认为4
                if (prevPrevIndex > 3 && prevPrevIndex < 6) {
                    focusIndex = prevPrevIndex;
                } else {
                    focusIndex = 4;
                }
                break;
            }
            case 7:
            case 8: {
                focusIndex--;
                break;
            }
        }
    }

    /**
     * 确定选择
     *
     */
    private void confirmSelect() {
        // Passes the data entry at the same index as the focus, so the bound list must hold an
        // entry at that index.
        if (dataList != null) {
            itemListener.onSelect((ProgramItem)dataList.get(focusIndex), focusIndex);
        }
    }

    /**
     * 显示焦点时逐渐显示出来
     */

    final void fadeInFocusFrame() {
        // Fades the frame from transparent to opaque over 200 ms; fill-after keeps it opaque once
        // done.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(200);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setFillAfter(true);

        focusFrame.startAnimation(fadeIn);
        focusFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onData(Object data) {

    }

    @Override
    public void onData(Map data) {
        // Registers each bound item's title as a key, mapped to this layout and the item's list
        // position. With no data bound nothing is added, and by Map.put a later item with the same
        // title replaces an earlier one.
        if (dataList != null) {
            int i = 0;
            Iterator iter = dataList.iterator();
            while (iter.hasNext()) {
                ProgramItem dataObject = (ProgramItem) iter.next();
                // i++ counts every item, so the stored position equals the list index and thus the
                // focus index.
                data.put(dataObject.title,
                        new ListenerData(this, i++));
            }
        }
    }

    /**
     * 显示或隐藏焦点
     */
    public void showFocus(boolean focus) {
        // Unlike setFocus, this snaps the overlay and frame onto the focused item with no slide.
        // With false it unmarks every item and hides both.
        focusPoster.setVisibility(View.VISIBLE);
        focusFrame.setVisibility(View.VISIBLE);
        if (focus) {
            // Each item is told its state, and the focused one is raised so it draws over its
            // neighbours.
            for (int i = 0; i < itemViews.size(); i++)
                if (focusIndex == i) {
                    bringChildToFront(itemViews.get(i));
                    if (i != 0 && i != 1) {
                        ((ShortVideoPosterItem) itemViews.get(i)).setFocus(true);
                    } else {
                        ((ShortVideoBigItemView) itemViews.get(i)).setFocus(true);
                    }
                } else {
                    if (i != 0 && i != 1) {
                        ((ShortVideoPosterItem) itemViews.get(i)).setFocus(false);
                    } else {
                        ((ShortVideoBigItemView) itemViews.get(i)).setFocus(false);
                    }
                }
            int[] xy = getXY();
            moveFocusTo(xy[0], xy[1]);
            // Frame then overlay are raised last, leaving the overlay topmost.
            bringChildToFront(focusFrame);
            bringChildToFront(focusPoster);
        } else {
            for (int i = 0; i < itemViews.size(); i++) {
                if (i != 0 && i != 1) {
                    ((ShortVideoPosterItem) itemViews.get(i)).setFocus(false);
                } else {
                    ((ShortVideoBigItemView) itemViews.get(i)).setFocus(false);
                }
            }
            // Keeps a slide that ends later from fading the hidden frame back in.
            skipNextAnimation = true;
            focusPoster.clearAnimation();
            focusFrame.clearAnimation();
            focusPoster.setVisibility(View.INVISIBLE);
            focusFrame.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onData(boolean requestSuccess, Object dataObject) {
        // The object is cast to Integer and taken as the new focus index, so it must be a position
        // 0–8 such as those stored by onData(Map). requestSuccess is not checked.
        if (dataObject != null ){

            prevFocusIndex = focusIndex;
            focusIndex = (Integer) dataObject;
            if (prevFocusIndex != focusIndex) {
                setFocus(true);
            }
            // Runs whenever a position arrives, even if focus did not change.
            VoiceExecHelper.getInstance().scheduleEnterKey();
        }
    }


    public boolean hasData() {
        return dataList != null
                && dataList.size() != 0;
    }

    public boolean isRestored(){
        return restored;
    }

    /**
     * 清除所有元素
     */
    public void clearItems() {
        // Removes every child, including the overlay and frame, then stops each item's animations;
        // positions 0 and 1 are big item views and the rest are poster tiles. itemViews ends
        // empty, so a later setDatas binds nothing.
        removeAllViews();
        if (itemViews != null && itemViews.size() > 0 ) {
            for (int i = 0; i < itemViews.size(); i++ ) {
                if (i != 0 && i != 1) {
                    ((ShortVideoPosterItem) itemViews.get(i)).cancelAnimation();
                } else {
                    ((ShortVideoBigItemView) itemViews.get(i)).stopAnimation();
                }
            }
            itemViews.clear();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events move focus. The index before the move is saved first so setFocus
        // can slide from it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            prevFocusIndex = focusIndex;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    moveUp();
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    moveDown();
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    moveLeft();
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    moveRight();
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER: {

                    confirmSelect();
                    break;
                }
            }
        }
        // This check runs for every event action, and any change redraws focus through setFocus.
        // The event is then always passed to the superclass.
        if (prevFocusIndex != focusIndex) {
            setFocus(true);
        }
        return super.dispatchKeyEvent(event);
    }

    public Map getLastFocus() {
        // Stores the three indices and the bound list under fixed keys that setLastFocus reads
        // back.
        lastFocusMap.clear();
        lastFocusMap.put("prevPrevIndex", prevPrevIndex);
        lastFocusMap.put("currentFocusIndex", focusIndex);
        lastFocusMap.put("prevFocusIndex", prevFocusIndex);
        lastFocusMap.put("listProgramItem",dataList);
        return lastFocusMap;
    }

    public void setDatas(List datas){
        dataList = datas;
        // Binds entry i to item i for all nine items, so the list needs at least nine entries or
        // get throws. Null entries reach each item's bindItem as they are.
        for (int i = 0; i < itemViews.size(); i++ ) {
            if (i != 0 && i != 1) {
                ((ShortVideoPosterItem)itemViews.get(i)).bindItem((ProgramItem)datas.get(i));
            } else {
                ((ShortVideoBigItemView)itemViews.get(i)).bindItem((ProgramItem)datas.get(i));
            }
        }
    }

    /**
     * 设置焦点
     *
     * @param
     */
    public void setFocus(boolean focus) {
        focusPoster.setVisibility(View.VISIBLE);
        focusFrame.setVisibility(View.VISIBLE);
        if (focus) {
            for (int i = 0; i < itemViews.size(); i++)
                if (focusIndex == i) {
                    bringChildToFront(itemViews.get(i));
                    if (i != 0 && i != 1) {
                        ((ShortVideoPosterItem) itemViews.get(i)).setFocus(true);
                    } else {
                        ((ShortVideoBigItemView) itemViews.get(i)).setFocus(true);
                    }
                } else {
                    if (i != 0 && i != 1) {
                        ((ShortVideoPosterItem) itemViews.get(i)).setFocus(false);
                    } else {
                        ((ShortVideoBigItemView) itemViews.get(i)).setFocus(false);
                    }
                }
            // The overlay first snaps to the grid position. A move between the big row (0–1) and
            // the rest changes the overlay's size, so it snaps again to the item's laid-out
            // position instead of sliding; e.g. 4→1 snaps while 3→4 slides.
            int[] xy = getXY();
            moveFocusTo(xy[0], xy[1]);

            if (prevFocusIndex < 2 && focusIndex > 1 ||
                    focusIndex < 2 && prevFocusIndex > 1) {
                moveFocusTo(itemViews.get(focusIndex).getLeft(), itemViews.get(focusIndex).getTop());
            } else {
                // Within the same kind, the overlay slides for 100 ms from the old item's laid-out
                // position to the new one. The flag set by the snap is cleared after the slide
                // starts, so the slide's end callback fades the frame in.
                animateFocusMove(itemViews.get(prevFocusIndex).getLeft(), itemViews.get(prevFocusIndex).getTop(),
                        itemViews.get(focusIndex).getLeft(), itemViews.get(focusIndex).getTop(), 100);
                skipNextAnimation = false;
            }
            bringChildToFront(focusFrame);
            bringChildToFront(focusPoster);
        } else {
            for (int i = 0; i < itemViews.size(); i++) {
                if (i != 0 && i != 1) {
                    ((ShortVideoPosterItem) itemViews.get(i)).setFocus(false);
                } else {
                    ((ShortVideoBigItemView) itemViews.get(i)).setFocus(false);
                }
            }
            skipNextAnimation = true;
            focusPoster.clearAnimation();
            focusFrame.clearAnimation();
            focusPoster.setVisibility(View.INVISIBLE);
            focusFrame.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 恢复上次保存的焦点状态
     */

    public void setLastFocus(Map map) {
        // Each of the three keys must map to an Integer, since a missing one fails unboxing with a
        // NullPointerException. The list is rebound through setDatas and the overlay snapped to
        // the restored spot, without marking any item focused.
        if (map != null) {
            prevPrevIndex = (Integer) map.get("prevPrevIndex");
            focusIndex = (Integer) map.get("currentFocusIndex");
            prevFocusIndex = (Integer) map.get("prevFocusIndex");
            setDatas((List)map.get("listProgramItem"));
            int[] xy = getXY();
            moveFocusTo(xy[0], xy[1]);
        }
        // Set even for a null map.
        restored = true;
    }

    public void setListener(ShortVideoItemCallback l) {
        itemListener = l;
    }

}

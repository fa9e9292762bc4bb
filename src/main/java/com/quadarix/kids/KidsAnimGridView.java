/*
 * Shows a vertical, paged list of Banner rows that is driven by DPAD keys, with a moving focus
 * frame and an "n/total" counter below the list. This view holds the shared state: the data,
 * focusIndex, selectIndex, hasFocus, the focus frame and the listener. KidsItemLayoutManager reads
 * and writes that state directly. setData must run before any key or focus call, because getCount
 * and the layout manager read data.items. UP and DOWN keys go to scroller.moveFocus, which updates
 * the indices, animates the rows, then calls back into updateFocusIndicator and the listener.
 */
package com.quadarix.kids;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseView.OnTagSelectListener;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Banner;
import com.quadarix.model.ListPage;

public class KidsAnimGridView extends AbsoluteLayout {
    /**
     * Index of the row that has the cursor; it can be the search row.
     */
    int focusIndex;

    /**
     * Index of the last non-search row that got focus; focusing the search row leaves it
     * unchanged.
     */
    int selectIndex;

    /**
     * Set only through KidsItemLayoutManager.setFocusState; it decides whether a newly focused row
     * gets its highlight.
     */
    boolean hasFocus;
    AbsoluteLayout contentLayout;
    ImageView focusImage;
    private TextView pageIndicator;
    KidsItemLayoutManager scroller;
    ListPage data;

    OnTagSelectListener callBack;

    public KidsAnimGridView(Context context) {
        super(context);
        selectIndex = 0;
        focusIndex = 0;
        scroller = new KidsItemLayoutManager(this);
        initViews();
    }

    void updateFocusIndicator() {
        // With focusIndex 2 and ten items the counter reads "3/10".
        pageIndicator.setText((focusIndex + 1) + "/" + data.items.size());
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) focusImage.getLayoutParams();
        int prevY = params.y;
        // getItemY already includes the list scroll and the 95 offset of contentLayout;
        // subtracting 25 lifts the larger frame above the row's top.
        params.y = scroller.getItemY(focusIndex) - toPx(25);
        focusImage.setLayoutParams(params);
        if (focusImage.getVisibility() == VISIBLE) {
            // The animation starts at the old position (offset prevY - newY) and ends at zero, so
            // the frame slides instead of jumping; a hidden frame just moves.
            TranslateAnimation translate = new TranslateAnimation(0, 0, prevY - params.y, 0);
            translate.setDuration(300);
            focusImage.startAnimation(translate);
        }
    }

    /**
     * An index outside the list keeps name as "", so it reports false instead of throwing; every
     * item must be a Banner.
     */
    boolean isSearchItem(int index) {
        String name = "";
        if (index >= 0 && index < data.items.size()) {
            name = ((Banner) data.items.get(index)).name;
        }
        return "search".equals(name);
    }

    /**
     * Vertical sizes are scaled with the width factor too, so all geometry shares one scale.
     */
    final int toPx(int size) {
        return ViewScaler.scaleWidth(size);
    }

    private void initViews() {
        Context context = getContext();
        contentLayout = new AbsoluteLayout(context);
        // The 560 height and the y of 95 match the viewport height and the offset used by
        // KidsItemLayoutManager.isItemVisible and getItemY.
        addView(contentLayout, new AbsoluteLayout.LayoutParams(toPx(300), toPx(560), 0, toPx(95)));

        pageIndicator = new TextView(context);
        pageIndicator.setTextColor(0x80EFEFEF);
        pageIndicator.setGravity(Gravity.CENTER_HORIZONTAL);
        pageIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, toPx(26));
        addView(pageIndicator, new AbsoluteLayout.LayoutParams(toPx(130), AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, toPx(670)));

        focusImage = new ImageView(context);
        focusImage.setScaleType(ImageView.ScaleType.FIT_XY);
        CommonUtil.getInstance().setImageFromFile(focusImage, "kids_anim_item_focus", 2);
        addView(focusImage, new AbsoluteLayout.LayoutParams(toPx(233), toPx(110), 0, 0));
        // The frame stays hidden until setFocus(true) shows it.
        focusImage.setVisibility(View.INVISIBLE);
    }

    public void onHide() {
    }

    public void onShow() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles only key-down of DPAD_UP and DPAD_DOWN. At either end it returns false
        // so focus can leave the list.
        boolean handled = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                default:
                    return false;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (focusIndex <= 0) {
                        return false;
                    } else {
                        scroller.moveFocus(focusIndex, focusIndex - 1);
                        // The break keeps UP from falling through into the DOWN case.
                        break;
                    }
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (focusIndex >= getCount() - 1) {
                        return false;
                    }
                    scroller.moveFocus(focusIndex, focusIndex + 1);
                    break;
            }
        } else {
            return false;
        }
        return handled;
    }

    public int getCount() {
        return data.items.size();
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public boolean getSelectIsVisibility() {
        // True only when the selected row lies fully inside the 560-unit window at the current
        // scroll.
        return scroller.isItemVisible(selectIndex);
    }

    public void setCallBack(OnTagSelectListener callback) {
        callBack = callback;
    }

    public void setData(Object data) {
        // Any object other than a ListPage throws ClassCastException; initLayout then builds the
        // row layer for the current scroll offset.
        this.data = (ListPage) data;
        scroller.initLayout();
    }

    public void setFocus(boolean focus) {
        scroller.setFocusState(focus);
    }

    public void setFocusCancel(int index) {
    }

    public void setFocusIndex(int newIndex) {
        // newIndex is not range-checked; moveFocus looks up the row view by this index, so callers
        // must keep it within 0..getCount()-1.
        scroller.moveFocus(focusIndex, newIndex);
    }

    public void setSelectIndex(int index) {
    }

    public void setVoiceExec(int index) {
        // Re-selecting the focused row is skipped, so it triggers no animation and no listener
        // call.
        if (index != focusIndex) {
            scroller.moveFocus(focusIndex, index);
        }
    }
}

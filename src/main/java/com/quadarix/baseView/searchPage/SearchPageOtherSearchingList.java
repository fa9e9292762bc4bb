/*
 * Lists up to eight hot search keywords from DataManager inside text views already present in the
 * inflated layout. focusIndex selects one entry at a time. UP and DOWN move it with wrap-around
 * while an ImageView border slides to the entry's position, and DPAD_CENTER sends the focused
 * keyword's id and type to the EchoCodeCallback. search() passes a query to DataManager with a
 * StateCallback bound to this view, and hasData reports whether hot keys have been loaded.
 */
package com.quadarix.baseView.searchPage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.model.CategoryInfo;
import com.quadarix.page.EchoCodeCallback;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class SearchPageOtherSearchingList extends RelativeLayout {
    /**
     * Holds the full list from DataManager, which may be longer than itemViews. focusIndex indexes
     * both lists, and they stay aligned only while each filled child view is a TextView.
     */
    private ArrayList hotKeys;
    ArrayList itemViews;
    private ViewGroup rootView;
    private RelativeLayout listContainer;
    private ImageView focusBorder;
    private EchoCodeCallback echoCodeListener;
    private int focusIndex = 0;
    private int lastFocusIndex = 0;
    /**
     * Set true by loadHotKeys once any hot key exists; loadHotKeys never sets it back to false.
     */
    private boolean hasHotKeys = false;
    StateCallback searchCallback;

    public SearchPageOtherSearchingList(Context context) {
        super(context);
        itemViews = new ArrayList();
        searchCallback = new OtherSearchingListener(this);
        initViews();
    }

    public SearchPageOtherSearchingList(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemViews = new ArrayList();
        searchCallback = new OtherSearchingListener(this);
        initViews();
    }

    private void initViews() {
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.search_page_other_searching_list, this, true);
        focusBorder = (ImageView) rootView.findViewById(R.id.search_page_other_searching_list_focus_border);
        listContainer = (RelativeLayout) rootView.findViewById(R.id.search_page_other_list_list);
        hasHotKeys = false;
    }

    /**
     * itemViews must not be empty, because get(focusIndex) would throw. The border is animated
     * over 100 ms to sit 30 scaled pixels above the target item, and the animation listener
     * receives that item.
     */
    private void moveFocusBorder() {
        if (focusBorder.getVisibility() != View.VISIBLE) {
            focusBorder.setVisibility(VISIBLE);
        }

        ScrollingTextView targetView = (ScrollingTextView) itemViews.get(focusIndex);

        float newY = ViewHelper.getY(targetView);

        ViewPropertyAnimator.animate(focusBorder).y(newY - ViewScaler.scaleUniform(30)).setDuration(100).setListener(new OtherSearchingAnimationListener(this, targetView)).start();
    }

    /**
     * Unlike moveFocusBorder, this jumps the border without animation and restyles both the old
     * and new items directly. An index outside itemViews only shows a dialog and leaves focus
     * unchanged. After a successful move, VoiceExecHelper is asked to schedule an Enter key.
     */
    public void focusItem(int targetIndex) {
        if (targetIndex >= 0 && targetIndex < itemViews.size()) {
            // 清除旧item的样式
            ScrollingTextView oldItemView = (ScrollingTextView) itemViews.get(focusIndex);
            oldItemView.setFocus(false);
            oldItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(24));
            oldItemView.setTextColor(getResources().getColor(R.color.search_other_searching));

            // 设置新item的样式
            ScrollingTextView newItemView = (ScrollingTextView) itemViews.get(targetIndex);
            newItemView.setFocus(true);
            newItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(30));
            newItemView.setTextColor(getResources().getColor(R.color.color_poster_text_focused));

            float newY = ViewHelper.getY(newItemView);

            ViewHelper.setY(focusBorder, newY - ViewScaler.scaleUniform(30));
            focusBorder.setVisibility(VISIBLE);

            // 更新item焦点序号
            focusIndex = targetIndex;

            VoiceExecHelper.getInstance().scheduleEnterKey();
        } else {
            CommonUtil.getInstance().showDialog("没有指定元素", "", null, 0);
        }
    }

    public void search(String query, int type) {
        DataManager.getInstance().fetchSearch(query, type, searchCallback);
    }

    public boolean hasData() {
        return hasHotKeys && itemViews.size() > 0;
    }

    /**
     * Resets both focus indexes to 0 and refills itemViews from the layout. Only the first maxSize
     * keys are shown; for example, 12 hot keys fill 8 views.
     */
    public void loadHotKeys() {
        focusIndex = lastFocusIndex = 0;
        itemViews.clear();

        hotKeys = DataManager.getInstance().getHotKeys();

        int maxSize = 8;
        int size = hotKeys.size();

        if (size > maxSize) {
            size = maxSize;
        }

        if (size > 0) {
            hasHotKeys = true;
        }

        for (int i = 0; i < size; i++) {
            // Children are read from index 1, so child 0 of the container is never filled. Key i
            // goes into child i + 1.
            View view = listContainer.getChildAt(i + 1);
            if (view instanceof TextView) {
                CategoryInfo categoryInfo = (CategoryInfo) hotKeys.get(i);
                String title = categoryInfo.name;
                ((ScrollingTextView) view).setText(title);
                itemViews.add((ScrollingTextView) view);
            }
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;

        // DOWN wraps from the last item to the first, and UP from the first to the last. For
        // example, with 5 items, DOWN at index 4 gives 0 and UP at index 0 gives 4.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            lastFocusIndex = focusIndex;
            focusIndex = focusIndex + 1 < itemViews.size() ? focusIndex + 1 : 0;
            moveFocusBorder();
            handled = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            lastFocusIndex = focusIndex;
            focusIndex = focusIndex - 1 >= 0 ? focusIndex - 1 : itemViews.size() - 1;
            moveFocusBorder();
            handled = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            // The keyword id is upper-cased before being passed on. Nothing is sent when no
            // listener is set or the entry is null.
            CategoryInfo categoryInfo = (CategoryInfo) hotKeys.get(focusIndex);
            if (echoCodeListener != null && categoryInfo != null) {
                echoCodeListener.onEchoCode(categoryInfo.id.toUpperCase(), categoryInfo.type);
            }

            handled = true;
        }

        return handled;
    }

    /**
     * Returns the names of every hot key, not just the eight shown, in DataManager's order. It
     * returns null rather than an empty list when there are none.
     */
    public ArrayList getHotKeys() {
        if (hotKeys != null && hotKeys.size() > 0) {
            ArrayList list = new ArrayList();

            for (int i = 0; i < hotKeys.size(); i++) {
                CategoryInfo categoryInfo = (CategoryInfo) hotKeys.get(i);
                list.add(categoryInfo.name);
            }

            return list;
        }

        return null;
    }

    public void setEchoCodeListener(EchoCodeCallback echoCodeListener) {
        this.echoCodeListener = echoCodeListener;
    }

    /**
     * Shows or hides the border and restyles the current item: 30 scaled pixels with the focused
     * colour when gaining focus, 24 with the normal colour when losing it. The range check skips
     * the restyling when nothing has been loaded.
     */
    public void setFocus(boolean focus) {
        focusBorder.setVisibility(focus ? VISIBLE : INVISIBLE);

        if (itemViews.size() > focusIndex && focusIndex >= 0) {
            ScrollingTextView oldItemView = (ScrollingTextView) itemViews.get(focusIndex);
            oldItemView.setFocus(focus);
            if (focus) {
                oldItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(30));
                oldItemView.setTextColor(getResources().getColor(R.color.color_poster_text_focused));
            } else {
                oldItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(24));
                oldItemView.setTextColor(getResources().getColor(R.color.search_other_searching));
            }
        }
    }
}

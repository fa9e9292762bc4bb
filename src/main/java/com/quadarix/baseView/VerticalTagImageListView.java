/*
 * Wraps a TagImageListView, inflated from a layout between previous-page and next-page indicators,
 * and forwards adapter, callback, focus and cursor state to that inner list. Both indicators start
 * invisible. setAdapterData sets the next indicator from the item count. After that,
 * updatePageButtons sets both from the list's isAtStart and isAtEnd whenever the list consumes a
 * key, gets new cursor state or is moved by index.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.quadarix.util.CursorState;
import com.dralavan.moa.R;

public class VerticalTagImageListView extends LinearLayout {
    private LinearLayout.LayoutParams layoutParams;
    private View prevPageView;
    private View nextPageView;
    private TagImageListView list;

    public VerticalTagImageListView(Context context) {
        super(context);
        this.layoutParams = generateDefaultLayoutParams();
        initView();
    }

    public VerticalTagImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.layoutParams = generateLayoutParams(attrs);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the root is attached only by addView below, using the
        // params built from this view's own attributes or defaults.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_vertical_tagimage_list, null);
        this.prevPageView = root.findViewById(R.id.view_vertical_tagImage_prev_page);
        this.nextPageView = root.findViewById(R.id.view_vertical_tagImage_next_page);
        this.list = (TagImageListView) root.findViewById(R.id.view_vertical_tagImageList);
        addView(root, this.layoutParams);
        this.prevPageView.setVisibility(View.INVISIBLE);
        this.nextPageView.setVisibility(View.INVISIBLE);
    }

    private void updatePageButtons() {
        if (this.list.isAtStart()) {
            this.prevPageView.setVisibility(View.INVISIBLE);
        } else {
            this.prevPageView.setVisibility(View.VISIBLE);
        }

        if (this.list.isAtEnd()) {
            this.nextPageView.setVisibility(View.INVISIBLE);
        } else {
            this.nextPageView.setVisibility(View.VISIBLE);
        }
    }

    public void clearList() {
        this.list.clearAdapter();
    }

    public void setAdapterData(ListAdapter adapter, int pageSize) {
        this.list.setAdapter(adapter);
        // Only the next indicator is set here: with pageSize 6, 8 items show it and 6 items hide
        // it, while the previous indicator keeps its current state.
        if (adapter.getCount() > pageSize) {
            this.nextPageView.setVisibility(View.VISIBLE);
        } else {
            this.nextPageView.setVisibility(View.INVISIBLE);
        }
    }

    public void refresh() {
        updatePageButtons();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = this.list.dispatchKeyEvent(event);
        // Indicators are recomputed only for keys the inner list consumed; unconsumed keys return
        // false and go on to the parent.
        if (result) {
            updatePageButtons();
        }
        return result;
    }

    public TagImageListView getView() {
        return this.list;
    }

    public void setCallBack(OnTagSelectListener listener) {
        if (this.list != null) {
            this.list.setCallBack(listener);
        }
    }

    public void setFocus(boolean focus) {
        this.list.setFocus(focus);
    }

    public void setParams(CursorState state) {
        // The caller's CursorState is changed in place before the list reads it.
        state.active = false;
        this.list.setParams(state);
        updatePageButtons();
    }

    public void setVoiceExec(int index) {
        this.list.moveFocusTo(index);
        refresh();
    }
}

/*
 * A vertical list of quality choices driven by D-pad keys: up and down move a focus highlight, and
 * center confirms the focused row as the playing one and reports its index to
 * OnIndexSelectedListener. Rows reuse EpisodeItemView, are placed at fixed steps of itemLength +
 * itemGap, and only rows near the visible window of height viewHeight get views, kept in viewCache
 * by index. When panelHeight exceeds viewHeight, moving focus past an edge shifts the container by
 * scrollOffset with a 300 ms slide. onBind must run before layoutContent, and applySelection snaps
 * focus back to the playing row and centers it.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.live.support.ExhibitionListenerAdapter;
import com.quadarix.live.support.ReusePool;

import java.util.List;

public class ResolutionPanel extends ExhibitionListenerAdapter {

    private Context context;

    /**
     * focusIndex follows up/down and drives the focus background; playingIndex is the confirmed
     * row whose icon is shown, changed by the center key.
     */
    private int focusIndex;

    private int playingIndex;

    private ReusePool viewCache;

    private AbsoluteLayout container;


    /**
     * Quality codes as strings, one per row; index i is row i and the viewCache key.
     */
    private List items;

    private int itemCount;
    private int itemWidth;
    private int itemHeight;

    private int itemLength;
    private int itemGap;

    /** 布局的边距 */
    private int marginTop;
    private int marginBottom;

    private int scrollOffset;

    /**
     * panelHeight serves as the total list height in every scroll test against viewHeight.
     */
    private int panelWidth;
    private int panelHeight;


    private OnIndexSelectedListener listener;


    @Override
    protected void onBind() {
        container = new AbsoluteLayout(context);
        // The container gets LayoutParams only once added here, and layoutContent casts and edits
        // them, so onBind must come first.
        exhibitionView.addView(container, new AbsoluteLayout.LayoutParams(panelWidth, panelHeight, 0, 0));
    }


    @Override
    protected boolean isKeyHandled(int keyCode) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
        }
        return false;
    }

    @Override
    protected boolean onKeyDown(int keyCode) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if(focusIndex > 0) {
                    moveSelection(focusIndex, focusIndex - 1);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(focusIndex < itemCount - 1) {
                    moveSelection(focusIndex, focusIndex + 1);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Unmarks the old playing row if it has a view, then confirms the focused row and
                // reports its index.
                if(viewCache.contains(playingIndex)) {
                    EpisodeItemView current = (EpisodeItemView) viewCache.get(playingIndex);
                    current.setSelectedState(false, false);
                }
                playingIndex = focusIndex;
                EpisodeItemView select = (EpisodeItemView) viewCache.get(playingIndex);
                select.setSelectedState(true, true);
                if(listener != null) {
                	listener.onIndexSelected(playingIndex);
                }
                return true;
        }
        return false;
    }

    @Override
    protected boolean onKeyUp(int keyCode) {
        return false;
    }

    /**
     * 刷新显示状态
     */
    @Override
    public void refreshState() {
        if(viewCache.contains(focusIndex)) {
            EpisodeItemView focusView = (EpisodeItemView) viewCache.get(focusIndex);
            focusView.setSelectedState(focusIndex == playingIndex, true);
        }
    }


    @Override
    protected void layoutContent() {
        scrollOffset = 0;
        focusIndex = 0;

        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();

        // Centers the container when the list fits: viewHeight 500 and panelHeight 300 give y 100.
        if(panelHeight > viewHeight) {
            layoutParams.y = 0;
        }else {
            layoutParams.y = (viewHeight - panelHeight) / 2;
        }

        container.setLayoutParams(layoutParams);
        container.removeAllViews();
        viewCache.recycleAll();

        refreshVisibleItems(scrollOffset);
    }

    private void moveSelection(int oldIndex, int newIndex) {
        if(oldIndex != newIndex) {
            focusIndex = newIndex;

            if(panelHeight > viewHeight) {
                AbsoluteLayout.LayoutParams layoutParams = buildItemParams(newIndex);

                // 向下移动翻页
                if(oldIndex < newIndex && viewHeight < layoutParams.y + layoutParams.height + marginBottom - scrollOffset) {
                    AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
                    int prevOffset = scrollOffset;

                    if(panelHeight < layoutParams.y - marginTop + viewHeight) {
                        scrollOffset = panelHeight - viewHeight;
                    }else {
                        scrollOffset = layoutParams.y - marginTop;
                    }

                    // Removes only rows outside the window being left, so its rows stay visible
                    // through the slide, which starts at the offset difference.
                    removeOffscreenItems(prevOffset);
                    refreshVisibleItems(scrollOffset);

                    containerParams.y = -scrollOffset;
                    container.setLayoutParams(containerParams);

                    TranslateAnimation animation = new TranslateAnimation(0, 0, scrollOffset -  prevOffset, 0);
                    animation.setDuration(300);
                    container.startAnimation(animation);
                }

                // 向上移动翻页
                if(newIndex < oldIndex && layoutParams.y - marginTop < scrollOffset) {
                    AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
                    int prevOffset = scrollOffset;

                    if(layoutParams.y + layoutParams.height + marginBottom < viewHeight) {
                        scrollOffset = 0;
                    }else {
                        scrollOffset = layoutParams.y + layoutParams.height + marginBottom - viewHeight;
                    }

                    removeOffscreenItems(prevOffset);
                    refreshVisibleItems(scrollOffset);

                    containerParams.y = -scrollOffset;
                    container.setLayoutParams(containerParams);

                    TranslateAnimation animation = new TranslateAnimation(0, 0, scrollOffset -  prevOffset, 0);
                    animation.setDuration(300);
                    container.startAnimation(animation);
                }
            }

            EpisodeItemView oldItemView = (EpisodeItemView) viewCache.get(oldIndex);
            // The old row keeps its icon if it is the playing row; only its focus look is cleared.
            oldItemView.setSelectedState(oldIndex == playingIndex, false);


            EpisodeItemView newItemView = (EpisodeItemView) viewCache.get(newIndex);
            newItemView.setSelectedState(newIndex == playingIndex, true);
            // Drawn last so its focus background sits above overlapping neighbours.
            newItemView.bringToFront();
        }
    }

    private void addItemView(int index, AbsoluteLayout.LayoutParams layoutParams) {
        // Each index gets at most one view; otherwise a pooled view is reused or a new one built.
        if(!viewCache.contains(index)) {
            EpisodeItemView itemView = (EpisodeItemView) viewCache.pop();
            if(itemView == null) {
                itemView = new EpisodeItemView(context);
            }

            itemView.setData(toQualityLabel((String) items.get(index)));
            itemView.setSelectedState(index == playingIndex, index == this.focusIndex);
            container.addView(itemView, layoutParams);

            viewCache.put(index, itemView);
        }
    }


    /**
     * 刷新可见滚动区域的视图
     */
    private void refreshVisibleItems(int scrollOffset) {
        for(int i = 0; i < itemCount; i++) {
            AbsoluteLayout.LayoutParams params = buildItemParams(i);

            // Visibility uses margin-widened bands from y - marginTop to y + height +
            // marginBottom: rows wholly above are skipped, rows crossing either edge or lying
            // inside get views, and the loop ends at the first row starting below the window,
            // since y rises with index.
            if(params.y + params.height + marginBottom < scrollOffset) {
                continue;
            }

            if(params.y - marginTop <= scrollOffset && params.y + params.height + marginBottom >= scrollOffset) {
                addItemView(i, params);
            }else if(params.y - marginTop >= scrollOffset && params.y + params.height + marginBottom <= viewHeight + scrollOffset) {
                addItemView(i, params);
            }else if(params.y - marginTop <= viewHeight + scrollOffset && params.y + params.height + marginBottom >= viewHeight + scrollOffset) {
                addItemView(i, params);
            }else if(params.y - marginTop > viewHeight + scrollOffset) {
                break;
            }
        }
    }




    /**
     * 生成View布局信息
     * @param index
     * @return
     */
    private AbsoluteLayout.LayoutParams buildItemParams(int index) {
        // Size itemWidth by itemHeight at x 0 and y = index * (itemLength + itemGap), so row 3
        // with 60 + 10 sits at 210; the margins are not part of y.
        return new AbsoluteLayout.LayoutParams(itemWidth, itemHeight, 0, (itemLength + itemGap) * index);
    }


    /**
     * 清除滚动区域外的视图
     */
    private void removeOffscreenItems(int offset) {
        for(int i = 0; i < itemCount; i++) {
            AbsoluteLayout.LayoutParams params = buildItemParams(i);

            // Rows whose band overlaps the window at offset keep their views; the rest are
            // detached and removed from viewCache.
            if(params.y + params.height + marginBottom >= offset && params.y - marginTop <= viewHeight + offset) {
                continue;
            }

            if(viewCache.contains(i)) {
                container.removeView((View) viewCache.get(i));
                viewCache.remove(i);
            }
        }
    }


    /**
     * 切换画质显示描述
     * @param desc
     * @return
     */
    public String toQualityLabel(String desc) {
        // Compares the code case-insensitively: XD, HD and SD each get a fixed label, and any
        // other code gets a fallback label.
        if(desc.toUpperCase().equals("XD")) {
            return "\ube14\ub8e8\ub808\uc774";
        }else if(desc.toUpperCase().equals("HD")) {
            return "\ucd08\uace0\ud654\uc9c8";
        }else if(desc.toUpperCase().equals("SD")) {
            return "\uace0\ud654\uc9c8";
        }else {
            return "\uc77c\ubc18\ud654\uc9c8";
        }
    }


    /**
     * 应用选择状态到视图层
     */
    public void applySelection() {
        // Expects a view for the focused row; its look is cleared, then the playing row is marked
        // selected and focused and becomes the focus.
        EpisodeItemView chooseItemView = (EpisodeItemView) viewCache.get(focusIndex);
        chooseItemView.setSelectedState(false, false);

        if(viewCache.contains(playingIndex)) {
            EpisodeItemView selectedItemView = (EpisodeItemView) viewCache.get(playingIndex);
            selectedItemView.setSelectedState(true, true);
        }

        focusIndex = playingIndex;

        if(panelHeight > viewHeight) {
            // Centers the playing row: y + marginTop + itemLength/2 - viewHeight/2, clamped to
            // 0..panelHeight - viewHeight; row 4 above gives 280 + 20 + 30 - 150 = 180. No
            // animation runs.
            int offset = buildItemParams(playingIndex).y + marginTop + itemLength /2 - viewHeight / 2;

            if(offset < 0) {
                offset = 0;
            }else {
                if(panelHeight - offset < viewHeight) {
                    offset = panelHeight - viewHeight;
                }
            }
            // Clears rows outside the old window before switching offsets, then fills the new
            // window.
            removeOffscreenItems(scrollOffset);
            scrollOffset = offset;
            refreshVisibleItems(scrollOffset);

            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
            layoutParams.y = -scrollOffset;
            container.setLayoutParams(layoutParams);
            EpisodeItemView selectItemView = (EpisodeItemView) viewCache.get(playingIndex);
            selectItemView.bringToFront();
        }
    }
}

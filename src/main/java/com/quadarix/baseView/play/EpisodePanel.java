/*
 * Shows the entries of a DetailInfo as a vertical D-pad list: up and down move a focus highlight,
 * and center confirms the focused row as the playing one and passes its entry id to
 * OnEpisodeSelectedListener. Rows are EpisodeItemViews placed at fixed steps of itemLength +
 * itemGap, and only rows near the visible window of height viewHeight get views, held in viewCache
 * by index and reused through pop(). When contentHeight exceeds viewHeight, moving focus past a
 * window edge shifts the container to y = -scrollOffset with a 300 ms slide. The constructor loads
 * data and sizes, onBind attaches the container, and layoutContent resets to the top.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.live.support.ExhibitionListenerAdapter;
import com.quadarix.live.support.ReusePool;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.ItemList;
import com.quadarix.model.ItemMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EpisodePanel extends ExhibitionListenerAdapter {

    private Context context;

    private DetailInfo sourceInfo;

    private DetailInfo currentSource;

    private List episodes;

    /**
     * focusIndex marks the row with the focus background and follows up/down; playingIndex marks
     * the confirmed row whose icon shows and changes through the center-key path.
     */
    private int focusIndex;

    private int playingIndex;

    private OnEpisodeSelectedListener selectionListener;

    /**
     * Index-to-view map for attached rows, also the source of spare views via pop().
     */
    private ReusePool viewCache;

    private AbsoluteLayout container;

    private int itemCount;
    private int itemWidth;
    private int itemHeight;

    private int itemLength;
    private int itemGap;

    /** 布局的边距 */
    private int marginTop;
    private int marginBottom;

    private int scrollOffset;

    private int panelWidth;
    private int contentHeight;


    /**
     * 初始化面板组件
     *
     * @param context  应用上下文环境
     * @param meta     当前的片源信息
     * @param detail   已播片源的信息
     * @param selectionListener 选择回调
     */
    public EpisodePanel(Context context, DetailInfo meta, DetailInfo detail,
                        OnEpisodeSelectedListener selectionListener) {
        this.episodes = new ArrayList();
        this.context = context;
        this.sourceInfo = meta;
        this.currentSource = detail;
        this.selectionListener = selectionListener;
        loadEpisodes();
    }


    @Override
    protected void onBind() {
        container = new AbsoluteLayout(context);
        // layoutContent and moveSelection cast and edit this container's LayoutParams, which exist
        // only once it is added here, so onBind must precede them.
        exhibitionView.addView(container, new AbsoluteLayout.LayoutParams(panelWidth, contentHeight, 0, 0));
    }


    @Override
    protected boolean isKeyHandled(int keyCode) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return true;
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
                // The previously playing row is unmarked only when it has a view; rows built later
                // get their state in addItemView.
                if(viewCache.contains(playingIndex)) {
                    EpisodeItemView current = (EpisodeItemView) viewCache.get(playingIndex);
                    current.setSelectedState(false, false);
                }
                playingIndex = focusIndex;
                EpisodeItemView select = (EpisodeItemView) viewCache.get(playingIndex);
                select.setSelectedState(true, true);
                if(selectionListener != null) {
                    selectionListener.onEpisodeSelected(((ItemMeta) episodes.get(playingIndex)).id);
                }
                return true;
        }
        return false;
    }

    @Override
    protected boolean onKeyUp(int keyCode) {
        return false;
    }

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

        // A list that fits is centered: viewHeight 600 with contentHeight 400 gives y = 100.
        if(contentHeight > viewHeight) {
            layoutParams.y = 0;
        }else {
            layoutParams.y = (viewHeight - contentHeight) / 2;
        }

        container.setLayoutParams(layoutParams);
        container.removeAllViews();
        viewCache.recycleAll();

        refreshVisibleItems(scrollOffset);
    }

    private void moveSelection(int oldIndex, int newIndex) {
        if(oldIndex != newIndex) {
            focusIndex = newIndex;

            if(contentHeight > viewHeight) {
                AbsoluteLayout.LayoutParams layoutParams = buildItemParams(newIndex);

                // 向下移动翻页
                if(oldIndex < newIndex && viewHeight < layoutParams.y + layoutParams.height + marginBottom - scrollOffset) {
                    AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
                    int prevOffset = scrollOffset;

                    if(contentHeight < layoutParams.y - marginTop + viewHeight) {
                        scrollOffset = contentHeight - viewHeight;
                    }else {
                        scrollOffset = layoutParams.y - marginTop;
                    }

                    // Drops only rows outside the window being left, so its rows stay attached and
                    // visible during the slide; later scrolls remove them.
                    removeOffscreenItems(prevOffset);
                    refreshVisibleItems(scrollOffset);

                    containerParams.y = -scrollOffset;
                    container.setLayoutParams(containerParams);

                    // The container already sits at its new place; starting at the offset
                    // difference makes it slide from where it was drawn, e.g. 260 px lower when
                    // going from 0 to 260.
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

            // The old row's view is checked for null before use; it keeps its icon if it is the
            // playing row.
            EpisodeItemView oldItemView = (EpisodeItemView) viewCache.get(oldIndex);
            if(oldItemView != null) {
                oldItemView.setSelectedState(oldIndex == playingIndex, false);
            }


            EpisodeItemView newItemView = (EpisodeItemView) viewCache.get(newIndex);
            newItemView.setSelectedState(newIndex == playingIndex, true);
            newItemView.bringToFront();
        }
    }

    private void addItemView(int index, AbsoluteLayout.LayoutParams layoutParams) {
        // Each index gets at most one view; an existing one is left untouched.
        if(!viewCache.contains(index)) {
            EpisodeItemView itemView = (EpisodeItemView) viewCache.pop();
            if(itemView == null) {
                itemView = new EpisodeItemView(context);
            }

            itemView.setData(((ItemMeta) episodes.get(index)).description + "集");
            itemView.setSelectedState(index == playingIndex, index == this.focusIndex);
            container.addView(itemView, layoutParams);

            viewCache.put(index, itemView);
        }
    }


    /**
     * 刷新可见滚动区域的视图
     */
    private void refreshVisibleItems(int scrollOffset) {
        // Rows count with margins, as the band from y - marginTop to y + height + marginBottom.
        // Rows wholly above are skipped, rows crossing the top edge, inside, or crossing the
        // bottom edge get views, and the loop stops at the first row starting below the window,
        // since y grows with index.
        for(int i = 0; i < itemCount; i++) {
            AbsoluteLayout.LayoutParams params = buildItemParams(i);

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
     * 加载布局常量
     */
    private void loadLayoutConstants() {
        panelWidth = LayoutDimens.cardHeight;
        itemWidth = LayoutDimens.cardHeight;
        itemHeight = LayoutDimens.cardWidth;
        itemLength = LayoutDimens.contentWidth;
        marginTop = LayoutDimens.paddingLeft;
        marginBottom = LayoutDimens.iconSize;
        itemGap = LayoutDimens.originX;
        // 所有项的总高度，包含上下边距
        contentHeight = marginTop + itemCount * (itemLength + itemGap) - itemGap + marginBottom;
    }


    protected void loadEpisodes() {
        episodes.clear();

        if(sourceInfo.isTimeItem == 0) {
            episodes.addAll(sourceInfo.episodeGroups);
            if(episodes.size() > 0) {
                ItemMeta item = (ItemMeta) episodes.get(0);
                // Reversed when the first entry's description is not "1"; the reverse changes only
                // this panel's list, not sourceInfo's.
                if (!item.description.equals("1")){
                	Collections.reverse(episodes);
	                
                }
            }

        }else {
            for(int i = 0; i < sourceInfo.monthGroups.size(); i++) {
                ItemList group = sourceInfo.monthGroups.get(i);
                episodes.addAll(group.items);
            }
        }
        itemCount = episodes.size();

        for(int i = 0; i < episodes.size(); i++) {
            // The last match for currentSource.sid wins; with none, playingIndex keeps its value,
            // 0 on first load.
            if(((ItemMeta) episodes.get(i)).id.equals(currentSource.sid)) {
                playingIndex = i;
            }
        }
        Log.i("tag", "mPlayIndex:" + playingIndex);
        loadLayoutConstants();
        container = new AbsoluteLayout(context);
        viewCache = new ReusePool();
    }

    /**
     * 生成View布局信息
     * @param index
     * @return
     */
    private AbsoluteLayout.LayoutParams buildItemParams(int index) {
        // No top margin is added to y, so row 3 with 60 + 10 sits at 210; margins only widen the
        // visibility tests.
        return new AbsoluteLayout.LayoutParams(itemWidth, itemHeight, 0, (itemLength + itemGap) * index);
    }



    /**
     * 清除滚动区域外的视图
     */
    private void removeOffscreenItems(int offset) {
        for(int i = 0; i < itemCount; i++) {
            AbsoluteLayout.LayoutParams params = buildItemParams(i);

            // Rows whose band overlaps the window at offset keep their views; others are detached
            // and removed from viewCache.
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
     * 选择指定位置的剧集
     * @param index
     * @return
     */
    public boolean selectEpisode(int index) {
        if(index < 0 || index > itemCount - 1) {
            return false;
        }

        if(index != playingIndex) {
            // Moves focus from the focused item and cancels the scroll animation so the jump is
            // immediate. The center-key path then confirms the item and notifies the listener.
            moveSelection(focusIndex, index);
            container.clearAnimation();
            onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER);
        }
        return true;
    }

    /**
     * 选择上一集
     * @return
     */
    public boolean selectPrevious() {
        if(playingIndex > 0) {
            // Starts from the playing row, not the focused one; moveSelection sets focus to the
            // neighbour, which the center path then confirms and reports. Returns false at the
            // first row.
            moveSelection(playingIndex, playingIndex - 1);
            onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER);
            return true;
        }
        return false;
    }

    /**
     * 选择下一集
     * @return
     */
    public boolean selectNext() {
        if(playingIndex < itemCount - 1) {
            moveSelection(playingIndex, playingIndex + 1);
            onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER);
            return true;
        }
        return false;
    }


    /**
     * 当前剧集索引
     * @return
     */
    public int getPlayingIndex() {
        return playingIndex;
    }


    /**
     * 应用选择状态到视图层
     */
    public void applySelection() {

    	// Does nothing before the pool exists or while the focused row has no view.
    	if(viewCache == null){
    		return;
    	}
    	if (viewCache.get(focusIndex) == null) {
    		return;
    	}
    	EpisodeItemView chooseItemView = (EpisodeItemView)viewCache.get(focusIndex);
    	chooseItemView.setSelectedState(false, false);
    	if(viewCache.contains(playingIndex)) {
    		EpisodeItemView selectedItemView = (EpisodeItemView)viewCache.get(playingIndex);
    		selectedItemView.setSelectedState(true, true);
    	}

        focusIndex = playingIndex;

        if(contentHeight > viewHeight) {
            // Centers the playing row: y + marginTop + itemLength/2 - viewHeight/2, clamped to
            // 0..contentHeight - viewHeight; row 6 at y 420 gives 420 + 20 + 30 - 150 = 320. This
            // jump is not animated.
            int offset = buildItemParams(playingIndex).y + marginTop + itemLength /2 - viewHeight / 2;

            if(offset < 0) {
                offset = 0;
            }else {
                if(contentHeight - offset < viewHeight) {
                    offset = contentHeight - viewHeight;
                }
            }
            // Rows outside the old window go first, then the new window is filled.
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

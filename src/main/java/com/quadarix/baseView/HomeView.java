/*
 * Builds a sliding home screen from full-size pages that all share one origin. Each page gets its
 * horizontal place from its own scroll offset, and the pages form a ring. A title and a row of
 * indicator dots sit above the pages. The constructor runs initLayout to create everything; after
 * that, key events go first to the current page, and unconsumed left/right presses move
 * currentIndex around the ring through switchPage. switchPage lines up the neighbours, slides
 * every page by the same distance and posts a ScrollSettleTask to place pages once the slide ends.
 * The pages list, currentIndex, scale and the static firstPageType/secondPageType are read
 * directly by the helper classes in this package.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.helper.SwitchFlag;
import com.quadarix.helper.ViewScaler;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeView extends AbsoluteLayout implements SelectionListener {
    private final String tag=this.getClass().getName();
    /**
     * Starts true, meaning full size. setFocus flips it together with the 1.0/0.6 scale animation,
     * and setHomeStatus restores it.
     */
    private boolean focused =true;
    /**
     * Index into pages of the page shown in front; switchPage and setHomeStatus move it, and every
     * neighbour lookup wraps around it.
     */
    private int currentIndex = 0;

    /**
     * 加载的page数
     */
    private int pageCount;

    /**
     * Package-private so HomeViewPositionListener can reposition it directly.
     */
    PosterRowView recommendPage;//推荐

    private SatelliteTvView livePage;//直播

    private PosterRowLayout watchingPage;
    private WatchHistoryView historyPage;//历史记录

    /**
     * Holds AbstractFocusLayout pages in ring order; index arithmetic across the class wraps at
     * its size, and PageSwitcher reads it directly.
     */
    public ArrayList pages = new ArrayList();

    /**
     * 停止页面滚动后，按按键和位置重排页面的任务
     */
    PageSwitcher pageSwitcher = new PageSwitcher(this);

    private ViewScaler displayHelper = ViewScaler.getInstance(getContext());
    /**
     * Multiplies every design-pixel constant below, e.g. at scale 0.5 pageWidth 2556 becomes 1278
     * and slideDistance 1115 becomes 557.
     */
    float scale=ViewScaler.getInstance(getContext()).scale;

    private int pageWidth = (int) (2556 * scale);
    private int pageHeight = (int) (600 * scale);
    private int startOffset = 0;//起始位置
    private int leftOffset = (int) (-2250 * scale);
    private int rightOffset = (int) (-2270 * scale);
    private int slideDistance = (int) (1115 * scale);//水平滑动距离


    private int titleWidth = (int) (145 * scale);
    private int titleHeight = (int) (40 * scale);

    private int titleX = (int) (91 * scale);
    private int titleTextSize = (int) (28 * scale);

    private int indicatorSize = (int) (18 * scale);
    private int indicatorMargin = (int) (10 * scale);


    /**
     * indexStrings 字串列表;
     * indexIcons 指示标记图标;
     */
    private ArrayList indexStrings = new ArrayList();
    private ArrayList indexIcons = new ArrayList();
    private TextView titleView;

    private ImageView recommendIndicator;
    private ImageView liveIndicator;
    private ImageView watchingIndicator;
    private ImageView historyIndicator;

    /**
     * 切换站点标识;
     */
    boolean hasThreePages = true;
    /**
     * Static, so all HomeView instances share it; initIndicators and initLayout force it to false
     * whenever hasThreePages is false.
     */
    static boolean reversedOrder = false;

    /**
     * 首页站点的索引号，通过交换索引号切换页面；
     */
    public static int firstPageType = 0;
    /**
     * Static like firstPageType; setPageFocus tests a page index against these two before the
     * fixed indexes 2 and 3, and initLayout swaps them to 1/0 when reversedOrder holds.
     */
    public static int secondPageType = 1;


    /**
     * All pages and indicators exist once construction returns, so the other methods may index
     * pages right away.
     */
    public HomeView(Context context) {
        super(context);
        initLayout();
    }

    /**
     * 首页站点指示的文字和图标数据
     */
    private void initIndexData() {
        // Entries pair by position, title i with icon i; initIndicators removes and moves entries
        // at the same index in both lists to keep them aligned.
        Collections.addAll(indexStrings, "최근업뎃", "생방송", "추천영상", "재생기록");
        Collections.addAll(indexIcons, R.drawable.home_recommend_index_indicator,
                R.drawable.home_live_index_indicator,
                R.drawable.home_owatching_index_indicator,
                R.drawable.home_history_index_indicator);
    }


    /**
     * 首页站点指示图标
     */
    private void initIndicators() {
        SwitchFlag.isEnabled();

        // From here on hasThreePages is false, so entry 1 is dropped from both lists, leaving
        // three titles and icons that match the three pages initLayout builds: recommend, watching
        // and history.
        hasThreePages = false;
        if (!hasThreePages) {
            reversedOrder = false;
            indexStrings.remove(1);
            indexIcons.remove(1);
        }
        // Moves the second entry to the front, matching the page order initLayout uses when
        // reversedOrder holds.
        if (reversedOrder) {
            indexStrings.add(0, indexStrings.remove(1));
            indexIcons.add(0, indexIcons.remove(1));
        }
        titleView = new TextView(getContext());
        LayoutParams titleViewParam = new LayoutParams(titleWidth, titleHeight,
                titleX, 0);
        titleView.setLayoutParams(titleViewParam);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        titleView.setText((String) indexStrings.get(0));
        addView(titleView);

        historyIndicator = new ImageView(getContext());
        historyIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams historyParam = new LayoutParams(
                indicatorSize, indicatorSize,
                (int) (217 * scale), indicatorMargin);
        historyIndicator.setLayoutParams(historyParam);
        // The history dot takes the last icon and sits leftmost at 217·scale; the following dots
        // step right by 33·scale each.
        historyIndicator.setImageResource((Integer) indexIcons.get(indexIcons.size() - 1));
        addView(historyIndicator);

        recommendIndicator = new ImageView(getContext());
        recommendIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams recommendParam = new LayoutParams(
                indicatorSize, indicatorSize,
                (int) (250 * scale), indicatorMargin);
        recommendIndicator.setLayoutParams(recommendParam);
        recommendIndicator.setImageResource((Integer) indexIcons.get(0));
        // Level 1 marks the active dot; page 0 is current at start.
        recommendIndicator.setImageLevel(1);
        addView(recommendIndicator);

        liveIndicator = new ImageView(getContext());
        liveIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams liveParam = new LayoutParams(
                indicatorSize, indicatorSize,
                (int) (283 * scale), indicatorMargin);
        liveIndicator.setLayoutParams(liveParam);
        // After the removal, icon 1 is the watching icon, so in the three-page layout this dot
        // stands for page index 1.
        liveIndicator.setImageResource((Integer) indexIcons.get(1));
        addView(liveIndicator);

        if (hasThreePages) {
            watchingIndicator = new ImageView(getContext());
            watchingIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams fourKirParam = new LayoutParams(
                    indicatorSize, indicatorSize,
                    (int) (316 * scale), indicatorMargin);
            watchingIndicator.setLayoutParams(fourKirParam);
            watchingIndicator.setImageResource((Integer) indexIcons.get(2));
            addView(watchingIndicator);
        }
    }

    /**
     * 刷新首页站点标识，激活当前页的图标并刷新标题
     *
     * @param index
     */
    private void setPageIndexIndicator(int index) {
        // Every dot is reset to level 0 first, so only the dot for index ends up active; index
        // must be a valid position in indexStrings or the get below throws.
        recommendIndicator.setImageLevel(0);
        liveIndicator.setImageLevel(0);
        if (hasThreePages)
            watchingIndicator.setImageLevel(0);
        else
            historyIndicator.setImageLevel(0);
        historyIndicator.setImageLevel(0);

        titleView.setText((String) indexStrings.get(index));

        switch (index) {
            case 0:
                recommendIndicator.setImageLevel(1);
                break;
            case 1:
                liveIndicator.setImageLevel(1);
                break;
            case 2:
                // Without the live page, index 2 is the history page, so the history dot is lit.
                if (hasThreePages)
                    watchingIndicator.setImageLevel(1);
                else
                    historyIndicator.setImageLevel(1);
                break;
            case 3:
                historyIndicator.setImageLevel(1);
                break;
        }
    }
    /**
     * 布局资源初始化。
     */
    public void initLayout() {
        setClipChildren(false);

        // initIndicators must follow initIndexData because it trims and reads those lists, and it
        // settles hasThreePages, which the rest of this method branches on.
        initIndexData();
        initIndicators();

        // Keeps focus search out of the pages; keys reach the current page through
        // dispatchKeyEvent, and pages are focused by direct requestFocus calls.
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        if (!hasThreePages)
            reversedOrder = false;
        if (reversedOrder) {
            startOffset = (int) (-1115 * scale);
            leftOffset = 0;
            rightOffset = (int) (-2250 * scale);

            firstPageType = 1;
            secondPageType = 0;
        }

        // Every page shares this size and origin; its place comes only from scrollTo, where a
        // negative scrollX draws the content further right.
        LayoutParams pageParam = new LayoutParams(pageWidth,
                pageHeight, 0, 0);

        recommendPage = new PosterRowView(getContext(), this);
        recommendPage.setLayoutParams(pageParam);
        addView(recommendPage);

        if (hasThreePages) {
            livePage = new SatelliteTvView(getContext());
            livePage.setLayoutParams(pageParam);
            addView(livePage);

            if (reversedOrder) {
                pages.add(livePage);
                pages.add(recommendPage);
                livePage.scrollTo(0, 0);
                recommendPage.scrollTo(-livePage.getVisualWidth(), 0);
            }
            else {
                // Recommend sits at 0 and live one recommend-width to its right.
                pages.add(recommendPage);
                pages.add(livePage);
                recommendPage.scrollTo(0, 0);
                livePage.scrollTo(-recommendPage.getVisualWidth(), 0);
            }
        }
        else {
            pages.add(recommendPage);
            rightOffset = leftOffset;
        }
        watchingPage = new PosterRowLayout(getContext());

        if (!hasThreePages) {
            // Only in the three-page layout does the watching page report position changes,
            // letting the listener move recommendPage to the other side.
            watchingPage.setPositionListener(new HomeViewPositionListener(this));
        }
        watchingPage.setLayoutParams(pageParam);
        /**
         * 紧接最后一个已加载的页面摆放
         */
        watchingPage.scrollTo(((AbstractFocusLayout) pages.get(pages.size() - 1)).getScrollX()
                - ((AbstractFocusLayout) pages.get(pages.size() - 1)).getVisualWidth(), 0);
        addView(watchingPage);
        pages.add(watchingPage);

        historyPage = new WatchHistoryView(getContext());
        historyPage.setLayoutParams(pageParam);
        // A positive scrollX of one width draws history to the left of page 0, so it is the ring's
        // previous page.
        historyPage.scrollTo(historyPage.getVisualWidth(), 0);
        addView(historyPage);
        pages.add(historyPage);

        //设置缩放中点
        ViewHelper.setPivotX(this, 0);
        ViewHelper.setPivotY(this, 0);
        // pageCount is fixed here; switchPage and scrollForKey index with it, while the other
        // methods use pages.size().
        pageCount = pages.size();
    }

    /**
     * 所有页面平移，direction为1时移动正距离，否则移动负距离
     *
     * @param direction
     */
    @Override
    public void onSelected(int direction) {
        // For example, at scale 0.5 direction 1 gives 550, and any other value gives -550. Every
        // page moves by the same amount, so their spacing holds.
        int distance = direction == 1 ? (int) (1100 * scale) : (int) (-1100 * scale);

        for (AbstractFocusLayout v : (ArrayList<AbstractFocusLayout>) pages) {
            v.smoothScrollBy(distance);
        }
    }

    /**
     * 根据按键和页面位置重排页面
     *
     * @param keyCode 键值
     * @param slot    位置的数字索引号
     */
    public void scrollForKey(int keyCode, int slot) {

        // Called from PageSwitcher after a page's scroll is stopped. Each slot/key pair puts one
        // or two pages at fixed design offsets: a positive scrollX (left side) on DPAD_LEFT, a
        // negative one (right side) otherwise. A slot outside 0–3 does nothing.
        switch (slot) {
            case 0:
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    ((AbstractFocusLayout) pages.get(pageCount - 1)).scrollTo((int) (1105 * scale), 0);
                }
                else {
                    if (firstPageType == 0) {
                        ((AbstractFocusLayout) pages.get(1)).scrollTo((int) (-2250 * scale), 0);
                        if (hasThreePages)
                            ((AbstractFocusLayout) pages.get(2)).scrollTo((int) (-2270 * scale), 0);
                    }
                }
                break;
            case 1:
                if (firstPageType == 1) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        ((AbstractFocusLayout) pages.get(0)).scrollTo((int) (1120 * scale), 0);

                    }
                    else {
                        if (hasThreePages) {
                            ((AbstractFocusLayout) pages.get(2)).scrollTo((int) (-2250 * scale), 0);
                        }
                        ((AbstractFocusLayout) pages.get(pageCount - 1)).scrollTo((int) (-2270 * scale), 0);
                    }
                }
                else {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        ((AbstractFocusLayout) pages.get(0)).scrollTo((int) (2250 * scale), 0);
                    }
                    else {
                        ((AbstractFocusLayout) pages.get(pageCount - 1)).scrollTo((int) (-2228 * scale), 0);
                    }
                }
                break;
            case 2:
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    int s = (int) (1120 * scale);
                    // When firstPageType is 1, page 1 is pushed about two widths left instead of
                    // one, e.g. 2250 rather than 1120 at scale 1.
                    int scrollX = firstPageType == 1 ? (int) (2250 * scale) : s;
                    ((AbstractFocusLayout) pages.get(1)).scrollTo(scrollX, 0);
                }
                else {
                    ((AbstractFocusLayout) pages.get(0)).scrollTo((int) (-2228 * scale), 0);
                }
                break;
            case 3:
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    ((AbstractFocusLayout) pages.get(2)).scrollTo((int) (1114 * scale), 0);
                }
                else {
                    if (firstPageType == 1)
                        ((AbstractFocusLayout) pages.get(1)).scrollTo((int) (-2228 * scale), 0);
                }
                break;
        }
    }


    /**
     * Calls are serialized on this view's monitor. The matched page refreshes with a flag saying
     * whether it is the current page; an index matching no branch, or a null page, does nothing.
     */
    public synchronized void setPageFocus(int pageIndex) {
        if (pageIndex == firstPageType) {
            if (recommendPage != null) {
                recommendPage.refreshData(firstPageType == currentIndex);
            }
        }
        else if (pageIndex == secondPageType) {
            if (livePage != null) {
                livePage.refreshPosters(secondPageType == currentIndex);
            }
        }
        else if (pageIndex == 2) {
            if (watchingPage != null) {
                watchingPage.refreshItems(2 == currentIndex);
            }
        }
        else if (pageIndex == 3) {
            if (historyPage != null) {
                historyPage.reload(3 == currentIndex);
            }
        }
    }

    /**
     * 切换到指定页面；
     * direction为0时，根据页面间距离决定切换方向
     */
    public void switchPage(int index, int direction) {
        // Same index: nothing to move, and step would be 0.
        if (index == currentIndex) return;

        AbstractFocusLayout currentView = (AbstractFocusLayout) pages.get(currentIndex);
        int curLeft = currentView.getScrollX();
        int curWidth = currentView.getVisualWidth();
        // Ring neighbours with wrap-around, e.g. with pageCount 3 and currentIndex 0: prev 2, next
        // 1, nextNext 2. With three pages, prev and nextNext are the same view.
        int preOffset = currentIndex - 1 < 0 ? pageCount - 1 : currentIndex - 1;
        AbstractFocusLayout prevView = (AbstractFocusLayout) pages.get(preOffset);
        int nextOffset = currentIndex + 1 == pageCount ? 0 : currentIndex + 1;
        AbstractFocusLayout nextView = (AbstractFocusLayout) pages.get(nextOffset);
        int nextnextOffset = nextOffset + 1 == pageCount ? 0 : nextOffset + 1;
        AbstractFocusLayout nextNextView = (AbstractFocusLayout) pages.get(nextnextOffset);
        /**
         * 计算移动距离
         */
        int step = index - currentIndex;
        boolean rightIsShorter = false;

        // direction 0 chooses a side. One step forward, including the wrap from last to first
        // (step 1 - pageCount, e.g. 2→0 with 3 pages gives -2), goes right. A step of -1 stays
        // left. Longer jumps compare two distances.
        if (direction == 0) {
            direction = View.FOCUS_LEFT;//缺省向左
            if (step == 1 || step == 1 - pageCount) {
                direction = View.FOCUS_RIGHT;
            }
            else {
                if (Math.abs(step) != 1) {
                    // rightDistance adds the current and next widths beyond curLeft, and
                    // leftDistance adds the prev and nextNext widths; the smaller absolute value
                    // wins, and ties stay left.
                    int rightDistance = -curWidth - curLeft - nextView.getVisualWidth();
                    int leftDistance = prevView.getVisualWidth() + curLeft + nextNextView.getVisualWidth();
                    rightIsShorter = Math.abs(rightDistance) < Math.abs(leftDistance);
                    if (rightIsShorter) {
                        direction = View.FOCUS_RIGHT;
                    }
                }
            }
        }

        // Neighbours are lined up beside the current page before sliding. prev reads nextNext's
        // old offset before nextNext moves, and nextNext reads next's new offset, so these three
        // calls must stay in this order.
        if (direction == View.FOCUS_RIGHT) {
            prevView.scrollTo(nextNextView.getScrollX() - nextNextView.getVisualWidth(), 0);
            nextView.scrollTo(-curWidth + curLeft, 0);
            nextNextView.scrollTo(nextView.getScrollX() - nextView.getVisualWidth(), 0);
        }
        else {
            prevView.scrollTo(prevView.getVisualWidth() + curLeft, 0);
            nextView.scrollTo(-curWidth + curLeft, 0);
            nextNextView.scrollTo(prevView.getVisualWidth() + curLeft + nextNextView.getVisualWidth(), 0);
        }
        ((AbstractFocusLayout) pages.get(currentIndex)).clearFocus();

        // Changed after the old page clears focus and before the target page's offset is read.
        currentIndex = index;

        // The target's scrollX negated, applied to every page. For example, a leftward target at
        // 1100 gives -1100, and if it is a PosterRowView, adding 2200 at scale 1 yields 1100.
        int distance = 0 - ((AbstractFocusLayout) pages.get(currentIndex)).getScrollX();
        if (direction == View.FOCUS_LEFT) {
            if (pages.get(currentIndex) instanceof PosterRowView) {
                distance += (int) (2200 * scale);
            }
        }
        ((AbstractFocusLayout) pages.get(currentIndex)).requestFocus(direction, null);
        for (AbstractFocusLayout v : (ArrayList<AbstractFocusLayout>) pages) {
            v.smoothScrollBy(distance);
        }
        /**
         * 页面移动结束时，移动到可视区域外的一个模块，放到重显区；
         * params:         delay 动画播放的时间，用滑动距离计算出来； steps 滑动多少个页面位置
         */
        boolean r = direction == View.FOCUS_RIGHT;
        // The delay grows with distance: 1100 px at ViewScaler.scale 1 waits 550 ms. The task gets
        // step and the four views captured before currentIndex changed.
        postDelayed(new ScrollSettleTask(this, step, r, currentView, prevView, nextView, nextNextView),
                (int) (Math.abs(distance) / 2 / ViewScaler.scale));
        // Title and dots switch to the target at once, not after the slide.
        setPageIndexIndicator(index);
    }

    /**
     * 返回首页是否处于焦点状态
     */
    public boolean isHomeFocused() {
        return focused;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int nextIndex;
        // The current page handles the key first. Only unconsumed ACTION_DOWN left/right keys
        // switch pages, and only while the current page is not scrolling.
        if (pages.get(currentIndex) != null && ((AbstractFocusLayout) pages.get(currentIndex)).dispatchKeyEvent(event))
            return true;
        if (((AbstractFocusLayout) pages.get(currentIndex)).isScrolling()) return false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            nextIndex = currentIndex + 1;
            // Wraps past the last page, e.g. with 3 pages, index 2 goes to 0.
            nextIndex = nextIndex >= pages.size() ? nextIndex - pages.size() : nextIndex;
            switchPage(nextIndex, View.FOCUS_RIGHT);
            return true;
        }
        else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            nextIndex = currentIndex - 1;
            if (nextIndex < 0) {
                // Wraps below zero, e.g. with 3 pages, index 0 gives -1, which becomes 2.
                nextIndex = pages.size() + nextIndex;
                nextIndex = nextIndex >= pages.size() ? nextIndex - pages.size() : nextIndex;
            }
            switchPage(nextIndex, View.FOCUS_LEFT);
            return true;
        }
        return false;
    }

    public AbstractFocusLayout getCurrentView() {
        // Null only for an empty list; otherwise currentIndex must be within pages.
        return pages.isEmpty() ? null : (AbstractFocusLayout) pages.get(currentIndex);
    }

    public HomeStatus getHomePageConPara() {
        // Snapshot for setHomeStatus; a null page records 0 for its scroll and focus index. scale
        // is read as-is, so a value taken mid-animation falls between 1 and 0.6.
        HomeStatus homeConPara = new HomeStatus();
        homeConPara.recommendScrollX = recommendPage != null ? recommendPage.getScrollX() : 0;
        homeConPara.liveScrollX = livePage != null ? livePage.getScrollX() : 0;
        homeConPara.watchingScrollX = watchingPage != null ? watchingPage.getScrollX() : 0;
        homeConPara.historyScrollX = historyPage != null ? historyPage.getScrollX() : 0;
        homeConPara.currentIndex = currentIndex;
        homeConPara.recommendFocusIndex = recommendPage != null ? recommendPage.getFocusIndex() : 0;
        homeConPara.historyFocusIndex = historyPage != null ? historyPage.getFocusIndex() : 0;
        homeConPara.liveFocusIndex = livePage != null ? livePage.getFocusIndex() : 0;
        homeConPara.watchingFocusIndex = watchingPage != null ? watchingPage.getFocusIndex() : 0;
        homeConPara.scale = ViewHelper.getScaleX(this);
        homeConPara.isFocus = focused;
        Log.d("getHomePageConPara", "status.isFocus = " + homeConPara.isFocus);
        return homeConPara;
    }

    /**
     * Returns the field itself, so callers see the trimmed or reordered titles.
     */
    public List getIndexStringList() {
        return indexStrings;
    }

    /**
     * 获取下一个页面的索引
     *
     * @return
     */
    public int getNextIndex() {
        // Same wrap as DPAD_RIGHT, e.g. with 3 pages, 2 gives 0.
        int nextIndex = currentIndex + 1;
        nextIndex = nextIndex >= pages.size() ? nextIndex - pages.size() : nextIndex;
        return nextIndex;
    }

    /**
     * 获取下一个页面
     *
     * @return
     */
    public AbstractFocusLayout getNextView() {
        if (pages.isEmpty()) return null;
        int nextIndex = currentIndex + 1;
        nextIndex = nextIndex >= pages.size() ? nextIndex - pages.size() : nextIndex;

        return ((AbstractFocusLayout) pages.get(nextIndex));
    }

    /**
     * 缩放首页，恢复或去除当前页面的焦点
     *
     * @param isFocus
     */
    public void setFocus(boolean isFocus) {
    	// Acts only on a change of state, so repeated calls do not restart the animation. Scaling
    	// is about the top-left pivot set in initLayout: 1 restores full size and refocuses the
    	// current page, while 0.6 shrinks it and clears focus.
    	if(focused != isFocus){
    		focused = isFocus;
    		Log.d("setHomeStatus","setFocus"+isFocus);
    		if (isFocus) {
    			ViewPropertyAnimator.animate(this).scaleX(1 / 1.0f).scaleY(1 / 1.0f).setInterpolator(
    					new AccelerateDecelerateInterpolator()).setDuration(100).start();
    			((AbstractFocusLayout) pages.get(currentIndex)).requestFocus(View.FOCUS_UP, null);
    		}
    		else {
    			ViewPropertyAnimator.animate(this).scaleX(0.6f).scaleY(0.6f).setInterpolator(
    					new AccelerateDecelerateInterpolator()).setDuration(100).start();
    			((AbstractFocusLayout) pages.get(currentIndex)).clearFocus();
    		}
    	}
    }

    public void setHomeStatus(HomeStatus page_status) {
        // Restores in order: scroll offsets, then currentIndex and the dots, then each page's
        // focus index, then focus or an immediate 0.6 shrink without animation.
        // page_status.currentIndex must be a valid pages index.
        if (page_status != null) {
            if (recommendPage != null)
                recommendPage.scrollTo(page_status.recommendScrollX, 0);
            if (livePage != null)
                livePage.scrollTo(page_status.liveScrollX, 0);
            if (watchingPage != null)
                watchingPage.scrollTo(page_status.watchingScrollX, 0);
            if (historyPage != null)
                historyPage.scrollTo(page_status.historyScrollX, 0);
            currentIndex = page_status.currentIndex;

            setPageIndexIndicator(currentIndex);
            if (recommendPage != null)
                recommendPage.setFocusIndex(page_status.recommendFocusIndex);
            if (livePage != null)
                livePage.setFocusIndex(page_status.liveFocusIndex);
            if (watchingPage != null)
                watchingPage.setFocusIndex(page_status.watchingFocusIndex);
            if (historyPage != null)
                historyPage.setFocusIndex(page_status.historyFocusIndex);

            // Set directly, so a later setFocus with the same value will not animate.
            focused = page_status.isFocus;
            if (page_status.isFocus) {
                ((AbstractFocusLayout) pages.get(currentIndex)).requestFocus(View.FOCUS_UP, null);
                Log.d("setHomeStatus","focus 1");
            }
            else {
                ViewHelper.setScaleX(this, (float) 0.6);
                ViewHelper.setScaleY(this, (float) 0.6);
            }
        }
        else {
        	// Without a status, only the current page regains focus; offsets, scale and focused
        	// stay as they are.
        	Log.d("setHomeStatus","focus 2");
            ((AbstractFocusLayout) pages.get(currentIndex)).requestFocus(View.FOCUS_UP, null);
        }

    }

    /**
     * Only pages that exist receive the handler; livePage stays null when hasThreePages is false.
     */
    public void setMainHandler(Handler mainHandler) {
        if (recommendPage != null)
            recommendPage.setMainHandler(mainHandler);
        if (livePage != null)
            livePage.setMainHandler(mainHandler);
        if (watchingPage != null)
            watchingPage.setMainHandler(mainHandler);
        if (historyPage != null)
            historyPage.setMainHandler(mainHandler);
    }
}

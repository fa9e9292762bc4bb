/*
 * Horizontal row of app posters that keeps views only for items near the visible window.
 * layoutItems adds posters from a ReusePool keyed by item index, recycleItems removes those that
 * scrolled away, and the container is shifted to -scrollX. Focus is an item index plus a
 * focusState of 1 or 2. Up and down switch the state, left and right move the index, and center
 * either opens the item's page or acts on its install status. saveState stores focus, scroll and
 * container params under a NavController attribute that the constructor reads back when
 * recovering; onBind and layoutContent then reuse them.
 */
package com.quadarix.apprecommend;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.app.NavController;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.AppRecommendListDimens;
import com.quadarix.live.support.ExhibitionListenerAdapter;
import com.quadarix.live.support.ReusePool;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.apk.AppManager;
import com.quadarix.middleware.apk.DownloadTask;
import com.quadarix.model.AppRecommendItem;
import com.quadarix.model.PageInfo;
import com.quadarix.model.RegionGroup;

import java.util.List;

public class AppRecommendList extends ExhibitionListenerAdapter {
    private AbsoluteLayout container;
    /**
     * Index of the focused item. It stays 0 on an empty list, which onKeyDown treats as out of
     * range.
     */
    private int focusIndex;
    /**
     * 1 or 2. The center key opens the detail page in state 1 and acts on the install status in
     * state 2.
     */
    private int focusState;
    private List items;
    private int itemCount;
    private String pageTag = "";
    private ReusePool viewPool;
    private AppManager appManager;	
    /**
     * Left edge of the visible window in container coordinates. After a rightward scroll it is at
     * most totalWidth minus viewWidth.
     */
    private int scrollX;
    private ListState savedState;
    private int totalWidth;
    
    /**
     * savedState is read before initLayout so focusIndex can be restored from it.
     */
    public AppRecommendList(Context context, Object data) {
        this.focusState = 1;
        appManager = Core.getAppManager(context);
        RegionGroup pair = (RegionGroup) data;
        this.items = pair.items;
        if (NavController.isRecovering()) {
            this.savedState = (ListState) NavController.getAttribute("_app_rec_list_state");
        } else {
            this.savedState = null;
        }
        initLayout();
    }
    
    /**
     * Updates focusIndex and scrolls when the target leaves the window. It then moves the focus
     * look from the old poster to the new one.
     */
    private void moveFocus(int from, int to) {
        if (from == to) {
            return;
        }
        this.focusIndex = to;
        AbsoluteLayout.LayoutParams itemParams = this.createLayoutParams(to);
        // Moving right scrolls once the target's right edge plus the paddingRight margin passes the
        // window's right edge.
        if (from < to && this.viewWidth < itemParams.x + itemParams.width + AppRecommendListDimens.paddingRight - this.scrollX) {
            AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams)this.container.getLayoutParams();
            int oldScrollX = this.scrollX;
            // Steps one item width plus the gap, clamped so the window never passes the end. With
            // the example dimensions, 5 items and a viewWidth of 1000, moving from 3 to 4 checks
            // 920 + 200 + 40 = 1160 > 1000, steps to 220 and clamps to 1160 - 1000 = 160.
            this.scrollX += itemParams.width + AppRecommendListDimens.itemGap;
            if (this.totalWidth < this.scrollX + this.viewWidth) {
                this.scrollX = this.totalWidth - this.viewWidth;
            }
            // Views are recycled against the old offset before the new window is filled. showItem
            // keeps any view already pooled for an index.
            this.recycleItems(oldScrollX);
            this.layoutItems(this.scrollX);
            containerParams.x = -this.scrollX;
            this.container.setLayoutParams(containerParams);
            // The container already sits at its new x. The animation starts it shifted by the
            // scroll delta and slides it into place over 100 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation((float)(this.scrollX - oldScrollX), 0.0F, 0.0F, 0.0F);
            translateAnimation.setDuration(100);
            this.container.startAnimation(translateAnimation);
        }
        // Moving left scrolls only once the target's left edge minus paddingLeft falls before the
        // window.
        if (from > to && itemParams.x - AppRecommendListDimens.paddingLeft < this.scrollX) {
            AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams)this.container.getLayoutParams();
            int oldScrollX = this.scrollX;
            // Aligns the target's left edge with the paddingLeft margin. For item 0, x equals paddingLeft, so
            // scrollX returns to 0.
            this.scrollX = itemParams.x - AppRecommendListDimens.paddingLeft;
            this.recycleItems(oldScrollX);
            this.layoutItems(this.scrollX);
            containerParams.x = -this.scrollX;
            this.container.setLayoutParams(containerParams);
            TranslateAnimation translateAnimation = new TranslateAnimation((float)(this.scrollX - oldScrollX), 0.0F, 0.0F, 0.0F);
            translateAnimation.setDuration(100);
            this.container.startAnimation(translateAnimation);
        }
        // The old poster is unfocused and the new one takes visible as its focus flag. Either step
        // is skipped when that index has no pooled view.
        if (this.visible) {
            if (this.viewPool.contains(from)) {
                ((AppRecPosterView)this.viewPool.get(from)).setFocusState(false, this.focusState);
            }
            if (this.viewPool.contains(to)) {
                ((AppRecPosterView)this.viewPool.get(to)).setFocusState(this.visible, this.focusState);
            }
        } else {
            if (this.viewPool.contains(from)) {
                ((AppRecPosterView)this.viewPool.get(from)).setFocusState(false, this.focusState);
            }
            if (this.viewPool.contains(to)) {
                ((AppRecPosterView)this.viewPool.get(to)).setFocusState(this.visible, this.focusState);
            }
        }
    }
    
    /**
     * A pooled index only has its focus cleared. Otherwise a view is popped from the pool or
     * created, bound to the item, added at lParams and registered under the index. Focus is
     * applied afterwards by moveFocus or refreshState.
     */
    private void showItem(int index, AbsoluteLayout.LayoutParams lParams) {
        if (this.viewPool.contains(index)) {
            ((AppRecPosterView)this.viewPool.get(index)).setFocusState(false, this.focusState);
            return;
        }
        AppRecPosterView appRecPosterView = (AppRecPosterView)this.viewPool.pop();
        if (appRecPosterView == null) {
            appRecPosterView = new AppRecPosterView(NavController.getContext());
        }
        appRecPosterView.setData(getItem(index));
        this.container.addView(appRecPosterView, lParams);
        this.viewPool.put(index, appRecPosterView);
        appRecPosterView.setFocusState(false, this.focusState);
    }

    // Shows the items that intersect the visible window starting at offset.
    private void layoutItems(int offset) {
        // Items are ordered by x, so the loop skips those ending before offset and stops at the
        // first one crossing or starting past the right edge. With the example dimensions, offset
        // 160 and viewWidth 1000, item 0 straddles the left edge and items 1 to 4 lie inside.
        for (int index = 0; index < this.itemCount; index++) {
            AbsoluteLayout.LayoutParams lParams = this.createLayoutParams(index);
            if (lParams.x + lParams.width >= offset) {
                if (lParams.x <= offset && lParams.x + lParams.width >= offset) {
                    this.showItem(index, lParams);
                } else if (lParams.x >= offset && lParams.x + lParams.width <= offset + this.viewWidth) {
                    this.showItem(index, lParams);
                } else {
                    if (lParams.x <= offset + this.viewWidth && lParams.x + lParams.width >= offset + this.viewWidth) {
                        this.showItem(index, lParams);
                        return;
                    }
                    if (lParams.x > offset + this.viewWidth) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Items sit one step of itemWidth plus itemGap apart after a paddingLeft left margin. With itemWidth 200,
     * itemGap 20 and paddingLeft 40, item 3 starts at x 700.
     */
    private AbsoluteLayout.LayoutParams createLayoutParams(int index) {
        return new AbsoluteLayout.LayoutParams(AppRecommendListDimens.itemWidth, AppRecommendListDimens.itemHeight, (AppRecommendListDimens.itemWidth + AppRecommendListDimens.itemGap) * index + AppRecommendListDimens.paddingLeft, 0);
    }

    // Removes pooled items that lie outside the visible window starting at offset.
    private void recycleItems(int offset) {
        for (int index = 0; index < this.itemCount; index++) {
            AbsoluteLayout.LayoutParams lParams = this.createLayoutParams(index);
            // An item is removed only when it lies fully outside the window, extended by paddingRight on
            // the left and by paddingLeft on the right.
            if ((lParams.x + lParams.width + AppRecommendListDimens.paddingRight < offset || lParams.x - AppRecommendListDimens.paddingLeft > offset + this.viewWidth)
                    && this.viewPool.contains(index)) {
                ((AppRecPosterView)this.viewPool.get(index)).setFocusState(false, this.focusState);
                this.container.removeView((View)this.viewPool.get(index));
                this.viewPool.remove(index);
            }
        }
    }
    
    /**
     * Returns the pooled view for the first item whose package matches ignoring case, or null when
     * no item matches.
     */
    public AppRecPosterView findItemByPackage(String packageName) {
        for (int i = 0; i < this.itemCount; i++) {
            if (i < this.items.size() && ((AppRecommendItem) this.items.get(i)).packageName.equalsIgnoreCase(packageName)) {
                return (AppRecPosterView) this.viewPool.get(i);
            }
        }
        return null;
    }
    
    public AppRecommendItem getItem(int position) {
        // Out-of-range positions throw a RuntimeException instead of returning null.
        if (position < 0 || position >= this.itemCount) {
            throw new RuntimeException("\u7d22\u5f15\u4e0d\u5408\u6cd5");
        }
        return (AppRecommendItem) this.items.get(position);
    }
    
    public void saveState() {
        // The container's current layout params are kept so onBind can place the container where
        // it was.
        this.savedState = new ListState(this.focusIndex, this.scrollX, (AbsoluteLayout.LayoutParams)this.container.getLayoutParams());
        NavController.putAttribute("_app_rec_list_state", this.savedState);
    }
    
    @Override
    protected void onBind() {
        // Without saved state the container gets the full list width at x 0 and y listY, matching
        // a scrollX of 0.
        this.exhibitionView.addView(this.container, (this.savedState == null) ? new AbsoluteLayout.LayoutParams(this.totalWidth, AppRecommendListDimens.listHeight, 0, AppRecommendListDimens.listY) : this.savedState.layoutParams);
    }
    
    @Override
    protected boolean isKeyHandled(int keyCode) {
        // Claims the D-pad keys: up, down, left, right and center.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    protected void initLayout() {
        // itemCount is taken once from the list size.
        this.itemCount = this.items.size();
        this.viewPool = new ReusePool();
        this.focusIndex = ((this.savedState == null) ? 0 : this.savedState.focusIndex);
        // The width covers both margins and every item step, minus the gap after the last item. 5
        // items with paddingLeft 40, itemWidth 200, itemGap 20 and paddingRight 40 give 1160.
        this.totalWidth = AppRecommendListDimens.paddingLeft + this.itemCount * (AppRecommendListDimens.itemWidth + AppRecommendListDimens.itemGap) - AppRecommendListDimens.itemGap + AppRecommendListDimens.paddingRight;
        this.container = new AbsoluteLayout(NavController.getContext());
    }
    
    @Override
    protected boolean onKeyDown(int keyCode) {
        // An invalid focus index, which includes any key on an empty list, consumes the key
        // without acting.
        if (this.focusIndex < 0 || this.focusIndex >= this.items.size()) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                // Up and down only switch focusState. Returning false when already in the target
                // state lets the key pass on.
                if (2 == this.focusState) {
                    this.focusState = 1;
                    ((AppRecPosterView)this.viewPool.get(this.focusIndex)).setFocusState(this.visible, this.focusState);
                    return true;
                }
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (1 == this.focusState) {
                    this.focusState = 2;
                    ((AppRecPosterView)this.viewPool.get(this.focusIndex)).setFocusState(this.visible, this.focusState);
                    return true;
                }
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                // At either end the key is not consumed, so it passes on.
                if (this.focusIndex > 0) {
                    this.moveFocus(this.focusIndex, this.focusIndex - 1);
                    return true;
                }
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (this.focusIndex < this.itemCount - 1) {
                    this.moveFocus(this.focusIndex, this.focusIndex + 1);
                    return true;
                }
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                // State 1 reports action 3 and pushes page 28 with the item id as cover.
                if (1 == this.focusState) {
                    final AppRecommendItem appRecommendItem = (AppRecommendItem)this.items.get(this.focusIndex);
                    LogReporter.getInstance().reportAppRecommend(3, appRecommendItem.id);
                    final PageInfo pageInfo = new PageInfo();
                    pageInfo.cover = appRecommendItem.id;
                    NavController.pushPage(28, pageInfo);
                    return true;
                }
                // State 2 mirrors the detail page's center key, then refreshes the focused
                // poster's button. A downloading item is left alone, but the key is still
                // consumed.
                if (2 == this.focusState) {
                    final AppRecommendItem appRecommendItem = (AppRecommendItem)this.items.get(this.focusIndex);
                    switch (this.appManager.getInstallStatus(appRecommendItem.packageName, Integer.parseInt(appRecommendItem.versionCode))) {
                        case NOT_INSTALLED: {
                            LogReporter.getInstance().reportAppRecommend(0, appRecommendItem.id);
                            this.appManager.startDownload(new DownloadTask(appRecommendItem.packageName, appRecommendItem.versionCode, appRecommendItem.downloadUrl, appRecommendItem.md5, Integer.parseInt(appRecommendItem.size)));
                            ((AppRecPosterView)this.viewPool.get(this.focusIndex)).refreshButton();
                            break;
                        }
                        case TO_UPDATE: {
                            LogReporter.getInstance().reportAppRecommend(2, appRecommendItem.id);
                            this.appManager.startDownload(new DownloadTask(appRecommendItem.packageName, appRecommendItem.versionCode, appRecommendItem.downloadUrl, appRecommendItem.md5, Integer.parseInt(appRecommendItem.size)));
                            ((AppRecPosterView)this.viewPool.get(this.focusIndex)).refreshButton();
                            break;
                        }
                        case LATEST: {
                        	try {
                        		LogReporter.getInstance().reportAppRecommend(1, appRecommendItem.id);
                                ActivityHelper.getInstance().setReady(true);
                                this.appManager.launchApp(appRecommendItem.packageName);
                        	} catch (Exception e) {
							}
                            break;
                        }
                    }
                    return true;
                }
                // A focusState other than 1 or 2 falls through and returns false.
                break;
            }
        }
        return false;
    }
    
    @Override
    protected void layoutContent() {
        // Scroll comes from the saved state so the items match the container position that onBind
        // restored.
        this.scrollX = ((this.savedState == null) ? 0 : this.savedState.scrollX);
        this.layoutItems(this.scrollX);
        this.refreshState();
    }
    
    @Override
    protected boolean onKeyUp(int keyCode) {
        // Key-up events are never consumed.
        return false;
    }
    
    @Override
    protected void refreshState() {
        // Reapplies visible and focusState to the focused poster when it has a pooled view.
        final AppRecPosterView appRecPosterView = (AppRecPosterView)this.viewPool.get(this.focusIndex);
        if (appRecPosterView != null) {
            appRecPosterView.setFocusState(this.visible, this.focusState);
        }
    }
}

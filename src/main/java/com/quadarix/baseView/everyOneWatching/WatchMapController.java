/*
 * Drives an animated map of program titles: a list of program items is cycled through, and each
 * title is shown on one main title view at its area's location and also pinned there as a separate
 * title view. setCities starts the cycle, CycleTask repeats showNextCity every second on the
 * shared handler, and stopCycle ends it. Pinned views that overlap the newest main title are taken
 * off and kept for reuse, and at most 16 stay on screen. The user's location marker is added 500
 * ms after construction by MapInitTask, and showUserLocation can add or re-add it.
 */
package com.quadarix.baseView.everyOneWatching;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.AbsoluteLayout;

import com.quadarix.model.ProgramItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class WatchMapController {

    Context context;
    AbsoluteLayout container;
    private WatchTitleView mainTitleView;
    /**
     * Program items being cycled; null until setCities first runs, in which case showNextCity does
     * nothing.
     */
    private List cities;
    /**
     * Starts at -1 so the first showNextCity shows item 0.
     */
    private int index;
    /**
     * Pinned title views taken off the map and kept so later steps can reuse them instead of
     * building new ones.
     */
    private Stack recycledViews;
    /**
     * Pinned views now on the map, oldest first; the check in showNextCity keeps the count at 16
     * or less.
     */
    private List activeViews;
    Handler handler;
    UserLocationView userLocationView;
    Runnable cycleTask;

    public WatchMapController(AbsoluteLayout absoluteLayout) {
        recycledViews = new Stack();
        activeViews = new ArrayList(16);
        handler = new Handler();
        index = -1;
        cycleTask = new CycleTask(this);
        container = absoluteLayout;
        context = container.getContext();
        mainTitleView = new WatchTitleView(context);
        mainTitleView.setVisibility(-1);
        container.addView(mainTitleView);
        handler.postDelayed(new MapInitTask(this), 500L);
    }

    final void showNextCity() {
        if (cities == null || cities.isEmpty()) {
            return;
        }
        index = 1 + index;
        // The index only grows and is wrapped by modulo, so with 5 items the steps show items 0 to
        // 4 and then item 0 again.
        ProgramItem programItem = (ProgramItem) cities.get(index % cities.size());
        mainTitleView.setTitleWithAnimation(programItem.title, CityLocation.findCity(programItem.area), false);
        AbsoluteLayout.LayoutParams mainParams = (AbsoluteLayout.LayoutParams) mainTitleView
                .getLayoutParams();
        Rect mainRect = new Rect(mainParams.x, mainParams.y, mainParams.x
                + mainParams.width, mainParams.y + mainParams.height);
        // Any pinned title whose rectangle overlaps the main title's new rectangle is taken off
        // the map and stacked for reuse, so labels do not pile up under the main title.
        for (Iterator iterator = activeViews.iterator(); iterator.hasNext(); ) {
            WatchTitleView watchTitleView = (WatchTitleView) iterator.next();
            AbsoluteLayout.LayoutParams pinnedParams = (AbsoluteLayout.LayoutParams) watchTitleView
                    .getLayoutParams();
            Rect pinnedRect = new Rect(pinnedParams.x, pinnedParams.y, pinnedParams.x
                    + pinnedParams.width, pinnedParams.y + pinnedParams.height);
            if (Rect.intersects(mainRect, pinnedRect)) {
                container.removeView(watchTitleView);
                iterator.remove();
                recycledViews.push(watchTitleView);
            }
        }

        WatchTitleView pinnedTitleView;
        // With 16 already pinned the oldest is reused, so the count stays at 16; below that a
        // recycled view is preferred and a new one is built only when the stack is empty.
        if (16 <= activeViews.size()) {
            pinnedTitleView = (WatchTitleView) activeViews.remove(0);
            container.removeView(pinnedTitleView);
        } else if (recycledViews.empty()) {
            pinnedTitleView = new WatchTitleView(context);
        } else {
            pinnedTitleView = (WatchTitleView) recycledViews.pop();
        }
        // Removing first means addView never gets a view that still has a parent, and the pinned
        // view always ends up on top of the container's children.
        container.removeView(pinnedTitleView);
        container.addView(pinnedTitleView);
        activeViews.add(pinnedTitleView);
        pinnedTitleView.setTitle(programItem.title, CityLocation.findCity(programItem.area));
    }

    public void stopCycle() {
        handler.removeCallbacks(cycleTask);
    }

    /**
     * A later call only swaps the list because the cycle is already posted; the first call fills
     * the map with 20 steps at once and then schedules the repeating cycle.
     */
    public void setCities(List list) {
        if (cities != null) {
            cities = list;
            return;
        }
        cities = list;
        for (int i = 0; i < 20; i++) {
            showNextCity();
        }

        handler.postDelayed(cycleTask, 1000L);
    }

    /**
     * Reuses the marker if MapInitTask already built it, detaching it first so addView does not
     * receive a view that still has a parent.
     */
    public void showUserLocation() {
        if (userLocationView == null) {
            userLocationView = new UserLocationView(context);
        } else {
            container.removeView(userLocationView);
        }
        container.addView(userLocationView);
        userLocationView.setLocation(CityLocation.getCurrentCity());
        userLocationView.playEntrance();
    }
}

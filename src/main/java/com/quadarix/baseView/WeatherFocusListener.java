/*
 * On completion, moves focus styling in a WeatherListView from the old focusRow to the row of
 * selectedIndex within the visible window, then stores that row as focusRow.
 */
package com.quadarix.baseView;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.model.Callback;

/**
 * 天气列表的焦点选中回调
 *
 */
class WeatherFocusListener implements Callback {
    final WeatherListView host;

    WeatherFocusListener(WeatherListView host) {
        super();
        this.host = host;
    }

    @Override
    public void onComplete() {
        ((ScrollingTextView)host.itemContainer.getChildAt(host.focusRow)).setTextColor(-2131759121);
        ((ScrollingTextView)host.itemContainer.getChildAt(host.focusRow)).setFocus(false);
        ((ScrollingTextView)host.itemContainer.getChildAt(host.selectedIndex - host.windowStart)).setTextColor(-1052689);
        ((ScrollingTextView)host.itemContainer.getChildAt(host.selectedIndex - host.windowStart)).setFocus(true);
        // The row is relative to windowStart, e.g. selectedIndex 7 with windowStart 5 is child 2;
        // outside list mode 2 the selection is also reported.
        host.focusRow = host.selectedIndex - host.windowStart;
        if(host.listMode!=2) {
            host.updateListListener.onIndexSelected(host.selectedIndex);
        }
    }
}

/*
 * Contract for delivering a data list with its selected index, and for refreshing.
 */
package com.quadarix.baseView.sport;

import java.util.ArrayList;

public interface SportCallback {
    public abstract void onDataChanged(ArrayList mainDatas, int mainIndex);
    public abstract void refresh();
}

/*
 * Callback reporting an event value together with a page index.
 */
package com.quadarix.baseView.everyOneWatching;

public interface OnItemSelectedListener {

    public void onItemSelected(int eventType, int pageIndex);

}

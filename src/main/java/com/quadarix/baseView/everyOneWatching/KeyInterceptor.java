/*
 * Integer filter that accepts only the value 3, and only when the view has a special key listener
 * that agrees to handle it; every other value is rejected.
 */
package com.quadarix.baseView.everyOneWatching;

import com.quadarix.model.IntFilter;

class KeyInterceptor implements IntFilter {

    final EveryOneWatchingPosterLayoutView view;

    KeyInterceptor(EveryOneWatchingPosterLayoutView view) {
        this.view = view;
    }

    @Override
    public boolean accept(int value) {
        return value == 3 ? (view.specialKeyListener != null ? view.specialKeyListener.
                shouldHandleKey(value) : false) : false;
    }

}

/*
 * Passes each EpisodeCallback event unchanged to the fragment's detailListener, and drops the
 * event when that listener is null.
 */
package com.quadarix.baseView.detailsPage;

class EpisodeCallbackWrapper implements EpisodeCallback {

    final EpisodeNormalDetailFragment fragment;

    EpisodeCallbackWrapper(EpisodeNormalDetailFragment detailFragment) {
        super();
        fragment = detailFragment;
    }

    @Override
    public void onFocusLost() {
        // The listener is read from the fragment on every call, so a listener set or cleared later
        // takes effect without a new wrapper.
        if(fragment.detailListener != null)
            fragment.detailListener.onFocusLost();
    }

    @Override
    public void onFocusMoved(int i) {
        if(fragment.detailListener != null)
            fragment.detailListener.onFocusMoved(i);
    }

    @Override
    public void onScrolled(boolean isUp) {
        if(fragment.detailListener != null)
            fragment.detailListener.onScrolled(isUp);
    }

}

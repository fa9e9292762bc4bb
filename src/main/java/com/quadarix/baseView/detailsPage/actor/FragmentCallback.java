/*
 * On state 2 it asks the fragment to refresh. Any other state hides the loading view and shows the
 * content view.
 */
package com.quadarix.baseView.detailsPage.actor;

import android.view.View;

import com.quadarix.helper.StateCallback;

class FragmentCallback implements StateCallback{

    final ActorDetailFragment owner;

    FragmentCallback(ActorDetailFragment v){
        this.owner= v;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            owner.refresh();
        } else {
            owner.loadingView.setVisibility(View.INVISIBLE);
            owner.contentView.setVisibility(View.VISIBLE);
        }
    }
}

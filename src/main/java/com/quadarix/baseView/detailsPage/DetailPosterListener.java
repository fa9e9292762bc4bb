/*
 * Forwards an episode chosen in the owning detail view's episode selector to that view's current
 * data listener, and does nothing while no listener is set.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.baseCtrl.episode.OnEpisodeClickListener;
import com.quadarix.model.ItemMeta;

class DetailPosterListener implements OnEpisodeClickListener {
	final VarietyDetailRightView owner;

	DetailPosterListener(VarietyDetailRightView detailRightView){
owner=detailRightView;
	}

@Override
public void onEpisodeSelected(ItemMeta item) {
    if(owner.posterListener!=null)
    owner.posterListener.onDataLoaded(item);
}

}

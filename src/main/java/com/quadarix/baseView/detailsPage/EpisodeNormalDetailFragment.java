/*
 * Hosts a DetailPageView and holds detail data that arrives before the view exists. Once
 * onCreateView has built the view, setDetailData forwards straight to it. Earlier calls are stored
 * and replayed there, and the latest call wins.
 */
package com.quadarix.baseView.detailsPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadarix.model.DetailInfo;

public class EpisodeNormalDetailFragment extends Fragment
{
    private DetailPageView detailView;
    private DetailInfo pendingInfo;
    private Integer pendingIndex;
    PageCallback detailListener;

    private void bindListener()
    {
        // Page events from the view pass through an EpisodeCallbackWrapper built around this
        // fragment.
        this.detailView.setListener(new EpisodeCallbackWrapper(this));
    }

    public void setDetailData(DetailInfo detailInfo, Integer currentEpisode)
    {
        if (this.detailView == null)
        {
            this.pendingInfo = detailInfo;
            this.pendingIndex = currentEpisode;
        }
        else
        {
            this.detailView.setDetailData(detailInfo, currentEpisode);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.detailView = new DetailPageView(getActivity());
        bindListener();
        // The replay comes after the listener is bound. The stored values are then cleared, so a
        // later view creation does not repeat them.
        if (this.pendingInfo != null)
        {
            setDetailData(this.pendingInfo, this.pendingIndex);
            this.pendingInfo = null;
            this.pendingIndex = null;
        }
        return this.detailView;
    }
}

package com.quadarix.baseView.detailsPage.actor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.ActorData;

import java.util.ArrayList;

/**
 * Shows an actor's relevance programmes and news in an ActorRelevanceView, with a loading view
 * until the actor's data arrives.
 */
public class ActorDetailFragment extends Fragment {
    View loadingView;
    ActorRelevanceView contentView;
    private String actorName;
    private ActorRelevanceCallback callback;
    private StateCallback loadCallback = new FragmentCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rootView = new RelativeLayout(getActivity());
        contentView = new ActorRelevanceView(getActivity());
        contentView.relevanceLoader = this;
        contentView.callback = callback;
        contentView.setVisibility(View.INVISIBLE);
        rootView.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(loadingView, params);
        // A load asked for before the views existed runs now.
        if (actorName != null)
            loadData(actorName, callback);
        return rootView;
    }

    public void loadData(String actor, ActorRelevanceCallback cb) {
        actorName = actor;
        callback = cb;
        if (contentView == null)
            return;
        contentView.callback = cb;
        contentView.relevanceList = null;
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.INVISIBLE);
        DataManager.getInstance().requestActorRelevance(actor, loadCallback);
    }

    /**
     * Loads the actor's news for the bottom list.
     */
    void load() {
        DataManager.getInstance().requestActorNews(actorName, loadCallback);
    }

    /**
     * The first answer is the actor's relevance list, the next ones the news.
     */
    void refresh() {
        DataManager dataManager = DataManager.getInstance();
        if (contentView.relevanceList == null) {
            ActorData actor = dataManager.getActorData(actorName);
            contentView.setRelevanceList(actor != null ? actor.programs : new ArrayList());
        } else {
            contentView.setNewsList(dataManager.getShortVideoList());
        }
        loadingView.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.VISIBLE);
    }
}

package com.quadarix.apprecommend;

import com.quadarix.app.NavController;
import com.quadarix.middleware.apk.AppListener;

/* package */class AppRecListener implements AppListener {

    final AppRecommendListView owner;

    AppRecListener(AppRecommendListView owner) {
        this.owner = owner;
    }

    @Override
    public void onPackageAdded(String a_PackageName) {
        // Each event stores its state in the single shared updater and then posts it to the
        // activity handler, so the view work runs there. A second event that arrives before the
        // post runs overwrites the first, except for a pending button refresh.
        owner.updater.queueToUpdate(a_PackageName);
        NavController.getActivity().handler.post(owner.updater);
    }

    @Override
    public void onProgress(String a_PackageName, double progress) {
        owner.updater.queueProgress(a_PackageName, progress);
        NavController.getActivity().handler.post(owner.updater);
    }

    @Override
    public void onDownloadFailed(String a_PackageName) {
        owner.updater.queueLatest(a_PackageName);
        NavController.getActivity().handler.post(owner.updater);
    }

    @Override
    public void onDownloadFinished(String a_PackageName) {
        owner.updater.queueNotInstalled(a_PackageName);
        NavController.getActivity().handler.post(owner.updater);
    }

}

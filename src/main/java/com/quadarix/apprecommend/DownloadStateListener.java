/*
 * Bridges AppManager download and package events to AppRecDetailView. Each callback stores its
 * package and an action in the view's single DetailUpdateTask and posts that task to the activity
 * handler. View changes therefore run on the handler's thread, and several posts made before a run
 * all apply the newest values.
 */
package com.quadarix.apprecommend;

import com.quadarix.app.NavController;
import com.quadarix.middleware.apk.AppListener;

class DownloadStateListener implements AppListener {
    final AppRecDetailView view;
    
     DownloadStateListener(AppRecDetailView view) {
        this.view = view;
    }
    
    @Override
    public void onPackageAdded(String packageName) {
        this.view.updateTask.setInstalling(packageName);
        NavController.getActivity().handler.post(this.view.updateTask);
    }
    
    @Override
    public void onProgress(String packageName, double progress) {
        this.view.updateTask.setProgress(packageName, progress);
        NavController.getActivity().handler.post(this.view.updateTask);
    }
    
    @Override
    public void onDownloadFailed(String packageName) {
        this.view.updateTask.setInstalled(packageName);
        NavController.getActivity().handler.post(this.view.updateTask);
    }
    
    @Override
    public void onDownloadFinished(String packageName) {
        this.view.updateTask.setUninstalled(packageName);
        NavController.getActivity().handler.post(this.view.updateTask);
    }
}

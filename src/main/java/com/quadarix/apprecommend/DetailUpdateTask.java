/*
 * Carries the latest download event from the listener to AppRecDetailView. Setters record a
 * package and an action under the object's lock. run, posted to the activity handler, applies them
 * to the button or the progress bar only when the package matches the page's item.
 */
package com.quadarix.apprecommend;

/**
 * One instance is reused for every callback. A later callback overwrites the pending fields before
 * an earlier post runs, so both runs apply the newest values, except that a pending button
 * refresh is kept until a run applies it.
 */
class DetailUpdateTask implements Runnable {
    /**
     * 0 updates the progress bar; 1, 2 and 3 all refresh the button.
     */
    private int pendingAction;
    private String pendingPackage;
    private double pendingProgress;
    /**
     * Set by every setter except setProgress and cleared by each run.
     */
    private String refreshPackage;

    final AppRecDetailView view;

    DetailUpdateTask(AppRecDetailView view) {
        this.view = view;
    }

    public synchronized void setInstalling(String packageName) {
        this.pendingPackage = packageName;
        this.refreshPackage = packageName;
        this.pendingAction = 2;
    }

    public synchronized void setProgress(String packageName, double progress) {
        this.pendingPackage = packageName;
        this.pendingProgress = progress;
        this.pendingAction = 0;
    }

    public synchronized void setInstalled(String packageName) {
        this.pendingPackage = packageName;
        this.refreshPackage = packageName;
        this.pendingAction = 3;
    }

    public synchronized void setUninstalled(String packageName) {
        this.pendingPackage = packageName;
        this.refreshPackage = packageName;
        this.pendingAction = 1;
    }

    @Override
    public synchronized void run() {
        String refresh = this.refreshPackage;
        this.refreshPackage = null;
        // Applied here only when the action is now 0, since any other action refreshes below.
        // Example: setInstalling(a) then setProgress(a, 40) before a run gives action 0 with
        // refreshPackage a, so the button refreshes and the bar shows 40.
        if (this.pendingAction == 0 && refresh != null && this.view.item.packageName.equalsIgnoreCase(refresh)) {
            this.view.refreshButton();
        }
        if (this.view.item.packageName.equalsIgnoreCase(this.pendingPackage)) {
            switch (this.pendingAction) {
                case 0:
                    this.view.progressView.setProgress(this.pendingProgress);
                    return;
                case 1:
                    this.view.refreshButton();
                    return;
                case 2:
                    this.view.refreshButton();
                    return;
                case 3:
                    this.view.refreshButton();
                    return;
                default:
                    return;
            }
        }
    }
}

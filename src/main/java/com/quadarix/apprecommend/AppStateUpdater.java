/*
 * Bridges app manager events to the poster views. The queue methods, called by AppRecListener,
 * record the latest event under the object's lock. run is posted to the activity handler and
 * applies that event to the matching AppRecPosterView, found through the owner's list.
 */
package com.quadarix.apprecommend;

/* package */ class AppStateUpdater implements Runnable {

    final AppRecommendListView owner;
    
    /**
     * Holds only the most recent queued event. Each queue call replaces the app id and the action,
     * except that a pending button refresh is kept until a run applies it.
     */
    private String pendingAppId;
    private double pendingProgress;
    // 0: progress update, 1-3: refresh the button state
    private int pendingAction;
    private String refreshAppId;

    AppStateUpdater(AppRecommendListView owner) {
        this.owner = owner;
    }

    public synchronized void queueToUpdate(String a_AppId) {
        pendingAppId = a_AppId;
        refreshAppId = a_AppId;
        pendingAction = 2;
    }

    public synchronized void queueProgress(String a_AppId, double progress) {
        pendingAppId = a_AppId;
        pendingProgress = progress;
        pendingAction = 0; 
    }

    public synchronized void queueLatest(String a_AppId) {
        pendingAppId = a_AppId;
        refreshAppId = a_AppId;
        pendingAction = 3; 
    }

    public synchronized void queueNotInstalled(String a_AppId) {
        pendingAppId = a_AppId;
        refreshAppId = a_AppId;
        pendingAction = 1; 
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public synchronized void run() {
        String refresh = refreshAppId;
        refreshAppId = null;
        // A progress event may have overwritten a pending refresh for another app, so that refresh
        // runs here first. Example: queueNotInstalled("a") then queueProgress("b", 0.4) before run
        // refreshes a's button, then sets b's progress.
        if (pendingAction == 0 && refresh != null) {
            AppRecPosterView r_View = owner.exhibitionListener.findItemByPackage(refresh);
            if (r_View != null) {
                r_View.refreshButton();
            }
        }
        // The pending values are not cleared, so an extra posted run repeats the last event.
        // Actions 1 to 3 all just refresh the button.
        AppRecPosterView l_View = owner.exhibitionListener.findItemByPackage(pendingAppId);
        if (l_View != null) {
            switch (pendingAction) {
            case 0:
                l_View.setProgress(pendingProgress);
                break;
            case 1:
                l_View.refreshButton();
                break;
            case 2:
                l_View.refreshButton();
                break;
            case 3:
                l_View.refreshButton();
                break;
            default:
                break;
            }
            
        }
    }

}

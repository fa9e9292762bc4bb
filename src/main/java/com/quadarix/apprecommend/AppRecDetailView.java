/*
 * Detail page for one recommended app. setData binds an AppRecommendItem to the inflated layout,
 * starts the background image load through a FileCache and picks the action button's label from
 * the AppManager install status. The center key acts on that same status, starting a download or
 * launching the app. Download events arrive through DownloadStateListener, which fills the shared
 * DetailUpdateTask and posts it so refreshButton and the progress bar update on the activity
 * handler. setData must run before key handling, refreshButton or release, because item and
 * backgroundView are set there.
 */
package com.quadarix.apprecommend;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ScreenScale;
import com.quadarix.helper.ViewScaler;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.apk.AppListener;
import com.quadarix.middleware.apk.AppManager;
import com.quadarix.middleware.apk.DownloadTask;
import com.quadarix.model.AppRecommendItem;
import com.quadarix.model.FileCache;
import com.quadarix.model.LoadCallback;
import com.dralavan.moa.R;

public class AppRecDetailView extends AbsoluteLayout {
    private FileCache backgroundView;
    private TextView buttonTextView;
    private LoadCallback callback;
    private ImageLoadView iconView;
    AppRecommendItem item;
    private TextView nameView;
    private TextView sizeView;
    private TextView titleView;
    private ImageLoadView televisionView;
    private TextView versionView;
    private AppManager appManager;
    DownloadProgressView progressView;
    private TextView descriptionView;
    DetailUpdateTask updateTask;
    
    public AppRecDetailView(Context context) {
        super(context);
        this.callback = new AppRecDetailCallback(this);
        this.initViews();
    }
    
    /**
     * Divides by 1000000, not 1048576, and keeps three decimals: 2500000 bytes gives 2.500M.
     */
    private String formatSize(int bytes) {
        return String.format("%.3fM", bytes / 1000000.0);
    }
    
    /**
     * The layout is inflated into this view and scaled before children are looked up. The listener
     * registered at the end is what later feeds updateTask.
     */
    private void initViews() {
        final Context context = this.getContext();
        LayoutInflater.from(context).inflate(R.layout.view_app_rec_detail, this);
        ViewScaler.getInstance(context).scaleView(this);
        this.televisionView = (ImageLoadView)this.findViewById(R.id.view_app_rec_detail_television);
        this.descriptionView = (TextView)this.findViewById(R.id.view_app_rec_detail_description);
        this.iconView = (ImageLoadView)this.findViewById(R.id.view_app_rec_detail_icon);
        this.nameView = (TextView)this.findViewById(R.id.view_app_rec_detail_name);
        this.titleView = (TextView)this.findViewById(R.id.view_app_rec_detail_title);
        this.versionView = (TextView)this.findViewById(R.id.view_app_rec_detail_version);
        this.sizeView = (TextView)this.findViewById(R.id.view_app_rec_detail_size);
        this.buttonTextView = (TextView)this.findViewById(R.id.view_app_rec_detail_button_text);
        this.progressView = (DownloadProgressView)this.findViewById(R.id.view_app_rec_detail_progress);
        this.updateTask = new DetailUpdateTask(this);
        this.appManager = Core.getAppManager(context);
        this.appManager.setListener(new DownloadStateListener(this));
    }
    
    /**
     * Picks the label and the progress visibility from the install status of the item's package
     * and numeric version code. Only the downloading state shows the bar, seeded with the
     * manager's current progress. Any status outside the four cases hides both. A non-numeric
     * versionCode makes parseInt throw.
     */
    final void refreshButton() {
        switch (this.appManager.getInstallStatus(this.item.packageName, Integer.parseInt(this.item.versionCode))) {
            case NOT_INSTALLED: {
                this.buttonTextView.setText("\uc124\uce58\ud558\uae30");
                this.buttonTextView.setVisibility(View.VISIBLE);
                this.progressView.setVisibility(View.INVISIBLE);
                break;
            }
            case TO_UPDATE: {
                this.buttonTextView.setText("\uc5c5\uadf8\ub808\uc774\ub4dc");
                this.buttonTextView.setVisibility(View.VISIBLE);
                this.progressView.setVisibility(View.INVISIBLE);
                break;
            }
            case LATEST: {
                this.buttonTextView.setText("\ubc14\ub85c\uc5f4\uae30");
                this.buttonTextView.setVisibility(View.VISIBLE);
                this.progressView.setVisibility(View.INVISIBLE);
                break;
            }
            case DOWNLOADING: {
                this.buttonTextView.setText("\ub2e4\uc6b4\ub85c\ub4dc \uc911");
                this.buttonTextView.setVisibility(View.VISIBLE);
                this.progressView.setVisibility(View.VISIBLE);
                this.progressView.setProgress(this.appManager.getProgress(this.item.packageName));
                break;
            }
            default: {
                this.buttonTextView.setVisibility(View.INVISIBLE);
                this.progressView.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
    
    /**
     * Cancels pending background loads and detaches the listener so download events stop reaching
     * this page.
     */
    public void release() {
        this.backgroundView.cancelAll();
        this.appManager.setListener((AppListener)null);
    }
    
    public void onHidden() {
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are acted on. Every other action is consumed.
        if(event.getAction()!=KeyEvent.ACTION_DOWN)
        	return true;
        // The center key is always consumed. It starts a download for a missing or outdated app,
        // launches an up-to-date one and does nothing in any other state. Other key-downs return
        // false so they pass on.
        if (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()) {
            switch (this.appManager.getInstallStatus(this.item.packageName, Integer.parseInt(this.item.versionCode))) {
                case NOT_INSTALLED: {
                    LogReporter.getInstance().reportAppRecommend(0, this.item.id);
                    // Reports the action code with the item id before queuing the download, then
                    // refreshButton shows the new status.
                    this.appManager.startDownload(new DownloadTask(this.item.packageName, this.item.versionCode, this.item.downloadUrl, this.item.md5, Integer.parseInt(this.item.size)));
                    this.refreshButton();
                    break;
                }
                case TO_UPDATE: {
                    LogReporter.getInstance().reportAppRecommend(2, this.item.id);
                    this.appManager.startDownload(new DownloadTask(this.item.packageName, this.item.versionCode, this.item.downloadUrl, this.item.md5, Integer.parseInt(this.item.size)));
                    this.refreshButton();
                    break;
                }
                case LATEST: {
                	// Exceptions from reporting or launching are swallowed, so a failed launch
                	// leaves the page as it was.
                	try {
						LogReporter.getInstance().reportAppRecommend(1, this.item.id);
						ActivityHelper.getInstance().setReady(true);
						this.appManager.launchApp(this.item.packageName);
					} catch (Exception e) {
					}
                    break;
                }
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size is replaced by the design dimensions, whatever the parent allows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(ScreenScale.designWidth, ScreenScale.designHeight);
    }
    
    public void setData(Object data) {
        // The cast fails on anything but an AppRecommendItem.
        this.item = (AppRecommendItem)data;
        // A new FileCache is made on each call. Its load reports to callback, which refreshes the
        // activity when done.
        this.backgroundView = new FileCache(this.getContext(), "app_rec_detail_bg");
        this.backgroundView.display(NavController.getBackgroundView(), this.item.image, 0, this.callback);
        // Only the first image of imageList is used. An empty or missing list is caught and leaves
        // the image unchanged.
        try {
            this.televisionView.loadImage((String)this.item.imageList.get(0), 0);
        } catch (Exception ex) {
        }
        this.descriptionView.setText((CharSequence)this.item.description);
        this.iconView.loadImage(this.item.icon, R.drawable.app_rec_detial_icon);
        this.nameView.setText((CharSequence)this.item.title);
        this.titleView.setText((CharSequence)this.item.subtitle);
        this.versionView.setText((CharSequence)("\ubc84\uc804\uff1a" + this.item.versionName));
        this.sizeView.setText((CharSequence)("\uc6a9\ub7c9\uff1a" + this.formatSize(Integer.parseInt(this.item.size))));
        // Runs last so the button reflects the item just set.
        this.refreshButton();
    }
}

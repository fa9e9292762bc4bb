/*
 * Drives a three-icon tool home screen from remote keys: focusIndex 0, 1 and 2 select the network
 * diagnosis, source optimize and network speed tools, and setFocus repaints the icons to match.
 * Center opens the focused tool, creating its page on first use, adding it hidden to toolLayout
 * through attachPage, then showing it and hiding the icons. Back closes the open page, or, while
 * its test runs, shows a PromptDialog whose answer ConfirmDialogListener handles by reading
 * focusIndex. A visible source optimize page receives arrows and center, while the other two pages
 * swallow arrows. The LifecycleListener from setCallBcak is called without a null check when pages
 * open and when icons return, so it has to be set first.
 */
package com.quadarix.baseView.optimization;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.baseCtrl.PromptDialog;
import com.quadarix.baseView.SourceSpeedView;
import com.quadarix.callback.LifecycleListener;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class OptimizationHomeView extends AbsoluteLayout {
    /**
     * Set to 0 by the constructor and kept within 0 to 2 by the key handlers; package-visible
     * because ConfirmDialogListener reads it to know which page to close.
     */
    int focusIndex = -1;
    /**
     * Each page stays null until its tool is first opened and is then reused; package-visible so
     * ConfirmDialogListener can stop and hide it.
     */
    SourceSpeedView sourceOptimizePage;
    DetectionView networkDiagnosisPage;
    NetworkSpeedView networkSpeedPage;
    private ImageView networkDiagnosisIcon;
    private ImageView sourceOptimizeIcon;
    private ImageView networkSpeedIcon;
    private LifecycleListener callback = null;
    private PromptDialog confirmDialog = null;
    /**
     * True while the icons are shown, false while a tool page covers them; exposed through
     * getPageVisiable.
     */
    private boolean pageVisible = true;
    private IndexListener confirmListener = new ConfirmDialogListener(this);
    /**
     * Created on the first attachPage call and shared by every page, each of which fills the
     * parent.
     */
    private RelativeLayout.LayoutParams layoutParams = null;
    private AbsoluteLayout toolLayout;

    /**
     * initViews must run before setFocus, which sets images on the icon views that initViews looks
     * up.
     */
    public OptimizationHomeView(final Context context) {
        super(context);
        this.initViews();
        this.focusIndex = 0;
        this.setFocus(this.focusIndex);
    }

    /**
     * Pages are added invisible so the caller decides when to show them; scaling runs once per
     * page, since callers attach only while the page field is null.
     */
    private void attachPage(final View page) {
        if (this.layoutParams == null) {
            this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        page.setLayoutParams(this.layoutParams);
        ViewScaler.getInstance(NavController.getContext()).scaleView(page);
        page.setVisibility(View.INVISIBLE);
        this.toolLayout.addView(page);
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below search them.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_optimizationhome, this);
        this.toolLayout = (AbsoluteLayout) this.findViewById(R.id.optimization_tool_layout);
        this.networkDiagnosisIcon = (ImageView) this.findViewById(R.id.optimazationhome_image_networkdiagnosis);
        this.sourceOptimizeIcon = (ImageView) this.findViewById(R.id.optimazationhome_image_sourceoptimazation);
        this.networkSpeedIcon = (ImageView) this.findViewById(R.id.optimazationhome_image_networkspeed);
    }

    /**
     * Always returns true, so back is consumed even when nothing changes. Each branch acts only
     * when that tool's page exists and is visible: a running test asks for confirmation, otherwise
     * the page is stopped, hidden and the icons restored. With focus 2 and no visible speed page,
     * focus jumps back to icon 0; with focus 0 or 1 and no page, nothing happens.
     */
    private boolean handleBack(final KeyEvent event) {
        switch (this.focusIndex) {
            case 0: {
                if (this.networkDiagnosisPage != null && this.networkDiagnosisPage.getVisibility() == View.VISIBLE) {
                    if (this.networkDiagnosisPage.getIsRunning()) {
                        this.showExitConfirm();
                        break;
                    }
                    this.networkDiagnosisPage.stopDetection();
                    this.networkDiagnosisPage.setVisibility(View.INVISIBLE);
                    this.setPageVisiable(true);
                    break;
                }
                break;
            }
            case 1: {
                if (this.sourceOptimizePage != null && this.sourceOptimizePage.getVisibility() == View.VISIBLE) {
                    if (this.sourceOptimizePage.getIsRunning()) {
                        this.showExitConfirm();
                        break;
                    }
                    // When getCanUp is true the test is finished but the page stays visible; it is
                    // hidden only on a back press where getCanUp is false.
                    if (this.sourceOptimizePage.getCanUp()) {
                        this.sourceOptimizePage.finishSpeedTest();
                        break;
                    }
                    this.sourceOptimizePage.finishSpeedTest();
                    this.sourceOptimizePage.setVisibility(View.INVISIBLE);
                    this.setPageVisiable(true);
                    break;
                }
                break;
            }
            case 2: {
                if (this.networkSpeedPage != null && this.networkSpeedPage.getVisibility() == View.VISIBLE) {
                    if (this.networkSpeedPage.getIsRunning()) {
                        this.showExitConfirm();
                        break;
                    }
                    this.networkSpeedPage.startSpeedAnimation();
                    this.networkSpeedPage.setVisibility(View.INVISIBLE);
                    this.setPageVisiable(true);
                    break;
                } else {
                    this.focusIndex = 0;
                    this.setFocus(this.focusIndex);
                    break;
                }
            }
        }
        return true;
    }

    /**
     * A visible source optimize page gets the key and its result is returned. Otherwise, with no
     * diagnosis or speed page showing, focus steps left and stops at 0, e.g. 2 becomes 1, 1
     * becomes 0 and 0 stays; with either of those pages showing, the key is consumed without
     * effect.
     */
    private boolean moveFocusLeft(final KeyEvent event) {
        boolean ret = true;
        if (this.sourceOptimizePage != null && this.sourceOptimizePage.getVisibility() == View.VISIBLE) {
            ret = this.sourceOptimizePage.dispatchKeyEvent(event);
        } else if ((this.networkDiagnosisPage == null || this.networkDiagnosisPage.getVisibility() != View.VISIBLE)
                && (this.networkSpeedPage == null || this.networkSpeedPage.getVisibility() != View.VISIBLE)) {
            if (this.focusIndex == 2) {
                this.focusIndex--;
                this.setFocus(this.focusIndex);
            } else if (this.focusIndex == 1) {
                this.focusIndex--;
                this.setFocus(this.focusIndex);
            }
        }
        return ret;
    }

    /**
     * Mirrors moveFocusLeft, stepping right and stopping at 2: 0 becomes 1, 1 becomes 2, 2 stays.
     */
    private boolean moveFocusRight(final KeyEvent event) {
        boolean ret = true;
        if (this.sourceOptimizePage != null && this.sourceOptimizePage.getVisibility() == View.VISIBLE) {
            ret = this.sourceOptimizePage.dispatchKeyEvent(event);
        } else if ((this.networkDiagnosisPage == null || this.networkDiagnosisPage.getVisibility() != View.VISIBLE)
                && (this.networkSpeedPage == null || this.networkSpeedPage.getVisibility() != View.VISIBLE)) {
            if (this.focusIndex == 0) {
                this.focusIndex++;
                this.setFocus(this.focusIndex);
            } else if (this.focusIndex == 1) {
                this.focusIndex++;
                this.setFocus(this.focusIndex);
            }
        }
        return ret;
    }

    /**
     * Up has no role on the icon row; only a visible source optimize page receives it, and every
     * other case returns true.
     */
    private boolean moveFocusUp(final KeyEvent event) {
        boolean ret = true;
        if (this.sourceOptimizePage != null && this.sourceOptimizePage.getVisibility() == View.VISIBLE) {
            ret = this.sourceOptimizePage.dispatchKeyEvent(event);
        } else if ((this.networkDiagnosisPage != null && this.networkDiagnosisPage.getVisibility() == View.VISIBLE)
                || (this.networkSpeedPage != null && this.networkSpeedPage.getVisibility() == View.VISIBLE)) {
            return ret;
        }
        return ret;
    }

    /**
     * Same handling as moveFocusUp, for the down key.
     */
    private boolean moveFocusDown(final KeyEvent event) {
        boolean ret = true;
        if (this.sourceOptimizePage != null && this.sourceOptimizePage.getVisibility() == View.VISIBLE) {
            ret = this.sourceOptimizePage.dispatchKeyEvent(event);
        } else if ((this.networkDiagnosisPage != null && this.networkDiagnosisPage.getVisibility() == View.VISIBLE)
                || (this.networkSpeedPage != null && this.networkSpeedPage.getVisibility() == View.VISIBLE)) {
            return ret;
        }
        return ret;
    }

    /**
     * Checks the source optimize page first, then the diagnosis page, forwarding center to the
     * first visible one. If the speed page is visible the key is consumed with no action.
     * Otherwise the focused tool is opened: each open reports the index to LogReporter, hides the
     * icons, creates the page on first use and fires a different callback, onCreate for 0 through
     * showNetworkDiagnosis, onResume for 1 and onPause for 2.
     */
    private boolean handleEnter(final KeyEvent event) {
        boolean ret = true;
        if (this.sourceOptimizePage != null && this.sourceOptimizePage.getVisibility() == View.VISIBLE) {
            ret = this.sourceOptimizePage.dispatchKeyEvent(event);
        } else if (this.networkDiagnosisPage != null && this.networkDiagnosisPage.getVisibility() == View.VISIBLE) {
            ret = this.networkDiagnosisPage.dispatchKeyEvent(event);
        } else if (this.networkSpeedPage == null || this.networkSpeedPage.getVisibility() != View.VISIBLE) {
            LogReporter.logError("TAG", "focus = " + this.focusIndex);
            switch (this.focusIndex) {
                case 0:
                    this.showNetworkDiagnosis();
                    break;
                case 1: {
                    LogReporter.getInstance().reportHomeOptimization(1);
                    this.setPageVisiable(false);
                    if (this.sourceOptimizePage == null) {
                        this.sourceOptimizePage = new SourceSpeedView(this.getContext());
                        this.attachPage(this.sourceOptimizePage);
                    }
                    // The context is set on every open, not only when the page is created.
                    this.sourceOptimizePage.setContext(NavController.getContext());
                    this.sourceOptimizePage.setVisibility(View.VISIBLE);
                    this.callback.onResume();
                    break;
                }
                case 2: {
                    LogReporter.getInstance().reportHomeOptimization(2);
                    this.setPageVisiable(false);
                    if (this.networkSpeedPage == null) {
                        this.networkSpeedPage = new NetworkSpeedView(this.getContext());
                        this.attachPage(this.networkSpeedPage);
                    }
                    this.networkSpeedPage.setVisibility(View.VISIBLE);
                    this.networkSpeedPage.startMonitoring();
                    this.callback.onPause();
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * The question text depends on focusIndex and stays empty for any other value. The dialog is
     * built once and reused, and the listener is set again before each show.
     */
    private void showExitConfirm() {
        String msg = "";
        switch (this.focusIndex) {
            case 0:
                msg = "네트워크 진단을 종료하시겠습니까?";
                break;
            case 1:
                msg = "영상소스최적화를 종료하시겠습니까?";
                break;
            case 2:
                msg = "인터넷속도체크를 종료하시겠습니까?";
                break;
        }
        if (this.confirmDialog == null) {
            this.confirmDialog = new PromptDialog(NavController.getContext());
        }
        this.confirmDialog.showPrompt(msg, "", 5);
        this.confirmDialog.setOnIndexSelectedListener(this.confirmListener);
        this.confirmDialog.show();
    }

    /**
     * Restoring the icons also fires onDestroy on the callback; hiding them fires no callback
     * here.
     */
    final void setPageVisiable(final boolean visible) {
        this.pageVisible = visible;
        if (visible) {
            this.networkDiagnosisIcon.setVisibility(View.VISIBLE);
            this.sourceOptimizeIcon.setVisibility(View.VISIBLE);
            this.networkSpeedIcon.setVisibility(View.VISIBLE);
            this.callback.onDestroy();
        } else {
            this.networkDiagnosisIcon.setVisibility(View.INVISIBLE);
            this.sourceOptimizeIcon.setVisibility(View.INVISIBLE);
            this.networkSpeedIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Exactly one icon gets its focus image and the other two their default images; a value
     * outside 0 to 2 leaves the icons as they are.
     */
    private void setFocus(final int focus) {
        switch (focus) {
            case 0:
                this.networkDiagnosisIcon.setImageResource(R.drawable.settings_btn_wangluozhenduan_focus);
                this.sourceOptimizeIcon.setImageResource(R.drawable.settings_btn_shipinyun_default);
                this.networkSpeedIcon.setImageResource(R.drawable.settings_btn_wangluocesui_default);
                break;
            case 1:
                this.networkDiagnosisIcon.setImageResource(R.drawable.settings_btn_wangluozhenduan_default);
                this.sourceOptimizeIcon.setImageResource(R.drawable.settings_btn_shipinyun_focus);
                this.networkSpeedIcon.setImageResource(R.drawable.settings_btn_wangluocesui_default);
                break;
            case 2:
                this.networkDiagnosisIcon.setImageResource(R.drawable.settings_btn_wangluozhenduan_default);
                this.sourceOptimizeIcon.setImageResource(R.drawable.settings_btn_shipinyun_default);
                this.networkSpeedIcon.setImageResource(R.drawable.settings_btn_wangluocesui_focus);
                break;
        }
    }

    /**
     * Moves focus back to icon 0 without closing any open page.
     */
    public void resetFocus() {
        this.focusIndex = 0;
        this.setFocus(this.focusIndex);
    }

    /**
     * Also reached from center on icon 0; each call starts a fresh detection and fires onCreate.
     */
    public void showNetworkDiagnosis() {
        LogReporter.getInstance().reportHomeOptimization(0);
        this.setPageVisiable(false);
        if (this.networkDiagnosisPage == null) {
            this.networkDiagnosisPage = new DetectionView(this.getContext());
            this.attachPage(this.networkDiagnosisPage);
        }
        this.networkDiagnosisPage.setVisibility(View.VISIBLE);
        this.networkDiagnosisPage.startDetection();
        this.callback.onCreate();
    }

    /**
     * Shows the diagnosis page with restoreState instead of a new detection, and fires no
     * callback.
     */
    public void showNetworkDiagnosisResult() {
        this.setPageVisiable(false);
        if (this.networkDiagnosisPage == null) {
            this.networkDiagnosisPage = new DetectionView(this.getContext());
            this.attachPage(this.networkDiagnosisPage);
        }
        this.networkDiagnosisPage.setVisibility(View.VISIBLE);
        this.networkDiagnosisPage.restoreState();
    }

    public boolean getPageVisiable() {
        return this.pageVisible;
    }

    /**
     * Key-up and other non-down actions return true and are consumed here; keys not listed below
     * return false so the parent can handle them.
     */
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        boolean ret = false;
        int keyCode = event.getKeyCode();
        // back, d-pad directions and d-pad center
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                ret = this.handleBack(event);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                ret = this.moveFocusLeft(event);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                ret = this.moveFocusRight(event);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                ret = this.moveFocusUp(event);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                ret = this.moveFocusDown(event);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                ret = this.handleEnter(event);
                break;
            }
        }
        return ret;
    }

    public void setCallBcak(LifecycleListener callback) {
        this.callback = callback;
    }
}

/*
 * Extends the pause overlay with the Danmu view, a QR code panel with rotating tip text, an exit
 * view, a source picker, a timed alert and a compact live loading bar. Integer messages in
 * handleMessage and command ids in handleCommand switch these views on and off. Each code is then
 * passed to the superclass as well, except commands 5 and 6, which are swapped for 19 and 20.
 * findViews must run before messages and commands, since most handlers use the views it binds
 * without null checks. Helper objects in this package reach into the package-visible fields
 * codeTimer, codeTipToggle, codeTextSwitcher and alertText.
 */
package com.quadarix.i.player;

import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.LiveProgressbar;
import com.quadarix.baseView.Danmu;
import com.quadarix.baseView.play.DetailExitView;
import com.quadarix.baseView.play.OnSourceSelectListener;
import com.quadarix.baseView.play.PlayLifecycle;
import com.quadarix.baseView.play.ResourceView;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.AsyncLoader;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.UpdateInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class DanmuViewManager extends PauseOverlay {
    private String TAG = "DanmuViewManager";
    private RelativeLayout codeLayout = null;
    private RelativeLayout liveControlLayout = null;
    private ImageLoadView codeImage = null;

    private Danmu danmuView = null;
    private DetailExitView exitView = null;
    private LiveProgressbar progressBar = null;
    private ResourceView resourceView = null;

    /**
     * Set by setResourceList; message 11 opens the source view only once this is non-null.
     */
    private ArrayList resourceList = null;
    private ArrayList sourceNameList = null;
    private TextView noProgramText;
    private View playerBg = null;

    /**
     * Package-visible so AlertHideListener can hide it when hideTimer completes.
     */
    TextView alertText = null;
    /**
     * Created on the first showAlert, reused for later alerts and cancelled in release.
     */
    private CountdownTimer hideTimer;

    // 二维码提示字幕轮播器
    TextSwitcher codeTextSwitcher = null;
    /**
     * True means the next tick shows tip 2; findViews starts the switcher on tip 1, so the tips
     * alternate 1, 2, 1 and so on.
     */
    boolean codeTipToggle = true;
    /**
     * Shared with ExitListenerAdapter, which cancels it when the exit view appears.
     */
    CountdownTimer codeTimer;

    /**
     * Creates the timer on first use; running repeats CodeTipTimer with a 3000 period, stopping
     * cancels it. Commands 100 and 101 call this.
     */
    private void setCodeTimerRunning(boolean isRunning) {
        if (codeTimer == null) {
            codeTimer = new CountdownTimer();
        }
        if (isRunning) {
            codeTimer.startRepeating(3000, codeTimerListener);
        } else {
            codeTimer.cancel();
        }
    }

    private Callback codeTimerListener = new CodeTipTimer(this);

    /**
     * Handed to resourceView.show on message 11; a pick forwards the position and hides the source
     * view with command 10.
     */
    private OnSourceSelectListener resourceSelectListener = new ResourceSelectAdapter(this);

    /**
     * Attached to the exit view by command 5; its onShow stops the tip timer.
     */
    private PlayLifecycle codeTipExitListener = new ExitListenerAdapter(this);

    @Override
    public void dispatchKeyEvent(int viewMode, KeyEvent keyEvent) {
        // View mode 5 goes to the exit view and 6 to the source view. Every mode also reaches super
        // afterwards.
        switch (viewMode) {

        case 5:
            exitView.dispatchKeyEvent(keyEvent);
            break;
        case 6:
            resourceView.dispatchKeyEvent(keyEvent);
            break;
        default:
        }
        super.dispatchKeyEvent(viewMode, keyEvent);
    }

    @Override
    public void handleMessage(int code, Object text) {
        switch (code) {
        // text must be an Integer holding the selected source index; the call is skipped until a
        // resource list has been set.
        case 11:
            if (resourceList != null) {
                resourceView.show(resourceList, sourceNameList, ((Integer) text), resourceSelectListener);
            }
            break;
        // text is the QR code URL: it is loaded into codeImage and also given to the menu view.
        case 1:

            LogReporter.logDebug(TAG, "QRcode:" + text);
            AsyncLoader.getInstance().loadImageView((String) text, this.codeImage);

            menuView.setCodeUrl((String) text);
            break;
        // Code 3 passes a List of items to the Danmu view, code 2 a single UpdateInfo.
        case 3:
            danmuView.setDatas((List) text);
            break;
        case 2:
            danmuView.setData((UpdateInfo) text);
            break;
        // A switch of 0 shows the Danmu view through command 104 and sets play-pause true; any
        // other value hides it through 105, clears it and sets play-pause false. Both commands
        // also reach super.handleCommand.
        case 4:
            int danmuSwitch = (Integer) text;
            LogReporter.logDebug(TAG, "danmuSwitch:" + danmuSwitch);
            if (danmuSwitch == 0) {
                handleCommand(104);
                danmuView.setPlayPause(true);
            }
            else {
                handleCommand(105);
                danmuView.clear();
                danmuView.setPlayPause(false);
            }
            break;
        case 7:
            menuView.selectOption(8, ((Integer) text).intValue());
            break;
            
        // The layout params in text are applied only while the controls are hidden.
        case 101:
            if (!controlsVisible && liveControlLayout != null)
                liveControlLayout.setLayoutParams((RelativeLayout.LayoutParams) text);
            break;

        default:
        }
        // Runs for every code, including those handled above.
        super.handleMessage(code, text);
    }

    @Override
    public void showMenuItems(int type, List menuOptions, List menuData, String keyTitle,
            DetailInfo detailInfo, boolean hasAlbum, boolean hasSoundChannel, String playType) {

        // Without a menu view the menu setup is dropped.
        if (menuView == null) {
            return;
        }
        menuView.setupMenu(type, menuOptions, menuData, keyTitle, detailInfo, hasAlbum,
                hasSoundChannel, playType);

    }

    @Override
    public void findViews(View root) {

        codeLayout = (RelativeLayout) root.findViewById(R.id.layout_danmuCode);
        codeImage = (ImageLoadView) root.findViewById(R.id.code_image);
        codeTextSwitcher = (TextSwitcher) root.findViewById(R.id.code_text_switcher);
        // Setup runs only while the switcher has no children, so a repeated findViews does not
        // install a second factory or reset the tip text.
        if (codeTextSwitcher.getNextView() == null) {
            codeTextSwitcher.setFactory(new CodeTextFactory(this));
            codeTextSwitcher.setText(context.getString(R.string.danmu_code_tip_1));
            codeTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.paul_below_poster_up_move));
            codeTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.paul_this_poster_up_move));
        }
        danmuView = (Danmu) root.findViewById(R.id.play_danmuView);
        playerBg = root.findViewById(R.id.playerbg);

        danmuView.configure((long) (10 * 1000), 200, 20, 20);
        exitView = (DetailExitView) root.findViewById(R.id.play_exitView);
        noProgramText = (TextView) root.findViewById(R.id.tv_no_program);

        resourceView = (ResourceView) root.findViewById(R.id.play_resourceview);

        progressBar = (LiveProgressbar) root.findViewById(R.id.play_progress);
        liveControlLayout = (RelativeLayout) root.findViewById(R.id.layout_liveControlView);

        // A stored switch of 0 makes the Danmu view visible with play-pause true from the start;
        // otherwise its visibility is left as the layout sets it.
        if (AppSettings.getInstance().getDanmuSwitch() == 0) {
            danmuView.setPlayPause(true);
            danmuView.setVisibility(View.VISIBLE);
        }

        alertText = (TextView) root.findViewById(R.id.alert);

        // super.findViews runs last, after this class has bound its own views.
        super.findViews(root);

    }

    @Override
    public void showMessage(String info) {
        // With the controls hidden the message is also shown as a speed on the live bar;
        // super.showMessage runs in both cases.
        if (!controlsVisible) {
            showBuffer(info, "");
        }
        super.showMessage(info);
    }

    @Override
    public void showBuffer(String info, String buffer) {

        if (!controlsVisible) {
            // Takes the text before the first 'k', ignoring case, as the speed: "512KB/s" lowers
            // to "512kb/s", 'k' sits at index 3, so the speed is "512". With no 'k', or a 'k' at
            // index 0, the speed stays "0". info must not be null, and buffer is unused in this
            // branch.
            int pos = 0;
            String patternstr = "k";
            info = info.toLowerCase();
            pos = info.indexOf(patternstr);
            String speed = "0";
            if (pos > 0) {
                speed = info.substring(0, pos);
            }
            progressBar.showText(1, speed);
            liveControlLayout.setVisibility(View.VISIBLE);
        } else {
            super.showBuffer(info, buffer);
        }
    }

    // 在controlsVisible False时，显示缓存
    @Override
    public void showInitLoad(String info, String percent, String source) {
        // With the controls hidden only info reaches the live bar, through showText with 2, and
        // percent and source are dropped; otherwise super handles all three.
        if (!controlsVisible) {
            progressBar.showText(2, info);
            liveControlLayout.setVisibility(View.VISIBLE);
        } else {
            super.showInitLoad(info, percent, source);
        }
    }

    @Override
    public void setResourceList(ArrayList sourceList) {
        // Only stores the reference; unlike setSourceNameList nothing is passed on to the menu
        // view.
        resourceList = sourceList;
    }

    @Override
    public void release() {
        // Both timers are cancelled, the Danmu view is reset and the listeners set here are
        // detached before super.release runs.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (danmuView != null) {
            danmuView.reset();
        }

        if (exitView != null) {
            exitView.setListener(null);
        }

        if (resourceView != null) {
            resourceView.clearListener();
        }

        super.release();
    }

    @Override
    public void onShow() {
        // With the controls hidden only the live bar is hidden and super.onShow is skipped.
        if (!controlsVisible) {
            liveControlLayout.setVisibility(View.GONE);
        } else {
            super.onShow();
        }
    }

    @Override
    public void setSourceNameList(ArrayList list) {
        // Kept for message 11 and also passed to the menu view when there is one.
        sourceNameList = list;
        if (null != menuView) {
            menuView.setSourceNameList(list);
        }
    }

    @Override
    public boolean isMenuShowing() {

        return super.isMenuShowing();
    }

    @Override
    public void showAlert(String text) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) alertText.getLayoutParams();
        int defaultBottomMargin, size, padding;
        // Fullscreen uses margin -10, text size 24 and padding 60; windowed uses -20, 18 and 53.
        // The margin and size are scaled by ViewScaler, while the padding is applied as raw
        // pixels.
        if (fullscreen) {
            defaultBottomMargin = -10;
            size = 24;
            padding = 60;
        } else {
            defaultBottomMargin = -20;
            size = 18;
            padding = 53;
        }
        lp.bottomMargin = ViewScaler.scaleUniform(defaultBottomMargin);
        alertText.setLayoutParams(lp);
        alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(size));
        alertText.setPadding(padding, padding, padding, padding);
        alertText.setText(text);
        alertText.setVisibility(View.VISIBLE);

        if (hideTimer == null) {
            hideTimer = new CountdownTimer();
        }
        // Cancelling before start restarts the countdown, so a second alert keeps the full 3000
        // from its own call before AlertHideListener hides it.
        hideTimer.cancel();
        hideTimer
                .start(3000, new AlertHideListener(this));
    }

    @Override
    public boolean isPlaying() {
        return super.isPlaying();
    }

    @Override
    public void handleCommand(int id) {
        switch (id) {
        case 104:
            danmuView.setVisibility(View.VISIBLE);
            break;
        case 105:
            danmuView.setVisibility(View.INVISIBLE);
            break;
        case 18:
            danmuView.clear();

            break;
        // Shows the QR panel and starts the tip rotation; 101 hides the panel and stops the
        // rotation.
        case 100:
            codeImage.setVisibility(View.VISIBLE);
            setCodeTimerRunning(true);
            codeLayout.setVisibility(View.VISIBLE);
            break;
        case 101:
            codeImage.setVisibility(View.GONE);
            codeTextSwitcher.clearAnimation();
            setCodeTimerRunning(false);
            codeLayout.setVisibility(View.GONE);
            break;

        case 102:
            danmuView.setPlayPause(true);
            break;
        case 103:
            danmuView.setPlayPause(false);
            break;

        // Commands 5 and 6 return early, so super.handleCommand receives 19 or 20 instead of 5 or
        // 6.
        case 5:
            exitView.setListener(codeTipExitListener);
            exitView.setVisibility(View.VISIBLE);
            setShadeVisible(true);
            super.handleCommand(19);
            return;
        case 6:
            exitView.setVisibility(View.GONE);
            setShadeVisible(false);
            super.handleCommand(20);
            return;
        case 9:
            resourceView.setVisibility(View.VISIBLE);
            break;
        case 10:
            resourceView.setVisibility(View.GONE);
            break;
        case 106:
            noProgramText.setVisibility(View.VISIBLE);
            break;
        case 107:
            noProgramText.setVisibility(View.GONE);
            break;

        // Fullscreen shows the add-success text and windowed mode the collect-success text.
        case 30:
            if (fullscreen) {
                showAlert(context.getResources().getString(R.string.play_control_add_success));
            } else {
                showAlert(context.getResources().getString(R.string.play_control_collect_success));
            }
            break;
        case 31:

            showAlert(context.getResources().getString(R.string.play_control_del_success));
            break;

        // Command 15 paints the player background with a fixed colour and 16 removes the
        // background.
        case 15:
            playerBg.setBackgroundColor(context.getResources().getColor(R.color.key_pop_item_normal));

            break;
        case 16:
            playerBg.setBackgroundDrawable(null);
            break;
            
        default:
            break;
        }
        // All other ids, whether handled above or not, reach super too.
        super.handleCommand(id);
    }

    @Override
    public Object getParams(int id) {

        Object result = null;
        switch (id) {
        // Id 50 reports whether the no-program text is visible, and false when that view was never
        // bound; every other id goes to super.
        case 50:

            if (null != noProgramText && noProgramText.getVisibility() == View.VISIBLE) {
                result = true;
            } else {
                result = false;
            }
            break;
        default:
            result = super.getParams(id);
            break;
        }

        return result;
    }

}

/*
 * Shows the video sources in two columns and lets the user set their playback priority, either
 * with an automatic speed test or by moving rows by hand, then stores the order in AppSettings.
 * The constructor asks DataManager for source data; SourceLoadListener stores it in sourceList and
 * calls loadSources, which builds sourceItems and one SourceItemView per item. D-pad presses go
 * through dispatchKeyEvent: left and right pick auto or manual mode, OK starts the test, enters
 * manual editing or moves the selected row to the top, and up and down move the selection. The
 * test runs on a SpeedTester whose callback chain (SpeedTestListener and its runnables) fills each
 * row's speed, starts the next row and, after the last row, sorts and saves the list.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.middleware.speedtest.SpeedTester;
import com.quadarix.model.GroupInfo;
import com.nineoldandroids.view.ViewHelper;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceSpeedView extends RelativeLayout {
    private ImageView focusView;
    TextView titleText;
    private TextView stopText;
    private RelativeLayout bottomLayout;
    private ViewGroup container = null;
    private Context context = null;
    /**
     * Row views in screen order. Row i always displays sourceItems.get(i), and the speed-test
     * callbacks use the same index into both lists.
     */
    ArrayList<SourceItemView> itemViews = new ArrayList<>();
    /**
     * Sources in their current priority order. OK in manual mode and the sort at the end of a test
     * reorder it, and saveSourceOrder stores it by key in this order.
     */
    ArrayList<SourceItem> sourceItems = new ArrayList<>();
    /**
     * True only while manual reordering is active. It gates the up and down keys and makes
     * finishSpeedTest save the order.
     */
    boolean canUp;
    /**
     * True while an automatic test runs. SpeedTestListener checks it on every callback, and
     * stopSpeedTest, finishSpeedTest and TestEndRunnable (after the last row) clear it.
     */
    boolean running;
    boolean finished = false;
    /**
     * -1 means no manual selection; otherwise it is the row whose arrow is highlighted, which
     * moveSelection keeps between 1 and the last row.
     */
    int selectedIndex = -1;
    /**
     * Set only around the stopSpeedTest call in finishSpeedTest, so that call skips its first
     * title change.
     */
    private boolean suppressTitle = false;
    /**
     * Current tester. Each OK that starts a test replaces it with a new one, and TestEndRunnable
     * reuses it for every later row.
     */
    SpeedTester player;

    /**
     * One callback shared by all tests. Its index tells which row a result belongs to and is reset
     * to 0 when a test starts.
     */
    SpeedTestCallback callback = new SpeedTestListener(this);

    /**
     * Decides what OK does when no row is selected: true starts the speed test and false enters
     * manual reordering. Left sets it true and right sets it false.
     */
    private boolean autoMode = true;
    /**
     * GroupInfo list from DataManager, assigned by SourceLoadListener just before it calls
     * loadSources.
     */
    ArrayList sourceList;

    /**
     * Consumes the key only during manual reordering with a selected row. Otherwise it returns
     * false, so dispatchKeyEvent reports the key as unhandled.
     */
    private boolean onKeyUp(KeyEvent event)
    {
        if (!canUp || selectedIndex == -1) {
            return false;
        }
        focusView.setVisibility(View.INVISIBLE);
        moveSelection(-1);
        return true;
    }

    /**
     * Restores the bottom buttons and returns focusView to offset 0 after a finished test.
     * TestEndRunnable sets finished to true right after calling this.
     */
    final void showCheckComplete() {
        setVisibleStop(false);
    	ViewHelper.setTranslationX(focusView, 0);
		titleText.setText("체크 완료! 아래 순서를 기준하여 우선적으로 동영상을 재생합니다.");
		titleText.setTextColor(Color.parseColor("#b2ffffff"));
		
    	finished = false;
    }

    final void loadSources() {
        // The keys leshi and kankan are rewritten, so stored orders that use them still match the
        // keys below.
        String sourceOrder = com.quadarix.helper.AppSettings.getInstance().getSourceList();
        sourceOrder=sourceOrder.replace("leshi","letv");
        sourceOrder=sourceOrder.replace("kankan","xunlei");

        String[] order = sourceOrder.split("\\,");
        List fixList = new ArrayList<String>(Arrays.asList(order));
        String fiexLeftOrder = "letv,sohu,qiyi,youku,56com,pptv,pps,fengxing,qq,tudou";
        order = fiexLeftOrder.split("\\,");
        // fill the stored order up to 10 sources with the default ones
        if (fixList.size() != 10) {
            // A stored list of exactly 10 entries is used as is. Example: a stored "qq,sohu" gains
            // letv, qiyi, youku, 56com, pptv, pps, fengxing and tudou, skips qq because it is
            // already present, and stops at 10.
            for (int i = 0; i < order.length; i++) {
                if (!fixList.contains(order[i])) {
                    fixList.add(order[i]);
                    if (fixList.size() == 10) {
                        break;
                    }
                }
            }
        }

        // Keys that match no branch are dropped, so sourceItems can be shorter than fixList. Each
        // item stores a normalized key such as letv or 56, and saveSourceOrder writes those keys
        // back.
        for (int i = 0; i < fixList.size(); i++)
        {
            String key = (String) fixList.get(i);
            // Rebuilds the URL map from sourceList on every call. A key with no matching group
            // gets an empty URL.
            String url = getSourceUrl(key);
            if (key.equals("leshi") || key.equals("letv")) {
                this.sourceItems.add(new SourceItem(this, R.drawable.leshi, url, "letv"));
            }
            else if (key.equals("qiyi")) {
                this.sourceItems.add(new SourceItem(this, R.drawable.qiyi, url, "qiyi"));
            }
            else if (key.equals("sohu")) {
                this.sourceItems.add(new SourceItem(this, R.drawable.sohu, url, "sohu"));
            }
            else if (key.equals("youku")) {
                this.sourceItems.add(new SourceItem(this, R.drawable.youku, url, "youku"));
            }
            else if (key.equals("56") || key.equals("56com")) {
                this.sourceItems.add(new SourceItem(this, R.drawable.m56, url, "56"));
            }
            else if (key.equals("xunlei") || key.equals("kankan")) {
                this.sourceItems.add(new SourceItem(this, R.drawable.xunlei, url, "xunlei"));
            }
            else if (key.equals("pptv")) {
                this.sourceItems.add(new SourceItem(this, R.drawable.pptv, url, "pptv"));
            }
            else if (key.equals("pps")) {
                this.sourceItems.add(new SourceItem(this, R.drawable.pps, url, "pps"));
            }
            else if (key.equals("fengxing")) {
                this.sourceItems.add(new SourceItem(this, R.drawable.fengxing, url, "fengxing"));
            }
            else if (key.equals("qq")) {
                this.sourceItems.add(new SourceItem(this, R.drawable.qq, url, "qq"));
            }
            else if (key.equals("tudou")) {
                this.sourceItems.add(new SourceItem(this, R.drawable.tudou, url, "tudou"));
            }
        }

        // With attachToRoot true, inflate adds the layout to this view and returns this view, so
        // the rows are added to the view itself.
        container = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.activity_source, this, true);
        for (int i = 0; i < sourceItems.size(); i++) {

            SourceItemView item = new SourceItemView(this.context);
            itemViews.add(item);
            container.addView(item);

            item.setItem(i + 1, sourceItems.get(i).iconRes);

            // The cast holds because addView gave the row default params from this RelativeLayout.
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) item.getLayoutParams();
            rp.leftMargin = 262;
            // Rows 0 to 4 go in the left column at 262, and rows 5 and later go in the right
            // column at 710. The top margin is 170 plus 70 per row within the column, so row 7
            // sits at left 710, top 310.
            int offset = i / 5;
            if (offset == 0) {
                rp.leftMargin = 262;
            }
            else {
                rp.leftMargin = 710;
            }
            rp.topMargin = ((i % 5) * 70) + 170;

            item.setLayoutParams(rp);
        }
        // Called after all rows are added, so the container it is given already holds them.
        ViewScaler scaler = ViewScaler.getInstance(NavController.getContext());
        scaler.scaleView(container);
        // These views exist only after inflation, so they stay null until loadSources runs.
        focusView = (ImageView)findViewById(R.id.button_focus);
        stopText = (TextView)findViewById(R.id.source_stop);
        titleText = (TextView)findViewById(R.id.source_title);

        titleText.setText("각 영상 소스의 우선 재생 순서입니다, \"자동최적화\"를 누르면 자동적으로 관련 작업을 진행합니다.");
        bottomLayout = (RelativeLayout)findViewById(R.id.source_bottom);
    }
   
    /**
     * Maps each named group that has at least one item to its first item. A later group with the
     * same name overwrites an earlier one.
     */
    private Map getSourceListUrlMap() {
        Map sourceListUrlMap = new HashMap();
        for (int i = 0; i < sourceList.size(); i++)
        {
            GroupInfo group = (GroupInfo) sourceList.get(i);
            if (group.name != null && group.name != "" && group.items != null && group.items.size() > 0) {
                sourceListUrlMap.put(group.name, group.items.get(0));
            }
        }
        return sourceListUrlMap;
    }

    private String getSourceUrl(String key) {
    	Map sourceListUrlMap=getSourceListUrlMap();
        if (sourceListUrlMap.containsKey(key)) {
            return (String) sourceListUrlMap.get(key);
        }
        return "";
    }

    /**
     * Mirror of onKeyUp: it acts only during manual reordering and moves the selection one row
     * down.
     */
    private boolean onKeyDown(KeyEvent event)
    {
        if (!canUp || selectedIndex == -1) {
            return false;
        }
        focusView.setVisibility(View.INVISIBLE);
        moveSelection(1);
        return true;
    }

    private void registerConfigListener()
    {
        // configListener receives the resulting state changes; only state 2 builds the rows.
        DataManager.getInstance().requestSourceOptimization(configListener);
    }

    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor calls registerConfigListener.
     */
    StateCallback configListener = new SourceLoadListener(this);

    /**
     * Has three outcomes. With a row selected, it moves that row to the top. In manual mode with
     * no selection, it starts reordering. Otherwise it starts the automatic test.
     */
    private boolean onKeyOk(KeyEvent event)
    {
        if (selectedIndex != -1) {
            // Example: selecting row 3 of A,B,C,D,E gives D,A,B,C,E. selectedIndex stays 3, so the
            // next OK moves the new row 3, which is C.
            SourceItem item = sourceItems.remove(selectedIndex);
            sourceItems.add(0, item);

            // Views don't move, so each row's icon is reset from its new item. Speed text is
            // rewritten only for rows that already show a speed.
            for (int i = 0; i < itemViews.size(); i++) {
                itemViews.get(i).iconView.setImageResource(sourceItems.get(i).iconRes);
                if (itemViews.get(i).speedText.getText().length() > 0) {
                    itemViews.get(i).speedText.setText(String.format("%.2fMB/s", new Object[] { Float.valueOf(sourceItems.get(i).speed / 1000F) }));
                }
            }
            
            return true;
        }

        // Row 1 is selected first, because row 0 gets no arrow and moveSelection never lands on
        // it.
        if (!autoMode) {
            canUp = true;
            stopText.setText("\"이전(返回)\"키로 수동 최적화를 완료합니다.");
            titleText.setText("우선으로 재생할 영상 소스를 선택해 주세요, 우측 화살표 버튼으로 순서를 변경합니다.");

            titleText.setTextColor(Color.parseColor("#b2ffffff"));
            setVisibleStop(true);
            focusView.setVisibility(View.INVISIBLE);
            ViewHelper.setTranslationX(focusView, 112 * ViewScaler.scale);
            // Arrows are set on rows 1 to n-1. Each step hides row i-1's bar, and the last step
            // also hides row i's bar, so every row's bar ends up hidden.
            for (int i = 1; i < this.itemViews.size(); i++) {
                itemViews.get(i).arrowView.setImageResource(R.drawable.source_arrow_n);
                itemViews.get(i).arrowView.setVisibility(View.VISIBLE);
                if (i == itemViews.size() - 1)
                {
                    itemViews.get(i).progressBar.setVisibility(View.INVISIBLE);
                    itemViews.get(i - 1).progressBar.setVisibility(View.INVISIBLE);
                    continue;
                }
                itemViews.get(i - 1).progressBar.setVisibility(View.INVISIBLE);
            }
            
            selectedIndex = 1;
            itemViews.get(selectedIndex).arrowView.setImageResource(R.drawable.source_arrow_f);
            return true;
        }
        // A test starts only when none is running; a repeated OK during a test only refreshes the
        // stop text and the focus offset.
        setVisibleStop(true);
        stopText.setText("자동 최적화 중...");
        focusView.setVisibility(View.INVISIBLE);
        ViewHelper.setTranslationX(focusView, 112 * ViewScaler.scale);
        if (!running) {
            running = true;
            // Resets the shared callback to row 0 and clears every row, so the new run starts with
            // no results.
            callback.setIndex(0);
            for (int i = 0; i < itemViews.size(); i++) {
                itemViews.get(i).progressBar.setProgress(0);
                itemViews.get(i).speedText.setText("");
                sourceItems.get(i).speed = 0;
            }

            titleText.setTextColor(Color.parseColor("#b2ffffff"));
            // Any old tester is stopped and dropped before a new one is pointed at the first
            // source. TestEndRunnable starts the later rows.
            if (player != null) {
                player.stop();
                player = null;
            }
            if (player == null) {
                player = new SpeedTester();
            }
            player.setPlayUrl(sourceItems.get(0).url);
            player.setCallback(callback);
            player.start();
        }

        // Returns false even after starting a test, so dispatchKeyEvent reports OK in auto mode as
        // unhandled.
        return false;
    }

    public boolean getCanUp() {
        return canUp;
    }

    public boolean getIsRunning() {
        return running;
    }

    /**
     * Registers for source data at once. The rows are built only when SourceLoadListener later
     * receives state 2.
     */
    public SourceSpeedView(Context context) {
        super(context);
        this.context = context;
        registerConfigListener();
    }

    /**
     * Changes the context that loadSources uses for inflation, so it takes effect only if called
     * before the rows are built.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    void saveSourceOrder()
    {
        // Joins the keys in current order with commas, for example letv,qiyi,56, which loadSources
        // reads on the next build.
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < sourceItems.size(); i++) {
        	SourceItem item = sourceItems.get(i);
            order.append(item.key);
            if (i != sourceItems.size() - 1) {
                order.append(",");
            }
        }

        com.quadarix.helper.AppSettings.getInstance().setSourceList(order.toString());
    }

    /**
     * Clamps the result to 1..last row: Up from row 1 stays on row 1, and down stops at the last row.
     */
    void moveSelection(int move)
    {
        // The old row's arrow is reset before the index changes, so only one arrow is highlighted.
        itemViews.get(selectedIndex).arrowView.setImageResource(R.drawable.source_arrow_n);
        selectedIndex += move;
        // Callers pass -1, +1, -5 or +5, and -5 is used only from row 5 and above, so the index
        // can reach 0 but never drop below it.
        if (selectedIndex == 0) {
            selectedIndex = 1;
        }
        else if (selectedIndex >= itemViews.size()) {
            selectedIndex = itemViews.size() - 1;
        }
        itemViews.get(selectedIndex).arrowView.setImageResource(R.drawable.source_arrow_f);
    }

    /**
     * Ends whatever is active. During manual reordering it saves the new order and leaves manual
     * mode; otherwise it stops any test and returns the view to its idle state.
     */
    public void finishSpeedTest() {
        // Manual branch: it clears speeds, greys out the arrows, stops the tester if there is one,
        // saves the order, and clears the selection so up, down and OK no longer act on rows.
        if (canUp) {
            titleText.setTextColor(Color.parseColor("#b2ffffff"));
            titleText.setText("按如下顺序为您提供合适的片源：");

            for (int i = 0; i < itemViews.size(); i++) {
                itemViews.get(i).speedText.setText("");
                sourceItems.get(i).speed = 0;
                itemViews.get(i).arrowView.setImageResource(R.drawable.source_arrow_disable);
            }
            
            running = false;

            if (player != null) {
                player.stop();
            }
            saveSourceOrder();

            selectedIndex = -1;
            autoMode = false;
    		setVisibleStop(false);
    		ViewHelper.setTranslationX(focusView, 224 * ViewScaler.scale);

            canUp = false;
            titleText.setText("영상 소스 우선 재생 순서가 정상적으로 변경되었습니다.");
            titleText.setTextColor(Color.parseColor("#b2ffffff"));
        }
        else
        {
            if (running) {
                player.stop();
            }
            // suppressTitle makes stopSpeedTest skip its first title change, and this branch then
            // sets its own title.
            suppressTitle = true;
            stopSpeedTest();
            suppressTitle = false;
            titleText.setText("각 영상 소스의 우선 재생 순서입니다, \"자동최적화\"를 눌러 우선 순서 변경이 가능합니다.");
            titleText.setTextColor(Color.parseColor("#b2ffffff"));
            // Same loop shape as in onKeyOk with the visibility reversed: arrows are hidden and
            // every progress bar is shown.
            for (int i = 1; i < this.itemViews.size(); i++) {
                itemViews.get(i).arrowView.setVisibility(View.INVISIBLE);
                if (i == itemViews.size() - 1)
                {
                    itemViews.get(i).progressBar.setVisibility(View.VISIBLE);
                    itemViews.get(i - 1).progressBar.setVisibility(View.VISIBLE);
                    continue;
                }
                itemViews.get(i - 1).progressBar.setVisibility(View.VISIBLE);
            }
        }

        if (running) {
            player.stop();
            for (int i = 0; i < itemViews.size(); i++) {
                itemViews.get(i).progressBar.setProgress(0);
                itemViews.get(i).speedText.setText("");
                sourceItems.get(i).speed = 0;
            }
        }
    }

    /**
     * Resets the view's side of a test: it clears canUp and running, zeroes both progress values
     * and the speed of every row, and restores the bottom buttons. It does not call player.stop();
     * StopTestRunnable and finishSpeedTest do that first.
     */
    void stopSpeedTest() {
        Log.d("speedtest", "stop");
        if ((titleText != null) && (!suppressTitle)) {
        	titleText.setTextColor(Color.parseColor("#ffcc00"));
        	titleText.setText("按如下顺序为您提供合适的片源：");
        }
		setVisibleStop(false);
		ViewHelper.setTranslationX(focusView, 0);

        canUp = false;
        running = false;

        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).progressBar.setProgress(0);
            itemViews.get(i).progressBar.setSecondaryProgress(0);
            itemViews.get(i).speedText.setText("");
            sourceItems.get(i).speed = 0;
        }

        // Ends with the default hint title and colour.
        if (titleText != null) {
            titleText.setText("각 영상 소스의 우선 재생 순서입니다, \"자동최적화\"를 누르면 자동적으로 관련 작업을 진행합니다.");
            titleText.setTextColor(Color.parseColor("#b2ffffff"));
        }
    }

    /**
     * Acts on every action except ACTION_UP and consumes every release by returning true. It does
     * not call super, so key events are not passed on from here to child views.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        if (event.getAction() != KeyEvent.ACTION_UP)
        {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    ret = onKeyUp(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    ret = onKeyDown(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    ret = onKeyLeft(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    ret = onKeyRight(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    ret = onKeyOk(event);
                    break;
                // Any other key returns false and is left unhandled here.
                default:
                    ret = false;
                    break;
            }
        }
        return ret;
    }

    /**
     * With a row selected in the right column (row 5 and above), moves it 5 rows back, so row 7
     * goes to 2 and row 5 is clamped to 1. When nothing is active, it switches to auto mode:
     * default title, arrows hidden, bars shown, focus at offset 0, and it returns false.
     */
    private boolean onKeyLeft(KeyEvent keyEvent) {
        boolean ret = true;
        if (selectedIndex != -1) {
            if (selectedIndex + 1 > 5)
                moveSelection(-5);
        }
        else if (!canUp && !running) {
            autoMode = true;
            if (titleText != null) {
                titleText.setText("각 영상 소스의 우선 재생 순서입니다, \"자동최적화\"를 누르면 자동적으로 관련 작업을 진행합니다.");
                titleText.setTextColor(Color.parseColor("#b2ffffff"));
            }
            for (int i = 1; i < itemViews.size(); i++) {
                itemViews.get(i).arrowView.setVisibility(View.INVISIBLE);
                if (i == itemViews.size() - 1)
                {
                    itemViews.get(i).progressBar.setVisibility(View.VISIBLE);
                    itemViews.get(i - 1).progressBar.setVisibility(View.VISIBLE);
                    continue;
                }
                itemViews.get(i - 1).progressBar.setVisibility(View.VISIBLE);
            }

            ViewHelper.setTranslationX(focusView, 0);
            ret = false;
        }
        return ret;
    }

    /**
     * With a row selected among rows 1 to 4, moves it 5 rows ahead, clamped to the last row, so
     * row 3 goes to 8. When nothing is active, it switches to manual mode: focus at 224 scaled,
     * arrows on rows 1 and after, bars hidden and results cleared, and it returns false.
     */
    private boolean onKeyRight(KeyEvent keyEvent) {
        boolean ret = true;

        if (selectedIndex != -1) {
            if (selectedIndex + 1 < 6)
                moveSelection(5);
        }
        else if (!canUp && !running) {
            autoMode = false;
            titleText.setText("각 영상 소스의 우선 재생 순서입니다, \"수동최적화\"를 눌러 우선 순서 변경이 가능합니다.");
            titleText.setTextColor(Color.parseColor("#b2ffffff"));

            ViewHelper.setTranslationX(focusView, 224 * ViewScaler.scale);

            // Non-last steps clear row i-1, and the last step clears both the last row and the one
            // before it, so each row is cleared exactly once.
            for (int i = 1; i < itemViews.size(); i++) {
                itemViews.get(i).arrowView.setVisibility(View.VISIBLE);
                if (i == itemViews.size() - 1)
                {
                    itemViews.get(i).progressBar.setVisibility(View.INVISIBLE);
                    itemViews.get(i - 1).progressBar.setVisibility(View.INVISIBLE);
                    itemViews.get(i).progressBar.setProgress(0);
                    itemViews.get(i).progressBar.setSecondaryProgress(0);
                    itemViews.get(i).speedText.setText("");
                    sourceItems.get(i).speed = 0;
                    itemViews.get(i - 1).progressBar.setProgress(0);
                    itemViews.get(i - 1).progressBar.setSecondaryProgress(0);
                    itemViews.get(i - 1).speedText.setText("");
                    sourceItems.get(i - 1).speed = 0;
                }
                else
                {
                    itemViews.get(i - 1).progressBar.setVisibility(View.INVISIBLE);
                    itemViews.get(i - 1).progressBar.setProgress(0);
                    itemViews.get(i - 1).progressBar.setSecondaryProgress(0);
                    itemViews.get(i - 1).speedText.setText("");
                    sourceItems.get(i - 1).speed = 0;
                }

            }
            ret = false;
        }

        return ret;
    }

	/**
	 * true hides every bottom child and then shows stopText; false does the reverse. stopText is
	 * set after the loop, so its state wins even if it is one of bottomLayout's children.
	 */
	void setVisibleStop(boolean sets) {
        if (sets) {
            for (int i = 0; i < bottomLayout.getChildCount(); i++) {
                bottomLayout.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            stopText.setVisibility(View.VISIBLE);
        }
        else {
            for (int i = 0; i < bottomLayout.getChildCount(); i++) {
                bottomLayout.getChildAt(i).setVisibility(View.VISIBLE);
            }
            stopText.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Left-hand settings menu of six SettingLeftItem rows with one highlight image that slides between
 * them. Up and down keys move selectedIndex within 0 to 5 and animate the highlight; pressing
 * further at either end calls the page-change listener instead. setFocus shows or hides the
 * highlight and marks the selected row as chosen but unfocused. setRemindVisible shows a
 * first-time reminder image once, recorded through AppSettings, and hands it to a timer callback.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.dralavan.moa.R;

import java.util.ArrayList;

/**
 * 设置的左边
 */
public class SettingAccountLeft extends AbsoluteLayout {

    /**
     * Set to the item count (6) in initView; the valid indices are 0 to lastIndex - 1.
     */
    private int lastIndex = -1;
    private Context context = null;
    private View rootView = null;

    /**
     * Raw list filled in initView; each element is cast back to SettingLeftItem when used.
     */
    ArrayList items;
    int selectedIndex;
    int previousIndex;
    int menuMode = 0;
    OnSelectionChangedListener operateVisibilityListener;
    OnPageChangeListener operationMoveListener;
    ImageView focusMove;
    ImageView remindImage;

    private CountdownTimer moveDelay;
    private CountdownTimer remindDelay;

    /**
     * Field initialisers run before the constructor body, so both callbacks exist before initView.
     */
    private Callback moveCallback = new SettingAccountLeftListener(this);
    private Callback remindCallback = new SettingAccountLeftHideListener(this);
    /**
     * 设置左边初始化其组件属性
     * @param context 上下文信息
     */
    public SettingAccountLeft(Context context) {
        super(context);

        // The list must exist before initView, which adds the rows to it.
        items = new ArrayList();
        selectedIndex = -1;
        previousIndex = -1;

        this.context = context;
        initView();
    }

    public SettingAccountLeft(Context context, AttributeSet attrs) {
        super(context, attrs);

        items = new ArrayList();
        selectedIndex = -1;
        previousIndex = -1;

        this.context = context;
        initView();
    }

    public SettingAccountLeft(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        items = new ArrayList();
        selectedIndex = -1;
        previousIndex = -1;

        this.context = context;
        initView();
    }

    private void initView(){
        moveDelay = new CountdownTimer();

        rootView = LayoutInflater.from(context).inflate(R.layout.paul_setting_left_layout, this,true);

        // Order of these adds fixes the index of each row, which selectedIndex and the highlight
        // offset rely on.
        items.add((SettingLeftItem)rootView.findViewById(R.id.paul_setting_left_item0));
        items.add((SettingLeftItem)rootView.findViewById(R.id.paul_setting_left_item1));
        items.add((SettingLeftItem)rootView.findViewById(R.id.paul_setting_left_item2));
        items.add((SettingLeftItem)rootView.findViewById(R.id.paul_setting_left_item3));
        items.add((SettingLeftItem)rootView.findViewById(R.id.paul_setting_left_item4));
        items.add((SettingLeftItem)rootView.findViewById(R.id.paul_setting_left_item5));

        focusMove = (ImageView)rootView.findViewById(R.id.paul_setting_left_focus_move);
        remindImage = (ImageView)rootView.findViewById(R.id.firstTimeRemindLiveChannel);

        selectedIndex = 0;
        previousIndex = selectedIndex;
        lastIndex = items.size();
    }

    /**
     * The layout position is moved to the target row first, then a translation starting at the old
     * offset and ending at 0 makes it look like a slide. Example with scaleWidth(72) = 72 and a
     * move from 1 to 2: lp.y grows by 72 and the animation runs from -72 to 0 over 30.
     */
    private void animateFocusMove(int fromIndex, int toIndex){

        focusMove.clearAnimation();

        LayoutParams lp = (LayoutParams)focusMove.getLayoutParams();
        lp.y = lp.y + ViewScaler.scaleWidth(72)*(toIndex-fromIndex);
        focusMove.setLayoutParams(lp);

        TranslateAnimation myAnimation_Translate = new TranslateAnimation(0, 0, ViewScaler.scaleWidth(72)*(fromIndex-toIndex), 0);
        myAnimation_Translate.setDuration(30);
        myAnimation_Translate.setFillAfter(true);
        myAnimation_Translate.setInterpolator(new LinearInterpolator());
        myAnimation_Translate.setAnimationListener(new LeftAnimationListener(focusMove));

        // Schedules moveCallback with zero delay on every move, before the slide starts.
        moveDelay.start(0,moveCallback);

        focusMove.startAnimation(myAnimation_Translate);
    }

    void setRemindVisible(boolean isVisible){
        if(isVisible){
            // Shown only while the stored count is 0 or less; setting it to 1 means later calls
            // skip the reminder. remindCallback is run through the timer with 5000.
            if(AppSettings.getInstance().getLiveChannelRemindCount() <= 0){
                remindDelay = new CountdownTimer();
                remindImage.setVisibility(View.VISIBLE);
                remindDelay.start(5000, remindCallback);
                AppSettings.getInstance().setLiveChannelRemindCount(1);
            }
        }else{
            remindImage.setVisibility(View.GONE);
        }
    }


    /**
     * Only up and down count as navigation. Every other key returns false from dispatchKeyEvent
     * without calling super, so child views never receive them.
     */
    private boolean isNavigationKey(int keyCode) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
            return true;
        }

        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean ret = false;
        int keyCode = event.getKeyCode();
        if (isNavigationKey(keyCode)) {
            ret = true;
            // The up action of a navigation key is consumed without acting; only the down action
            // moves.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return ret;
            }
            // Example with 6 rows: down at 5 fails the first test and reaches the third branch, so
            // onPageStart runs. Up at 0 fails the second test and reaches the last branch, so
            // onPageEnd runs. Any other position just moves one row.
            if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode
                    && selectedIndex < lastIndex - 1)// 判断此操作是往下面滑动
            {
                selectedIndex++;
                animateFocusMove(selectedIndex-1, selectedIndex);
            } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode && selectedIndex > 0)// 判断此操作是向上滑动
            {
                selectedIndex--;
                animateFocusMove(selectedIndex+1, selectedIndex);
            } else if (selectedIndex == lastIndex - 1) {// 判断滑动到此选项的时候的操作
                if (operationMoveListener != null) {
                    operationMoveListener.onPageStart();
                }
            } else if (selectedIndex == 0) {
                if (operationMoveListener != null) {
                    operationMoveListener.onPageEnd();
                }
            }

        }

        return ret;
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }



    /**
     * selectedIndex must be a valid row; it is 0 after initView and the key handling keeps it
     * within range.
     */
    public void setFocus(boolean focus){
        if(focus){
            ((SettingLeftItem)items.get(selectedIndex)).updateState(focus,false);

            ((SettingLeftItem)items.get(selectedIndex)).setBackgroundDrawable(null);

            focusMove.clearAnimation();
            focusMove.setVisibility(View.VISIBLE);
        }else{
            // Unfocused, the highlight is hidden and the selected row gets updateState(true, true)
            // plus the chosen-unfocus background, so the row stays marked while focus is
            // elsewhere.
            focusMove.clearAnimation();
            focusMove.setVisibility(View.INVISIBLE);

            ((SettingLeftItem)items.get(selectedIndex)).updateState((!focus), true);
            ((SettingLeftItem)(items.get(selectedIndex))).setBackgroundResource(R.drawable.paul_play_set_left_chosen_unfocus);
        }
    }

    public void setMenuMode(int menuMode) {
        this.menuMode = menuMode;
    }

    public void setOnOperationMoveListener(OnPageChangeListener onPageChangeListener) {
        this.operationMoveListener = onPageChangeListener;
    }

    public void setOperateVisibility(OnSelectionChangedListener selectionChangeListener) {
        this.operateVisibilityListener = selectionChangeListener;
    }


}

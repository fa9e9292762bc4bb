/*
 * Draws a grid of keys and moves one highlighted key with D-pad key presses. buildKeys picks bt9
 * or ball from the static keyPadTypeIsT9 flag. In the branch each builder normally runs, 36
 * single-character keys fill six columns and two wide keys follow as children 36 and 37 of
 * keyContainer, so a focus index is used directly as a child index. dispatchKeyEvent sends each
 * press to dispatchKeyEventt9 or dispatchKeyEventall, which compute the next index from
 * columnCount and the row arithmetic in rowTop and then call moveFocus. Presses on the highlighted
 * key and focus leaving the grid are reported through the KeyboardListener, and keys with several
 * values open a PopupWindow whose highlight is tracked by popupFocusIndex and popupSavedIndex.
 */
package com.quadarix.baseView.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

/**
 * The highlight here is not Android view focus: the view tracks one child of keyContainer by index
 * and marks it through KeyItemView.setFocused.
 */
public class KeyboardView extends RelativeLayout{
    /**
     * Static, so one value is shared by every KeyboardView. It is read from AppSettings once when
     * the class loads, and setKeyboardType changes it for all instances. The build and dispatch
     * routing read it on every call.
     */
    public static boolean  keyPadTypeIsT9 = AppSettings.getInstance().isSearchKeypadType();
    private RelativeLayout keyContainer;
    /**
     * Each array stays null until initQwertyKeys or initT9Keys runs during a build.
     */
    private String[] qwertyKeys,t9Keys;
    /**
     * Sizes come from ViewScaler.scaleUniform applied to fixed design values when the instance is
     * created.
     */
    private int t9KeyWidth = ViewScaler.scaleUniform(156),t9KeyHeight = ViewScaler.scaleUniform(104);
    private int qwertyKeyWidth = ViewScaler.scaleUniform(92),qwertyKeyHeight = ViewScaler.scaleUniform(98);
    /**
     * Used only in the container height, which is seven times a key height plus this gap.
     */
    private int keyGap = ViewScaler.scaleUniform(8);
    /**
     * Columns per row for the index arithmetic in rowTop, columnLeft and the D-pad moves. The
     * default of 3 is replaced by 6 in the single-argument constructor, in each build branch that
     * buildKeys normally reaches, and in setKeyboardType.
     */
    private int columnCount = 3;
    /**
     * focusIndex is the highlighted child index, and nextFocusIndex is the target that moveFocus
     * copies into it. The saved indices seed focusIndex at each build and are updated when focus
     * leaves downward. popupFocusIndex and popupSavedIndex are positions inside an open popup and
     * are reset to 0 whenever the dispatch handlers close it.
     */
    private int focusIndex,nextFocusIndex,savedT9Focus=1,savedQwertyFocus=0,keyCount,popupFocusIndex,popupSavedIndex;
    /**
     * True only until the first build creates its highlighted key. Later rebuilds, such as those
     * from setKeyboardType, create every key unhighlighted while focusIndex still points at the
     * saved index.
     */
    private boolean initialFocusPending = true;

    /**
     * Non-null while a value-choice popup is open. The D-pad handlers test it first, so left and
     * right move inside the popup, and up, down or back close it.
     */
    private PopupWindow popupWindow;

    private KeyboardListener listener;

    private int minKeyPadOffset = 30;
    private int maxKeyPadOffset = 36;

    /**
     * Sets six columns before building. The other constructors keep the default of 3 until the
     * build branch sets it.
     */
    public KeyboardView(Context context) {
        super(context);
        columnCount = 6;
        initKeyPad();
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyPad();
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initKeyPad();
    }
    /**
     * Layout for the two wide bottom keys. The size is fixed, the top is fixed at
     * scaleUniform(350) whatever the grid rows are, and the left margin is
     * scaleUniform(257*index-17), so index 0 starts at scaleUniform(-17) and index 1 at
     * scaleUniform(240).
     */
    private RelativeLayout.LayoutParams qwertyKeyParams(int index){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewScaler.scaleUniform(156), ViewScaler.scaleUniform(98));
        params.setMargins(ViewScaler.scaleUniform(257*index-17), ViewScaler.scaleUniform(350), 0, 0);
        Log.d("keyboard", "position ----" + params.topMargin);
        return params;
    }
    /**
     * Places a grid key by its child index, taking the column offset from columnLeft and the row
     * offset from rowTop.
     */
    private RelativeLayout.LayoutParams keyLayoutParams(int index, int keyWidth, int keyHeight) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(keyWidth, keyHeight);
        params.setMargins(columnLeft(index, keyWidth), rowTop(index, keyHeight), 0, 0);
        Log.d("keyboard", "position ----" + params.topMargin);
        return params;
    }

    /**
     * Top margin of the key's row, where index / columnCount is the row number. With six columns,
     * index 13 is row 2, giving 2 * (keyHeight - scaleUniform(37)) - scaleUniform(21). The D-pad
     * handlers compare these values to tell whether two indices share a row, because the result
     * changes only with the row.
     */
    private int rowTop(int index, int keyHeight) {
        return index / columnCount * ((keyHeight) - ViewScaler.scaleUniform(37)) - ViewScaler.scaleUniform(21);
    }

    /**
     * Turning off clipping lets children draw outside this view's bounds. Each build adds a new
     * container, so a rebuild needs the old views removed first, as setKeyboardType does.
     */
    public void initKeyPad() {
        setClipChildren(false);
        buildKeys();
    }

    /**
     * Clears the highlight on prevIndex and sets it on nextIndex. Both must be existing child
     * indices of keyContainer, from 0 to keyCount - 1.
     */
    public void moveFocus(int prevIndex, int nextIndex) {
        KeyItemView prevKey = (KeyItemView) keyContainer.getChildAt(prevIndex);
        KeyItemView nextKey = (KeyItemView) keyContainer.getChildAt(nextIndex);
        String[] prevKeys = prevKey.keys;
        String[] nextKeys = nextKey.keys;
        prevKey.setFocused(false);
        nextKey.setFocused(true);
        // Copies the nextFocusIndex field, not the nextIndex parameter, so callers set that field
        // before calling. Every caller here passes the field itself as nextIndex.
        focusIndex = nextFocusIndex;
    }

    /**
     * Left margin of the key's column, index % columnCount. The column step is the width minus
     * scaleUniform(28). With six columns, index 13 sits in column 1 at (width - scaleUniform(28))
     * - scaleUniform(17).
     */
    public int columnLeft(int index,int width) {
        return index % columnCount * (width - ViewScaler.scaleUniform(28)) - ViewScaler.scaleUniform(17);
    }


    /**
     * Chooses the builder from the static flag: bt9 when it is true and ball when it is false.
     * Each builder tests the flag again, so from here only the else branch of each one runs.
     */
    public void buildKeys() {
        if(keyPadTypeIsT9)
            bt9();
        else {
        ball();
        }
    }

     /**
      * Creates a fresh key container and fills it. Through buildKeys it runs with the flag false
      * and takes the else branch: 36 letter and digit keys in six columns, plus the two wide
      * bottom keys.
      */
     public void ball() {

        keyContainer = new RelativeLayout(getContext());
        // The height is fixed at seven rows of qwertyKeyHeight plus keyGap, and the width wraps
        // the keys.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (qwertyKeyHeight + keyGap) * 7);
        keyContainer.setLayoutParams(params);
        keyContainer.setId(6401);

        // Flag-true branch. It builds keys sized for T9 and appends a symbol key (mode 1), a zero
        // key and a delete key (mode 2) after the characters in the same grid.
        if(keyPadTypeIsT9)
        {
            initT9Keys();
            keyCount = t9Keys.length + 3;

                for (int i = 0; i < t9Keys.length; i++) {
                    // focusIndex is reset to the saved index on every pass. Only the first build,
                    // while initialFocusPending is true, creates the key at that index
                    // highlighted.
                    focusIndex = savedT9Focus;
                    KeyItemView key;
                    if (initialFocusPending && i == focusIndex) {
                        initialFocusPending = false;
                        key = new KeyItemView(getContext(), new String[]{t9Keys[i]}, true, R.drawable.search_page_keypad_t9_focus, R.drawable.search_page_keypad_t9_normal, 0, true);
                        key.setFocused(true);
                    } else {
                        key = new KeyItemView(getContext(), new String[]{t9Keys[i]}, false, R.drawable.search_page_keypad_t9_focus, R.drawable.search_page_keypad_t9_normal, 0, true);
                    }
                    keyContainer.addView(key, keyLayoutParams(i, t9KeyWidth, t9KeyHeight));
                }
                // The extra keys continue the grid at indices t9Keys.length through t9Keys.length
                // + 2, which matches keyCount.
                KeyItemView symbolKey = new KeyItemView(getContext(), null, false, R.drawable.search_page_keypad_t9_focus, R.drawable.search_page_keypad_t9_normal, 1, true);
                keyContainer.addView(symbolKey, keyLayoutParams(t9Keys.length, t9KeyWidth, t9KeyHeight));
                KeyItemView zeroKey = new KeyItemView(getContext(), new String[]{"0"}, false, R.drawable.search_page_keypad_t9_focus, R.drawable.search_page_keypad_t9_normal, 0, true);
                keyContainer.addView(zeroKey, keyLayoutParams(t9Keys.length + 1, t9KeyWidth, t9KeyHeight));
                KeyItemView deleteKey = new KeyItemView(getContext(), null, false, R.drawable.search_page_keypad_t9_focus, R.drawable.search_page_keypad_t9_normal, 2, true);
                keyContainer.addView(deleteKey, keyLayoutParams(t9Keys.length + 2, t9KeyWidth, t9KeyHeight));
            }
            else {

                // Flag-false branch. It builds six columns of qwerty-sized character keys and
                // starts focus at savedQwertyFocus, which is 0 on the first build.
                columnCount = 6;
                initQwertyKeys();
                // The 36 characters plus the two wide keys make 38 children, the bound the DOWN
                // handler checks.
                keyCount = qwertyKeys.length + 2;
                for (int i = 0; i < qwertyKeys.length; i++) {
                    focusIndex = savedQwertyFocus;
                    KeyItemView key;
                    if (initialFocusPending && i == focusIndex) {
                        initialFocusPending = false;
                        key = new KeyItemView(getContext(), new String[]{qwertyKeys[i]}, true, R.drawable.qwerty_keyitem_focus, R.drawable.qwerty_keyitem_normal, 0, false);
                        key.setFocused(true);
                    } else {
                        key = new KeyItemView(getContext(), new String[]{qwertyKeys[i]}, false, R.drawable.qwerty_keyitem_focus, R.drawable.qwerty_keyitem_normal, 0, false);
                    }
                    keyContainer.addView(key, keyLayoutParams(i, qwertyKeyWidth, qwertyKeyHeight));
                }
                // The two wide keys are children 36 and 37 and use qwertyKeyParams rather than the
                // grid, so they sit side by side below the last row. In the D-pad handlers they
                // are the qwertyKeys.length and qwertyKeys.length + 1 cases.
                KeyItemView symbolKey = new KeyItemView(getContext(), null, false, R.drawable.search_page_keypad_t9_focus, R.drawable.search_pager_qwerty_del_normal, 1, true);
                keyContainer.addView(symbolKey, qwertyKeyParams(0));
                KeyItemView deleteKey = new KeyItemView(getContext(), null, false, R.drawable.search_page_keypad_t9_focus, R.drawable.search_pager_qwerty_del_normal, 2, true);
                keyContainer.addView(deleteKey, qwertyKeyParams(1));
            }
        addView(keyContainer);

    }
    /**
     * Creates a fresh key container like ball, with the branches swapped. Through buildKeys it
     * runs with the flag true and takes the else branch, which lays out the 36 t9Keys entries with
     * qwerty sizes and drawables in six columns, followed by the two wide bottom keys.
     */
    public void bt9() {

        keyContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (qwertyKeyHeight + keyGap) * 7);
        keyContainer.setLayoutParams(params);
        keyContainer.setId(6401);
        // Flag-false branch. It places qwertyKeys in the T9 grid with the symbol, zero and delete
        // keys after them, and seeds focus from savedT9Focus.
        if(!keyPadTypeIsT9)
        {

            initQwertyKeys();
            keyCount = qwertyKeys.length + 3;

            for (int i = 0; i < qwertyKeys.length; i++) {
                focusIndex = savedT9Focus;
                KeyItemView key;
                if (initialFocusPending && i == focusIndex) {
                    initialFocusPending = false;
                    key = new KeyItemView(getContext(), new String[]{qwertyKeys[i]}, true, R.drawable.search_page_keypad_t9_focus, R.drawable.search_page_keypad_t9_normal, 0, true);
                    key.setFocused(true);
                } else {
                    key = new KeyItemView(getContext(), new String[]{qwertyKeys[i]}, false, R.drawable.search_page_keypad_t9_focus, R.drawable.search_page_keypad_t9_normal, 0, true);
                }
                keyContainer.addView(key, keyLayoutParams(i, t9KeyWidth, t9KeyHeight));
            }
            KeyItemView symbolKey = new KeyItemView(getContext(), null, false, R.drawable.search_page_keypad_t9_focus, R.drawable.search_page_keypad_t9_normal, 1, true);
            keyContainer.addView(symbolKey, keyLayoutParams(qwertyKeys.length, t9KeyWidth, t9KeyHeight));
            KeyItemView zeroKey = new KeyItemView(getContext(), new String[]{"0"}, false, R.drawable.search_page_keypad_t9_focus, R.drawable.search_page_keypad_t9_normal, 0, true);
            keyContainer.addView(zeroKey, keyLayoutParams(qwertyKeys.length + 1, t9KeyWidth, t9KeyHeight));
            KeyItemView deleteKey = new KeyItemView(getContext(), null, false, R.drawable.search_page_keypad_t9_focus, R.drawable.search_page_keypad_t9_normal, 2, true);
            keyContainer.addView(deleteKey, keyLayoutParams(qwertyKeys.length + 2, t9KeyWidth, t9KeyHeight));
        }
        else
        {

            // Flag-true branch. keyCount is 36 + 2 = 38, and focus starts at savedQwertyFocus,
            // which is 0 on the first build.
            columnCount = 6;
            initT9Keys();
            keyCount = t9Keys.length + 2;
            for (int i = 0; i < t9Keys.length; i++) {
                focusIndex = savedQwertyFocus;
                KeyItemView key;
                if (initialFocusPending && i == focusIndex) {
                    initialFocusPending = false;
                    key = new KeyItemView(getContext(), new String[]{t9Keys[i]}, true, R.drawable.qwerty_keyitem_focus, R.drawable.qwerty_keyitem_normal, 0, false);
                    key.setFocused(true);
                } else {
                    key = new KeyItemView(getContext(), new String[]{t9Keys[i]}, false, R.drawable.qwerty_keyitem_focus, R.drawable.qwerty_keyitem_normal, 0, false);
                }
                keyContainer.addView(key, keyLayoutParams(i, qwertyKeyWidth, qwertyKeyHeight));
            }
            // These are children 36 and 37, placed by qwertyKeyParams below the sixth row.
            KeyItemView symbolKey = new KeyItemView(getContext(), null, false, R.drawable.search_page_keypad_t9_focus, R.drawable.search_pager_qwerty_del_normal, 1, true);
            keyContainer.addView(symbolKey, qwertyKeyParams(0));
            KeyItemView deleteKey = new KeyItemView(getContext(), null, false, R.drawable.search_page_keypad_t9_focus, R.drawable.search_pager_qwerty_del_normal, 2, true);
            keyContainer.addView(deleteKey, qwertyKeyParams(1));
        }
        addView(keyContainer);

    }


    /**
     * 36 single-character entries, including digits, a space and A to F, so the six-column grid
     * has exactly six full rows.
     */
    public void initT9Keys(){
        t9Keys=new String[]{"ㄱ","ㄴ","ㄷ","ㄹ","ㅁ","ㅂ","ㅅ","ㅇ","ㅈ","ㅊ","ㅋ","ㅌ","ㅍ","ㅎ","ㄲ","ㄸ","ㅃ","ㅆ","ㅉ","1","2","3","4","5","6","7","8","9","0"," ","A","B","C","D","E","F"};
    }
    /**
     * 36 entries, A to Z followed by 1 to 9 and 0, making six full rows in a six-column grid.
     */
    public void initQwertyKeys(){
        qwertyKeys = new String[] {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X", "Y","Z","1","2","3","4","5","6","7","8","9","0"};

    }
    /**
     * Routes every key event by the static flag and never calls the superclass, so child views get
     * no key events through this view. A false result tells the caller the event was not handled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        return keyPadTypeIsT9?dispatchKeyEventt9(event):dispatchKeyEventall(event);
    }
    /**
     * Key handling used when the flag is false. Only key-down presses act. Focus moves stay inside
     * the grid until an edge, where the listener gets onFocusLeave and false is returned.
     */
    public boolean dispatchKeyEventall(KeyEvent event) {
        boolean handled = false;
        // Every key-up is consumed, so each action happens once per press, on the down event.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        switch (event.getKeyCode()) {
            // Back is consumed only when it closes an open popup; with no popup it stays
            // unhandled.
            case KeyEvent.KEYCODE_BACK:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    popupFocusIndex = 0;
                    popupSavedIndex = 0;
                    handled = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    popupFocusIndex = 0;
                    popupSavedIndex = 0;
                    handled = true;
                    break;
                }
                // Moves one row up. From the top row the index wraps downward: with the flag false
                // it adds five rows, so index 2 goes to 2 + 30 = 32 in the sixth row.
                nextFocusIndex = focusIndex - columnCount;
                if (nextFocusIndex < 0) {
                    if (keyPadTypeIsT9) {
                        nextFocusIndex = focusIndex + columnCount * 3;
                    } else {
                        nextFocusIndex = focusIndex + columnCount * 5;
                    }
                } else if (!keyPadTypeIsT9) {
                    // From the wide keys, the left one (36) goes up to 30 and the right one (37)
                    // goes up to 33, the first key of the right half of the last row.
                    if (focusIndex == qwertyKeys.length) {
                        nextFocusIndex = qwertyKeys.length - 6;
                    }
                    if (focusIndex == qwertyKeys.length + 1) {
                        nextFocusIndex = qwertyKeys.length - 3;
                    }
                }
                moveFocus(focusIndex, nextFocusIndex);
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupFocusIndex = 0;
                    popupSavedIndex = 0;
                    popupWindow = null;
                    handled = true;
                    break;
                }
                // Moves one row down. The wide-key mapping below sends columns 0 to 2 of the last
                // row (30 to 32) to key 36 and columns 3 to 5 (33 to 35) to key 37.
                nextFocusIndex = focusIndex + columnCount;
                if (!keyPadTypeIsT9) {
                    // the last key row leads to the two wide bottom keys
                    if (focusIndex >= (qwertyKeys.length - 6) && focusIndex < qwertyKeys.length) {
                        if (focusIndex < qwertyKeys.length - 3) {
                            nextFocusIndex = qwertyKeys.length;
                        } else {
                            nextFocusIndex = qwertyKeys.length + 1;
                        }
                    }
                    // Down from a wide key leaves the grid. The listener is told, the key is
                    // unhighlighted, focusIndex stays and is stored in savedQwertyFocus, and the
                    // event is returned as unhandled.
                    if (focusIndex == qwertyKeys.length || focusIndex == qwertyKeys.length + 1) {
                        if (listener != null) {
                            listener.onFocusLeave(Direction.DOWN);
                        }
                        KeyItemView key = (KeyItemView) keyContainer.getChildAt(focusIndex);
                        key.setFocused(false);
                        handled = false;
                        savedQwertyFocus = focusIndex;
                        break;
                    }
                }
                // Any other target below keyCount is an ordinary move; with 38 children, every
                // index from 0 to 29 lands here.
                if (nextFocusIndex < keyCount) {
                    moveFocus(focusIndex, nextFocusIndex);
                    handled = true;
                    break;
                }
                // Past the last child, focus leaves downward. The current index is stored in
                // savedT9Focus, and setFocus(false) clears the highlight and dismisses any popup.
                if (listener != null) {
                    listener.onFocusLeave(Direction.DOWN);
                }
                handled = false;
                savedT9Focus = focusIndex;
                setFocus(false);
                LogReporter.logInfo("KeyboardView", "下边失去焦点", 1);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (popupWindow == null) {
                    // Moves one key left, with three wraps. Index 0 wraps to the end of the first
                    // row (columnCount - 1), and the left wide key 36 wraps to 37. A step that
                    // crosses into the previous row wraps to the end of the same row instead: 12
                    // would go to 11 in row 1, so it goes to 12 + 5 = 17.
                    nextFocusIndex = focusIndex - 1;
                    if (nextFocusIndex < 0) {
                        nextFocusIndex = columnCount - 1;
                    }
                    else if (!keyPadTypeIsT9 && focusIndex == qwertyKeys.length ) {
                        nextFocusIndex = qwertyKeys.length + 1;
                    }
                    else if(rowTop(focusIndex,qwertyKeyHeight)>rowTop(nextFocusIndex,qwertyKeyHeight))
                        nextFocusIndex = focusIndex + columnCount - 1;
                    moveFocus(focusIndex, nextFocusIndex);
                    handled = true;
                }else {
                    // With a popup open, left moves its highlight one place back, wrapping from 0
                    // to the last value. The content view is set again after setFocusPosition, and
                    // popupSavedIndex keeps the position for the next press.
                    KeyPopupView popupView = (KeyPopupView) popupWindow.getContentView();
                    popupFocusIndex = popupSavedIndex - 1;
                    if (popupFocusIndex < 0) {
                        popupFocusIndex = popupView.keys.length - 1;
                    }
                    popupView.setFocusPosition(popupFocusIndex);
                    popupWindow.setContentView(popupView);
                    popupSavedIndex = popupFocusIndex;
                    handled = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (popupWindow == null) {
                    // Moves one key right. With the flag true, a step within the row moves and any
                    // other step leaves. With the flag false, the right wide key 37 leaves;
                    // otherwise the rowTop comparison decides, so 5 to 6 changes row and leaves,
                    // while 36 to 37 stays in the bottom row and moves. Leaving reports
                    // Direction.DOWN, keeps focusIndex and the highlight, and returns false.
                    nextFocusIndex = focusIndex + 1;
                    if (keyPadTypeIsT9) {
                        if (rowTop(nextFocusIndex, t9KeyHeight) == rowTop(focusIndex, t9KeyHeight)) {
                            moveFocus(focusIndex, nextFocusIndex);
                            handled = true;
                            break;
                        }
                        if (listener != null) {
                            listener.onFocusLeave(Direction.DOWN);
                        }
                        LogReporter.logInfo("KeyboardView", "右边失去焦点", 1);
                        handled = false;
                        break;
                    }
                    if (focusIndex == qwertyKeys.length + 1) {
                        if (listener != null) {
                            listener.onFocusLeave(Direction.DOWN);
                        }
                        LogReporter.logInfo("KeyboardView", "右边失去焦点", 1);
                        handled = false;
                        break;
                    }
                    if (rowTop(nextFocusIndex, qwertyKeyHeight) == rowTop(focusIndex, qwertyKeyHeight)) {
                        moveFocus(focusIndex, nextFocusIndex);
                        handled = true;
                        break;
                    }
                    if (listener != null) {
                        listener.onFocusLeave(Direction.DOWN);
                    }
                    LogReporter.logInfo("KeyboardView", "右边失去焦点", 1);
                    handled = false;
                } else {
                    // Right in a popup moves one place forward, wrapping from the last value to 0.
                    KeyPopupView popupView = (KeyPopupView) popupWindow.getContentView();
                    popupFocusIndex = popupSavedIndex + 1;
                    if (popupFocusIndex > popupView.keys.length - 1) {
                        popupFocusIndex = 0;
                    }
                    popupView.setFocusPosition(popupFocusIndex);
                    popupWindow.setContentView(popupView);
                    popupSavedIndex = popupFocusIndex;
                    handled = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                // Before the view has been laid out, the press is left unhandled.
                if (getWidth() == 0) {
                    return false;
                }
                handled = true;
                // Reads the highlighted key's value array and mode; the mode is passed with every
                // onKeyInput.
                KeyItemView key = (KeyItemView) keyContainer.getChildAt(focusIndex);
                String[] keys = key.keys;
                int type = key.mode;
                // A key with values sends a value. A key without a value array sends null with its
                // mode, so the listener tells such keys apart by mode alone.
                if (keys != null) {
                    if (keyPadTypeIsT9) {
                        if (keys.length == 1) {
                            LogReporter.logInfo("KeyboardView", "keyValue:" + keys[0], 1);
                            if (listener != null) {
                                listener.onKeyInput(keys[0], type);
                            }
                        } else {
                            if (popupWindow == null) {
                                // keys with several values open a popup to choose one
                                KeyPopupView popupView = new KeyPopupView(getContext(), keys);
                                // The popup is sized from the popup view's own totalWidth and
                                // height.
                                popupWindow = new PopupWindow(popupView, popupView.totalWidth, popupView.height);
                                // Centres the popup horizontally over a key t9KeyWidth wide. The y
                                // offset then lifts it from below the key by the key height plus
                                // half the extra height, which centres it vertically too: a popup
                                // 200 high over a key 104 high gives -(48 + 104) = -152, lining up
                                // the two centres. Key index 6 is shifted right by
                                // scaleUniform(25).
                                int xOff = -(popupView.totalWidth - t9KeyWidth) / 2;
                                if (focusIndex == 6) {
                                    xOff += ViewScaler.scaleUniform(25);
                                }
                                popupWindow.showAsDropDown(key, xOff, -((popupView.height - t9KeyHeight) / 2 + t9KeyHeight));
                            } else {
                                // A second press while the popup is open takes the text of the
                                // popup child at popupFocusIndex and sends it. It then closes the
                                // popup and resets both popup indices.
                                KeyPopupView popupView = (KeyPopupView) popupWindow.getContentView();
                                TextView item = (TextView) popupView.getChildAt(popupFocusIndex);
                                String value = (String) item.getText();
                                LogReporter.logInfo("KeyboardView", "keyValue:" + value, 1);
                                if (listener != null) {
                                    listener.onKeyInput(value, type);
                                }
                                popupWindow.dismiss();
                                popupWindow = null;
                                popupFocusIndex = 0;
                                popupSavedIndex = 0;
                            }
                        }
                    } else {
                        // With the flag false, every key that has values sends only its first
                        // value.
                        LogReporter.logInfo("KeyboardView", "keyValue:" + keys[0], 1);
                        if (listener != null) {
                            listener.onKeyInput(keys[0], type);
                        }
                    }
                } else {
                    LogReporter.logInfo("KeyboardView", "type:" + type, 1);
                    if (listener != null) {
                        listener.onKeyInput(null, type);
                    }
                }
                break;
            }
            default:
                break;
        }
        if (handled) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Key handling used when the flag is true. It mirrors dispatchKeyEventall with each flag test
     * inverted, so the same bottom-key and wrap rules apply to the t9Keys layout. Leaving downward
     * calls setFocust9, and the wide-key exit stores its index in savedQwertyFocus, which the
     * flag-true branch of bt9 reads at the next build.
     */
    public  boolean dispatchKeyEventt9(KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if(popupWindow!=null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    popupFocusIndex = 0;
                    popupSavedIndex = 0;
                    handled = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    popupFocusIndex = 0;
                    popupSavedIndex = 0;
                    handled = true;
                    break;
                }
                nextFocusIndex = focusIndex - columnCount;
                // Top-row wrap: with the flag true this adds five rows, so index 4 goes to 34. The
                // wide keys 36 and 37 go up to 30 and 33.
                if (nextFocusIndex < 0) {
                    if (!keyPadTypeIsT9) {
                        nextFocusIndex = focusIndex + columnCount * 3;
                    } else {
                        nextFocusIndex = focusIndex + columnCount * 5;
                    }
                } else if (keyPadTypeIsT9) {
                    if (focusIndex == t9Keys.length) {
                        nextFocusIndex = t9Keys.length - 6;
                    }
                    if (focusIndex == t9Keys.length + 1) {
                        nextFocusIndex = t9Keys.length - 3;
                    }
                }
                moveFocus(focusIndex, nextFocusIndex);
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupFocusIndex = 0;
                    popupSavedIndex = 0;
                    popupWindow = null;
                    handled = true;
                    break;
                }
                // Same downward mapping as the other handler, measured against t9Keys.length: 30
                // to 32 go to 36, 33 to 35 go to 37, and down from 36 or 37 leaves the grid.
                nextFocusIndex = focusIndex + columnCount;
                if (keyPadTypeIsT9) {
                    // the last key row leads to the two wide bottom keys
                    if (focusIndex >= (t9Keys.length - 6) && focusIndex < t9Keys.length) {
                        if (focusIndex < t9Keys.length - 3) {
                            nextFocusIndex = t9Keys.length;
                        } else {
                            nextFocusIndex = t9Keys.length + 1;
                        }
                    }
                    if (focusIndex == t9Keys.length || focusIndex == t9Keys.length + 1) {
                        if (listener != null) {
                            listener.onFocusLeave(Direction.DOWN);
                        }
                        KeyItemView key = (KeyItemView) keyContainer.getChildAt(focusIndex);
                        key.setFocused(false);
                        handled = false;
                        savedQwertyFocus = focusIndex;
                        break;
                    }
                }
                // When the target is a child, this is an ordinary move. Otherwise focus leaves,
                // savedT9Focus records the index, and setFocust9(false) clears the highlight.
                if (nextFocusIndex < keyCount) {
                    moveFocus(focusIndex, nextFocusIndex);
                    handled = true;
                    break;
                }
                if (listener != null) {
                    listener.onFocusLeave(Direction.DOWN);
                }
                handled = false;
                savedT9Focus = focusIndex;
                setFocust9(false);
                LogReporter.logInfo("KeyboardView", "下边失去焦点", 1);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (popupWindow == null) {
                    // Uses the same left wraps as dispatchKeyEventall. The row test uses
                    // qwertyKeyHeight, the key height bt9 gives this layout.
                    nextFocusIndex = focusIndex - 1;
                    if (nextFocusIndex < 0) {
                        nextFocusIndex = columnCount - 1;
                    }
                    else if (keyPadTypeIsT9 && focusIndex == t9Keys.length ) {
                        // Left from wide key 36 wraps to wide key 37.
                        nextFocusIndex = t9Keys.length + 1;
                    }
                    else if(rowTop(focusIndex,qwertyKeyHeight)>rowTop(nextFocusIndex,qwertyKeyHeight))
                        nextFocusIndex = focusIndex + columnCount - 1;
                    moveFocus(focusIndex, nextFocusIndex);
                    handled = true;
                }else {
                    KeyPopupView popupView = (KeyPopupView) popupWindow.getContentView();
                    popupFocusIndex = popupSavedIndex - 1;
                    if (popupFocusIndex < 0) {
                        popupFocusIndex = popupView.keys.length - 1;
                    }
                    popupView.setFocusPosition(popupFocusIndex);
                    popupWindow.setContentView(popupView);
                    popupSavedIndex = popupFocusIndex;
                    handled = true;
                }
                break;
            // With the flag true, the right wide key (t9Keys.length + 1) leaves. Otherwise the
            // same-row test decides between a move and leaving with Direction.DOWN.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (popupWindow == null) {
                    nextFocusIndex = focusIndex + 1;
                    if (!keyPadTypeIsT9) {
                        if (rowTop(nextFocusIndex, t9KeyHeight) == rowTop(focusIndex, t9KeyHeight)) {
                            moveFocus(focusIndex, nextFocusIndex);
                            handled = true;
                            break;
                        }
                        if (listener != null) {
                            listener.onFocusLeave(Direction.DOWN);
                        }
                        LogReporter.logInfo("KeyboardView", "右边失去焦点", 1);
                        handled = false;
                        break;
                    }
                    if (focusIndex == t9Keys.length + 1) {
                        if (listener != null) {
                            listener.onFocusLeave(Direction.DOWN);
                        }
                        LogReporter.logInfo("KeyboardView", "右边失去焦点", 1);
                        handled = false;
                        break;
                    }
                    if (rowTop(nextFocusIndex, qwertyKeyHeight) == rowTop(focusIndex, qwertyKeyHeight)) {
                        moveFocus(focusIndex, nextFocusIndex);
                        handled = true;
                        break;
                    }
                    if (listener != null) {
                        listener.onFocusLeave(Direction.DOWN);
                    }
                    LogReporter.logInfo("KeyboardView", "右边失去焦点", 1);
                    handled = false;
                } else {
                    KeyPopupView popupView = (KeyPopupView) popupWindow.getContentView();
                    popupFocusIndex = popupSavedIndex + 1;
                    if (popupFocusIndex > popupView.keys.length - 1) {
                        popupFocusIndex = 0;
                    }
                    popupView.setFocusPosition(popupFocusIndex);
                    popupWindow.setContentView(popupView);
                    popupSavedIndex = popupFocusIndex;
                    handled = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                // Before layout, the press is left unhandled.
                if (getWidth() == 0) {
                    return false;
                }
                handled = true;
                KeyItemView key = (KeyItemView) keyContainer.getChildAt(focusIndex);
                String[] keys = key.keys;
                int type = key.mode;
                if (keys != null) {
                    // With the flag false, a key with several values opens the choice popup. With
                    // the flag true, every key that has values sends its first value.
                    if (!keyPadTypeIsT9) {
                        if (keys.length == 1) {
                            LogReporter.logInfo("KeyboardView", "keyValue:" + keys[0], 1);
                            if (listener != null) {
                                listener.onKeyInput(keys[0], type);
                            }
                        } else {
                            if (popupWindow == null) {
                                // keys with several values open a popup to choose one
                                KeyPopupView popupView = new KeyPopupView(getContext(), keys);
                                popupWindow = new PopupWindow(popupView, popupView.totalWidth, popupView.height);
                                int xOff = -(popupView.totalWidth - t9KeyWidth) / 2;
                                if (focusIndex == 6) {
                                    xOff += ViewScaler.scaleUniform(25);
                                }
                                popupWindow.showAsDropDown(key, xOff, -((popupView.height - t9KeyHeight) / 2 + t9KeyHeight));
                            } else {
                                KeyPopupView popupView = (KeyPopupView) popupWindow.getContentView();
                                TextView item = (TextView) popupView.getChildAt(popupFocusIndex);
                                String value = (String) item.getText();
                                LogReporter.logInfo("KeyboardView", "keyValue:" + value, 1);
                                if (listener != null) {
                                    listener.onKeyInput(value, type);
                                }
                                popupWindow.dismiss();
                                popupWindow = null;
                                popupFocusIndex = 0;
                                popupSavedIndex = 0;
                            }
                        }
                    } else {
                        LogReporter.logInfo("KeyboardView", "keyValue:" + keys[0], 1);
                        if (listener != null) {
                            listener.onKeyInput(keys[0], type);
                        }
                    }
                } else {
                    LogReporter.logInfo("KeyboardView", "type:" + type, 1);
                    if (listener != null) {
                        listener.onKeyInput(null, type);
                    }
                }
                break;
            }
            default:
                break;
        }
        if (handled) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Dismisses and drops any open popup; the popup indices are not reset here.
     */
    public void release() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Returns the static flag, so the answer is the same for every instance.
     */
    public boolean getKeyPadTypeIsT9(){
        return keyPadTypeIsT9;
    }



    /**
     * Gaining focus with the index at 0 jumps to the last key of the current layout, 35 for
     * either. Losing focus also closes an open popup.
     */
    public void setFocus(boolean focus) {
        // The array used for the index-0 case follows the static flag, so the last build must have
        // filled that array.
        if (focus) {
            if (focusIndex ==0) {
                focusIndex = (keyPadTypeIsT9 ? t9Keys : qwertyKeys).length-1;
            }
            ((KeyItemView)keyContainer.getChildAt(focusIndex)).setFocused(true);
        }
        else {
            ((KeyItemView)keyContainer.getChildAt(focusIndex)).setFocused(false);
        }
        if (!focus && popupWindow != null)  {
            popupWindow.dismiss();
        }
    }
    /**
     * Works like setFocus but always takes the index-0 jump from t9Keys, so it needs a build that
     * filled t9Keys. dispatchKeyEventt9 calls it when focus leaves downward.
     */
    public void setFocust9(boolean focus) {
        if (focus) {
            if (focusIndex == 0) {
                focusIndex = t9Keys.length-1;
            }
            ((KeyItemView) keyContainer.getChildAt(focusIndex)).setFocused(true);
        } else {
            ((KeyItemView) keyContainer.getChildAt(focusIndex)).setFocused(false);
        }
        if (!focus && popupWindow != null) {
            popupWindow.dismiss();
        }
    }
    /**
     * Only one listener is kept, and each call replaces the previous one. Null stops all
     * callbacks, since every call site checks for null.
     */
    public void setKeyBoardViewListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * Switches the static flag for every instance, then rebuilds this one. Both branches set six
     * columns.
     */
    public void setKeyboardType(boolean isT9) {
        keyPadTypeIsT9 = isT9;
        if (keyPadTypeIsT9) {
            columnCount = 6;

        }
        else {
            columnCount = 6;
        }
        // The old container is dropped before initKeyPad adds a new one. No key is highlighted
        // afterwards, because initialFocusPending is already false after the first build.
        removeAllViews();
        initKeyPad();
    }
}

/*
 * One row of the trailer list, with a movie button, a trailer button, an optional rank badge and a
 * playing marker. Focus inside the row lives in focusState. The list drives that state through
 * setState with a value packed by buildState, reads it back through getExtraInfo, and forwards
 * Left, Right and Center keys to dispatchKeyEvent. Center presses are reported through one
 * listener shared by every row. The movie button only takes focus when the item's type is 1.
 */
package com.quadarix.subject.preview;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.model.SubjectItem;
import com.quadarix.subject.SubjectLayoutConfig;
import com.dralavan.moa.R;

public class PreviewItemView extends AbsoluteLayout implements ListItem {

    /**
     * Static, so the last setListener call serves every row; it must be set before a Center press
     * reaches a row.
     */
    private static PreviewActionListener sListener;

    /**
     * Read by setData, so setShowNumb must run first; obtainItem in the list calls it right after
     * construction.
     */
    private boolean showNumb;           // 是否显示排名
    private int index;
    private ImageView playingIcon;
    private ImageView rankIcon;
    private TextView rankText;
    private ScrollingTextView titleText;
    private ImageView movieNormalIcon;
    private ImageView movieFocusIcon;
    private TextView movieText;
    private ImageView previewNormalIcon;
    private ImageView previewFocusIcon;
    private TextView previewText;

    /**
     * setData resets it to 0; after that setState and dispatchKeyEvent set it to 1 when the movie
     * button has focus or 2 for the trailer button.
     */
    private int focusState;
    private SubjectItem itemData;

    public PreviewItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflates into this layout, so every lookup below finds children of this row.
        LayoutInflater.from(getContext()).inflate(R.layout.view_subject_preview_item, this);
        playingIcon = (ImageView)findViewById(R.id.view_subject_preview_item_playing);
        rankIcon = (ImageView)findViewById(R.id.view_subject_preview_item_rank);
        rankText = (TextView)findViewById(R.id.view_subject_preview_item_rank_text);
        titleText = (ScrollingTextView)findViewById(R.id.view_subject_preview_item_title);
        movieNormalIcon = (ImageView)findViewById(R.id.view_subject_preview_item_movie_normal);
        movieFocusIcon = (ImageView)findViewById(R.id.view_subject_preview_item_movie_focus);
        movieText = (TextView)findViewById(R.id.view_subject_preview_item_movie_text);
        previewNormalIcon = (ImageView)findViewById(R.id.view_subject_preview_item_preview_normal);
        previewFocusIcon = (ImageView)findViewById(R.id.view_subject_preview_item_preview_focus);
        previewText = (TextView)findViewById(R.id.view_subject_preview_item_preview_text);
    }

    // 设置控件状态
    private void updateFocus(boolean self, boolean focus) {

        // 设置第1个按钮（影片）状态，type不为1时不显示该按钮
        if (self) {
            // A true first argument styles the movie button and false styles the trailer button;
            // callers make one call per button so both are restyled together. For any type other
            // than 1 the movie button is hidden whatever focus says.
            if (1 != itemData.type) {
                movieFocusIcon.setVisibility(INVISIBLE);
                movieNormalIcon.setVisibility(INVISIBLE);
                movieText.setVisibility(INVISIBLE);
            }
            else {
                movieText.setVisibility(VISIBLE);
                if (focus) {
                    movieFocusIcon.setVisibility(VISIBLE);
                    movieNormalIcon.setVisibility(INVISIBLE);
                    // Focused text is fully opaque; unfocused text uses the same colour at 0x80
                    // alpha.
                    movieText.setTextColor(0xFFEFEFEF);
                }
                else {
                    movieFocusIcon.setVisibility(INVISIBLE);
                    movieNormalIcon.setVisibility(VISIBLE);
                    movieText.setTextColor(0x80EFEFEF);
                }
            }
        }
        // 设置第2个按钮（预告片）状态
        else  {
            if (focus) {
                previewFocusIcon.setVisibility(VISIBLE);
                previewNormalIcon.setVisibility(INVISIBLE);
                previewText.setTextColor(0xFFEFEFEF);
            }
            else {
                previewFocusIcon.setVisibility(INVISIBLE);
                previewNormalIcon.setVisibility(VISIBLE);
                previewText.setTextColor(0x80EFEFEF);
                // The unfocused trailer icon uses the playing variant when this row's playing
                // marker is visible. setPlaying must therefore run before setState for the icon to
                // match; updateItem in the list keeps that order.
                if (playingIcon.getVisibility() == VISIBLE)
                    previewNormalIcon.setImageResource(R.drawable.subject_pre_button_playing);
                else
                    previewNormalIcon.setImageResource(R.drawable.subject_pre_button_normal);
            }
        }
    }

    public static void setListener(PreviewActionListener listener) {
        sListener = listener;
    }

    /**
     * Only toggles the marker; the trailer icon is picked again on the next unfocused updateFocus.
     */
    public void setPlaying(boolean playing) {
        if (playing) {
            playingIcon.setVisibility(VISIBLE);
        }
        else {
            // 仅设置playing icon
            playingIcon.setVisibility(INVISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean handled = true;
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left moves to the movie button only from the trailer button and only when that
                // button exists (type 1). Otherwise the key is returned unhandled so the page can
                // move focus to the player.
                if ((2 == focusState) && (1 == itemData.type)) {
                    updateFocus(true, true);
                    updateFocus(false, false);
                    focusState = 1;
                }
                else {
                    handled = false;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right moves from the movie button to the trailer button; from state 2 or 0 it is
                // unhandled.
                if (1 == focusState) {
                    updateFocus(true, false);
                    updateFocus(false, true);
                    focusState = 2;
                }
                else
                    handled = false;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Center always counts as handled, even in state 0 where nothing is sent. On the
                // trailer button, a row already marked playing asks for SHOW, and any other row
                // asks for PLAY.
                if (1 == focusState) {
                    // 跳转至播放页面播放
                    sListener.onItemAction(index, PreviewActionListener.CLICK);
                }
                else if (2 == focusState) {
                    if (playingIcon.getVisibility() == VISIBLE) {
                        // 在预告片区域中大卡播放
                        sListener.onItemAction(index, PreviewActionListener.SHOW);
                    }
                    else {
                        // 在预告片区域中播放
                        sListener.onItemAction(index, PreviewActionListener.PLAY);
                    }
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    // 获取控件状态（哪个按钮有焦点）
    @Override
    public int getExtraInfo() {
        // The list reads this before moving up or down and re-applies it on the next row, so the
        // same button stays focused.
        return focusState;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is fixed from SubjectLayoutConfig whatever specs the parent passes.
        this.setMeasuredDimension(SubjectLayoutConfig.focusTop, SubjectLayoutConfig.subtitleWidth);
    }

    @Override
    public void setData(Object data) {
        // data must be an Object[] of {SubjectItem, Integer position}, as bindItem builds it.
        // Resetting focusState to 0 makes the next focused setState pick the trailer button.
        Object[] params = (Object[]) data;
        focusState = 0;
        itemData = (SubjectItem)params[0];
        index = (Integer)params[1];
        titleText.setText(itemData.name);

        // 设置控件状态，type为2时不显示影片按钮
        if (2 == itemData.type) {
            movieFocusIcon.setVisibility(INVISIBLE);
            movieNormalIcon.setVisibility(INVISIBLE);
            movieText.setVisibility(INVISIBLE);
        }
        else {
            movieText.setVisibility(VISIBLE);
        }

        // 显示排名
        if (showNumb) {
            // The rank is the position plus one, e.g. position 0 shows "1"; only positions 0 to 2
            // get a badge icon.
            rankText.setText("" + (index + 1));
            rankText.setVisibility(VISIBLE);
            switch (index) {
                case 0:
                    rankIcon.setImageResource(R.drawable.subject_pre_rank1);
                    rankIcon.setVisibility(VISIBLE);
                    break;
                case 1:
                    rankIcon.setImageResource(R.drawable.subject_pre_rank2);
                    rankIcon.setVisibility(VISIBLE);
                    break;
                case 2:
                    rankIcon.setImageResource(R.drawable.subject_pre_rank3);
                    rankIcon.setVisibility(VISIBLE);
                    break;
                default:
                    rankIcon.setVisibility(INVISIBLE);
                    break;
            }
        }
    }

    @Override
    public void setType(int viewType) {
        //do nothing
    }

    public void setShowNumb(boolean showNumb) {
        this.showNumb = showNumb;
        // Only the false case changes layout: it hides the rank and moves the title to x 50 with
        // width 305. True leaves the inflated layout as it is.
        if (!this.showNumb) {
            rankIcon.setVisibility(INVISIBLE);
            rankText.setVisibility(INVISIBLE);
            LayoutParams params = (LayoutParams)titleText.getLayoutParams();
            params.x = 50;
            params.width = 305;
            titleText.setLayoutParams(params);
        }
    }

    public static int buildState(boolean focused, int focusState) {
        // Bit 4 (value 16) carries focus and the low bits carry the button state. E.g.
        // buildState(true, 2) = 18, which setState reads as 18 & 16 (focused) and 18 & 3 = 2.
        return (focused ? (1 << 4) : 0) | focusState;
    }

    @Override
    public void setState(int state) {

        // 有焦点状态
        if ((0 != (state & (1 << 4)))) {
            titleText.setFocus(true);
            // States 0 and 2 both land on the trailer button; 1 lands on the movie button only for
            // type 1 and otherwise falls back to the trailer button.
            switch(state & 3) {
                // 默认状态下焦点在预告片按钮
                case 0:
                    // 设置第1个按钮焦点状态
                    updateFocus(true, false);
                    // 设置第2个按钮焦点状态
                    updateFocus(false, true);
                    focusState = 2;
                    break;
                case 1:
                    if (1 == itemData.type) {
                        // 第1个按钮获得焦点
                        updateFocus(true, true);
                        updateFocus(false, false);
                        focusState = 1;
                    }
                    else {
                        // type不为1时无影片按钮
                        // 设置第1个按钮焦点状态
                        updateFocus(true, false);
                        // 设置第2个按钮焦点状态
                        updateFocus(false, true);
                        focusState = 2;
                    }
                    break;
                case 2:
                    // 设置第1个按钮焦点状态
                    updateFocus(true, false);
                    // 设置第2个按钮焦点状态
                    updateFocus(false, true);
                    focusState = 2;
                    break;
            }
        }
        // 失去焦点状态
        else {
            // Losing focus styles both buttons unfocused but keeps focusState, so getExtraInfo
            // still returns the last focused button.
            updateFocus(true, false);
            updateFocus(false, false);
            titleText.setFocus(false);
        }
    }
}

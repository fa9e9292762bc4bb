/*
 * Builds a trailer page from a SubjectData, with a trailer player, a scrolling item list and a
 * collect button as focus areas 0, 1 and 2. While the player is large all keys go to it; otherwise
 * key-down events move focus between areas or pass to the list controller. playAt is the single
 * entry for starting an item, and PlayEndListener and PreviewActionHandler call it along with the
 * package-shared trailerView, viewport, data and playingIndex. saveState stores focus, the playing
 * item and the list position under named attributes, which initViews reads back when NavController
 * is recovering.
 */
package com.quadarix.subject.preview;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.baseView.subject.SubjectCollectView;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.PageInfo;
import com.quadarix.model.SubjectData;
import com.quadarix.model.SubjectItem;
import com.quadarix.subject.SubjectLayoutConfig;
import com.quadarix.subject.trailertimeaxis.TrailerView;
import com.dralavan.moa.R;

/**
 * 预告片ITEM焦点状态管理说明
 *       1) ITEM分为3个状态：无焦点、获取影片按钮焦点、获取预告片按钮焦点。
 *       2) 左右键可在ITEM中切换ITEM内焦点。
 *       3) ITEM无焦点时的状态由列表（PreviewListController）设置，
 *          ITEM内按钮焦点的切换通过按键事件处理。
 */
public class PreviewView extends AbsoluteLayout {

    /**
     * Shared with the two listener classes, which resize the player and play through it.
     */
    TrailerView trailerView;
    private SubjectCollectView collectView;
    ViewportView viewport;
    private TextView titleText;
    private TextView introText;

    /**
     * 0 is the player, 1 the list and 2 the collect button; after initViews it changes only
     * through setFocusArea.
     */
    private int focusArea;
    /**
     * Area left by the last setFocusArea call that changed the area; Down from the collect button
     * returns to it.
     */
    private int prevFocusArea;
    /**
     * The index last started by playAt; PlayEndListener plays playingIndex + 1 next.
     */
    int playingIndex;

    /**
     * Null when the constructor received null, in which case no view is built.
     */
    SubjectData data;

    public PreviewView(Context context, SubjectData subject) {
        super(context);
        // With a null subject nothing is inflated and the view fields stay null.
        if (subject != null) {
            data = subject;
            initViews();
        }
    }

    final void playAt(int index) {
        LogReporter.logDebug("PreviewView", "---PreviewView----play-------index:"+index);
        // An out-of-range index is ignored; e.g. with 5 items both -1 and 5 return here and
        // playingIndex keeps its value.
        if (index < 0 || index > data.items.size() - 1) {
            return;
        }
        LogReporter.logDebug("PreviewView", "---PreviewView----play----IN---");
        SubjectItem subjectItem = (SubjectItem)data.items.get(index);
        PageInfo playParam = new PageInfo();
        playParam.rank = subjectItem.rank;
        playParam.title = subjectItem.title;
        playParam.cover = subjectItem.cover;
        playParam.author = subjectItem.name;
        playParam.quality = 6;
        playParam.locked = true;

        // The size is read before play and re-applied after it, so starting a new item keeps the
        // player large or small as it was.
        boolean animate = trailerView.isLarge();
        trailerView.play(playParam);
        trailerView.setTitle("《" + subjectItem.name + "》  预告片");
        trailerView.setScaleMode(animate);
        introText.setText(Html.fromHtml(subjectItem.description));
        // Set last, only after the item has been handed to the player.
        playingIndex = index;
    }

    private void setFocusArea(int focusArea) {
        // The old area loses focus before the new one gains it. When called with the current area,
        // prevFocusArea keeps its value.
        if (this.focusArea == 0) {
            trailerView.setFocus(false);
        }
        else if (this.focusArea == 1) {
            viewport.setState(false);
        }
        else if (this.focusArea == 2) {
            collectView.setFocus(false);
        }

        // Any value outside 0 to 2 only removes focus from the old area.
        if (focusArea == 0) {
            trailerView.setFocus(true);
        }
        else if (focusArea == 1) {
            viewport.setState(true);
        }
        else if (focusArea == 2) {
            collectView.setFocus(true);
        }
        // E.g. moving from the list (1) to the collect button (2) stores 1, so Down from the
        // collect button returns to the list.
        if (this.focusArea != focusArea) {
            prevFocusArea = this.focusArea;
        }
        this.focusArea = focusArea;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.subject_layout_preview, this);
        titleText = (TextView)findViewById(R.id.title);
        introText = (TextView)findViewById(R.id.introduce);

        trailerView = (TrailerView)findViewById(R.id.trailer);
        trailerView.setPosition(72, 147);

        viewport = (ViewportView)findViewById(R.id.view_subject_preview_viewport);
        collectView = (SubjectCollectView)findViewById(R.id.view_subject_collect);
        collectView.setData(SubjectCollectView.toSubjectData(data));
        ViewScaler.getInstance(getContext()).scaleView(this, true);
        // Must run before anything below fetches the list controller from the viewport.
        setupViewport();

        Spannable styledTitle = new SpannableString(data.title + "  " + data.subtitle);
        // The colour and size spans cover the two spaces and the subtitle, from the end of the
        // title to the end of the text. E.g. title "AB" and subtitle "CD" give "AB  CD" with spans
        // from offset 2 to 6.
        styledTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.subject_preview_title)), data.title.length(), styledTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledTitle.setSpan(new AbsoluteSizeSpan(ViewScaler.scaleUniform(28)), data.title.length(), styledTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setText(styledTitle);

        // Defaults used when nothing is restored: player focused, first item playing, cursor on
        // row 0 with no scroll.
        int state = 0;
        int index = 0;
        int offset = 0;

        focusArea = 0;
        playingIndex = 0;

        // 恢复数据初始化
        if (NavController.isRecovering()) {
            // Each attribute is applied only if present; the keys match those written by
            // saveState.
            if (NavController.getAttribute("focusArea") != null) {
                focusArea = (Integer)NavController.getAttribute("focusArea");
            }

            if (NavController.getAttribute("playingIndex") != null) {
                playingIndex = (Integer)NavController.getAttribute("playingIndex");
            }

            if (NavController.getAttribute("selectedItemIndex") != null) {
                index = (Integer)NavController.getAttribute("selectedItemIndex");
            }

            if (NavController.getAttribute("selectedItemState") != null) {
                state = (Integer)NavController.getAttribute("selectedItemState");
            }

            if (NavController.getAttribute("selectedItemOffset") != null) {
                offset = (Integer)NavController.getAttribute("selectedItemOffset");
            }

        }

        // 简介初始化
        SubjectItem subjectItem = (SubjectItem)data.items.get(playingIndex);
        // At least one item is required, since get(playingIndex) runs first.
        if (subjectItem != null) {
            introText.setText(Html.fromHtml(subjectItem.description));
        }

        // 开始播放待播节目
        playAt(playingIndex);

        // 设置预告片播放窗口属性
        trailerView.setScaleMode(false);

        // 设置页面初始焦点
        setFocusArea(focusArea);
        // setFocusState and setItemPosition come before saveSelection. saveSelection reads the
        // state back from the item at index and marks playingIndex as playing.
        PreviewListController showListener = (PreviewListController)viewport.getShowListener();
        showListener.setFocusState(state);
        showListener.setItemPosition(offset, index);
        showListener.saveSelection(playingIndex);

        // 如果暂不支持收藏，隐藏收藏按钮
        if (!data.collectable) {
            // Hidden with GONE; Up checks for VISIBLE, so it does not move focus to a hidden
            // button.
            collectView.setVisibility(GONE);
        }
    }

    private void setupViewport() {
        // 设置预告片结束回调函数
        trailerView.setScalePlayListener(new PlayEndListener(this));
        // The controller receives a handler bound to this page, so row actions call back into
        // playAt and the player.
        PreviewListController listController = new PreviewListController(NavController.getContext(), data,
                SubjectLayoutConfig.createConfig(), new PreviewActionHandler(this));
        viewport.setShowListener(listController);

    }

    public void saveState() {
        // These keys must match those read in initViews.
        NavController.putAttribute("focusArea", focusArea);
        NavController.putAttribute("playingIndex", playingIndex);
        PreviewListController showListener = (PreviewListController)viewport.getShowListener();
        NavController.putAttribute("selectedItemIndex", showListener.getCurrentIndex2());
        // getFocusState refreshes the value from the cursor row before it is saved.
        NavController.putAttribute("selectedItemState", showListener.getFocusState());
        NavController.putAttribute("selectedItemOffset", showListener.getScrollOffset());
    }

    public void release() {
        // Child views are removed before the player is released and its play-end listener
        // detached.
        this.removeAllViews();
        trailerView.release();
        trailerView.setScalePlayListener(null);
    }

    /**
     * 按键处理分为3部分：
     *        1. 移除View焦点
     *        2. 焦点所在区域消费
     *        3. 新焦点View获取焦点
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean handled = false;

        // 1. 焦点转移（预告片大卡模式下，禁止焦点转移）
        if (trailerView.isLarge()) {
            // While the player is large, every key event goes to it and focus does not move.
            handled = trailerView.dispatchKeyEvent(event);
        }
        // 预告片区域小卡模式下，才可以焦点转移
        else {
            // In small mode only key-down events are handled; key-up returns false.
            if (event.getAction() == KeyEvent.ACTION_DOWN ) {
                switch(event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // From the player, Up reaches the collect button only when it is visible;
                        // otherwise the key stays unhandled.
                        if (focusArea == 0) {
                            // 向上滑动时，焦点在收藏按钮中
                            if (collectView.getVisibility() == VISIBLE) {
                                setFocusArea(2);
                                handled = true;
                            }
                        }
                        else if (focusArea == 1) {
                            // 先交给列表消费
                            handled = viewport.dispatchKeyEvent(event);
                            // 列表未消费按键时，焦点转移到收藏按钮
                            if (!handled) {
                                if (collectView.getVisibility() == VISIBLE) {
                                    setFocusArea(2);
                                    handled = true;
                                }
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down from the player is left unhandled; from the collect button it
                        // returns to prevFocusArea, e.g. to the list if Up left the list.
                        if (focusArea == 0) {

                        }
                        else if (focusArea == 1) {
                            // 焦点在预告片播放列表中，则由播放列表消费
                            handled = viewport.dispatchKeyEvent(event);
                        }
                        else {
                            // 向下滑动时，焦点在收藏按钮中，则转移到上次焦点所在区域
                            setFocusArea(prevFocusArea);
                            handled = true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // In the list, Left reaches the row first; a row that declines it (movie
                        // button focused or not shown) lets focus move to the player. Left from
                        // the player or the collect button is unhandled.
                        if (focusArea == 0) {

                        }
                        else if (focusArea == 1) {
                            // 先交给列表消费
                            handled = viewport.dispatchKeyEvent(event);
                            // 列表未消费按键时，焦点转移到播放窗口
                            if (!handled) {
                                setFocusArea(0);
                                handled = true;
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right on the collect button is unhandled.
                        if (focusArea == 0) {
                            // 从播放窗口焦点转移到ITEM
                            setFocusArea(1);
                            handled = true;
                        }
                        else if (focusArea == 1) {
                            // 由ITEM消费
                            handled = viewport.dispatchKeyEvent(event);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // Center on the player enlarges it, after which keys go to it until it is
                        // small again; on the collect button Center toggles collecting.
                        if (focusArea == 0) {
                            // 播放窗口播放状态切换为大卡播放
                            trailerView.setScaleMode(true);
                            handled = true;
                        }
                        // ITEM区域焦点转移
                        else if(focusArea == 1) {
                            // ITEM区域焦点转换（预告片按钮/影片按钮）
                            handled = viewport.dispatchKeyEvent(event);
                        }
                        // 焦点在收藏按钮中，点击切换为未收藏或已收藏状态
                        else {
                            collectView.toggleCollect();
                            // 由收藏按钮消费
                            handled = true;
                        }
                        break;
                }
            }
        }

        return handled;
    }
}

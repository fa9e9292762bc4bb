/*
 * Shows the short-video exit screen: a clock, an exit button, a tip line and up to four video
 * posters, with one focus frame and one shadow shared by the posters. itemViews holds the exit
 * button at index 0 and the posters at 1 to 4, and focusIndex selects one of them; only moveFocus
 * and resetFocus change it. Key events go first to the focused child; then left and right move
 * focus along the row, and center reports the choice to the PositionListener. moveFocusToExit lets
 * other code send focus back to the exit button, and setVisibility resets focus on every show or
 * hide.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ExitPageButtonView;
import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.baseCtrl.ExitPageTipView;
import com.quadarix.baseCtrl.ExitShortVideoPoster;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DetailDimens;
import com.quadarix.helper.IconDimens;
import com.quadarix.helper.ScreenScale;
import com.quadarix.helper.TextDimens;
import com.quadarix.helper.ToolbarDimens;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.model.ProgramItem;
import com.quadarix.util.PositionListener;
import com.dralavan.moa.R;

import java.util.List;

/**
 * 短视频退出页面
 */
public class ExitShortVideoView extends AbsoluteLayout {
    /**
     * 退出页面按钮控件
     */
    private ExitPageButtonView exitTextView;

    private ExitPageTipView   tipView;

    /**
     * Alpha fade from 0 to 1 lasting 200 ms, created in initViews.
     */
    Animation                 fadeAnimation;

    /**
     * Listener given to every frame slide started by slideFocus.
     */
    private Animation.AnimationListener animationListener = new ExitShortAnimListener(this);

    /**
     * The same four posters as itemViews[1..4], so focus index i is videoItems[i - 1].
     */
    private ExitShortVideoPoster[] videoItems  = new ExitShortVideoPoster[4];

    private View[]            itemViews  = new View[5];  // 所有可聚焦按钮的集合，用于处理事件

    private PositionListener  itemClickListener;         // 按钮项按键事件回调接口

    /**
     * Made visible only when focus moves from the exit button to a poster; each slide hides it
     * again.
     */
    View                      shadowView;                // 焦点移动时显示的阴影

    /**
     * Frame over the focused poster; slides shift its x, and leaving the posters returns it to
     * detailCoverWidth.
     */
    private View              focusView;
    
    int                       focusIndex = 0;            // 记录当前聚焦位置

    /**
     * Keys are handled only while the focused view is visible. A key the child consumes stops
     * here; otherwise left, right and center drive focus, and any other key returns false for the
     * parent.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean ret = false;

        if (isItemVisible(focusIndex)) {
            if (itemViews[focusIndex].dispatchKeyEvent(event)) {
                ret = true;
            } else {
                int keyCode = event.getKeyCode();
                if (isNavKey(keyCode)) {
                    int action = event.getAction();
                    if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                        switch (focusIndex) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            // The switch leaves out index 0, so left at the exit button is not
                            // consumed.
                            if (isItemVisible(focusIndex - 1)) {
                                moveFocus(focusIndex, focusIndex - 1);

                                ret = true;
                            }
                        }
                    } else if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                        switch (focusIndex) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            // Right needs a visible neighbour. Posters are only ever revealed from
                            // the front, so the first hidden one ends the row and the press
                            // returns false.
                            if (isItemVisible(focusIndex + 1)) {
                                moveFocus(focusIndex, focusIndex + 1);

                                ret = true;
                            }
                        }
                    } else {
                        // Key-up events of left, right and center also land here and are consumed,
                        // while only a center key-down calls the listener.
                        if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_CENTER == keyCode && isItemVisible(focusIndex)) {
                            if (itemClickListener != null) {
                                // The exit button reports (1, 0) and focus stays where it is; a
                                // poster reports (2, k) with k from 0, so focus index 4 gives (2,
                                // 3).
                                if (focusIndex < 1) {
                                    itemClickListener.onPositionChanged(1, 0);
                                } else {
                                    itemClickListener.onPositionChanged(2, focusIndex - 1);
                                }
                            }
                        }
                        ret = true;
                        // 消费掉其他事件，保证不会在没有处理前切焦点
                    }
                }
            }
        }

        return ret;
    }

    /**
     * All three constructors build the children in initViews before anything else can touch the
     * arrays.
     */
    public ExitShortVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public ExitShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ExitShortVideoView(Context context) {
        super(context);
        initViews();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        Context context = this.getContext();
        this.setBackgroundResource(R.drawable.exit_page_bg);

        AbsoluteLayout mainlayout = new AbsoluteLayout(context);

        ExitPageTimeView timeView = new ExitPageTimeView(context);
        exitTextView = new ExitPageButtonView(context);
        tipView = new ExitPageTipView(context);
        // Index 0 holds the exit button, which dispatchKeyEvent, moveFocus and resetFocus treat as
        // the non-poster slot.
        itemViews[0] = exitTextView;

        // LayoutParams arguments are width, height, x and y, in that order.
        mainlayout.addView(timeView, new LayoutParams(IconDimens.timeViewWidth, IconDimens.timeViewHeight, DetailDimens.detailScreenWidth,
                DetailDimens.detailStrokeWidth));       
        mainlayout.addView(exitTextView, new LayoutParams(ToolbarDimens.toolbarHeight, ToolbarDimens.toolbarIconSize, DetailDimens.detailTextSize,
                DetailDimens.detailExitButtonY));
        mainlayout.addView(tipView, new LayoutParams(TextDimens.tipWidth, TextDimens.tipHeight, DetailDimens.detailTipX, DetailDimens.detailPanelWidth));

        ViewScaler scaler = ViewScaler.getInstance(context);
        // Posters sit detailTitleWidth apart starting at x = detailListHeight, so the fourth (i =
        // 4) is at detailListHeight + 3 * detailTitleWidth. slideFocus shifts the frame by the
        // same stride.
        for (int i = 1; i < 5; ++i) {
            itemViews[i] = videoItems[i - 1] = new ExitShortVideoPoster(context);
            scaler.scaleView(itemViews[i]);
            // Each poster is put in its unfocused look before it is added.
            videoItems[i-1].applyFocus(false);
            mainlayout.addView(itemViews[i], new LayoutParams(DetailDimens.detailPanelHeight, DetailDimens.detailListWidth,
                    DetailDimens.detailListHeight + (i - 1) * DetailDimens.detailTitleWidth, DetailDimens.detailListOffset));
        }

        exitTextView.setExitText(context.getString(R.string.exit_page_video_exit));
        tipView.setTipText(context.getString(R.string.exit_page_video_tip));

        // Hidden until setItems fills them, so at first only the exit button can hold focus.
        for (ExitShortVideoPoster item : videoItems) {
            item.setVisibility(View.INVISIBLE);
        }

        // mainlayout fills the design canvas that onMeasure reports.
        addView(mainlayout, new LayoutParams(ScreenScale.designWidth, ScreenScale.designHeight, 0, 0));

        // 添加焦点移动时需要的阴影
        shadowView = new View(context);
        // Added to this view after mainlayout, so the shadow draws above the posters.
        shadowView.setBackgroundDrawable(CommonUtil.loadNinePatchDrawable(NavController.getContext(), R.drawable.nohome_poster_shadow));
        shadowView.setVisibility(View.INVISIBLE);
        // Its x here is the value that moveFocus and resetFocus restore.
        addView(shadowView, new LayoutParams(DetailDimens.detailTitleHeight, DetailDimens.detailGridWidth, DetailDimens.detailGridHeight,
                DetailDimens.detailShadowY));

        // 添加焦点移动时需要的焦点框
        focusView = new PosterFocusView(context);
        focusView.setVisibility(View.INVISIBLE);
        // x = detailCoverWidth is where moveFocus and resetFocus return the frame.
        addView(focusView, new LayoutParams(DetailDimens.detailItemWidth, DetailDimens.detailFocusHeight, 
        		DetailDimens.detailCoverWidth,
        		DetailDimens.detailCoverHeight));

        // 淡入动画
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(200);
    }

    /**
     * 设置焦点
     * 
     * @param prev 原聚焦位置
     * @param curr 新聚焦位置
     */
    private void moveFocus(int prev, int curr) {
        // 记录当前聚焦位置
        focusIndex = curr;

        // Clears any animation on the view that is losing focus.
        itemViews[prev].clearAnimation();
        if (1 <= prev) {
            // Poster to poster: slide the frame one stride, raise and focus the new poster, and
            // unfocus the old one.
            if (1 <= curr) {

                if (prev > curr) {
                    slideFocus(false);
                } else {
                    slideFocus(true);
                }

                if (1 <= curr && focusIndex == curr) {
                    itemViews[curr].bringToFront();
                    videoItems[curr-1].setFocus(true);
                } else {
                    exitTextView.setState(true);
                }
                videoItems[prev-1].setFocus(false);
            } else {
                // The frame is hidden and returned to its initViews x, so the next right press
                // from the exit button shows it over the first poster.
                shadowView.setVisibility(View.INVISIBLE);
                focusView.setVisibility(View.INVISIBLE);
                LayoutParams params = (LayoutParams) focusView.getLayoutParams();
                params.x = DetailDimens.detailCoverWidth;
                focusView.setLayoutParams(params);
                params = (LayoutParams) shadowView.getLayoutParams();
                params.x = DetailDimens.detailGridHeight;
                shadowView.setLayoutParams(params);
                exitTextView.setState(true);
                videoItems[prev-1].setFocus(false);
            }
        } else {

            // Leaving the exit button for a poster shows the shadow and frame at their current x
            // and turns the button's state off.
            if (1 <= curr) {
                itemViews[curr].bringToFront();
                shadowView.setVisibility(View.VISIBLE);
                focusView.setVisibility(View.VISIBLE);
                videoItems[curr-1].setFocus(true);
            }
            exitTextView.setState(false);
        }
    }

    /**
     * 移动焦点框与阴影
     * 
     * @param movRight
     *            方向
     */
    private void slideFocus(boolean movRight) {
        /* 移动阴影框 */
        LayoutParams params = (LayoutParams) shadowView.getLayoutParams();
        // The shadow jumps by detailShadowStep at once and is hidden. This method does not show it
        // again.
        if (movRight) {
            params.x += DetailDimens.detailShadowStep;
        } else {
            params.x -= DetailDimens.detailShadowStep;
        }

        shadowView.clearAnimation();
        shadowView.setLayoutParams(params);
        shadowView.setVisibility(View.INVISIBLE);

        /* 焦点框需要动画 */
        params = (LayoutParams) focusView.getLayoutParams();
        // The frame's layout x moves by detailTitleWidth at once, while the animation starts that
        // far back and ends at 0, so it is drawn gliding from the old poster over 100 ms. For
        // example, moving left from x = X lays the frame out at X - detailTitleWidth and starts
        // drawing it at X.
        TranslateAnimation animation;
        if (movRight) { // 右移动画
            params.x += DetailDimens.detailTitleWidth;
            animation = new TranslateAnimation(-DetailDimens.detailTitleWidth, 0, 0, 0);
        } else { // 左移动画
            params.x -= DetailDimens.detailTitleWidth;
            animation = new TranslateAnimation(DetailDimens.detailTitleWidth, 0, 0, 0);
        }

        animation.setDuration(100);
        focusView.setLayoutParams(params);
        animation.setAnimationListener(animationListener);
        focusView.startAnimation(animation);
    }

    /**
     * 判断是否导航键
     * @param keyCode 按键码
     * @return 是否为左、右或确认键
     */
    private boolean isNavKey(int keyCode) {
        boolean ret = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_CENTER:
            ret = true;
        }
        return ret;
    }

    /**
     * 聚焦恢复默认
     */
    private void resetFocus(boolean isFocus) {
        // Showing marks the exit button focused and moves focusIndex to 0 without touching poster
        // focus or the frame.
        if (isFocus) {
            exitTextView.setState(true);
        } else {
            // Hiding while on the exit button clears only its state.
            if (1 > focusIndex) {
                exitTextView.setState(false);

            } else {
                // Hiding while on a poster clears its look with applyFocus and returns frame and
                // shadow to their initViews x values.
                focusView.setVisibility(View.INVISIBLE);
                
                // 取消聚焦
                videoItems[focusIndex-1].applyFocus(isFocus);
                
                // 回到原始位置
                LayoutParams params = (LayoutParams) focusView.getLayoutParams();
                params.x = DetailDimens.detailCoverWidth;
                focusView.setLayoutParams(params);

                shadowView.setVisibility(View.INVISIBLE);
                params = (LayoutParams) shadowView.getLayoutParams();
                params.x = DetailDimens.detailGridHeight;
                shadowView.setLayoutParams(params);
            }
        }
        // Every call leaves focus on the exit button.
        focusIndex = 0;
    }

    /**
     * 是否已显示
     * @param index 位置
     * @return 该位置的项是否可见
     */
    private boolean isItemVisible(int index) {
        // The bounds check covers focusIndex - 1 and + 1 from the key handler, keeping indexes
        // within 0 to 4.
        return 0 <= index && 5 > index && itemViews[index].getVisibility() == VISIBLE;
    }
    
    // 焦点移回退出按钮
    public void moveFocusToExit() {
    	// Jumps straight from any poster to the exit button, then queues an Enter key through
    	// VoiceExecHelper. If focus is already at 0, the focus state is left as it is.
    	if (focusIndex != 0) {
    		moveFocus(focusIndex, 0);
    	}
        VoiceExecHelper.getInstance().scheduleEnterKey();
    }

    /**
     * 绑定数据(请传输4个数据)
     * @param list 视频源列表
     */
    public void setItems(List list, String prefix) {
        // A null or empty list, or a null prefix, returns with no change; prefix is used only in
        // this check.
        if (null == list || 
        	list.isEmpty() ||
        	prefix == null) return;
        
        // Fills at most four posters, and elements must be ProgramItem. Posters past list.size()
        // are not hidden, so two items after an earlier call with four leave posters 2 and 3
        // visible with their old data.
        for (int i = 0; i < 4 && i < list.size(); ++i) {
            ProgramItem item = (ProgramItem) list.get(i);
            videoItems[i].setData(
            		item.title,
            		item.imageUrl, 
            		item.iconUrl,
                    null,
                    CommonUtil.formatDuration(2, item.duration));
            videoItems[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports the fixed design size regardless of the parent's specs, after the super call has
     * measured the children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(ScreenScale.designWidth, ScreenScale.designHeight);
    }

    public void setOnItemClickListener(PositionListener listener) {
        itemClickListener = listener;
    }

    /**
     * Focus is reset on every call, even when the visibility does not change, and before super
     * applies the new value.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            resetFocus(false);
        } else {
            resetFocus(true);
        }

        super.setVisibility(visibility);
    }
}

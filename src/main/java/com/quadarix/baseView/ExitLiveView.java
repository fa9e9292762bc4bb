/*
 * Shows the live-channel exit screen: a clock, an exit button, a tip line and up to five posters
 * in a row, with one focus frame and one shadow shared by the posters. Focus is a single index
 * into itemViews, where 0 is the exit button and 1 to 5 are the posters. dispatchKeyEvent changes
 * that index only through moveFocus. Left and right walk the row, while center reports the choice
 * to the PositionListener as kind 1 for the exit button or kind 2 with a zero-based poster index.
 * setItems fills and reveals the posters, and setVisibility resets focus to the exit button each
 * time the view is shown or hidden.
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
import com.quadarix.baseCtrl.LargeUniversalPosterView;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.IconDimens;
import com.quadarix.helper.ScreenScale;
import com.quadarix.helper.SeriesDimens;
import com.quadarix.helper.TextDimens;
import com.quadarix.helper.ToolbarDimens;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.LiveItem;
import com.quadarix.model.ProgramItem;
import com.quadarix.util.PositionListener;
import com.dralavan.moa.R;

import java.util.List;

/**
 * 直播退出页面
 */
public class ExitLiveView extends AbsoluteLayout {
    /**
     * 退出页面按钮控件
     */
    private ExitPageButtonView exitTextView;
    private ExitPageTipView   tipView;

    /**
     * Fade from alpha 0 to 1 over 200 ms, built in initViews.
     */
    Animation                 fadeAnimation;
    /**
     * Attached to every focus-frame slide that slideFocus starts.
     */
    private Animation.AnimationListener animationListener = new ExitLiveAnimListener(this);

    /**
     * These are the same objects as itemViews[1..5], so focus index i maps to liveItems[i - 1].
     */
    private LargeUniversalPosterView[] liveItems  = new LargeUniversalPosterView[5];
    private View[]            itemViews  = new View[6];                             // 所有可聚焦按钮的集合，用于处理事件
    private PositionListener  itemClickListener;                                         // 按钮项按键事件回调接口
    /**
     * Made visible only when focus moves from the exit button to a poster; every slide hides it
     * again.
     */
    View                      shadowView;                                           // 焦点移动时显示的阴影
 	/**
 	 * Frame drawn over the focused poster; each slide shifts its x by one poster stride, and
 	 * resetFocus puts it back to seriesCoverWidth.
 	 */
 	private View              focusView;

    /**
     * Stays between 0 and 5; keys are handled only while the view at this index is visible.
     */
    int                       focusIndex = 0;                                       // 记录当前聚焦位置
    /**
     * The focused child gets each key first, and only keys it declines reach the navigation logic.
     * Left at the exit button, right at the last visible poster, and any non-navigation key return
     * false, so the parent can handle them.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

       

        boolean ret = false;

        // If setItems hides the poster that holds focus, no key is handled here until focus is
        // reset.
        if (isItemVisible(focusIndex)) {
            if (itemViews[focusIndex].dispatchKeyEvent(event)) {
                ret = true;
            } else {
                int keyCode = event.getKeyCode();
                if (isNavKey(keyCode)) {
                    int action = event.getAction();
                    // The switch leaves out index 0, so left at the exit button is not consumed.
                    if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                        switch (focusIndex) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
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
                        case 4:
                            // Stops at the last filled poster, because setItems reveals posters
                            // from the front: with three items, a right press at index 3 finds
                            // index 4 hidden and returns false.
                            if (isItemVisible(focusIndex + 1)) {
                                moveFocus(focusIndex, focusIndex + 1);

                                ret = true;
                            }
                        }
                    } else {
                        // Center presses and the key-up of left or right reach this branch. Only a
                        // center key-down calls the listener, but every event that gets here is
                        // consumed.
                        if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_CENTER == keyCode && isItemVisible(focusIndex)) {
                            if (itemClickListener != null) {
                                // The exit button reports (1, 0); moveFocus(0, 0) then only calls
                                // exitTextView.setState(false).
                                if (focusIndex < 1) {
                                    itemClickListener.onPositionChanged(1, focusIndex);
                                    moveFocus(focusIndex, 0);
                                } else {
                                    // Posters report (2, k) with k counted from 0; for example
                                    // focus index 3 gives (2, 2), which is the position of that
                                    // item in the list given to setItems.
                                    itemClickListener.onPositionChanged(2, focusIndex - 1);
                                }
                            }
                        }
                        ret = true; // 消费掉其他事件，保证不会在没有处理前切焦点
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Every constructor builds the children through initViews, so both arrays are filled before
     * any other method can run.
     */
    public ExitLiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public ExitLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ExitLiveView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Builds the ProgramItem that LargeUniversalPosterView.bindData takes; linkType is always 0. item
     * must not be null, since its fields are read directly.
     */
    private static ProgramItem convertItem(LiveItem item, String prefix) {
        ProgramItem ret = new ProgramItem();
        ret.imageUrl = item.imageUrl;
        ret.contentType = item.contentType;
        ret.iconUrl = item.iconUrl;
        ret.title = item.title;
        ret.subTitle = item.subTitle;
        ret.programInfo = item.programInfo;
        ret.description = item.description;
        ret.linkType = 0;
        ret.sid = item.sid;
        return ret;
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        Context context = this.getContext();
        this.setBackgroundResource(R.drawable.exit_page_bg);

        // Fixed-position content goes into mainlayout, while the frame and shadow are added to
        // this view afterwards so they draw above every poster.
        AbsoluteLayout mainlayout = new AbsoluteLayout(context);

        ExitPageTimeView timeView = new ExitPageTimeView(context);
        exitTextView = new ExitPageButtonView(context);
        tipView = new ExitPageTipView(context);
        // Index 0 of itemViews is the exit button; dispatchKeyEvent, moveFocus and resetFocus all
        // treat 0 as the non-poster slot.
        itemViews[0] = exitTextView;

        // AbsoluteLayout.LayoutParams take width, height, x and y, in that order.
        mainlayout.addView(timeView, new LayoutParams(IconDimens.timeViewWidth, IconDimens.timeViewHeight, SeriesDimens.seriesScreenWidth,
                SeriesDimens.seriesStrokeWidth));
        mainlayout.addView(exitTextView, new LayoutParams(ToolbarDimens.toolbarHeight, ToolbarDimens.toolbarIconSize,
                SeriesDimens.seriesTextSize, SeriesDimens.seriesExitButtonY));
        mainlayout.addView(tipView, new LayoutParams(TextDimens.tipWidth, TextDimens.tipHeight, SeriesDimens.seriesTipX,
                SeriesDimens.seriesPanelWidth));

        ViewScaler scaler = ViewScaler.getInstance(context);
        // Posters share one size and sit one seriesTitleWidth apart, starting at x =
        // seriesListHeight; poster i = 3 sits at seriesListHeight + 2 * seriesTitleWidth.
        // slideFocus moves the frame by the same stride, so frame and posters stay aligned.
        for (int i = 1; i < 6; ++i) {
            itemViews[i] = liveItems[i - 1] = new LargeUniversalPosterView(context);
            scaler.scaleView(itemViews[i]);
            mainlayout.addView(itemViews[i],
                    new LayoutParams(SeriesDimens.seriesPanelHeight, SeriesDimens.seriesListWidth,
                            SeriesDimens.seriesListHeight + (i - 1) * SeriesDimens.seriesTitleWidth, SeriesDimens.seriesListOffset));
        }

        exitTextView.setExitText(context.getString(R.string.exit_page_live_exit));
        tipView.setTipText(context.getString(R.string.exit_page_live_tip));
     
        // All posters start hidden, so only the exit button can take focus until setItems supplies
        // data.
        for (LargeUniversalPosterView item : liveItems) {
            item.setVisibility(View.INVISIBLE);
        }

        // mainlayout covers the whole design canvas from the origin, the same size onMeasure
        // reports.
        addView(mainlayout, new LayoutParams(ScreenScale.designWidth, ScreenScale.designHeight, 0, 0));

        // 添加焦点移动时需要的阴影
        shadowView = new View(context);
        shadowView.setBackgroundDrawable(CommonUtil.loadNinePatchDrawable(NavController.getContext(), R.drawable.nohome_poster_shadow));
        shadowView.setVisibility(View.INVISIBLE);
        // This starting x is the value resetFocus restores after slides have moved the shadow.
        addView(shadowView,
                new LayoutParams(SeriesDimens.seriesTitleHeight, SeriesDimens.seriesGridWidth, SeriesDimens.seriesGridHeight,
                        SeriesDimens.seriesShadowY));

        // 添加焦点移动时需要的焦点框
        focusView = new PosterFocusView(context);
        focusView.setVisibility(View.INVISIBLE);
        // Its x here, seriesCoverWidth, is the position resetFocus returns the frame to.
        addView(focusView, new LayoutParams(SeriesDimens.seriesItemWidth, SeriesDimens.seriesFocusHeight, SeriesDimens.seriesCoverWidth,
                SeriesDimens.seriesCoverHeight));

        // 淡入动画
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(200);

        ViewScaler.getInstance(context).scaleAbsoluteLayoutView(this);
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

        // Clears any animation left on the view that is losing focus.
        itemViews[prev].clearAnimation();
        if (1 <= prev) {
            // Poster to poster: the frame slides one stride toward the new poster, the new poster
            // is raised and focused, and the old one is unfocused.
            if (1 <= curr) {

                if (prev > curr) {
                    slideFocus(false);
                } else {
                    slideFocus(true);
                }

                if (1 <= curr && focusIndex == curr) {
                    itemViews[curr].bringToFront();
                    liveItems[curr-1].setFocus(true);
                } else {
                    exitTextView.setState(true);
                }
                liveItems[prev-1].setFocus(false);
            } else {
                // Poster to exit button: frame and shadow are hidden but keep their slid x; only
                // resetFocus moves them back.
                shadowView.setVisibility(View.INVISIBLE);
                focusView.setVisibility(View.INVISIBLE);
                exitTextView.setState(true);
                liveItems[prev-1].setFocus(false);
            }
        } else {

            // Exit button to poster: shadow and frame appear at their current x and the button's
            // state is turned off. With prev and curr both 0, only the button state changes.
            if (1 <= curr) {
                itemViews[curr].bringToFront();
                shadowView.setVisibility(View.VISIBLE);
                focusView.setVisibility(View.VISIBLE);
                liveItems[curr-1].setFocus(true);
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
        // The shadow jumps by seriesShadowStep at once and is hidden. This method does not show it
        // again.
        if (movRight) {
            params.x += SeriesDimens.seriesShadowStep;
        } else {
            params.x -= SeriesDimens.seriesShadowStep;
        }

        shadowView.clearAnimation();
        shadowView.setLayoutParams(params);
        shadowView.setVisibility(View.INVISIBLE);

        /* 焦点框需要动画 */
        params = (LayoutParams) focusView.getLayoutParams();
        // The frame's layout x jumps at once, while the animation starts one stride back and ends
        // at 0, so over 100 ms it appears to glide from the old poster. Moving right from x = X,
        // the frame is laid out at X + seriesTitleWidth but drawn starting at X.
        TranslateAnimation animation;
        if (movRight) { // 右移动画
            params.x += SeriesDimens.seriesTitleWidth;
            animation = new TranslateAnimation(-SeriesDimens.seriesTitleWidth, 0, 0, 0);
        } else { // 左移动画
            params.x -= SeriesDimens.seriesTitleWidth;
            animation = new TranslateAnimation(SeriesDimens.seriesTitleWidth, 0, 0, 0);
        }

        animation.setDuration(100);
        focusView.setLayoutParams(params);
        animation.setAnimationListener(animationListener);
        focusView.startAnimation(animation);
    }

    /**
     * 判断是否导航键
     * 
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
        // Showing the view only marks the exit button focused and sets focusIndex to 0; poster
        // focus and frame position are left as they are.
        if (isFocus) {
            exitTextView.setState(true);
        } else {
            // Hiding while on the exit button only clears the button's state.
            if (1 > focusIndex) {
                exitTextView.setState(false);

            } else {
                // Hiding while on a poster unfocuses it and puts frame and shadow back at their
                // initViews x values, undoing every slide.
                focusView.setVisibility(View.INVISIBLE);
                
                // 取消聚焦
                liveItems[focusIndex - 1].setFocus(isFocus);
                
                // 回到原始位置
                LayoutParams params = (LayoutParams) focusView.getLayoutParams();
                params.x = SeriesDimens.seriesCoverWidth;
                focusView.setLayoutParams(params);

                shadowView.setVisibility(View.INVISIBLE);
                params = (LayoutParams) shadowView.getLayoutParams();
                params.x = SeriesDimens.seriesGridHeight;
                shadowView.setLayoutParams(params);
            }
        }
        // Both paths leave focus on the exit button.
        focusIndex = 0;
    }

    /**
     * 是否已显示
     * 
     * @param index 位置
     * @return 该位置的项是否可见
     */
    private boolean isItemVisible(int index) {
        // The range check comes first, so focusIndex ± 1 from the key handler never indexes
        // outside the six views. Visibility here is the view's own flag, as set by setItems.
        return 0 <= index && 6 > index && itemViews[index].getVisibility() == VISIBLE;
    }

    /**
     * 绑定数据(最多显示5个)
     * 
     * @param items 直播数据列表
     */
    public void setItems(List items, String style) {
        // A null or empty list returns early and leaves the posters as they were.
        if (null == items || items.isEmpty()) return;
        int i;
        // Binds at most five items. Each element must be a LiveItem or the cast throws
        // ClassCastException, and style is passed on as convertItem's prefix.
        for (i = 0; i < 5 && i < items.size(); ++i) {
            LiveItem one = (LiveItem) items.get(i);
            ProgramItem item = convertItem(one, style);
            liveItems[i].bindData(item);
            liveItems[i].setVisibility(View.VISIBLE);
        }
        // Posters beyond the list are hidden. For example, two items leave posters 2 to 4
        // invisible, so right-key focus stops at index 2.
        while (i < 5) {
            liveItems[i++].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Always reports the design canvas size, whatever the parent allows; the super call still
     * measures the children.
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

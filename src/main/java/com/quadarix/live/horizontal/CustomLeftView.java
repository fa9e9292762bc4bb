/*
 * Shows the custom list one page at a time and scrolls between pages with two alternating page
 * views. loadPages must run first: it reads the page count from FavoriteManager, shows page 1 in
 * pageA and, when there is more than one page, parks pageB just below. Up and down keys go to the
 * current page first. When the page does not consume them at its edge, dispatchKeyEvent moves
 * pageIndex, and switchPage fills the hidden page, slides both pages, swaps currentPage and
 * refreshes the arrows and page counter.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.dralavan.moa.R;

public class CustomLeftView extends AbsoluteLayout {                       // 自定义频道左视图
    private LeftContentView pageA;                                              // 内容页视图A
    private LeftContentView pageB;                                              // 内容页视图B
    /**
     * Points at whichever of pageA and pageB is on screen; it is null until loadPages, so
     * setActive, setStatus and key handling need loadPages first.
     */
    private LeftContentView currentPage;                                        // 当前内容页
    private Animation slideInAnimation;                                         // 下翻页动画
    private Animation slideOutAnimation;                                        // 上翻页动画
    private AbsoluteLayout pageContainer;                                       // 页容器
    private View upArrow;                                                       // 向上箭头
    private View downArrow;                                                     // 向下箭头
    private TextView pageInfoView;                                              // 页信息视图
    private int pageIndex;                                                      // 当前页索引
    private int pageCount;                                                      // 总页数

    public CustomLeftView(Context context) {
        super(context);
        initViews();
    }
    public CustomLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    public CustomLeftView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initViews();
    }

    /**
     * 显示页信息
     * @param pageIndex 当前页码
     * @param pageCount 总页数
     */
    private void showPageInfo(int pageIndex, int pageCount) {
        // With several pages the down arrow hides on the last page and the up arrow on the first;
        // with exactly one page both hide. The arrows read the fields while the text uses the
        // arguments, and each caller here passes those same fields.
        if (1 != this.pageCount) {
            this.downArrow.setVisibility(this.pageCount == this.pageIndex ? View.INVISIBLE : View.VISIBLE);
            this.upArrow.setVisibility(1 == this.pageIndex ? View.INVISIBLE : View.VISIBLE);
        } else {
            this.downArrow.setVisibility(View.INVISIBLE);
            this.upArrow.setVisibility(View.INVISIBLE);
        }
        // 显示页信息
        this.pageInfoView.setText(Html.fromHtml("<font color='#ddb23d'>" + pageIndex + "</font> /" + pageCount + "\ud398\uc774\uc9c0"));
    }

    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_live_custom_left, this);
        this.upArrow = this.findViewById(R.id.view_live_custom_left_up);
        this.downArrow = this.findViewById(R.id.view_live_custom_left_down);
        this.pageInfoView = (TextView)this.findViewById(R.id.view_live_custom_left_page_info);
        this.pageContainer = (AbsoluteLayout)this.findViewById(R.id.view_live_custom_left_content);
        // slideIn starts a view one panel height below its position and moves it up, for moving to
        // a later page; slideOut starts it one height above and moves it down, for an earlier
        // page.
        this.slideInAnimation = new TranslateAnimation(0, 0, EpgPanelSize.height, 0);
        this.slideInAnimation.setDuration(ScaledDimens.animDuration);
        this.slideOutAnimation = new TranslateAnimation(0, 0, -EpgPanelSize.height, 0);
        this.slideOutAnimation.setDuration(ScaledDimens.animDuration);
    }

    /**
     * 切换页
     * @param currentPageIndex 当前索引
     * @param pageIndex 页索引
     */
    private void switchPage(int currentPageIndex, int pageIndex) {
        // The visible page is deactivated and the hidden one is loaded and activated. Moving to a
        // later page keeps the focused index modulo 2, and moving to an earlier one adds 14 to
        // that: leaving from index 5 focuses 1 going down and 15 going up.
        if (this.currentPage == this.pageA) {
            this.pageA.setStatus(false);
            this.pageB.showPage(pageIndex, currentPageIndex < pageIndex ? this.pageA.getCurrentIndex() % 2 : this.pageA.getCurrentIndex() % 2 + 14);
            this.pageB.setStatus(true);
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) this.pageA.getLayoutParams();
            // When moving down, the old page is placed one height above; when moving up, one
            // height below. The new page goes to y=0. Running the same animation on both makes
            // them start where they were and slide together in one direction.
            layoutParams.y = currentPageIndex < pageIndex ? -EpgPanelSize.height : EpgPanelSize.height;
            this.pageA.setLayoutParams(layoutParams);
            layoutParams = (AbsoluteLayout.LayoutParams) this.pageB.getLayoutParams();
            layoutParams.y = 0;
            this.pageB.setLayoutParams(layoutParams);
            this.pageA.startAnimation(currentPageIndex < pageIndex ? this.slideInAnimation : this.slideOutAnimation);
            this.pageB.startAnimation(currentPageIndex < pageIndex ? this.slideInAnimation : this.slideOutAnimation);
            this.currentPage = this.pageB;
        } else {
            this.pageB.setStatus(false);
            this.pageA.showPage(pageIndex, currentPageIndex < pageIndex ? this.pageB.getCurrentIndex() % 2 : this.pageB.getCurrentIndex() % 2 + 14);
            this.pageA.setStatus(true);
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) this.pageA.getLayoutParams();
            layoutParams.y = 0;
            this.pageA.setLayoutParams(layoutParams);
            layoutParams = (AbsoluteLayout.LayoutParams) this.pageB.getLayoutParams();
            layoutParams.y = currentPageIndex < pageIndex ? -EpgPanelSize.height : EpgPanelSize.height;
            this.pageB.setLayoutParams(layoutParams);
            this.pageA.startAnimation(currentPageIndex < pageIndex ? this.slideInAnimation : this.slideOutAnimation);
            this.pageB.startAnimation(currentPageIndex < pageIndex ? this.slideInAnimation : this.slideOutAnimation);
            this.currentPage = this.pageA;
        }

        // Called after pageIndex has been updated, so the counter and arrows show the target page.
        this.showPageInfo(this.pageIndex, this.pageCount);
    }

    public void loadPages() {
        // Clearing the container first lets loadPages be called again; pageA and pageB are kept
        // and reused rather than recreated.
        this.pageContainer.removeAllViews();
        this.pageIndex = 1;
        this.pageCount = FavoriteManager.getInstance().getPageCount();

        if (null == this.pageA) {
            this.pageA = new LeftContentView(this.getContext());
        }
        this.currentPage = this.pageA;
        this.pageA.showPage(1, 0);
        this.pageContainer.addView(this.currentPage, new AbsoluteLayout.LayoutParams(EpgPanelSize.width, EpgPanelSize.height, 0, 0));

        // pageB exists only when there is more than one page. switchPage is reached only when
        // pageIndex < pageCount or pageIndex > 1, and both need at least two pages, so it never
        // runs without pageB.
        if (1 < this.pageCount) {
            if (null == this.pageB) {
                this.pageB = new LeftContentView(this.getContext());
            }
            this.pageContainer.addView(this.pageB, new AbsoluteLayout.LayoutParams(EpgPanelSize.width, EpgPanelSize.height, 0, EpgPanelSize.height));
        }

        this.showPageInfo(this.pageIndex, this.pageCount);
    }

    public void setActive(boolean select) {
        this.currentPage.refreshItems(select);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        // Only ACTION_DOWN is handled; key-up events and any other keys return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    ret = this.currentPage.dispatchKeyEvent(event);
                    // pageIndex is changed before switchPage, so the old index is passed as
                    // pageIndex + 1 here and as pageIndex - 1 for the down key. An unconsumed up
                    // key on page 1, or down key on the last page, is left unhandled.
                    if (!ret && this.pageIndex > 1) {
                        --this.pageIndex;
                        this.switchPage(this.pageIndex + 1, this.pageIndex);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    ret = this.currentPage.dispatchKeyEvent(event);
                    if (!ret && this.pageIndex < this.pageCount) {
                        ++this.pageIndex;
                        this.switchPage(this.pageIndex - 1, this.pageIndex);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    ret = this.currentPage.dispatchKeyEvent(event);
                    break;
            }
        }
        return ret;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Forces the fixed ProgramBarSize regardless of the parent's specs.
        this.setMeasuredDimension(ProgramBarSize.width, ProgramBarSize.height);
    }

    public void setStatus(boolean select) {
        this.currentPage.setStatus(select);
    }
}

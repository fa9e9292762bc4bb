/*
 * Runs a tab panel with three tab items (10 timeline, 11 weiboPage, 12 commentPage) beside a
 * content area that holds one page at a time. selectedTab records where the remote's focus is: 0
 * means inside the shown page, and 10 to 12 means a tab item under the focus icon. shownTab
 * records which page is in contentLayout. Arrow keys move between tabs or into the page, and OK on
 * a tab swaps the page through onOkKey. Keys the panel leaves unconsumed, such as UP on the top
 * tab or LEFT from page content, let the owning layout move focus elsewhere.
 */
package com.quadarix.subject.trailertimeaxis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.quadarix.baseView.TimelineListener;
import com.quadarix.baseView.TimelineSubjectView;
import com.quadarix.baseView.WeiboExhibitionView;
import com.quadarix.baseView.WeiboQrcodeView;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.SubjectData;
import com.dralavan.moa.R;

public class TabView extends AbsoluteLayout {
    private ImageView titleIcon;
    private TextView titleText;
    private ImageView timeaxisTab;
    private View timeaxisTabBg;
    private ImageView weiboTab;
    private View weiboTabBg;
    private ImageView commentTab;
    private View commentTabBg;
    private ImageView focusIcon;
    private RelativeLayout contentLayout;

    private int selectedTab = 0; // 0:无焦点,10:时间轴,11:微博热议,12:参与热议．
    /**
     * This is the tab restored when RIGHT leaves the page content, and it is updated each time
     * selectTab highlights a tab.
     */
    private int lastSelectedTab = 10;
    /**
     * Starts at 10 because initViews adds only the timeline page to contentLayout.
     */
    private int shownTab = 10;
    private WeiboExhibitionView weiboPage;
    private TimelineSubjectView timeAxisPage;
    private WeiboQrcodeView commentPage;

    public TabView(Context context) {
        super(context);
        initViews();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * With focus inside the page, OK is forwarded to the shown page. On the tab already shown, it
     * resets the timeline selection or refreshes weiboPage. On another tab, it clears
     * contentLayout, greys the old tab, lights the new one, sets the header and adds the new page.
     * For example, OK on tab 11 while 10 is shown leaves weiboPage shown with auto refresh on.
     */
    private void onOkKey(KeyEvent event) {
        if (selectedTab == 0) {
            if (10 == shownTab) {
                timeAxisPage.dispatchKeyEvent(event);
            } else if (11 == shownTab) {
                weiboPage.dispatchKeyEvent(event);
            } else if (12 == shownTab) {
                commentPage.dispatchKeyEvent(event);
            }
        } else {
            // ok 当前tab.
            if (shownTab == selectedTab) {
                if (10 == selectedTab) {
                    timeAxisPage.resetSelection();
                } else if (11 == selectedTab) {
                    weiboPage.refreshWeibo();
                }
            } else {
                contentLayout.removeAllViews();
                switch (shownTab) {
                    case 10:
                        timeaxisTab.setImageResource(R.drawable.timeaxis_unfocus);
                        timeaxisTabBg.setBackgroundColor(getResources().getColor(R.color.tab_item_close));
                        break;

                    case 11:
                        weiboTab.setImageResource(R.drawable.weibo_unfocus);
                        weiboTabBg.setBackgroundColor(getResources().getColor(R.color.tab_item_close));
                        break;

                    case 12:
                        commentTab.setImageResource(R.drawable.comment_unfocus);
                        commentTabBg.setBackgroundColor(getResources().getColor(R.color.tab_item_close));
                        break;
                }

                // Auto refresh runs only while weiboPage is shown; tabs 10 and 12 turn it off
                // before switching.
                if (10 == selectedTab) {
                    if (null != weiboPage) {
                        weiboPage.setAutoRefresh(false);
                    }
                    timeaxisTab.setImageResource(R.drawable.timeaxis_focus);
                    timeaxisTabBg.setBackgroundColor(getResources().getColor(R.color.tab_item_open));
                    titleIcon.setImageResource(R.drawable.timeaxis_title);
                    titleText.setText("时间轴");
                    contentLayout.addView(timeAxisPage);
                    timeAxisPage.resetSelection();
                } else if (11 == selectedTab) {
                    weiboTab.setImageResource(R.drawable.weibo_focus);
                    weiboTabBg.setBackgroundColor(getResources().getColor(R.color.tab_item_open));
                    titleIcon.setImageResource(R.drawable.weibo_title);
                    titleText.setText("微博热议");
                    contentLayout.addView(weiboPage);
                    weiboPage.refreshWeibo();
                    if (null != weiboPage) {
                        weiboPage.setAutoRefresh(true);
                    }
                } else if (12 == selectedTab) {
                    if (null != weiboPage) {
                        weiboPage.setAutoRefresh(false);
                    }
                    commentTab.setImageResource(R.drawable.comment_focus);
                    commentTabBg.setBackgroundColor(getResources().getColor(R.color.tab_item_open));
                    titleIcon.setImageResource(R.drawable.comment_title);
                    titleText.setText("参与热议");
                    contentLayout.addView(commentPage);
                }
                // Updated only after the swap, so the switch above still sees the previous page.
                shownTab = selectedTab;
            }
        }
    }

    private void initViews() {
        // The inflated layout must supply every id looked up below. The timeline tab starts
        // highlighted to match shownTab 10.
        LayoutInflater.from(getContext()).inflate(R.layout.subject_layout_tabview, this);
        titleIcon = (ImageView) findViewById(R.id.titleIcon);
        titleText = (TextView) findViewById(R.id.titleText);

        timeaxisTab = (ImageView) findViewById(R.id.timeaxisTab);
        timeaxisTab.setImageResource(R.drawable.timeaxis_focus);
        timeaxisTabBg = findViewById(R.id.timeaxisTabBg);
        timeaxisTabBg.setBackgroundColor(getResources().getColor(R.color.tab_item_open));
        weiboTab = (ImageView) findViewById(R.id.weiboTab);
        weiboTabBg = findViewById(R.id.weiboTabBg);
        commentTab = (ImageView) findViewById(R.id.commentTab);
        commentTabBg = findViewById(R.id.commentTabBg);

        focusIcon = (ImageView) findViewById(R.id.tabItemFocus);
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);

        SubjectData subjectData = DataManager.getInstance().getSubjectData();
        // 时间轴结果
        timeAxisPage = new TimelineSubjectView(getContext());
        timeAxisPage.setData(subjectData);
        RelativeLayout.LayoutParams timeAxisParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // leftMargin 49 is a raw pixel value and is not passed through ViewScaler.
        timeAxisParams.leftMargin = 49;
        timeAxisPage.setLayoutParams(timeAxisParams);
        contentLayout.addView(timeAxisPage);
        // 微博结果.
        weiboPage = new WeiboExhibitionView(getContext());
        weiboPage.setData(subjectData);
        RelativeLayout.LayoutParams weiboParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        weiboPage.setLayoutParams(weiboParams);
        weiboPage.scrollTo(0, 0);
        // weiboPage is scaled here on its own, because it is not in the view tree until its tab is
        // chosen.
        ViewScaler.getInstance(getContext()).scaleView(weiboPage);

        // 评论结果.
        commentPage = new WeiboQrcodeView(getContext());
        // If building the QR bitmap throws WriterException, the stack trace is printed and
        // commentPage is left without data.
        try {
            commentPage.setData(DataManager.getInstance().getMobileQrBitmap(subjectData.code));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams commentParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        commentPage.setLayoutParams(commentParams);
    }

    /**
     * Moves focus between the page content (0) and a tab item. Leaving content deactivates the
     * shown page, and leaving a tab hides the focus icon. tabId 0 reactivates the page. Ids 10 to
     * 12 move focusIcon to 29 scaled units above that tab's parent top and remember the tab. Any
     * other id hides the icon and returns before selectedTab changes.
     */
    private void selectTab(int tabId) {
        if (selectedTab == 0) {
            if (10 == shownTab) {
                timeAxisPage.setState(false);
            } else if (11 == shownTab) {
                weiboPage.setState(false);
            }
        } else {
            focusIcon.setVisibility(View.INVISIBLE);
        }
        if (tabId == 0) {
            focusIcon.setVisibility(View.INVISIBLE);
            if (10 == shownTab) {
                timeAxisPage.setState(true);
            } else if (11 == shownTab) {
                weiboPage.setState(true);
            }
        } else {
            int y = 0;
            switch (tabId) {
                case 10:
                    y = ((View) timeaxisTab.getParent()).getTop() - ViewScaler.scaleUniform(29);
                    break;

                case 11:
                    y = ((View) weiboTab.getParent()).getTop() - ViewScaler.scaleUniform(29);
                    break;

                case 12:
                    y = ((View) commentTab.getParent()).getTop() - ViewScaler.scaleUniform(29);
                    break;
                default:
                    focusIcon.setVisibility(View.INVISIBLE);
                    return;
            }
            LayoutParams lp = (LayoutParams) focusIcon.getLayoutParams();
            // focusIcon uses AbsoluteLayout params, so changing y and setting the params back
            // moves the icon.
            lp.y = y;
            focusIcon.setLayoutParams(lp);
            focusIcon.setVisibility(View.VISIBLE);
            lastSelectedTab = tabId;
        }

        selectedTab = tabId;
    }

    public void hideWeiboHot() {
        if (null != weiboPage) {
            weiboPage.setAutoRefresh(false);
        }
    }

    /**
     * Called by PlayChangeCallback with the playing episode index, so the timeline shows the
     * current item.
     */
    public void moveTimeLineTo(int index) {
        LogReporter.logDebug("TrailerTimeAxis", "---TabView----moveTimeLineTo---index:" + index);
        timeAxisPage.restoreIndex(index);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatched = false;
        // Only key-down events are handled; key-up and other actions return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyId = event.getKeyCode();
            switch (keyId) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // In page content, UP is passed to the shown page and consumed, even when
                    // commentPage is shown and receives nothing. On tabs it steps from 12 to 11 to
                    // 10, and on 10 it stays unconsumed.
                    if (selectedTab == 0) {
                        if (10 == shownTab) {
                            timeAxisPage.dispatchKeyEvent(event);
                        } else if (11 == shownTab) {
                            weiboPage.dispatchKeyEvent(event);
                        }
                        dispatched = true;
                    } else if (selectedTab == 11) {
                        selectTab(10);
                        dispatched = true;
                    } else if (selectedTab == 12) {
                        selectTab(11);
                        dispatched = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // move the focus in timelineview.
                    if (selectedTab == 0) {
                        if (10 == shownTab) {
                            timeAxisPage.dispatchKeyEvent(event);
                        } else if (11 == shownTab) {
                            weiboPage.dispatchKeyEvent(event);
                        }
                        dispatched = true;
                    } else if (selectedTab == 10) {
                        selectTab(11);
                        dispatched = true;
                    } else if (selectedTab == 11) {
                        selectTab(12);
                        dispatched = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // LEFT enters the page only from a tab while commentPage is not shown. From
                    // content, or with commentPage shown, the key is left to the owner.
                    if ((selectedTab != 0) && (12 != shownTab)) {
                        selectTab(0);
                        dispatched = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (selectedTab == 0) {
                        // RIGHT from content returns to the last highlighted tab, which is 10 when
                        // none has been chosen yet.
                        selectTab(lastSelectedTab);
                        dispatched = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    onOkKey(event);
                    // OK is always consumed, even when onOkKey changes nothing.
                    dispatched = true;
                    break;
            }
        }
        return dispatched;
    }

    /**
     * On gain, a highlighted tab shows the focus icon. In content, the shown page is activated,
     * and with commentPage shown the icon is made visible instead. On loss, the page is
     * deactivated and the icon hidden, and selectedTab is kept for the next gain.
     */
    public void setFocus(boolean gainFocus) {
        if (gainFocus) {
            if (selectedTab != 0) {
                focusIcon.setVisibility(View.VISIBLE);
            } else {
                if (10 == shownTab) {
                    timeAxisPage.setState(true);
                } else if (11 == shownTab) {
                    weiboPage.setState(true);
                } else if (12 == shownTab) {
                    focusIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (10 == shownTab) {
                timeAxisPage.setState(false);
            } else if (11 == shownTab) {
                weiboPage.setState(false);
            }
            focusIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void setVerticalTimeLineListener(TimelineListener iVerticalTimeLineListener) {
        timeAxisPage.setIVerticalTimeLineListener(iVerticalTimeLineListener);
    }
}

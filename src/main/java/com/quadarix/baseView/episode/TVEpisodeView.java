/*
 * Combines a paged grid of episode tiles with a section selector that is added only when there are
 * more than 30 episodes, placed at a scaled x of 665. setEpisodeData must run first: it binds both
 * children, sets their layout params and attaches listeners. setListener then uses that state to
 * jump to the playing episode. focusOnPage decides whether forwarded key presses reach the grid or
 * the selector. Both moveFocus and setListener let the grid's height wrap its content and notify
 * the callback through onFocusEdge(true) once focus or playback lies beyond index 14.
 */
package com.quadarix.baseView.episode;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.DetailInfo;

public class TVEpisodeView extends AbsoluteLayout{

    TVEpisodeGrid pageView;

    EpisodeSectionView sortView;

    private LayoutParams sortParams;

    LayoutParams pageParams;

    /**
     * Number of episodes from the last setEpisodeData call; moveFocus uses it to mirror positions
     * in reversed order.
     */
    int episodeCount;

    EpisodeViewCallback listener;
    boolean reversed;

    /**
     * Episode passed to setEpisodeData, or -1 when none was given; setListener adjusts it in
     * place.
     */
    private int playEpisode;

    boolean focusOnPage = true;

    boolean pendingFocus = false;

    /**
     * Animation duration from the most recent moveFocus call.
     */
    private int duration = 500;

    /**
     * Unscaled height; it is scaled with ViewScaler wherever it is compared or applied.
     */
    int pageHeight = 260;

    public TVEpisodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TVEpisodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVEpisodeView(Context context) {
        super(context);
    }

    /**
     * Replaces only children that already exist; the fresh instances are not attached here, and
     * setEpisodeData binds and adds them.
     */
    public void rebuildViews() {
        if (pageView != null) {
            pageView.removeAllViews();
            pageView = null;
            pageView = new TVEpisodeGrid(getContext());
        }

        if(sortView!=null) {
            sortView.removeAllViews();
            sortView = null;
            sortView = new EpisodeSectionView(getContext());
        }
    }

    public void selectPage(int page) {
        pageView.scrollToIndex(page);
    }

    /**
     * Clears the selector focus state on both children before moving within the grid. Crossing
     * from index 14 or below to above 14 (for example 14 to 15, but not 15 to 16) releases the
     * fixed grid height and fires onFocusEdge(true).
     */
    public void moveFocus(int next,int duration) {
        if(pageView!=null) {
            pageView.setIsSortFocus(false);
        }
        if(sortView!=null) {
            sortView.setIsSortFocus(false);
        }
        focusOnPage = true;
        this.duration = duration;
        Log.i("TVEpisodeView","moveFocus:" + next +
                "episodeCont:" + episodeCount + " duration:" + this.duration);
        //判断是否需要通知后台页面滚动
        if(pageView.focusIndex<=14&&next>14) {
            if(pageParams.height == ViewScaler.scaleUniform(pageHeight)) {
                pageParams.height = LayoutParams.WRAP_CONTENT;
            }
            pageView.setLayoutParams(pageParams);
            if(listener!=null) {
                listener.onFocusEdge(true);
            }
            Log.i("TVEpisodeView"," 需要移动：true");
        }

        // in reversed order the position is mirrored only for the page lookup
        int position = reversed ? episodeCount-next-1 : next;
        // Example with 40 episodes and next 5: unreversed gives pageOf(35) and, on a jump,
        // goToPage(35); reversed gives position 34, pageOf(6) and goToPage(4). A jump happens only
        // when the target page is more than one past pageIndex.
        int pageOfNext = pageView.pageOf(episodeCount-position);
        LogReporter.logDebug("TVEpisodeView","teg.currentPageIndex:"+pageView.pageIndex + "teg.pageCount:"+pageView.pageCount
                + " nextPage:"+pageOfNext);
        if(pageOfNext>pageView.pageIndex+1) {
            if(!reversed)
                pageView.goToPage(episodeCount - next,duration);
            else {
                pageView.goToPage(next - 1,duration);
            }
        }

        // The grid receives the old index before focusIndex is overwritten, so this order must
        // stay.
        pageView.moveFocus(pageView.focusIndex, next);

        pageView.focusIndex = next;
    }

    /**
     * With episodeCount 0 the view is left empty, listeners are not bound and pageParams is not
     * set up.
     */
    public void setEpisodeData(DetailInfo detailInfo,int episodeCount,Integer episode,boolean reversed) {
        this.episodeCount = episodeCount;
        this.reversed = reversed;
        if(episode != null)
            playEpisode = episode;
        else {
            playEpisode = -1;
        }
        removeAllViews();
        if(episodeCount != 0) {
            if(pageView == null) {
                pageView = new TVEpisodeGrid(getContext());
            }
            pageView.bindData(detailInfo,episodeCount,episode,reversed);

            // The section selector exists only above 30 episodes; below that any earlier one is
            // removed and dropped.
            if(episodeCount>30) {
                if(sortView == null) {
                    sortView = new EpisodeSectionView(getContext());
                }
                sortView.setEpisodes(episodeCount,reversed);
            }
            else {
                if(sortView!=null) {
                    removeView(sortView);
                    sortView = null;
                }
            }
            pageView.setId(66068);
            if(pageView!=null) {
                addView(pageView);
            }
            // Fresh params start at the scaled pageHeight, the value moveFocus and setListener
            // test for; reused params end up at WRAP_CONTENT.
            pageParams = (LayoutParams)pageView.getLayoutParams();
            if(pageParams==null) {
                pageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,ViewScaler.scaleUniform(pageHeight),0,0);
            }
            else {
                pageParams.height = ViewScaler.scaleUniform(pageHeight);
                pageParams.height = LayoutParams.WRAP_CONTENT;
            }
            pageView.setLayoutParams(pageParams);
            if(sortView!=null) {
                if(sortParams==null) {
                    sortParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewScaler.scaleUniform(665),0);
                }
                else {
                    sortParams.x = ViewScaler.scaleUniform(665);
                }
                addView(sortView,sortParams);
            }
            bindListeners();
        }
    }

    public void bindListeners() {
        // Needs pageView, so it is only valid after setEpisodeData has run with a nonzero count.
        pageView.setListener(new GridListenerAdapter(this));
        if(sortView!=null) {
            sortView.setListener(new ViewCallbackAdapter(this));
        }

    }

    public void setDispatchKeyEvent(KeyEvent event) {

        // Only ACTION_DOWN events are forwarded; key-up events are ignored.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if(focusOnPage) {
                if(pageView!=null) {
                    pageView.dispatchKeyEvent(event);
                }
            }
            else {
                if (sortView != null)
                    sortView.dispatchKeyEvent(event);
            }
        }
    }

    /**
     * Always returns focus handling to the grid; the selector is unfocused whatever value is
     * passed.
     */
    public void setFocus(boolean focus) {
        focusOnPage = true;
        if(pageView!=null) {
            pageView.setIsSortFocus(false);
            pageView.setFocus(focus);
        }

        if(sortView!=null) {
            sortView.setIsSortFocus(false);
            sortView.setFocus(false);
        }
    }

    /**
     * Must follow setEpisodeData with a nonzero count, because it reads pageParams and pageView.
     */
    public void setListener(EpisodeViewCallback listener) {
        this.listener = listener;
        if(playEpisode>=15) {
            if(pageParams.height == ViewScaler.scaleUniform(pageHeight)) {
                pageParams.height = LayoutParams.WRAP_CONTENT;
            }
            pageView.setLayoutParams(pageParams);
            if(this.listener !=null) {
                this.listener.onFocusEdge(true);
            }
        }

        Log.i("TVEpisodeView","episodeCount:"+episodeCount+" playEpisode:"+playEpisode);
        if(playEpisode!=-1) {
            // For unreversed order the episode becomes zero-based before the page jump below.
            if(!reversed)
                playEpisode--;

            // Jumps only past episode 30. Example with 50 episodes, unreversed, episode 40:
            // playEpisode becomes 39, and both goToPage and selectEpisode receive 50-39+2 = 13.
            if(playEpisode>30) {
                if(sortView!=null) {
                    // sortParams is set whenever sortView exists, since setEpisodeData creates
                    // them together.
                    sortParams.height = LayoutParams.WRAP_CONTENT;
                    sortView.setLayoutParams(sortParams);
                }

                if(reversed) {
                    pageView.goToPage(playEpisode,0);

                    if(sortView!=null) {
                        sortView.selectEpisode(playEpisode);
                    }
                }
                else {
                    pageView.goToPage(episodeCount-playEpisode+2,0);

                    if(sortView!=null) {
                        sortView.selectEpisode(episodeCount - playEpisode + 2);
                    }
                }
            }
        }
    }
}

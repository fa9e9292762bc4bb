/*
 * Lays out the trailer-timeline subject page: a small trailer player, an introduction block, a tab
 * view and a collect control, and routes remote keys among them. Focus is tracked by focusIndex
 * and moved only through changeFocus, which clears the old target before setting the new one.
 * While the trailer is enlarged, every key goes to it; otherwise, key-down events move focus
 * between parts or pass through to the focused part. The player and the tab view's timeline stay
 * linked through PlayChangeCallback and TimeLineListener, which read trailerView, tabView and
 * isLive directly.
 */
package com.quadarix.subject.trailertimeaxis;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.baseView.subject.SubjectCollectView;
import com.quadarix.model.SubjectData;
import com.quadarix.model.SubjectItem;
import com.quadarix.model.PageInfo;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class TrailerTimeAxisLayout extends AbsoluteLayout{

	private SubjectData subject;
	TabView tabView;
	TrailerView trailerView;
	private IntroduceView introduceView;
	private SubjectCollectView collect;
	private int focusIndex = 0; // 0:video.1:tabview,2:collect
	/**
	 * Set when the first item is of type 7; both listeners use it to shift episode indexes by one.
	 */
	boolean isLive = false;
	public TrailerTimeAxisLayout(Context context, SubjectData data) {
		super(context);
		// With null data, no child views are found or created.
		if (null != data) {
			this.subject = data;
			initViews();
		}
	}

	private void changeFocus(int index) {
		if (focusIndex == 0) {
			trailerView.setFocus(false);
		} else if (focusIndex == 1) {
			tabView.setFocus(false);
		} else if (focusIndex == 2) {
			collect.setFocus(false);
		}
		if (index == 0) {
			trailerView.setFocus(true);
		} else if (index == 1) {
			tabView.setFocus(true);
		} else if (index == 2) {
			collect.setFocus(true);
		}
		focusIndex = index;
	}

	void playTrailerInfo(PageInfo playInfo) {
		playInfo.url = playInfo.cover;
		playInfo.quality = 5;
		// replace the url with cover url.
		playInfo.pageUrl = "subject_time_axis";
		trailerView.play(playInfo);
	}

	private void initViews() {
		// the position of videoframe is 65,78
		LayoutInflater.from(getContext()).inflate(R.layout.subject_layout_trailer_timeaxis, this);
		trailerView = (TrailerView) findViewById(R.id.trailer);
		// Must run before any playback call, because TrailerView creates its player inside
		// setPosition.
		trailerView.setPosition(65, 78);
		trailerView.setScalePlayListener(new PlayChangeCallback(this));
		
		introduceView = (IntroduceView) findViewById(R.id.introduce);
		introduceView.setData(subject.title, subject.description);
		
		tabView = (TabView) findViewById(R.id.tab);
		tabView.setVerticalTimeLineListener(new TimeLineListener(this));
		
		collect = (SubjectCollectView) findViewById(R.id.view_subject_collect);
		collect.setData(SubjectCollectView.toSubjectData(subject));
		// init views which need to be scaled
		ViewScaler.getInstance(getContext()).scaleView(this, true);
		// play the first video in the list.
		SubjectItem mSubjectItem = (SubjectItem) subject.items.get(0);
		// subject.items must hold at least one item; the first one is mapped into a PageInfo and
		// played immediately.
		PageInfo playInfo = new PageInfo();
		playInfo.rank = mSubjectItem.type;
		playInfo.sid = mSubjectItem.sid;
		playInfo.cover = mSubjectItem.cover;
		playInfo.author = mSubjectItem.title;
		playTrailerInfo(playInfo);
		trailerView.setScaleMode(false);
		trailerView.setFocus(true);
		// isLive is set only after the first play, which detects live playback from rank on its
		// own.
		isLive = (mSubjectItem.type == 7);
        if (!subject.collectable) {
        	collect.setVisibility(View.GONE);
        }
	}

	public void onShow() {
	}

	public void release() {
		removeAllViews();
		trailerView.release();
		trailerView.setScalePlayListener(null);
		tabView.setVerticalTimeLineListener(null);
		tabView.hideWeiboHot();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatched = false;
		if (trailerView.isLarge()) {
			dispatched = trailerView.dispatchKeyEvent(event);
		} else {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					// TabView has no BACK case and returns false, so BACK is never consumed here.
					if (focusIndex != 0) {
						dispatched = tabView.dispatchKeyEvent(event);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					if (focusIndex != 0) {
						if (focusIndex == 1) {
							dispatched = tabView.dispatchKeyEvent(event);
							// The tab view leaves UP unconsumed when its top tab is highlighted,
							// which is what sends focus to a visible collect control.
							if (!dispatched) {
								// tab未处理时焦点移到收藏.
								if (collect.getVisibility() == View.VISIBLE) {
									changeFocus(2);
									dispatched = true;
								}
							}
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (focusIndex != 0) {
						// move the focus in timelineview.
						if (focusIndex == 1) {
							dispatched = tabView.dispatchKeyEvent(event);
						} else {
							changeFocus(1);
							dispatched = true;
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (focusIndex != 0) {
						if (focusIndex == 1) {
							dispatched = tabView.dispatchKeyEvent(event);
							// LEFT is always consumed from the tab view. If the tab view keeps the
							// key by moving into its content, focus stays; otherwise focus goes to
							// the trailer.
							if (!dispatched) {
								changeFocus(0);
							}
							dispatched = true;
						} 
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (focusIndex == 0) {
						changeFocus(1);
						dispatched = true;
					} else if (focusIndex == 1) {
						// move the focus in timelineview.
						dispatched = tabView.dispatchKeyEvent(event);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if (focusIndex == 0) {
						trailerView.setScaleMode(true);
						dispatched = true;
					} else if (focusIndex == 1) {
						dispatched = tabView.dispatchKeyEvent(event);
					} else {// 剧集收藏
						collect.toggleCollect();
						dispatched = true;
					}
					break;
				}
			}
		}
		return dispatched;
	}
}

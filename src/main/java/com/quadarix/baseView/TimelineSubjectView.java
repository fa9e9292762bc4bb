/*
 * An AbsoluteLayout that inflates a root layout and, once setData supplies SubjectData, adds an
 * ExhibitionView at the stored offsets, driven by a SubjectPanel built from that data. selectIndex
 * builds a PageInfo from the chosen subject item, updates the log reporter's title, notifies the
 * TimelineListener and moves the panel's poster selection. Key events and state go straight to the
 * exhibition view, so setData must run before key dispatch, setState, resetSelection, selectIndex
 * or restoreIndex, or those calls reach a null field.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;

import com.quadarix.app.NavController;
import com.quadarix.helper.BannerDimens;
import com.quadarix.helper.LogReporter;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.ExhibitionItem;
import com.quadarix.model.PageInfo;
import com.quadarix.model.SubjectData;
import com.quadarix.model.SubjectItem;
import com.quadarix.subject.SubjectPanel;
import com.dralavan.moa.R;

/**
 * 时间轴布局
 * **/
public class TimelineSubjectView extends AbsoluteLayout {
	private TimelineListener listener;

	private SubjectPanel exhibitionListener;
	/** 底层容器的左偏移量 */
	private int leftOffset = 0;
	/** 底层容器的上偏移量 */
	private int topOffset = 0;
	/**
	 * Index of the selected subject item; -1 until setData runs, then 0 or the recovered index.
	 */
	private int selectedIndex = -1;

	private ExhibitionView exhibition;
	private SubjectData timelineData;
	/** 根布局 */
	private AbsoluteLayout rootLayout;

	public TimelineSubjectView(Context context) {
		super(context);
		this.initRoot();
	}

	/** 初始化根view */
	private void initRoot() {
		// Attaches the inflated layout to this view and keeps the inner root that the exhibition
		// view is added to later.
		rootLayout = (AbsoluteLayout) LayoutInflater.from(getContext()).inflate(R.layout.activity_timeline_subject, this, true).findViewById(R.id.activity_timeline_subject_root);
	}

	/**
	 * 初始化自定义控件
	 **/
	private void initExhibition() {
		ExhibitionItem firstChild = (ExhibitionItem) timelineData.exhibitionItems.get(0);
		NavController.getContext();
		ExhibitionItem item = (ExhibitionItem) timelineData.exhibitionItems.get(0);
		exhibition = new ExhibitionView(NavController.getContext());

		{
			// Width is the banner width plus 163, height the timeline exhibition height, placed at
			// leftOffset and topOffset.
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(BannerDimens.bannerWidth + 163,
					BannerDimens.timelineExhibitionHeight, leftOffset, topOffset);
			rootLayout.addView(exhibition, params);
		}
		exhibitionListener = new SubjectPanel(this, timelineData);
		exhibition.setExhibitionListener(exhibitionListener);
		exhibition.setState(false);
		selectedIndex = 0;
		if (NavController.isRecovering()) {
			// While NavController is recovering, the saved index replaces 0; the attribute must be
			// present as an Integer or the unboxing throws.
			selectedIndex = (Integer) NavController.getAttribute("_subject_short_index");
		}
	}

	private void updateTitle() {
		if (NavController.getPageInfo() != null) {
			String ti = NavController.getPageInfo().name;
			// A non-empty prefix gives "prefix-name", e.g. prefix A and name B give A-B; otherwise
			// just the name is used.
			ti = NavController.getPageInfo().prefix.length() > 0 ? NavController.getPageInfo().prefix + "-" + NavController.getPageInfo().name : ti;
			LogReporter.getInstance().setSimilarType(0);
			LogReporter.getInstance().setInterviewId(ti);
		}
	}

	/**
	 * 重置焦点，选中第一个
	 **/
	public void resetSelection() {
		exhibitionListener.selectPosterAt(0);
	}

	/**
	 * 选中指定位置
	 * 
	 * @param currentIndex
	 *            当前的索引
	 * **/
	public void selectIndex(int currentIndex) {
		// Compared before selectedIndex is overwritten, so the flag tells the listener whether the
		// same index was chosen again.
		boolean isCurrentChannel = currentIndex == selectedIndex;
		selectedIndex = currentIndex;

		PageInfo parm = new PageInfo();
		SubjectItem item = (SubjectItem) timelineData.subjectItems.get(selectedIndex);
		parm.cover = item.cover;
		parm.title = item.title;
		parm.rank = item.rank;
		parm.author = item.author;
		// totalEpisodes carries the selected index here.
		parm.totalEpisodes = selectedIndex;
		updateTitle();
		if (listener != null)
			listener.onTimelineChanged(parm, isCurrentChannel);
		exhibitionListener.selectPosterAt(selectedIndex);
	}

	/**
	 * 恢复当前位置的焦点
	 **/
	public void restoreIndex(int index) {
		selectedIndex = index;
		exhibitionListener.selectPosterAt(selectedIndex);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returns the exhibition view's result directly; key events are never passed to super
		// here.
		return exhibition.dispatchKeyEvent(event);
	}

	public void setData(SubjectData paranData) {
		timelineData = paranData;
		this.initExhibition();
	}

	public void setIVerticalTimeLineListener(TimelineListener listener) {
		this.listener = listener;
	}

	public void setState(boolean state) {
		exhibition.setState(state);
	}
}

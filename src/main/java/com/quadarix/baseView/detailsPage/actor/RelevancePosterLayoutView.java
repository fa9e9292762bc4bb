package com.quadarix.baseView.detailsPage.actor;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.baseView.ListPosterWallView;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

import java.util.List;

/**
 * One paged poster wall of ActorRelevanceView. Mode 0 shows programme posters, mode 1 short
 * videos. currentIndex is the page shown and totalCount the number of pages; page turns and edge
 * moves are reported to eventListener (5 with the new page, or the key event with -1).
 */
public class RelevancePosterLayoutView extends RelativeLayout {
	private ListPosterWallView wall;
	private View focusImage;
	private ImageView selectImage;
	private CountdownTimer resetTimer = new CountdownTimer();
	private CountdownTimer notifyTimer = new CountdownTimer();
	private int columns;
	private int targetX;
	private int targetY;
	private boolean animating = false;

	int mode = 0;
	int currentIndex = 0;
	int totalCount = 0;
	int pendingPage = 0;
	boolean pendingReset = false;
	boolean pendingRestore = false;

	ScrollEventListener eventListener = null;
	private ItemSelectListener itemListener = null;

	private Callback resetListener = new PosterResetListener(this);
	private Callback notifier = new PosterNotifier(this);
	private Animation.AnimationListener slideListener = new ListFocusAnimationListener(this);
	private Animation.AnimationListener frameListener = new RelevanceAnimationListener(this);

	public RelevancePosterLayoutView(Context context, int mode, int rows, int columns) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.view_listposter_layout, this, true);
		focusImage = view.findViewById(R.id.list_focusImage);
		selectImage = (ImageView) view.findViewById(R.id.list_selectImage);
		wall = (ListPosterWallView) view.findViewById(R.id.list_current_posterWall);
		wall.setKeyCallBack(new PosterLayoutListener(this));
		this.mode = mode;
		this.columns = columns;
		LayoutParams frame = (LayoutParams) focusImage.getLayoutParams();
		LayoutParams select = (LayoutParams) selectImage.getLayoutParams();
		if (mode == 1) {
			wall.setGap(296, 207);
			selectImage.setBackgroundResource(R.drawable.shortvideo_selectfocus);
			select.width = 296;
			select.height = 207;
			frame.width = 240;
			frame.height = 148;
		} else {
			wall.setGap(172, 291);
			selectImage.setBackgroundResource(R.drawable.universal_poster_shade_selectfocus);
		}
		wall.setupGrid(rows, columns, mode, "");
		wall.clearDatas();
	}

	static void onItemLoaded(RelevancePosterLayoutView v, int event) {
		v.turnPage(event, false);
	}

	static void onItemRemoved(RelevancePosterLayoutView v, int event) {
		v.turnPage(event, true);
	}

	static void setResetFocusSelect(RelevancePosterLayoutView v, boolean reset) {
		v.pendingReset = reset;
	}

	/**
	 * At the first or last page the key event is reported with -1. A turn while the previous one
	 * is pending (620 ms) is dropped. The owner fills the new page when it hears event 5.
	 */
	private void turnPage(int event, boolean next) {
		int page = next ? currentIndex + 1 : currentIndex - 1;
		if (page < 0 || page >= totalCount) {
			if (eventListener != null)
				eventListener.onEvent(event, -1);
			return;
		}
		if (pendingPage != 0)
			return;
		pendingPage = page + 1;
		resetTimer.start(620, resetListener);
		setListFocus(false);
		wall.clearDatas();
		int height = getHeight();
		Animation slide = new TranslateAnimation(0, 0, next ? height : -height, 0);
		slide.setDuration(500);
		slide.setInterpolator(new AccelerateInterpolator());
		slide.setAnimationListener(slideListener);
		currentIndex = page;
		if (eventListener != null)
			eventListener.onEvent(5, currentIndex);
		getIsResetFocusSelect();
		wall.startAnimation(slide);
		notifyTimer.start(700, notifier);
	}

	public void showPage(int page, int pages, List data) {
		currentIndex = page;
		totalCount = pages;
		if (data == null) {
			wall.clearDatas();
			wall.setDatasCount(0);
		} else {
			wall.setDatas(data);
		}
	}

	final boolean getIsResetFocusSelect() {
		int count = wall.getDatasCount();
		pendingReset = count != 0 && wall.getFocusIndex() + 1 > count;
		return pendingReset;
	}

	final void applyPendingReset() {
		pendingReset = false;
		wall.setFocus(false);
		int from = wall.getFocusIndex();
		wall.setFocusIndex(wall.getDatasCount() - 1);
		moveFrame(from, wall.getFocusIndex(), 100);
		wall.setFocus(true);
	}

	private void moveFrame(int from, int to, int duration) {
		float w = ViewScaler.scaleUniform(wall.getWidthGap());
		float h = ViewScaler.scaleUniform(wall.getHeightGap());
		animateTo(from % columns * w, from / columns * h, to % columns * w, to / columns * h, duration);
	}

	/**
	 * Slides the focus frame from one cell offset to another; the select image fades in at the
	 * target when the slide ends.
	 */
	final void animateTo(float fromX, float fromY, float toX, float toY, int duration) {
		Animation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(duration);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setFillAfter(true);
		anim.setAnimationListener(frameListener);
		selectImage.clearAnimation();
		selectImage.setVisibility(View.INVISIBLE);
		targetX = (int) toX;
		targetY = (int) toY;
		animating = true;
		focusImage.setVisibility(View.VISIBLE);
		focusImage.startAnimation(anim);
	}

	final void clearAnimating() {
		animating = false;
	}

	final void startFocusAnimation() {
		LayoutParams params = (LayoutParams) selectImage.getLayoutParams();
		params.leftMargin = targetX;
		params.topMargin = targetY;
		selectImage.setLayoutParams(params);
		AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
		fade.setDuration(200);
		fade.setFillAfter(true);
		selectImage.startAnimation(fade);
		selectImage.setVisibility(View.VISIBLE);
	}

	public void setListeners(ScrollEventListener events, ItemSelectListener items) {
		this.eventListener = events;
		this.itemListener = items;
	}

	public void setListFocus(boolean focus) {
		wall.setFocus(focus);
	}

	/**
	 * Losing focus hides the frame, and the slide still running must not fade the select image
	 * back in.
	 */
	public void setFocus(boolean focus) {
		setListFocus(focus);
		pendingRestore = !focus;
		if (focus) {
			int index = wall.getFocusIndex();
			moveFrame(index, index, 0);
		} else {
			focusImage.clearAnimation();
			selectImage.clearAnimation();
			focusImage.setVisibility(View.INVISIBLE);
			selectImage.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
			ProgramItem item = wall.getData(wall.getFocusIndex());
			if (!animating && item != null && itemListener != null)
				itemListener.onItemClick(item);
			return true;
		}
		return wall.dispatchKeyEvent(event);
	}
}

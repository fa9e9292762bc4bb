/*
 * Shows the subject items as a vertical stack of poster views inside an ExhibitionView, with a
 * focus frame and a shadow that follow D-pad focus and a container that scrolls when the focused
 * poster leaves the visible height. The host calls onAttach to add the views, onViewSizeChanged to
 * give the size, onStateChanged to show or hide the decorations, and onKeyEvent to move focus or
 * play the focused item through SubjectPage. scrollOffset keeps the container, frame and shadow
 * positions in step, and the ShortPanel listener classes set poster states when the 100 ms slides
 * end.
 */
package com.quadarix.subject;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.helper.ShortSubjectPanelDimens;
import com.quadarix.helper.CommonUtil;
import com.quadarix.live.support.ExhibitionListener;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.SubjectData;
import com.quadarix.model.SubjectItem;
import com.quadarix.page.SubjectPage;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ShortSubjectPanel implements ExhibitionListener {

	/**
	 * With null data or no items the panel stays invalid, builds no views and leaves callback and
	 * data unset, so every ExhibitionListener callback on it then throws.
	 */
	public ShortSubjectPanel(SubjectPage callback, SubjectData data) {
		if (data == null || data.items.isEmpty()) {
			valid = false;
		} else {
			valid = true;
			this.callback = callback;
			this.data = data;
			initViews();
		}
	}

	private boolean valid;
	private SubjectPage callback;
	private SubjectData data;
	private ExhibitionView exhibition;
	/**
	 * Maps each item's list index, 0 to size-1, to its poster view; the animation listeners read
	 * it by index.
	 */
	Map posterViews;

	private int viewWidth;
	private int viewHeight;

	private int posterWidth;
	private int containerHeight;

	private View focusView;
	View shadowView;

	private AbsoluteLayout container;

	private boolean ready;
	/**
	 * Pixels the container is shifted up; the shadow and frame y values subtract it so they stay
	 * in view coordinates.
	 */
	private int scrollOffset;

	/**
	 * Read by the listeners only when a slide ends, so a focus change made during a slide is what
	 * the poster shows.
	 */
	boolean focused;
	private int focusIndex;

	private void initViews() {
		posterViews = new HashMap();
		ready = false;
		focused = false;

		focusIndex = 0;
		scrollOffset = 0;

		container = new AbsoluteLayout(NavController.getContext());

		posterWidth = ShortSubjectPanelDimens.posterWidth;
		// Posters have a gap between neighbours but none after the last, e.g. 3 items of height
		// 100 with gap 10 give 3*110-10 = 320.
		containerHeight = data.items.size() * (ShortSubjectPanelDimens.posterHeight + ShortSubjectPanelDimens.posterGap) - ShortSubjectPanelDimens.posterGap;

		int idx = 0;
		for (SubjectItem it : (ArrayList<SubjectItem>) data.items) {
			ShortSubjectPosterView poster = new ShortSubjectPosterView(NavController.getContext());
			// Poster i sits at y = i*(posterHeight+posterGap) in the container; moveFocus reads
			// this y back to decide on scrolling.
			container.addView(poster, new AbsoluteLayout.LayoutParams(ShortSubjectPanelDimens.posterWidth, ShortSubjectPanelDimens.posterHeight, 0, idx
					* (ShortSubjectPanelDimens.posterHeight + ShortSubjectPanelDimens.posterGap)));
			poster.bind(it.title, it.imageUrl);

			posterViews.put(idx, poster);
			idx++;
		}

		shadowView = new View(NavController.getContext());
		shadowView.setBackgroundDrawable(CommonUtil.loadNinePatchDrawable(NavController.getContext(), R.drawable.nohome_poster_shadow));
		shadowView.setVisibility(View.INVISIBLE);

		focusView = new PosterFocusView(NavController.getContext());
		focusView.setVisibility(View.INVISIBLE);
	}

	private boolean isNavKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		}
		return false;
	}

	/**
	 * Needs onAttach to have run, because the shadow and focus views get layout params only there,
	 * and newIndex must be a key of posterViews.
	 */
	private void moveFocus(int oldIndex, int newIndex) {
		focusIndex = newIndex;
		ShortSubjectPosterView poster = (ShortSubjectPosterView) posterViews.get(newIndex);

		LayoutParams posterParams = (LayoutParams) poster.getLayoutParams();

		// Example with posterHeight 100, gap 10, viewHeight 250 and offset 0, moving 1 to 2: the
		// poster spans 220 to 320, 320 > 250, so scrollOffset becomes 220+100-250 = 70 and the
		// container moves to y -70.
		if (oldIndex < newIndex && viewHeight < posterParams.y + posterParams.height - scrollOffset) {
			LayoutParams p = (LayoutParams) container.getLayoutParams();

			int oldOffset = scrollOffset;
			scrollOffset = posterParams.y + ShortSubjectPanelDimens.posterHeight - viewHeight;
			p.y = -scrollOffset;
			container.setLayoutParams(p);

			// Starting the slide 70 px lower, the new minus the old offset, and ending at 0 draws
			// the container moving from its old place to its new one.
			TranslateAnimation anim = new TranslateAnimation(0, 0, scrollOffset - oldOffset, 0);
			anim.setDuration(100);
			anim.setAnimationListener(new ShortPanelUpScrollListener(ShortSubjectPanel.this, oldIndex, poster));
			container.startAnimation(anim);
		}
		// Moving back from offset 70 to index 0 gives 0-70 < 0, so the offset becomes the poster's
		// y, 0, and the poster lands on the top edge.
		if (newIndex < oldIndex && posterParams.y - scrollOffset < 0) {
			LayoutParams p = (LayoutParams) container.getLayoutParams();

			int oldOffset = scrollOffset;
			scrollOffset = posterParams.y;
			p.y = -scrollOffset;
			container.setLayoutParams(p);

			TranslateAnimation anim = new TranslateAnimation(0, 0, scrollOffset - oldOffset, 0);
			anim.setDuration(100);
			anim.setAnimationListener(new ShortPanelDownScrollListener(ShortSubjectPanel.this, oldIndex, poster));
			container.startAnimation(anim);
		}

		LayoutParams params = (LayoutParams) shadowView.getLayoutParams();
		params.y = posterParams.y - scrollOffset + ShortSubjectPanelDimens.shadowOffsetY;
		shadowView.setLayoutParams(params);

		// Hidden on every move; ShortPanelFocusListener shows it again after the frame slide if
		// the panel is still focused.
		shadowView.setVisibility(View.INVISIBLE);

		params = (LayoutParams) focusView.getLayoutParams();
		int oldY = params.y;
		params.y = posterParams.y - scrollOffset + ShortSubjectPanelDimens.focusOffsetY;
		focusView.setLayoutParams(params);

		// Focused: the frame slides from its old y to the new one and the listeners set the poster
		// states. Unfocused: the states change at once, and the new poster also gets false.
		if (focused) {
			TranslateAnimation anim = new TranslateAnimation(0, 0, oldY - params.y, 0);
			anim.setDuration(100);
			anim.setAnimationListener(new ShortPanelFocusListener(this, oldIndex, poster));
			focusView.startAnimation(anim);
		} else {
			ShortSubjectPosterView o = (ShortSubjectPosterView) posterViews.get(oldIndex);
			o.setState(false);
			poster.setState(focused);
		}
	}

	/**
	 * Returns the list to the top. Shadow and frame move down by the old offset so they stay over
	 * the same poster, e.g. offset 70 moves a frame at y 40 to 110, and focusIndex is kept.
	 */
	private void resetScroll() {
		LayoutParams params = (LayoutParams) container.getLayoutParams();
		params.y = 0;
		container.setLayoutParams(params);

		params = (LayoutParams) shadowView.getLayoutParams();
		params.y += scrollOffset;
		shadowView.setLayoutParams(params);
		params = (LayoutParams) focusView.getLayoutParams();
		params.y += scrollOffset;
		focusView.setLayoutParams(params);
		scrollOffset = 0;
	}

	public void selectPosterAt(int index) {
		moveFocus(focusIndex, index);
	}

	@Override
	public void onAttach(ExhibitionView view, int left, int top, boolean focus) {
		// A panel can be attached at most once, and never when invalid.
		if (!valid || exhibition != null) {
			throw new RuntimeException("\u91cd\u590d\u6dfb\u52a0");
		}
		exhibition = view;
		this.focused = focus;

		// Children are drawn in the order they are added, so the shadow is below the poster
		// container and the focus frame is above it.
		exhibition.addView(shadowView, new AbsoluteLayout.LayoutParams(ShortSubjectPanelDimens.shadowWidth, ShortSubjectPanelDimens.shadowHeight, ShortSubjectPanelDimens.shadowX, ShortSubjectPanelDimens.shadowOffsetY));
		exhibition.addView(container, new AbsoluteLayout.LayoutParams(posterWidth, containerHeight, 0, 0));
		exhibition.addView(focusView, new AbsoluteLayout.LayoutParams(ShortSubjectPanelDimens.focusWidth, ShortSubjectPanelDimens.focusHeight, ShortSubjectPanelDimens.focusX, ShortSubjectPanelDimens.focusOffsetY));

		// The left and top arguments are stored as viewWidth and viewHeight. If either is not
		// positive, sizing waits for onViewSizeChanged.
		if (left > 0 && top > 0) {
			viewWidth = left;
			viewHeight = top;
			ready = true;
			resetScroll();
		} else {
			ready = false;
		}
	}

	@Override
	public void onDetach(ExhibitionView view) {
		if (!valid || exhibition == null || exhibition != view) {
			throw new RuntimeException("\u72b6\u6001\u4e0d\u4e00\u81f4");
		}

		// The container, shadow and focus views are removed, and exhibition stays set, so this
		// panel cannot be attached again.
		view.removeView(container);
		view.removeView(shadowView);
		view.removeView(focusView);
	}

	@Override
	public void onViewSizeChanged(ExhibitionView view, int left, int top) {
		if (!valid || exhibition == null || exhibition != view) {
			throw new RuntimeException("\u72b6\u6001\u4e0d\u4e00\u81f4");
		}

		// Once ready, only a real change in size resets the scroll; the first call after an
		// unsized attach always stores the size and resets.
		if (ready) {
			if (viewWidth != left || viewHeight != top) {
				viewWidth = left;
				viewHeight = top;
				resetScroll();
			}
		} else {
			viewWidth = left;
			viewHeight = top;
			ready = true;
			resetScroll();
		}
	}

	@Override
	public void onStateChanged(ExhibitionView view, boolean focus) {
		if (!valid || exhibition == null || exhibition != view) {
			throw new RuntimeException("\u72b6\u6001\u4e0d\u4e00\u81f4");
		}
		focused = focus;

		((ShortSubjectPosterView) posterViews.get(focusIndex)).setState(focused);

		if (focus) {
			shadowView.setVisibility(View.VISIBLE);
			focusView.setVisibility(View.VISIBLE);
		} else {
			shadowView.setVisibility(View.INVISIBLE);
			focusView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyEvent(ExhibitionView view, KeyEvent event) {
		if (!valid || exhibition == null || exhibition != view) {
			throw new RuntimeException("\u72b6\u6001\u4e0d\u4e00\u81f4");
		}

		// Navigation keys are consumed for every action; only key-down moves or selects.
		boolean handled = true;
		int keyCode = event.getKeyCode();

		if (isNavKey(keyCode)) {
			int action = event.getAction();

			if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_UP == keyCode) {
				// UP at the first item, or DOWN at the last, returns false and leaves the key to
				// the host.
				if (focusIndex > 0) {
					moveFocus(focusIndex, focusIndex - 1);
				} else {
					handled = false;
				}
			} else if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
				if (focusIndex < data.items.size() - 1) {
					moveFocus(focusIndex, focusIndex + 1);
				} else {
					handled = false;
				}
			} else if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
				callback.playAt(focusIndex);
			}
		} else {
			handled = false;
		}

		return handled;
	}
}

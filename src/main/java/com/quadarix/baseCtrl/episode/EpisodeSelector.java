/*
 * Shows a detail page's episodes as a vertically scrolling list inside a viewport, next to a list
 * of section buttons that each jump to a range of episodes. The constructor builds two parallel
 * lists, sectionLabels and sectionStarts, where sectionStarts holds start indexes plus an
 * Integer.MAX_VALUE sentinel. Sections are either fixed-size blocks of episodes or, for time-based
 * items, month groups. onActivate must run before any focus or key handling, because it creates
 * the container, focus image and section list that those paths use. sectionMode records where
 * focus is: in mode 0 the keys move through episodes via the ScrollController and moveItem's
 * animations, in mode 1 they step through sections, and the right and left keys switch between the
 * modes. buildEpisodeItems, buildSectionItems and onSectionChanged let voice control pick an
 * episode or a section by type and index.
 */
package com.quadarix.baseCtrl.episode;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.adapter.MenuTextAdapter;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.support.AbstractViewportListener;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseCtrl.support.ScrollController;
import com.quadarix.baseView.variety.SectionListView;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.ItemList;
import com.quadarix.model.ItemMeta;
import com.dralavan.moa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EpisodeSelector extends AbstractViewportListener {
	/**
	 * Scaled amount by which the focus image is placed above its item's top edge; applyItemState
	 * and moveItem both subtract it.
	 */
	private static int itemOffset = ViewScaler.scaleUniform(12);
	private OnEpisodeClickListener clickListener;
	private DetailInfo sourceData;
	SectionListView sectionList;
	/**
	 * Index of the first episode in each section, parallel to sectionLabels, followed by an
	 * Integer.MAX_VALUE sentinel so that every valid index falls before some entry.
	 */
	ArrayList sectionStarts;

	/**
	 * 0 while focus is on the episode list, 1 while it is on the section list.
	 */
	private int sectionMode = 0;
	ArrayList sectionLabels;
	private ImageView focusImage = null;
	/**
	 * Shared delayed task; moveItem removes and reposts it, so a pending highlight is replaced
	 * rather than queued.
	 */
	private FocusDelayRunner focusDelayer = new FocusDelayRunner(this);

	/**
	 * Design-size dimensions, converted to screen pixels by ViewScaler.scaleUniform in
	 * buildLayoutConfig.
	 */
	private static int gridSpacing = 13;
	private static int gridMarginLeft = 0;
	private static int gridMarginTop = 12;
	private static int gridPaddingLeft = 0;
	private static int gridPaddingTop = 13;
	private static int gridWidth = 1149;
	private static int gridHeight = 593;
	private static int gridItemWidth = 641;
	private static int gridItemHeight = 70;

	/**
	 * Builds the layout handed to the base class constructor, scaling every size, margin and
	 * viewport dimension from the grid constants.
	 */
	public static LayoutConfig buildLayoutConfig() {
		LayoutConfig config = new LayoutConfig();
		config.vertical = false;

		config.itemGap = ViewScaler.scaleUniform(gridSpacing);

		config.itemWidth = ViewScaler.scaleUniform(gridItemWidth);
		config.itemHeight = ViewScaler.scaleUniform(gridItemHeight);
		config.trailingY = ViewScaler.scaleUniform(gridPaddingTop);

		config.startX = ViewScaler.scaleUniform(gridMarginLeft);
		config.trailingX = ViewScaler.scaleUniform(gridPaddingLeft);
		config.startY = ViewScaler.scaleUniform(gridMarginTop);
		config.viewportWidth = ViewScaler.scaleUniform(gridWidth);
		config.viewportHeight = ViewScaler.scaleUniform(gridHeight);
		return config;
	}

	public EpisodeSelector(Context context, DetailInfo data) {
		// The base class receives the episode count as its item total, even for time items whose
		// sections come from monthGroups.
		super(context, buildLayoutConfig(), data.episodeGroups.size());
		sectionStarts = new ArrayList();
		sectionLabels = new ArrayList();

		sourceData = data;
		scroller = new ScrollController(this);
		// Numbered episodes are split into blocks of 30, or blocks of 90 once there are more than
		// 90 episodes.
		if (sourceData.isTimeItem == 0) {
			boolean isCurrent = false;
			// isCurrent holds when the current episode equals a real total, which excludes the
			// values 0 and 999999; Integer.parseInt throws NumberFormatException on non-numeric
			// strings.
			if (Integer.parseInt(sourceData.episodeCount) != 0 && Integer.parseInt(sourceData.episodeCount) != 999999) {
				isCurrent = Integer.parseInt(sourceData.episode) == Integer.parseInt(sourceData.episodeCount);
			}
			int size = sourceData.episodeGroups.size();
			int sectionSize = 30;
			if (size > sectionSize * 3) {
				sectionSize *= 3;
			}
			// Ceiling division, e.g. 100 episodes at block size 90 give 1 + 1 = 2 sections; zero
			// episodes give no sections, only the sentinel.
			int sectionCount = size / sectionSize + ((size % sectionSize == 0) ? 0 : 1);

			// Ascending labels, e.g. 100 episodes give 1-90 and 91-100 with starts 0 and 90.
			if (isCurrent == true) {
				for (int i = 0; i < sectionCount; i++) {
					int end = (i + 1) * sectionSize;
					if (end > size) {
						end = size;
					}
					sectionLabels.add("" + (i * sectionSize + 1) + "-" + end);
					sectionStarts.add(i * sectionSize);
				}
			} else {
				// Otherwise labels count down from the last episode while the starts stay
				// ascending: 100 episodes give 11-100 at start 0 and 1-10 at start 90.
				int end = size;
				for (int i = 0; i < sectionCount; i++) {
					int start = size - (i + 1) * sectionSize;
					if (start <= 0) {
						start = 0;
					}
					sectionLabels.add("" + (start + 1) + "-" + end);
					sectionStarts.add(i * sectionSize);
					end = start;
				}
			}
			// Sentinel that ends scrollToSection's search.
			sectionStarts.add(Integer.MAX_VALUE);
		} else {
			// Time items get up to three month sections; a null monthGroups leaves both lists
			// empty, with no sentinel.
			if (sourceData.monthGroups != null) {
				int btnOffset = 0;
				if (sourceData.monthGroups.size() > 0) {
					// Each label comes from the month of the group's first item, read from its
					// yyyyMMdd description. Each start is the running item total, e.g. groups of
					// 20 and 25 items give starts 0, 20 and 45.
					ItemMeta item = (ItemMeta) sourceData.monthGroups.get(0).items.get(0);
					int month = parseMonth(item.description);
					String text = month + "月";
					// Only the first group can take the fixed current-month label.
					if (month == currentMonth()) {
						text = "本月";
					}
					sectionLabels.add(text);
					sectionStarts.add(btnOffset);
					btnOffset += sourceData.monthGroups.get(0).items.size();
				}
				if (sourceData.monthGroups.size() > 1) {
					ItemMeta item = (ItemMeta) sourceData.monthGroups.get(1).items.get(0);
					int month = parseMonth(item.description);
					String text = month + "月";
					sectionLabels.add(text);
					sectionStarts.add(btnOffset);
					btnOffset += sourceData.monthGroups.get(1).items.size();
				}
				if (sourceData.monthGroups.size() > 2) {
					// All groups after the second share one fixed label, which starts after the
					// first two groups' items.
					sectionLabels.add("이전");
					sectionStarts.add(btnOffset);
				}
				sectionStarts.add(Integer.MAX_VALUE);
			}
		}
	}

	/**
	 * Sets the item at index to state 1 when focused and state 0 otherwise. When focused, the
	 * focus image moves to the item's y minus itemOffset plus the container offset kept in
	 * scrollLimit. In both cases the section list is moved to the section that holds the index.
	 */
	private void applyItemState(int index) {
		ListItem item = scroller.getItem(index);
		if (item != null) {
			if (focused == true) {
				item.setState(1);

				AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) focusImage.getLayoutParams();
				int offset = ((AbsoluteLayout.LayoutParams) ((View) item).getLayoutParams()).y;
				lp.y = offset - itemOffset + layoutState.scrollLimit;
				focusImage.setLayoutParams(lp);
				focusImage.setVisibility(View.VISIBLE);
				scrollToSection(index);
			} else {
				item.setState(0);
				focusImage.setVisibility(View.INVISIBLE);
				scrollToSection(index);
			}
		}
	}

	/**
	 * Finds the section that holds index: the first start greater than index marks the next
	 * section, so i - 1 is the owner. With starts 0, 90, MAX, index 95 stops at i = 2 and selects
	 * section 1.
	 */
	private void scrollToSection(int index) {
		if (index < 0) {
			return;
		}

		int count = sectionStarts.size();
		for (int i = 0; i < count; i++) {
			if (index < (Integer) sectionStarts.get(i)) {
				sectionList.notifySelected();
				if (sectionList.getSelection() != (i - 1)) {
					sectionList.setDirectSelection(i - 1);
				}
				break;
			}
		}
	}

	/**
	 * Returns the 1-based month of a yyyyMMdd string; an unparseable string falls back to a fixed
	 * date, so the Calendar is never given a null time.
	 */
	int parseMonth(String date) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		Date parsedDate = null;
		try {
			parsedDate = fmt.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (parsedDate == null) {
			try {
				parsedDate = fmt.parse("20001212");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(parsedDate);
		// Calendar field 2 is Calendar.MONTH, which is zero-based, hence the + 1.
		return cal.get(2) + 1;
	}

	int currentMonth() {
		return Calendar.getInstance().get(2) + 1;
	}

	/**
	 * Jumps straight to index without animation. The scroller supplies a clamped offset for that
	 * index, which becomes scrollLimit, the container's y and the scroller's new base before the
	 * item is highlighted.
	 */
	@Override
	public void removeItemAt(int index) {
		currentIndex = index;

		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
		layoutState.scrollLimit = scroller.clampScrollOffset(-1, index);
		lp.y = layoutState.scrollLimit;
		scroller.resetTo(lp.y, index);
		applyItemState(index);
	}

	/**
	 * Same jump as removeItemAt, but the caller's offset is used without clamping.
	 */
	@Override
	public void setItemPosition(int offset, int index) {
		currentIndex = index;

		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
		layoutState.scrollLimit = offset;
		lp.y = offset;
		scroller.resetTo(lp.y, index);
		applyItemState(index);
	}

	/**
	 * Applies a voice choice built by buildEpisodeItems or buildSectionItems. It first clears the
	 * current mode's highlight, then adopts the chosen item's type as the new mode. A section
	 * choice moves currentIndex to that section's start and scrolls there; an episode choice
	 * highlights that index and schedules an enter key. If the current episode view is missing,
	 * nothing changes.
	 */
	public void onSectionChanged(SelectItem selectedItem) {
		if (sectionMode == 1) {
			sectionList.setVisible(false);
			sectionList.notifyDeselected();
		} else {
			ListItem current = scroller.getItem(currentIndex);
			if (current == null) {
				return;
			}

			current.setState(0);
			focusImage.setVisibility(View.INVISIBLE);
		}

		sectionMode = selectedItem.type;
		int position = selectedItem.index;

		if (sectionMode == 1) {
			sectionList.setVisible(true);
			sectionList.setDirectSelection(position);
			sectionList.notifySelected();
			int lastIndex = currentIndex;
			int index = sectionList.getSelection();
			// The section selection indexes sectionStarts directly because labels and starts are
			// parallel.
			currentIndex = (Integer) sectionStarts.get(index);
			scroller.scrollToItem(lastIndex, currentIndex);
		} else {
			currentIndex = position;
			applyItemState(currentIndex);
		}

		if (sectionMode == 0) {
			VoiceExecHelper.getInstance().scheduleEnterKey();
		}
	}

	public void setClickListener(OnEpisodeClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void bindItem(ListItem item, int index) {
		// Items get type 1 when the source type is "jilu", else type 0.
		if (sourceData.type != null && sourceData.type.equals("jilu")) {
			item.setType(1);
		} else {
			item.setType(0);
		}

		item.setData(sourceData.episodeGroups.get(index));
	}

	@Override
	public void updateItem(ListItem item, int index, boolean newPosition) {
		// Only the current index is highlighted, and only while focused in episode mode; every
		// other item is reset to state 0.
		if (focused == true && sectionMode == 0 && index == currentIndex) {
			item.setState(1);
		} else {
			item.setState(0);
		}
	}

	/**
	 * Scrolls from one item to another. The container is set to newOffsetY, and a 150 ms animation
	 * starts it at the old offset; e.g. old 0 and new -83 give a start delta of 83. In episode
	 * mode the focus image slides the same way over 100 ms and the old item is cleared. The new
	 * item is highlighted 100 ms later through focusDelayer.
	 */
	@Override
	public void moveItem(ListItem oldItem, ListItem newItem, int oldOffsetY, int newOffsetY) {
		if (oldItem == null || newItem == null) {
			return;
		}

		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
		lp.y = newOffsetY;
		container.setLayoutParams(lp);

		int deltaY = oldOffsetY - newOffsetY;
		TranslateAnimation animation = new TranslateAnimation(0, 0, deltaY, 00);
		animation.setDuration(150);
		container.startAnimation(animation);

		if (sectionMode != 1) {
			AbsoluteLayout.LayoutParams focusLp = (AbsoluteLayout.LayoutParams) focusImage.getLayoutParams();
			// Holds the focus image's previous y, used for its animation delta.
			int lastIndex = focusLp.y;
			int itemLpY = ((AbsoluteLayout.LayoutParams) ((View) newItem).getLayoutParams()).y;
			int itemY = itemLpY - itemOffset + newOffsetY;
			focusLp.y = itemY;
			focusImage.setLayoutParams(focusLp);

			deltaY = lastIndex - focusLp.y;
			animation = new TranslateAnimation(0, 0, deltaY, 0);
			animation.setDuration(100);
			focusImage.startAnimation(animation);

			oldItem.setState(0);

			Handler handler = NavController.getActivity().handler;
			handler.removeCallbacks(focusDelayer);
			focusDelayer.setTarget(newItem);
			handler.postDelayed(focusDelayer, 100);
		}
	}

	/**
	 * Claims all five D-pad keys; onKeyDown then decides per mode whether each press is consumed.
	 */
	@Override
	protected boolean handlesKey(int keyCode) {
		boolean handled = false; // true for consume the keyEvent, else false
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_LEFT:
			handled = true;
			break;
		}
		return handled;
	}

	/**
	 * In episode mode, up and down step one episode, bounded by 0 and itemCount. In section mode
	 * they step one section, and currentIndex jumps to that section's first episode. Right enters
	 * section mode, left leaves it, and centre reports the current episode.
	 */
	@Override
	protected boolean onKeyDown(int keyCode) {
		boolean handled = false;
		int lastIndex = currentIndex;
		Rect outRect = new Rect();
		sectionList.getGlobalVisibleRect(outRect);

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (sectionMode == 1) {
				sectionList.movePrevious();
				int index = sectionList.getSelection();
				currentIndex = (Integer) sectionStarts.get(index);
				scroller.scrollToItem(lastIndex, currentIndex);
				handled = true;
			} else if (currentIndex > 0) {
				currentIndex = currentIndex - 1;
				scroller.transitionTo(lastIndex, currentIndex);
				scrollToSection(currentIndex);
				handled = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (sectionMode == 1) {
				sectionList.moveNext();
				int index = sectionList.getSelection();
				currentIndex = (Integer) sectionStarts.get(index);
				scroller.scrollToItem(lastIndex, currentIndex);
				handled = true;
			} else if ((currentIndex + 1) < this.itemCount) {
				currentIndex = currentIndex + 1;
				scroller.transitionTo(lastIndex, currentIndex);
				scrollToSection(currentIndex);
				handled = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (sectionMode == 0) {
				sectionMode = 1;
				ListItem current = scroller.getItem(currentIndex);
				if (current == null) {
					return false;
				}

				current.setState(0);
				focusImage.setVisibility(View.INVISIBLE);

				sectionList.setVisible(true);
				sectionList.notifySelected();
				handled = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER: // ok
			if (sectionMode == 0 && clickListener != null) {
				// The press is consumed even when currentIndex is out of range and no callback
				// fires.
				if (currentIndex >= 0 && currentIndex < sourceData.episodeGroups.size()) {
					clickListener.onEpisodeSelected(sourceData.episodeGroups.get(currentIndex));
				}
				handled = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (sectionMode == 1) {
				sectionMode = 0;
				applyItemState(currentIndex);
				sectionList.setVisible(false);
				handled = true;
			}
			break;
		}

		return handled;
	}

	/**
	 * Creates a fresh episode view for the scroller, scaled to the screen.
	 */
	@Override
	public ListItem obtainItem() {
		EpisodeItemView view = new EpisodeItemView(context);
		ViewScaler.getInstance(context).scaleView(view);
		return view;
	}

	/**
	 * Creates the views the rest of the class relies on: the episode container sized to the
	 * viewport, the focus image, and the section list fed with sectionLabels and styled by
	 * SectionItemStyler.
	 */
	@Override
	protected void onActivate() {
		container = new AbsoluteLayout(context);
		viewport.addView(container, new AbsoluteLayout.LayoutParams(layoutState.viewportWidth, layoutState.viewportHeight, 0x42, 0x00));

		focusImage = new ImageView(context);
		focusImage.setImageResource(R.drawable.select_episode_focus_image);
		viewport.addView(focusImage, new AbsoluteLayout.LayoutParams(665, 94, 54, 0x00));

		sectionList = new SectionListView(context);
		MenuTextAdapter adapter = new MenuTextAdapter(context);
		adapter.setItems(sectionLabels);
		sectionList.setAdapter(adapter, 182, 62);
		sectionList.setSelectionChange(new SectionItemStyler(this));
		viewport.addView(sectionList, new AbsoluteLayout.LayoutParams(-2, -2, 720, 12));
	}

	@Override
	protected void onDeactivate() {
		if (sectionMode == 1) {
			if (focused == true) {
				sectionList.setVisible(true);
				sectionList.notifySelected();
			} else {
				sectionList.setVisible(false);
				sectionMode = 0;
			}
		} else {
			applyItemState(currentIndex);
		}
	}

	/**
	 * Lists only the episodes between the scroller's first and last visible indexes, as type-0
	 * items titled with description plus name; index is the episode position that onSectionChanged
	 * uses.
	 */
	public ArrayList buildEpisodeItems() {
		ArrayList list = new ArrayList();
		if (sourceData != null) {
			int start = scroller.getFirstVisibleIndex();
			int end = scroller.getLastVisibleIndex();
			for (int i = start; i <= end; i++) {
				ItemMeta item = sourceData.episodeGroups.get(i);
				if (item == null) {
					continue;
				}
				SelectItem child = new SelectItem();
				child.title = item.description + item.name;
				child.type = 0;
				child.index = i;
				list.add(child);
			}
		}
		return list;
	}

	/**
	 * One type-1 item per section label, indexed by section position.
	 */
	public ArrayList buildSectionItems() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < sectionLabels.size(); i++) {
			SelectItem child = new SelectItem();
			child.title = (String) sectionLabels.get(i);
			child.type = 1;
			child.index = i;
			list.add(child);
		}

		return list;
	}

	@Override
	protected boolean onKeyUp(int keyCode) {
		return false;
	}
}

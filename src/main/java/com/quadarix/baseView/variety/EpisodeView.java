/*
 * Shows a series' items in a three-column NewGridView with a section list beside it, and routes
 * remote-control keys between the two. bindSeries turns a DetailInfo into episodeMap, which maps
 * grid positions to items, and builds the section labels and the sectionRows row limits.
 * sectionForPosition then maps a grid row to a section through those limits. The grid's listeners
 * report selection and row changes back to this view. dispatchKeyEvent moves between sections
 * while the list is shown, opens the selected item on center, and otherwise forwards keys to the
 * grid. setListener and setOnItemClickListener must be called before keys arrive, since both
 * listeners are called without null checks.
 */
package com.quadarix.baseView.variety;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.adapter.MenuTextAdapter;
import com.quadarix.adapter.VarietyAdapter;
import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.ItemList;
import com.quadarix.model.ItemMeta;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 综艺剧集组件
 */
public class EpisodeView extends RelativeLayout {
	private Context context = null;
	
	/**
	 * Highlight frame moved by moveFocus; it is shown together with shadeImage whenever the grid
	 * holds focus.
	 */
	private View focusImage = null;
	public SectionListView sectionList;
	NewGridView gridView;
	TextView currentSection;
	private ImageView rightImage;
	View shadeImage = null;	
	
	int itemCount = 0;
	
	DetailInfo series;
	String seriesId;
	
	private DataListener clickListener;
	int lastIndex = 0;
	int selectedIndex = 0;
	private int dataCount = 0;

	/**
	 * True while the section list has the keys; dispatchKeyEvent then handles up, down and left
	 * itself and consumes every event.
	 */
	boolean rightVisible;
	SizeListener sizeListener = null;
	private int focusPosition = 0;
	
	/**
	 * Stays false until the first key reaches the grid path; that key only reveals the focus frame
	 * and is consumed.
	 */
	boolean gridFocused;
	
	/**
	 * Either 0 or 1. It becomes 1 when the grid's second row is shown and onFocusChanged(true) is
	 * sent, and returns to 0 with onFocusChanged(false), so each notice is sent once per change.
	 */
	int playData = 0;
	
	private Callback resetCallback = new CounterResetListener(this);
	private Callback keyCallback = new KeyActionListener(this);
	
	private CountdownTimer episodeState;
	ActionFocusListener listener;
	
	SelectionCallback highlighter = new EpisodeHighlighter(this);
	
	ArrayList sectionViews = new ArrayList();
	/**
	 * Month mode only: the first two-row page of each section, read by the up and down keys (a
	 * start of 1 puts focusPosition at row 2).
	 */
	ArrayList sectionStarts = new ArrayList();
	/**
	 * Exclusive row limit of each section, in order. In month mode the last entry is
	 * Integer.MAX_VALUE, so every row finds a section.
	 */
	ArrayList sectionRows = new ArrayList();
	ArrayList sectionPages = new ArrayList();
	ArrayList sectionTitles = new ArrayList();
	
	/**
	 * Maps grid position to item. In month mode, null entries pad each group to a full row of
	 * three, so the next group starts on a new row.
	 */
	SparseArray episodeMap = new SparseArray();
	
	/**
	 * 0 for paged episode groups (type "0") and 1 for month sections; it selects how section
	 * starts are computed on key moves.
	 */
	int displayMode = 0;
	
	/**
	 * Page label order in episode mode: true counts up from 1, false counts down from the total.
	 */
	boolean sequential = true;
	
	/**
	 * Unscaled while a series is being bound, because the grid lays out with these values; scaled
	 * afterwards for moveFocus.
	 */
	private int itemWidth = 219;
	private int itemHeight = 240;
	
	int currentSectionIndex = 0;
	
	/**
	 * Episodes per section label in episode mode, set by buildSections to 30 or 90.
	 */
	int pageSize;
	
	public EpisodeView(Context context) {
		super(context);
		this.context = context;
		
		initViews();
	}
	
	public EpisodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		initViews();
	}
	
	private void initViews() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_episode, this, true);

		sectionList = (SectionListView) view.findViewById(R.id.sectionview);

		shadeImage = view.findViewById(R.id.list_shadeImage);	
		shadeImage.setBackgroundDrawable(CommonUtil.loadNinePatchDrawable(NavController.getContext(), R.drawable.nohome_poster_shadow));
		focusImage = view.findViewById(R.id.list_focusImage);
		
		gridView = (NewGridView) view.findViewById(R.id.list_posterwall_layout);
		gridView.setSelectionChange(new EpisodeSelectionListener(this));
		gridView.setLostFocusChange(new EpisodeEdgeListener(this));
		gridView.setUpDownChange(new EpisodeStateListener(this));
		gridView.setUpdateRightChange(new EpisodePositionListener(this));
		
		episodeState = new CountdownTimer();
	}
	
	/**
	 * Places the frame inside the two-row window of six cells. Position 10 gives slot 4, which is
	 * row 1, column 1, so the frame slides one item width right and one item height down over 100
	 * ms.
	 */
	final void moveFocus(int position) {
		position = position % 6;
		int row = position / 3;
		int columnIndex = position % 3;
		int top = row * itemHeight;
		int left = columnIndex * itemWidth;

		ViewPropertyAnimator.animate(focusImage).translationY(top)
		.translationX(left).setDuration(100)
		.setListener(new EpisodeMoveAnimListener(this, left, top));
	}
	
	/**
	 * Returns the 1-based month of a yyyyMMdd string, for example 5 when the MM part is 05. An
	 * unparseable string falls back to the fixed value in the code, whose month is 12, so the
	 * Calendar always receives a date.
	 */
	int parseMonth(String dateString) {
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = dateFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date == null) {
			try {
				date = dateFormat.parse("20001212");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.MONTH) + 1;
	}
	
	/**
	 * Styles the first entry of sectionViews as focused, with larger and brighter text, and the
	 * rest as normal. It also lifts rightImage by one scaled 62-pixel row, matching offset *
	 * (index - 1) in setRightFocus for index 0.
	 */
	public void updateSectionStyles() {
		int offset = ViewScaler.scaleUniform(62);
		for (int index = 0; index < sectionViews.size(); index++) {
			currentSection = (TextView) sectionViews.get(index);
			
			if (index == 0) {
				ViewHelper.setTranslationY(rightImage, -offset);
				currentSection.setBackgroundResource(R.drawable.bg_section_focus);
				currentSection.setTextColor(getResources().getColor(R.color.detail_button_normal_70));
				currentSection.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * ViewScaler.scale);
			} else {
				currentSection.setBackgroundResource(R.drawable.bg_section_normal);
				currentSection.setTextColor(getResources().getColor(R.color.detail_button_normal_30));
				currentSection.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * ViewScaler.scale);
			}
		}
	}
	
	/**
	 * Takes a grid row, not an item position, because sectionRows holds row limits.
	 */
	void selectSection(int position) {
		sectionList.setSelection(sectionForPosition(position));
	}
	
	/**
	 * Rebuilds only when no series is bound yet or the sid differs, so binding the same sid again
	 * keeps the existing grid and selection.
	 */
	public void bindSeries(DetailInfo value, int selection) {
		int totalSections = 1;
		
		if (series == null || !seriesId.equals(value.sid)) {
			itemWidth = 219;
			itemHeight = 240;
			
			// The focus frame and cell sizes return to their unscaled values before the grid is
			// rebuilt.
			RelativeLayout.LayoutParams params = (LayoutParams) focusImage.getLayoutParams();
			params.width = 208;
			params.height = 166;
			focusImage.setLayoutParams(params);
			
			series = value;
			seriesId = series.sid;
			episodeMap.clear();
			sectionRows.clear();
			sectionStarts.clear();
			
			if ("0".equals(series.type)) {
				displayMode = 0;
				// A count of 0 or 999999 forces descending labels; otherwise labels ascend only
				// when episode equals episodeCount.
				if (Integer.parseInt(series.episodeCount) == 0 || Integer.parseInt(series.episodeCount) == 999999) {
					sequential = false;
				} else {
					sequential = Integer.parseInt(series.episode) == Integer.parseInt(series.episodeCount);
				}
				
				// In episode mode, the group count is what buildSections pages into labels.
				totalSections = series.episodeGroups.size();
				
				VarietyAdapter adapter = new VarietyAdapter(context);
				
				for (int index = 0; index < series.episodeGroups.size(); index++) {
					episodeMap.put(index, series.episodeGroups.get(index));
				}
				
				adapter.setItems(episodeMap);
				gridView.setAdapterWithSelection(adapter, itemWidth, itemHeight, selection);
			} else {
				sectionTitles.clear();
				displayMode = 1;
				
				if (series.monthGroups.size() > 0) {
					String sectionMonth;
					ItemMeta meta = (ItemMeta) series.monthGroups.get(0).items.get(0);
					// The first section is titled with the month of its first item's description,
					// or 本月 when that month is the current one.
					int month = parseMonth(meta.description);
					sectionMonth = month + "月";
					
					if (month == getSystemMonth()) {
						sectionMonth = "本月";
					}
					
					sectionTitles.add(sectionMonth);
					sectionStarts.add(0);
				}				
				
				if (series.monthGroups.size() > 1) {
					ItemMeta meta = (ItemMeta) series.monthGroups.get(1).items.get(0);
					int month = parseMonth(meta.description);
					String sectionMonth = month + "月";
					sectionTitles.add(sectionMonth);
					// Start of the second section, counted in two-row pages. For 7 items this is
					// 7/6 = 1, plus one only when more than 3 items spill past the last full page.
					// Its row limit is the first group's row count, which is 3 rows for 7 items.
					int sectionRow = series.monthGroups.get(0).items.size() / 6 + (series.monthGroups.get(0).items.size() % 6 > 3 ? 1 : 0);
					sectionStarts.add(sectionRow);
					int totalRows = series.monthGroups.get(0).items.size() / 3 + (series.monthGroups.get(0).items.size() % 3 > 0 ? 1 : 0);
					sectionRows.add(totalRows);
				}
				
				if (series.monthGroups.size() > 2) {
					// Groups from index 3 onward are appended into group 2's own items list, so
					// the third section holds all older items; this changes the list held by
					// series.
					ArrayList items = series.monthGroups.get(2).items;
					
					for (int index = 3; index < series.monthGroups.size(); index++) {
						items.addAll(series.monthGroups.get(index).items);
					}
					
					ItemList tempList = new ItemList();
					tempList.items = items;
					
					sectionTitles.add("이전");
					int rowCount = series.monthGroups.get(0).items.size() / 3 + (series.monthGroups.get(0).items.size() % 3 > 0 ? 1 : 0);
					rowCount += series.monthGroups.get(1).items.size() / 3;
					rowCount += series.monthGroups.get(1).items.size() % 3 > 0 ? 1 : 0;
					// The third section starts at half the rows of the first two groups. Its limit
					// adds the second group's rows to the first section's limit.
					int sectionRow = (rowCount) / 2;
					sectionStarts.add(sectionRow);
					int totalRows = series.monthGroups.get(1).items.size() / 3 + (series.monthGroups.get(1).items.size() % 3 > 0 ? 1 : 0);
					sectionRows.add((Integer) sectionRows.get(0) + totalRows);
				}
				
				// An open final limit lets the last section catch every later row.
				sectionRows.add(Integer.MAX_VALUE);
				
				int itemCount = 0;
				
				// Places groups 0 to 2 into episodeMap; group 2 already contains the later groups.
				// After each group, nulls fill its last row. For example, 7 items take positions 0
				// to 6, nulls take 7 and 8, and the next group starts at 9.
				for (int groupIndex = 0; groupIndex < series.monthGroups.size(); groupIndex++) {
					if (groupIndex > 0)
						if (itemCount % 3 > 0) {
							itemCount += 3 - itemCount % 3;
						}
					if (groupIndex == 3)
						break;
					for (int itemIndex = 0; itemIndex < series.monthGroups.get(groupIndex).items.size(); itemIndex++) {
						episodeMap.put(itemCount, series.monthGroups.get(groupIndex).items.get(itemIndex));
						itemCount++;
					}
					if (episodeMap.size() % 3 != 0) {
						int padding = 3 - episodeMap.size() % 3;
						
						for (int index = 0; index < padding; index++) {
							episodeMap.put(itemCount, null);
							itemCount++;
						}
					}
				}
				
				totalSections = (episodeMap.size() / 6) + (episodeMap.size() % 6 > 0 ? 1 : 0);
				
				VarietyAdapter adapter = new VarietyAdapter(context);
				
				adapter.setItems(episodeMap);
				gridView.setAdapterWithSelection(adapter, itemWidth, itemHeight, selection);
			}

			updateSectionStyles();
			
			// Episode mode builds numbered page labels; month mode shows the titles collected
			// above.
			if ("0".equals(series.type)) {
				buildSections(totalSections);
			} else {
				refreshSections();
			}
			
			// Dividing selection by 3 turns the initial position into its row before the section
			// is picked.
			sectionList.setDirectSelection(sectionForPosition(selection / 3));
			
			// From here on, the item sizes are scaled for moveFocus.
			itemWidth = ViewScaler.scaleUniform(219);
			itemHeight = ViewScaler.scaleUniform(240);
		}
	}
	
	/**
	 * Stores and returns the first section whose limit exceeds the row; if no limit does, the
	 * previous currentSectionIndex is returned unchanged. For example, limits 10, 20, 25 and row
	 * 12 give 1.
	 */
	int sectionForPosition(int position) {
		for (int index = 0; index < sectionRows.size(); index++) {
			int row = (Integer) sectionRows.get(index);
			
			if (position < row) {
				currentSectionIndex = index;
				break;
			}
		}
		
		return currentSectionIndex;
	}
	
	/**
	 * Removes the views held in sectionViews and adds a fresh rightImage. It then fills the
	 * section list with sectionTitles at 182 by 62, with highlighter as its selection callback.
	 */
	void refreshSections() {
		if (sectionViews.size() > 0) {
			for (int index = 0; index < sectionViews.size(); index++) {
				EpisodeView.this.removeView((View) sectionViews.get(index));
			}
			
			sectionViews.clear();
		}
		
		this.addRightImage();
		
		List items = new ArrayList();
		
		for (int index = 0; index < sectionTitles.size(); index++) {
			items.add(sectionTitles.get(index));
		}
		
		MenuTextAdapter adapter = new MenuTextAdapter(getContext());
		adapter.setItems(items);
		sectionList.setSelectionChange(highlighter);
		sectionList.setAdapter(adapter, 182, 62);
	}
	
	/**
	 * Each call adds another invisible marker at fixed unscaled coordinates; the most recent one
	 * is the one that rightImage refers to and that the other methods move.
	 */
	public void addRightImage() {
		rightImage = new ImageView(EpisodeView.this.getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(212, 108);
		layoutParams.leftMargin = 646;
		layoutParams.topMargin = 68;
		
		rightImage.setLayoutParams(layoutParams);
		
		rightImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_episode_right));
		rightImage.setVisibility(View.INVISIBLE);
		
		EpisodeView.this.addView(rightImage);
	}
	
	/**
	 * Splits episodeCount into pages of 30, or 90 when there are more than 90, adding one label
	 * and one row limit per page. Ascending, 75 gives 1-30, 31-60, 61-75 with limits 10, 20, 25;
	 * descending, it gives 46-75, 16-45, 1-15 with limits 10, 20, 30.
	 */
	void buildSections(int episodeCount) {
		if (episodeCount > 90) {
			pageSize = 90;
		} else {
			pageSize = 30;
		}
		int totalPages = (episodeCount / pageSize + (episodeCount % pageSize == 0 ? 0 : 1));
		
		this.addRightImage();
		
		List items = new ArrayList();
		
		if (sequential) {
			for (int index = 0; index < totalPages; index++) {
				int startEpisode = index * pageSize + 1;
				int endEpisode = pageSize * (index + 1);
				if (endEpisode > episodeCount)
					endEpisode = episodeCount;
				String label = startEpisode + "-" + endEpisode;
				items.add(label);
				int rows = endEpisode / 3 + (endEpisode % 3 == 0 ? 0 : 1);
				sectionRows.add(rows);
			}
		} else {
			int totalEpisodes = episodeCount;
			
			for (int index = 0; index < totalPages; index++) {
				int startEpisode = episodeCount - pageSize * (index + 1);
				
				if (startEpisode <= 0)
					startEpisode = 0;
				String label = startEpisode + 1 + "-" + totalEpisodes;
				items.add(label);
				int rows = pageSize * (index + 1) / 3;
				sectionRows.add(rows);
				totalEpisodes = startEpisode;
			}
		}
		
		MenuTextAdapter adapter = new MenuTextAdapter(getContext());
		adapter.setItems(items);
		
		sectionList.setSelectionChange(highlighter);
		sectionList.setAdapter(adapter, 182, 62);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean retVal = false;

		if (rightVisible == true) {
			// Key-up events map to KEYCODE_UNKNOWN, so only presses move the section list.
			switch (event.getAction() == KeyEvent.ACTION_DOWN ? event.getKeyCode() : KeyEvent.KEYCODE_UNKNOWN) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Moves on unless already at the last section or the list is locked; the first
				// move shows the grid's second row and sends onFocusChanged(true).
				if (currentSectionIndex + 1 < sectionRows.size()) {
					if (sectionList.getLock()) {
						retVal = true;
						break;
					}

					if (playData == 0) {
						gridView.setRowVisibility(false);
						playData = 1;
						listener.onFocusChanged(true);
					}

					sectionList.moveNext();
					currentSectionIndex++;

					if (displayMode == 0) {
						// For section 1 at 30 per page, this gives 30/6 - 1 = 4 and focusPosition
						// 10. The grid scrolls to the previous section's limit, which is the new
						// section's first row.
						selectedIndex = currentSectionIndex * pageSize;
						selectedIndex = selectedIndex / 6 - 1;
					} else {
						selectedIndex = (Integer) sectionStarts.get(currentSectionIndex) - 1;
					}

					if (selectedIndex < 0)
						selectedIndex = 0;
					gridView.scrollToRow((Integer) sectionRows.get(currentSectionIndex - 1));
					focusPosition = (selectedIndex + 1) * 2;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// A locked list consumes the key without moving. At section 0, up instead hides
				// the second row again and sends onFocusChanged(false) once.
				if (currentSectionIndex > 0) {
					if (!sectionList.getLock()) {
						currentSectionIndex--;
						sectionList.movePrevious();

						if (displayMode == 0) {
							selectedIndex = currentSectionIndex * pageSize;
							selectedIndex = selectedIndex / 6;
						} else {
							selectedIndex = (Integer) sectionStarts.get(currentSectionIndex);
						}
						
						// Section 0 has no previous limit, so the grid returns to row 0.
						if (currentSectionIndex > 0) {
							gridView.scrollToRow((Integer) sectionRows.get(currentSectionIndex - 1));
						} else {
							gridView.scrollToRow(0);
						}
						
						focusPosition = selectedIndex * 2;
						selectedIndex++;
						break;
					}
					
					retVal = true;
					break;
				}
				
				if (playData == 1) {
					gridView.setRowVisibility(true);
					playData = 0;
					listener.onFocusChanged(false);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Left hands the keys back to the grid and shows the focus frame.
				setRight(false);
				break;
			default:
				break;
			}
			
			retVal = true;
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
			// Center passes the item at the grid's current position to clickListener.
			ItemMeta detailInfo = (ItemMeta) episodeMap.get(gridView.getSeletion());
			clickListener.onDataLoaded(detailInfo);
			retVal = true;
		} else if (!gridFocused) {
			// The first other key only reveals the frame and asks the grid to report its focused
			// cell.
			gridFocused = true;
			focusImage.setVisibility(View.VISIBLE);
			shadeImage.setVisibility(View.VISIBLE);
			gridView.requestFocusSelection();
			retVal = true;
		} else {
			// Later keys go to the grid, and returning false leaves them unconsumed here.
			gridView.dispatchKeyEvent(event);
			retVal = false;
		}

		return retVal;
	}
	
	public boolean getDataVaild() {
		return dataCount > 0;
	}
	
	public int getSeletion() {
		return gridView.getSeletion();
	}

	int getSystemMonth() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.MONTH) + 1;
	}
	
	public void setData(DetailInfo data) {
		bindSeries(data, 0);
		// The count includes padding nulls, so getDataVaild turns true once any group was bound.
		dataCount = episodeMap.size();
	}
	
	/**
	 * Takes an item position. It picks the section for that position's row and scrolls the grid
	 * there; onFocusChanged(true) is sent only when the second row was not already marked as
	 * shown.
	 */
	public void setDirectSelection(int seletion) {
		if (playData == 0) {
			playData = 1;
			listener.onFocusChanged(true);
		}
		
		sectionList.setDirectSelection(sectionForPosition(seletion / 3));
		gridView.scrollToPosition(seletion);
	}
	
	public void setFocus(boolean focus) {
		if (focus == true) {
			focusImage.setVisibility(View.VISIBLE);
			shadeImage.setVisibility(View.VISIBLE);
			gridView.requestFocusSelection();
		} else {
			focusImage.setVisibility(View.INVISIBLE);
			shadeImage.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setListener(ActionFocusListener listener) {
		this.listener = listener;
	}
	
	public void setOnItemClickListener(DataListener callback) {
		this.clickListener = callback;
	}
	
	/**
	 * Showing the section list hides the grid's frame, and hiding the list restores grid focus.
	 */
	void setRight(boolean right) {
		sectionList.setVisible(right);
		rightVisible = right;
		
		setFocus(right ? false : true);
	}

	/**
	 * Restyles the old section as normal, then animates rightImage to offset * (index - 1). Index
	 * 0 gives -offset, as in updateSectionStyles, and index 2 gives +offset.
	 */
	void setRightFocus(int index) {
		if (currentSectionIndex == index)
			return;
		
		int offset = ViewScaler.scaleUniform(62);
		currentSection = (TextView) sectionViews.get(currentSectionIndex);
		currentSection.setBackgroundResource(R.drawable.bg_section_normal);
		currentSection.setTextColor(getResources().getColor(R.color.detail_button_normal_30));
		currentSection.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * ViewScaler.scale);
		currentSectionIndex = index;
		currentSection = (TextView) sectionViews.get(currentSectionIndex);
		ViewPropertyAnimator.animate(rightImage).translationY(offset * (currentSectionIndex - 1))
		.setListener(new EpisodeTitleAnimListener(this));
	}
	
}

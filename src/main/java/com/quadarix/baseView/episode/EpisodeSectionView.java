/*
 * Draws a vertical column of episode-range buttons and moves a highlight between them with the
 * D-pad. setEpisodes picks a chunk size from the episode total, counts the chunks and calls
 * buildSections. buildSections lays out one RelativeLayout per chunk holding a background
 * ImageView (child 0) and a label TextView (child 1), tagged with its int[]{first, last} displayed
 * episode numbers. switchSection, setFocus and selectEpisode restyle those children by index, so
 * they rely on that child order and on buildSections having run. Key handling shares state with
 * the sort control through static fields of EpisodeKeyState, and reports section changes, edges
 * and forwarded keys to the EpisodeSectionListener.
 */
package com.quadarix.baseView.episode;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.quadarix.model.EpisodeKeyState;
import com.dralavan.moa.R;

public class EpisodeSectionView extends AbsoluteLayout
{
	// Internal state
	private int itemWidth = ViewScaler.scaleUniform(212);
	/**
	 * Cell height and gap give the vertical step in getSectionY; before scaling it is 108 - 48 =
	 * 60, so each 108-tall cell overlaps the next by 48.
	 */
	private int itemHeight = ViewScaler.scaleUniform(108);
	private int itemGap = ViewScaler.scaleUniform(-48);
	/**
	 * Set by setEpisodes; when false, labels count down from episodeCount, so section 0 holds the
	 * highest episode numbers.
	 */
	private boolean ascending;
	private int sectionCount;
	/**
	 * Episodes per section (30, 90 or 180), chosen in setEpisodes.
	 */
	private int sectionSize;
	/**
	 * Holds each section's ascending 1-based first episode, written by buildSections whatever the
	 * ascending flag is.
	 */
	private int[] sectionStarts;

	private EpisodeSectionListener listener;

	private int episodeCount = 0;
	/**
	 * Index of the highlighted child; it starts at 0, so the first section is drawn selected on
	 * the first build.
	 */
	private int selectedSection;

	/**
	 * Whether the column itself has focus; switchSection uses it to pick the focused or the merely
	 * selected look for the new section.
	 */
	private boolean focused = false;

	/**
	 * Destination index for the next switch; it is kept across calls, so UP from section 0 leaves
	 * it at -1.
	 */
	private int targetSection;
	/**
	 * Which sort option last had focus (true for left); CENTER stores its opposite into
	 * EpisodeKeyState.sortRight.
	 */
	private boolean focusLeft = true;
	/**
	 * Local copy of EpisodeKeyState.isSortFocus, refreshed at each key-down and by setIsSortFocus.
	 */
	private boolean sortFocus = false;
	private boolean reverse = false;

	/**
	 * True only after a sort choice has been confirmed and differs from the current sort; DOWN
	 * uses it to mirror the saved section index.
	 */
	private boolean isDirectionReversed()
	{
		if (EpisodeKeyState.sortConfirmed) {
			return EpisodeKeyState.sortRight != EpisodeKeyState.currentSortRight;
		} else {
			return false;
		}
	}

	public EpisodeSectionView(Context context)
	{
		super(context);
	}

	/**
	 * Recreates all section cells from the fields set by setEpisodes; it needs sectionCount,
	 * sectionSize and sectionStarts ready, so it is called through setEpisodes.
	 */
	public void buildSections()
	{
		removeAllViews();

		int endEpisode;

		RelativeLayout sectionLayout;
		TextView section;
		ImageView sectionBack;
		// startEpisode is the 0-based start of chunk i in ascending order; each pass carries the
		// previous end forward.
		for (int i = 0, startEpisode = 0; i < sectionCount; startEpisode = endEpisode, i++) {
			endEpisode = startEpisode + sectionSize;
			// The last chunk is clipped: with 250 episodes and size 90, chunk 2 runs from 180 to
			// 250 rather than 270.
			if (endEpisode > episodeCount) {
				endEpisode = episodeCount;
			}

			int sectionStart;
			int sectionEnd;
			section = new TextView(getContext());
			if (ascending) {
				section.setText(String.valueOf(startEpisode + 1) + "-" + endEpisode + "集");
				sectionStart = startEpisode + 1;
				sectionEnd = endEpisode;
			} else {
				// Descending labels mirror the chunk: with 250 episodes, chunk 0 (0 to 90) shows
				// 161-250 and clipped chunk 2 (180 to 250) shows 1-70.
				section.setText(String.valueOf(episodeCount - endEpisode + 1) + "-" + (episodeCount - startEpisode) + "集");
				sectionStart = episodeCount - endEpisode + 1;
				sectionEnd = episodeCount - startEpisode;
			}

			sectionStarts[i] = startEpisode + 1;
			sectionLayout = new RelativeLayout(getContext());
			// The tag stores the displayed first and last episode numbers; selectEpisode and
			// getSectionRange read ranges back from here.
			sectionLayout.setTag(new int[] { sectionStart, sectionEnd });
			// Cells are absolutely positioned down the column at getSectionY(i), all at x 0.
			LayoutParams sectionLayoutParams = new LayoutParams(itemWidth, itemHeight, 0, this.getSectionY(i));

			sectionBack = new ImageView(getContext());
			RelativeLayout.LayoutParams sectionBackParams = new RelativeLayout.LayoutParams(
					ViewScaler.scaleUniform(182), ViewScaler.scaleUniform(62));
			sectionBackParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// Section 0 uses its own pair of background drawables while the others share the 2
			// variants, and the selected cell gets larger text (30 vs 26).
			if (i == 0) {
				if (selectedSection == i) {
					sectionBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_section_focus));
					section.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(30));
				}
				else {
					sectionBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_section_normal));
					section.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(26));
				}
			} else {
				if (selectedSection == i) {
					sectionBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_section_focus2));
					section.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(30));
				}
				else {
					sectionBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_section_normal2));
					section.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(26));
				}
			}
			section.setTextColor(getResources().getColor(R.color.detail_button_normal_30));

			RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The background must be added before the label, because other methods fetch them as
			// child 0 and child 1.
			sectionLayout.addView(sectionBack, sectionBackParams);
			sectionLayout.addView(section, textLayoutParams);
			addView(sectionLayout, sectionLayoutParams);
		}
	}

	/**
	 * Moves the highlight to the section holding the given displayed episode number without
	 * notifying the listener; nothing happens if the current section already contains it.
	 */
	public void selectEpisode(int episode)
	{
		int[] range = (int[]) (((RelativeLayout) getChildAt(selectedSection)).getTag());
		int sectionStart = range[0];
		int sectionEnd = range[1];
		if (episode < sectionStart || episode > sectionEnd) {
			int tempEpisode = episode;
			// Converts a descending display number to its ascending position so integer division
			// finds the chunk: episode 200 of 250 becomes 51, and (51 - 1) / 90 = 0, the 161-250
			// section.
			if (!ascending) {
				tempEpisode = episodeCount - episode + 1;
			}
			Log.i("TVSectionView", "episode:" + episode + " min:" + sectionStart + " max:"
					+ sectionEnd + " sectionScope:" + sectionSize
					+ " tempEpisode:" + tempEpisode);
			targetSection = (tempEpisode - 1) / sectionSize;
			this.switchSection(selectedSection, targetSection, true);
		}
	}

	/**
	 * Restores originSection to its normal look, gives targetSection the selected look (focused or
	 * not, per the focused field), then records targetSection as selected. An index outside the
	 * children makes getChildAt return null, so that side is skipped.
	 */
	public void switchSection(int originSection, int targetSection, boolean focusOnEpisodes)
	{
		RelativeLayout lastSectionLayout = (RelativeLayout) getChildAt(originSection);
		RelativeLayout currentSectionLayout = (RelativeLayout) getChildAt(targetSection);
		TextView lastSectionTextView = null;
		TextView currentSectionTextView = null;
		ImageView lastSectionBg = null;
		ImageView currentSectionBg = null;
		android.widget.RelativeLayout.LayoutParams lastSectionBgParams = null;
		android.widget.RelativeLayout.LayoutParams currentSectionBgParams = null;

		if (lastSectionLayout != null) {
			lastSectionBg = (ImageView) lastSectionLayout.getChildAt(0);
			lastSectionTextView = (TextView) lastSectionLayout.getChildAt(1);
			lastSectionBgParams = (android.widget.RelativeLayout.LayoutParams) lastSectionBg.getLayoutParams();
			lastSectionBgParams.width = ViewScaler.scaleUniform(182);
			lastSectionBgParams.height = ViewScaler.scaleUniform(62);
			if (originSection == 0) {
				lastSectionBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_section_normal));
			}
			else {
				lastSectionBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_section_normal2));
			}
			lastSectionBg.setLayoutParams(lastSectionBgParams);
			lastSectionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(26));
		}

		if (currentSectionLayout != null) {
			currentSectionBg = (ImageView) currentSectionLayout.getChildAt(0);
			currentSectionTextView = (TextView) currentSectionLayout.getChildAt(1);
		}

		if (currentSectionBg != null) {
			currentSectionBgParams = (android.widget.RelativeLayout.LayoutParams) currentSectionBg.getLayoutParams();
			// Enlarged background size for the focused look; it is reset below when the column is
			// unfocused.
			currentSectionBgParams.width = ViewScaler.scaleUniform(212);
			currentSectionBgParams.height = ViewScaler.scaleUniform(108);
		}

		if(focused){
			if(lastSectionTextView != null) lastSectionTextView.setTextColor(getResources().getColor(R.color.detail_button_normal_30));
			if(currentSectionTextView != null) currentSectionTextView.setTextColor(getResources().getColor(R.color.detail_button_focus));
			if(currentSectionBg != null)
				currentSectionBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_episode_right));
		}else {
			if (currentSectionBgParams != null) {
				currentSectionBgParams.width = ViewScaler.scaleUniform(182);
				currentSectionBgParams.height = ViewScaler.scaleUniform(62);
			}
			if (targetSection == 0) {
				if (currentSectionBg != null) {
					currentSectionBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_section_focus));
				}
			} else {
				if (currentSectionBg != null) {
					currentSectionBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_section_focus2));
				}
			}
		}

		if (currentSectionTextView != null) {
			currentSectionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(30));
		}

		this.selectedSection = targetSection;

		// Only key-driven moves report the new range; selectEpisode passes true to stay silent,
		// and nothing is reported while the sort control has focus.
		if (!focusOnEpisodes) {
			int[] range = getSectionRange(this.selectedSection);
			if (this.listener != null && !this.sortFocus) {
				this.listener.onSectionSelected(range[0], range[1]);
			}
		}
	}

	/**
	 * Chooses the section size from the total: up to 120 episodes use 30, 121 to 700 use 90, above
	 * 700 use 180. The count is rounded up, so 250 episodes give 3 sections and 701 give 4.
	 */
	public void setEpisodes(int episodeCount, boolean ascending)
	{
		this.episodeCount = episodeCount;
		this.ascending = ascending;
		sectionSize = 30;
		if (episodeCount > 120 && episodeCount <= 700) {
			sectionSize = 90;
		} else if (episodeCount > 700) {
			sectionSize = 180;
		}
		sectionCount = episodeCount % sectionSize == 0 ? (episodeCount / sectionSize) : (episodeCount / sectionSize + 1);
		sectionStarts = new int[sectionCount];
		buildSections();
	}

	/**
	 * Returns the displayed {first, last} episode numbers for a section, or null when the index is
	 * outside 0 to sectionCount - 1.
	 */
	public int[] getSectionRange(int section)
	{
		if (section >= 0 && section < sectionCount) {
			return (int[]) (((RelativeLayout) getChildAt(section)).getTag());
		}
		return null;
	}

	public int getSectionY(int section)
	{
		return (itemHeight + itemGap) * section;
	}

	/**
	 * Handles key-down only; every other action returns false. True means the column consumed the
	 * key, false lets it go on elsewhere.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			// Refreshes sortFocus from the shared state, since the sort control may have changed
			// it since the last key.
			sortFocus = EpisodeKeyState.isSortFocus;
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP: // up
					if (selectedSection >= 0) {
						targetSection = selectedSection - 1;
					}

					// Moving up from section 0 gives -1, and then the listener gets
					// onEdgeFocus(false) and the UP key instead of a switch.
					if (targetSection >= 0) {
						switchSection(selectedSection, targetSection, false);
					} else {
						if (listener != null) {
							listener.onEdgeFocus(false);
							listener.onKeyForwarded(event, focusLeft);

						}
					}

					// Saved so that DOWN from the sort control can return to this section.
					EpisodeKeyState.lastSection = selectedSection;
                    return true;
				case KeyEvent.KEYCODE_DPAD_DOWN: // down
					reverse = isDirectionReversed();
					// On DOWN from the sort control, the saved section is restored, mirrored when
					// isDirectionReversed: with 3 sections and saved index 0, reversed gives 3 - 0
					// - 1 = 2.
					if (sortFocus) {
						if(reverse){
							targetSection = sectionCount - EpisodeKeyState.lastSection - 1;
						}else {
							targetSection = EpisodeKeyState.lastSection;
						}
					} else {
						targetSection = selectedSection + 1;
					}
					if (selectedSection == 0 && targetSection == 1) {
						if (listener != null) {
							listener.onEdgeFocus(true);
						}
					}
					// Past the last section the key is consumed with no change.
					if (targetSection < sectionCount) {
						switchSection(selectedSection, targetSection, false);
						if (sortFocus) {
							listener.onKeyForwarded(event, focusLeft);
						}
					}

					EpisodeKeyState.lastSection = selectedSection;
					// Clearing the flag makes the mirroring happen at most once per confirmed sort
					// choice.
					EpisodeKeyState.sortConfirmed = false;
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT: // left
					// While the sort control has focus, LEFT and RIGHT only pick its option and
					// forward the key, returning false; otherwise LEFT reports onSectionLeave.
					if (sortFocus) {
						focusLeft = true;
						listener.onKeyForwarded(event, focusLeft);
						return false;
					}
					if (listener != null) {
						listener.onSectionLeave();
					}
					return true;
				// Without sort focus, RIGHT falls through to the CENTER case and then to default,
				// returning false.
				case KeyEvent.KEYCODE_DPAD_RIGHT: // right
					if (sortFocus) {
						focusLeft = false;
						listener.onKeyForwarded(event, focusLeft);
						return false;
					}
				case KeyEvent.KEYCODE_DPAD_CENTER: // enter
					// Confirms the highlighted sort option: sortRight records the chosen side, and
					// sortChanged is raised when it differs from currentSortRight. The case then
					// falls through to return false.
					if(sortFocus) {
						listener.onKeyForwarded(event, focusLeft);

						EpisodeKeyState.sortRight = !focusLeft;
						EpisodeKeyState.sortConfirmed = true;

						if(EpisodeKeyState.sortRight != EpisodeKeyState.currentSortRight) {
							EpisodeKeyState.sortChanged = true;
						}
					}
				default:
					return false;
			}
		}
		return false;
	}

	/**
	 * Restyles only the selected section for the new focus state and stores the state for later
	 * switchSection calls; the cells must already exist.
	 */
	public void setFocus(boolean focused)
	{
		this.focused = focused;
		if (selectedSection >= 0) {
			RelativeLayout section = (RelativeLayout) getChildAt(selectedSection);
			ImageView bg = (ImageView) section.getChildAt(0);
			TextView text = (TextView) section.getChildAt(1);
			RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) bg
					.getLayoutParams();
			if (focused) {
				bgLayoutParams.width = ViewScaler.scaleUniform(212);
				bgLayoutParams.height = ViewScaler.scaleUniform(108);
				bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_episode_right));
				text.setTextColor(getResources().getColor(R.color.detail_button_focus));
			} else {
				bgLayoutParams.width = ViewScaler.scaleUniform(182);
				bgLayoutParams.height = ViewScaler.scaleUniform(62);
				if (selectedSection == 0) {
					bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_section_focus));
				}
				else {
					bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_section_focus2));
				}
				text.setTextColor(getResources().getColor(R.color.detail_button_normal_30));
			}
			bg.setLayoutParams(bgLayoutParams);
		}
	}

	/**
	 * Sets sort focus both locally and in EpisodeKeyState, where dispatchKeyEvent reads it back on
	 * each key-down.
	 */
	public void setIsSortFocus(boolean focus) {
		sortFocus = focus;
		EpisodeKeyState.isSortFocus = focus;
	}

	public void setListener(EpisodeSectionListener listener)
	{
		this.listener = listener;
	}
}

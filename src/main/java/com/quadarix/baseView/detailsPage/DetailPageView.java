/*
 * Shows the detail panel for one title: poster, title with an episode label, rating, credits,
 * year, area, type, a plot intro with a more button, two tag rows, and an episode list with sort
 * controls. setDetailData or setDetailDataWithFocus fills every view and stores the info in the
 * static currentDetail. showInfo and showEpisodeSort then switch between the info layout and the
 * episode layout. Key presses enter through dispatchKeyEvent, which sends them to the expanded tag
 * row or to handleKeyDown. The flags tagFocused, introFocused, tagExpandFocused and isExpanded
 * carry focus between those paths, and getTagStatus and setTagStatus save and restore them. The
 * constructor runs init, which must bind the views before any other method touches them.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadarix.app.PageOptions;
import com.quadarix.baseCtrl.TagIconPosterView;
import com.quadarix.baseView.episode.TVEpisodeView;
import com.quadarix.baseView.tag.MyTagView;
import com.quadarix.baseView.tag.TagKeyListener;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.EpisodeKeyState;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class DetailPageView extends RelativeLayout{
	/**
	 * Names of the focused tag in the main row and in the expanded row. Only setTagStatus sets
	 * them, and getTagStatus reports them back.
	 */
	String focusTagName = null;
	String expandTagName = null;

	private TextView titleView;
	private TextView episodeNumView;
	private ImageView doubanLogo;
	private TextView scoreView;
	private TagIconPosterView posterView;
	private TextView directorView;
	private TextView actorView;
	private TextView introView;
	private TVEpisodeView episodeView;
	private LinearLayout infoLayout;
	RelativeLayout posterLayout;
	RelativeLayout detailLayout;
	private TextView yearView;
	private TextView districtView;
	// comic
	private TextView directorTitleView;// /<< "原作："
	private TextView actorTitleView;// /<< "声优："
	private TextView typeView;
	MyTagView expandTagView;
	private LinearLayout tagLayout;

	private TextView yearTitleView;
	private TextView districtTitleView;
	private View directorLayout, actorLayout, typeLayout;

	TextView descSortView;
	TextView ascSortView;
	ImageView sortDescIcon;
	ImageView sortAscIcon;
	RelativeLayout expandTagLayout;
	

	/**
	 * Last episode passed to setCurrentEpisode; it starts at the first episode.
	 */
	private int currentEpisode = 1;
	int totalEpisodes;
	int maxEpisodes;

	boolean dirty = false;
	EpisodeCallback listener;
	/**
	 * One listener instance is shared by both tag rows, which setTagData gives it.
	 */
	private TagKeyListener tagListener = new PageKeyListener(this);
	boolean tagFocused = false;
	boolean tagExpandFocused = false;
	private boolean introFocused = false;
	private boolean tagStatusSet = false;
	/**
	 * Looked up in bindViews; toggleIntro does nothing while it is null.
	 */
	private ScrollView episodeScrollView = null;
	private TextView moreButton = null;
	private TextView unusedText = null;
	private AbsoluteLayout moreLayout = null;
	boolean isExpanded = false;
	private boolean moreShown = false;
	private int fullEpisodeCount=0;
	private int currentEpisodeNum= 0;

	private int introLineCount = 0;
	private String introText = null;
	private String titleText = null;

	/**
	 * Scaled position and size of the more button inside moreLayout, applied by layoutMoreButton.
	 */
	private final int moreLeft = ViewScaler.scaleWidth(795);
	private final int moreTop = ViewScaler.scaleWidth(583);
	private final int moreWidth = ViewScaler.scaleWidth(118);
	private final int moreHeight = ViewScaler.scaleWidth(80);

	private String placeholder = "";
	private LayoutInflater inflater;
	private View rootView;
	MyTagView mainTagView;

	/**
	 * Static, so every instance shares the detail set last; showInfo and hasMoreIntro read it. It
	 * is null until the first setDetailData call.
	 */
	static DetailInfo currentDetail = null;
	/**
	 * Static result of isLastEpisodeOf from the latest setDetailData call.
	 */
	static boolean isLastEpisode;

	public DetailPageView(Context context) {
		super(context);
		init();

	}

	/**
	 * Works from the stored introText rather than its argument. It takes a 5-line and a 14-line
	 * ellipsized copy and sets introLineCount to the number of newline-separated pieces in the
	 * 14-line copy. Only when there are more than 9 pieces does it join pieces 5 onward into a
	 * tail. For example, 12 pieces give the 5-line text, a newline, then pieces 5 to 11; 7 pieces
	 * give the 5-line text followed by a bare newline.
	 */
	private String getIntroPreview(String text) {
		String shortText = ellipsizeText(introText, 5);
		String lines = ellipsizeText(introText, 14);
		String[] s = lines.split("\n");
		introLineCount = s.length;
		String restText = "";
		if (s.length > 9) {
			StringBuilder l = new StringBuilder();
			for (int i = 5; i < s.length; i++) {
				l.append(s[i]).append("\n");
			}
			restText = l.toString().trim();
		}
		return new StringBuilder(String.valueOf(shortText)).append("\n").append(restText).toString();
	}
	
	
	/**
	 * Returns null, empty or negative-size input unchanged. After CommonUtil ellipsizes, a "..."
	 * found past index 5 has the five characters before it dropped. For example, "abcdefghij..."
	 * has "..." at index 10 and becomes "abcde...". When "..." is missing (index -1) or sits at
	 * index 5 or below, the text is kept as the helper returned it.
	 */
	private String ellipsizeText(String content, int size) {
		if (content == "" || content == null || size < 0)
			return content;

		CommonUtil tu = CommonUtil.getInstance();
		content = tu.ellipsizeText(content, 26, 835, size);

		int index = content.lastIndexOf("...");
		if (index > 5) {
			content = content.substring(0, index - 5) + "...";
		}
		return content;
	}

	/**
	 * With isVisible true and a non-null info, the logo and score show only for type "tv" with a
	 * non-empty doubanId and a score other than null or "0.0". With isVisible true and a null info
	 * they are shown, and with isVisible false they are hidden. Hidden views are GONE, so they
	 * take no layout space.
	 */
	private void setDoubanVisibility(boolean isVisible, DetailInfo info) {
		boolean result = isVisible;
		if (isVisible && info != null) {
			if (info.type.equals("tv") && info.doubanId != null && info.doubanId.length() > 0 && info.score != null && !info.score.equals("0.0")) {
				result = true;
			} else {
				result = false;
			}
		}

		if (result) {
			doubanLogo.setVisibility(View.VISIBLE);
			scoreView.setVisibility(View.VISIBLE);
		} else {
			doubanLogo.setVisibility(View.GONE);
			scoreView.setVisibility(View.GONE);
		}

	}

	private boolean handleKeyDown(KeyEvent event) {
		// Only key-down events are handled; every other action reports unhandled.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		
		// While the main tag row holds focus it gets the first chance at the key, so the focus
		// moves below only happen for keys it declines.
		if (tagFocused) {
			boolean handled = mainTagView.dispatchKeyEvent(event);
			if (handled)
				return true;
		}

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Up from the more button first collapses an expanded intro, then hands focus back to
			// the main tag row.
			if (introFocused) {
				if (isExpanded) {
					isExpanded = false;
					toggleIntro(false);
				}
				tagFocused = true;
				introFocused = false;
				mainTagView.setMFocus(true);
				setMoreFocus(false);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Down moves from the tag row to the more button only while moreLayout is visible.
			// With a short intro the key stays unhandled.
			if (tagFocused && moreLayout.getVisibility() == View.VISIBLE) {
				tagFocused = false;
				introFocused = true;
				mainTagView.setMFocus(false);
				setMoreFocus(true);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// Center on the more button flips between the expanded and collapsed intro.
			if (introFocused) {
				if (isExpanded) {
					isExpanded = false;
					toggleIntro(isExpanded);
				} else {
					isExpanded = true;
					toggleIntro(isExpanded);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Passing 5 yields the preview from getIntroPreview; any other value yields the 14-line
	 * ellipsized intro. The first five characters are colored, which is the length of the label
	 * prefix that setDetailData adds to introText.
	 */
	private void highlightIntro(int lines) {
		String content = "";
		if (lines == 5) {
			content = getIntroPreview(introText);
		} else {
			content = ellipsizeText(introText, 14);
		}
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus)), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		introView.setText(style);
	}

	/**
	 * Showing goes through layoutMoreButton, which only repositions the button while moreShown is
	 * false. Hiding sets the whole container to GONE.
	 */
	private void setMoreVisible(boolean visible) {
		if (visible) {
			moreLayout.setVisibility(VISIBLE);
			layoutMoreButton(moreShown);
		} else {
			moreLayout.setVisibility(GONE);
		}
	}
	
	/**
	 * A new EpisodeKeyListener is created and attached on every call, replacing the previous one.
	 */
	private void bindEpisodeListener(){
		episodeView.setListener(new EpisodeKeyListener(this));
	}

	/**
	 * When not expanded, this replaces the button's unscaled construction size with the scaled
	 * bounds and shows the button and its container. When expanded it changes nothing.
	 */
	private void layoutMoreButton(boolean isExpanded) {
		if (!isExpanded) {
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(moreWidth, moreHeight, moreLeft, moreTop);
			moreButton.setLayoutParams(params);
			moreButton.setVisibility(VISIBLE);
			moreLayout.setVisibility(VISIBLE);
		}
	}

	/**
	 * The container is added directly to this layout rather than to rootView, and before rootView,
	 * so it is drawn beneath the inflated content. Its 118 by 80 size is replaced by
	 * layoutMoreButton.
	 */
	private void createMoreButton() {

		moreButton = new TextView(this.getContext());
		moreButton.setWidth(118);
		moreButton.setHeight(80);
		moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
		moreButton.setGravity(Gravity.CENTER);
		moreButton.setText("더보기");
		moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_unfocused);
		moreButton.setTextColor(getResources().getColor(R.color.detail_button_normal));

		moreLayout = new AbsoluteLayout(this.getContext());
		moreLayout.addView(moreButton);
		addView(moreLayout);

	}
	
	// both tag views show at most the first 12 tags
	private void setTagData(ArrayList<String> data){
		// Expects a non-null list; an empty list hides the whole tag row. Lists of 12 or fewer are
		// handed on as the caller's own list, while longer ones are copied.
		if(data.size() == 0)
		{
			tagLayout.setVisibility(View.GONE);
		}

		else{
			ArrayList<String> displayList = new ArrayList<String>();
			if(data.size() > 12){
				for(int i=0; i<12; i++){
					displayList.add(data.get(i));
				}
			}
			else{
				displayList = data;
			}
			
			tagLayout.setVisibility(View.VISIBLE);
			// The two rows get different size settings and flags, but both use the same list and
			// listener.
			mainTagView.setTagSizes(600, 180, 60, 36, 9, 12);
			mainTagView.setTags(displayList, 20, true, false, false, tagListener);
			mainTagView.setMFocus(false);
			
			expandTagView.setTagSizes(444, 180, 60, 42, 9, 12);
			expandTagView.setTags(displayList, 20, false, false, true, tagListener);
			mainTagView.setMFocus(false);
		}
	}
	

	public void clearEpisodes() {
		episodeView.rebuildViews();
	}

	public void selectEpisode(int index) {
		// Moves episode focus to the given index with 0 as the second argument.
		episodeView.moveFocus(index, 0);
	}

	/**
	 * The isLastEpisode parameter hides the static field of the same name. When it is false, the
	 * distance from the latest episode is only logged: with currentEpisodeNum 20 and episode 18 it
	 * is 20 - 18 + 1 = 3. The callers here set currentEpisodeNum first.
	 */
	public void setCurrentEpisode(int episode, boolean isLastEpisode) {
		LogReporter.logDebug("DetailRightView", "currentEpisode:" + episode);
		currentEpisode = episode;
		if (!isLastEpisode) {
			int tempEpisode = currentEpisodeNum-episode+1;
			LogReporter.logDebug("DetailRightView", "tempEpisode:" + tempEpisode);
		}
	}
	
	
	// fills the panel; the episode list is marked by the saved last-episode state
	public void setDetailData(DetailInfo info, Integer currentEpisode) {
		// A null info is ignored and the previous content stays on screen.
		if (info == null)
			return;
		// When both episode fields are present they must be integer strings, or Integer.parseInt
		// throws NumberFormatException here and in the steps below.
		boolean hasEpisodes = info.episode != null && info.episodeCount != null;
		currentEpisodeNum = hasEpisodes ? Integer.parseInt(info.episode) : 0;
		fullEpisodeCount = hasEpisodes ? Integer.parseInt(info.episodeCount) : 0;
		// currentEpisode
		boolean isCurrentLastEpisode = (hasEpisodes && Integer.parseInt(info.episodeCount) != 0 && Integer.parseInt(info.episodeCount) != 999999) ? Integer.parseInt(info.episode) == Integer
				.parseInt(info.episodeCount) : false;
		// A total of 0 or 999999 counts as unknown, so such a title is never treated as on its
		// last episode. Episode "12" of count "12" is last; episode "12" of "999999" is not.
		if (currentEpisode != null)
			setCurrentEpisode(currentEpisode, isCurrentLastEpisode);

		String episodeStr = null;

		// The label starts with the current episode only when it differs from the total. The
		// total, behind a "/" separator, is added only when it is a real count, not 0, 999999 or
		// 99999999. Episode "5" of "16" gets both parts; "16" of "16" gets only the total; "5" of
		// "0" gets only the current part. Equal values with a count of "0" give "()".
		if (info.episode != null && info.episodeCount != null) {
			String str = "";

			if (!info.episode.equals(info.episodeCount)) {
				str = String.format(getResources().getString(R.string.detail_episode_happienuts), info.episode);
			}

			if (Integer.parseInt(info.episodeCount) != 0 && !info.episodeCount.equals("999999") && !info.episodeCount.equals("99999999")) {

				if (!info.episode.equals(info.episodeCount))
					str += "/";
				str += String.format(getResources().getString(R.string.detail_full_episode), info.episodeCount);
			}

			episodeStr = "(" + str + ")";
		} else {
			episodeNumView.setText("");
		}

		// get title
		if (info.title == null) {
			titleView.setText("");
		} else {
			// When the label plus the title is longer than 24 characters, the label shrinks to the
			// current episode alone. A 20-character title with an 8-character label gives 28, so
			// it is shortened. Without a label len stays 0 and nothing changes.
			int len = 0;
			if (episodeStr != null) {
				len = episodeStr.length() + info.title.length();
			} else {
				len = 0;
			}
			titleText = info.title;

			if (len > 24) {
				episodeStr = "(" + String.format(getResources().getString(R.string.detail_episode_happienuts), info.episode) + ")";
			}

			// titleText keeps the wrapped title so showEpisodeSort can shorten it later.
			titleText = CommonUtil.wrapText(titleText, ViewScaler.scaleUniform(36), ViewScaler.scaleUniform(600), 1);

			// In episode mode, when the sort row is visible, titles longer than 13 characters are
			// cut to 12 characters plus an ellipsis.
			if (titleText.length() > 13 && descSortView.getVisibility() == View.VISIBLE) {
				titleText = titleText.substring(0, 12) + "\u2026";
			}
			titleView.setText(titleText);
		}
		episodeNumView.setText(episodeStr);

		String score = String.valueOf(info.score) + "점";

		// / default score
		if (info.score == null || info.score.equals("0.0")) {
			scoreView.setText("6.0점");
		} else {
			scoreView.setText(score);
		}

		setDoubanVisibility(true, info);

		posterView.setData(info.imgUrl, info.type, info.subTitle, info.language);
		
		
		

		// Each name is followed by " / ", and the trailing three characters are dropped when the
		// text is set. For example, [A, B] becomes "A / B / " and then "A / B". info.actors and
		// info.directors must be non-null for these loops.
		String actors = "";
		List<String> actorList = info.directors;
		for (Object s : info.actors) {
			actors += s + " / ";
		}
		String dirs = "";
		for (String s : actorList) {
			dirs += s + " / ";
		}

		String types = "";
		List<String> typeList = info.tags;
		// A null tag list leaves types empty, so the placeholder text is shown.
		if (typeList != null) {
			for (String s : typeList) {
				types += s + " / ";
			}
			if (types.length() > 0)
				types = types.substring(0, types.length() - 3);
		}
		
		

		
		

		// Only comic titles get these relabelled headings; other types keep the text they already
		// had.
		if (info.type.equals("comic")) {
			directorTitleView.setText("原作：");
			actorTitleView.setText("声优：");
		}
		
		
		if (!dirs.equals("")) {
			dirs = dirs.substring(0, dirs.length() - 3);
			directorView.setText(dirs);
		} else {
			directorView.setText("정보없음");
		}
		if (!actors.equals("")) {
			actors = actors.substring(0, actors.length() - 3);
			actorView.setText(actors);
		} else {
			actorView.setText("정보없음");
		}
		// info.area and info.year must be non-null; an empty value shows the placeholder text.
		if (!info.area.equals("")) {
			districtView.setText(info.area);
		} else {
			districtView.setText("정보없음");
		}
		if (!info.year.equals("")) {
			yearView.setText(info.year);
		} else {
			yearView.setText("정보없음");
		}
		if (!types.equals("")) {
			typeView.setText(types);
		} else {
			typeView.setText("정보없음");
		}
		
		// Comic shows credits and hides type; kids does the reverse. Other types keep whatever
		// visibility an earlier call left.
		if(info.type.equals("comic")) {
			directorLayout.setVisibility(View.VISIBLE);
			actorLayout.setVisibility(View.VISIBLE);
			typeLayout.setVisibility(View.GONE);
		}
		else if(info.type.equals("kids")){
			directorLayout.setVisibility(View.GONE);
			actorLayout.setVisibility(View.GONE);
			typeLayout.setVisibility(View.VISIBLE);
		}

		// content
		String content = "줄거리　：" + info.content;

		// Without this check, string concatenation would have appended the word "null" to the
		// label.
		if (info.content == null) {
			content = "줄거리　：";
		}
		// Quote entities are decoded and line breaks removed, so the only line breaks in the intro
		// are the ones the ellipsizer adds.
		content = content.replace("&quot;", "\"").replace("\r", "").replace("\n", "");
		introText = content;
		

		// getIntroPreview sets introLineCount, and the more button appears only when the intro
		// runs past 5 lines.
		content = getIntroPreview(content);
		if(introLineCount>5){
			setMoreVisible(true);
		}else{
			setMoreVisible(false);
		}
		LogReporter.logDebug("DetailRightView", "content.length():" + content.length());
		
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		// Colors the five-character label prefix.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus)), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		LogReporter.logDebug("DetailRightView", "detailInfo.isHD :" + info.isHD);
		introView.setText(style);


		// EpisodeView
		if (episodeView != null) {
			// Missing episode data clears the list with no info and zero counts. Otherwise the
			// last flag comes from isLastEpisodeOf, which checks saved records first, and is also
			// kept in the static field.
			if (info.episodeCount == null || info.episode == null) {
				episodeView.setEpisodeData(null, 0, 0 ,true);
			} else {
				isLastEpisode = isLastEpisodeOf(info);
				episodeView.setEpisodeData(info, Integer.parseInt(info.episode),currentEpisode, isLastEpisode);
			}
		}
		
		bindEpisodeListener();
		setTagData(info.sources);
		
		

		// Stored last, so showInfo and hasMoreIntro see this title after the views have been
		// filled.
		currentDetail = info;

	}
	
	// fills the panel; the episode list gets the given focus flag
	public void setDetailDataWithFocus(DetailInfo info, Integer currentEpisode, boolean showFocus) {
		// Same filling steps as setDetailData, with these differences: the rating is hidden,
		// titleText keeps the truncated title, comic headings are not relabelled, and the episode
		// list gets showFocus as its flag.
		if (info == null)
			return;
		boolean hasEpisodes = info.episode != null && info.episodeCount != null;
		currentEpisodeNum = hasEpisodes ? Integer.parseInt(info.episode) : 0;
		fullEpisodeCount = hasEpisodes ? Integer.parseInt(info.episodeCount) : 0;
		// currentEpisode
		boolean isCurrentLastEpisode = (hasEpisodes && Integer.parseInt(info.episodeCount) != 0 && Integer.parseInt(info.episodeCount) != 999999) ? Integer.parseInt(info.episode) == Integer
				.parseInt(info.episodeCount) : false;
		if (currentEpisode != null)
			setCurrentEpisode(currentEpisode, isCurrentLastEpisode);

		String episodeStr = null;

		if (info.episode != null && info.episodeCount != null) {
			String str = "";

			if (!info.episode.equals(info.episodeCount)) {
				str = String.format(getResources().getString(R.string.detail_episode_happienuts), info.episode);
			}

			if (Integer.parseInt(info.episodeCount) != 0 && !info.episodeCount.equals("999999") && !info.episodeCount.equals("99999999")) {

				if (!info.episode.equals(info.episodeCount))
					str += "/";
				str += String.format(getResources().getString(R.string.detail_full_episode), info.episodeCount);
			}

			episodeStr = "(" + str + ")";
		} else {
			episodeNumView.setText("");
		}

		// get title
		if (info.title == null) {
			titleView.setText("");
		} else {
			int len = 0;
			if (episodeStr != null) {
				len = episodeStr.length() + info.title.length();
			} else {
				len = 0;
			}
			String title;
			String fullTitle = info.title;

			if (len > 24) {
				episodeStr = "(" + String.format(getResources().getString(R.string.detail_episode_happienuts), info.episode) + ")";
			}

			title = CommonUtil.wrapText(fullTitle, ViewScaler.scaleUniform(36), ViewScaler.scaleUniform(600), 1);

			if (title.length() > 13 && descSortView.getVisibility() == View.VISIBLE) {
				title = title.substring(0, 12) + "\u2026";
			}
			titleView.setText(title);
			titleText = title;
		}
		episodeNumView.setText(episodeStr);

		String score = String.valueOf(info.score) + "점";

		// / default score
		if (info.score == null || info.score.equals("0.0")) {
			scoreView.setText("6.0점");
		} else {
			scoreView.setText(score);
		}

		// Passing false hides the logo and score whatever the info holds.
		setDoubanVisibility(false, info);

		posterView.setData(info.imgUrl, info.type, info.subTitle, info.language);
		
		
		

		String actors = "";
		List<String> actorList = info.directors;
		for (Object s : info.actors) {
			actors += s + " / ";
		}
		String dirs = "";
		for (String s : actorList) {
			dirs += s + " / ";
		}

		String types = "";
		List<String> typeList = info.tags;
		LogReporter.logDebug("DetailRightView", "tag:" + typeList);
		if (typeList != null) {
			for (String s : typeList) {
				types += s + " / ";
			}
		}
		// Unlike setDetailData, the separator is trimmed outside the null check, which gives the
		// same result because types stays empty when the list is null.
		if (types.length() > 0)
			types = types.substring(0, types.length() - 3);

		
		if (!dirs.equals("")) {
			dirs = dirs.substring(0, dirs.length() - 3);
			directorView.setText(dirs);
		} else {
			directorView.setText("정보없음");
		}
		if (!actors.equals("")) {
			actors = actors.substring(0, actors.length() - 3);
			actorView.setText(actors);
		} else {
			actorView.setText("정보없음");
		}
		if (!info.area.equals("")) {
			districtView.setText(info.area);
		} else {
			districtView.setText("정보없음");
		}
		if (!info.year.equals("")) {
			yearView.setText(info.year);
		} else {
			yearView.setText("정보없음");
		}
		if (!types.equals("")) {
			typeView.setText(types);
		} else {
			typeView.setText("정보없음");
		}
		
		if(info.type.equals("comic")) {
			directorLayout.setVisibility(View.VISIBLE);
			actorLayout.setVisibility(View.VISIBLE);
			typeLayout.setVisibility(View.GONE);
		}
		else if(info.type.equals("kids")){
			directorLayout.setVisibility(View.GONE);
			actorLayout.setVisibility(View.GONE);
			typeLayout.setVisibility(View.VISIBLE);
		}

		// content
		String content = "줄거리　：" + info.content;

		if (info.content == null) {
			content = "줄거리　：";
		}
		content = content.replace("&quot;", "\"").replace("\r", "").replace("\n", "");
		introText = content;
		CommonUtil tu = CommonUtil.getInstance();
		introLineCount = tu.countTextLines(content, 26, 835);
		
		
		

		// getIntroPreview sets introLineCount from the 14-line text. Visibility of the more button
		// is not changed here, so it stays as it was until showInfo or showEpisodeSort runs.
		content = getIntroPreview(content);
		LogReporter.logDebug("DetailRightView", "content.length():" + content.length());
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus)), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		LogReporter.logDebug("DetailRightView", "detailInfo.isHD :" + info.isHD);
		introView.setText(style);

		// Every branch passes the caller's showFocus flag in place of a last-episode state, and
		// the static isLastEpisode is not updated here.
		if (episodeView != null) {
			if (info.episodeCount == null || info.episode == null) {
				episodeView.setEpisodeData(null, 0, 0, true);
			} else {

				if (Integer.parseInt(info.episodeCount) != 0 && Integer.parseInt(info.episodeCount) != 999999) {

					if (info.episode.equals(info.episodeCount)) {

						episodeView.setEpisodeData(info, Integer.parseInt(info.episode),currentEpisode, showFocus);
					} else {
						episodeView.setEpisodeData(info, Integer.parseInt(info.episode),currentEpisode, showFocus);
					}
				} else {
					episodeView.setEpisodeData(info, Integer.parseInt(info.episode),currentEpisode, showFocus);
				}
			}
		}
		
		bindEpisodeListener();
		setTagData(info.sources);
		
		currentDetail = info;

	}

	/**
	 * Switches to info mode. The episode list and sort controls become INVISIBLE, so they keep
	 * their layout space. Before any detail is set, currentDetail is null and the rating views are
	 * shown. Passing false does nothing.
	 */
	public void showInfo(boolean show) {
		if (show) {
			setDoubanVisibility(true,currentDetail);
			posterLayout.setVisibility(VISIBLE);
			infoLayout.setVisibility(VISIBLE);
			introView.setVisibility(VISIBLE);
			descSortView.setVisibility(View.INVISIBLE);
			ascSortView.setVisibility(View.INVISIBLE);
			sortDescIcon.setVisibility(View.INVISIBLE);
			sortAscIcon.setVisibility(View.INVISIBLE);
			episodeView.setVisibility(View.INVISIBLE);
			
			// The more button returns only when the stored intro runs past 5 lines.
			if(introLineCount>5){
				setMoreVisible(true);
			}else{
				setMoreVisible(false);
			}
		}
	}

	/**
	 * Switches to episode mode and hides the rating, poster, credits and intro. The title then
	 * gets the same 13-character cut used while filling. The asc flag chooses which sort icon and
	 * label show the selected look.
	 */
	public void showEpisodeSort(boolean show, boolean asc) {
		if (show) {
			
			setDoubanVisibility(false,currentDetail);
			posterLayout.setVisibility(View.INVISIBLE);
			infoLayout.setVisibility(View.INVISIBLE);
			introView.setVisibility(View.INVISIBLE);
			episodeView.setVisibility(View.VISIBLE);
			descSortView.setVisibility(View.VISIBLE);
			ascSortView.setVisibility(View.VISIBLE);
			sortDescIcon.setVisibility(View.VISIBLE);
			sortAscIcon.setVisibility(View.VISIBLE);
			
			if (titleText != null && titleText.length() > 13 && descSortView.getVisibility() == View.VISIBLE) {
				titleText = titleText.substring(0, 12) + "\u2026";
				titleView.setText(titleText);
			}
			int selectedColor = getResources().getColor(R.color.all_detail_page_selected);
			int unFocusedColor = getResources().getColor(R.color.all_detail_page_unfocused);
			int focuseColor = getResources().getColor(R.color.all_detail_page_focused);
			if (!asc) {
				sortDescIcon.setBackgroundResource(R.drawable.all_detail_desc_selected);
				sortAscIcon.setBackgroundResource(R.drawable.all_detail_asc_unfocused);
				descSortView.setTextColor(selectedColor);
				ascSortView.setTextColor(unFocusedColor);
			} else if (asc) {
				sortDescIcon.setBackgroundResource(R.drawable.all_detail_desc_unfocused);
				sortAscIcon.setBackgroundResource(R.drawable.all_detail_asc_selected);
				descSortView.setTextColor(unFocusedColor);
				ascSortView.setTextColor(selectedColor);
			}
			// The more button is always hidden in episode mode.
			setMoreVisible(false);
			
		}

	}

	/**
	 * States 0 and 1 go through this view's own dispatchKeyEvent and return its answer. Any other
	 * state hands the event to the episode list and reports it handled.
	 */
	public boolean dispatchToEpisodes(KeyEvent event, int episodeState) {
		boolean result = true;
		if (episodeState == 0 || episodeState == 1) {
			result = dispatchKeyEvent(event);
		} else {
			episodeView.setDispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * The number of saved records for info.sid decides the result: 0 falls back to comparing
	 * episode with a real total (not 0 or 999999), 1 gives false, 2 gives true, and any other
	 * count gives false. With no saved records info must be non-null with integer episode fields,
	 * because they are parsed.
	 */
	public boolean isLastEpisodeOf(DetailInfo info) {
		boolean isLastEpisode = false;
		
		
		int saveExists = 0;
		
		if(info!=null){
			saveExists = AppSettings.getInstance().countDataRecords(info.sid);
		}

		if (saveExists == 0) {
			if (Integer.parseInt(info.episodeCount) != 0 && Integer.parseInt(info.episodeCount) != 999999) {
				isLastEpisode = Integer.parseInt(info.episode) == Integer.parseInt(info.episodeCount);
			}
		} else if (saveExists == 1) {

		} else if (saveExists == 2) {
			isLastEpisode = true;
		}

		return isLastEpisode;
	}

	/**
	 * Order matters. The more button must exist before bindViews, because bindViews calls showInfo
	 * or showEpisodeSort, which touch the button. rootView must be attached before bindViews,
	 * because the logo is looked up through this view rather than rootView.
	 */
	public void init() {
		setClipChildren(false);
		inflater = LayoutInflater.from(getContext());
		rootView = inflater.inflate(R.layout.episode_detail_right, null);

		createMoreButton();
		addView(rootView);
		bindViews();
		ViewScaler.getInstance(getContext()).scaleView(this);
	}

	public void selectEpisodeIndex(int index) {
		episodeView.selectPage(index);
	}

	/**
	 * Runs only when the episode scroll view was found. introLineCount is capped at 14 for good.
	 * Expanding shows the 14-line intro and slides detailLayout up by 40 scaled units for each
	 * line past 5. Collapsing slides it down by the same amount. With 9 lines the move is -160,
	 * then +160. translationYBy is relative, so each expand must be matched by a collapse or the
	 * offsets add up.
	 */
	public void toggleIntro(boolean toggleUP) {
		if (episodeScrollView != null) {
			if(introLineCount>14){
				introLineCount=14;
			}
			if (toggleUP) {
				isExpanded = true;
				highlightIntro(14);
				detailLayout.clearAnimation();
				final float offset =-40 *(introLineCount - 5);
				ViewPropertyAnimator.animate(detailLayout).translationYBy(ViewScaler.scaleWidth(offset)).setListener(new EndAnimatorListener(this));
			} else {
				isExpanded = false;
				detailLayout.clearAnimation();
				final float offset = 40 *(introLineCount - 5);
				ViewPropertyAnimator.animate(detailLayout).translationYBy(ViewScaler.scaleWidth(offset)).setListener(new PanelAnimatorListener(this));

			}
		}
	}

	/**
	 * 绑定id
	 */
	public void bindViews() {

		// Every view comes from rootView except the logo, which is looked up through this view.
		titleView = (TextView) rootView.findViewById(R.id.tv_detail_title);
		episodeNumView = (TextView) rootView.findViewById(R.id.tv_detail_episodenum);
		doubanLogo = (ImageView) findViewById(R.id.iv_douban_logo);
		scoreView = (TextView) rootView.findViewById(R.id.tv_detail_score);
		posterView = (TagIconPosterView) rootView.findViewById(R.id.iv_movie_poster);
		directorView = (TextView) rootView.findViewById(R.id.tv_detail_director);
		actorView = (TextView) rootView.findViewById(R.id.tv_detail_actor);
		introView = (TextView) rootView.findViewById(R.id.tv_detail_intro);
		episodeView = (TVEpisodeView) rootView.findViewById(R.id.tvEv);
		infoLayout = (LinearLayout) rootView.findViewById(R.id.layout_detail_info);
		posterLayout = (RelativeLayout) rootView.findViewById(R.id.layout_movie_poster);
		detailLayout = (RelativeLayout) rootView.findViewById(R.id.layout_detail);
		yearView = (TextView) rootView.findViewById(R.id.tv_detail_year);
		districtView = (TextView) rootView.findViewById(R.id.tv_detail_district);
		
		directorTitleView = (TextView) rootView.findViewById(R.id.tv_detail_director_title);
		actorTitleView = (TextView) rootView.findViewById(R.id.tv_detail_actor_title);
		yearTitleView = (TextView) rootView.findViewById(R.id.tv_detail_year_title);
		districtTitleView = (TextView) rootView.findViewById(R.id.tv_detail_district_title);
		typeView = (TextView) rootView.findViewById(R.id.detail_type);
		
		directorLayout = rootView.findViewById(R.id.layout_detail_director);
		actorLayout = rootView.findViewById(R.id.layout_detail_actor);
		typeLayout = rootView.findViewById(R.id.layout_detail_type);

		descSortView = (TextView) rootView.findViewById(R.id.tv_sort_desc);
		ascSortView = (TextView) rootView.findViewById(R.id.tv_sort_asc);
		sortDescIcon = (ImageView) rootView.findViewById(R.id.iv_sort_desc);
		sortAscIcon = (ImageView) rootView.findViewById(R.id.iv_sort_asc);
		episodeScrollView = (ScrollView) rootView.findViewById(R.id.episod_scrollView);
		introView.setLineSpacing(ViewScaler.scaleWidth(10.0F), 1.0F);
		mainTagView = (MyTagView) rootView.findViewById(R.id.tv_detail_tag);
		expandTagLayout = (RelativeLayout) rootView.findViewById(R.id.detail_expandtag);
		expandTagView = (MyTagView) rootView.findViewById(R.id.tv_detail_tagexpand);
		tagLayout = (LinearLayout) rootView.findViewById(R.id.layout_detail_tag);

		// The start mode follows the shared EpisodeKeyState: state 2 opens episode mode sorted
		// descending, and anything else opens info mode.
		if (EpisodeKeyState.state != 2) {
			showInfo(true);
		} else {
			showEpisodeSort(true, false);
		}

	}

	/**
	 * Changes only the button's look; the focus flags are kept by the callers.
	 */
	public void setMoreFocus(boolean focused) {
		if (focused) {
			moreButton.setTextColor(getResources().getColor(R.color.detail_button_focus));
			moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_focused);
		} else {
			moreButton.setTextColor(getResources().getColor(R.color.detail_button_normal));
			moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_unfocused);
		}
	}

	public void setMoreText(boolean isExpanded) {
		if (isExpanded) {
			moreButton.setText("접기");
		} else {
			moreButton.setText("더보기");
		}
	}
	
	/**
	 * True when the intro runs past 5 lines, or when the current detail has at least one source to
	 * show in the tag row.
	 */
	public boolean hasMoreIntro() {
		boolean hasIntro = false;
		if(introLineCount > 5){
			hasIntro = true;
		}
		else if(currentDetail != null 
				&& currentDetail.sources != null 
				&& currentDetail.sources.size() > 0){
			hasIntro=true;
		}
		
		return hasIntro;
	}

	/**
	 * Non-down actions return false. The first Right press, while tagStatusSet is false, only
	 * settles focus: the tag row takes it unless the more button holds it, in which case the
	 * button is unfocused and introFocused stays true. After that, arrow and center keys go to the
	 * expanded tag row when it holds focus, and otherwise to handleKeyDown.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		int keyCode;
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		keyCode = event.getKeyCode();
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !tagStatusSet){
				if(!tagFocused && !introFocused || tagFocused){
					tagStatusSet = true;
					tagFocused = true;
					mainTagView.setMFocus(true);
					return result;
				}
				else if(introFocused){
					tagStatusSet = true;
					setMoreFocus(false);
					return result;
				}
			}
			if (tagExpandFocused) {
				expandTagView.dispatchKeyEvent(event);
				return result;
			} else {
				return handleKeyDown(event);
			}
		// Back while the expanded tag row holds focus returns focus to the main row and slides the
		// panel back to 0 over 300 ms. Back in any other state falls through unhandled.
		case KeyEvent.KEYCODE_BACK:
			if (tagExpandFocused) {
				tagExpandFocused = false;
				tagFocused = true;
				mainTagView.setMFocus(true);
				expandTagView.setMFocus(false);
				ViewPropertyAnimator.animate(expandTagLayout).translationX(0)
				.setDuration(300).setListener(null);
				return result;
			}
		}
		return false;
	}

	/**
	 * Packs the four focus fields into PageOptions; setTagStatus reads them back from the same
	 * fields.
	 */
	public PageOptions getTagStatus() {
		PageOptions op = new PageOptions();
		op.enabled = tagFocused;
		op.visible = tagExpandFocused;
		op.label = focusTagName;
		op.hint = expandTagName;
		return op;
	}

	/**
	 * Focus goes first to the more button if it held focus, then to the tag row if it is visible,
	 * and otherwise to the more button. Passing false clears both highlights but keeps the flags.
	 */
	public void setFocus(boolean isFocused) {
		if (isFocused) {
			if (introFocused) {
				tagFocused = false;
				mainTagView.setMFocus(false);
				setMoreFocus(true);
			}
			else if(tagLayout.getVisibility() == View.VISIBLE){
				tagFocused = true;
				mainTagView.setMFocus(true);
				setMoreFocus(false);
				
			}
			else{
				introFocused = true;
				tagFocused = false;
				mainTagView.setMFocus(false);
				setMoreFocus(true);
				
			}
		} else {
			mainTagView.setMFocus(false);
			setMoreFocus(false);
		}
	}
	
	public void setFocusManage(boolean showFocus){
		episodeView.setFocus(showFocus);
	}
	
	public void setListener(EpisodeCallback listener) {
		this.listener = listener;
	}

	public void setTagStatus(PageOptions op) {
		// Marking the status as set stops the first Right press in dispatchKeyEvent from resetting
		// the restored focus.
		tagStatusSet = true;
		tagFocused = op.enabled;
		tagExpandFocused = op.visible;
		focusTagName = op.label;
		expandTagName = op.hint;
		// The main row's position is restored by name before either branch runs, and the expanded
		// branch may move it again.
		mainTagView.setFocusPosition(focusTagName);
		// A focused main tag row wins over the expanded panel. A focused panel is reopened by
		// sliding 540 scaled units left over 100 ms, and the main row's position is set to its
		// last tag.
		if(tagFocused){
			tagExpandFocused = false;
			mainTagView.setMFocus(true);
		}
		else if (tagExpandFocused) {
			expandTagLayout.setVisibility(View.VISIBLE);
			expandTagView.setFocusPosition(expandTagName);
			expandTagView.setMFocus(true);
			if(mainTagView.getSingleTotalSize()>0){
				mainTagView.setFocusPosition(mainTagView.getSingleTotalSize()-1);
			}
			ViewPropertyAnimator.animate(expandTagLayout).translationX(ViewScaler.scaleUniform(-540)).setDuration(100).setListener(null);
		}
	}

	
}

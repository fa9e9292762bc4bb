/*
 * Renders one large search-result card for a ProgramItem: a poster, a content-type icon, a title
 * with the search keyword coloured, an optional score and four detail lines. The layout is
 * inflated once in the constructor, and the child views are kept in fields. bind then chooses a
 * branch by the item's contentType, and that branch sets the poster width, the title width and
 * line mode, and the content and visibility of each detail line. One instance can be bound to
 * items of different types in turn, so each branch rewrites sizes and visibilities instead of
 * relying on layout defaults. setFocusVisible only toggles the focus frame and does not depend on
 * bind.
 */
package com.quadarix.baseView.searchPage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ExitPagePosterScoreView;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

import java.util.ArrayList;

/**
 * Only the (Context, AttributeSet) constructor is declared, which is the one the layout inflater
 * calls for an XML tag.
 */
public class SearchResultBigItem extends RelativeLayout {

	public SearchResultBigItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private ImageView focusImage;
	private ImageLoadView posterImage;
	private ExitPagePosterScoreView scoreView;
	private TextView titleText;
	/**
	 * These are four generic detail lines. What each one shows (directors, cast, hosts, region,
	 * year, source, singer, genre or episode status) is decided per content type in bind.
	 */
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private ImageView typeImage;

	/**
	 * Inflating with attachToRoot true makes the returned ViewGroup this card itself, so the
	 * children are looked up on it. This must run before bind or setFocusVisible, because both
	 * dereference these fields.
	 */
	private void initViews() {
		ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.search_page_result_big_item,
				this, true);
		focusImage = (ImageView) view.findViewById(R.id.search_result_bit_item_foucus);
		posterImage = (ImageLoadView) view.findViewById(R.id.search_result_big_item_img);
		typeImage = (ImageView) view.findViewById(R.id.search_result_big_item_type_img);
		titleText = (TextView) view.findViewById(R.id.search_result_big_item_title);
		scoreView = (ExitPagePosterScoreView) view.findViewById(R.id.search_result_moviescore);
		text1 = (TextView) view.findViewById(R.id.search_result_big_item_text_1);
		text2 = (TextView) view.findViewById(R.id.search_result_big_item_text_2);
		text3 = (TextView) view.findViewById(R.id.search_result_big_item_text_3);
		text4 = (TextView) view.findViewById(R.id.search_result_big_item_text_4);
	}

	/**
	 * Colours the first occurrence of item.keyword in item.title with the keyword colour and the
	 * rest with the focused text colour. If the keyword is absent, the title is set as plain text.
	 */
	private void setHighlightedText(TextView textView, ProgramItem item) {
		String title = item.title;
		String highlight = item.keyword;
		// For example, with title "Star Wars" and keyword "War", start is 5. That gives spans
		// [0,5) and [8,9) in the focused colour and [5,8) in the keyword colour.
		int start = title.indexOf(highlight);
		if (start == -1) {
			textView.setText(title);
		} else {
			Spannable span = new SpannableString(title);
			span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_poster_text_focused)), 0,
					start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.search_page_keyword_color)), start,
					start + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_poster_text_focused)), start
					+ highlight.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(span);
		}
	}

	/**
	 * Fills text2 with directors, text3 with actors and text4 with region. Any line with nothing
	 * to show is set to GONE so it takes no space in the card.
	 */
	private void setDirectorsActorsArea(ProgramItem item) {
		String directors = "";
		for (String director : (ArrayList<String>) item.directors) {
			directors += director + "/";
		}
		// Joining with a trailing separator and then cutting the last character turns ["A","B"]
		// into "A/B/" and then "A/B". An empty list stays "" and hides the line.
		if (directors.endsWith("/")) {
			directors = directors.substring(0, directors.length() - 1);
		}
		if (TextUtils.isEmpty(directors)) {
			text2.setVisibility(View.GONE);
		} else {
			text2.setVisibility(View.VISIBLE);
			text2.setText("감독: " + directors);
		}

		String actors = "";
		for (String actor : (ArrayList<String>) item.actors) {
			actors += actor + "/";
		}
		if (actors.endsWith("/")) {
			actors = actors.substring(0, actors.length() - 1);
		}
		if (TextUtils.isEmpty(actors)) {
			text3.setVisibility(View.GONE);
		} else {
			text3.setVisibility(View.VISIBLE);
			text3.setText("출연: " + actors);
		}

		if (TextUtils.isEmpty(item.area)) {
			text4.setVisibility(View.GONE);
		} else {
			text4.setVisibility(View.VISIBLE);
			text4.setText("지역: " + item.area);
		}
	}

	public void bind(ProgramItem item) {
		// A null item leaves every view as the previous bind left it.
		if (item != null) {
			String type = item.contentType;
			// The icon comes from the shared map in SearchResultItemView. A type missing from that
			// map falls back to the news icon.
			Integer typeResourceId = (Integer) SearchResultItemView.typeIconMap.get(type);
			if (null == typeResourceId) {
				typeResourceId = R.drawable.search_result_type_news;
			}

			RelativeLayout.LayoutParams posterParams = (LayoutParams) posterImage.getLayoutParams();

			typeImage.setImageResource(typeResourceId);

			setHighlightedText(titleText, item);

			RelativeLayout.LayoutParams titleParams = (LayoutParams) titleText.getLayoutParams();
			if (titleParams.width != ViewScaler.scaleUniform(340)) {
				titleParams.width = ViewScaler.scaleUniform(340);
				titleText.setLayoutParams(titleParams);
			}
			titleText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			titleText.setSingleLine(true);

			if (type.equals("movie")) {

				// Comparing before assigning skips setLayoutParams, and the layout request it
				// triggers, when the width is already right. Each branch repeats this check for
				// its poster width.
				if (posterParams.width != ViewScaler.scaleUniform(107)) {
					posterParams.width = ViewScaler.scaleUniform(107);
					posterImage.setLayoutParams(posterParams);
				}

				posterImage.loadImage(item.imageUrl, CommonUtil.getDefaultBgIconResId());

				scoreView.setScore(item.score);
				scoreView.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps text1's space, so the lines positioned relative
				// to it do not shift while the score is shown.
				text1.setVisibility(View.INVISIBLE);

				setDirectorsActorsArea(item);

			} else if (type.equals("tv")) {

				if (posterParams.width != ViewScaler.scaleUniform(107)) {
					posterParams.width = ViewScaler.scaleUniform(107);
					posterImage.setLayoutParams(posterParams);
				}

				posterImage.loadImage(item.imageUrl, CommonUtil.getDefaultBgIconResId());

				scoreView.setVisibility(View.GONE);

				text1.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(item.episode)) {
					text1.setVisibility(View.INVISIBLE);

				} else {
					// These normalisations write back into the item: episode "0" becomes "1" and a
					// null episodeCount becomes "0", so both parse as numbers below.
					if (!TextUtils.isEmpty(item.episode) && item.episode.equals("0"))
						item.episode = "1";
					if (item.episodeCount == null)
						item.episodeCount = "0";

					// The full-count label is shown only when the episode has reached a non-zero
					// count that does not end in 999999. For example, episode 12 of count 12 shows
					// the count, while episode 5 of count 0 falls to the episode-so-far label.
					if (Integer.parseInt(item.episode) >= Integer.parseInt(item.episodeCount)
							&& Integer.parseInt(item.episodeCount) != 0 && !item.episodeCount.endsWith("999999")) {
						text1.setText(item.episodeCount + "集全");

					} else {
						text1.setText(item.episode + "까지 업덃");
					}
				}

				setDirectorsActorsArea(item);

			} else if (type.equals("zongyi")) {

				if (posterParams.width != ViewScaler.scaleUniform(107)) {
					posterParams.width = ViewScaler.scaleUniform(107);
					posterImage.setLayoutParams(posterParams);
				}

				posterImage.loadImage(item.imageUrl, CommonUtil.getDefaultBgIconResId());

				scoreView.setVisibility(View.GONE);

				text1.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(item.episode)) {
					text1.setVisibility(View.INVISIBLE);
				} else if (!item.episode.equals(item.episodeCount)) {
					text1.setVisibility(View.VISIBLE);
					text1.setText("최근업" + item.episode + "회");
				} else {
					text1.setText(item.episodeCount + "期全");
				}

				String actors = "";
				for (String actor : (ArrayList<String>) item.hosts) {
					actors += actor + "/";
				}
				if (actors.endsWith("/")) {
					actors = actors.substring(0, actors.length() - 1);
				}
				if (TextUtils.isEmpty(actors)) {
					text2.setVisibility(View.GONE);
				} else {
					text2.setVisibility(View.VISIBLE);
					text2.setText("출연: " + actors);
				}

				if (TextUtils.isEmpty(item.area)) {
					text3.setVisibility(View.GONE);
				} else {
					text3.setVisibility(View.VISIBLE);
					text3.setText("지역: " + item.area);
				}

				if (TextUtils.isEmpty(item.source)) {
					text4.setVisibility(View.GONE);
				} else {
					text4.setVisibility(View.VISIBLE);
					text4.setText("来至: " + item.source);
				}

			} else if (type.equals("comic") || type.equals("kids")) {

				if (posterParams.width != ViewScaler.scaleUniform(107)) {
					posterParams.width = ViewScaler.scaleUniform(107);
					posterImage.setLayoutParams(posterParams);
				}

				if (type.equals("comic")) {
					posterImage.loadImage(item.imageUrl, CommonUtil.getDefaultBgIconResId());
				}

				if (type.equals("kids")) {
					posterImage.loadImage(item.imageUrl, CommonUtil.getDefaultBgIconResId());
				}

				scoreView.setVisibility(View.GONE);

				// displayType 2 removes the episode line entirely. Otherwise the line is kept but
				// left INVISIBLE unless both episode and count are present.
				if (item.displayType != 2) {

					if (!TextUtils.isEmpty(item.episode) && !TextUtils.isEmpty(item.episodeCount)) {
						// This is the same completion test as the tv branch, but without the "0"
						// and null normalisation, because both strings were checked as non-empty
						// just above.
						if (Integer.parseInt(item.episode) >= Integer.parseInt(item.episodeCount)
								&& Integer.parseInt(item.episodeCount) != 0 && !item.episodeCount.endsWith("999999")) {
							text1.setVisibility(View.VISIBLE);
							text1.setText(item.episodeCount + "集全");
						} else {
							text1.setVisibility(View.VISIBLE);
							text1.setText("최근업" + item.episode + "회");
						}
					} else
						text1.setVisibility(View.INVISIBLE);
				} else
					text1.setVisibility(View.GONE);
				String directors = "";
				for (String director : (ArrayList<String>) item.directors) {
					directors += director + "/";
				}
				if (directors.endsWith("/")) {
					directors = directors.substring(0, directors.length() - 1);
				}
				if (TextUtils.isEmpty(directors)) {
					text2.setVisibility(View.GONE);
				} else {
					text2.setVisibility(View.VISIBLE);
					text2.setText("감독: " + directors);
				}

				if (TextUtils.isEmpty(item.area)) {
					text3.setVisibility(View.GONE);
				} else {
					text3.setVisibility(View.VISIBLE);
					text3.setText("지역: " + item.area);
				}

				if (TextUtils.isEmpty(item.year)) {
					text4.setVisibility(View.GONE);
				} else {
					text4.setVisibility(View.VISIBLE);
					text4.setText("년도: " + item.year);
				}

			} else if (type.equals("hot") || type.equals("sports")) {
				// These types use the wide 257 poster and a narrower multi-line title of up to
				// four lines instead of the detail lines.
				if (posterParams.width != ViewScaler.scaleUniform(257)) {
					posterParams.width = ViewScaler.scaleUniform(257);
					posterImage.setLayoutParams(posterParams);
				}

				if (type.equals("hot")) {
					posterImage.loadImage(item.imageUrl, CommonUtil.getDefaultBgIconResId());
				} else if (type.equals("sports")) {
					posterImage.loadImage(item.imageUrl, CommonUtil.getDefaultBgIconResId());
				}

				titleText.setMaxLines(4);
				// titleParams.width was set to the 340 value earlier in this bind, so this block
				// runs on every bind of these types and undoes the single-line mode set above.
				if (titleParams.width != ViewScaler.scaleUniform(180)) {
					titleText.setSingleLine(false);
					titleText.setMaxLines(4);
					titleParams.width = ViewScaler.scaleUniform(180);
					titleText.setLayoutParams(titleParams);
				}

				scoreView.setVisibility(View.GONE);
				text1.setVisibility(View.INVISIBLE);
				text2.setVisibility(View.INVISIBLE);
				text3.setVisibility(View.INVISIBLE);
				// All four detail lines become INVISIBLE, keeping their space while showing
				// nothing.
				text4.setVisibility(View.INVISIBLE);

			} else if (type.equals("mv") || type.equals("xiqu")) {
				if (posterParams.width != ViewScaler.scaleUniform(257)) {
					posterParams.width = ViewScaler.scaleUniform(257);
					posterImage.setLayoutParams(posterParams);
				}

				if (type.equals("mv")) {
					posterImage.loadImage(item.imageUrl, CommonUtil.getDefaultBgIconResId());
				}

				if (type.equals("xiqu")) {
					posterImage.loadImage(item.imageUrl, CommonUtil.getDefaultBgIconResId());
				}

				titleText.setMaxLines(4);
				if (titleParams.width != ViewScaler.scaleUniform(180)) {
					titleText.setSingleLine(false);
					titleText.setMaxLines(4);
					titleParams.width = ViewScaler.scaleUniform(180);
					titleText.setLayoutParams(titleParams);
				}

				scoreView.setVisibility(View.GONE);
				text1.setVisibility(View.VISIBLE);

				// The singer is the only detail shown for these types. An empty singer makes text1
				// GONE, while text2 to text4 stay INVISIBLE.
				if (TextUtils.isEmpty(item.singer)) {
					text1.setVisibility(View.GONE);
				} else {
					text1.setVisibility(View.VISIBLE);
					text1.setText("歌手: " + item.singer);
				}

				text2.setVisibility(View.INVISIBLE);
				text3.setVisibility(View.INVISIBLE);
				text4.setVisibility(View.INVISIBLE);

			} else if (type.equals("jilu")) {
				if (posterParams.width != ViewScaler.scaleUniform(107)) {
					posterParams.width = ViewScaler.scaleUniform(107);
					posterImage.setLayoutParams(posterParams);
				}

				posterImage.loadImage(item.imageUrl, CommonUtil.getDefaultBgIconResId());

				scoreView.setVisibility(View.GONE);
				text1.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(item.source)) {
					text1.setVisibility(View.GONE);
				} else {
					text1.setVisibility(View.VISIBLE);
					text1.setText("来至: " + item.source);
				}

				// Only the first genre is shown. With no genres, the line is hidden but keeps its
				// space.
				if (item.genres.size() == 0) {
					text2.setVisibility(View.INVISIBLE);
				} else {
					text2.setVisibility(View.VISIBLE);
					text2.setText("장르: " + (String) item.genres.get(0));
				}

				text3.setVisibility(View.VISIBLE);
				// Unlike the other branches, the year line always stays visible. An empty year or
				// "0" is replaced by a fixed no-information label.
				if (!TextUtils.isEmpty(item.year) && !item.year.equals("0")) {
					text3.setText("년도: " + item.year);
				} else {
					text3.setText("년도: 정보없음");
				}

				text4.setVisibility(View.INVISIBLE);

			}
		}

	}

	/**
	 * INVISIBLE keeps the frame's layout space, so toggling focus does not move the other
	 * children.
	 */
	public void setFocusVisible(boolean isfoucus) {
		if (isfoucus) {
			focusImage.setVisibility(View.VISIBLE);
		} else {
			focusImage.setVisibility(View.INVISIBLE);
		}
	}

}

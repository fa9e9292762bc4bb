/*
 * Poster tile for one actor recommendation, made of an image loaded from the item's url (with
 * actor_bg_normal as the default) and a name line. setActor binds the data. setFocus switches
 * between a plain white name with the gain-focus animation and the highlighted name with the
 * lose-focus animation. The highlight gives the part of id that matches title the keyword colour,
 * and the rest of id the focused text colour.
 */
package com.quadarix.baseView.searchPage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.model.Recommendation;
import com.dralavan.moa.R;

public class SearchActorPosterView extends RelativeLayout {
	private Animation focusInAnimation;
	private Animation focusOutAnimation;
	private ImageLoadView posterView;
	private Recommendation actor;
	private ScrollingTextView nameView;

	public SearchActorPosterView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		ViewGroup container = (ViewGroup) inflater.inflate(
				R.layout.search_actor_poster, this,true);
		posterView = (ImageLoadView) container
				.findViewById(R.id.actor_poster_img);
		nameView = (ScrollingTextView) container.findViewById(R.id.actor_poster_text);
		focusInAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.anim_poster_gain_focus);
		focusOutAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.anim_poster_lose_focus);
	}

	private void setTextName(Recommendation actor) {
		if(actor==null){
			nameView.setText("");
		}else{
			// The id string is what is shown, and title is searched inside it. For example, id
			// "abcde" with title "cd" gives index 2, so spans cover 0-2, then 2-4 in the keyword
			// colour, then 4-5.
			int index = actor.id.indexOf(actor.title);
			// With no match, id is shown without colour spans.
			if (index == -1) {
				nameView.setText(actor.id);
			} else {
				Spannable span = new SpannableString(actor.id);
				span.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.color_poster_text_focused)), 0, index,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.search_page_keyword_color)), index, index
						+ actor.title.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.color_poster_text_focused)), index
								+ actor.title.length(), span.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				nameView.setText(span);
			}
		}
	}

	public void setActor(Recommendation item) {
		this.actor = item;
		if (actor == null) {
			posterView.loadImage(null, R.drawable.actor_bg_normal);
			nameView.setText("");
		} else {
			posterView.loadImage(actor.url, R.drawable.actor_bg_normal);
			setTextName(actor);
		}
	}

	public void setFocus(boolean focused) {
		nameView.setFocus(focused);
		if(focused){
			// Setting the text again as a plain String drops the colour spans, so white applies to
			// the whole name.
			String name = nameView.getText().toString();
			nameView.setText(name);
			nameView.setTextColor(getResources().getColor(android.R.color.white));
			posterView.startAnimation(focusInAnimation);
		}else{
			
			posterView.startAnimation(focusOutAnimation);
			// Losing focus rebuilds the highlighted name from the stored actor, and a null actor
			// clears the name.
			setTextName(actor);
		}
	}
}

/*
 * Drives the left-hand panel of a variety-show detail page, whose five controls sit at positions 0
 * to 4: collect, play, extra, side and a comment row. initViews inflates the layout and binds the
 * views, and setData loads the collect state and refreshes the content. setNormalStyle and
 * setFocusStyle restyle one position at a time, and they read the shared isCollected and
 * isLastEpisode fields to pick the collect icon. getButtonTexts and setSummary read or write the
 * button labels, while updateCollectButton and updateMoreButton swap icons and text when the state
 * changes.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.DetailInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class VarietyDetailLeftView extends AbstractDetailLeftView {

	/**
	 * Row found in the inflated layout by layout_douban_comment; it is position 4 in both style
	 * methods and the index returned by getExpandIndex.
	 */
	private RelativeLayout doubanCommentLayout;
	
	public VarietyDetailLeftView(Context context) {
		super(context);
	}

	@Override
	protected void bindViews()
	{
		// The parent binds its views first, and the lookup below needs rootView already inflated,
		// which initViews does before calling this.
		super.bindViews();
		doubanCommentLayout = (RelativeLayout) rootView.findViewById(R.id.layout_douban_comment);
	}
	
	@Override
	public void setData(DetailInfo info) {
		
		// Collect state is keyed by the item's type and sid, so info must be non-null here.
		isCollected = DataManager.getInstance().containsCollect(info.type, info.sid);
		LogReporter.logDebug("DetailView", "collect state: " + isCollected);

		// This restyles the collect button with the isLastEpisode value left from before; isLastEpisode is
		// only set to false further down.
		if(initialOffset == 0)
		{
			setFocusStyle(0);
		}
		else
			setNormalStyle(0);
		
		// Stored before refresh so the inherited refresh works on the new item.
		detailInfo = info;
		isLastEpisode = false;
		
		refresh();
		
		// Ends with the collect button unfocused and the play button (position 1) in focus style,
		// whatever initialOffset was.
		setNormalStyle(0);
		setFocusStyle(1);
	}
	
	/**
	 * Labels come out in position order, then the actor names; collect and play keep their label
	 * in child 1 behind an icon, while extra and side keep it in child 0. For example, all four
	 * buttons plus two actors give six entries, with the actors at indices 4 and 5. The same
	 * buttonTexts list is cleared and returned on every call.
	 */
	@Override
	public ArrayList getButtonTexts() {
		buttonTexts.clear();
		
		if(collectButton != null)
		{
			String contentString = ((TextView) collectButton.getChildAt(1)).getText().toString();
			buttonTexts.add(contentString);	
		}		
		
		if(playButton != null)
		{
			String contentString = ((TextView) playButton.getChildAt(1)).getText().toString();
			buttonTexts.add(contentString);
		}		
		
		if(extraButton != null)
		{
			String contentString = ((TextView) extraButton.getChildAt(0)).getText().toString();
			buttonTexts.add(contentString);
		}		
		
		if(sideButton != null)
		{
			String contentString = ((TextView) sideButton.getChildAt(0)).getText().toString();
			buttonTexts.add(contentString);
		}	
		
		if(actorView != null && actorView.getActorList() != null)
		{
			// Inserting at size() appends the actor names after the button labels.
			buttonTexts.addAll(buttonTexts.size(), actorView.getActorList());
		}
			
		return buttonTexts;
	}
	
	@Override
	protected int getExpandIndex()
	{
		return 4;
	}

	/**
	 * Normal look is a scaled 28 px text size in the normal colour; positions outside 0 to 4 do
	 * nothing. Positions 1, 3 and 4 are skipped when their view is absent, while 0 and 2 expect
	 * their buttons to exist.
	 */
	@Override
	public void setNormalStyle(int position) {

		switch(position)
		{
		case 0:
			// Collected picks a cancel icon, and isLastEpisode picks the movie variant over the
			// chase-episode one; for example, collected with isLastEpisode false gives
			// ic_cancel_chase_episode_normal.
			int icon;
			if (isCollected) {
				icon = isLastEpisode ? R.drawable.ic_movie_cancel_collect_normal
						: R.drawable.ic_cancel_chase_episode_normal;
			} else {
				icon = isLastEpisode ? R.drawable.ic_movie_collect_normal
						: R.drawable.ic_chase_episode_normal;
			}
			((ImageView) collectButton.getChildAt(0)).setImageResource(icon);
			((TextView) collectButton.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewScaler.scaleUniform(28));
			((TextView) collectButton.getChildAt(1)).setTextColor(getResources().getColor(
							R.color.detail_button_normal));
			break;
		case 1:
			if(playButton != null && playButton.getChildAt(0) != null)
			{
				((ImageView) playButton.getChildAt(0)).setImageDrawable(
						getResources().getDrawable(R.drawable.ic_play_episode_normal));
				((TextView) playButton.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewScaler.scaleUniform(28));
				((TextView) playButton.getChildAt(1)).setTextColor(getResources().getColor(
								R.color.detail_button_normal));
			}
			break;
		case 2:
			((TextView) extraButton.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewScaler.scaleUniform(28));
			((TextView) extraButton.getChildAt(0)).setTextColor(getResources().getColor(
					R.color.detail_button_normal));
			break;
		case 3:
			if(sideButton != null && sideButton.getChildAt(0) != null)
			{
				((TextView) sideButton.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewScaler.scaleUniform(28));
				((TextView) sideButton.getChildAt(0)).setTextColor(getResources().getColor(
						R.color.detail_button_normal));
				// Child 1 is an indicator that stays hidden in the normal look and is shown again
				// by setFocusStyle.
				sideButton.getChildAt(1).setVisibility(View.GONE);
			}				
			break;
		case 4:
			if(doubanCommentLayout != null && doubanCommentLayout.getChildAt(0) != null)
			{
				((TextView) doubanCommentLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewScaler.scaleUniform(28));
				((TextView) doubanCommentLayout.getChildAt(0)).setTextColor(getResources().getColor(
						R.color.detail_button_normal));
				doubanCommentLayout.getChildAt(1).setVisibility(View.GONE);
			}
			break;
		}		
	}

	/**
	 * Mirror of setNormalStyle with a scaled 32 px text size and the focus colour, and it shows
	 * the indicator child for positions 3 and 4; no position is null-checked here, so the view for
	 * a position must exist before it gets focus.
	 */
	@Override
	public void setFocusStyle(int position) {
		switch(position)
		{
		case 0:
			int icon;
			if (isCollected == true) {
				icon = isLastEpisode ? R.drawable.ic_movie_cancel_collect_focus
						: R.drawable.ic_cancel_chase_episode_focus;
			} else {
				icon = isLastEpisode ? R.drawable.ic_movie_collect_focus
						: R.drawable.ic_chase_episode_focus;
			}
			((ImageView) collectButton.getChildAt(0)).setImageResource(icon);
			((TextView) collectButton.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewScaler.scaleUniform(32));
			((TextView) collectButton.getChildAt(1)).setTextColor(getResources().getColor(
							R.color.detail_button_focus));
			break;
		case 1:
			((ImageView) playButton.getChildAt(0)).setImageDrawable(
					getResources().getDrawable(R.drawable.ic_play_episode_focus));
			((TextView) playButton.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewScaler.scaleUniform(32));
			((TextView) playButton.getChildAt(1)).setTextColor(getResources().getColor(
							R.color.detail_button_focus));
			break;
		case 2:
			((TextView) extraButton.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewScaler.scaleUniform(32));
			((TextView) extraButton.getChildAt(0)).setTextColor(getResources().getColor(
					R.color.detail_button_focus));
			break;
		case 3:
			((TextView) sideButton.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewScaler.scaleUniform(32));
			((TextView) sideButton.getChildAt(0)).setTextColor(getResources().getColor(
					R.color.detail_button_focus));
			sideButton.getChildAt(1).setVisibility(View.VISIBLE);
			break;
		case 4:
			((TextView) doubanCommentLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewScaler.scaleUniform(32));
			((TextView) doubanCommentLayout.getChildAt(0)).setTextColor(getResources().getColor(
					R.color.detail_button_focus));
			doubanCommentLayout.getChildAt(1).setVisibility(View.VISIBLE);
			break;
		}		
		
	}

	@Override
	public void resetPosition(int viewState, int viewPosition, int dataPosition){
		// Adds nothing to the parent's behaviour.
		super.resetPosition(viewState, viewPosition, dataPosition);

	}
	
	@Override
	protected void updateMoreButton() {
		// Switch the hint between the bottom "more" icon and the stage photo hint
		if (actorView.remainingCount > 0) {
			// An empty moreText marks the bottom-more hint as showing, so the icon and text are
			// only swapped when the state flips. With remainingCount 3 and text present, the text
			// is cleared once, and later calls with the same count do nothing.
			if (moreText.getText().length() != 0) {
				moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bottom_more));
				moreText.setText("");
			}
		} else {
			if (moreText.getText().length() == 0) {
				moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_left_move));
				moreText.setText(getResources().getString(R.string.detail_more_stage_photo));
			}
		}
	}

	@Override
	public void initViews() {
		// Inflated without a parent and then added, so the layout becomes this view's only content
		// before bindViews looks up its children.
		rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.variety_detail_left, null);
		this.addView(rootView);		
		bindViews();
		
		// Focus starts on the play button at position 1, which matches the focus style that
		// setData leaves.
		focusIndex = 1;
		targetIndex = 1;			
	}

	@Override
	public void setSummary(String episode) {
		LogReporter.logDebug("DetailView", "changeEpisode->episode:" + episode);

		String episode_str = episode;
		
		// Strings longer than four characters lose their first four, so "12345678" becomes "5678";
		// shorter strings are used as they are, and a null episode throws at length().
		if(episode.length() > 4){
			episode_str = episode.substring(4);
		}
				
		String text = String.format(getResources().getString(R.string.detail_play_variety), episode_str);
		((TextView) playButton.getChildAt(1)).setText(text);
		// The formatted label is also kept in description.
		description = text;		
	}
	
	@Override
	public void updateCollectButton(boolean isCollected, boolean isLastEpisode,
			boolean isCollecting) {
		// The parameters shadow the fields of the same names, which this method never updates;
		// only collectText and the button's icon and label change.
		Resources res = getResources();
		// The label depends only on isCollected; both isLastEpisode branches load the same string.
		if (isCollected) {
			if (isLastEpisode) {
				collectText = res.getString(R.string.detail_cancel_collect);
			} else {
				collectText = res.getString(R.string.detail_cancel_collect);
			}
		} else {
			if (isLastEpisode) {
				collectText = res.getString(R.string.detail_collect_variety);
			} else {
				collectText = res.getString(R.string.detail_collect_variety);
			}
		}

		// isCollecting picks the focus set of icons over the normal set, then the same
		// collected/last-episode choice applies as in the style methods; for example, collecting,
		// not collected and not the last episode gives ic_chase_episode_focus. Text size and
		// colour are left as they are.
		int icon;
		if (isCollecting) {
			if (isCollected) {
				icon = isLastEpisode ? R.drawable.ic_movie_cancel_collect_focus
						: R.drawable.ic_cancel_chase_episode_focus;
			} else {
				icon = isLastEpisode ? R.drawable.ic_movie_collect_focus
						: R.drawable.ic_chase_episode_focus;
			}
		} else {
			if (isCollected) {
				icon = isLastEpisode ? R.drawable.ic_movie_cancel_collect_normal
						: R.drawable.ic_cancel_chase_episode_normal;
			} else {
				icon = isLastEpisode ? R.drawable.ic_movie_collect_normal
						: R.drawable.ic_chase_episode_normal;
			}
		}
		((ImageView) collectButton.getChildAt(0)).setImageResource(icon);
		((TextView) collectButton.getChildAt(1)).setText(collectText);
	}

}

/*
 * Drives a vertical channel list with the D-pad: up and down move currentIndex and ask the
 * ScrollController for a transition, and center reports the index to the owning
 * KidsChannelListView. The item hooks fill names from ChannelInfo, set item states, and in
 * moveItem shift the container to the new scroll offset and slide a separate cover view to follow
 * the focused item, each with a 300 ms translate animation. A tip text shows the one-based
 * position over the count. onActivate must run before keys or positioning, because it creates the
 * container and looks up the cover and tip views.
 */
package com.quadarix.kids;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.AbstractViewportListener;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.baseCtrl.support.ScrollController;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ChannelInfo;
import com.dralavan.moa.R;

import java.util.List;

public class KidsChannelItemAdapter extends AbstractViewportListener {

	private List channels;
	private View coverView;
	private TextView tipText;

	private KidsChannelListView channelList;

	public KidsChannelItemAdapter(KidsChannelListView channelList,
			LayoutConfig config, List channels) {
		// channels must be non-null, since its size is read for the item count before it is
		// stored.
		super(channelList.getContext(), config, channels.size());
		this.channels = channels;
		this.channelList = channelList;

		scroller = new ScrollController(this);
	}

	@Override
	protected boolean onKeyDown(int code) {
		switch (code) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// At the top (currentIndex 0) this returns false and leaves the key unhandled.
			if (currentIndex > 0) {
				currentIndex--;
				// transitionTo gets the old index first, then the new one.
				scroller.transitionTo(currentIndex + 1, currentIndex);
				// The tip is one-based: moving to index 2 of 10 items shows 3/10.
				tipText.setText((currentIndex + 1) + "/" + itemCount);
				return true;
			} else {
				return false;
			}
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Stops at the last index: with 10 items, index 9 gives 10 < 10, which is false.
			if (currentIndex + 1 < itemCount) {
				currentIndex++;
				scroller.transitionTo(currentIndex - 1, currentIndex);
				tipText.setText((currentIndex + 1) + "/" + itemCount);
				return true;
			} else {
				return false;
			}
		case KeyEvent.KEYCODE_DPAD_CENTER:
			channelList.onSelectedIndex(currentIndex);
			return true;
		}
		return false;
	}

	@Override
	protected boolean onKeyUp(int code) {
		return false;
	}

	@Override
	protected boolean handlesKey(int code) {
		switch (code) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		}
		return false;
	}

	// Places the cover below the focused item at the current scroll offset
	private void updateCoverPosition() {
		AbsoluteLayout.LayoutParams p = scroller.getItemParams(currentIndex);
		AbsoluteLayout.LayoutParams cp = (AbsoluteLayout.LayoutParams) coverView
				.getLayoutParams();
		// Item y plus the container's scroll offset gives the item's y in the viewport; the scaled
		// 77 then moves the cover down from there.
		cp.y = p.y + layoutState.scrollLimit
				+ ViewScaler.scaleWidth(77);
		coverView.setLayoutParams(cp);
	}

	@Override
	public void removeItemAt(int index) {
		// An out-of-range index falls back to 0; for example, index 5 with 5 items becomes 0.
		if (index < 0 || itemCount <= index) {
			index = 0;
		}
		currentIndex = index;
		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) container
				.getLayoutParams();
		// Unlike setItemPosition, the offset comes from the scroller's clamp for this index, not
		// from the caller.
		layoutState.scrollLimit = scroller.clampScrollOffset(-1, index);
		p.y = layoutState.scrollLimit;
		// updateCoverPosition reads layoutState.scrollLimit, so the offset must be assigned before
		// this call.
		updateCoverPosition();
		scroller.resetTo(layoutState.scrollLimit, currentIndex);
		tipText.setText((currentIndex + 1) + "/" + itemCount);
	}
	
	@Override
	public void setItemPosition(int offset, int index){
		currentIndex = index;
		AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) container
				.getLayoutParams();
		// Unlike removeItemAt, the offset and index are used exactly as passed.
		layoutState.scrollLimit = offset;
		containerParams.y = layoutState.scrollLimit;
		updateCoverPosition();
		scroller.resetTo(layoutState.scrollLimit, currentIndex);
		tipText.setText((currentIndex + 1) + "/" + itemCount);
	}

	@Override
	public void bindItem(ListItem item, int index) {
		item.setData(((ChannelInfo) channels.get(index)).name);
	}

	@Override
	public void updateItem(ListItem item, int index, boolean forward) {
		// Only the focused index gets state 1, and only when forward is true; every other case,
		// including the focused item with forward false, gets state 0.
		if (forward && index == currentIndex) {
			item.setState(1);
		} else {
			item.setState(0);
		}
	}

	@Override
	public void moveItem(ListItem forwardItem, ListItem oldFocusedItem,
			int oldOffset, int offset) {
		// The container moves only when the scroll offset changed.
		if (oldOffset != offset) {
			AbsoluteLayout.LayoutParams panelParams = (AbsoluteLayout.LayoutParams) container
					.getLayoutParams();
			panelParams.y = offset;
			container.setLayoutParams(panelParams);

			// The params already hold the final y, so the animation starts oldOffset - offset away
			// and slides to zero; for example, old -100 and new -200 start it 100 pixels lower, at
			// the old place.
			TranslateAnimation panelAnim = new TranslateAnimation(0, 0,
					oldOffset - offset, 0);
			panelAnim.setDuration(300);

			container.startAnimation(panelAnim);
		}

		// forwardItem goes to state 0 at once, while oldFocusedItem gets state 1 only when the
		// cover animation ends, through FocusAnimationListener.
		forwardItem.setState(0);

		AbsoluteLayout.LayoutParams p = scroller.getItemParams(currentIndex);
		AbsoluteLayout.LayoutParams cp = (AbsoluteLayout.LayoutParams) coverView
				.getLayoutParams();
		// The cover's current y, kept so the slide starts from where the cover was.
		int pos = cp.y;
		
		// This is the same placement as updateCoverPosition, but it uses the offset passed in
		// rather than layoutState.scrollLimit.
		cp.y = p.y + offset + ViewScaler.scaleWidth(77);
		coverView.setLayoutParams(cp);

		TranslateAnimation coverAnim = new TranslateAnimation(0, 0,
				pos - cp.y, 0);
		coverAnim.setAnimationListener(new FocusAnimationListener(this,
				oldFocusedItem));
		coverAnim.setDuration(300);

		coverView.startAnimation(coverAnim);
	}

	@Override
	public ListItem obtainItem() {
		// Each new item is scaled to the screen before it is handed out.
		KidsChannelItemView item = new KidsChannelItemView(context);
		ViewScaler.getInstance(context).scaleView(item);
		return item;
	}

	@Override
	protected void onActivate() {
		// The container fills the viewport from its origin; scrolling changes its y.
		container = new AbsoluteLayout(context);
		viewport.addView(container, new AbsoluteLayout.LayoutParams(
				layoutState.viewportWidth,
				layoutState.viewportHeight, 0, 0));

		coverView = channelList.findViewById(R.id.view_kids_channel_item_cover);
		tipText = (TextView) channelList
				.findViewById(R.id.view_kids_channel_list_tip);
	}

	@Override
	protected void onDeactivate() {
		// When focused, the cover shows and the current item gets state 1; otherwise the cover is
		// hidden and the item gets state 0. getItem can return null, so each branch checks.
		if (focused) {
			coverView.setVisibility(View.VISIBLE);

			ListItem item = scroller.getItem(currentIndex);
			if (item != null) {
				item.setState(1);
			}
		} else {
			coverView.setVisibility(View.INVISIBLE);

			ListItem item = scroller.getItem(currentIndex);
			if (item != null) {
				item.setState(0);
			}
		}
	}
}

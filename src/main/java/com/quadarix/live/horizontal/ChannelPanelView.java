/*
 * Full-screen panel holding either a centered placeholder row or the program list, both placed
 * titleHeight in from the right edge. setData creates the ChannelListController and hands it to
 * the ExhibitionView, so refresh and setSelectedItem need setData to have run first. Every key
 * event is passed straight to the ExhibitionView.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.live.support.ExhibitionView;
import com.dralavan.moa.R;

public class ChannelPanelView extends AbsoluteLayout {
	private View titleView;
	private ExhibitionView exhibitionView;
	private ChannelListController controller;
	private int titleX;
	private int titleY;
	private int exhibitionX;

	public ChannelPanelView(Context context) {
		super(context);
		this.init();
	}

	private void init() {
		this.computeLayout();
		Context context = getContext();
		this.setBackgroundResource(R.drawable.live_l3);
		titleView = new EmptyChannelView(context);
		this.addView(titleView, new AbsoluteLayout.LayoutParams(LayoutDimens.rowWidth, LayoutDimens.rowHeight, titleX,
				titleY));

		exhibitionView = new ExhibitionView(context);
		this.addView(exhibitionView, new AbsoluteLayout.LayoutParams(LayoutDimens.panelWidth, ScaledDimens.screenHeight,
				exhibitionX, 0));
	}

	private void computeLayout() {
		// Both children end titleHeight from the right edge. For example, a screen width of 1280,
		// titleHeight 40 and rowWidth 300 put titleX at 940. The placeholder is also centered
		// vertically.
		titleX = ScaledDimens.screenWidth - ScaledDimens.titleHeight - LayoutDimens.rowWidth;
		titleY = (ScaledDimens.screenHeight - LayoutDimens.rowHeight) / 2;

		exhibitionX = ScaledDimens.screenWidth - ScaledDimens.titleHeight - LayoutDimens.panelWidth;
	}

	public void refresh() {
		controller.scrollToCurrent();
	}

	/**
	 * When shown, a single-section navigator gets the placeholder and any other gets the list;
	 * when hidden, both are invisible.
	 */
	public void updateVisibility(boolean isVisible, boolean isSingleSection) {
		if (isVisible) {
			if (isSingleSection) {
				titleView.setVisibility(View.VISIBLE);
				exhibitionView.setVisibility(View.INVISIBLE);
			} else {
				titleView.setVisibility(View.INVISIBLE);
				exhibitionView.setVisibility(View.VISIBLE);
			}
		} else {
			titleView.setVisibility(View.INVISIBLE);
			exhibitionView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		return exhibitionView.dispatchKeyEvent(e);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The size is fixed to the screen whatever the parent offers.
		this.setMeasuredDimension(ScaledDimens.screenWidth, ScaledDimens.screenHeight);
	}

	public void setData(LiveChannelNavigator liveChannelNavigator) {
		controller = new ChannelListController(getContext(), liveChannelNavigator);
		exhibitionView.setExhibitionListener(controller);
	}

	public void setSelectedItem(int programIndex) {
		controller.selectItem(programIndex);
	}

	public void setState(boolean visible) {
		exhibitionView.setState(visible);
	}
}

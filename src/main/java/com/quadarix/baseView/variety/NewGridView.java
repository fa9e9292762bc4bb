/*
 * Shows adapter items in a three-column grid that scrolls two rows at a time while recycling a
 * pool of twelve child views. Position p is drawn by child p % 12 of contentLayout. Scrolling
 * translates contentLayout by minus the row times cellHeight, after rebinding six positions into
 * the pool. topRow follows the selection's row, and currentRow follows the first row of the page
 * on screen. The edge, up-down and position listeners are called without null checks, so they must
 * be set first. setInitSelection must run before setAdapter, because initGrid reads
 * selectedPosition.
 */
package com.quadarix.baseView.variety;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;

import com.quadarix.helper.ViewScaler;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class NewGridView extends AbsoluteLayout {
	int cellHeight;
	int cellWidth;

	BaseAdapter adapter;

	int initialSelection = 0;
	int selectedPosition = 0;

	/**
	 * Rows needed for all items, rounded up; 7 items give 3.
	 */
	int rowCount;
	int scrollY;
	/**
	 * First row of the page on screen. moveDown and moveUp keep it even, while scrollToRow and
	 * scrollToPosition set it to the target row.
	 */
	int currentRow;
	AbsoluteLayout contentLayout;

	boolean dirty = false;
	ItemFocusListener selectionListener;
	EdgeListener lostFocusListener;
	StateListener upDownListener;
	PositionListener updateRightListener;

	/**
	 * Row holding the selection; moveDown stops once topRow + 1 reaches rowCount.
	 */
	int topRow = 0;

	/**
	 * While true, every move and scroll call returns without acting.
	 */
	boolean animating;

	public NewGridView(Context context) {
		super(context);
	}

	public NewGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Pool child that draws the given position; for example, position 14 uses child 2.
	 */
	private View getChildForPosition(int position) {
		int relativePosition = position % (3 * 4);
		return contentLayout.getChildAt(relativePosition);
	}
	
	private void notifyUnselected() {
		View view = getChildForPosition(this.selectedPosition);

		if (selectionListener != null) {
			selectionListener.onItemBlurred(view);
		}
	}
	
	/**
	 * Rebinds the six positions of rows topRow and topRow + 1 into their pool children and sets
	 * each child's y to its row, so the page is filled before the scroll.
	 */
	private void refillTop() {
		int startRow = this.topRow * 3;
		for (int index = startRow; index < (startRow + (3 * 2)); index++) {
			View targetView = contentLayout.getChildAt(index % (3 * 4));
			adapter.getView(index, targetView, this);
			this.setViewY(targetView, (index / 3) * this.cellHeight);
		}
	}

	private void refillBottom() {
		int startRow = this.topRow * 3;
		for (int index = startRow; index < (startRow + (3 * 2)); index++) {
			View targetView = contentLayout.getChildAt(index % (3 * 4));
			adapter.getView(index, targetView, this);
			this.setViewY(targetView, (index / 3) * this.cellHeight);
		}
	}
	
	/**
	 * Reports the selected position, adding 3 when currentRow is odd.
	 */
	private void notifySelected() {
		int positionIndex = selectedPosition;

		if (currentRow % 2 == 1) {
			positionIndex = this.selectedPosition + 3;
		}

		if (this.selectionListener != null) {
			this.selectionListener.onIndexChanged(positionIndex);
		}
	}

	/**
	 * Leaving row 0 shows the second row and sends onExpand. The selection drops by three
	 * positions, then steps back until adapter.getItem returns non-null, which pulls it onto the
	 * last filled cell of a short row.
	 */
	public void moveDown() {
		if (animating)
			return;
		
		if ((topRow + 1) < this.rowCount) {

			if (topRow == 0) {
				this.setRowVisibility(false);
				this.upDownListener.onExpand();
			}

			topRow++;

			updateRightListener.onIndexSelected(topRow);

			notifyUnselected();

			selectedPosition += 3;
			while (adapter.getItem(selectedPosition) == null) {
				selectedPosition--;
			}

			// Only even rows start a new two-row page, so moving to an odd row changes the
			// selection without scrolling.
			if (topRow % 2 == 0) {
				currentRow = topRow;
				refillTop();
				scrollY = -topRow * this.cellHeight;
				
				ViewPropertyAnimator.animate(contentLayout)
						.translationY(scrollY)
						.setListener(new GridScrollLockListener(this));
			}
			
			notifySelected();
		}
	}

	/**
	 * Jumps directly so that the selection's row becomes the top of the view, then rebinds and
	 * scrolls to it.
	 */
	public void scrollToPosition(int seletion) {
		if (animating)
			return;

		topRow = seletion / 3;

		currentRow = topRow;

		notifyUnselected();

		selectedPosition = seletion;
		while (adapter.getItem(selectedPosition) == null) {
			selectedPosition--;
		}

		refillBottom();

		scrollY = -topRow * this.cellHeight;

		notifySelected();

		ViewPropertyAnimator.animate(contentLayout)
				.translationY(scrollY)
				.setListener(new GridFlipLockListener(this));
	}
	
	/**
	 * Builds cellCount pool children for the twelve-position block around the selection. Positions
	 * past the adapter's count get a hidden placeholder from getView(-1, ...).
	 */
	void initGrid(int cellWidth, int cellHeight, int cellCount) {
		this.cellHeight = cellHeight;
		this.cellWidth = cellWidth;

		contentLayout = new AbsoluteLayout(this.getContext());

		// The unbounded height lets every row be laid out; translation alone decides what is
		// visible.
		this.addView(contentLayout, this.cellWidth * 3, Integer.MAX_VALUE);

		int offset = 0;
		// Start of the 12-cell block, so child index matches position modulo 12. For example,
		// selection 8 gives 0.
		int startIndex = (selectedPosition - selectedPosition % (3 * 4));

		for (int index = 0; index < cellCount; index++) {
			offset = startIndex + index;
			View targetView;
			if (offset >= adapter.getCount()) {
				targetView = adapter.getView(-1, null, this);
				targetView.setVisibility(View.INVISIBLE);
			}
			else {
				targetView = adapter.getView(offset, null, this);
			}

			contentLayout.addView(targetView, this.cellWidth, this.cellHeight);

			int y = this.cellHeight * (offset / 3);
			int x = this.cellWidth * (offset % 3);

			setViewPosition(targetView, y, x);
		}
		
		// A selection in row 0 starts with pool children 3 to 5 hidden; otherwise they are shown
		// and onExpand is sent.
		if (selectedPosition < 3) {
			this.setRowVisibility(true);
		} else {
			this.setRowVisibility(false);
			this.upDownListener.onExpand();
		}
		ViewHelper.setTranslationY(contentLayout, -this.cellHeight * (selectedPosition / 3));

		notifySelected();
		
		// Initial placement used the given sizes, while later refills and scrolls use these scaled
		// ones.
		this.cellWidth = ViewScaler.scaleUniform(this.cellWidth);
		this.cellHeight = ViewScaler.scaleUniform((this.cellHeight));
		
	}

	void setViewY(View view, int y) {
		LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
		layoutParams.y = y;
		view.setLayoutParams(layoutParams);
	}
	
	void setViewPosition(View view, int y, int x) {
		LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
		layoutParams.y = y;
		layoutParams.x = x;
		view.setLayoutParams(layoutParams);
	}

	public void setAdapter(BaseAdapter adapter, int cellWidth, int cellHeight) {
		this.adapter = adapter;

		rowCount = this.adapter.getCount() / 3 + (this.adapter.getCount() % 3 > 0 ? 1 : 0);

		this.removeAllViews();

		initGrid(cellWidth, cellHeight, 3 * 4);
	}

	/**
	 * The selection is set first because setAdapter builds the pool around it.
	 */
	public void setAdapterWithSelection(BaseAdapter adapter, int cellWidth, int cellHeight, int selection) {
		this.setInitSelection(selection);
		this.setAdapter(adapter, cellWidth, cellHeight);
	}
	
	/**
	 * Acts on pool children 3 to 5. True hides them; false shows each one whose item exists in the
	 * second row of the selection's six-position page, so selection 8 checks positions 9 to 11.
	 */
	public void setRowVisibility(boolean collapsed) {
		if (collapsed) {
			for (int index = 3; index < 3 * 2; index++) {
				contentLayout.getChildAt(index).setVisibility(View.INVISIBLE);
			}
		} else {
			for (int index = 3; index < 3 * 2; index++) {
				if (adapter.getItem(selectedPosition / 6 * 6 + index) != null)
					contentLayout.getChildAt(index).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * In row 0, up collapses the second row and sends onCollapse instead of moving.
	 */
	public void moveUp() {
		if (animating)
			return;

		if (topRow == 0) {
			this.setRowVisibility(true);
			this.upDownListener.onCollapse();
		} else {
			topRow--;

			updateRightListener.onIndexSelected(topRow);

			notifyUnselected();

			selectedPosition -= 3;
			while (adapter.getItem(selectedPosition) == null) {
				selectedPosition--;
			}

			// When the page changes, currentRow drops to the even row at or below topRow, and the
			// page's rows are rebound before contentLayout scrolls.
			if (topRow != currentRow) {
				currentRow = topRow % 2 == 1 ? (topRow - 1) : topRow;
				scrollY = -currentRow * this.cellHeight;

				this.refreshPreviousRow();
				ViewPropertyAnimator.animate(contentLayout)
						.translationY(scrollY)
						.setListener(new GridMoveLockListener(this));
			}
			
			notifySelected();
		}
	}

	/**
	 * Selects the last column, row * 3 + 2, stepping back to the last existing item, then rebinds
	 * and scrolls so that row is on top.
	 */
	public void scrollToRow(int row) {
		if (animating)
			return;

		this.topRow = row;

		this.currentRow = topRow;

		notifyUnselected();

		this.selectedPosition = (topRow * 3) + 2;
		while (adapter.getItem(selectedPosition) == null) {
			selectedPosition--;
		}

		refillBottom();

		scrollY = -this.topRow * this.cellHeight;

		notifySelected();

		ViewPropertyAnimator.animate(contentLayout)
		.translationY(this.scrollY)
		.setListener(new GridSwapLockListener(this));
	}
	
	/**
	 * Rebinds six positions starting at the row above topRow, clamped to row 0, so the page being
	 * scrolled back to is filled.
	 */
	void refreshPreviousRow() {
		int startIndex = (this.topRow - 1) * 3;
		
		if (startIndex < 0)
			startIndex = 0;

		for (int index = startIndex; index < startIndex + (3 * 2); index++) {
			View targetView = contentLayout.getChildAt(index % (3 * 4));
			adapter.getView(index, targetView, this);
			this.setViewY(targetView, (index / 3) * this.cellHeight);
		}
	}
	
	/**
	 * Reports the selected pool child as focused without changing the selection.
	 */
	public void requestFocusSelection() {
		View view = getChildForPosition(this.selectedPosition);

		if (this.selectionListener != null) {
			this.selectionListener.onItemFocused(view);
		}
	}

	/**
	 * notifyUnselected runs before the edge check, so a blocked right or left still blurs the
	 * cell, and the edge listener takes over with the event consumed. Every other event, key-ups
	 * included, also reaches AbsoluteLayout.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean retVal = false;
		
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
	            case KeyEvent.KEYCODE_DPAD_DOWN:
					moveDown();
					break;
	            case KeyEvent.KEYCODE_DPAD_UP:
					moveUp();
					break;
	            case KeyEvent.KEYCODE_DPAD_RIGHT:
	                this.notifyUnselected();
	                // Right stops at column 2 or before a missing item; from position 5, 5 + 1 = 6
	                // is a multiple of 3, so it counts as an edge.
	                if (adapter.getItem(selectedPosition + 1) == null || (selectedPosition + 1) % 3 == 0) {
	                    this.lostFocusListener.onRightEdge();
	                    return true;
	                }
					selectedPosition++;
					this.notifySelected();
					break;
	            case KeyEvent.KEYCODE_DPAD_LEFT:
	            	this.notifyUnselected();
	            	if (selectedPosition % 3 == 0) {
	                    this.lostFocusListener.onLeftEdge();
	                    return true;
	                }
	                selectedPosition--;
	                this.notifySelected();
	                break;
	        }
		}
		
		retVal = super.dispatchKeyEvent(event);
		
		return retVal;
	}

	public int getSeletion() {
		return this.selectedPosition;
	}

	/**
	 * Derives topRow and currentRow from the selection; for example, 8 gives row 2.
	 */
	void setInitSelection(int selection) {
		this.initialSelection = selection;
		this.selectedPosition = selection;
		this.topRow = this.selectedPosition / 3;
		this.currentRow = this.topRow;
	}
	
	public void setLostFocusChange(EdgeListener listener) {
        this.lostFocusListener = listener;
    }

    public void setSelectionChange(ItemFocusListener listener) {
        this.selectionListener = listener;
    }

    public void setUpDownChange(StateListener listener) {
        this.upDownListener = listener;
    }

    public void setUpdateRightChange(PositionListener listener) {
        this.updateRightListener = listener;
    }
}

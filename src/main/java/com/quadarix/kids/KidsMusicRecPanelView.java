/*
 * Shows one page of up to ten program covers in rows of five: positions 0–4 form the top row and
 * 5–9 the bottom row. A single highlight frame, coverView, is moved over the focused cell.
 * bindData or bindDataAt fills the page from an ItemPage and chooses the start position, and
 * dispatchKeyEvent then moves pos. It returns false at an edge so the parent can turn the page,
 * while center opens a page through NavController. setState only shows or hides the highlight.
 */
package com.quadarix.kids;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ItemPage;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

public class KidsMusicRecPanelView extends AbsoluteLayout {

	public KidsMusicRecPanelView(Context context) {
		super(context);
		initViews();
	}
	
	public KidsMusicRecPanelView(Context context,AttributeSet attr){
		super(context, attr);		
		initViews();
	}
	
	public KidsMusicRecPanelView(Context context,AttributeSet attr,int flags){
		super(context, attr, flags);
		initViews();
	}
	
	/**
	 * Moves only the highlight frame to the cell's absolute position, offset by -4 horizontally
	 * and 1 vertically, both scaled with ViewScaler.scaleWidth.
	 */
	private void alignCover(int pos){
		final int index = pos;
		AbsoluteLayout.LayoutParams subViewParams
				= (AbsoluteLayout.LayoutParams)bgViews[index].getLayoutParams();
		LayoutParams parentParams = (LayoutParams)coverView.getLayoutParams();
		parentParams.x = subViewParams.x + ViewScaler.scaleWidth(-4);
		parentParams.y = subViewParams.y + ViewScaler.scaleWidth(1);
		coverView.setLayoutParams(parentParams);		
	}
	
	/**
	 * lastIndex is the cell the previous page was left from, mapped across the turn: 0 and 5 land
	 * on 4 and 9, while 4 and 9 land on 0 and 5. Only the 9 case is checked against count, e.g.
	 * leaving from 9 onto a page of 3 items gives 5, which falls back to 0. Any other lastIndex
	 * keeps the previous pos.
	 */
	public void bindData(ItemPage data, int lastIndex){
		this.data = data;
		count = this.data.items.size();
		if (0 == lastIndex) {
			pos = 4;
		}
		else if (5 == lastIndex) {
			pos = 9;
		}
		else if (4 == lastIndex) {
			pos = 0;
		}
		else if (9 == lastIndex) {
			pos = 5;
			if (count <= pos) {
				pos = 0;
			}
		}
		
		// Cells past count are hidden, which requires data to hold at most ten items, the size of
		// bgViews and covers.
		for (int idx = 0; idx < count; idx++) {
			bgViews[idx].setVisibility(View.VISIBLE);
			covers[idx].setVisibility(View.VISIBLE);
			covers[idx].setSrcNoDefault(((ProgramItem)data.items.get(idx)).imageUrl);
		}

		for (int idx = count; idx < 10; idx++) {
			bgViews[idx].setVisibility(View.INVISIBLE);
			covers[idx].setVisibility(View.INVISIBLE);
		}
		alignCover(pos);		
	}

	/**
	 * Restores lastIndex directly as pos, e.g. saved 7 on a page of 6 items becomes 0.
	 */
	public void bindDataAt(ItemPage data, int lastIndex,boolean realFocused){
		this.data = data;
		count = this.data.items.size();
		pos = lastIndex;
		if (count <= pos) {
			pos = 0;
		}
		for (int idx = 0; idx < count; idx++) {
			bgViews[idx].setVisibility(View.VISIBLE);
			covers[idx].setVisibility(View.VISIBLE);
			covers[idx].setSrcNoDefault(((ProgramItem)data.items.get(idx)).imageUrl);
		}

		for (int idx = count; idx < 10; idx++) {
			bgViews[idx].setVisibility(View.INVISIBLE);
			covers[idx].setVisibility(View.INVISIBLE);
		}
		alignCover(pos);		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		// Only ACTION_DOWN is examined; other actions fall through with handled still true, so
		// they are consumed as well.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// 0 and 5 are the row starts, and returning false there lets the parent turn back
				// a page.
				if (0 != pos && 5 != pos) {
					--pos;
					alignCover(pos);
				}
				else {
					handled = false;
				}
				break;
				
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Right stops at 4, the end of the top row, and at the last item, which also
				// bounds the bottom row when count is at most 10.
				if (4 != pos && (pos + 1) < count) {
					++pos;
					alignCover(pos);
				}
				else {
					handled = false;
				}
				break;
				
			case KeyEvent.KEYCODE_DPAD_UP:
				if (5 <= pos) {
					pos = pos - 5;
					alignCover(pos);
				}
				else {
					handled = false;
				}
				break;
				
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down needs a second row (count above 5) and is clamped to the last item, e.g.
				// pos 3 with count 7 gives 8, which becomes 6.
				if (pos < 5 && 5 < count) {
					pos = pos + 5;
					if (count <= (pos + 1)) {
						pos = count - 1;
					}
					alignCover(pos);
				}
				else {
					handled = false;
				}
				break;
				
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Type 1 items are reported to LogReporter and open page 4; other types open page
				// 29, carrying the type in rank, the author and imageUrl in sourceId.
				ProgramItem programItem = (ProgramItem) data.items.get(pos);
				PageInfo params = new PageInfo();
				params.cover = programItem.cover;
				params.title = programItem.title;
				if (1 == programItem.type) {
					LogReporter.getInstance().reportDetail(1, "", programItem.title, programItem.cover);
					NavController.pushPage(4, params);
				}
				else {
					
					
					params.rank = programItem.type;
					params.author = programItem.author;//作者
					params.sourceId = programItem.imageUrl;
					NavController.pushPage(29, params);
				}
				
				break;
				
			default:
				handled = false;
				break;
			}
			break;
			
		default:
			break;
		}
		return handled;
	}
	
	public int getPos(){
		return pos;
	}

	public void setState(boolean focused) {
		if (focused) {
			coverView.setVisibility(View.VISIBLE);
		}
		else {
			coverView.setVisibility(View.INVISIBLE);
		}
	}
	
	
	private void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_kids_music_rec_panel, this);
		bgViews[0] = (ImageView)findViewById(R.id.view_kids_music_rec_bg_0);
		bgViews[1] = (ImageView)findViewById(R.id.view_kids_music_rec_bg_1);
		bgViews[2] = (ImageView)findViewById(R.id.view_kids_music_rec_bg_2);
		bgViews[3] = (ImageView)findViewById(R.id.view_kids_music_rec_bg_3);
		bgViews[4] = (ImageView)findViewById(R.id.view_kids_music_rec_bg_4);
		bgViews[5] = (ImageView)findViewById(R.id.view_kids_music_rec_bg_5);
		bgViews[6] = (ImageView)findViewById(R.id.view_kids_music_rec_bg_6);
		bgViews[7] = (ImageView)findViewById(R.id.view_kids_music_rec_bg_7);
		bgViews[8] = (ImageView)findViewById(R.id.view_kids_music_rec_bg_8);
		bgViews[9] = (ImageView)findViewById(R.id.view_kids_music_rec_bg_9);	
		KidsImageBinder.bindImage(bgViews[0], 10);
		KidsImageBinder.bindImage(bgViews[1], 11);
		KidsImageBinder.bindImage(bgViews[2], 12);
		KidsImageBinder.bindImage(bgViews[3], 13);
		KidsImageBinder.bindImage(bgViews[4], 14);
		KidsImageBinder.bindImage(bgViews[5], 15);
		KidsImageBinder.bindImage(bgViews[6], 16);
		KidsImageBinder.bindImage(bgViews[7], 17);
		KidsImageBinder.bindImage(bgViews[8], 18);
		KidsImageBinder.bindImage(bgViews[9], 19);	

		coverView = findViewById(R.id.view_kids_music_rec_bg_cover);
		KidsImageBinder.bindImage((ImageView)coverView, 20);
		covers[0] = (ImageLoadView)findViewById(R.id.view_kids_music_rec_0);
		covers[1] = (ImageLoadView)findViewById(R.id.view_kids_music_rec_1);
		covers[2] = (ImageLoadView)findViewById(R.id.view_kids_music_rec_2);
		covers[3] = (ImageLoadView)findViewById(R.id.view_kids_music_rec_3);
		covers[4] = (ImageLoadView)findViewById(R.id.view_kids_music_rec_4);
		covers[5] = (ImageLoadView)findViewById(R.id.view_kids_music_rec_5);
		covers[6] = (ImageLoadView)findViewById(R.id.view_kids_music_rec_6);
		covers[7] = (ImageLoadView)findViewById(R.id.view_kids_music_rec_7);
		covers[8] = (ImageLoadView)findViewById(R.id.view_kids_music_rec_8);
		covers[9] = (ImageLoadView)findViewById(R.id.view_kids_music_rec_9);	
	}

	private ItemPage data;
	private int pos;
	/**
	 * Starts at a full page until bindData reads the real size.
	 */
	private int count = 10;
	
	private ImageView[] bgViews = new ImageView[10];
	private View coverView;	//封面为一个 用来动态调整位置
	private ImageLoadView[] covers = new ImageLoadView[10];
}

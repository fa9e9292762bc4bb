/*
 * Lays out four CountryItemView cells in a fixed two-by-two grid while being constructed; setData
 * then fills the cells from a list, row by row in creation order.
 */
package com.quadarix.baseView.sport;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import com.quadarix.baseCtrl.CountryItemView;
import com.quadarix.model.ParamPair;

import java.util.ArrayList;

public class BallGroupView extends AbsoluteLayout{
	private Context context;

	public BallGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;	
		createItems();
	}

	public BallGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;	
		createItems();
	}

	public BallGroupView(Context context) {
		super(context);
		this.context = context;	
		createItems();
	}

	
	public int initItems = 120;
	public int spacingY = 150;

	private ArrayList itemViews = new ArrayList();

	private void createItems() {
		for(int i=0; i<2; i++){
			for(int j=0; j<2; j++){
				CountryItemView view = new CountryItemView(context);
				LayoutParams lp = new LayoutParams(0,0,0,0);
				// These public offsets are read during construction, so changing them later does
				// not move existing cells; with 120 and 150 the 130-by-150 cells sit at (0,0),
				// (120,0), (0,150) and (120,150).
				lp.x = initItems*j;
				lp.y = spacingY*i;
				lp.width = 130;
				lp.height = 150;
				view.setLayoutParams(lp);
				itemViews.add(view);
				addView(view);
			}	
		}
	}

	public void setData(ArrayList itemList) {
		// Cells past the end of itemList get null, so a two-item list fills cells 0 and 1 and
		// passes null to cells 2 and 3; entries after the fourth are ignored.
		for(int i=0; i<itemViews.size(); i++){
			if(i<itemList.size()){
				((CountryItemView)itemViews.get(i)).setData((ParamPair)itemList.get(i));
			}else{
				((CountryItemView)itemViews.get(i)).setData(null);
			}
		}
	}
}

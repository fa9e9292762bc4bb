/*
 * Shows ItemMeta entries from a SparseArray keyed by position as DocumentaryPosterView cells.
 * Positions with no entry still take a cell but are hidden.
 */
package com.quadarix.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadarix.baseView.variety.DocumentaryPosterView;
import com.quadarix.model.ItemMeta;

public class VarietyAdapter extends BaseAdapter{

	Context context;
	SparseArray items;
	
	
	public VarietyAdapter(Context context)
	{
		this.context = context;
	}

	public void setItems(SparseArray items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		int size = items.size();
		// SparseArray keeps its keys in ascending order, so the last key is the largest and the
		// count spans gaps. Keys 0, 2 and 5 give 6 cells, with 1, 3 and 4 invisible. items must be
		// set before the count is read.
		return size == 0 ? 0 : items.keyAt(size - 1) + 1;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast to DocumentaryPosterView, so the list must hold only such cells.
		DocumentaryPosterView view = (DocumentaryPosterView)convertView;
		if(view == null) {
			view = new DocumentaryPosterView(context);
		}
		
		if(position == -1){
			view.setVisibility(View.INVISIBLE);
		}
		else if(items.get(position) == null){
			view.setVisibility(View.INVISIBLE);
		}
		else {
			view.bind(((ItemMeta)items.get(position)).title , "",((ItemMeta)items.get(position)).imageUrl 
					 , ((ItemMeta)items.get(position)).info,((ItemMeta)items.get(position)).sid
					 , ((ItemMeta)items.get(position)).tag);
			view.setVisibility(View.VISIBLE);
		}
						
		return view;		
	}
}

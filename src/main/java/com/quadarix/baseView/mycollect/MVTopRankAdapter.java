/*
 * Adapter for the week grid of the current rank chart, where each cell shows one ShareInfo from
 * the given list, labelled 第<title>周. A cell shows the playing mark when the title list's current
 * chart value equals the view's firstLabel and its week equals secondLabel. It hides its right
 * border at odd positions. Focus styling from the view's focusZone and focusedPosition is applied
 * only when a cell is first inflated, so recycled cells keep whatever styling they had.
 */
package com.quadarix.baseView.mycollect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.rank.MovieRankList;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ShareInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

class MVTopRankAdapter extends BaseAdapter {
	final MVTopRankView topRankView;
	/**
	 * Holds ShareInfo entries; getView casts each one.
	 */
	private List items;
	private LayoutInflater inflater;
	private Context context;

	public MVTopRankAdapter(MVTopRankView mvTopRankView, Context context,
			ArrayList items) {
		this.topRankView = mvTopRankView;
		this.items = items;
		this.context = context;
		
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return this.items.size();
	}

	/**
	 * Returns the position, not the entry, and getItemId does the same, so the grid's selected
	 * item id is the index the key listener uses.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = this.inflater.inflate(R.layout.mv_top_rank_grid_item, null);
			// Styled only when this is the focused position and the next child to be added: zone 0
			// clears the background, and zone 1 colours the text as focused.
			if(topRankView.focusZone == 0 && position == topRankView.focusedPosition && parent.getChildCount() == position){
				convertView.setBackgroundDrawable(null);
			}
			if(topRankView.focusZone == 1 && position == topRankView.focusedPosition && parent.getChildCount() == position){
				TextView textView = (TextView) convertView.findViewById(R.id.text);
				textView.setTextColor(convertView.getContext().getResources().getColor(R.color.detail_button_focus));
			}
			// 设置高和宽
			int width = ViewScaler.scaleWidth(188);
			int height = ViewScaler.scaleWidth(62);
			AbsListView.LayoutParams vlp = new AbsListView.LayoutParams(width, height);
			
			convertView.setLayoutParams(vlp);
			ViewScaler.getInstance(context).scaleView(convertView);
		}
		// The position tag lets the selection listener find this cell with findViewWithTag and
		// recolour it.
		convertView.setTag(Integer.valueOf(position));		
		ShareInfo si = (ShareInfo) this.items.get(position);		
		TextView textView = (TextView) convertView.findViewById(R.id.text);
	    String title = si.title;		
		textView.setText("第" + title + "周");

		ImageView playing = (ImageView) convertView.findViewById(R.id.playing);
		// The mark shows only when the chart year matches firstLabel and the week title matches
		// secondLabel. Without a show listener, the visibility is left as it was.
		if(topRankView.titleViewport.getShowListener() != null){
			ShareInfo showInfo = ((MovieRankList)topRankView.titleViewport.getShowListener()).getCurrentData();
			if( showInfo.value.equals(topRankView.firstLabel) && title.equals(topRankView.secondLabel)) {
				playing.setVisibility(View.VISIBLE);
			}else {
				playing.setVisibility(View.INVISIBLE);
			}
		}
		View right_border = convertView.findViewById(R.id.right_border);
		// Positions 1 and 3 hide the right border; positions 0 and 2 show it.
		if(position % 2 != 0){
			right_border.setVisibility(View.INVISIBLE);
		} else {
			right_border.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}	
}

/*
 * Fills a list of TagImageItemView cells from Banner items. The banner count picks a tag type and
 * a normal/focused icon pair, which go to the cell along with the banner id. After highlight is
 * called, every later bound cell runs adjustLayout; nothing resets the flag.
 */
package com.quadarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadarix.baseCtrl.TagImageItemView;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Banner;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class MenuIconAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	private boolean highlighted=false;

	public MenuIconAdapter(Context c){
		context = c;
		inflater = LayoutInflater.from(c);
	}
	public MenuIconAdapter(Context c ,ArrayList items){
		context = c;
		inflater = LayoutInflater.from(c);
		this.items = items;
	}	
	public void highlight() {
		highlighted = true;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives the position itself, not the Banner.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		// Only newly created cells are scaled; recycled ones were scaled when they were made.
		if(convertView == null){
			itemView= new TagImageItemView(context);
			ViewScaler.getInstance(context).scaleView(itemView);		
		} else {
		    itemView = convertView;
		}
		Banner banner = (Banner)items.get(position);
		
		int tagType;
		int iconResId;
		int iconFocusResId;
		// Counts 6, 2 and 100 each get tag type 1 and their own icons. Any other count gets type 0
		// with 0 for both icon ids.
		if(banner.count == 6){
			tagType = 1;
			iconResId = R.drawable.list_icon_retrieval_normal;
			iconFocusResId = R.drawable.list_icon_retrieval_focus;
		} 
		else if(banner.count== 2){
			tagType = 1;
			iconResId = R.drawable.list_icon_search_normal;
			iconFocusResId = R.drawable.list_icon_search_focus;
		}
		else if(banner.count== 100){
			tagType = 1;
			iconResId = R.drawable.paul_user_little_icon;
			iconFocusResId = R.drawable.paul_user_big_icon;
		}
		else{
			tagType = 0;
			iconResId = 0;
			iconFocusResId = 0;
		}
		

		((TagImageItemView)itemView).setTagContent(tagType,banner.id
				,iconResId,iconFocusResId);
		
		if(highlighted){
			((TagImageItemView)itemView).adjustLayout();
		}
		
		return itemView;
	}
}

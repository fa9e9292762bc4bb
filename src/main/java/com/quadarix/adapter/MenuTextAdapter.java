/*
 * Shows a list of strings as menu rows inflated from menu_item_text. Each row's TextView is cached
 * in a MenuTextHolder tag, so recycled rows skip findViewById. setItems must be called before the
 * list asks for its count, since items starts null.
 */
package com.quadarix.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralavan.moa.R;

import java.util.List;

public class MenuTextAdapter extends BaseAdapter{
	Context context;	
	
	List items;
	
	private LayoutInflater inflater;
	public MenuTextAdapter(Context c){
		context = c;
		inflater = LayoutInflater.from(c);
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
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
		MenuTextHolder holder;
		if(convertView == null) {
			holder = new MenuTextHolder();
			convertView=inflater.inflate(R.layout.menu_item_text,null);
			holder.textView = (TextView)convertView.findViewById(R.id.txt);
			convertView.setTag(holder);				
		} 
		else {
			holder = (MenuTextHolder)convertView.getTag();
		}
		// Each element must be a CharSequence. The colour and a fixed, unscaled 26-pixel size are
		// applied on every bind.
		holder.textView.setText((CharSequence)items.get(position));
		holder.textView.setTextColor(context.getResources().getColor(R.color.detail_button_normal_30));
		holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
		
		return convertView;
	}

}

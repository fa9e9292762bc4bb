package com.quadarix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadarix.baseCtrl.TagTextView;
import com.quadarix.model.AreaCode;

import java.util.ArrayList;

/**
 * One retrieval filter column: a TagTextView per option, showing its name.
 */
public class TagListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;

	public TagListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TagTextView view = convertView instanceof TagTextView ? (TagTextView) convertView : new TagTextView(context);
		view.setText(((AreaCode) items.get(position)).name);
		return view;
	}
}

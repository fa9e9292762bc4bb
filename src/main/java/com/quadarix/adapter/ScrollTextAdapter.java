/*
 * Shows one field of each list element as centred ScrollingTextView text; the element class and
 * field depend on the type given at construction. setTextSize takes a design size that is scaled
 * on each bind.
 */
package com.quadarix.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.CityInfo;
import com.quadarix.model.PreferenceEntry;
import com.quadarix.model.UpdateFile;

import java.util.ArrayList;

/**
 * type selects the field shown: 0 is the PreferenceEntry value, 1 the UpdateFile md5, 2 the
 * CityInfo title. Any other type leaves the text unchanged.
 */
public class ScrollTextAdapter extends BaseAdapter{
	
	private Context context = null;
	private ArrayList items = new ArrayList();
	private int type = -1;
	private int textSize = 26;
	
	
	public ScrollTextAdapter(Context context,ArrayList items,int type){
		// clear runs before the fields are assigned, so it empties only the initial list and
		// resets the defaults. The caller's list is then held by reference.
		clear();
		this.context = context;
		this.items = items;
		this.type = type;
	}
	
	private void clear(){
		items.clear();
		context = null;
		type = -1;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives the position, boxed and unboxed again, not the element.
		return ((Integer)position).intValue();
	}

	@Override
	public long getItemId(int position) {
		return ((Integer)position).intValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			view = new ScrollingTextView(context);
		}
		switch(type){
			case 0:
				((ScrollingTextView)view).setText(((PreferenceEntry)items.get(position)).value);
			break;
			case 1:
                ((ScrollingTextView)view).setText(((UpdateFile)items.get(position)).md5);
            break;
			case 2:
                ((ScrollingTextView)view).setText(((CityInfo)items.get(position)).title);
            break;			
		}
		((ScrollingTextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX , ViewScaler.scaleUniform(textSize));
		((ScrollingTextView)view).setTextColor(0x80EFEFEF);
		((ScrollingTextView)view).setGravity( Gravity.CENTER);
		
		return view;
	}	
}

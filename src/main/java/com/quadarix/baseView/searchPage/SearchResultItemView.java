/*
 * Result row showing a content-type icon and a title with the search keyword highlighted.
 * typeIconMap maps type codes to drawables, and kids and child share one icon. setItem looks up
 * the item's contentType there and falls back to the news icon. bindTitle is static and works on
 * any TextView given a Context.
 */
package com.quadarix.baseView.searchPage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

import java.util.HashMap;
import java.util.Map;

public class SearchResultItemView extends RelativeLayout {
	/**
	 * Raw map shared by all instances, whose values are Integer resource ids that setItem casts
	 * back.
	 */
	public static Map typeIconMap = new HashMap();
	static {
		typeIconMap.put("tv", R.drawable.search_result_type_tv);
		typeIconMap.put("zongyi", R.drawable.search_result_type_zongyi);
		typeIconMap.put("child", R.drawable.search_result_type_child);
		typeIconMap.put("comic", R.drawable.search_result_type_comic);
		typeIconMap.put("xiqu", R.drawable.search_result_type_xiqu);
		typeIconMap.put("hot", R.drawable.search_result_type_news );
		typeIconMap.put("movie", R.drawable.search_result_type_movie);
		typeIconMap.put("music", R.drawable.search_result_type_music);
		typeIconMap.put("jilu", R.drawable.search_result_type_js);
		typeIconMap.put("kids", R.drawable.search_result_type_child);
		typeIconMap.put("sports", R.drawable.search_result_type_sports);
	}

	private ImageView iconView;
	private TextView titleView;

	public SearchResultItemView(Context context) {
		super(context);
		initViews();
	}

	public SearchResultItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.search_page_result_item, this,true);
		iconView = (ImageView) findViewById(R.id.search_result_item_img);
		titleView = (TextView) findViewById(R.id.search_result_item_text);
	}

	/**
	 * Colours the first occurrence of keyword in the title. For example, title "abcdef" with
	 * keyword "cd" gives index 2, so 0-2 gets the normal colour, 2-4 the keyword colour and 4-6
	 * the normal colour. An empty keyword matches at 0, so the whole title gets the normal colour.
	 * With no occurrence, the plain title is shown. title and keyword must both be non-null.
	 */
	public static void bindTitle(Context context, TextView titleView, ProgramItem item) {
		String itemTitle = item.title;
		String keyword = item.keyword;
		int index = itemTitle.indexOf(keyword);
		if (index == -1) {
			titleView.setText(itemTitle);
		} else {
			Spannable span = new SpannableString(itemTitle);
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(
					R.color.color_poster_text_normal)), 0, index,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.search_page_keyword_color)), index,
					index + keyword.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(
					R.color.color_poster_text_normal)), index
					+ keyword.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			titleView.setText(span);
		}
	}

	/**
	 * A null item leaves the previous title and icon in place.
	 */
	public void setItem(ProgramItem item) {//绑定类型的icon和文字显示 
		if (item != null) {
			bindTitle(getContext(), titleView, item);
			String type = item.contentType;
			Integer iconId = (Integer) typeIconMap.get(type);
			// A null contentType also gets null from the map, so it gets the news icon too.
			if(iconId == null){
				iconId = R.drawable.search_result_type_news;
			}
			iconView.setImageResource(iconId);
		}
	}
}

/*
 * Shows up to three item titles next to one poster image for a PageResult, using an inflated
 * layout whose views are looked up once, right after inflation.
 */
package com.quadarix.baseView.sport.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.model.EmptyPageItem;
import com.quadarix.model.PageResult;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class SportHomePosterView extends RelativeLayout {

    private int maxItems = 3;
    private TextView textFirst;
    private TextView textSecond;
    private TextView textThird;
    private ImageView posterImage;

    public SportHomePosterView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // attachToRoot true puts the layout's views directly inside this RelativeLayout, so
        // findViewById on this finds them immediately.
        LayoutInflater.from(getContext()).inflate(R.layout.view_sport_home_poster, this, true);
        posterImage = (ImageView) findViewById(R.id.sport_home_poster_img);
        textFirst = (TextView) findViewById(R.id.sport_home_poster_text_1);
        textSecond = (TextView) findViewById(R.id.sport_home_poster_text_2);
        textThird = (TextView) findViewById(R.id.sport_home_poster_text_3);
    }

    public void setData(PageResult data) {
        ArrayList items = data.items;
        int count = items.size();
        // Counts of three or more are capped at three; with fewer items, the unused text views
        // keep whatever text they showed before, and an empty list changes no text at all.
        if (count >= maxItems) {
            count = maxItems;
        }
        if (count > 0) {
            EmptyPageItem item = (EmptyPageItem) items.get(0);
            textFirst.setText(item.title);
        }
        if (count > 1) {
            EmptyPageItem item = (EmptyPageItem) items.get(1);
            textSecond.setText(item.title);
        }
        if (count > 2) {
            EmptyPageItem item = (EmptyPageItem) items.get(2);
            textThird.setText(item.title);
        }
        // The image is loaded from data.title even when there are no items.
        CommonUtil.getInstance().setImageFromFile(posterImage, data.title, 0);
    }
}

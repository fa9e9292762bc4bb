/*
 * Poster cell that shows a poster view, an index marker, a highlight image and a time label.
 * initViews inflates the layout and finds these views, and setData fills the poster and the time
 * from a SubjectItem. setFocus updates the poster, the marker's visibility and the time color
 * together.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.model.SubjectItem;
import com.dralavan.moa.R;

public class ShortVideoPosterItem extends RelativeLayout {
    private ShortVideoCategoryRecommendPosterView poster;
    private ImageView indexImage;
    private TextView timeText;

    public ShortVideoPosterItem(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.news_album_poster_layout, this, true);
        poster = (ShortVideoCategoryRecommendPosterView)v.findViewById(R.id.news_album_poster_main);
        indexImage = (ImageView)v.findViewById(R.id.news_album_poster_index_img);
        indexHighlight = (ImageView)v.findViewById(R.id.news_album_poster_index_h);
        timeText = (TextView)v.findViewById(R.id.news_album_poster_time);
    }

    public void setData(SubjectItem item) {
        poster.setPoster(item.imageUrl, "", item.subtitle, item.durationSeconds, item.tagText);
        poster.setContentType(item.contentType);
        timeText.setText(item.timeText);
    }

    private ImageView indexHighlight;
    public void setFirstOrLast(int status){
        int res = R.drawable.news_album_timeline;

        // A negative status picks the right timeline image, a positive one the left, and zero
        // keeps the plain one. For example, -1 gives news_album_timeline_right.
        if (status < 0) {
            res = R.drawable.news_album_timeline_right;
        } else if (status > 0) {
            res = R.drawable.news_album_timeline_left;
        }
        indexHighlight.setImageResource(res);
    }

    public void setFocus(boolean hasFocus) {
        poster.setFocus(hasFocus);
        // INVISIBLE keeps the index image's space, unlike GONE, so the layout does not shift when
        // focus changes.
        indexImage.setVisibility(hasFocus ? VISIBLE : INVISIBLE);
        timeText.setTextColor(getResources().getColor(hasFocus ? R.color.news_album_poster_title_focus : R.color.key_number_normal));
    }
}

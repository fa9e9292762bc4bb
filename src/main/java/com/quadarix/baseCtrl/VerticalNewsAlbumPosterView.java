/*
 * Combines a subject poster with a timeline marker and a time label for one entry in a news album
 * row. setSubjectData fills the poster and the time, and setFirstOrLast picks the timeline piece
 * for the entry's position. setState passes focus both to the inner poster and to this view's
 * marker and time color.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.quadarix.subject.ShortSubjectPosterView;
import com.dralavan.moa.R;

public class VerticalNewsAlbumPosterView extends RelativeLayout {
   private ShortSubjectPosterView verticalPoster;
   private ImageView indexImage;
   private ImageView indexHighlight;
   private TextView timeText;

   public VerticalNewsAlbumPosterView(Context context) {
      super(context);
      this.initViews();
   }

   private void initViews() {
      // Attached to this view, so the inner poster's params are RelativeLayout params and the cast
      // below holds.
      View root = LayoutInflater.from(this.getContext()).inflate(R.layout.vertical_news_album_poster_layout, this, true);
      this.verticalPoster = (ShortSubjectPosterView)root.findViewById(R.id.vertical_news_album_poster_main);
      this.indexImage = (ImageView)root.findViewById(R.id.vertical_news_album_poster_index_img);
      this.indexHighlight = (ImageView)root.findViewById(R.id.vertical_news_album_poster_index_h);
      this.timeText = (TextView)root.findViewById(R.id.vertical_news_album_poster_time);
      LayoutParams posterPara = (LayoutParams)this.verticalPoster.getLayoutParams();
      // Only the left margin is rescaled for the screen width; other values from the layout stay
      // as written.
      posterPara.leftMargin = ViewScaler.scaleWidth(posterPara.leftMargin);
      this.verticalPoster.setLayoutParams(posterPara);
   }

   public void setSubjectData(String title, String subject, String time) {
      this.verticalPoster.bind(title, subject);
      // A null or empty time falls back to a fixed default label, so the time line is never blank.
      if(time == null || time.equals("")) {
         time = "2014\u5e7411\u670820\u65e5";
      }

      this.timeText.setText(time);
   }

   public void setFirstOrLast(int firstOrLast) {
      int drawableId;
      // The sign of the argument picks the piece: negative, positive and zero each map to their
      // own timeline drawable.
      if(firstOrLast < 0) {
         drawableId = R.drawable.news_album_timeline_right;
      } else if(firstOrLast > 0) {
         drawableId = R.drawable.news_album_timeline_left;
      } else {
         drawableId = R.drawable.news_album_timeline;
      }

      this.indexHighlight.setImageResource(drawableId);
   }

   public void setFocus(boolean focus) {
      // INVISIBLE keeps the marker's space, so focus changes do not move the time label.
      this.indexImage.setVisibility(focus?View.VISIBLE:View.INVISIBLE);
      int textColor = this.getResources().getColor(focus?R.color.news_album_poster_title_focus:R.color.key_number_normal);
      this.timeText.setTextColor(textColor);
   }

   public void setState(boolean focus) {
      // The inner poster's own state changes first, then the marker and time color follow the same
      // focus.
      this.verticalPoster.setState(focus);
      this.setFocus(focus);
   }
}

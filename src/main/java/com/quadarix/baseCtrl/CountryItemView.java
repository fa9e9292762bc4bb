/*
 * Builds a fixed-size tile that holds an image, a name label and a focus frame, filled from a
 * ParamPair. The constructor inflates the layout and hides the frame. setData then fills or clears
 * the image and label, and setFocus toggles the frame. onMeasure ignores the parent's limits and
 * reports a fixed size chosen from the shared ViewScaler.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ImageSuffixes;
import com.quadarix.model.ParamPair;
import com.dralavan.moa.R;

public class CountryItemView extends RelativeLayout {
   private ImageView posterImage;
   private View focusZone;
   private TextView nameText;
   private Context context;


   public CountryItemView(Context context) {
      super(context);
      this.context = context;
      this.initViews();
   }

   private void initViews() {
      // The layout is inflated without a parent, so its root takes its size from the explicit 136
      // by 150 params added below, not from the layout file.
      View root = LayoutInflater.from(this.getContext()).inflate(R.layout.view_country_item, null);
      this.posterImage = (ImageView)root.findViewById(R.id.view_singer_item_poster_img);
      this.focusZone = root.findViewById(R.id.view_singer_item_poster_focused_zone);
      this.nameText = (TextView)root.findViewById(R.id.view_qiudui_name);
      this.focusZone.setBackgroundResource(R.drawable.duibiao_focus);
      this.setFocusZoneVisible(false);
      this.addView(root, new LayoutParams(136, 150));
   }

   private void setFocusZoneVisible(boolean show) {
      if(show) {
         this.focusZone.setVisibility(View.VISIBLE);
      } else {
         // INVISIBLE rather than GONE keeps the frame's space, so focus changes do not shift the
         // tile's contents.
         this.focusZone.setVisibility(View.INVISIBLE);
      }

   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int parentWidth = 136;
      int parentHeight = 150;
      // Any scale above 1 picks the larger size, which is 1.5 times the base in both axes (136 to
      // 204, 150 to 225). There is no size between the two.
      if (ViewScaler.getInstance(context).getScale() > 1.0F)
      {
          parentWidth = 204;
          parentHeight = 225;
      }
      this.setMeasuredDimension(parentWidth, parentHeight);
   }

   public void setData(ParamPair paramPair) {
      // A null pair clears the tile: resource id 0 removes the image background and the name
      // becomes empty.
      if(paramPair == null) {
         this.posterImage.setBackgroundResource(0);
         this.nameText.setText("");
      } else {
         // The image file name is the pair's key plus the shared icon suffix, and the pair's value
         // becomes the label.
         CommonUtil.getInstance().setViewBackgroundFromFile((View)this.posterImage, paramPair.key + ImageSuffixes.iconSuffix, 1);
         this.nameText.setText(paramPair.value);
      }

   }

   public void setFocus(boolean focused) {
      this.setFocusZoneVisible(focused);
   }
}

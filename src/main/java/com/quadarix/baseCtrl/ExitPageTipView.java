/*
 * Lays out a tip row: a fixed-size icon followed by a centered text label, with the whole view
 * measured to the fixed tip size from TextDimens. The icon, its top margin and the text styling
 * are set once during setup. setTipText only replaces the words.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.helper.TextDimens;
import com.dralavan.moa.R;

public class ExitPageTipView extends LinearLayout {
   private TextView tipText;

   public ExitPageTipView(Context context) {
      super(context);
      this.initViews();
   }

   private void initViews() {
      Context context = this.getContext();
      ImageView tipImg = new ImageView(context);
      // FIT_XY stretches the icon to fill exactly the tipIconWidth by tipIconHeight box, ignoring
      // its aspect ratio.
      tipImg.setScaleType(ImageView.ScaleType.FIT_XY);
      tipImg.setImageResource(R.drawable.exit_page_tip_icon);
      android.widget.LinearLayout.LayoutParams tipIconPara = new android.widget.LinearLayout.LayoutParams(TextDimens.tipIconWidth, TextDimens.tipIconHeight);
      tipIconPara.setMargins(0, TextDimens.tipIconTopMargin, 0, 0);
      this.addView(tipImg, tipIconPara);
      this.tipText = new TextView(context);
      this.tipText.setTextColor(0xB2EFEFEF);
      // Pixel units, so the TextDimens value is used as is.
      this.tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextDimens.textScale);
      this.tipText.setGravity(Gravity.CENTER);
      // Weight 1.0 gives the label all the space the icon leaves in the row.
      android.widget.LinearLayout.LayoutParams tipTextPara = new android.widget.LinearLayout.LayoutParams(-1, -1, 1.0F);
      this.addView(this.tipText, tipTextPara);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // The reported size ignores the parent's specs and is always tipWidth by tipHeight.
      this.setMeasuredDimension(TextDimens.tipWidth, TextDimens.tipHeight);
   }

   public void setTipText(String text) {
      this.tipText.setText(text);
   }
}

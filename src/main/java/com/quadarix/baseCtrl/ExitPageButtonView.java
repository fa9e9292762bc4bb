/*
 * Shows one centered text label used as a button, whose text color and background switch between a
 * focused and a normal look. setState holds all of that switching. It is called once during setup
 * so the view starts unfocused, while setExitText only changes the words.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.helper.ToolbarDimens;
import com.dralavan.moa.R;

public class ExitPageButtonView extends LinearLayout {
   private TextView exitText;

   public ExitPageButtonView(Context context) {
      super(context);
      this.initViews();
   }

   private int resolveTextColor(boolean focus) {
      // Both colors come from resources, so the focused and normal looks can be changed without
      // touching this code.
      return focus?this.getContext().getResources().getColor(R.color.exit_page_eixt_focused):this.getContext().getResources().getColor(R.color.exit_page_eixt_normal);
   }

   private void initViews() {
      Context context = this.getContext();
      this.exitText = new TextView(context);
      // Pixel units, so the shared toolbar size is applied as given, with no density scaling on
      // top.
      this.exitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ToolbarDimens.toolbarTextSize);
      LayoutParams exitTextPara = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      this.addView(this.exitText, exitTextPara);
      this.setGravity(Gravity.CENTER);
      this.setState(false);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // The measured size always comes from ToolbarDimens, whatever the parent's measure specs
      // allow.
      this.setMeasuredDimension(ToolbarDimens.toolbarHeight, ToolbarDimens.toolbarIconSize);
   }

   public void setExitText(String text) {
      this.exitText.setText(text);
   }

   public void setState(boolean focus) {
      this.exitText.setTextColor(this.resolveTextColor(focus));
      if(focus) {
         this.setBackgroundResource(R.drawable.paul_dialog_button_focus);
      } else {
         this.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
      }

   }
}

/*
 * One row of a timeline, made of a line segment, a dot and a date text. setTimeDate with the text
 * "line", in any letter case, clears the date and draws a solid line; any other text is shown with
 * a dotted line. applyFocusStyle shows the dot with the focus text color, or hides the dot and
 * dims the text.
 */
package com.quadarix.baseView.mycollect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavan.moa.R;

@SuppressLint({"ResourceAsColor"})
public class TimeDateView extends RelativeLayout
{
  private Context context;
  private View rootView;
  private View timeLine = null;
  private View timeLineDot = null;
  private TextView timeDate = null;

  public TimeDateView(Context ctx)
  {
    super(ctx);
    this.context = ctx;
    initViews();
  }

  private void initViews()
  {
    this.rootView = LayoutInflater.from(this.context).inflate(R.layout.view_mycollect_timeline, null);
    addView(this.rootView);
    this.timeLine = this.rootView.findViewById(R.id.time_line);
    this.timeLineDot = this.rootView.findViewById(R.id.time_line_dot);
    this.timeDate = ((TextView)this.rootView.findViewById(R.id.time_date));
  }

  public void applyFocusStyle(boolean focused)
  {
    if (focused)
    {
      this.timeLineDot.setVisibility(View.VISIBLE);
      this.timeLineDot.setBackgroundResource(R.drawable.time_dot);
      this.timeDate.setTextColor(-1052689);
      return;
    }
    this.timeLineDot.setVisibility(View.INVISIBLE);
    this.timeLineDot.setBackgroundResource(R.drawable.time_line_dot);
    this.timeDate.setTextColor(1290792943);
  }

  // The dotted line uses the same drawable as the unfocused dot background.
  public void setLineStyle(boolean dotted)
  {
    if (dotted)
    {
      this.timeLine.setBackgroundResource(R.drawable.time_line_dot);
      return;
    }
    this.timeLine.setBackgroundResource(R.drawable.time_line);
  }

  public void setTimeDate(String timeText)
  {
    // timeText must not be null, because equalsIgnoreCase is called on it.
    if (timeText.equalsIgnoreCase("line"))
    {
      this.timeDate.setText("");
      setLineStyle(false);
      return;
    }
    this.timeDate.setText(timeText);
    setLineStyle(true);
  }
}

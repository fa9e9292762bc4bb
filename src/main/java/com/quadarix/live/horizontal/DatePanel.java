/*
 * Shows seven date cells in a column, today at the bottom and the six earlier days above it, and
 * slides a background image to the selected cell. The selection itself is stored in the
 * LiveChannelNavigator. initialize builds the array, the background and the weekday map. onBind
 * must run next, since it creates and adds the cells and the background using the server calendar.
 * Up and down keys, or setSelected, go through moveFocus, while refresh and refreshState reapply
 * highlights and the background's place or visibility from the navigator.
 */
package com.quadarix.live.horizontal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.helper.TimeServerHelper;
import com.quadarix.live.support.ExhibitionListenerAdapter;
import com.dralavan.moa.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@SuppressLint(value={"UseSparseArrays", "DefaultLocale"})
public class DatePanel
extends ExhibitionListenerAdapter {
    private LiveChannelNavigator channelData;
    private Context context;
    // Indexed 0 to 6 from top to bottom on screen; null until onBind creates them.
    DateItemView[] dateItems;
    private ImageView dateBackground;
    // Always 7; it bounds the down key and the range check in refreshState.
    private int itemCount;
    private Map weekNames = new HashMap();

    public DatePanel(Context context, LiveChannelNavigator liveChannelNavigator) {
        this.context = context;
        this.channelData = liveChannelNavigator;
        this.initialize();
    }

    // Does nothing for the same index. Otherwise it stores toIndex as the selected date and moves
    // the background so its y is the target cell's y plus offsetX.
    private void moveFocus(int fromIndex, int toIndex) {
        if (fromIndex == toIndex) {
            return;
        }
        this.channelData.setSelectedDate(toIndex);
        AbsoluteLayout.LayoutParams cellParams = this.layoutParamsAt(toIndex);
        AbsoluteLayout.LayoutParams backgroundParams = (AbsoluteLayout.LayoutParams)this.dateBackground.getLayoutParams();
        int oldY = backgroundParams.y;
        backgroundParams.y = cellParams.y + ExhibitionDimens.offsetX;
        this.dateBackground.setLayoutParams(backgroundParams);
        if (this.visible) {
            // The background has already moved, so the animation starts it oldY - newY away, at
            // its old place, and slides it to zero.
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, oldY - backgroundParams.y, 0.0f);
            animation.setDuration(ScaledDimens.animDuration);
            animation.setAnimationListener(new DateAnimationListener(this, fromIndex, toIndex));
            this.dateBackground.startAnimation(animation);
            return;
        }
        // When hidden, no animation runs, so the highlights are swapped at once.
        this.dateItems[fromIndex].setHighlighted(false, this.visible);
        this.dateItems[toIndex].setHighlighted(true, this.visible);
    }

    // Cell y = groupHeight + index × (dateHeight + offsetY). With groupHeight 40, dateHeight 60
    // and offsetY 8, cell 2 sits at 40 + 2 × 68 = 176.
    private AbsoluteLayout.LayoutParams layoutParamsAt(int index) {
        return new AbsoluteLayout.LayoutParams(ExhibitionDimens.dateWidth, ExhibitionDimens.dateHeight, 0, ExhibitionDimens.groupHeight + index * (ExhibitionDimens.dateHeight + ExhibitionDimens.offsetY));
    }

    protected void initialize() {
        int count;
        // Fixed at seven cells; onBind and refresh loop over indices 6 down to 0 directly.
        this.itemCount = count = 7;
        this.dateItems = new DateItemView[count];
        this.dateBackground = new ImageView(this.context);
        this.dateBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        this.dateBackground.setImageResource(R.drawable.live_date_item_bg);
        // Keys are Calendar.DAY_OF_WEEK values, as read in onBind.
        this.weekNames.put(Calendar.MONDAY, "\u5468\u4e00");
        this.weekNames.put(Calendar.TUESDAY, "\u5468\u4e8c");
        this.weekNames.put(Calendar.WEDNESDAY, "\u5468\u4e09");
        this.weekNames.put(Calendar.THURSDAY, "\u5468\u56db");
        this.weekNames.put(Calendar.FRIDAY, "\u5468\u4e94");
        this.weekNames.put(Calendar.SATURDAY, "\u5468\u516d");
        this.weekNames.put(Calendar.SUNDAY, "\u5468\u65e5");
    }

    @Override
    protected boolean isKeyHandled(int keyCode) {
        switch (keyCode) {
            default: {
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_UP: 
            case KeyEvent.KEYCODE_DPAD_DOWN: 
        }
        return true;
    }

    @Override
    protected void layoutContent() {
    }

    @Override
    protected boolean onKeyDown(int keyCode) {
        switch (keyCode) {
            default: {
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                // Moves up only above index 0; at the top it returns false so the key goes
                // unhandled.
                int selected = this.channelData.getSelectedDate();
                if (selected > 0) {
                    this.moveFocus(selected, selected - 1);
                    return true;
                }
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: 
        }
        // Only the down key reaches here; it moves while the selection is below itemCount - 1.
        int selected = this.channelData.getSelectedDate();
        if (selected < this.itemCount - 1) {
            this.moveFocus(selected, selected + 1);
            return true;
        }
        return false;
    }

    @Override
    protected void onBind() {
        // The background starts at cell 0's position plus offsetX; moveFocus and refresh move it
        // later.
        this.exhibitionView.addView(this.dateBackground, new AbsoluteLayout.LayoutParams(ExhibitionDimens.channelWidth, ExhibitionDimens.channelHeight, 0, ExhibitionDimens.groupHeight + ExhibitionDimens.offsetX));
        Calendar calendar = TimeServerHelper.getServerCalendar();
        // Items are filled from today (index 6) back through the previous six days.
        for (int index = 6; index >= 0; --index) {
            // Indices 6 and 5 take fixed labels; the others show the two-digit day of month. The
            // calendar steps back a day after each cell is labelled, so with today the 10th, index
            // 4 reads 08 and its weekday is taken from that same date.
            String dayLabel = 6 == index ? "\u4eca" : (5 == index ? "\u6628" : String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
            this.dateItems[index] = new DateItemView(this.context);
            this.dateItems[index].setTexts(dayLabel, (String)this.weekNames.get(calendar.get(Calendar.DAY_OF_WEEK)));
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            this.exhibitionView.addView(this.dateItems[index], this.layoutParamsAt(index));
            // Each cell's highlight follows the navigator's selected date.
            this.dateItems[index].setHighlighted(this.channelData.isSelectedDate(index), this.visible);
        }
        if (this.visible) {
            this.dateBackground.setVisibility(View.VISIBLE);
            return;
        }
        this.dateBackground.setVisibility(View.INVISIBLE);
    }

    @Override
    protected boolean onKeyUp(int keyCode) {
        return false;
    }

    // Reapplies every cell's highlight and moves the background to the selected cell without
    // animation; the cells must already exist from onBind.
    public void refresh() {
        for (int index = 6; index >= 0; --index) {
            this.dateItems[index].setHighlighted(this.channelData.isSelectedDate(index), this.visible);
        }
        AbsoluteLayout.LayoutParams cellParams = this.layoutParamsAt(this.channelData.getSelectedDate());
        AbsoluteLayout.LayoutParams backgroundParams = (AbsoluteLayout.LayoutParams)this.dateBackground.getLayoutParams();
        backgroundParams.y = cellParams.y + ExhibitionDimens.offsetX;
        this.dateBackground.setLayoutParams(backgroundParams);
    }

    @Override
    public void refreshState() {
        // A selection outside 0 to 6 is skipped; only the selected cell is touched, and the others
        // keep their current look.
        int selected = this.channelData.getSelectedDate();
        if (selected >= 0 && selected < this.itemCount) {
            this.dateItems[selected].setHighlighted(true, this.visible);
        }
        if (this.visible) {
            this.dateBackground.setVisibility(View.VISIBLE);
            return;
        }
        this.dateBackground.setVisibility(View.INVISIBLE);
    }

    // Moves from the navigator's current date to index; the same index does nothing.
    public void setSelected(int index) {
        this.moveFocus(this.channelData.getSelectedDate(), index);
    }
}

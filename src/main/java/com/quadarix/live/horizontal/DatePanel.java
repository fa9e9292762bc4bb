package com.quadarix.live.horizontal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.helper.TimeServerHelper;
import com.quadarix.live.support.ExhibitionListenerAdapter;
import com.dralavan.moa.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Vertical list of seven date cells, oldest at index 0 and today at index 6, with a highlight
 * image that slides to the selected index.
 */
@SuppressLint(value={"UseSparseArrays", "DefaultLocale"})
public class DatePanel
extends ExhibitionListenerAdapter {
    private LiveChannelNavigator channelData;
    private Context context;
    DateItemView[] dateItems;
    private ImageView dateBackground;
    private int itemCount;
    private Map weekNames = new HashMap();

    public DatePanel(Context context, LiveChannelNavigator liveChannelNavigator) {
        this.context = context;
        this.channelData = liveChannelNavigator;
        this.initialize();
    }

    // Stores the new selection and moves the highlight. When visible, recolouring is left to
    // DateAnimationListener; when hidden, cells are recoloured at once.
    private void moveFocus(int n2, int n3) {
        if (n2 == n3) {
            return;
        }
        this.channelData.setSelectedDate(n3);
        AbsoluteLayout.LayoutParams layoutParams = this.layoutParamsAt(n3);
        AbsoluteLayout.LayoutParams layoutParams2 = (AbsoluteLayout.LayoutParams)this.dateBackground.getLayoutParams();
        int n4 = layoutParams2.y;
        // offsetX aligns the image with the cell. onBind and refresh use the same offset, so
        // change them together.
        layoutParams2.y = layoutParams.y + ExhibitionDimens.offsetX;
        this.dateBackground.setLayoutParams(layoutParams2);
        if (this.visible) {
            // The animation starts at the old position relative to the new one, so the image
            // slides from where it was.
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, n4 - layoutParams2.y, 0.0f);
            animation.setDuration(ScaledDimens.animDuration);
            animation.setAnimationListener(new DateAnimationListener(this, n2, n3));
            this.dateBackground.startAnimation(animation);
            return;
        }
        this.dateItems[n2].setHighlighted(false, this.visible);
        this.dateItems[n3].setHighlighted(true, this.visible);
    }

    private AbsoluteLayout.LayoutParams layoutParamsAt(int n2) {
        // Cell i starts at groupHeight + i × (dateHeight + offsetY). With dateHeight 60 and
        // offsetY 10, index 3 starts 210 px below groupHeight.
        return new AbsoluteLayout.LayoutParams(ExhibitionDimens.dateWidth, ExhibitionDimens.dateHeight, 0, ExhibitionDimens.groupHeight + n2 * (ExhibitionDimens.dateHeight + ExhibitionDimens.offsetY));
    }

    protected void initialize() {
        int n2;
        // The panel always holds seven days. onBind and refresh loop over indices 6 down to 0 and
        // rely on this size.
        this.itemCount = n2 = 7;
        this.dateItems = new DateItemView[n2];
        this.dateBackground = new ImageView(this.context);
        this.dateBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        this.dateBackground.setImageResource(R.drawable.live_date_item_bg);
        // Keys are Calendar.DAY_OF_WEEK values 1 to 7, as returned by calendar.get(7) in onBind.
        this.weekNames.put(2, "\u5468\u4e00");
        this.weekNames.put(3, "\u5468\u4e8c");
        this.weekNames.put(4, "\u5468\u4e09");
        this.weekNames.put(5, "\u5468\u56db");
        this.weekNames.put(6, "\u5468\u4e94");
        this.weekNames.put(7, "\u5468\u516d");
        this.weekNames.put(1, "\u5468\u65e5");
    }

    @Override
    protected boolean isKeyHandled(int n2) {
        switch (n2) {
            default: {
                return false;
            }
            case 19: 
            case 20: 
        }
        return true;
    }

    @Override
    protected void layoutContent() {
    }

    @Override
    protected boolean onKeyDown(int n2) {
        switch (n2) {
            default: {
                return false;
            }
            case 19: {
                // Up moves toward older dates and returns false at index 0.
                if ((n2 = this.channelData.getSelectedDate()) > 0) {
                    this.moveFocus(n2, n2 - 1);
                    return true;
                }
                return false;
            }
            case 20: 
        }
        // Down moves toward today and returns false at the last index.
        if ((n2 = this.channelData.getSelectedDate()) < this.itemCount - 1) {
            this.moveFocus(n2, n2 + 1);
            return true;
        }
        return false;
    }

    @Override
    protected void onBind() {
        // The highlight starts at the row for index 0; refresh moves it to the actual selection.
        this.exhibitionView.addView(this.dateBackground, new AbsoluteLayout.LayoutParams(ExhibitionDimens.channelWidth, ExhibitionDimens.channelHeight, 0, ExhibitionDimens.groupHeight + ExhibitionDimens.offsetX));
        Calendar calendar = TimeServerHelper.getServerCalendar();
        // Items are filled from today (index 6) back through the previous six days.
        for (int i2 = 6; i2 >= 0; --i2) {
            // The two newest cells get fixed labels. Older ones show the two-digit day of month,
            // so 7 becomes "07".
            String string2 = 6 == i2 ? "\u4eca" : (5 == i2 ? "\u6628" : String.format("%02d", calendar.get(5)));
            this.dateItems[i2] = new DateItemView(this.context);
            this.dateItems[i2].setTexts(string2, (String)this.weekNames.get(calendar.get(7)));
            // The weekday label is read before stepping back a day, so index i shows today minus
            // (6 - i) days.
            calendar.add(6, -1);
            this.exhibitionView.addView(this.dateItems[i2], this.layoutParamsAt(i2));
            this.dateItems[i2].setHighlighted(this.channelData.isSelectedDate(i2), this.visible);
        }
        if (this.visible) {
            this.dateBackground.setVisibility(0);
            return;
        }
        this.dateBackground.setVisibility(4);
    }

    @Override
    protected boolean onKeyUp(int n2) {
        return false;
    }

    // Recolours every cell and snaps the highlight to the selection without animation.
    public void refresh() {
        for (int i2 = 6; i2 >= 0; --i2) {
            this.dateItems[i2].setHighlighted(this.channelData.isSelectedDate(i2), this.visible);
        }
        AbsoluteLayout.LayoutParams layoutParams = this.layoutParamsAt(this.channelData.getSelectedDate());
        AbsoluteLayout.LayoutParams layoutParams2 = (AbsoluteLayout.LayoutParams)this.dateBackground.getLayoutParams();
        layoutParams2.y = layoutParams.y + ExhibitionDimens.offsetX;
        this.dateBackground.setLayoutParams(layoutParams2);
    }

    @Override
    public void refreshState() {
        int n2 = this.channelData.getSelectedDate();
        // A selection outside 0..6 is not highlighted.
        if (n2 >= 0 && n2 < this.itemCount) {
            this.dateItems[n2].setHighlighted(true, this.visible);
        }
        if (this.visible) {
            this.dateBackground.setVisibility(0);
            return;
        }
        this.dateBackground.setVisibility(4);
    }

    public void setSelected(int n2) {
        this.moveFocus(this.channelData.getSelectedDate(), n2);
    }
}

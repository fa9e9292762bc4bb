/*
 * Shows one sport event as a row with date, time, title, subtitle, a live marker and up to two
 * action buttons, and handles keys within the row. setData fills the views and decides from the
 * event's status and flags which buttons are shown. setState then highlights one visible button
 * and records it in state as 1 or 2. dispatchKeyEvent moves the highlight between buttons; on the
 * centre key it toggles a watch record in AppSettings or sends an event code to the shared
 * ItemEventListener. getExtraInfo exposes state so a list can remember which button was
 * highlighted.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.ItemEventListener;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.helper.AppSettings;
import com.quadarix.model.SportEvent;
import com.dralavan.moa.R;

public class SportLivingItem extends AbsoluteLayout implements ListItem {

    /**
     * Static, so one listener serves every instance; setting it again replaces it for all rows.
     */
    protected static ItemEventListener listener;

    protected View livingView;

    protected TextView dateView;
    protected TextView timeView;
    protected TextView titleView;
    protected TextView titleExtraView;
    protected ImageView button1Icon;
    protected TextView button1Text;
    protected ImageView button1Bg;
    protected ImageView button2Icon;
    protected TextView button2Text;
    protected ImageView button2Bg;
    protected SportEvent data;
    /**
     * 0 means no button is highlighted, and setData resets it to that; 1 means the first button, 2
     * the second. The key handler and getExtraInfo both read it.
     */
    protected int state;

    public SportLivingItem(Context context) {
        super(context);
        initViews();
    }

    /**
     * Packs a selected flag into bit 0x10 and ORs the type in below it; setState reads the flag
     * and the low two bits. For example, buildState(true, 2) gives 0x12 and buildState(false, 0)
     * gives 0.
     */
    public static int buildState(boolean selected, int type) {
        int result = 0;
        if(selected) {
            result = result | 0x10;
        }
        result = result | type;
        return result;
    }

    /**
     * Inflates the row layout into this view and keeps references to its children. The constructor
     * runs it, so the fields are set before any other method touches them.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_sport_living_item, this);

        livingView = findViewById(R.id.view_sport_living_item_living);

        dateView = (TextView) findViewById(R.id.view_sport_living_item_date);
        timeView = (TextView) findViewById(R.id.view_sport_living_item_time);
        titleView = (TextView) findViewById(R.id.view_sport_living_item_title);
        titleExtraView = (TextView) findViewById(R.id.view_sport_living_item_title_extra);
        button1Bg = (ImageView) findViewById(R.id.view_sport_living_item_button1_bg);
        button1Icon = (ImageView) findViewById(R.id.view_sport_living_item_button1_icon);
        button1Text = (TextView) findViewById(R.id.view_sport_living_item_button1_text);
        button2Bg = (ImageView) findViewById(R.id.view_sport_living_item_button2_bg);
        button2Icon = (ImageView) findViewById(R.id.view_sport_living_item_button2_icon);
        button2Text = (TextView) findViewById(R.id.view_sport_living_item_button2_text);
    }

    /**
     * Replaces the static listener shared by all rows, including rows already created.
     */
    public static void setListener(ItemEventListener livingListener) {
        listener = livingListener;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the marker keeps its space and the row layout does not
     * shift.
     */
    public void setLivingVisible(boolean visible) {
        if(visible) {
            livingView.setVisibility(VISIBLE);
        } else {
            livingView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Consumes a key only when it changes or acts on the row. Up and down return false when the
     * highlight cannot move, which lets the calling list move to another row instead. The event's
     * action is not checked.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = true;
        switch (event.getKeyCode()) {
            // Up only moves from the second button back to the first.
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (2 == state) {
                    button2Bg.setVisibility(INVISIBLE);
                    button1Bg.setVisibility(VISIBLE);
                    state = 1;
                } else {
                    consumed = false;
                }
                break;
            }
            // Down needs the first button highlighted, and status 2 with both hasCourt and
            // hasCollection; that is the only case where setData shows both buttons. state is
            // checked first, so data is not read while state is 0.
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (1 == state && 2 == data.status && data.hasCourt && data.hasCollection) {
                    button1Bg.setVisibility(INVISIBLE);
                    button2Bg.setVisibility(VISIBLE);
                    state = 2;
                } else {
                    consumed = false;
                }
                break;
            }
            // Centre is always reported as consumed, even when state is 0 and nothing happens.
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                if(1 == state) {
                    switch (data.status) {
                        // With a channel, pressing toggles the stored watch record. If a record is
                        // stored, the icon and label switch to the unorder form and
                        // addWatchRecordSync gets 1; otherwise they switch to the ordered form and
                        // it gets 0.
                        case 0: {
                            if (data.hasChannel) {
                                if (AppSettings.getInstance().isWatchRecordStored(data)) {
                                    button1Icon.setImageResource(R.drawable.sport_living_item_unorder);
                                    AppSettings.getInstance().addWatchRecordSync(1, data, true);
                                    button1Text.setText("预约");
                                } else {
                                    button1Icon.setImageResource(R.drawable.sport_living_item_ordered);
                                    AppSettings.getInstance().addWatchRecordSync(0, data, true);
                                    button1Text.setText("已约");
                                }
                            }
                            break;
                        }
                        // Sends event code 0 only when the event has a channel and a listener is
                        // set.
                        case 1: {
                            if (data.hasChannel && listener != null) {
                                listener.onItemEvent(0, data);
                            }
                            break;
                        }
                        // The first button holds the court entry when hasCourt is true and the
                        // collection entry otherwise, matching setData. The code sent is 1 or 2
                        // accordingly.
                        case 2: {
                            if (listener != null) {
                                if (data.hasCourt) {
                                    listener.onItemEvent(1, data);
                                } else if (data.hasCollection) {
                                    listener.onItemEvent(2, data);
                                }
                            }
                            break;
                        }
                    }
                } else if(2 == state) {
                    if(data.hasCollection && listener != null) {
                        listener.onItemEvent(2, data);
                    }
                    consumed = true;
                }
                break;
            }
            default: {
                consumed = false;
            }
        }
        return consumed;
    }

    /**
     * Returns the bound event, which is null until setData is called.
     */
    public SportEvent getExtraData() {
        return data;
    }

    /**
     * Returns the highlighted button (0, 1 or 2), not a data value. SportVerticalList stores it to
     * restore the highlight later.
     */
    @Override
    public int getExtraInfo() {
        return state;
    }

    /**
     * super measures the children first. The row itself then always takes the fixed
     * TennisTitleDimens mark size, whatever specs the parent passes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(TennisTitleDimens.markWidth, TennisTitleDimens.markHeight);
    }

    /**
     * A recycled row is rebound here: state goes back to 0, and each status branch below sets
     * every button's visibility explicitly. For statuses 0, 1 and 2, no highlight background from
     * an earlier bind survives. Any other status leaves the button views as they were.
     */
    @Override
    public void setData(Object data) {
        state = 0;
        this.data = (SportEvent) data;
        //内容
        dateView.setText(SportCupRaceItemView.formatDate(this.data.startTime));
        timeView.setText(this.data.time);
        // Truncation writes back into the SportEvent, so title and subtitle must be non-null. A
        // 20-character title becomes 14 characters plus the ellipsis, and binding that
        // 15-character result again leaves it unchanged.
        if(this.data.title.length() > 14) {
            this.data.title = this.data.title.substring(0, 14) + "…";
        }
        if(this.data.subtitle.length() > 14) {
            this.data.subtitle = this.data.subtitle.substring(0, 14) + "…";
        }
        titleView.setText(this.data.title);
        titleExtraView.setText(this.data.subtitle);

        //可点击元素
        switch (this.data.status) {
            // Status 0 shows the first button with its icon. The label and icon depend on whether
            // AppSettings already stores a watch record for this event.
            case 0: {
                if (AppSettings.getInstance().isWatchRecordStored(this.data)) {
                    button1Text.setText("已约");
                    button1Icon.setImageResource(R.drawable.sport_living_item_ordered);
                } else {
                    button1Text.setText("预约");
                    button1Icon.setImageResource(R.drawable.sport_living_item_unorder);
                }
                // The two colours share their RGB part and differ only in the alpha byte, so a row
                // without a channel shows the label faded. The centre key does nothing for such a
                // row in this status.
                if (this.data.hasChannel) {
                    button1Text.setTextColor(0xffeaeaea);
                } else {
                    button1Text.setTextColor(0x4ceaeaea);
                }
                button1Text.setVisibility(VISIBLE);
                button1Icon.setVisibility(VISIBLE);
                button1Bg.setVisibility(INVISIBLE);

                button2Text.setVisibility(INVISIBLE);
                button2Icon.setVisibility(INVISIBLE);
                button2Bg.setVisibility(INVISIBLE);

                break;
            }
            // Status 1 shows only the label of the first button, with no icon.
            case 1: {
                button1Text.setText("正播");
                button1Text.setVisibility(VISIBLE);
                if (this.data.hasChannel) {
                    button1Text.setTextColor(0xffeaeaea);
                } else {
                    button1Text.setTextColor(0x4ceaeaea);
                }
                button1Icon.setVisibility(INVISIBLE);
                button1Bg.setVisibility(INVISIBLE);

                button2Text.setVisibility(INVISIBLE);
                button2Icon.setVisibility(INVISIBLE);
                button2Bg.setVisibility(INVISIBLE);

                break;
            }
            // With hasCourt, the first button is the court entry and the second is the collection
            // entry if one exists. Without hasCourt, the collection entry moves up to the first
            // button and the second is hidden. With neither flag no button is shown, so setState
            // highlights nothing and state stays 0.
            case 2: {
                if (this.data.hasCourt) {
                    button1Text.setText("全场");
                    button1Text.setTextColor(0xffeaeaea);
                    button1Icon.setImageResource(R.drawable.sport_living_item_all);
                    button1Icon.setVisibility(VISIBLE);
                    button1Text.setVisibility(VISIBLE);
                    button1Bg.setVisibility(INVISIBLE);

                    if (this.data.hasCollection) {
                        button2Text.setText("集锦");
                        button2Text.setTextColor(0xffeaeaea);
                        button2Icon.setImageResource(R.drawable.sport_living_item_specimens);
                        button2Text.setVisibility(VISIBLE);
                        button2Icon.setVisibility(VISIBLE);
                        button2Bg.setVisibility(INVISIBLE);
                    } else {
                        button2Text.setVisibility(INVISIBLE);
                        button2Icon.setVisibility(INVISIBLE);
                        button2Bg.setVisibility(INVISIBLE);
                    }
                } else {
                    button2Text.setVisibility(INVISIBLE);
                    button2Icon.setVisibility(INVISIBLE);
                    button2Bg.setVisibility(INVISIBLE);
                    if (this.data.hasCollection) {
                        button1Text.setText("集锦");
                        button1Text.setTextColor(0xffeaeaea);
                        button1Icon.setImageResource(R.drawable.sport_living_item_specimens);
                        button1Icon.setVisibility(VISIBLE);
                        button1Text.setVisibility(VISIBLE);
                        button1Bg.setVisibility(INVISIBLE);
                    } else {
                        button1Text.setVisibility(INVISIBLE);
                        button1Icon.setVisibility(INVISIBLE);
                        button1Bg.setVisibility(INVISIBLE);
                    }
                }
                break;
            }
        }

    }

    /**
     * When bit 0x10 is set, one visible button is highlighted and stored in state. Low bits 0 and
     * 1 prefer the first button and 2 prefers the second, each falling back to the other if the
     * preferred one is hidden; low bits 3 do nothing.
     */
    @Override
    public void setState(int selected) {
        if(0 != (selected & 0x10)) {
            switch (selected & 0x03) {
                case 0: {
                    if(button1Text.getVisibility() == VISIBLE) {
                        button1Bg.setVisibility(VISIBLE);
                        state = 1;
                    } else if(button2Text.getVisibility() == VISIBLE){
                        button2Bg.setVisibility(VISIBLE);
                        state = 2;
                    }

                    break;
                }
                case 1: {
                    if(button1Text.getVisibility() == VISIBLE) {
                        button1Bg.setVisibility(VISIBLE);
                        state = 1;
                    } else if(button2Text.getVisibility() == VISIBLE){
                        button2Bg.setVisibility(VISIBLE);
                        state = 2;
                    }

                    break;
                }
                case 2: {
                    if(button2Text.getVisibility() == VISIBLE){
                        button2Bg.setVisibility(VISIBLE);
                        state = 2;
                    } else if(button1Text.getVisibility() == VISIBLE) {
                        button1Bg.setVisibility(VISIBLE);
                        state = 1;
                    }

                    break;
                }
            }
        } else {
            button1Bg.setVisibility(INVISIBLE);
            button2Bg.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setType(int type) {

    }
}

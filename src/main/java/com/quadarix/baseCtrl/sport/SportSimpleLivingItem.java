/*
 * A variant of the living row that keeps both buttons on screen for status 2 and shows an
 * unavailable button faded instead of hiding it. It reuses the parent's views, listener and state,
 * and overrides key handling, binding and highlighting to match. Down reaches the second button
 * whenever status is 2, and the centre key on a faded button does nothing.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.view.KeyEvent;

import com.quadarix.helper.AppSettings;
import com.quadarix.model.SportEvent;
import com.dralavan.moa.R;

public class SportSimpleLivingItem extends SportLivingItem {

    public SportSimpleLivingItem(Context context) {
        super(context);
    }

    /**
     * Follows the parent's key rules except for status 2. Up and down still return false at the
     * row's edges, so the list can move to another row.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = true;
        switch (event.getKeyCode()) {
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
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // Only status 2 is checked, because setData always shows the second button in that
                // status.
                if (1 == state && 2 == data.status) {
                    button1Bg.setVisibility(INVISIBLE);
                    button2Bg.setVisibility(VISIBLE);
                    state = 2;
                } else {
                    consumed = false;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                if(1 == state) {
                    switch (data.status) {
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
                        case 1: {
                            if (data.hasChannel && listener != null) {
                                listener.onItemEvent(0, data);
                            }
                            break;
                        }
                        // The first button is always the court entry here, so only hasCourt
                        // decides whether code 1 is sent; there is no fallback to the collection.
                        case 2: {
                            if (data.hasCourt && listener != null) {
                                listener.onItemEvent(1, data);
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
     * state resets to 0 on every bind, and the title and subtitle truncation mirrors the parent's.
     */
    @Override
    public void setData(Object data) {
        state = 0;
        this.data = (SportEvent) data;
        //内容
        dateView.setText(SportCupRaceItemView.formatDate(this.data.startTime));
        timeView.setText(this.data.time);
        // Writes the shortened text back into the SportEvent, so title and subtitle must be
        // non-null. Running it again on the 15-character result changes nothing.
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
            // As in the parent, the label and icon come from whether AppSettings stores a watch
            // record, and the text fades without a channel.
            case 0: {
                if (AppSettings.getInstance().isWatchRecordStored(this.data)) {
                    button1Text.setText("已约");
                    button1Icon.setImageResource(R.drawable.sport_living_item_ordered);
                } else {
                    button1Text.setText("预约");
                    button1Icon.setImageResource(R.drawable.sport_living_item_unorder);
                }
                if (this.data.hasChannel) {
                    button1Text.setTextColor(0xffeaeaea);
                } else {
                    button1Text.setTextColor(0x4ceaeaea);
                }
                button1Icon.setVisibility(VISIBLE);
                button1Bg.setVisibility(INVISIBLE);

                button2Text.setVisibility(INVISIBLE);
                button2Icon.setVisibility(INVISIBLE);
                button2Bg.setVisibility(INVISIBLE);

                break;
            }
            // Shows a label with no icon; its colour again depends on hasChannel.
            case 1: {
                button1Text.setText("正播");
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
            // Status 2 always fills both buttons, court first and collection second. Each label
            // fades when its flag is false, and setState can still highlight either one, even a
            // faded one.
            case 2: {

                button1Text.setText("全场");
                if (this.data.hasCourt) {
                    button1Text.setTextColor(0xffeaeaea);
                } else {
                    button1Text.setTextColor(0x4ceaeaea);
                }
                button1Icon.setImageResource(R.drawable.sport_living_item_all);
                button1Icon.setVisibility(VISIBLE);
                button1Text.setVisibility(VISIBLE);
                button1Bg.setVisibility(INVISIBLE);

                button2Text.setText("集锦");
                if (this.data.hasCollection) {
                    button2Text.setTextColor(0xffeaeaea);
                } else {
                    button2Text.setTextColor(0x4ceaeaea);
                }
                button2Text.setVisibility(VISIBLE);
                button2Icon.setImageResource(R.drawable.sport_living_item_specimens);
                button2Icon.setVisibility(VISIBLE);
                button2Bg.setVisibility(INVISIBLE);

                break;
            }
        }

    }

    /**
     * Uses the same selection rules as SportLivingItem.setState. In status 2 both labels are
     * visible, so low bits 2 always land on the second button and low bits 0 or 1 on the first.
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

}

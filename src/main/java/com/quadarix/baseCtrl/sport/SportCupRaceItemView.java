/*
 * Draws one cup match row with teams, time, score and up to two action buttons, and handles the
 * side and center keys that CupRaceList forwards. setData lays out the row from a SportEvent and
 * its status. setState lights a button from bit 4 and the low two bits made by buildState, and
 * focusIndex records the lit button so the list can carry it to the next row. Center either
 * toggles a watch record in AppConfig or sends an event code to the listener, which is static and
 * shared by every row. setType must run before setData so the date fields match compact.
 */
package com.quadarix.baseCtrl.sport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.ItemEventListener;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.model.SportEvent;
import com.quadarix.model.ImageSuffixes;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.CommonUtil;
import com.dralavan.moa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class SportCupRaceItemView extends AbsoluteLayout implements ListItem {
    /**
     * CupRaceList sets this when it activates and clears it on detach. While it is null, center
     * presses that would send an event do nothing.
     */
    private static ItemEventListener listener;
    /**
     * Parses startTime with a 12-hour hour field (hh). This format and shortDateFormat are reused
     * by every row.
     */
    private static SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
    private static SimpleDateFormat shortDateFormat = new SimpleDateFormat("M/d");
    private TextView date;
    private TextView time;
    private TextView timeOnly;
    private TextView team1Name;
    private ImageView team1Icon;
    private TextView score;
    private ImageView team2Icon;
    private TextView team2Name;
    private ImageView button1Bg;
    private TextView button1Text;
    private ImageView button2Bg;
    private TextView button2Text;
    /**
     * Lit button: 0 none, 1 first, 2 second. setData resets it to 0, and setState and the side
     * keys change it.
     */
    private int focusIndex;
    private boolean compact;
    private SportEvent match;

    public SportCupRaceItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Packs focus into bit 4 (16) and ORs extra into the low bits, so focused with extra 2 gives
     * 16 | 2 = 18 and unfocused with 2 gives 2. setState reads only bits 0 and 1 for the column,
     * so extra should stay within 0 to 3; a value with bit 4 set would read as focused.
     */
    public static int buildState(boolean focused, int extra){
        int state = 0;
        if(focused){
            state += 1 << 4;
        }
        state |= extra;
        return state;
    }

    /**
     * Turns a full start time into month and day without leading zeros; text that does not parse
     * gives an empty string.
     */
    public static String formatDate(String dateStr){
        String s = "";
        try {
            s = shortDateFormat.format(fullDateFormat.parse(dateStr));
        } catch (ParseException e) {
        }
        return s;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_sport_cup_race_item, this);
        date = (TextView)findViewById(R.id.view_sport_cup_race_item_date);
        time = (TextView)findViewById(R.id.view_sport_cup_race_item_time);
        timeOnly = (TextView)findViewById(R.id.view_sport_cup_race_item_time_only);
        team1Name = (TextView)findViewById(R.id.view_sport_cup_race_item_team1_name);
        team1Icon = (ImageView)findViewById(R.id.view_sport_cup_race_item_team1_icon);
        score = (TextView)findViewById(R.id.view_sport_cup_race_item_score);
        team2Icon = (ImageView)findViewById(R.id.view_sport_cup_race_item_team2_icon);
        team2Name = (TextView)findViewById(R.id.view_sport_cup_race_item_team2_name);
        button1Bg = (ImageView)findViewById(R.id.view_sport_cup_race_item_button1_bg);
        button1Text = (TextView)findViewById(R.id.view_sport_cup_race_item_button1_text);
        button2Bg = (ImageView)findViewById(R.id.view_sport_cup_race_item_button2_bg);
        button2Text = (TextView)findViewById(R.id.view_sport_cup_race_item_button2_text);
    }

    public static void setListener(ItemEventListener _listener){
        listener = _listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        boolean res = false;
        switch (event.getKeyCode()){
            // Left only moves from the second button to the first. From the first, or with nothing
            // lit, it is not consumed, so the list treats it as unhandled.
            case KeyEvent.KEYCODE_DPAD_LEFT:
            {
                if(2 == focusIndex){
                    button2Bg.setImageResource(R.drawable.sport_cup_race_normal);
                    button1Bg.setImageResource(R.drawable.sport_cup_race_focus);
                    focusIndex = 1;
                    res = true;
                }
            }
            break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:{
                // The second button is reachable only in status 2, the one status in which setData
                // shows it.
                if(1 == focusIndex && 2 == match.status){
                    button1Bg.setImageResource(R.drawable.sport_cup_race_normal);
                    button2Bg.setImageResource(R.drawable.sport_cup_race_focus);
                    focusIndex = 2;
                    res = true;
                }
            }
            break;
            case KeyEvent.KEYCODE_DPAD_CENTER:{
                // Center is always consumed, even when nothing applies, such as when no button is
                // lit or the needed flag is false.
                res = true;
                if(1 == focusIndex) {
                    switch (match.status) {
                        // With a channel, status 0 toggles the watch record. An existing record is
                        // passed to addWatchRecord with 1 and a missing one with 0, and the label
                        // switches to the other of the two texts setData uses for this status.
                        case 0: {
                            if(match.hasChannel){
                                if(AppConfig.getInstance().hasWatchRecord(match)){
                                    AppConfig.getInstance().addWatchRecord(1, match);
                                    button1Text.setText("预约");
                                }else{
                                    AppConfig.getInstance().addWatchRecord(0, match);
                                    button1Text.setText("已约");
                                }
                            }
                        }
                        break;
                        // Status 1 sends event 0 if a channel exists.
                        case 1: {
                            if (match.hasChannel && listener != null) {
                                listener.onItemEvent(0, match);
                            }
                        }
                        break;
                        // Status 2 sends event 1 if hasCourt is set. Other statuses do nothing.
                        case 2: {
                            if (match.hasCourt && listener != null) {
                                listener.onItemEvent(1, match);
                            }
                        }
                    }
                }else if(2 == focusIndex){
                        // The second button sends event 2 when hasCollection is set.
                        if (match.hasCollection && listener != null) {
                            listener.onItemEvent(2, match);
                        }
                }
            }
            break;
            default:
                break;
        }
        return res;
    }

    /**
     * Feeds CupRaceList.state, so the next focused row can open on the same button.
     */
    @Override
    public int getExtraInfo() {
        return this.focusIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(CupRaceListSizes.rowWidth, CupRaceListSizes.rowHeight);
    }

    @Override
    public void setData(Object o) {
        // Reset so a reused row has no button lit until setState focuses one.
        focusIndex = 0;
        match = (SportEvent)o;
        // Compact rows show only the time. Full rows also show the start date through formatDate.
        if(compact){
            timeOnly.setText(match.time);
            date.setVisibility(android.view.View.INVISIBLE);
            time.setVisibility(android.view.View.INVISIBLE);
            timeOnly.setVisibility(android.view.View.VISIBLE);
        }else{
            date.setText(formatDate(match.startTime));
            time.setText(match.time);
            date.setVisibility(android.view.View.VISIBLE);
            time.setVisibility(android.view.View.VISIBLE);
            timeOnly.setVisibility(android.view.View.INVISIBLE);
        }
        team1Name.setText(match.homeCourt);
        // ImageSuffixes.iconSuffix is appended to each logo name before loading.
        CommonUtil.getInstance().setImageFromFile(team1Icon, match.homeLogo + ImageSuffixes.iconSuffix, 1);
        team2Name.setText(match.awayCourt);
        CommonUtil.getInstance().setImageFromFile(team2Icon, match.awayLogo + ImageSuffixes.iconSuffix, 1);
        // Status picks the buttons and the score text. Statuses outside 0 to 2 leave buttons,
        // labels and score as the previous bind left them.
        switch (match.status){
            case 0:
            {
                // The label follows AppConfig's watch record, matching the toggle done on center.
                if(AppConfig.getInstance().hasWatchRecord(match)){
                    button1Text.setText("已约");
                }else{
                    button1Text.setText("预约");
                }
                if(match.hasChannel) {
                    // Same color at full alpha when the action is available and at about 30% alpha
                    // (0x4C) when not. A dimmed button can still be lit.
                    button1Text.setTextColor(0xFFEAEAEA);
                }else{
                    button1Text.setTextColor(0x4CEAEAEA);
                }
                button1Text.setVisibility(android.view.View.VISIBLE);
                button1Bg.setImageResource(R.drawable.sport_cup_race_normal);
                button1Bg.setVisibility(android.view.View.VISIBLE);
                // Statuses 0 and 1 hide the second button, which also keeps setState from choosing
                // it.
                button2Text.setVisibility(android.view.View.INVISIBLE);
                button2Bg.setVisibility(android.view.View.INVISIBLE);
                score.setText("VS");
            }
            break;
            case 1:
            {
                button1Text.setText("正播");
                if(match.hasChannel) {
                    button1Text.setTextColor(0xFFEAEAEA);
                }else{
                    button1Text.setTextColor(0x4CEAEAEA);
                }
                button1Text.setVisibility(android.view.View.VISIBLE);
                button1Bg.setImageResource(R.drawable.sport_cup_race_normal);
                button1Bg.setVisibility(android.view.View.VISIBLE);
                button2Text.setVisibility(android.view.View.INVISIBLE);
                button2Bg.setVisibility(android.view.View.INVISIBLE);
                // The score is shown as "homeScore - awayScore", e.g. 2 and 1 give "2 - 1".
                score.setText(match.homeScore + " - " + match.awayScore);
            }
            break;
            // Both buttons are shown, each dimmed by its own flag: hasCourt for the first and
            // hasCollection for the second.
            case 2:
            {
                button1Text.setText("全场");
                if(match.hasCourt) {
                    button1Text.setTextColor(0xFFEAEAEA);
                }else{
                    button1Text.setTextColor(0x4CEAEAEA);
                }
                button1Text.setVisibility(android.view.View.VISIBLE);
                button1Bg.setImageResource(R.drawable.sport_cup_race_normal);
                button1Bg.setVisibility(android.view.View.VISIBLE);
                button2Text.setText("集锦");
                if(match.hasCollection) {
                    button2Text.setTextColor(0xFFEAEAEA);
                }else{
                    button2Text.setTextColor(0x4CEAEAEA);
                }
                button2Text.setVisibility(android.view.View.VISIBLE);
                button2Bg.setImageResource(R.drawable.sport_cup_race_normal);
                button2Bg.setVisibility(android.view.View.VISIBLE);
                score.setText(match.homeScore + " - " + match.awayScore);
            }
            break;
            default:
                break;
        }
    }

    /**
     * With bit 4 set, the low two bits choose the preferred column. 0 and 1 prefer button 1, and 2
     * prefers button 2. If the preferred background is hidden, the other visible one is used. A
     * value of 3 highlights nothing. Without bit 4, the backgrounds are reset but focusIndex is
     * kept, so getExtraInfo still reports the last column. That branch reads match.status, so data
     * must already be bound.
     */
    @Override
    public void setState(int newState) {
        if(0 != (newState & (1 << 4))){
            // For example, 18 & 3 = 2 prefers the second button. In status 0 that background is
            // hidden, so the first is lit and focusIndex becomes 1. This branch lights only one
            // background, so the other must already be back to normal from setData or an unfocused
            // call.
            switch (newState & 0x03){
                case 0:{
                    if(button1Bg.getVisibility() == android.view.View.VISIBLE){
                        button1Bg.setImageResource(R.drawable.sport_cup_race_focus);
                        focusIndex = 1;
                    }else if(button2Bg.getVisibility() == android.view.View.VISIBLE){
                        button2Bg.setImageResource(R.drawable.sport_cup_race_focus);
                        focusIndex = 2;
                    }
                }
                break;
                case 1:{
                    if(button1Bg.getVisibility() == android.view.View.VISIBLE){
                        button1Bg.setImageResource(R.drawable.sport_cup_race_focus);
                        focusIndex = 1;
                    }else if(button2Bg.getVisibility() == android.view.View.VISIBLE){
                        button2Bg.setImageResource(R.drawable.sport_cup_race_focus);
                        focusIndex = 2;
                    }
                }
                break;
                case 2:{
                    if(button2Bg.getVisibility() == android.view.View.VISIBLE){
                        button2Bg.setImageResource(R.drawable.sport_cup_race_focus);
                        focusIndex = 2;
                    }else if(button1Bg.getVisibility() == android.view.View.VISIBLE){
                        button1Bg.setImageResource(R.drawable.sport_cup_race_focus);
                        focusIndex = 1;
                    }
                }
                break;
                default:break;
            }
        }else{
            // Clears the highlight only on the buttons this status shows.
            switch (match.status){
                case 0:
                case 1: {
                    button1Bg.setImageResource(R.drawable.sport_cup_race_normal);
                }
                break;
                case 2: {
                    button1Bg.setImageResource(R.drawable.sport_cup_race_normal);
                    button2Bg.setImageResource(R.drawable.sport_cup_race_normal);
                }
                break;
                default:break;
            }
        }
    }

    @Override
    public void setType(int type) {
        // Type 0 means compact, and any other value gives the full layout. setData sets this
        // visibility again but needs compact set first to fill the right fields.
        compact = (0 == type);
        if(compact){
            date.setVisibility(android.view.View.INVISIBLE);
            time.setVisibility(android.view.View.INVISIBLE);
            timeOnly.setVisibility(android.view.View.VISIBLE);
        }else{
            date.setVisibility(android.view.View.VISIBLE);
            time.setVisibility(android.view.View.VISIBLE);
            timeOnly.setVisibility(android.view.View.INVISIBLE);
        }
    }
}

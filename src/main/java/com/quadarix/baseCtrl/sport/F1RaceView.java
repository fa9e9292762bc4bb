/*
 * Shows up to three race time and place pairs in one fixed-size row. setData fills the slots in
 * order from a list of KeyValuePair, with key as the time and value as the place.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.model.KeyValuePair;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class F1RaceView extends AbsoluteLayout implements ListItem {
    private TextView time1;
    private TextView place1;
    private TextView time2;
    private TextView place2;
    private TextView time3;
    private TextView place3;


    public F1RaceView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_sport_f1_race, this);
        time1 = (TextView)findViewById(R.id.view_sport_f1_race_time);
        place1 = (TextView)findViewById(R.id.view_sport_f1_race_place);
        time2 = (TextView)findViewById(R.id.view_sport_f1_race_time2);
        place2 = (TextView)findViewById(R.id.view_sport_f1_race_place2);
        time3 = (TextView)findViewById(R.id.view_sport_f1_race_time3);
        place3 = (TextView)findViewById(R.id.view_sport_f1_race_place3);
    }

    @Override
    public int getExtraInfo() {
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fixed size from SportDefaults, applied after super has measured the children.
        setMeasuredDimension(SportDefaults.itemWidth, SportDefaults.itemHeight);
    }

    @Override
    public void setData(Object o) {
        // Unchecked cast: the data must be an ArrayList of KeyValuePair. Pairs past the third are
        // not shown. Missing slots are cleared to empty text so a reused row keeps no old values;
        // with 2 pairs, slots 1 and 2 are filled and slot 3 is blanked.
        ArrayList<KeyValuePair> list = (ArrayList<KeyValuePair>)o;
        int count = list.size();
        if(0 < count) {
            time1.setText(list.get(0).key);
            place1.setText(list.get(0).value);
        }else{
            time1.setText("");
            place1.setText("");
        }
        if(1 < count) {
            time2.setText(list.get(1).key);
            place2.setText(list.get(1).value);
        }else{
            time2.setText("");
            place2.setText("");
        }
        if(2 < count) {
            time3.setText(list.get(2).key);
            place3.setText(list.get(2).value);
        }else{
            time3.setText("");
            place3.setText("");
        }
    }

    /**
     * No focus or type handling for this row.
     */
    @Override
    public void setState(int newState) {}

    @Override
    public void setType(int type) {}
}

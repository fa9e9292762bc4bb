/*
 * Renders one fixed-size driver ranking row from a ProgramInfo with rank, name, nation, team and
 * score. Ranks 1 to 3 show a medal image in place of the number. Focus state and type are ignored.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.model.ProgramInfo;
import com.dralavan.moa.R;

public class F1DriverRankView extends AbsoluteLayout implements ListItem {
    private TextView ranking;
    private TextView name;
    private TextView nation;
    private TextView team;
    private TextView score;
    private ImageView medal;


    public F1DriverRankView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates the row layout into this view and looks up its children once; every setData call
     * reuses them.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_sport_f1_driver_rank, this);
        medal = (ImageView)findViewById(R.id.view_sport_f1_driver_rank_medal);
        ranking = (TextView)findViewById(R.id.view_sport_f1_driver_rank_ranking);
        name = (TextView)findViewById(R.id.view_sport_f1_driver_rank_name);
        nation = (TextView)findViewById(R.id.view_sport_f1_driver_rank_nation);
        team = (TextView)findViewById(R.id.view_sport_f1_driver_rank_team);
        score = (TextView)findViewById(R.id.view_sport_f1_driver_rank_score);

    }


    /**
     * No focusable columns, so always 0.
     */
    @Override
    public int getExtraInfo() {
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the inflated children first; the row then reports the fixed
        // F1DriverRankSizes size, whatever the parent asked.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(F1DriverRankSizes.rowWidth, F1DriverRankSizes.rowHeight);
    }

    @Override
    public void setData(Object o) {
        ProgramInfo rankInfo = (ProgramInfo)o;
        // Ranks above 3 show the number and hide the medal, so 7 shows "7". Ranks 1 to 3 pick a
        // medal drawable. For 0 or less no case matches, and the medal is still made visible with
        // whatever image it already had.
        if(3 < rankInfo.ranking){
            medal.setVisibility(android.view.View.INVISIBLE);
            ranking.setText(rankInfo.ranking + "");
            ranking.setVisibility(android.view.View.VISIBLE);
        }else{
            switch (rankInfo.ranking){
                case 1:{
                    medal.setImageResource(R.drawable.sport_tennis_rank_1);
                }
                break;
                case 2:{
                    medal.setImageResource(R.drawable.sport_tennis_rank_2);
                }
                break;
                case 3:{
                    medal.setImageResource(R.drawable.sport_tennis_rank_3);
                }
                break;
            }
            medal.setVisibility(android.view.View.VISIBLE);
            ranking.setVisibility(android.view.View.INVISIBLE);
        }
        name.setText(rankInfo.name);
        nation.setText(rankInfo.nation);
        team.setText(rankInfo.team);
        // The score number is followed by a fixed suffix character.
        score.setText(rankInfo.score + "分");
    }

    /**
     * These ListItem hooks do nothing; this row has no focus or layout variants.
     */
    @Override
    public void setState(int newState) {}

    @Override
    public void setType(int type) {}
}

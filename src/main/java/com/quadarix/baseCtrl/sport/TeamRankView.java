/*
 * Renders one team-ranking row from a VersionInfo: a medal image for ranks 1 to 3 or the rank
 * number otherwise, followed by team, competition and score texts. The child views come from an
 * inflated layout and are looked up once, in the constructor. setType and setState do nothing, and
 * the row always measures to the fixed SportAltDefaults size.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.model.VersionInfo;
import com.dralavan.moa.R;

public class TeamRankView extends AbsoluteLayout implements ListItem {

    private ImageView medalView;
    private TextView rankingText;
    private TextView teamText;
    private TextView competitionText;
    private TextView scoreText;

    public TeamRankView(Context context) {
        super(context);
        // The views are looked up at construction, so they already exist by the time setData runs.
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_sport_f1_team_rank, this);
        medalView = (ImageView) findViewById(R.id.view_sport_f1_team_rank_medal);
        rankingText = (TextView) findViewById(R.id.view_sport_f1_team_rank_ranking);
        teamText = (TextView) findViewById(R.id.view_sport_f1_team_rank_team);
        competitionText = (TextView) findViewById(R.id.view_sport_f1_team_rank_competition);
        scoreText = (TextView) findViewById(R.id.view_sport_f1_team_rank_score);
    }

    @Override
    public void setType(int type) {
        // do nothing
    }

    @Override
    public void setState(int state) {
        // do nothing
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the measured size after super has measured the children, so the parent's specs
        // never change the row's size.
        setMeasuredDimension(SportAltDefaults.itemWidth, SportAltDefaults.itemHeight);
    }

    @Override
    public void setData(Object data) {
        // An argument of any other type throws ClassCastException.
        VersionInfo rankInfo = (VersionInfo) data;

        // the top three ranks show a medal instead of a number
        if (3 < rankInfo.rank) {
            medalView.setVisibility(View.INVISIBLE);
            // Appending "" turns the rank into a String, because setText with a bare int would be
            // read as a resource id.
            rankingText.setText(rankInfo.rank + "");
            rankingText.setVisibility(View.VISIBLE);
        }
        else {
            // A rank of 0 or below matches no case, so the medal keeps its last image and is still
            // shown.
            switch (rankInfo.rank) {
                case 1:
                    medalView.setImageResource(R.drawable.sport_tennis_rank_1);
                    break;
                case 2:
                    medalView.setImageResource(R.drawable.sport_tennis_rank_2);
                    break;
                case 3:
                    medalView.setImageResource(R.drawable.sport_tennis_rank_3);
                    break;
            }
            medalView.setVisibility(View.VISIBLE);
            rankingText.setVisibility(View.INVISIBLE);
        }

        teamText.setText(rankInfo.team);
        competitionText.setText(rankInfo.competition);
        // The score is also turned into text by string concatenation, with a fixed unit suffix
        // added.
        scoreText.setText(rankInfo.score + "分");
    }

    @Override
    public int getExtraInfo() {
        return 0;
    }
}

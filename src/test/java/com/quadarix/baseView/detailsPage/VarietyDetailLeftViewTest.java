package com.quadarix.baseView.detailsPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavan.moa.R;
import com.dralavan.moa.StartDriver;
import com.quadarix.model.DetailInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class VarietyDetailLeftViewTest {

    @Test
    public void varietyColumnHoldsItsButtonsAndLabelsPlayWithTheIssue() {
        VarietyDetailLeftView left = new VarietyDetailLeftView(StartDriver.launch());

        assertTrue(left.findViewById(R.id.iv_left_foucs) instanceof ImageView);
        assertTrue(left.findViewById(R.id.iv_top_more) instanceof ImageView);
        assertTrue(left.findViewById(R.id.iv_move_left) instanceof ImageView);
        assertTrue(left.findViewById(R.id.tv_move_left_msg) instanceof TextView);
        assertTrue(left.findViewById(R.id.layout_left_button) instanceof RelativeLayout);
        assertTrue(left.findViewById(R.id.layout_director_actor) instanceof ActorDetailView);
        // The buttons' icon and label are found by position.
        for (int id : new int[] {R.id.layout_movie_collect, R.id.layout_play_movie}) {
            LinearLayout button = (LinearLayout) left.findViewById(id);
            assertTrue(button.getChildAt(0) instanceof ImageView);
            assertTrue(button.getChildAt(1) instanceof TextView);
        }
        for (int id : new int[] {R.id.layout_play_movie_index, R.id.layout_resemble_movie, R.id.layout_douban_comment}) {
            RelativeLayout button = (RelativeLayout) left.findViewById(id);
            assertTrue(button.getChildAt(0) instanceof TextView);
        }

        DetailInfo info = new DetailInfo();
        info.type = "zongyi";
        info.sid = "variety1";
        // DetailParser always gives the detail its director and actor lists
        info.directors = new ArrayList();
        info.actors = new ArrayList();
        left.setData(info);
        // Past four characters the date's year is dropped from the issue named on the play button.
        left.setSummary("20161203");
        TextView playLabel = (TextView) ((LinearLayout) left.findViewById(R.id.layout_play_movie)).getChildAt(1);
        assertEquals("播放1203期", playLabel.getText().toString());
        assertEquals(left.getResources().getColor(R.color.detail_button_focus), playLabel.getCurrentTextColor());

        // Focus on the episode button shows its arrow, and leaving hides it again.
        View arrow = ((RelativeLayout) left.findViewById(R.id.layout_resemble_movie)).getChildAt(1);
        left.setFocusStyle(3);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        left.setNormalStyle(3);
        assertEquals(View.GONE, arrow.getVisibility());
    }
}

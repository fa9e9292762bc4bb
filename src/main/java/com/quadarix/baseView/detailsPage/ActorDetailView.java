/*
 * Shows the directors and actors block of the detail panel in one of two modes: a single header
 * row with a title, built by buildView, or one row per name, built by setActors. needsRebuild
 * tracks the mode: setActors sets it to true and buildView sets it to false, and each builder runs
 * only from the other mode, so a repeated call does nothing. changeToFocus and changeFromFocus
 * restyle one row's name and arrow, and AbstractDetailLeftView maps its panel rows to indexes in
 * this list.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class ActorDetailView extends RelativeLayout
{
    /**
     * True while list mode is shown, and before the first build; buildView acts only when it is
     * true, setActors only when it is false.
     */
    public boolean needsRebuild = true;
    /**
     * False while the constructor runs, so the first buildView uses unscaled sizes.
     */
    private boolean initialized = false;
    private List actors;
    /**
     * Names beyond the first screen that have not been paged into view; AbstractDetailLeftView
     * adjusts it while scrolling, and buildView resets it to 0.
     */
    public int remainingCount;
    /**
     * View ids of the list rows; entry i holds i + 256.
     */
    private int[] itemIds;
    public int focusIndex;
    /**
     * Chooses the header's default title string.
     */
    public boolean isActorMode = true;
    private TextView titleView = null;

    public ActorDetailView(Context context)
    {
        super(context);
        buildView();
        this.initialized = true;
    }

    public ActorDetailView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        buildView();
        this.initialized = true;
    }

    public ActorDetailView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        buildView();
        this.initialized = true;
    }

    public void buildView()
    {
        this.remainingCount = 0;
        // Runs only when leaving list mode or on the first build; otherwise the existing header is
        // kept.
        if (this.needsRebuild)
        {
            this.needsRebuild = false;
            removeAllViews();
            // sizes are only scaled once the constructor has finished
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.initialized ? ViewScaler.scaleUniform(230) : 230, this.initialized ? ViewScaler.scaleUniform(72) : 72);
            RelativeLayout headerLayout = new RelativeLayout(getContext());
            headerLayout.setPadding(this.initialized ? ViewScaler.scaleUniform(30) : 30, 0, 0, 0);
            this.titleView = new TextView(getContext());
            if (this.isActorMode)
                this.titleView.setText(getResources().getString(R.string.detail_director_actor));
            else
                this.titleView.setText(getResources().getString(R.string.detail_director_compere));
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.initialized ? ViewScaler.scaleUniform(28) : 28);
            this.titleView.setTextColor(getResources().getColor(R.color.detail_button_normal));
            this.titleView.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, this.initialized ? ViewScaler.scaleUniform(72) : 72);
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            ImageView arrowView = new ImageView(getContext());
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(this.initialized ? ViewScaler.scaleUniform(16) : 16, this.initialized ? ViewScaler.scaleUniform(24) : 24);
            arrowView.setImageDrawable(getResources().getDrawable(R.drawable.ic_right_more));
            arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowParams.setMargins(0, 0, this.initialized ? ViewScaler.scaleUniform(10) : 10, 0);
            arrowView.setLayoutParams(arrowParams);
            headerLayout.addView(this.titleView, titleParams);
            headerLayout.addView(arrowView, arrowParams);
            // The header's arrow is created hidden.
            arrowView.setVisibility(View.INVISIBLE);
            addView(headerLayout, layoutParams);
        }
    }

    public void changeFromFocus(int index)
    {
        LogReporter.logDebug("ActorDetailView", "changeFromFocus:" + index);
        // After buildView removes the rows, findViewById returns null, so a call in header mode
        // changes nothing.
        if (this.itemIds != null && this.itemIds.length > 0)
        {
            if (index >= this.itemIds.length)
                index = this.itemIds.length - 1;
            RelativeLayout itemLayout = (RelativeLayout)findViewById(this.itemIds[index]);
            if (itemLayout != null)
            {
                ((TextView)itemLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(28));
                ((TextView)itemLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_normal));
                // Child 0 is the name and child 1 the arrow; the unfocused look is 28 px text,
                // normal color and a hidden arrow.
                itemLayout.getChildAt(1).setVisibility(View.INVISIBLE);
            }
        }
    }

    public void changeToFocus(int index)
    {
        LogReporter.logDebug("ActorDetailView", "changeToFocus:" + index);
        Log.d("test1234", "ActorDetailView.changeToFocus");
        // Does nothing before setActors has built a list. An index past the end is clamped to the
        // last row.
        if (this.itemIds == null || this.itemIds.length == 0)
            return;
        if (index >= this.itemIds.length)
            index = this.itemIds.length - 1;
        // Recorded even if the row view is no longer found.
        this.focusIndex = index;
        RelativeLayout itemLayout = (RelativeLayout)findViewById(this.itemIds[index]);
        if (itemLayout != null)
        {
            TextView firstChild = (TextView)itemLayout.getChildAt(0);
            if (firstChild != null)
            {
                ((TextView)itemLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(32));
                ((TextView)itemLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.detail_button_focus));
                // The name also takes Android focus, which lets its marquee scroll a long name.
                itemLayout.getChildAt(1).setVisibility(View.VISIBLE);
                ((TextView)itemLayout.getChildAt(0)).setFocusable(true);
                ((TextView)itemLayout.getChildAt(0)).requestFocus();
            }
        }
    }

    public String getActorAt(int index)
    {
        String actor = null;
        // Returns null when index is past the end; actors must already be set by setActors.
        if (index < this.actors.size())
            actor = (String)this.actors.get(index);
        return actor;
    }

    public List getActorList()
    {
        List list = new ArrayList();
        // Header mode yields a new one-element list holding the title text; list mode returns the
        // actors list itself, so the caller's changes reach this view.
        if (!this.needsRebuild)
        {
            list.clear();
            list.add(this.titleView.getText().toString());
        }
        else
        {
            list = this.actors;
        }
        return list;
    }

    public void setActorTitle(String title)
    {
        if (this.titleView != null)
            this.titleView.setText(title);
    }

    /**
     * Switches to list mode. remainingCount starts as the actor count minus visibleCount. For example,
     * 12 actors and visibleCount 5 give 7. It is negative when the list is shorter than visibleCount.
     */
    public void setActors(List actorList, int visibleCount)
    {
        // A call while a list is already shown keeps that first list unchanged.
        if (!this.needsRebuild)
        {
            this.needsRebuild = true;
            removeAllViews();
            this.actors = actorList;
            this.remainingCount = (actorList.size() - visibleCount);
            this.itemIds = new int[actorList.size()];
            for (int i = 0; i < actorList.size(); i++)
            {
                RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(ViewScaler.scaleUniform(230), ViewScaler.scaleUniform(72));
                RelativeLayout itemLayout = new RelativeLayout(getContext());
                itemLayout.setPadding(ViewScaler.scaleUniform(30), 0, 0, 0);
                // Each row is stacked below the previous one, and the first sits at the top.
                if (i != 0)
                    itemParams.addRule(RelativeLayout.BELOW, this.itemIds[(i - 1)]);
                // Ids start at 256, and the focus methods look rows up by these ids.
                itemLayout.setId(i + 256);
                this.itemIds[i] = (i + 256);
                TextView nameView = new TextView(getContext());
                nameView.setText((String)actorList.get(i));
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(30));
                nameView.setTextColor(getResources().getColor(R.color.detail_button_normal));
                nameView.setSingleLine();
                nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // -1 repeats the marquee without limit.
                nameView.setMarqueeRepeatLimit(-1);
                nameView.setFocusable(true);
                // The name takes 170 of the row's 230 scaled pixels, leaving the right edge for
                // the arrow.
                nameView.setLayoutParams(new RelativeLayout.LayoutParams(ViewScaler.scaleUniform(170), ViewScaler.scaleUniform(72)));
                nameView.setGravity(Gravity.CENTER_VERTICAL);
                ImageView arrowView = new ImageView(getContext());
                RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(ViewScaler.scaleUniform(16), ViewScaler.scaleUniform(24));
                arrowView.setImageDrawable(getResources().getDrawable(R.drawable.ic_right_more));
                arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
                arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                arrowParams.setMargins(0, 0, ViewScaler.scaleUniform(10), 0);
                arrowView.setLayoutParams(arrowParams);
                itemLayout.addView(nameView);
                itemLayout.addView(arrowView, arrowParams);
                addView(itemLayout, itemParams);
                // Arrows start hidden; changeToFocus shows the arrow of the focused row.
                arrowView.setVisibility(View.INVISIBLE);
            }
        }
    }
}

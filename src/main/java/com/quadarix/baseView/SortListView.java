/*
 * Draws a row of centered text cells and fills them with AreaCode names. setParams sets the cell
 * count and creates the cells, so it must run before setDatas; setItemState then changes one
 * cell's color, size and background to give it the normal, focused or selected look.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.quadarix.model.AreaCode;
import com.dralavan.moa.R;

import java.util.ArrayList;

//排序列表
public class SortListView extends AbsoluteLayout {
    private ArrayList itemViews;
    /**
     * Number of cells that setParams creates; each call appends that many new cells to itemViews.
     */
    private int maxShowNum = 0;
    private final int itemWidth = 98;
    private Context context = null;

    public SortListView(Context context) {
        super(context);
        itemViews = new ArrayList();
        this.context = context;
    }

    public SortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemViews = new ArrayList();
        this.context = context;
    }

    public SortListView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        itemViews = new ArrayList();
        this.context = context;
    }

    private void createItemViews() {
        
        for (int i = 0; i < maxShowNum; i++) {
            TextView text = new TextView(context);
            // Cells are placed in unscaled units: cell i starts at x = i * 98 and is 98 by 50, so
            // the fourth cell (i = 3) starts at x = 294.
            LayoutParams params=new LayoutParams(0, 0, 0, 0);
            params.x=i*itemWidth;
            params.y=0;
            params.width=itemWidth;
            params.height=50;
            text.setLayoutParams(params);
            this.addView(text);
            text.setGravity(Gravity.CENTER);
            itemViews.add(text);
        }
    }

    /**
     * Returns the cell width after ViewScaler's uniform scaling, whereas createItemViews lays out
     * cells with the raw width.
     */
    public int getItemWidth() {
        ViewScaler.getInstance(getContext());
        return ViewScaler.scaleUniform(itemWidth);
    }

    public int getMaxShowNum() {
        return maxShowNum;
    }

    /**
     * Cells past data.size() are hidden but keep their space, entries past the cell count are not
     * shown, and every cell is reset to state 0.
     */
    public void setDatas(ArrayList data) {
        for (int i = 0; i < itemViews.size(); i++) {
            TextView item = (TextView) itemViews.get(i);
            if (i < data.size()) {
                item.setText(((AreaCode) data.get(i)).name);
                item.setVisibility(View.VISIBLE);
            } else {
                item.setVisibility(View.INVISIBLE);
            }
            setItemState(i, 0);
        }

    }

    /**
     * Out-of-range indexes are ignored. State 0 clears the background; 1 uses the focus color and
     * scaled size 32 with no background; 2 uses the select color and the select background. Any
     * other state keeps the earlier background and applies the normal color at scaled size 26.
     */
    public void setItemState(int index, int state) {
        if (index < 0 || index >= itemViews.size())
            return;
        int textColor = getResources().getColor(    R.color.color_tagImage_title_normal);
        ViewScaler.getInstance(getContext());
        int textSize = ViewScaler.scaleUniform(26);
        switch (state) {
        case 0:
            ((TextView) itemViews.get(index)).setBackgroundDrawable(null);
            break;

        case 1:
            textColor =   getResources().getColor(R.color.color_tagImage_title_focus);
            ((TextView) itemViews.get(index)).setBackgroundDrawable(null);
            ViewScaler.getInstance(getContext());
            textSize = ViewScaler.scaleUniform(32);
            break;

        case 2:
            textColor = getResources().getColor(R.color.color_sort_text_select);
            ((TextView) itemViews.get(index)).setBackgroundResource(R.drawable.retrieval_sort_select);
            break;
        }
        ((TextView) itemViews.get(index)).setTextColor(textColor);
        ((TextView) itemViews.get(index)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setParams(int maxShowNum) {
        this.maxShowNum = maxShowNum;
        createItemViews();
    }
}

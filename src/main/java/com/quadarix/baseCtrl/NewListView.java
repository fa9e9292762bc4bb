/*
 * Keeps list selection state for an AbsoluteLayout whose children live in childContainer. Only two
 * rows of columnCount children exist in that container. getItemView maps a logical index onto
 * them, with the row order swapped depending on how many rows offset has scrolled. itemSize is
 * scaled by screen width at construction.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;

public class NewListView extends AbsoluteLayout {

    private float scale = 1.0f;
    /**
     * Base item size; initScale overwrites it with 72 or 108.
     */
    int itemSize = 72;
    private int columnCount = 4;
    SpecialMarker arrowChangeListener;
    boolean animating = false;
    AbsoluteLayout childContainer;
    int offset = 0;
    boolean moveRequested = false;
    private boolean locked = true;
    int selection = 0;
    ExtraMarker selectionChangeListener;

    public NewListView(Context context) {

        super(context);
        initScale();

    }

    public NewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScale();

    }



    /**
     * Example with 4 columns: offset 0 gives count 0 (even), so index 5 maps to 5 % 8 = 5; offset
     * 4 gives count 1 (odd), so index 1 maps to (4 + 1) % 8 = 5. Returns null when no container is
     * set.
     */
    public View getItemView(int index){

        int count = offset / columnCount;
        if(count%2 == 0)
            index = index%(columnCount*2);
        else{
            index = (columnCount + index)%(columnCount * 2);
        }
        if ( childContainer == null )
        {
            return null;
        }
        return childContainer.getChildAt(index);
    }

    void initScale(){
        // Screens wider than 1500 pixels get 1.5, so itemSize is 108; otherwise it is 72.
        if(getResources().getDisplayMetrics().widthPixels > 1500){
            scale = 1.5f;
        }  else {
            scale = 1.0f;
        }
        itemSize = (int)(72f* scale);
    }

    public boolean getIsLock(){
        return locked;
    }

    public int getSelection(){
        return selection;
    }

    public View getSelectionView(){
        return getItemView(selection);
    }

    public void setArrowChange(SpecialMarker onArrowChangeListener){
        arrowChangeListener = onArrowChangeListener;
    }

    public void setIsAnimationing(boolean animating){
        this.animating = animating;
    }


    public void setSelection(int index){
        selection = index;
    }

    public void setSelectionChange(ExtraMarker onSelectionChangeListener){
        selectionChangeListener = onSelectionChangeListener;
    }
}

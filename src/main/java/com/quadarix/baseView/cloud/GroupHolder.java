/*
 * Pairs a row view with the group index it shows; CloudGridView changes groupIndex when it reuses
 * the row.
 */
package com.quadarix.baseView.cloud;

import android.view.View;

class GroupHolder {
   
    final CloudGridView gridView;
    public int groupIndex;
    public View view;  
    
    public GroupHolder(CloudGridView owner,int index,View viewObj){
        gridView = owner;
        groupIndex = 0;
        groupIndex = index;
        view = viewObj;
    }
}

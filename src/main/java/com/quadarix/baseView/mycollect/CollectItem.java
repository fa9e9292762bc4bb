/*
 * Pairs a column view with the data index it shows; moveFocus rewrites position when it recycles
 * the view.
 */
package com.quadarix.baseView.mycollect;

import android.view.View;

class CollectItem{
    public int position = 0;
    public View view = null;
    final MyCollectView owner;
    public CollectItem(MyCollectView mMyCollectView, int pos, View v){
        this.owner = mMyCollectView;
        position = 0;
        this.position = pos;
        this.view = v;
    }

}

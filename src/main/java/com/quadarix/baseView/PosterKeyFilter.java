/*
 * Key filter that passes only code 3 to the view's special key listener; other codes, or a missing
 * listener, give false.
 */
package com.quadarix.baseView;

import com.quadarix.model.IntFilter;

class PosterKeyFilter implements IntFilter {
    final ListPosterLayoutView view;

    PosterKeyFilter(ListPosterLayoutView view) {
        this.view = view;
    }


    @Override
    public boolean accept(int key) {
        boolean ret = false;
        if (key == 3 && this.view.specialKeyListener != null) {
            ret = this.view.specialKeyListener.acceptKey(key);
        }
        return ret;
    }
}

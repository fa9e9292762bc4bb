/*
 * A FlashLayout whose only setup is the selected-tag nine-patch background; MyTagView creates one
 * as its shared focus view and adds it after its row views.
 */
package com.quadarix.baseView.tag;

import android.content.Context;

import com.quadarix.baseView.tag.layout.FlashLayout;
import com.quadarix.helper.CommonUtil;
import com.dralavan.moa.R;

public class FocusHighlightView extends FlashLayout {

    public FocusHighlightView(Context context) {
        super(context);
        init();
    }

    private void init() {
    	setBackgroundDrawable(CommonUtil.loadNinePatchDrawable(getContext(), R.drawable.common_tag_bg_selected));
    }

}

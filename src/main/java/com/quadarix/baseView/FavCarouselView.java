package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Carousel of favourite posters. Its posters are placed at their final size, so ViewScaler scales
 * this view but leaves its children alone.
 */
public class FavCarouselView extends RelativeLayout {

    public FavCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}

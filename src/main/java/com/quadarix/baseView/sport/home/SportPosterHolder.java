/*
 * Bundles one poster's container, title text view and image view, set once by the package-private
 * constructor and read through public fields.
 */
package com.quadarix.baseView.sport.home;

import android.view.View;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;

class SportPosterHolder {

    public View container;
    public TextView titleView;
    public ImageLoadView imageView;

    SportPosterHolder(View container, TextView titleView, ImageLoadView imageView) {
        this.container  = container;
        this.titleView  = titleView;
        this.imageView  = imageView;
    }
}

/*
 * Shows a fixed-size source picker panel. It places an ExhibitionView and, on show, connects it to
 * a SourceListView built from the given sources, scales and current index. Sizes are read from
 * PlayLayoutDefaults1280 and ScreenDimens at construction, so ScreenDimens.scaleToDevice must run
 * first for them to be device-scaled. Key events go only to the ExhibitionView.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.ViewScaler;
import com.quadarix.live.support.ExhibitionView;
import com.dralavan.moa.R;

import java.util.List;

public class ResourceView extends AbsoluteLayout {

    private SourceListView presenter;

    private ExhibitionView exhibition;

    /**
     * Taken from ScreenDimens.screenHeight, not from the panel height.
     */
    private int exhibitionHeight;

    private int screenHeight;
    private int screenWidth;

    private int spacing;

    private void initLayout() {
        loadDimensions();
        final Context c = getContext();
        setBackgroundResource(R.drawable.bg_change_resource);

        exhibition = new ExhibitionView(c);
        // The ExhibitionView spans the full screen width and sits 72 scaled pixels below the
        // panel's top.
        AbsoluteLayout.LayoutParams panelParams = new AbsoluteLayout.LayoutParams(ScreenDimens.screenWidth, exhibitionHeight,0,ViewScaler.scaleUniform(72));
        addView(exhibition, panelParams);
    }

    /**
     * Reads the statics once, so later changes to them do not reach an existing view.
     */
    private void loadDimensions() {
        screenWidth = PlayLayoutDefaults1280.panelWidth;
        screenHeight = PlayLayoutDefaults1280.panelHeight;
        spacing = PlayLayoutDefaults1280.itemSpan;
        exhibitionHeight = ScreenDimens.screenHeight;
    }

    public ResourceView(Context context) {
        super(context);
        initLayout();
    }

    public ResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ResourceView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initLayout();
    }

    public void clearListener() {
        exhibition.setExhibitionListener(null);
    }

    /**
     * Each call replaces the presenter and attaches it as the exhibition's listener before
     * enabling it and refreshing the selection.
     */
    public void show(List sources, List scales, int currentSource, OnSourceSelectListener listener) {
        this.presenter = new SourceListView(getContext(), sources,scales,currentSource,listener);
        exhibition.setExhibitionListener(this.presenter);
        exhibition.setState(true);
        presenter.refreshSelection();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The ExhibitionView's result is returned directly, and super is not called.
        return exhibition.dispatchKeyEvent(event);
    }

    /**
     * Measures this view to the fixed panel size.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The measured size is replaced by the fixed panel size whatever the specs say; super
        // still runs so the children get measured.
        setMeasuredDimension(screenWidth, screenHeight);
    }

    public void setState(boolean b) {
        exhibition.setState(b);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Becoming visible again re-enables the exhibition and refreshes the selection, but only
        // after show has created a presenter.
        if (visibility == VISIBLE && presenter != null) {
            exhibition.setState(true);
            presenter.refreshSelection();
        }
    }
}

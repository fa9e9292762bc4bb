/*
 * Shows an episode picker panel. It places an ExhibitionView and, on show, connects it to an
 * EpisodeListView built from two DetailInfo objects and a listener. Its size and the exhibition
 * width come from PlayLayoutDefaults720 when constructed, and the height comes from ScreenDimens.
 * The query methods forward to the presenter and return a fixed fallback until show has run, and
 * all key events go to the ExhibitionView.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.quadarix.model.DetailInfo;
import com.quadarix.live.support.ExhibitionView;
import com.dralavan.moa.R;

import java.util.List;

public class VarietyView extends AbsoluteLayout {

    private ExhibitionView exhibition;
    /**
     * The exhibition gets the full screen height but only itemSpan as its width, and is placed at
     * the panel's top-left corner.
     */
    private int exhibitionHeight;
    private int exhibitionWidth;
    private EpisodeListView presenter;
    private int screenWidth;
    private int screenHeight;

    private void initLayout() {
        loadDimensions();
        final Context c = getContext();
        setBackgroundResource(R.drawable.bg_change_variety);

        exhibition= new ExhibitionView(c);
        AbsoluteLayout.LayoutParams panelParams = new AbsoluteLayout.LayoutParams(exhibitionWidth, exhibitionHeight,0,0);
        addView(exhibition, panelParams);
    }

    /**
     * Reads the statics once at construction, so ScreenDimens.scaleToDevice must run before for
     * scaled sizes.
     */
    private void loadDimensions() {
        screenWidth = PlayLayoutDefaults720.panelWidth;
        screenHeight = PlayLayoutDefaults720.panelHeight;
        exhibitionWidth = PlayLayoutDefaults720.itemSpan;
        exhibitionHeight = ScreenDimens.screenHeight;
    }

    public VarietyView(Context context) {
        super(context);
        initLayout();
    }

    public VarietyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public VarietyView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initLayout();
    }

    /**
     * Each call builds a new presenter and selects the current episode after enabling the
     * exhibition.
     */
    public void show(DetailInfo detail, DetailInfo videoInfo, OnEpisodeSelectListener listener) {
        this.presenter = new EpisodeListView(getContext(), detail,videoInfo,listener);
        exhibition.setExhibitionListener(this.presenter);
        exhibition.setState(true);
        presenter.selectCurrent();
    }

    /**
     * Returns false until show has run, and otherwise returns the result of the presenter's
     * focusPrevious.
     */
    public boolean checkAvailable() {
        if (null==presenter) return false;
        return presenter.focusPrevious();
    }

    /**
     * Forwards to selectEpisodeByTitle and returns false when there is no presenter.
     */
    public boolean selectByName(String name) {
        if (null==presenter) return false;
        return presenter.selectEpisodeByTitle(name);
    }

    /**
     * Returns the presenter's focusNext result, or false when there is no presenter.
     */
    public boolean hasMoreEpisodes() {
        if (null==presenter) return false;
        return presenter.focusNext();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys go only to the exhibition, and its result is returned without calling super.
        return exhibition.dispatchKeyEvent(event);
    }

    /**
     * Measures this view to the fixed panel size.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The fixed panel size overrides whatever the parent asked for, and super still measures
        // the children.
        setMeasuredDimension(screenWidth, screenHeight);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Shown again, the panel re-enables the exhibition and moves the selection back to the
        // current episode.
        if (visibility == VISIBLE && presenter != null) {
            exhibition.setState(true);
            presenter.selectCurrent();
        }
    }


    public EpisodeListView getListener() {
        return presenter;
    }

    /**
     * Returns 0 without a presenter, which cannot be told apart from a real index 0.
     */
    public int getPlayingIndex() {
        return null !=presenter ? presenter.getCurrentIndex() : 0;
    }

    public List getVisibleEpisodes() {
        // Returns null when show has not run.
        return null !=presenter ? presenter.getVisibleEpisodes() : null;
    }

    public void setState(boolean b) {
        exhibition.setState(b);
    }
}

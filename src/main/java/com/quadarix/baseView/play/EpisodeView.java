/*
 * Hosts an ExhibitionView at a fixed size and connects it to an EpisodePanel. showEpisodes builds
 * the panel, installs it as the exhibition listener, enables the view and applies the panel's
 * selection. The selection methods and getPlayingIndex delegate to that panel, returning false or
 * 0 before the first showEpisodes call. Every key event is passed to the ExhibitionView.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.DetailInfo;
import com.dralavan.moa.R;

public class EpisodeView extends AbsoluteLayout {
    private ExhibitionView exhibitionView;
    private EpisodePanel panel;
    /**
     * Fixed sizes copied from LayoutDimens and ScreenDimens by loadLayoutConstants; the first pair
     * is reported by onMeasure, the second sizes the ExhibitionView.
     */
    private int measuredWidth;
    private int measuredHeight;
    private int width;
    private int height;

    public EpisodeView(final Context context) {
        super(context);
        this.initViews();
    }

    public EpisodeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public EpisodeView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    /**
     * loadLayoutConstants runs first because the ExhibitionView's layout params use width and
     * height.
     */
    private void initViews() {
        this.loadLayoutConstants();
        final Context context = this.getContext();
        this.setBackgroundResource(R.drawable.bg_change_episode);
        this.exhibitionView = new ExhibitionView(context);
        this.addView(this.exhibitionView,
                new AbsoluteLayout.LayoutParams(this.width, this.height, 0, 0));
    }

    private void loadLayoutConstants() {
        this.measuredWidth = LayoutDimens.panelHeight;
        this.measuredHeight = LayoutDimens.refHeight;
        this.width = LayoutDimens.cardHeight;
        this.height = ScreenDimens.screenHeight;
    }

    /**
     * Each call replaces the previous panel with a new one built from both DetailInfo objects and
     * the listener.
     */
    public void showEpisodes(final DetailInfo info, final DetailInfo episodeInfo, final OnEpisodeSelectedListener listener) {
        this.panel = new EpisodePanel(this.getContext(),
                info, episodeInfo, listener);
        this.exhibitionView.setExhibitionListener(this.panel);
        this.exhibitionView.setState(true);
        this.panel.applySelection();
    }

    public boolean selectPrevious() {
        return this.panel != null && this.panel.selectPrevious();
    }

    public boolean selectEpisode(final int index) {
        return this.panel != null && this.panel.selectEpisode(index);
    }

    public boolean selectNext() {
        return this.panel != null && this.panel.selectNext();
    }

    /**
     * Returns the ExhibitionView's result, so this view adds no key handling of its own.
     */
    public boolean dispatchKeyEvent(final KeyEvent event) {
        return this.exhibitionView.dispatchKeyEvent(event);
    }

    public EpisodePanel getListener() {
        return this.panel;
    }

    public int getPlayingIndex() {
        if (this.panel != null) {
            return this.panel.getPlayingIndex();
        }
        return 0;
    }

    /**
     * Calls super so children are measured, then overrides the result with the fixed size,
     * whatever the parent's measure specs.
     */
    protected void onMeasure(final int width, final int height) {
        super.onMeasure(width, height);
        this.setMeasuredDimension(this.measuredWidth, this.measuredHeight);
    }

    public void setState(final boolean state) {
        this.exhibitionView.setState(state);
    }

    /**
     * Becoming VISIBLE with a panel re-enables the view and reapplies the selection. Hiding
     * changes nothing else.
     */
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE && this.panel != null) {
            this.exhibitionView.setState(true);
            this.panel.applySelection();
        }
    }
}

/*
 * Subject view that adds a text panel (title, subtitle, description) to the exhibition area it
 * inherits from RankSubjectView. Text colors come from the first exhibition's color strings, with
 * fixed defaults. Binding an item fades the panel to 0.1 alpha over 300 ms. ContentSwapListener
 * then swaps in the new texts and fades the panel back to full, with showListener attached. onBind
 * attaches the panel at one of two x offsets chosen by layoutType.
 */
package com.quadarix.subject;

import android.content.Context;
import android.util.TypedValue;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ExhibitionItem;
import com.quadarix.model.SubjectData;
import com.quadarix.model.SubjectItem;
import com.quadarix.page.SubjectPage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class SubjectDetailView extends RankSubjectView {
    /**
     * Package-visible so ContentSwapListener can read the pending item and the views when the
     * fade-out ends.
     */
    SubjectItem info;
    AbsoluteLayout container;
    TextView titleView;
    TextView subtitleView;
    TextView descView;
    Animator.AnimatorListener showListener = new ShowAnimationListener(this);
    private Animator.AnimatorListener hideListener = new ContentSwapListener(this);

    public SubjectDetailView(SubjectPage parent, SubjectData model) {
        super(parent, model);
    }
    
    /**
     * Skips the first character, such as '#', and forces full opacity, so "#336699" gives
     * 0xFF336699. An eight-digit "#80336699" exceeds int range, and "#" alone parses an empty
     * string; both throw NumberFormatException and return the default. A null string throws
     * NullPointerException, which is caught in initViews instead.
     */
    private int parseColor(String colorString, int defaultColor) {
        try {
            return Integer.parseInt(colorString.substring(1), 16) | 0xFF000000;
        } catch (NumberFormatException e) {
            return defaultColor;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        Context context = NavController.getContext();

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleWidth(46));

        subtitleView = new TextView(context);
        subtitleView.setSingleLine(true);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleWidth(32));

        descView = new TextView(context);
        descView.setMaxLines(6);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleWidth(26));

        container = new AbsoluteLayout(context);
        container.addView(titleView, new AbsoluteLayout.LayoutParams(
                ViewScaler.scaleWidth(636), AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
        container.addView(subtitleView, new AbsoluteLayout.LayoutParams(
                ViewScaler.scaleWidth(636), AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0,
                ViewScaler.scaleWidth(64)));
        container.addView(descView, new AbsoluteLayout.LayoutParams(
                ViewScaler.scaleWidth(636), AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0,
                ViewScaler.scaleWidth(112)));

        int COLOR_NORMAL = 0xFFEFEFEF;
        int COLOR_DESC_NORMAL = 0xBFEFEFEF;
        try
        {
            // No exhibitions, an element of another type, or a null color string all land in the
            // catch. There all three views take the defaults, even if some colors were already
            // set.
            ExhibitionItem ex = (ExhibitionItem) data.exhibitions.get(0);
            titleView.setTextColor(parseColor(ex.titleColor, COLOR_NORMAL));
            // The subtitle shares the title's color string.
            subtitleView.setTextColor(parseColor(ex.titleColor, COLOR_NORMAL));
            descView.setTextColor(parseColor(ex.descColor, COLOR_DESC_NORMAL));
        }
        catch(Exception e)
        {
            titleView.setTextColor(COLOR_NORMAL);
            subtitleView.setTextColor(COLOR_NORMAL);
            descView.setTextColor(COLOR_DESC_NORMAL);
        }
    }

    @Override
    public void onBindItem(SubjectItem info) {
        this.info = info;
        // Cancels any fade still running before starting a new one, so rapid rebinds restart the
        // fade from the current alpha instead of overlapping.
        ViewPropertyAnimator.animate(container).cancel();
        ViewPropertyAnimator.animate(container).alpha(0.1f).setDuration(300).setListener(hideListener).start();
    }

    @Override
    protected void onBind() {
        super.onBind();
        // Any other layoutType leaves the panel unattached, so bound texts never appear.
        if (1 == data.layoutType) {
            exhibitionView.addView(container, new AbsoluteLayout.LayoutParams(
                    ViewScaler.scaleWidth(636), AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    ViewScaler.scaleWidth(72), ViewScaler.scaleWidth(60)));
        } else if (2 == data.layoutType) {
            exhibitionView.addView(container, new AbsoluteLayout.LayoutParams(
                    ViewScaler.scaleWidth(636), AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    ViewScaler.scaleWidth(590), ViewScaler.scaleWidth(60)));
        }
    }
}

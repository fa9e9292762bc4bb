package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * scrollTo and scrollBy are both ignored, so this ScrollView never moves through them. The
 * container itself does not take focus.
 */
public class NoScrollingView extends ScrollView
{
    public NoScrollingView(Context paramContext)
    {
        super(paramContext);
        setFocusable(false);
    }

    public NoScrollingView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        setFocusable(false);
    }

    public NoScrollingView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        setFocusable(false);
    }

    public void scrollBy(int x, int y)
    {
    }

    public void scrollTo(int x, int y)
    {
    }
}

/*
 * ScrollView that cannot take focus and ignores scrollBy and scrollTo, so calls to those methods
 * leave its content at the current scroll position.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NoScrollingView extends ScrollView
{
    public NoScrollingView(Context context)
    {
        super(context);
        setFocusable(false);
    }

    public NoScrollingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setFocusable(false);
    }

    public NoScrollingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setFocusable(false);
    }

    /**
     * The empty bodies drop every scroll request made through these two methods.
     */
    public void scrollBy(int x, int y)
    {
    }

    public void scrollTo(int x, int y)
    {
    }
}

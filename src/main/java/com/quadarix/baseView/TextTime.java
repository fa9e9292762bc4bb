package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadarix.helper.TickListener;
import com.quadarix.helper.TimeServerHelper;
import com.quadarix.helper.TypefaceHelper;

//显示时间的控件
public class TextTime extends TextView {
    private TickListener tickListener;

    public TextTime(Context context)
    {
        super(context);
        tickListener = new TimeTickListenerImpl(this);
    }
    public TextTime(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        tickListener = new TimeTickListenerImpl(this);
    }

    /**
     * The text is set at once so the view shows the time before the first tick arrives; the
     * listener is added on every attach and removed on every detach.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        TypefaceHelper.applyRobotoLight(getContext(), this);
        setText(TimeServerHelper.getCurrentTimeText());
        TimeServerHelper.addTickListener(tickListener);         //listen to time ticks
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        TimeServerHelper.removeTickListener(tickListener);
    }
}

/*
 * Applies delayed focus styles for AbstractDetailLeftView. Message what 0 carries the row that
 * gained focus and what 1 the row that lost it, both as an Integer in obj. Rows below
 * getExpandIndex are buttons styled by the subclass; higher rows are actors at position row minus
 * getExpandIndex in the actor view.
 */
package com.quadarix.baseView.detailsPage;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class DetailFocusHandler extends Handler
{
    final AbstractDetailLeftView host;

    DetailFocusHandler(AbstractDetailLeftView abstractDetailLeftView)
    {
        this.host = abstractDetailLeftView;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 0:
            {
                int focus = ((Integer)msg.obj).intValue();
                Log.d("test1234", "AbstractDetailLeftView.CHANG_TO_FOCUS=" + focus);
                // Remembered so a later what-1 message can also clear this row.
                this.host.lastFocusIndex = focus;
                if (focus < this.host.getExpandIndex())
                {
                    this.host.setFocusStyle(focus);
                    break;
                }
                // Example: with getExpandIndex 4, row 6 focuses actor 2, and that name, or null
                // past the end, becomes the new title.
                if (this.host.actorView != null)
                    this.host.actorView.changeToFocus(focus - this.host.getExpandIndex());
                if ((this.host.listener != null) && (this.host.actorView != null))
                    this.host.listener.onTitleChanged(this.host.actorView.getActorAt(focus - this.host.getExpandIndex()));
                break;
            }
            case 1:
            {
                // Clearing it lets the next slide record a fresh pending row.
                this.host.pendingFocus = -1;
                int previousFocus = ((Integer)msg.obj).intValue();
                Log.d("test1234", "AbstractDetailLeftView.CHANGE_FROM_FOCUS=" + previousFocus);
                // When the row that last gained the focus style differs from the one being
                // cleared, it is reset as well, so it does not keep the focused look.
                if (previousFocus != this.host.lastFocusIndex)
                    this.host.setNormalStyle(this.host.lastFocusIndex);
                if (previousFocus < this.host.getExpandIndex())
                {
                    this.host.setNormalStyle(previousFocus);
                    break;
                }
                if (this.host.actorView != null)
                    this.host.actorView.changeFromFocus(previousFocus - this.host.getExpandIndex());
                break;
            }
            default:
                break;
        }
    }
}

/*
 * Turns a poster click in ResembleMovieView's list into a selection: it reads the selected item,
 * reports it through LogReporter, and passes its sid to the view's listener.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

import com.quadarix.baseView.RefreshCallback;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.ProgramItem;

class ViewClickListener
        implements RefreshCallback
{
    ViewClickListener(ResembleMovieView view)
    {
        this.view = view;
    }

    @Override
    public void onRefresh()
    {
        ProgramItem programItem = this.view.listView.getSelectProgramItem();
        // Skipped when no listener is attached, for example after clearSelection, or when nothing
        // is selected.
        if ((this.view.listener != null) && (programItem != null))
        {
            LogReporter.getInstance().reportDetail(7, "", programItem.title, programItem.sid);
            this.view.listener.onProgramSelected(programItem.sid);
        }
    }

    final ResembleMovieView view;
}

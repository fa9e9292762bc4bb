/*
 * Turns a poster click in the fragment's list into a selection: it reads the list's selected item,
 * reports it through LogReporter, and passes its sid to the fragment's listener.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

import com.quadarix.baseView.RefreshCallback;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.ProgramItem;

class PosterClickListener
        implements RefreshCallback
{
    PosterClickListener(ResembleMovieFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        ProgramItem programItem = this.fragment.listView.getSelectProgramItem();
        // Nothing happens when no listener is attached or nothing is selected.
        if ((this.fragment.listener != null) && (programItem != null))
        {
            LogReporter.getInstance().reportDetail(7, "", programItem.title, programItem.sid);
            this.fragment.listener.onProgramSelected(programItem.sid);
        }
    }

    final ResembleMovieFragment fragment;
}

/*
 * Handles a load state for a SubjectPage. On state 2 with subject data available from DataManager,
 * it stores that data on the page, clears the page's finished flag and calls loadSubject. Any
 * other state, or missing data, navigates back.
 */
package com.quadarix.page;

import com.quadarix.app.NavController;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

class DataLoadedCallback
implements StateCallback
{
    final SubjectPage page;

    DataLoadedCallback(SubjectPage pagebase)
    {
        this.page = pagebase;
    }

    @Override
    public void onStateChanged(int state)
    {
        if (2 == state)
        {
            this.page.subjectData = DataManager.getInstance().getSubjectData();
            if (this.page.subjectData != null)
            {
                this.page.finished = false;
                this.page.loadSubject();
            }
            else
            {
                NavController.goBack();
            }
        }
        else
        {
            NavController.goBack();
        }
    }
}

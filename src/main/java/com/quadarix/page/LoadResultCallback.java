/*
 * Starts loadProgramList on the page when the reported state is 2; every other state is ignored.
 */
package com.quadarix.page;

import com.quadarix.helper.StateCallback;

class LoadResultCallback implements StateCallback {

    final ProgramListPage page;

    LoadResultCallback(ProgramListPage page){
        this.page=page;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            page.loadProgramList();
        }
    }
}

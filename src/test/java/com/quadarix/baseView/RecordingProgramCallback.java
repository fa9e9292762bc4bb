package com.quadarix.baseView;

import com.quadarix.model.ProgramItem;

import java.util.ArrayList;
import java.util.List;

class RecordingProgramCallback implements ProgramFocusCallback {
    final List<String> sids = new ArrayList<String>();

    @Override
    public void onProgramSelected(ProgramItem programItem) {
        sids.add(programItem == null ? null : programItem.sid);
    }
}

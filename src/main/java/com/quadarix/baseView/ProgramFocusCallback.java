/*
 * One-method callback that is handed a ProgramItem.
 */
package com.quadarix.baseView;

import com.quadarix.model.ProgramItem;

public interface ProgramFocusCallback {
    void onProgramSelected(ProgramItem programItem);
}

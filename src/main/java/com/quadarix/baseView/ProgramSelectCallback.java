/*
 * One-method callback that is handed a ProgramItem, like ProgramFocusCallback.
 */
package com.quadarix.baseView;

import com.quadarix.model.ProgramItem;

public interface ProgramSelectCallback {
    void onProgramSelected(ProgramItem programItem);
}

/*
 * Callback that receives a key event with the focused tag's text.
 */
package com.quadarix.baseView.tag;

import android.view.KeyEvent;

public interface TagKeyListener {

    public boolean onTagKey(KeyEvent event, String tag);
}

/*
 * Holds the text view of one menu row so MenuTextAdapter can reuse it.
 */
package com.quadarix.adapter;

import android.widget.TextView;

class MenuTextHolder {
	TextView textView;
}

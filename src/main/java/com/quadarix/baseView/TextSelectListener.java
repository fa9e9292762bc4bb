/*
 * Callback that receives the selected text as a string.
 */
package com.quadarix.baseView;

/**
 * 文本选择的监听
 *
 */
public interface TextSelectListener {
    public abstract void onTextSelected(String text);
}

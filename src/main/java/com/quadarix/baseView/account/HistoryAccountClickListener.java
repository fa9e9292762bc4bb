/*
 * Notified when the center key is pressed on a HistoryAccountView.
 */
package com.quadarix.baseView.account;

public interface HistoryAccountClickListener {
    void onClick();
}

/*
 * Two flags plus a listener typed as the account package's ItemInfo.
 */
package com.quadarix.model;

public class ViewState {
    public boolean hidden;
    public boolean ready;
    public com.quadarix.account.ItemInfo listener;
}

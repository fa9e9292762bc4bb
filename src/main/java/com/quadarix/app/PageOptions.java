/*
 * Holds two strings and two flags; HistoryEntry keeps one as its extra.
 */
package com.quadarix.app;

public class PageOptions {
	public String hint;
	public String label;
	public boolean visible;
	public boolean enabled;
}

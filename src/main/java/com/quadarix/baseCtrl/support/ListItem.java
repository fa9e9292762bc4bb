/*
 * Contract for an item view: type, state and data setters plus extra info.
 */
package com.quadarix.baseCtrl.support;

public interface ListItem {
	public void setType(int type);
	public int getExtraInfo();	
	public void setState(int state);
	public void setData(Object obj);
}

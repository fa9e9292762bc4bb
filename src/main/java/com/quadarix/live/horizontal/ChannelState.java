/*
 * Plain mutable holder of one navigation position: visible range, focus, playing and program
 * indices, day, filter mode, channel and programs. Indices start at -1 and references at null.
 */
package com.quadarix.live.horizontal;

import com.quadarix.model.ChannelInfo;
import com.quadarix.model.CustomChannelView;

import java.util.List;

class ChannelState {
	public int firstVisible = -1;
	public int lastVisible = -1;
	public int focusIndex = -1;
	public int playingIndex = -1;
	public ChannelFilterMode mode = ChannelFilterMode.STATUS_CHANNEL;
	public ChannelInfo channel = null;
	public List programs = null;
	public int programIndex = -1;
	public int[] ranges = null;
	public CustomChannelView program = null;
	public int dayIndex = -1;
}

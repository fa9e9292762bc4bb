/*
 * Callback that receives the resolved channel details for a code.
 */
package com.quadarix.peertopeer;

public interface ChannelListener {
	void onChannelReady(String code, String channelId, String streamUrl, int bitRate);
}

/*
 * Receives a raw Map; PlayerMessageHandler hands favorite messages to it when it is set as
 * progressHandler.
 */
package com.quadarix.helper;

import java.util.Map;

public interface MapCallback {
	 void onResult(Map map);
}

/*
 * Single-method callback that receives one raw Map result.
 */
package com.quadarix.helper;

import java.util.Map;

public interface MapResultCallback {
	 void onResult(Map map);
}

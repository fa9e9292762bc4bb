/*
 * Lets the view tell its speed-test callback which row the current test belongs to.
 */
package com.quadarix.baseView;

import com.quadarix.middleware.speedtest.SpeedTestListener;

interface  SpeedTestCallback extends SpeedTestListener{
	void setIndex(int index);	
}

package com.quadarix.helper;

import java.util.Date;

/**
 * The server-corrected clock for the detail page; TimeServerHelper holds it.
 */
public class TimeHelper extends TimeServerHelper {

	public static Date getCurrentTime() {
		return getServerDate();
	}
}

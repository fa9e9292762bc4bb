package com.quadarix.middleware.t.checksum;

import com.quadarix.middleware.load.LogUtil;

public class Logger extends LogUtil {
	public static final String separator = "====================";
	public static final String banner = separator;
}

package com.quadarix.middleware.loader;

import android.content.Context;

import com.quadarix.middleware.parser.VideoParser;
import com.quadarix.middleware.sysinfo.LogUtil;

/**
 * Loads the middleware's modules on the calling thread: the Lua video parser, whose scripts are
 * checked for updates and loaded (while another thread loads them, this waits for it).
 */
public class ModuleLoader {

	public static void load(Context context) {
		VideoParser.getInstance().setContext(context);
		boolean ok = VideoParser.getInstance().init();
		LogUtil.info("ModuleLoader", "lua parser loaded : " + ok);
	}
}

package com.quadarix.middleware.loader;

import android.content.Context;

import com.quadarix.middleware.parser.VideoParser;

/**
 * Loads the middleware's modules: the Lua video parser, whose scripts are checked for updates and
 * loaded off the calling thread.
 */
public class ModuleLoader {

	public static void load(Context context) {
		VideoParser.getInstance().setContext(context);
		new ModuleLoadThread("ModuleLoader_Thread").start();
	}
}

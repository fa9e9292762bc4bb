package com.quadarix.middleware.loader;

import com.quadarix.middleware.parser.VideoParser;
import com.quadarix.middleware.sysinfo.LogUtil;

class ModuleLoadThread extends Thread {
	ModuleLoadThread(String name) {
		super(name);
	}

	@Override
	public void run() {
		if (!VideoParser.getInstance().isReady()) {
			boolean ok = VideoParser.getInstance().init();
			LogUtil.info("ModuleLoader", "lua parser loaded : " + ok);
		}
	}
}

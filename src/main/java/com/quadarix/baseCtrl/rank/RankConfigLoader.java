/*
 * Runs RankConfig.scaleAll only on the first init call, using a static flag.
 */
package com.quadarix.baseCtrl.rank;

public class RankConfigLoader {
	private static boolean initialized = false;

	public static void init() {
		if (!initialized) {
			RankConfig.scaleAll();
			initialized = true;
		}
	}
}

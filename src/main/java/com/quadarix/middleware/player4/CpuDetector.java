package com.quadarix.middleware.player4;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's instruction set from its primary ABI, and its float and SIMD units from the
 * "Features" line of /proc/cpuinfo.
 */
public class CpuDetector {
	private static CpuInfo cached = null;

	public static CpuInfo detect() {
		CpuInfo info = new CpuInfo();
		String abi = Build.CPU_ABI == null ? "" : Build.CPU_ABI;
		info.isArmV7 = abi.equals("armeabi-v7a") || abi.equals("arm64-v8a");
		info.isArmeabi = abi.equals("armeabi");
		info.isMips = abi.startsWith("mips");
		info.isX86 = abi.startsWith("x86");

		String features = "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("Features") || line.startsWith("flags")) {
					features = " " + line.substring(line.indexOf(':') + 1).trim() + " ";
					break;
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		info.neonSupported = features.contains(" neon ") || features.contains(" asimd ");
		info.fpuSupported = features.contains(" vfp") || features.contains(" fp ");
		return info;
	}

	public static synchronized CpuInfo getCpuInfo() {
		if (cached == null)
			cached = detect();
		return cached;
	}
}

package com.quadarix.middleware.player4;

public class CpuInfo {
	public boolean isArmV7 = false;
	public boolean isArmeabi = false;
	public boolean isMips = false;
	public boolean isX86 = false;
	public boolean fpuSupported = false;
	public boolean neonSupported = false;
}

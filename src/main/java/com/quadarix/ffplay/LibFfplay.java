/*
 * Java face of a native player. The static block loads the ffmpeg and ffplay libraries.
 * getInstance builds the single instance under a class lock, runs nativeInit and hands native code
 * the HandlerRegistry. The remaining native methods control the data source, playback, surface and
 * position. release calls nativeDeinit and clears the instance, so the next getInstance
 * initializes native state again.
 */
package com.quadarix.ffplay;

import android.view.Surface;

public class LibFfplay {
	private static LibFfplay instance = null;
	private static FfplayLock lock = null;
	
	private LibFfplay() {
		lock = new FfplayLock();
	}
	
	public static LibFfplay getInstance() {
		synchronized(LibFfplay.class) {
			if (instance == null) {
				instance = new LibFfplay();
				nativeInit();
				instance.setEventHandler(HandlerRegistry.getInstance());				
			}
			return instance;
		}
	}
	
	public void release() {
		LibFfplay.nativeDeinit();
		LibFfplay.instance = null;
	}
	
	private static native void nativeInit();
	private static native void nativeDeinit();

	private native void setEventHandler(HandlerRegistry registry);
	
	public native void setDataSource(String url);
	public native void startPlay(long position);
	public native void stop();
	public native void pause();
	public native void start();
	public native void attachSurface(Surface surface);
	public native void detachSurface();
	
	public native boolean isPlaying();
	public native void seekTo(long position);
	public native long getDuration();
	public native long getCurrentPosition();
	
	static 
	{
		System.loadLibrary("ffmpeg");
		System.loadLibrary("ffplay");
	}
}

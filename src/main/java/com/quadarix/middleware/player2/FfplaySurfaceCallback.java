/*
 * Hands the SurfaceView's surface to the native player on each surfaceChanged and detaches it on
 * surfaceDestroyed, skipping both once destroy has nulled ffplay.
 */
package com.quadarix.middleware.player2;

import android.view.SurfaceHolder;

class FfplaySurfaceCallback implements SurfaceHolder.Callback{
	
	final FfplayPlayer player;
	
	FfplaySurfaceCallback(FfplayPlayer player){
		this.player = player;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if(player.ffplay != null){
			player.ffplay.attachSurface(holder.getSurface());
		}
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(player.ffplay != null){
			player.ffplay.detachSurface();
		}
	}

}

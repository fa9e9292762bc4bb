/*
 * Runs on the UI thread to copy the current activity's window into a bitmap and hands the result
 * back to a waiting ScreenCapture through its shared fields; captureDone is set last, so the
 * thread polling that volatile flag sees the width, height and bitmap already written.
 */
package com.quadarix.helper;

import android.graphics.Bitmap;

import com.quadarix.app.NavController;

class CaptureTask implements Runnable
{
    final ScreenCapture capture;

    public void run()
    {
        capture.width = NavController.getActivity().getWindowManager().getDefaultDisplay().getWidth();
        capture.height = NavController.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        
        capture.rootView = NavController.getActivity().getWindow().getDecorView();

		capture.rootView.setDrawingCacheEnabled(true);
		capture.rootView.buildDrawingCache();
		if(capture.rootView.getDrawingCache() != null){
			// Crops the drawing cache to the display size read above.
			capture.bitmap = Bitmap.createBitmap(capture.rootView.getDrawingCache(), 0, 0, capture.width, capture.height);
			capture.rootView.destroyDrawingCache();
		}else{
			capture.bitmap = ScreenCapture.captureView(capture.rootView);
		}
        
        capture.captureDone = true;
    }

    CaptureTask(ScreenCapture screencapture)
    {
        super();
        capture = screencapture;
    }
}

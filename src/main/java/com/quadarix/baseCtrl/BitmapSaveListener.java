/*
 * Image-loader listener that, once a bitmap finishes loading, encodes it as PNG in memory and
 * writes the bytes to the file given at construction. The start, failure and cancel events do
 * nothing.
 */
package com.quadarix.baseCtrl;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class BitmapSaveListener implements ImageLoadingListener {
	final ImageLoadView view;
	private final File cacheFile;

	BitmapSaveListener(ImageLoadView owner, File file) {
		 view = owner;
		 cacheFile = file;
	}
	@Override
	public void onLoadingStarted(String arg0, View arg1) {
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		  FileOutputStream fileOutputStream = null;
          try {
              // createNewFile only creates an empty file when none exists. An existing file is
              // still overwritten, because the FileOutputStream below opens it without append.
              cacheFile.createNewFile();
              Bitmap bitmap = arg2;
              Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
              int i = 0;
              ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
              // PNG is lossless, so the quality argument of 0 does not lower image quality.
              bitmap.compress(compressFormat, i, byteArrayOutputStream);
              byte[] bytes = byteArrayOutputStream.toByteArray();
              fileOutputStream = new FileOutputStream(cacheFile);
              fileOutputStream.write(bytes);
          } catch (IOException e) {
              e.printStackTrace();
          } finally {
              // The stream is still null if the exception came before it was opened, so close is
              // tried only on an opened stream.
              if (fileOutputStream != null) {
                  try {
                      fileOutputStream.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
          }	
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
	}

}

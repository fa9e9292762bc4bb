/*
 * Handles the search result for one video. A null or empty list goes straight to the manager's
 * callback as null. Otherwise each SubtitleInfo is copied into a SubtitleDownloadInfo with a local
 * path under SubtitleSearchManager.subtitleDir. Entries with a plain file name and a file whose
 * hash matches are added to manager.subtitles and sent as one batch to manager.downloader together
 * with videoPath.
 */
package com.quadarix.middleware.media;

import android.util.Log;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Turns search results into SubtitleDownloadInfo entries and hands those with a matching file to the
 * manager's downloader.
 */
class ShooterSearchListener  implements SearchResultListener{
	final SubtitleSearchManager manager;
	final String videoPath;

	ShooterSearchListener(SubtitleSearchManager m,String videoPath){
		this.manager=m;
		this.videoPath=videoPath;
	}

	@Override
	public void onSearchResult(final String videoHash,final ArrayList result) {
		if(result == null || result.size() <= 0){
			Log.w("SubtitleManager","ShooterApiQuery.SearchResultListener get json fail");
			if(this.manager.callback != null){
				this.manager.callback.onSubtitleList(videoHash, null);
			}
			return;
		}
 
		Log.d("SubtitleManager","ShooterApiQuery.SearchResultListener get json success");
		Vector<SubtitleDownloadInfo> toDownload = new  Vector<SubtitleDownloadInfo>();

		for(int i = 0;i < result.size();i++){
			SubtitleInfo resultInfo = (SubtitleInfo) result.get(i);
			SubtitleDownloadInfo info = new SubtitleDownloadInfo();
			// index is the position in result and is set before any skip, so the kept entries can
			// have gaps, e.g. 0, 2, 3.
			info.index = i;
			info.delay = resultInfo.getDelay();
			info.fileHash = resultInfo.getFileHash();
			info.videoHash = videoHash;
			info.description = resultInfo.getDescription();
			info.subtitleName = resultInfo.getSubtitleName();
			// For subtitleName "Sub", i = 2 and fileHash "ab12", the name is "Sub2.ab12".
			String fileName = info.subtitleName + i+"." + info.fileHash;
			//the file name must not lead out of the subtitle folder
			if(!isPlainFileName(fileName)){
				Log.w("SubtitleManager","skip subtitle with invalid file name: " + fileName);
				continue;
			}
			info.path = SubtitleSearchManager.subtitleDir + "/" + fileName;
			//set bcsPath
			ArrayList<FileEntry> fileArray = resultInfo.getFiles();
			for(int j=0; j< fileArray.size();j++){
				FileEntry file = fileArray.get(j);
				// The first file whose hash matches, ignoring case, wins.
				if(file.fileHash.equalsIgnoreCase(resultInfo.getFileHash())){
					info.bcsPath = file.bcsPath;
					break;
				}
			}
			
			//skip results without a matching file
			if(info.bcsPath == null){
				continue;
			}
			this.manager.subtitles.add(info);
			toDownload.add(info);
		}

		// This is called even when every entry was skipped, in which case the vector is empty.
		this.manager.downloader.download(toDownload,videoPath);
	
	}

	/**
	 * Rejects both slash kinds, the platform separator and the names "." and "..", so "a/b" fails
	 * while "x..y" passes.
	 */
	private static boolean isPlainFileName(String name){
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf(java.io.File.separatorChar) < 0
				&& !".".equals(name) && !"..".equals(name);
	}

}

/*
 * Extends the engine interface with controls that only the list player adds: posting events,
 * subtitle sessions, engine switching, playlists and subtitle timing.
 */
package com.quadarix.middleware.player2;

import android.os.Bundle;
import com.quadarix.middleware.media.SubtitleDownloadInfo;
import com.quadarix.middleware.media.SubtitleTextCallback;

public interface PlayerController extends PlayerEngine{
	void sendEvent(int event,Bundle data);
	void attachSession(SubtitleDownloadInfo info,SubtitleTextCallback cb);
	void switchPlayerType(EngineType type);
	void setPlayList(SourceList srcList);
	void playUrlAt(String url,long time,SubtitleTextCallback cb);
	void setSessionTime(long time);
}

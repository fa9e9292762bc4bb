/*
 * Builds the video playlist from the loaded station data and starts playback on the music home
 * view.
 */
package com.quadarix.kids;

import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidParserHelper;

class KidsRecCallback implements StateCallback
{

	final KidsMusicHomeView musicView;

	KidsRecCallback(KidsMusicHomeView musicView)
	{
		this.musicView = musicView;
	}

	@Override
	public void onStateChanged(int state)
	{
		// Acts only on state 2; any other state leaves the view unchanged and playback not
		// started.
		if(2 == state)
    	{
    		KidParserHelper kph = KidParserHelper.getInstance();
    		musicView.videoPlaylist = kph.getStationTotalInfo(musicView.videoData.name);
    		// A positionY below 1 returns before a playlist is built, so nothing plays.
    		if(musicView.videoPlaylist.positionY < 1)
    		{
    			return ;
    		}
    		
    		// Looks up the program details by banner name with the grid width, then builds the
    		// playlist from the grid's positionY, the banner, those details and the view.
    		musicView.videoCursor = kph.getStationProgramDetail(musicView.videoData.name, musicView.videoPlaylist.width);
            musicView.playbackSession = new KidsMusicPlaylist(musicView.videoPlaylist.positionY,musicView.videoData,
            		musicView.videoCursor,musicView);
            musicView.playVideo();
    	}
	}
}

/*
 * Routes every loader response for ContentRequestManager: the taskId is compared in turn with each
 * stored request id, and the first match passes content and code to that parser through
 * dispatchResult, then sets the id back to -1 so the slot is idle. A taskId that matches no field
 * only sets the ready flag. The site list is the one kind that can fall back to a cached copy
 * instead.
 */
package com.quadarix.helper;

import com.quadarix.model.ResultCallback;

class LoadResponseDispatcher implements ResultCallback {
	final ContentRequestManager parser;

	LoadResponseDispatcher(ContentRequestManager parser) {
		this.parser = parser;
	}
	@Override
	public void onResult(String content, int code, int taskId) {
		// Set before matching, so it becomes true even for a response that matches no pending
		// request.
		parser.ready = true;
		// The chain is else-if, so if two fields held the same id only the earlier branch would
		// receive the response.
		if(taskId == parser.danmuProgramRequestId) {
			parser.dispatchResult(parser.danmuProgramCache, content, code);
			// Resetting after dispatch means a repeated response with the same taskId finds no
			// match here.
			parser.danmuProgramRequestId = -1;
		} else if(taskId == parser.danmuQrRequestId) {
			parser.dispatchResult(parser.danmuQrCache, content, code);
			parser.danmuQrRequestId = -1;
		} else if(taskId == parser.danmuDataRequestId){
			parser.dispatchResult(parser.danmuDataCache, content, code);
			parser.danmuDataRequestId = -1;
		} else if(taskId == parser.danmuLiveInfoRequestId) {
			parser.dispatchResult(parser.danmuLiveInfoCache, content, code);
			parser.danmuLiveInfoRequestId = -1;
		} else if(taskId == parser.danmuValidRequestId) {
			parser.dispatchResult(parser.danmuValidCache, content, code);
			parser.danmuValidRequestId = -1;
		} else if(taskId == parser.sportMatchRequestId) {
			parser.dispatchResult(parser.sportMatchCache, content, code);
			parser.sportMatchRequestId = -1;
		} else if(taskId == parser.sportCollectionRequestId) {
			parser.dispatchResult(parser.sportCollectionCache, content, code);
			parser.sportCollectionRequestId = -1;
		} else if(taskId == parser.sportCourtRequestId) {
			parser.dispatchResult(parser.sportCourtCache, content, code);
			parser.sportCourtRequestId = -1;
		} else if(taskId == parser.sportListSiteRequestId) {
			// On code 1 or empty content, a successful tryLoadCache with the parser's current
			// callback returns here and leaves sportListSiteRequestId set; otherwise the response
			// is dispatched like the others.
			if((code == 1 || content.length() == 0) && parser.tryLoadCache("sport_listSite", parser.sportListSiteCache.getCallback())) {
				return;
			}
			parser.dispatchResult(parser.sportListSiteCache, content, code);
			parser.sportListSiteRequestId = -1;
		} else if(taskId == parser.homeRecommendRequestId) {
			parser.dispatchResult(parser.homeRecommendCache, content, code);
			parser.homeRecommendRequestId = -1;
		} else if(taskId == parser.programListRequestId) {
			parser.dispatchResult(parser.programListCache, content, code);
			parser.programListRequestId = -1;
		} else if(taskId == parser.worldCupDateRequestId) {
			parser.dispatchResult(parser.worldCupDateCache, content, code);
			parser.worldCupDateRequestId = -1;
		} else if(taskId == parser.worldCupScoreRequestId) {
			parser.dispatchResult(parser.worldCupScoreCache, content, code);
			parser.worldCupScoreRequestId = -1;
		} else if(taskId == parser.pictureAlbumListRequestId) {
			parser.dispatchResult(parser.pictureAlbumListCache, content, code);
			parser.pictureAlbumListRequestId = -1;
		} else if(taskId == parser.picAlbumRequestId) {
			parser.dispatchResult(parser.picAlbumCache, content, code);
			parser.picAlbumRequestId = -1;
		} else if(taskId == parser.f1MatchRequestId) {
			parser.dispatchResult(parser.f1MatchCache, content, code);
			parser.f1MatchRequestId = -1;
		} else if(taskId == parser.tennisMatchRequestId) {
			parser.dispatchResult(parser.tennisMatchCache, content, code);
			parser.tennisMatchRequestId = -1;
		} else if(taskId == parser.teamF1RankRequestId) {
			parser.dispatchResult(parser.teamF1RankCache, content, code);
			parser.teamF1RankRequestId = -1;
		} else if(taskId == parser.f1RankRequestId) {
			parser.dispatchResult(parser.f1RankCache, content, code);
			parser.f1RankRequestId = -1;
		} else if(taskId == parser.tennisRankRequestId) {
			parser.dispatchResult(parser.tennisRankCache, content, code);
			parser.tennisRankRequestId = -1;
		} else if(taskId == parser.worldCupMatchRequestId) {
			parser.dispatchResult(parser.worldCupMatchCache, content, code);
			parser.worldCupMatchRequestId = -1;
		} else if(taskId == parser.matchUpdateRequestId) {
			parser.dispatchResult(parser.matchUpdateCache, content, code);
			parser.matchUpdateRequestId = -1;
		}
	}
}

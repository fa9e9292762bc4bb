/*
 * Routes each network result to the parser for the request that produced it. onResult compares tab
 * with each DataManager request-id field in turn, calls dispatchResult with the matching parser,
 * and resets that field to -1 so the slot no longer matches. playData is set to true for every
 * result, matched or not. Several cached endpoints first offer tryLoadCache a chance when the
 * response is not a non-empty state-2 result. Two ids go to StateCallbacks instead of parsers, and
 * a tab that matches no field is ignored.
 */
package com.quadarix.helper;

import com.quadarix.model.ResultCallback;
import com.quadarix.parser.AccountParser;
import com.quadarix.parser.ActorRelevanceParser;
import com.quadarix.parser.AppRecommendParser;
import com.quadarix.parser.ChannelRecommendParser;
import com.quadarix.parser.CollectParser;
import com.quadarix.parser.DetailParser;
import com.quadarix.parser.DoubanCommentParser;
import com.quadarix.parser.ExtendParser;
import com.quadarix.parser.HomePageParser;
import com.quadarix.parser.HostTestParser;
import com.quadarix.parser.KidsMessageParser;
import com.quadarix.parser.KidsWananParser;
import com.quadarix.parser.LoginParser;
import com.quadarix.parser.MVSubjectParser;
import com.quadarix.parser.NetSpeedTestParser;
import com.quadarix.parser.PlayRelevanceParser;
import com.quadarix.parser.ProgramListParser;
import com.quadarix.parser.ProgramRelevanceParser;
import com.quadarix.parser.ProgramSiteParser;
import com.quadarix.parser.PushMessageParser;
import com.quadarix.parser.RetrievalListParser;
import com.quadarix.parser.RetrievalSiteParser;
import com.quadarix.parser.SettingInfoParser;
import com.quadarix.parser.SingerProgramParser;
import com.quadarix.parser.SourceOptimizationParser;
import com.quadarix.parser.SubjectParser;
import com.quadarix.parser.ThemeParser;
import com.quadarix.parser.TimeSyncParser;
import com.quadarix.parser.WatchMapParser;
import com.quadarix.parser.WeatherParser;
import com.quadarix.parser.WeiboParser;

class TabResultListener implements ResultCallback {

	final DataManager owner;

	TabResultListener(DataManager dm) {
		this.owner = dm;
	}

	@Override
	public void onResult(String result, int state, int tab) {
		// Set before any matching, so even an unrecognised tab marks data as received.
		owner.playData = true;
		// Fields are tested in this fixed order. If two fields ever hold the same id, only the
		// earlier branch handles it.
		if (tab == owner.subjectRequestId) {

			owner.dispatchResult(SubjectParser.getInstance(), result, state);
			owner.subjectRequestId = -1;

		} else if (tab == owner.messageRequestId) {

			owner.dispatchResult(PushMessageParser.getInstance(), result, state);
			owner.messageRequestId = -1;

		} else if (tab == owner.kidsMessageRequestId) {

			owner.dispatchResult(KidsMessageParser.getInstance(), result, state);
			owner.kidsMessageRequestId = -1;

		} else if (tab == owner.loginRequestId) {

			owner.dispatchResult(LoginParser.getInstance(), result, state);
			owner.loginRequestId = -1;

		} else if (tab == owner.historyRequestId) {

			// History episode results use the owner's historyEpisodeParser instance, not a
			// singleton.
			owner.dispatchResult(owner.historyEpisodeParser, result, state);
			owner.historyRequestId = -1;

		} else if (tab == owner.homeHistoryRequestId) {

			// Cached-endpoint rule: a state-2 result with a non-empty body is dispatched directly.
			// Otherwise tryLoadCache with key "homehistory" runs first, and the result is
			// dispatched and the id cleared only when it returns false. Example: state 2 with an
			// empty body and a cache hit dispatches nothing and keeps the id.
			if ((state == 2 && result.length() != 0)
					|| !owner.tryLoadCache(
							"homehistory",
							owner.historyParser.getCallback())) {
				owner.dispatchResult(owner.historyParser, result, state);
				owner.homeHistoryRequestId = -1;
			}

		} else if (tab == owner.historyUploadRequestId) {

			// Uploads and deletes each have their own parser field and id, so both can be pending
			// at once.
			owner.dispatchResult(owner.historyUploadParser, result, state);
			owner.historyUploadRequestId = -1;

		} else if (tab == owner.historyDeleteRequestId) {

			owner.dispatchResult(owner.historyDeleteParser, result, state);
			owner.historyDeleteRequestId = -1;

		} else if (tab == owner.detailRequestId) {

			owner.dispatchResult(DetailParser.getInstance(), result, state);
			owner.detailRequestId = -1;

		} else if (tab == owner.searchRequestId) {

			owner.dispatchResult(owner.searchParserB, result, state);
			owner.searchRequestId = -1;

		} else if (tab == owner.homeRecommendRequestId) {

			// Logs the state of every home recommend response before the cache decision.
			LogReporter.logDebug("test", "change to:" + state);

			// Same cache rule as home history, with cache key "homeRecommend" and the
			// HomePageParser singleton's callback.
			if ((state == 2 && result.length() != 0)
					|| !owner.tryLoadCache(
							"homeRecommend",
							HomePageParser.getInstance().getCallback())) {
				owner.dispatchResult(HomePageParser.getInstance(), result,
						state);
				owner.homeRecommendRequestId = -1;
			}

		} else if (tab == owner.channelRecommendRequestId) {

			// Same cache rule, with key "homeLive" feeding the ChannelRecommendParser singleton.
			if ((state == 2 && result.length() != 0)
					|| !owner.tryLoadCache(
							"homeLive",
							ChannelRecommendParser.getInstance().getCallback())) {
				owner.dispatchResult(
						ChannelRecommendParser.getInstance(), result, state);
				owner.channelRecommendRequestId = -1;
			}

		} else if (tab == owner.extendRequestId) {

			owner.dispatchResult(ExtendParser.getInstance(), result, state);
			owner.extendRequestId = -1;

		} else if (tab == owner.timeSyncRequestId) {

			owner.dispatchResult(TimeSyncParser.getInstance(), result, state);
			owner.timeSyncRequestId = -1;

		} else if (tab == owner.listSiteRequestId) {

			// Same cache rule, with key "listSite" for the program site list.
			if ((state == 2 && result.length() != 0)
					|| !owner.tryLoadCache(
							"listSite",
							ProgramSiteParser.getInstance().getCallback())) {
				owner.dispatchResult(ProgramSiteParser.getInstance(),
						result, state);
				owner.listSiteRequestId = -1;
			}

		} else if (tab == owner.programListRequestId) {

			owner.dispatchResult(ProgramListParser.getInstance(), result,
					state);
			owner.programListRequestId = -1;

		} else if (tab == owner.liveVirtualRequestId) {

			owner.dispatchResult(owner.liveVirtualParser, result, state);
			owner.liveVirtualRequestId = -1;

		} else if (tab == owner.retrievalSiteRequestId) {

			// Same cache rule, with key "retrievalSite" for the retrieval site list.
			if ((state == 2 && result.length() != 0)
					|| !owner.tryLoadCache(
							"retrievalSite",
							RetrievalSiteParser.getInstance().getCallback())) {
				owner.dispatchResult(RetrievalSiteParser.getInstance(),
						result, state);
				owner.retrievalSiteRequestId = -1;
			}

		} else if (tab == owner.retrievalListRequestId) {

			owner.dispatchResult(RetrievalListParser.getInstance(), result,
					state);
			owner.retrievalListRequestId = -1;

		} else if (tab == owner.weatherRequestId) {

			owner.dispatchResult(WeatherParser.getInstance(), result, state);
			owner.weatherRequestId = -1;

		} else if (tab == owner.otherWatchRequestId) {

			// Same cache rule, with key "homeOtherWatch" and the owner's otherViewParser.
			if ((state == 2 && result.length() != 0)
					|| !owner.tryLoadCache(
							"homeOtherWatch",
							owner.otherViewParser.getCallback())) {
				owner.dispatchResult(owner.otherViewParser, result,
						state);
				owner.otherWatchRequestId = -1;
			}

		} else if (tab == owner.weiboRequestId) {

			owner.dispatchResult(WeiboParser.getInstance(), result, state);
			owner.weiboRequestId = -1;

		} else if (tab == owner.actorRequestId) {

			owner.dispatchResult(ActorRelevanceParser.getInstance(),
					result, state);
			owner.actorRequestId = -1;

		} else if (tab == owner.programRelevanceRequestId) {

			owner.dispatchResult(ProgramRelevanceParser.getInstance(),
					result, state);
			owner.programRelevanceRequestId = -1;

		} else if (tab == owner.livePlayRequestId) {

			// Live play and live program results go to two separate owner parser fields,
			// liveChannelParserB and liveChannelParserAlt.
			owner.dispatchResult(owner.liveChannelParserB, result, state);
			owner.livePlayRequestId = -1;

		} else if (tab == owner.liveProgramRequestId) {

			owner.dispatchResult(owner.liveChannelParserAlt, result, state);
			owner.liveProgramRequestId = -1;

		} else if (tab == owner.searchHotKeyRequestId) {

			owner.dispatchResult(owner.searchParser, result, state);
			owner.searchHotKeyRequestId = -1;

		} else if (tab == owner.xunfeiRequestId) {

			owner.dispatchResult(owner.xunfeiParser, result, state);
			owner.xunfeiRequestId = -1;

		} else if (tab == owner.doubanRequestId) {

			owner.dispatchResult(DoubanCommentParser.getInstance(), result,
					state);
			owner.doubanRequestId = -1;

		} else if (tab == owner.liveChannelRequestId) {

			// Same cache rule, with key "liveChannel" and the owner's liveChannelParser.
			if ((state == 2 && result.length() != 0)
					|| !owner.tryLoadCache(
							"liveChannel",
							owner.liveChannelParser.getCallback())) {
				owner.dispatchResult(owner.liveChannelParser, result,
						state);
				owner.liveChannelRequestId = -1;
			}

		} else if (tab == owner.liveRelevanceRequestId) {

			// Uses the owner's channelRecommendParser field rather than
			// ChannelRecommendParser.getInstance(), which the channel recommend branch uses.
			owner.dispatchResult(owner.channelRecommendParser, result, state);
			owner.liveRelevanceRequestId = -1;

		} else if (tab == owner.mvProgramRequestId) {

			owner.dispatchResult(owner.contentParser, result, state);
			owner.mvProgramRequestId = -1;

		} else if (tab == owner.collectRequestId) {

			owner.dispatchResult(CollectParser.getInstance(), result, state);
			owner.collectRequestId = -1;

		} else if (tab == owner.playRelevanceRequestId) {

			owner.dispatchResult(PlayRelevanceParser.getInstance(), result,
					state);
			owner.playRelevanceRequestId = -1;

		} else if (tab == owner.playInfoRequestId) {

			owner.dispatchResult(owner.detailParser, result, state);
			owner.playInfoRequestId = -1;

		} else if (tab == owner.actorNewsRequestId) {

			owner.dispatchResult(owner.programRelevanceParserAlt, result, state);
			owner.actorNewsRequestId = -1;

		} else if (tab == owner.singerRequestId) {

			owner.dispatchResult(SingerProgramParser.getInstance(), result,
					state);
			owner.singerRequestId = -1;

		} else if (tab == owner.pmWeatherRequestId) {

			// PM weather results go to weatherParser, while plain weather results above go to the
			// WeatherParser singleton.
			owner.dispatchResult(owner.weatherParser, result, state);
			owner.pmWeatherRequestId = -1;

		} else if (tab == owner.weatherCodeRequestId) {

			// The weather code parsed here is what SubmitListener reads through getWeatherCode
			// when it issues the PM and weather requests on state 2.
			owner.dispatchResult(owner.weatherParserAlt, result, state);
			owner.weatherCodeRequestId = -1;

		} else if (tab == owner.translationRequestId) {

			owner.dispatchResult(owner.quanpinParser, result, state);
			owner.translationRequestId = -1;

		} else if (tab == owner.mvSubjectRequestId) {

			owner.dispatchResult(MVSubjectParser.getInstance(), result, state);
			owner.mvSubjectRequestId = -1;

		} else if (tab == owner.topRankTimeRequestId) {

			owner.dispatchResult(owner.topRankParser, result, state);
			owner.topRankTimeRequestId = -1;

		} else if (tab == owner.topRankProgramRequestId) {

			owner.dispatchResult(owner.topRankParserAlt, result, state);
			owner.topRankProgramRequestId = -1;

		} else if (tab == owner.appSettingsRequestId) {

			owner.dispatchResult(SettingInfoParser.getInstance(), result,
					state);
			owner.appSettingsRequestId = -1;

		} else if (tab == owner.themeRequestId) {

			owner.dispatchResult(ThemeParser.getInstance(), result, state);
			owner.themeRequestId = -1;

		} else if (tab == owner.feedbackRequestId) {

			owner.dispatchResult(owner.feedbackParser, result, state);
			owner.feedbackRequestId = -1;

		} else if (tab == owner.urlRequestId) {

			// For this id only the state is forwarded and the result body is dropped. A null
			// callback is skipped, but the id is still cleared.
			if (owner.urlCallback != null) {
				owner.urlCallback.onStateChanged(state);
			}
			owner.urlRequestId = -1;

		} else if (tab == owner.fillRequestId) {

			// Same as the URL branch, forwarding only the state to fillCallback.
			if (owner.fillCallback != null) {
				owner.fillCallback.onStateChanged(state);
			}
			owner.fillRequestId = -1;

		} else if (tab == owner.appRecommendRequestId) {

			// App recommend and app detail results share the same AppRecommendParser instance and
			// differ only in which id is cleared.
			owner.dispatchResult(AppRecommendParser.getInstance(), result,
					state);
			owner.appRecommendRequestId = -1;

		} else if (tab == owner.appDetailRequestId) {

			owner.dispatchResult(AppRecommendParser.getInstance(), result,
					state);
			owner.appDetailRequestId = -1;

		} else if (tab == owner.pendingRequestId) {

			owner.dispatchResult(owner.viewParser, result, state);
			owner.pendingRequestId = -1;

		} else if (tab == owner.spareRequestId) {

			owner.dispatchResult(owner.searchParserC, result, state);
			owner.spareRequestId = -1;

		} else if (tab == owner.reservedRequestIdF) {

			// The reserved id slots F, G and M still route to real parsers: detailParserB,
			// actorParser and programRelevanceParser.
			owner.dispatchResult(owner.detailParserB, result, state);
			owner.reservedRequestIdF = -1;

		} else if (tab == owner.reservedRequestIdG) {

			owner.dispatchResult(owner.actorParser, result, state);
			owner.reservedRequestIdG = -1;

		} else if (tab == owner.kidsMusicRequestId) {

			owner.dispatchResult(owner.musicParser, result, state);
			owner.kidsMusicRequestId = -1;

		} else if (tab == owner.sourceOptRequestId) {

			owner.dispatchResult(SourceOptimizationParser.getInstance(),
					result, state);
			owner.sourceOptRequestId = -1;

		} else if (tab == owner.kidsWananRequestId) {

			owner.dispatchResult(KidsWananParser.getInstance(), result,
					state);
			owner.kidsWananRequestId = -1;

		} else if (tab == owner.reservedRequestIdM) {

			owner.dispatchResult(owner.programRelevanceParser, result, state);
			owner.reservedRequestIdM = -1;

		} else if (tab == owner.netSpeedRequestId) {

			owner.dispatchResult(NetSpeedTestParser.getInstance(), result,
					state);
			owner.netSpeedRequestId = -1;

		} else if (tab == owner.hostTestRequestId) {

			owner.dispatchResult(HostTestParser.getInstance(), result, state);
			owner.hostTestRequestId = -1;

		} else if (tab == owner.watchMapRequestId) {

			owner.dispatchResult(WatchMapParser.getInstance(), result, state);
			owner.watchMapRequestId = -1;

		} else if (tab == owner.accountRequestId) {

			// The last branch in the chain. There is no else, so an unmatched tab leaves every id
			// unchanged.
			owner.dispatchResult(AccountParser.getInstance(), result, state);
			owner.accountRequestId = -1;
		}

	}

}

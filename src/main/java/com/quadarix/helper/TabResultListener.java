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

/**
 * Routes each finished request to the parser or target registered under its request code. Once a
 * result is handled, its code field is set to -1 so a later callback with the same tab no longer
 * matches it.
 */
class TabResultListener implements ResultCallback {

	final DataManager owner;

	TabResultListener(DataManager dm) {
		this.owner = dm;
	}

	@Override
	public void onResult(String result, int state, int tab) {
		// Set on every callback, before dispatch and even when tab matches no code.
		owner.playData = true;
		// Branches are tested in order and only the first match runs, so if two code fields hold
		// the same value only the earlier branch receives the result.
		if (tab == owner.subjectCode) {

			owner.handleResult(SubjectParser.getInstance(), result, state);
			owner.subjectCode = -1;

		} else if (tab == owner.pushCode) {

			owner.handleResult(PushMessageParser.getInstance(), result, state);
			owner.pushCode = -1;

		} else if (tab == owner.kidsMessageCode) {

			owner.handleResult(KidsMessageParser.getInstance(), result, state);
			owner.kidsMessageCode = -1;

		} else if (tab == owner.loginCode) {

			owner.handleResult(LoginParser.getInstance(), result, state);
			owner.loginCode = -1;

		} else if (tab == owner.stateCode) {

			// Target fields are read from owner at callback time, so the result goes to whatever
			// object is assigned when the response arrives. The getInstance branches always use
			// the same parser instance.
			owner.handleResult(owner.stateTarget, result, state);
			owner.stateCode = -1;

		} else if (tab == owner.homeHistoryCode) {

			// Freshness gate. The result is applied and the code cleared only when state is 2 with
			// a non-empty result, or when isFresh says the cached data under this key is not
			// fresh. Example: state 2 with an empty result while the cache is fresh does nothing
			// and leaves the code set, so a later callback for this tab still matches.
			if ((state == 2 && result.length() != 0)
					|| !owner.isFresh(
							"homehistory",
							owner.homeHistoryTarget.getData())) {
				owner.handleResult(owner.homeHistoryTarget, result, state);
				owner.homeHistoryCode = -1;
			}

		} else if (tab == owner.recordCode) {

			owner.handleResult(owner.recordTarget, result, state);
			owner.recordCode = -1;

		} else if (tab == owner.favoriteCode) {

			owner.handleResult(owner.favoriteTarget, result, state);
			owner.favoriteCode = -1;

		} else if (tab == owner.detailCode) {

			owner.handleResult(DetailParser.getInstance(), result, state);
			owner.detailCode = -1;

		} else if (tab == owner.watchCode) {

			owner.handleResult(owner.watchTarget, result, state);
			owner.watchCode = -1;

		} else if (tab == owner.homeRecommendCode) {

			// Debug logging only; it does not affect dispatch.
			LogReporter.logDebug("test", "change to:" + state);

			// Same freshness gate as home history, keyed "homeRecommend" and checked against the
			// home page parser's data.
			if ((state == 2 && result.length() != 0)
					|| !owner.isFresh(
							"homeRecommend",
							HomePageParser.getInstance().getData())) {
				owner.handleResult(HomePageParser.getInstance(), result,
						state);
				owner.homeRecommendCode = -1;
			}

		} else if (tab == owner.homeLiveCode) {

			// Same freshness gate, keyed "homeLive".
			if ((state == 2 && result.length() != 0)
					|| !owner.isFresh(
							"homeLive",
							ChannelRecommendParser.getInstance().getData())) {
				owner.handleResult(
						ChannelRecommendParser.getInstance(), result, state);
				owner.homeLiveCode = -1;
			}

		} else if (tab == owner.extendCode) {

			owner.handleResult(ExtendParser.getInstance(), result, state);
			owner.extendCode = -1;

		} else if (tab == owner.timeSyncCode) {

			owner.handleResult(TimeSyncParser.getInstance(), result, state);
			owner.timeSyncCode = -1;

		} else if (tab == owner.listSiteCode) {

			// Same freshness gate, keyed "listSite".
			if ((state == 2 && result.length() != 0)
					|| !owner.isFresh(
							"listSite",
							ProgramSiteParser.getInstance().getData())) {
				owner.handleResult(ProgramSiteParser.getInstance(),
						result, state);
				owner.listSiteCode = -1;
			}

		} else if (tab == owner.programListCode) {

			owner.handleResult(ProgramListParser.getInstance(), result,
					state);
			owner.programListCode = -1;

		} else if (tab == owner.channelCode) {

			owner.handleResult(owner.channelTarget, result, state);
			owner.channelCode = -1;

		} else if (tab == owner.retrievalSiteCode) {

			// Same freshness gate, keyed "retrievalSite".
			if ((state == 2 && result.length() != 0)
					|| !owner.isFresh(
							"retrievalSite",
							RetrievalSiteParser.getInstance().getData())) {
				owner.handleResult(RetrievalSiteParser.getInstance(),
						result, state);
				owner.retrievalSiteCode = -1;
			}

		} else if (tab == owner.retrievalListCode) {

			owner.handleResult(RetrievalListParser.getInstance(), result,
					state);
			owner.retrievalListCode = -1;

		} else if (tab == owner.weatherCode) {

			owner.handleResult(WeatherParser.getInstance(), result, state);
			owner.weatherCode = -1;

		} else if (tab == owner.homeOtherWatchCode) {

			// Same freshness gate, keyed "homeOtherWatch".
			if ((state == 2 && result.length() != 0)
					|| !owner.isFresh(
							"homeOtherWatch",
							owner.homeOtherWatchTarget.getData())) {
				owner.handleResult(owner.homeOtherWatchTarget, result,
						state);
				owner.homeOtherWatchCode = -1;
			}

		} else if (tab == owner.weiboCode) {

			owner.handleResult(WeiboParser.getInstance(), result, state);
			owner.weiboCode = -1;

		} else if (tab == owner.actorCode) {

			owner.handleResult(ActorRelevanceParser.getInstance(),
					result, state);
			owner.actorCode = -1;

		} else if (tab == owner.programRelevanceCode) {

			owner.handleResult(ProgramRelevanceParser.getInstance(),
					result, state);
			owner.programRelevanceCode = -1;

		} else if (tab == owner.liveCode) {

			owner.handleResult(owner.liveTarget, result, state);
			owner.liveCode = -1;

		} else if (tab == owner.programCode) {

			owner.handleResult(owner.programTarget, result, state);
			owner.programCode = -1;

		} else if (tab == owner.sportCode) {

			owner.handleResult(owner.sportTarget, result, state);
			owner.sportCode = -1;

		} else if (tab == owner.kidsCode) {

			owner.handleResult(owner.kidsTarget, result, state);
			owner.kidsCode = -1;

		} else if (tab == owner.doubanCode) {

			owner.handleResult(DoubanCommentParser.getInstance(), result,
					state);
			owner.doubanCode = -1;

		} else if (tab == owner.liveChannelCode) {

			// Same freshness gate, keyed "liveChannel".
			if ((state == 2 && result.length() != 0)
					|| !owner.isFresh(
							"liveChannel",
							owner.liveChannelTarget.getData())) {
				owner.handleResult(owner.liveChannelTarget, result,
						state);
				owner.liveChannelCode = -1;
			}

		} else if (tab == owner.relatedCode) {

			owner.handleResult(owner.relatedTarget, result, state);
			owner.relatedCode = -1;

		} else if (tab == owner.subjectTargetCode) {

			owner.handleResult(owner.subjectTarget, result, state);
			owner.subjectTargetCode = -1;

		} else if (tab == owner.collectCode) {

			owner.handleResult(CollectParser.getInstance(), result, state);
			owner.collectCode = -1;

		} else if (tab == owner.playRelevanceCode) {

			owner.handleResult(PlayRelevanceParser.getInstance(), result,
					state);
			owner.playRelevanceCode = -1;

		} else if (tab == owner.detailTargetCode) {

			owner.handleResult(owner.detailTarget, result, state);
			owner.detailTargetCode = -1;

		} else if (tab == owner.commentTargetCode) {

			owner.handleResult(owner.commentTarget, result, state);
			owner.commentTargetCode = -1;

		} else if (tab == owner.singerCode) {

			owner.handleResult(SingerProgramParser.getInstance(), result,
					state);
			owner.singerCode = -1;

		} else if (tab == owner.recommendCode) {

			owner.handleResult(owner.recommendTarget, result, state);
			owner.recommendCode = -1;

		} else if (tab == owner.wananCode) {

			owner.handleResult(owner.wananTarget, result, state);
			owner.wananCode = -1;

		} else if (tab == owner.sourceCode) {

			owner.handleResult(owner.sourceTarget, result, state);
			owner.sourceCode = -1;

		} else if (tab == owner.mvCode) {

			owner.handleResult(MVSubjectParser.getInstance(), result, state);
			owner.mvCode = -1;

		} else if (tab == owner.themeTargetCode) {

			owner.handleResult(owner.themeTarget, result, state);
			owner.themeTargetCode = -1;

		} else if (tab == owner.reserveCode) {

			owner.handleResult(owner.reserveTarget, result, state);
			owner.reserveCode = -1;

		} else if (tab == owner.settingCode) {

			owner.handleResult(SettingInfoParser.getInstance(), result,
					state);
			owner.settingCode = -1;

		} else if (tab == owner.themeCode) {

			owner.handleResult(ThemeParser.getInstance(), result, state);
			owner.themeCode = -1;

		} else if (tab == owner.weatherTargetCode) {

			owner.handleResult(owner.weatherTarget, result, state);
			owner.weatherTargetCode = -1;

		} else if (tab == owner.primaryListenerCode) {

			// Listener branches forward only the state and ignore result. The code is cleared even
			// when no listener is set.
			if (owner.primaryListener != null) {
				owner.primaryListener.onStateChanged(state);
			}
			owner.primaryListenerCode = -1;

		} else if (tab == owner.secondaryListenerCode) {

			if (owner.secondaryListener != null) {
				owner.secondaryListener.onStateChanged(state);
			}
			owner.secondaryListenerCode = -1;

		} else if (tab == owner.appListCode) {

			// App list and app detail both feed the same parser.
			owner.handleResult(AppRecommendParser.getInstance(), result,
					state);
			owner.appListCode = -1;

		} else if (tab == owner.appDetailCode) {

			owner.handleResult(AppRecommendParser.getInstance(), result,
					state);
			owner.appDetailCode = -1;

		} else if (tab == owner.sportsCode) {

			owner.handleResult(owner.sportsTarget, result, state);
			owner.sportsCode = -1;

		} else if (tab == owner.worldcupCode) {

			owner.handleResult(owner.worldcupTarget, result, state);
			owner.worldcupCode = -1;

		} else if (tab == owner.worldcupListCode) {

			owner.handleResult(owner.worldcupListTarget, result, state);
			owner.worldcupListCode = -1;

		} else if (tab == owner.kidsListCode) {

			owner.handleResult(owner.kidsListTarget, result, state);
			owner.kidsListCode = -1;

		} else if (tab == owner.musicCode) {

			owner.handleResult(owner.musicTarget, result, state);
			owner.musicCode = -1;

		} else if (tab == owner.sourceOptCode) {

			owner.handleResult(SourceOptimizationParser.getInstance(),
					result, state);
			owner.sourceOptCode = -1;

		} else if (tab == owner.kidsWananCode) {

			owner.handleResult(KidsWananParser.getInstance(), result,
					state);
			owner.kidsWananCode = -1;

		} else if (tab == owner.watchMapCode) {

			owner.handleResult(owner.watchMapTarget, result, state);
			owner.watchMapCode = -1;

		} else if (tab == owner.netSpeedCode) {

			owner.handleResult(NetSpeedTestParser.getInstance(), result,
					state);
			owner.netSpeedCode = -1;

		} else if (tab == owner.hostTestCode) {

			owner.handleResult(HostTestParser.getInstance(), result, state);
			owner.hostTestCode = -1;

		} else if (tab == owner.watchMapParserCode) {

			owner.handleResult(WatchMapParser.getInstance(), result, state);
			owner.watchMapParserCode = -1;

		} else if (tab == owner.accountCode) {

			owner.handleResult(AccountParser.getInstance(), result, state);
			owner.accountCode = -1;
		}

	}

}

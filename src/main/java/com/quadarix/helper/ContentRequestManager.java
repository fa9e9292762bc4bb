/*
 * Builds request URLs for danmu, sport match, ranking, world cup, picture album, home recommend
 * and program list content, hands them to the shared AsyncLoader, and keeps one parser object per
 * request kind to hold the parsed result. Each request method creates its parser on first use,
 * sets its task type or mode and callback, then stores the id from loadData in the matching
 * request id field. LoadResponseDispatcher compares a response's taskId with those fields to feed
 * the right parser. Getters read back from the parsers and return null, "" or a fixed default
 * while a parser does not exist yet. Numeric type codes let callers reset a parser's data or
 * detach its callback.
 */
package com.quadarix.helper;

import com.quadarix.helper.fetch.BaseParserHelper;
import com.quadarix.model.AsyncLoader;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ListPage;
import com.quadarix.model.ResultCallback;
import com.quadarix.model.SportEvent;
import com.quadarix.parser.HomePageParser;
import com.quadarix.parser.ProgramListParser;
import com.quadarix.parser.ProgramSiteParser;
import com.quadarix.h.parser.DanmuParser;
import com.quadarix.h.parser.MatchParser;
import com.quadarix.h.parser.PictureAlbumParser;
import com.quadarix.h.parser.SportMatchParser;
import com.quadarix.h.parser.SportRankParser;
import com.quadarix.h.parser.WorldCupParser;
import com.dralavan.moa.R;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ContentRequestManager extends BaseParserHelper {
	/**
	 * Created on the first getInstance call; every later caller shares this one object and all its
	 * parsers.
	 */
	private static ContentRequestManager instance = null;
	private String logTag2 = "ParserHelper";
	/**
	 * Each loadData call returns an id that is kept in the request id field of its kind and later
	 * compared with the response's taskId.
	 */
	private AsyncLoader httpManager = AsyncLoader.getInstance();
	private ResultCallback loadListener;
	/**
	 * Set true in the constructor and again by LoadResponseDispatcher on every response; this
	 * class does not read it.
	 */
	boolean ready;
	
	/**
	 * Each parser below is created on first use by its request method and then reused, so parsed
	 * data and the attached callback persist between requests until a clear, reset or new request
	 * replaces them.
	 */
	DanmuParser danmuProgramCache;
	DanmuParser danmuDataCache;
	DanmuParser danmuQrCache;
	DanmuParser danmuLiveInfoCache;
	DanmuParser danmuValidCache;
	
	ProgramSiteParser sportListSiteCache;
	
	/**
	 * These four share the MatchParser type but get task types 0, 1, 2 and 3 from their request
	 * methods; matchUpdateCache uses 4.
	 */
	MatchParser sportMatchCache;
	MatchParser sportCollectionCache;
	MatchParser sportCourtCache;
	MatchParser worldCupMatchCache;
	
	MatchParser matchUpdateCache;
	
	HomePageParser homeRecommendCache;
	ProgramListParser programListCache;
	
	WorldCupParser worldCupDateCache;
	WorldCupParser worldCupScoreCache;
	
	PictureAlbumParser pictureAlbumListCache;
	
	PictureAlbumParser picAlbumCache;

	SportMatchParser f1MatchCache;
	SportMatchParser tennisMatchCache;
	
	SportRankParser teamF1RankCache;
	SportRankParser f1RankCache;
	SportRankParser tennisRankCache;
	 
	int danmuProgramRequestId;				//当前请求的序号，-1表示没有请求
	/**
	 * Like danmuProgramRequestId, each field holds the id of the latest request of its kind; a
	 * newer request overwrites it, so a late response to the older request no longer matches this
	 * field in LoadResponseDispatcher.
	 */
	int danmuDataRequestId;
	int danmuQrRequestId;
	int danmuLiveInfoRequestId;
	int danmuValidRequestId;
	
	int sportMatchRequestId;
	int sportListSiteRequestId;
	int sportCollectionRequestId;
	int sportCourtRequestId;
	
	int homeRecommendRequestId;
	int programListRequestId;
	
	int worldCupDateRequestId;
	int worldCupScoreRequestId;
	
	int pictureAlbumListRequestId;
	/**
	 * Category whose pages pictureAlbumListCache holds; -1 means none yet, so the first request
	 * with category 0 or 1 always resets the parser.
	 */
	private int pictureAlbumListCategory = -1;
	
	int picAlbumRequestId;
	
	int f1MatchRequestId;
	int tennisMatchRequestId;
	
	int teamF1RankRequestId;
	int f1RankRequestId;
	int tennisRankRequestId;
	
	int worldCupMatchRequestId;
	
	int matchUpdateRequestId;
	
	public ContentRequestManager() {
		danmuProgramCache = null;
		danmuDataCache = null;
		danmuQrCache = null;
		danmuLiveInfoCache = null;
		danmuValidCache = null;
		
		sportListSiteCache = null;
		
		sportMatchCache = null;
		sportCollectionCache = null;
		sportCourtCache = null;
		worldCupMatchCache = null;
		
		matchUpdateCache = null;
		
		homeRecommendCache = null;
		programListCache = null;
		
		worldCupDateCache = null;
		worldCupScoreCache = null;
		
		pictureAlbumListCache = null;
		picAlbumCache = null;
		
		f1MatchCache = null;
		tennisMatchCache = null;
		
		teamF1RankCache = null;
		f1RankCache = null;
		tennisRankCache = null;
		
		this.ready = true;
		
		// Every id starts at -1, the idle marker that LoadResponseDispatcher also restores after
		// each response.
		this.danmuProgramRequestId = -1;	
		this.danmuDataRequestId = -1;
		this.danmuQrRequestId = -1;
		this.danmuLiveInfoRequestId = -1;
		this.danmuValidRequestId = -1;
		
		this.sportMatchRequestId = -1;
		this.sportListSiteRequestId = -1;
		this.sportCollectionRequestId = -1;
		this.sportCourtRequestId = -1;
		
		this.homeRecommendRequestId = -1;
		this.programListRequestId = -1;
		
		this.worldCupDateRequestId = -1;
		this.worldCupScoreRequestId = -1;
		
		this.pictureAlbumListRequestId = -1;
		
		this.picAlbumRequestId = -1;
		
		this.f1MatchRequestId = -1;
		this.tennisMatchRequestId = -1;
		
		this.teamF1RankRequestId = -1;
		this.f1RankRequestId = -1;
		this.tennisRankRequestId = -1;
		
		this.worldCupMatchRequestId = -1;
		
		this.matchUpdateRequestId = -1;
		
		// One dispatcher, given this instance, is the listener for every loadData call made here,
		// so all responses come back through its taskId chain.
		loadListener = new LoadResponseDispatcher(this);
	}
	public static ContentRequestManager getInstance() {
		if(instance == null) {
			instance = new ContentRequestManager();
		}
		return instance;
	}
	
	/**
	 * Reads from the danmu program parser; returns null until requestDanmuProgramList has created
	 * it.
	 */
	public GridPosition onTextSelected(String code) {
		if(danmuProgramCache != null)
			return danmuProgramCache.getTotalInfo(code);
		return null;
	}
	public ItemPage getDanmuProgramPage(String code, int index) {
		if(danmuProgramCache != null)
			return danmuProgramCache.getPage(code, index);
		return null;
	}
	public ArrayList getDanmuDataList(int index) {
		if(danmuDataCache != null)
			return danmuDataCache.getComments(index);
		return null;
	}
	
	public void requestPictureAlbumList(int category, int pageSize, int pageIndex, StateCallback callback) {
		if(pictureAlbumListCache == null)
			pictureAlbumListCache = new PictureAlbumParser();
		
		String contentType = "";
		// Only category 0 (sport) and 1 (worldcup) are served; any other value returns with no
		// request and no callback call.
		switch(category) {
		case 0:
			contentType = "sport";
			break;
		case 1:
			contentType = "worldcup";
			break;
		default:
			return;
		}
		// Switching category discards the old pages, so a page index cached for the other category
		// is not served.
		if(category != pictureAlbumListCategory) {
			pictureAlbumListCache.reset();
			pictureAlbumListCategory = category;
		}
		// A page already cached is reported at once with state 2 and no network call.
		ArrayList albumList = getPictureAlbumList(pageIndex);
		if(albumList != null) {
			callback.onStateChanged(2);
		} else {
			// For category 0, pageSize 20 and pageIndex 3 the URL ends in /sport/20/3 after the
			// sports base and the album list path.
			String albumUrl = String.format("%s%s/%s/%d/%d", getVodUrl("sports"),
					getString(R.string.sport_album_picListUrl), contentType, pageSize, pageIndex);
			logInfo("PictureAlbumListUrl:" + albumUrl);
		
			// The page index is stored before loading so the parser knows which page the response
			// fills.
			pictureAlbumListCache.setRequestPage(pageIndex);
			pictureAlbumListCache.setTaskType(0);
			pictureAlbumListCache.setCallback(callback);
			pictureAlbumListRequestId = httpManager.loadData(albumUrl, loadListener);
		}
	}
	/**
	 * Category 0 selects the F1 parser with mode 0 and path match/f1racing, 1 the tennis parser
	 * with mode 1 and match/tennis; anything else returns without a request.
	 */
	public void requestSportMatchList(int category, StateCallback callback) {
		String contentType = "";
		SportMatchParser request = null;
		if(category == 0) {
			if(f1MatchCache == null)
				f1MatchCache = new SportMatchParser();
			
			contentType = "f1racing";
			request = f1MatchCache;
			request.setMode(0);
		} else if(category == 1) {
			if(tennisMatchCache == null)
				tennisMatchCache = new SportMatchParser();
			
			contentType = "tennis";
			request = tennisMatchCache;
			request.setMode(1);
		} else {
			return;
		}
		String matchUrl = String.format("%s/match/%s", getVodUrl("sports"), contentType);
		logInfo("SportMatchListUrl:" + matchUrl);
		
		request.setCallback(callback);
		int requestId = httpManager.loadData(matchUrl, loadListener);
		// The id goes into the field of the chosen category so the dispatcher routes the response
		// back to the same parser.
		if(category == 0)
			f1MatchRequestId = requestId;
		else if(category == 1)
			tennisMatchRequestId = requestId;
	}
	
	public void requestSportListSite(StateCallback callback) {
		if(sportListSiteCache == null)
			sportListSiteCache = new ProgramSiteParser();
		sportListSiteCache.setSiteType(1);
		
		// A result of 0 from the base class's loadRemote ends the call with no network request;
		// any other value falls through to the fetch below.
		if(loadRemote("sport_listSite", callback) == 0)
			return;
		
		String listSiteUrl = String.format("%s%s", getVodUrl("vod"),
				getString(R.string.sport_listSiteUrl));
		String version = CommonUtil.getInstance().getAppVersionName(context);
		// The version query is added only when the app version name is non-null and non-empty.
		if(version!=null && !version.equals(""))
			listSiteUrl += "?version=" +version;
		
		logInfo("sportListSiteUrl:" + listSiteUrl);
		sportListSiteCache.setCallback(callback);
		sportListSiteRequestId = httpManager.loadData(listSiteUrl, loadListener);
	}
	/**
	 * With force false the parser records type and pageIndex, and a cached page answers with state
	 * 2; force true skips both and always fetches, leaving the parser's previous request type and
	 * page in place.
	 */
	public void requestDanmuProgramList(String type, int pageSize, int pageIndex, boolean force, String code, StateCallback callback) {
		if(danmuProgramCache == null)
			danmuProgramCache = new DanmuParser();
		danmuProgramCache.setTaskType(0);
		if(!force)
			danmuProgramCache.setRequest(type, pageIndex);
		
		if(getDanmuProgramPage(type, pageIndex) != null && !force) {
			callback.onStateChanged(2);
		} else {
			// For type "a", pageIndex 2 and pageSize 10 the query starts
			// ?type=a&page=2&pageSize=10, page coming before pageSize although the parameters
			// arrive in the other order.
			String programUrl = String.format("%s%s?type=%s&page=%d&pageSize=%d&code=%s", getVodUrl("bus"),
					getString(R.string.danmu_programListUrl), type, pageIndex, pageSize, code);
			logInfo("DanmuProgramListUrl:" + programUrl);
			
			danmuProgramCache.setCallback(callback);
			danmuProgramRequestId = httpManager.loadData(programUrl, loadListener);
		}
	}
	/**
	 * codeType is checked first: 1 queries by groupCode, 2 by levelCode; only for other codeTypes
	 * does recent pick the recent-match path with numberOfDays=2, else the plain list. Both flags
	 * reach the parser in every case.
	 */
	public void requestSportMatch(String categoryType, int codeType, String code, boolean recent, boolean extraFlag, StateCallback callback) {
		if(sportMatchCache == null)
			sportMatchCache = new MatchParser();
		sportMatchCache.setTaskType(0);
		sportMatchCache.setChannelFlags(recent, extraFlag);
		
		String matchUrl;
		if(codeType == 1) {
			matchUrl = String.format("%s%s?categoryType=%s&groupCode=%s", getVodUrl("sports"),
					getString(R.string.sport_matchListUrl), categoryType, code);
		} else if(codeType == 2) {
			matchUrl = String.format("%s%s?categoryType=%s&levelCode=%s", getVodUrl("sports"),
					getString(R.string.sport_matchListUrl), categoryType, code);
		} else if(recent) {
			matchUrl = String.format("%s%s?categoryType=%s&numberOfDays=2", getVodUrl("sports"),
					getString(R.string.sport_mangmatchListUrl), categoryType);
		} else {
			matchUrl = String.format("%s%s?categoryType=%s", getVodUrl("sports"),
					getString(R.string.sport_matchListUrl), categoryType);
		}
		logInfo("SportMatchUrl:" + matchUrl);
		
		sportMatchCache.setCallback(callback);
		sportMatchRequestId = httpManager.loadData(matchUrl, loadListener);
	}
	public void requestDanmuLiveInfo(String sid, StateCallback callback) {
		if(danmuLiveInfoCache == null)
			danmuLiveInfoCache = new DanmuParser();
		
		// playDate, type and version are fixed values; the ISP code is read from AppSettings at
		// call time.
		String liveInfoUrl = String.format("%s%s?playDate=1&type=1&sid=%s&version=2&ispCode=%s", getVodUrl("vod"),
				getString(R.string.danmu_livePlayInfoUrl), sid, AppSettings.getInstance().getNetWorkIsp());
		logInfo("DanmuLiveInfoUrl:" + liveInfoUrl);
		
		danmuLiveInfoCache.setTaskType(4);
		danmuLiveInfoCache.setCallback(callback);
		danmuLiveInfoRequestId = httpManager.loadData(liveInfoUrl, loadListener);
	}
	/**
	 * Unlike requestDanmuProgramList, force here only skips setRequest; a cached page for code and
	 * pageIndex still answers with state 2 and no fetch.
	 */
	public void requestSportProgramList(String contentType, String code, int filterType, int pageSize, int pageIndex, boolean force, StateCallback callback) {
		if(programListCache == null)
			programListCache = new ProgramListParser();
		if(!force)
			programListCache.setRequest(code, pageIndex);
		programListCache.setMode(1);
		programListCache.setForcedContentType(contentType);
		
		ItemPage pageItems = getProgramListPage(code, pageIndex);
		if(pageItems != null) {
			callback.onStateChanged(2);
		} else {
			// The key joins its parts with underscores: contentType "s", code "c" and pageIndex 1
			// give "programList_s_c_1".
			if(loadRemote("programList" + "_" + contentType + "_" + code + "_" + pageIndex, callback) == 0)
				return;
			
			String programListUrl = "";
			// filterType 0, 1 and 3 share the ordinary list URL and pass filterType as type; 4
			// uses the schedule URL without type; 7, 8 and 9 use the singer URL with the logged-in
			// user id; other values return with no request or callback.
			switch(filterType) {
			case 0:												//普通节目列表
			case 1:
			case 3:
				programListUrl = String.format("%s%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d&type=%d", getVodUrl("vod"),
				getString(R.string.listProgramUrl_other), contentType, code, pageSize, pageIndex, filterType);
				break;
			case 4:												//赛事编排
				programListUrl = String.format("%s%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d", getVodUrl("vod"),
				getString(R.string.listProgramUrl_bianpai), contentType, code, pageSize, pageIndex);
				break;
			case 7:
			case 8:
			case 9:
				programListUrl = String.format("%s%s?code=%s&userId=%s&pageSize=%d&pageIndex=%d", getVodUrl("vod"),
				getString(R.string.singerUrl), code, AppSettings.getInstance().getLoginUserId(), pageSize, pageIndex);
				break;
			default:
				return;
			}
			logInfo("SportProgramListUrl:" + programListUrl);
			programListCache.setCallback(callback);
			programListRequestId = httpManager.loadData(programListUrl, loadListener);
		}
	}
	public void requestDanmuQrCode(String albumSid, String ppvSid, String videoSid, int videoType, String videoName, StateCallback callback) {
		if(danmuQrCache == null)
			danmuQrCache = new DanmuParser();
		danmuQrCache.setTaskType(1);
		// Clearing first keeps getDanmuQrContent from returning the previous image while this
		// request is pending.
		danmuQrCache.clearQrCode();
		
		// albumSid goes in the path, ppvSid as pin, videoSid as contentType, the URL-encoded
		// videoName as title and videoType as linkType.
		String qrcodeUrl = String.format("%s/weixin_tdc_img/1/%s?pin=%s&contentType=%s&title=%s&linkType=%d", getVodUrl("bus"),
				albumSid, ppvSid, videoSid, URLEncoder.encode(videoName),  videoType);
		logInfo("DanmuQRCodeUrl:" + qrcodeUrl);
		
		danmuQrCache.setCallback(callback);
		danmuQrRequestId = httpManager.loadData(qrcodeUrl, loadListener);
	}
	public void requestDanmuDatas(String ppvSid, boolean isVod, StateCallback callback) {
		if(danmuDataCache == null)
			danmuDataCache = new DanmuParser();	
		String danmuUrl = "";
		// Vod and live data share one parser, told apart by task type 2 or 3, so a request of
		// either kind replaces the other's callback and type.
		if(isVod) {
			danmuDataCache.setTaskType(2);
			danmuUrl = String.format("%s%s/%s", getVodUrl("bus"),
					getString(R.string.danmu_vod_dataUrl), ppvSid);
		} else {
			danmuDataCache.setTaskType(3);
			danmuUrl = String.format("%s%s/%s", getVodUrl("bus"),
					getString(R.string.danmu_live_dataUrl), ppvSid);
		}
		logInfo("DanmuDatasUrl:" + danmuUrl);
		
		danmuDataCache.setCallback(callback);
		danmuDataRequestId = httpManager.loadData(danmuUrl, loadListener);
	}

	public ListPage getSportListSiteInfo(String site) {
		if(sportListSiteCache != null)
			return sportListSiteCache.getSite(site);
		return null;
	}
	public ItemPage getProgramListPage(String code, int index) {
		if(programListCache != null)
			return programListCache.getPage(code, index);
		return null;
	}
	public String getDanmuProgramTitle() {
		if(danmuProgramCache != null)
			return danmuProgramCache.getRequestCode();
		return "";
	}
	public ArrayList getPictureAlbumList(int page) {
		if(pictureAlbumListCache != null)
			return pictureAlbumListCache.getPage(page);
		return null;
	}
	/**
	 * Category 0 is the team F1 ranking (mode 0), 1 the F1 driver ranking (mode 1), 2 tennis (mode
	 * 2); other values return without a request.
	 */
	public void requestRankList(int category, StateCallback callback) {
		String contentType = "";
		SportRankParser request = null;
		if(category == 0) {
			if(teamF1RankCache == null)
				teamF1RankCache = new SportRankParser();
			
			contentType = "team_f1racing";
			request = teamF1RankCache;
			request.setMode(0);
		} else if(category == 1) {
			if(f1RankCache == null)
				f1RankCache = new SportRankParser();
			
			contentType = "f1racing";
			request = f1RankCache;
			request.setMode(1);
		} else if(category == 2) {
			if(tennisRankCache == null)
				tennisRankCache = new SportRankParser();
			
			contentType = "tennis";
			request = tennisRankCache;
			request.setMode(2);
		} else {
			return;
		}
		String rankListUrl = String.format("%s/rank/%s", getVodUrl("sports"), contentType);
		logInfo("SportRankListUrl:" + rankListUrl);
		
		request.setCallback(callback);
		int requestId = httpManager.loadData(rankListUrl, loadListener);
		if(category == 0)
			teamF1RankRequestId = requestId;
		else if(category == 1)
			f1RankRequestId = requestId;
		else if(category == 2)
			tennisRankRequestId = requestId;
	}
	public void requestWorldCupMatch(StateCallback callback) {
		if(worldCupMatchCache == null)
			worldCupMatchCache = new MatchParser();
		worldCupMatchCache.setTaskType(3);
		worldCupMatchCache.setChannelFlags(true, false);
		
		String matchUrl = String.format("%s%s", getVodUrl("sports"),
				getString(R.string.sport_worldcup_matchUrl));
		logInfo("WorldCupMatchUrl:" + matchUrl);
		
		worldCupMatchCache.setCallback(callback);
		worldCupMatchRequestId = httpManager.loadData(matchUrl, loadListener);
	}
	public void requestDanmuDataValid(String data, StateCallback callback) {
		if(danmuValidCache == null)
			danmuValidCache = new DanmuParser();
		
		// The URL-encoded data is appended straight after the validation path, with no parameter
		// name.
		String danmuUrl = String.format("%s%s%s", getVodUrl("bus"),
				getString(R.string.danmu_dataValidUrl), URLEncoder.encode(data));
		logInfo("DanmuDataValidUrl:" + danmuUrl);

		danmuValidCache.setTaskType(5);
		danmuValidCache.setCallback(callback);
		danmuValidRequestId = httpManager.loadData(danmuUrl, loadListener);
	}
	public String getDanmuQrContent() {
		if(danmuQrCache != null)
			return danmuQrCache.getQrCodeImage();
		return "";
	}

	public ArrayList getSportListSiteItems(String site) {
		if(sportListSiteCache != null)
			return sportListSiteCache.getSpecialSites(site);
		return null;
	}
	/**
	 * Each code empties one parser: the two WorldCupParser caches use clear(), the others reset(),
	 * and 15 only drops the QR image. Codes 21, 44, 45, 46 and unknown codes do nothing here, and
	 * a parser not yet created is skipped.
	 */
	public void clearCacheByType(int requestType) {
		switch(requestType) {
		case 15:
			if(danmuQrCache != null)
				danmuQrCache.clearQrCode();
			break;
		case 16:
			if(danmuProgramCache != null)
				danmuProgramCache.reset();
			break;
		case 17:
			if(danmuDataCache != null)
				danmuDataCache.reset();
			break;
		case 18:
			if(sportMatchCache != null)
				sportMatchCache.reset();
			break;
		case 27:
			if(f1MatchCache != null)
				f1MatchCache.reset();
			break;
		case 28:
			if(tennisMatchCache != null)
				tennisMatchCache.reset();
			break;
		case 22:
			if(programListCache != null)
				programListCache.reset();
			break;
		case 24:
			if(pictureAlbumListCache != null)
				pictureAlbumListCache.reset();
			break;
		case 23:
			  if(picAlbumCache != null)
				  picAlbumCache.reset();
			  break;
		case 25:
			if(worldCupScoreCache != null)
				worldCupScoreCache.clear();
			break;
		case 26:
			  if(worldCupDateCache != null)
				  worldCupDateCache.clear();
			  break;
		case 29:
			if(teamF1RankCache != null)
				teamF1RankCache.reset();
			break;
		case 30:
			if(f1RankCache != null)
				f1RankCache.reset();
			break;
		case 31:
			if(tennisRankCache != null)
				tennisRankCache.reset();
			break;
		case 32:
			if(worldCupMatchCache != null)
				worldCupMatchCache.reset();
			break;
		}
	}
	public void requestSportHomeRecommend(StateCallback callback) {
		if(homeRecommendCache == null)
			homeRecommendCache = new HomePageParser();		
		homeRecommendCache.setHomeType(1);
		
		// Same loadRemote short-circuit as requestSportListSite, with the key that getRequest maps
		// back to this parser.
		if(loadRemote("sport_homeRecommend", callback) == 0)
			return;
			
		String recommendUrl = String.format("%s%s?code=p_sport_index", getVodUrl("vod"),
				getString(R.string.homeRecommendUrl));
		logInfo("SportHomeRecommendUrl:" + recommendUrl);
			
		homeRecommendCache.setCallback(callback);
		homeRecommendRequestId = httpManager.loadData(recommendUrl, loadListener);
	}
	public void requestMatchUpdate(String status, StateCallback callback) {
		if(matchUpdateCache == null)
			matchUpdateCache = new MatchParser();
		matchUpdateCache.setTaskType(4);
		
		// status is sent as the sids query value; results are read back per sid through
		// getMatchUpdateInfo.
		String matchUrl = String.format("%s%s?sids=%s", getVodUrl("sports"),
			getString(R.string.sport_match_update), status);
		logInfo("MatchUpdateUrl:" + matchUrl);
		
		matchUpdateCache.setCallback(callback);
		matchUpdateRequestId = httpManager.loadData(matchUrl, loadListener);
	}
	public ArrayList getDanmuDataItems() {
		if(danmuDataCache != null)
			return danmuDataCache.getNewComments();
		return null;
	}
	public ArrayList getSportMatchItems(String channelGroupCode) {
		if(sportMatchCache != null)
			return sportMatchCache.getMatchList(channelGroupCode);
		return null;
	}
	/**
	 * Detaches the callback of the parser chosen by the clearCacheByType codes plus 21, 44, 45 and
	 * 46, keeping its data, so a later response for it has no StateCallback attached; an unknown
	 * code or a parser not yet created changes nothing.
	 */
	public void refreshCacheByType(int requestType) {
		ContentLoader request = null;
		switch(requestType) {
			case 15:
				request = danmuQrCache;
				break;
			case 16:
				request = danmuProgramCache;
				break;
			case 17:
				request = danmuDataCache;
				break;
			case 18:
				request = sportMatchCache;
				break;
			case 45:
				request = sportCollectionCache;
				break;
			case 46:
				request = sportCourtCache;
				break;
			case 21:
				request = sportListSiteCache;
				break;
			case 22:
				request = programListCache;
				break;
			case 23:
				  request = picAlbumCache;
				  break;
			case 24:
				request = pictureAlbumListCache;
				break;
			case 25:
				request = worldCupScoreCache;
				break;
			case 26:
				request = worldCupDateCache;
				break;
			case 27:
				request = f1MatchCache;
				break;
			case 28:
				request = tennisMatchCache;
				break;
			case 29:
				request = teamF1RankCache;
				break;
			case 30:
				request = f1RankCache;
				break;
			case 31:
				request = tennisRankCache;
				break;
			case 32:
				request = worldCupMatchCache;
				break;
			case 44:
				request = danmuLiveInfoCache;
				break;
		}
		if(request != null) {
			request.setCallback((StateCallback)null);
		}
	}
	public void requestWorldCupDate(StateCallback callback) {
		if(worldCupDateCache == null)
			worldCupDateCache = new WorldCupParser();
		
		String matchUrl = String.format("%s%s", getVodUrl("sports"),
				getString(R.string.sport_worldcup_dateUrl));
		logInfo("WorldCupDateUrl:" + matchUrl);

		worldCupDateCache.setMode(0);
		worldCupDateCache.setCallback(callback);
		worldCupDateRequestId = httpManager.loadData(matchUrl, loadListener);
	}
	public void requestSportCollection(String code, StateCallback callback) {
		if(sportCollectionCache == null)
			sportCollectionCache = new MatchParser();
		sportCollectionCache.setTaskType(1);
		
		String matchUrl = String.format("%s%s?sid=%s", getVodUrl("sports"),
				getString(R.string.sport_matchCollectionUrl), code);
		logInfo("SportMatchCollectionUrl:" + matchUrl);
		sportCollectionCache.setCallback(callback);
		sportCollectionRequestId = httpManager.loadData(matchUrl, loadListener);
	}
	/**
	 * Returns 1000 until a danmu data request has created the parser.
	 */
	public int getDanmuDataLimit() {
		if(danmuDataCache != null)
			return danmuDataCache.getRefreshInterval();
		return 1000;
	}
	public SportEvent getMatchUpdateInfo(String sid) {
		if(matchUpdateCache != null)
			return matchUpdateCache.getMatchUpdate(sid);
		return null;
	}
	public void requestWorldCupScore(StateCallback callback) {
		if(worldCupScoreCache == null)
			worldCupScoreCache = new WorldCupParser();
		
		String scoreUrl = String.format("%s%s", getVodUrl("sports"),
				getString(R.string.sport_worldcup_scoreUrl));
		logInfo("WorldCupScoreUrl:" + scoreUrl);
		
		worldCupScoreCache.setMode(1);
		worldCupScoreCache.setCallback(callback);
		worldCupScoreRequestId = httpManager.loadData(scoreUrl, loadListener);
	}
	public void requestSportCourt(String code, StateCallback callback) {
		if(sportCourtCache == null)
			sportCourtCache = new MatchParser();
		sportCourtCache.setTaskType(2);
		
		String matchUrl = String.format("%s%s?sid=%s", getVodUrl("sports"),
				getString(R.string.sport_matchCourtUrl), code);
		logInfo("SportMatchCourtUrl:" + matchUrl);
		sportCourtCache.setCallback(callback);
		
		sportCourtRequestId = httpManager.loadData(matchUrl, loadListener);
	}
	public ArrayList getDanmuLiveInfoList() {
		if(danmuLiveInfoCache != null)
			return danmuLiveInfoCache.getLiveStreamList();
		return null;
	}
	public ArrayList getWorldCupMatchItems(String date) {
		if(worldCupMatchCache != null)
			return worldCupMatchCache.getMatchGroup(date);
		return null;
	}
	public void requestPicAlbum(String albumId, StateCallback callback) {
		 if(picAlbumCache == null)
			  picAlbumCache = new PictureAlbumParser();
		
		String albumUrl = String.format("%s%s/%s", getVodUrl("sports"),
				getString(R.string.sport_album_picUrl), albumId);
		logInfo("PicAlbumUrl:" + albumUrl);
		
		picAlbumCache.setTaskType(1);
		picAlbumCache.setCallback(callback);
		picAlbumRequestId = httpManager.loadData(albumUrl, loadListener);
	}
	/**
	 * Counts as valid until a validation request has created the parser.
	 */
	public boolean isDanmuValid() {
		if(danmuValidCache != null)
			return danmuValidCache.isDanmuValid();
		return true;
	}
	public GridPosition getProgramInfo(String index) {
		if(programListCache != null)
			return programListCache.getTotalInfo(index);
		return null;
	}
	public String getSportMatchTitle() {
		if(sportMatchCache != null)
			return sportMatchCache.getChannelSid();
		return "";
	}
	public ArrayList getWorldCupScoreItems(String date) {
		if(worldCupScoreCache != null)
			return worldCupScoreCache.getGroupTeams(date);
		return null;
	}
	public String getSportMatchSubtitle() {
		if(sportMatchCache != null)
			return sportMatchCache.getChannelGroupCode();
		return "";
	}
	public ArrayList getTennisMatchItems(String date) {
		if(tennisMatchCache != null)
			return tennisMatchCache.getTennisMatches(date);
		return null;
	}
	public ArrayList getWorldCupMatchList() {
		if(worldCupMatchCache != null)
			return worldCupMatchCache.getDateTabs();
		return null;
	}
	public ArrayList getTennisRankItems(String scope) {
		if(tennisRankCache != null)
			return tennisRankCache.getTennisPlayerRanks(scope);
		return null;
	}
	public ArrayList getSportCollectionList() {
		if(sportCollectionCache != null)
			return sportCollectionCache.getCollections();
		return null;
	}
	public ArrayList getSportCourtList() {
		if(sportCourtCache != null)
			return sportCourtCache.getCollections();
		return null;
	}
	public ArrayList getHomeRecommendList() {
		if(homeRecommendCache != null)
			return homeRecommendCache.getRecommendList();
		return null;
	}
	public int getWorldCupDateCount() {
		if(worldCupDateCache != null)
			return worldCupDateCache.getDate();
		return 0;
	}
	public int getPictureAlbumCount() {
		if(pictureAlbumListCache != null)
			return pictureAlbumListCache.getTotalCount();
		return 0;
	}
	public ArrayList getPicAlbumList() {
		if(picAlbumCache != null)
			return picAlbumCache.getAlbumList();
		return null;
	}
	public ArrayList getF1MatchList() {
		if(f1MatchCache != null)
			return f1MatchCache.getMatches();
		return null;
	}
	public ArrayList getTeamF1RankList() {
		if(teamF1RankCache != null)
			return teamF1RankCache.getCarTeamRanks();
		return null;
	}
	public ArrayList getF1RankList() {
		if(f1RankCache != null)
			return f1RankCache.getDriverRanks();
		return null;
	}
	/**
	 * Maps the three keys used with loadRemote here to their parsers; any other key yields null,
	 * and type must be non-null since equals is called on it.
	 */
	@Override
	public ContentLoader getRequest(String type) {
		ContentLoader request = null;
		if(type.equals("sport_homeRecommend"))
			request = homeRecommendCache;
		else if(type.equals("programList"))
			request = programListCache;
		else if(type.equals("sport_listSite"))
			request = sportListSiteCache;
		return request;
	}
}

/*
 * Loads kids content: home recommendations, a site list, three independent paged program lists,
 * program detail and live channels. Each load method creates its parser on first use, builds a URL
 * from the vod domain and a string resource, and stores the caller's callback on the parser. It
 * records the number returned by AsyncLoader.loadData in the matching request-code field. Every
 * load passes the same KidQueryCallback, which compares a result's code with those fields to
 * choose the parser to dispatch to. The getters read parsed data back and return null, or 0,
 * before their parser exists. String resources resolve only after init(context) on the getInstance
 * singleton.
 */
package com.quadarix.helper.fetch;

import com.quadarix.model.ListPage;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ResultCallback;
import com.quadarix.model.AsyncLoader;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.DetailInfo;
import com.quadarix.parser.ProgramListParser;
import com.quadarix.parser.ProgramSiteParser;
import com.quadarix.parser.DetailParser;
import com.quadarix.parser.HomePageParser;
import com.quadarix.parser.LiveChannelParser;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.StateCallback;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class KidParserHelper extends BaseParserHelper {
	private static KidParserHelper instance=null;
	/**
	 * Downloads start through this reference, while parsing runs through the inherited
	 * requestManager; both come from AsyncLoader.getInstance().
	 */
	private AsyncLoader asyncLoader=AsyncLoader.getInstance();
	HomePageParser homeRequest=null;
	ProgramListParser listRequest=null;
	ProgramSiteParser siteRequest=null;
	ProgramListParser stationListRequest=null;
	ProgramListParser hotSongListRequest=null;
	DetailParser detailRequest=null;
	LiveChannelParser liveRequest=null;
	
	/**
	 * -1 means no request of that kind is pending; KidQueryCallback puts a field back to -1 after
	 * dispatching its result.
	 */
	int homeRequestCode=-1;
	int listRequestCode=-1;
	int siteRequestCode=-1;
	int stationListRequestCode=-1;
	int hotSongListRequestCode=-1;
	int detailRequestCode=-1;
	int liveRequestCode=-1;
	
	/**
	 * One router instance serves every request, telling results apart only by request code.
	 */
	private ResultCallback callback=new KidQueryCallback(this);
	
	/**
	 * Only these two keys, the ones passed to loadRemote and tryLoadCache, map to a loader; any
	 * other key gives null. key must not be null because equals is called on it.
	 */
	@Override
	public ContentLoader getRequest(String key) {
		ContentLoader request=null;
		
		if(key.equals("kid_homeRecommend"))
			request=homeRequest;
		else if(key.equals("kid_listSite"))
			request=siteRequest;
		
		return request;
	}
	
	/**
	 * Created on the first call; later calls share the same instance and every parser and cached
	 * result it holds.
	 */
	public static KidParserHelper getInstance(){
		if(instance==null)
			instance=new KidParserHelper();
		return instance;
	}
	
	/**
	 * queryType picks the endpoint: 0, 1 and 3 use listProgramUrl_other and also send type; 4 uses
	 * the bianpai URL without type; 5 adds the login user id; 9 uses singerUrl with code and user
	 * id but no contentType. Example: queryType 2 returns -1 with no download, so the callback is
	 * never called.
	 */
	private int queryList(ProgramListParser request,String contentType,String code,int queryType,
			int pageSize,int pageIndex,StateCallback callback) {
		// Parser state is set before the query type is checked, so even an unsupported type leaves
		// it set to this code and page.
		request.setRequest(code, pageIndex);
    	request.disableCheckCurrent();
    	request.setMode(2);
    	String url=null;
    	if (queryType==0 || queryType==3 || queryType==1) {
    		url=String.format("%s%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d&type=%d",
    				getVodUrl("vod"),
    				getString(R.string.listProgramUrl_other),contentType,code,pageSize,pageIndex,queryType);
		    }else if(queryType==4){
		    	url=String.format("%s%s?contentType=%s&code=%s&pageSize=%d&pageIndex=%d",
		    			getVodUrl("vod"),getString(R.string.listProgramUrl_bianpai),contentType,code,pageSize,pageIndex);
		    }else if(queryType==5){
		    	url=String.format("%s%s?contentType=%s&code=%s&userId=%s&pageSize=%d&pageIndex=%d",
		    			getVodUrl("vod"),getString(R.string.listProgramUrl_guessLike),
		    			contentType,code,AppConfig.getInstance().getLoginUserId(),pageSize,pageIndex);
		    }else if(queryType==9){
				url=String.format("%s%s?code=%s&userId=%s&pageSize=%d&pageIndex=%d",
						getVodUrl("vod"), getString(R.string.singerUrl), code,
						AppConfig.getInstance().getLoginUserId(), pageSize, pageIndex);
			}
    	else{
    		return -1;
    	}
		logInfo("QueryListProgramUrl:"+url);
		// The caller's callback goes on the parser, while loadData gets the shared router; the
		// caller hears back only through dispatchResult.
		request.setCallback(callback);
		return asyncLoader.loadData(url, this.callback);
    }
	
	public int getSiteState(String key,String tail){
    	// Gives 0 until the site list parser exists.
    	return siteRequest!=null?siteRequest.getSiteIndex(key, tail):0;
    }
    
    public GridPosition getTotalInfo(String key) {
    	return listRequest!=null?listRequest.getTotalInfo(key):null;
    }
        
    public ListPage getSiteInfo(String key){
    	return siteRequest!=null?siteRequest.getSite(key):null;
    }
      
    public ItemPage getProgramDetail(String code,int index) {
    	return listRequest!=null?listRequest.getPage(code, index):null;
    }
    
    public ItemPage getStationProgramDetail(String code,int index) {
    	return stationListRequest!=null?stationListRequest.getPage(code, index):null;
    }
    
    public ArrayList getHomeList(){
    	return homeRequest!=null?homeRequest.getRecommendList():null;
    }
    
    /**
     * Codes: 33 home, 34 list, 36 list2, 37 list3, 38 detail, 39 live. Code 35 (site) has no case
     * here, unlike cancelRequest. Detail is cleared instead of reset.
     */
    public void clearData(int key){
    	switch(key){
    	case 33:
    		if(homeRequest!=null)
    			homeRequest.reset();
    		break;
    	case 34:
    		if(listRequest!=null)
    			listRequest.reset();
    		break;
    	case 36:
    		if(stationListRequest!=null)
    			stationListRequest.reset();
    		break;
    	case 37:
    		if(hotSongListRequest!=null)
    			hotSongListRequest.reset();
    		break;
    	case 38:
    		if(detailRequest!=null)
        		detailRequest.clear();
    		break;
    	case 39:
    		if(liveRequest!=null)
    			liveRequest.clear();
    		break;
    	default:
    		break;
    	}
    }
	
	/**
	 * Only detaches the caller's callback. The request code is kept, so a later result still
	 * reaches the parser, and dispatchResult skips the null callback on modes 1 and 3.
	 */
	public void cancelRequest(int key) {
		ContentLoader request=null;
		switch(key) {
		case 33:
			request=homeRequest;
			break;
		case 35:
			request=siteRequest;
			break;
		case 34:
			request=listRequest;
			break;
		case 36:
			request=stationListRequest;
			break;
		case 37:
			request=hotSongListRequest;
			break;
		case 38:
			request=detailRequest;
			break;
		case 39:
			request=liveRequest;
			break;
		}
		if(request!=null)
			request.setCallback((StateCallback)null);
	}
    
    /**
     * No cache check: every call starts a new download with the fixed code p_kids_index.
     */
    public void loadHome(StateCallback callback){
    	if(homeRequest==null){
    		homeRequest=new HomePageParser();
    	}
    	homeRequest.setHomeType(2);
    	String url=String.format("%s%s?code=p_kids_index",getVodUrl("vod"),
    			getString(R.string.homeRecommendUrl));
    	logInfo("KidHomeUrl:"+url);
    	homeRequest.setCallback(callback);
    	homeRequestCode=asyncLoader.loadData(url,this.callback);
    }
    
    /**
     * If the held detail already has this sid, state 2 is reported at once and nothing is fetched.
     */
    public void loadDetail(String sid,StateCallback callback){
    	if(detailRequest==null){
    		detailRequest=new DetailParser();
    	}   	
   		DetailInfo info=detailRequest.getData();
   		if(info.sid.equals(sid)){
   			callback.onStateChanged(2);
            return;
   		}
    	// The terminal id and device name are sent as the mac and WifiMac parameters.
    	String url=String.format("%s%s?sid=%s&mac=%s&WifiMac=%s",
      			getVodUrl("vod"),getString(R.string.detailUrl),sid,CommonUtil.getTerminalId(context),
     			CommonUtil.getDeviceName(context));
   		logInfo("KidDetailUrl:"+url);
   		detailRequest.setMode(1);
    	// The held detail is cleared only when a different sid is requested, after the match test
    	// above has read it.
    	detailRequest.clear();
    	detailRequest.setCallback(callback);
    	detailRequestCode=asyncLoader.loadData(url,this.callback);
    }
    
    public void loadSiteList(StateCallback callback){
    	if(siteRequest==null){
    		siteRequest=new ProgramSiteParser();
    	}
    	siteRequest.setSiteType(2);
    	// The network is skipped only when loadRemote returns 0, meaning cached state 0 was
    	// dispatched. Any other value also fetches; for example, stored state 2 returns 2 without
    	// a dispatch, so the download still starts.
    	int cache=loadRemote("kid_listSite",callback);
	    if(cache!=0){
	    	String url=String.format("%s%s",getVodUrl("vod"),getString(R.string.kid_sitelist));
	    	logInfo("kidListSiteUrl:"+url);
	    	siteRequest.setCallback(callback);
	    	siteRequestCode=asyncLoader.loadData(url,this.callback);	
	    }
    }
    
    public void loadLiveChannels(String code, StateCallback callback){
    	if(liveRequest==null){
    		liveRequest=new LiveChannelParser();
    	}
    	String url=String.format("%s%s?channelGroupCode=%s&areaCode=%s&ispCode=%s",getVodUrl("vod"),
    			getString(R.string.kid_livechannel),code,AppConfig.getInstance().getAreaCode(),
    			AppConfig.getInstance().getNetWorkIsp());
    	logInfo("KidLiveChannelUrl:"+url);
    	
    	// No cache check here; each call downloads the channel group again.
    	liveRequest.setParseType(4);
    	liveRequest.setCallback(callback);
    	liveRequestCode=asyncLoader.loadData(url,this.callback);
    }
    
    public void loadList(String contentType,String code, int queryType,
			  int pageSize,int pageIndex,StateCallback callback) {
        if (listRequest==null) {
        	listRequest=new ProgramListParser();
        }
        // When the parser already holds page pageIndex for code, state 2 is reported at once and
        // listRequestCode keeps its old value.
        if(getProgramDetail(code,pageIndex)!=null){
        	callback.onStateChanged(2);
        }else{
        	// An unsupported queryType stores -1 here.
        	listRequestCode=queryList(listRequest,contentType, code, queryType, 
        		pageSize, pageIndex, callback);
        }
    }
    
    public void loadStationList(String contentType,String code, int queryType,
			  int pageSize,int pageIndex,StateCallback callback) {
        if (stationListRequest==null) {
        	stationListRequest=new ProgramListParser();
        }
        // Same as loadList, but with stationListRequest and its own code field.
        if(getStationProgramDetail(code,pageIndex)!=null){
        	callback.onStateChanged(2);
        }else{
        	stationListRequestCode=queryList(stationListRequest,contentType, code, queryType, 
        		pageSize, pageIndex, callback);
        }
    }
    
    public void loadHotSongList(String contentType,String code, int queryType,
			  int pageSize,int pageIndex,StateCallback callback) {
        if (hotSongListRequest==null) {
        	hotSongListRequest=new ProgramListParser();
        }
        // Same as loadList, but with hotSongListRequest and its own code field.
        if(getHotSongProgramDetail(code,pageIndex)!=null){
        	callback.onStateChanged(2);
        }else{
        	hotSongListRequestCode=queryList(hotSongListRequest, contentType,code, queryType, 
        		pageSize, pageIndex, callback);
        }
    }
    
    public DetailInfo getDetailInfo(){
    	return detailRequest!=null?detailRequest.getData():null;
    }
    
    public GridPosition getStationTotalInfo(String key) {
    	return stationListRequest!=null?stationListRequest.getTotalInfo(key):null;
    }
    
    public GridPosition getHotSongTotalInfo(String key) {
    	return hotSongListRequest!=null?hotSongListRequest.getTotalInfo(key):null;
    }
       
    public ItemPage getHotSongProgramDetail(String code,int index) {
    	return hotSongListRequest!=null?hotSongListRequest.getPage(code, index):null;
    }
    
    public ArrayList getLiveChannels(){
    	return liveRequest!=null?liveRequest.getKidChannels():null;
    }
}

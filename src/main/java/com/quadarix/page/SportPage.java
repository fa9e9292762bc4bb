/*
 * Drives a sports page for remote-control navigation: a first row of sport tabs, an optional
 * second row of sub-tabs, and a content area whose kind is chosen by the selected tab's image key
 * (paged poster walls, a pop window, a ball-person view, or race and rank lists). Content comes
 * from the ContentRequestManager cache when present, otherwise from asynchronous requests whose
 * callbacks are small helper objects built around this page. Key presses are routed by the integer
 * focusState to whichever view holds focus; down moves focus from the tab rows into the content
 * and up moves it back. onStop saves tab positions, list position and focus into NavController
 * attributes and releases the views. When the navigator is recovering, onCreate reads those
 * attributes back, and applyPendingData and applyFocusIndex rebuild the saved page and focus once
 * before the normal loading path.
 */
package com.quadarix.page;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.sport.FootballList;
import com.quadarix.baseCtrl.sport.ReversedListAdapter;
import com.quadarix.baseCtrl.sport.SportAltDefaults;
import com.quadarix.baseCtrl.sport.SportDefaults;
import com.quadarix.baseCtrl.sport.SportLayoutConfig;
import com.quadarix.baseCtrl.sport.F1DriverRankSizes;
import com.quadarix.baseCtrl.sport.SportTabAdapter;
import com.quadarix.baseCtrl.sport.SportTitleDimens;
import com.quadarix.baseCtrl.sport.TeamRankAdapter;
import com.quadarix.baseCtrl.sport.TennisRaceDimens;
import com.quadarix.baseCtrl.sport.TennisRaceListAdapter;
import com.quadarix.baseCtrl.sport.F1DriverRankList;
import com.quadarix.baseCtrl.sport.TennisRankListAdapter;
import com.quadarix.baseCtrl.support.ItemEventListener;
import com.quadarix.baseCtrl.support.ViewportListener;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.baseView.IndexListener;
import com.quadarix.baseView.LeftMenu;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.ScrollListener;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.baseView.sport.BallPersonView;
import com.quadarix.baseView.sport.SportPopWindow;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.app.Pair;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.TimeServerHelper;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Banner;
import com.quadarix.model.GridPosition;
import com.quadarix.model.IndexRange;
import com.quadarix.model.ItemGroup;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ListPage;
import com.quadarix.model.PageInfo;
import com.quadarix.model.SportEvent;
import com.quadarix.model.SportImageKeys;
import com.quadarix.model.VoiceParams;
import com.dralavan.moa.R;

import java.text.ParseException;
import java.util.ArrayList;

public class SportPage extends BasePage {
	/**
	 * First tab row; its show listener is the SportTabAdapter built in onCreate or
	 * restoreRecoveredPage, and dispatchDownKey casts it back to that type.
	 */
	ViewportView horizontalTagView;
	/**
	 * Second tab row, filled with the sub-tabs of the selected sport; the up and down handlers
	 * only move focus into it when it is visible and has a show listener.
	 */
	ViewportView horizontalTagSecondView;
	/**
	 * Row arrows are shown only for the row that has focus, and only on a side where the row can
	 * still scroll (see updateFirstTabArrows and updateSecondTabArrows).
	 */
	private ImageView firstLeftArrow;
	private ImageView firstRightArrow;
	private ImageView secondLeftArrow;
	private ImageView secondRightArrow;
	TextView pageNumText ;
	TextView eventTimeText;
	/**
	 * Hosts both the tennis race list and the tennis ranking list, and replaces its title row each
	 * time one is shown.
	 */
	private ViewportView tennisEventView; //网球
	ViewportView footballEventView; //足球
	/**
	 * Hosts the F1 race list, the F1 team ranking and the F1 driver ranking, and replaces its
	 * title row for each.
	 */
	private ViewportView f1RaceView; //f1赛事
	/**
	 * Created on first use by showArrangeTeam and then only shown or hidden.
	 */
	private BallPersonView sportEventView = null;
	/**
	 * Created on first use by showLiveChannel or showSportAdvance and added to the main layout, so
	 * it sits outside rootView; releaseViews releases its player.
	 */
	SportPopWindow sportPopView=null;
	/**
	 * Arrows for the horizontal and vertical walls; updateArrowVisibility uses the person pair
	 * instead while the person wall is visible.
	 */
	private ImageView leftArrow=null;
	private ImageView rightArrow=null;
	private ImageView personLeftArrow=null;
	private ImageView personRightArrow=null;
	ListPosterLayoutView horizontalPosterWall=null;
	ListPosterLayoutView verticalPosterWall=null;
	ListPosterLayoutView personPosterWall=null;
	RelativeLayout sportEventLayout=null;
	TextView personNoResultText= null;
	TextView noMatchText= null;
    private TextView notSupportText = null;
    ProgressBar loadingProgress;       
    /**
     * Tab data for this page; its items are cast to Banner wherever they are read.
     */
    ListPage sportTabs;
    /**
     * Selected tab, or the restored sub-tab; its image field picks the content kind in
     * loadCurrentContent and its name keys the cached lists.
     */
    Banner currentItem = null;
    /**
     * Zero-based index of the shown page; the page label and the request page numbers add one to
     * it.
     */
    int currentPage = 0;
    int totalPages = 0;
    private ViewScaler scaleHelper = null;
    /**
     * Saved list position, with minimum holding the focused slot within a page and maximum the
     * zero-based page index; it is consumed by applyPendingData.
     */
    private Pair pendingListPosition=null;
    private View sportBgView=null;
    View sportLeftTopView=null;
    private RelativeLayout contentLayout=null;
    /**
     * Sub-tabs of the current sport, read from the cache by restoreRecoveredPage.
     */
    ArrayList subTabItems;
    PageInfo pageParams;
    com.quadarix.baseCtrl.support.LayoutConfig tabStyle;
    com.quadarix.baseCtrl.support.LayoutConfig subTabStyle;
    
    com.quadarix.baseCtrl.support.ViewportListener tabShowListener;
    com.quadarix.baseCtrl.support.ViewportListener subTabShowListener;
    /**
     * Saved position of the first row, with start holding the selected index and end the scroll
     * offset; it is cleared once restoreRecoveredPage applies it.
     */
    IndexRange firstRecoverData;
    private IndexRange secondRecoverData;
    /**
     * Focus state to restore after recovery; -1 means none, and applyFocusIndex resets it to -1
     * after use.
     */
    private int pendingFocus=-1;
    /**
     * Pop-window focus index read from the popViewFocusIndex attribute and applied once.
     */
    int pendingPopFocus=-1;
    /**
     * Saved football list index and extra state, applied once by applyFocusIndex; -1 means none.
     */
    int pendingMatchIndex=-1;
    private int pendingMatchState=-1;

    /**
     * Focus states held in focusState and saved as curFocusIndexBak. stateSubTag has the same
     * value as stateHorizontalTag, so the two are equal in every comparison, and the tab-arrow
     * methods compare focusState with the literal values 0 and 1.
     */
    private final int stateHorizontalTag=0;
    private final int stateSubTag=0;
    private final int stateSecondTag=1;
    private final int statePersonPoster=2;
    private final int statePersonPopView=3;
    private final int stateHorizontalPoster=4;
    private final int stateVerticalPoster=5;
    private final int stateTennisEvent=6;
    private final int stateF1Event=7;
    private final int stateFootballEvent=8;
 
    int focusState=stateHorizontalTag;
    /**
     * Scale factor from ViewScaler; every margin written in this class is a base value multiplied
     * by it and truncated to int, e.g. 161 at a scale of 1.5 gives 241 pixels.
     */
    private float density=0;
    /**
     * Cleared by onBackKey before navigating back.
     */
    boolean pageActive=true;
    /**
     * Flat item index set from outside the page; on recovery onCreate splits it into a page index
     * and a slot using the page size of the saved focus state, then resets it to -1.
     */
    public static int pendingSportIndex = -1;
    
	public SportPage(){
	}
	
	/**
	 * Message 0 is sent once the first tab row is set up, delayed by 800 ms on a fresh start and
	 * sent at once after recovery, and it is removed on back and in releaseViews.
	 */
	Handler handler=new SportPageHandler(this);
	View rootView;

	/**
	 * While true, dispatchDownKey ignores the key so focus can't enter content that hasn't
	 * arrived; each show method clears it.
	 */
	boolean awaitingData = true;
	/**
	 * Set to "sports" in onCreate before initViews, because bindPosterViews passes it to the
	 * walls' layout setup and the paged requests use it as their tag.
	 */
	String posterWallTag = "";
    /**
     * Passed to requestSportListSite when onCreate finds no cached tab data for the page.
     */
    private StateCallback sportCallback = new SportTabDataCallback(this);
    
    private ScrollListener horizontalPosterListener = new SportFocusListener(this);
	com.quadarix.baseCtrl.support.IndexListener tagListener = new SportCategoryClickListener(this);
	com.quadarix.baseCtrl.support.IndexListener subTagListener = new SportSubTabSelectListener(this);
	private RefreshCallback posterItemListener = new SportPlayClickListener(this);
    private ScrollListener personPosterListener = new SportListFocusListener(this);
    
    private ScrollListener verticalPosterListener = new SportRankFocusListener(this);

    private RefreshCallback verticalPosterItemListener = new SportProgramSelectListener(this);
    
    /**
     * Passed to requestSportMatch by showLiveChannel.
     */
    StateCallback eventCallback = new LiveChannelLoader(this);      
    /**
     * Passed to requestSportMatchList for match type 0 (F1) when no F1 match list is cached.
     */
    StateCallback arrangeCallback=new CollectionLoader(this);
    /**
     * Passed to requestSportMatchList for match type 1 (tennis) when no tennis list is cached for
     * the current tab.
     */
    StateCallback arrangeTeamCallback=new MatchListLoader(this);
    /**
     * Rank request callbacks: rankCallback serves rank type 0, rankSubCallback type 1 and
     * tennisCallback type 2 in loadRankList.
     */
    StateCallback rankCallback=new CategoryLoader(this);
    StateCallback rankSubCallback=new StatusLoader(this);
    StateCallback tennisCallback=new TeamListLoader(this);
    /**
     * Passed to requestSportMatch by showChannelMatch.
     */
    StateCallback positionCallback=new MatchDayLoader(this);
    ItemEventListener tagCallback= new SportItemClickListener(this);      
    
    /**
     * Paged-list callbacks: arrangeItemCallback serves loadArrangePage, positionPageCallback
     * loadPositionPage, arrangePageCallback loadHorizontalPage and picPageCallback loadPicPage.
     */
    private StateCallback arrangeItemCallback = new ArrangeItemLoader(this);
    private StateCallback positionPageCallback = new PositionItemLoader(this);
    private StateCallback arrangePageCallback = new ArrangeTeamLoader(this);
    private StateCallback picPageCallback = new PicShowLoader(this);
    
    /**
     * Shows the cached match list of the given type at once, or requests it and lets the callback
     * show it. Type 0 is F1 at a top margin of 161 and type 1 is tennis at 209; any other type
     * only makes the event layout visible.
     */
    private void loadMatchList(int matchType){
        if (sportEventLayout.getVisibility() == View.INVISIBLE)
            sportEventLayout.setVisibility(View.VISIBLE);
        switch (matchType){
            case 0:
            	setListTopMargin(161);
                ArrayList f1list = ContentRequestManager.getInstance().getF1MatchList();
                if (f1list != null && f1list.size()>0){
                	showF1Race(f1list);
                } else {
                	ContentRequestManager.getInstance().requestSportMatchList(matchType,arrangeCallback);    
                }
                break;
            case 1:
            	setListTopMargin(209);
                ArrayList tennislist = ContentRequestManager.getInstance().getTennisMatchItems(currentItem .name);
                if (tennislist!= null && tennislist.size()>0){	               	
                    showTennisRace(tennislist);
                } else {
                	ContentRequestManager.getInstance().requestSportMatchList(matchType,arrangeTeamCallback);               
                }
                break;
        }    	
    	
    }
    /**
     * Writes the "current/total" page label with the current number in colour through
     * Html.fromHtml. Totals above 999 are capped in the text, so page 3 of 1200 shows as 3/999+.
     */
    final void setPageNumber(int page,int total){
        String cur_page = String.format("%d", page);
        String count = String.format("%d", total);
    	if (total > 999){
    		count = "999+";
    	}
		String html = String.format("<font color='#dbb634'>%s</font>/%s페이지",cur_page,count);
		pageNumText.setText(Html.fromHtml(html));
		pageNumText.setVisibility(TextView.VISIBLE);
    }
    
    /**
     * Positions the second tab row by tab name, ignoring case. For "tennis" or "tennis_player" it
     * sits at top 130 and left 66 with horizontal centring removed, since addRule with 0 clears
     * the rule; for any other name it sits at top 80, centred.
     */
    void adjustVideoMargins(Banner item){ 	    	
    	RelativeLayout.LayoutParams svLayoutParams = (RelativeLayout.LayoutParams) horizontalTagSecondView.getLayoutParams();
    	if (item.name.equalsIgnoreCase("tennis") || item.name.equalsIgnoreCase("tennis_player")){
	    	svLayoutParams.topMargin = (int)(130 * density);
	    	svLayoutParams.leftMargin = (int)(66 * density);
	    	svLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
    	}
    	else{
    		svLayoutParams.topMargin = (int)(80 * density);
	    	svLayoutParams.leftMargin = (int)(0 * density);
	    	svLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
    	}
	    horizontalTagSecondView.setLayoutParams(svLayoutParams);
    }
    /**
     * The list is shown only if the current tab is still the F1 race tab. A late result for
     * another tab only clears awaitingData. A null or empty list shows the shared no-result text.
     */
    void showF1Race(ArrayList list){
        awaitingData = false;
    	if (currentItem .image.equalsIgnoreCase("match_show_f1")){       		
    		pageNumText.setVisibility(TextView.INVISIBLE);
    		if (list != null && list .size()>0){	
                // The title row is inflated fresh on every call with no parent and handed to the
                // list view, replacing any earlier title.
                View  title=LayoutInflater.from(NavController.getContext()).inflate(R.layout.view_sport_f1_race_title, null);
                f1RaceView.setTitleLayout(title);            
    			ReversedListAdapter listAdapter = new ReversedListAdapter(NavController.getContext(), SportDefaults.createLayoutState(), list);
    			f1RaceView .setShowListener(listAdapter); 
    		    listAdapter.removeItemAt(0);
    		    f1RaceView.setVisibility(View.VISIBLE);
    		}
    		else{
        		showNoResult(true);   			
    		}
    	}
    }
    void showNoResult(boolean value){
        // The view is looked up on each call rather than cached; this flag is shared by every
        // content kind, so resetViews clears it when the tab changes.
        TextView listNoResultText = (TextView) rootView.findViewById(R.id.list_noresult);

    	if (value){
    		listNoResultText.setVisibility(TextView.VISIBLE);
    	}else{
    		listNoResultText.setVisibility(View.INVISIBLE);
    	}
    }
    
    /**
     * Runs only when the page URL is "ALL". Favourites older than seven days by server time go to
     * addWatchRecordSync; the sids of the rest are joined for one status request handled by
     * matchCallback. An event whose start time fails to parse is skipped and is neither removed
     * nor refreshed.
     */
    private void cleanExpiredMatches() {
    	ArrayList list = AppSettings.getInstance().getFavoriteListByFlag(false);
        // A null or empty favourite list returns before the server time is read or any request is
        // made.
        if (list == null || list.size() == 0) return;
        StringBuffer sids = new StringBuffer();
        long passTime;
		long serverTime = TimeServerHelper.getServerTimeMillis();
    	// 遍历
        for (Object obj : list) {
        	SportEvent event = (SportEvent) obj;
            try {
                passTime = serverTime - CommonUtil.parseTimeMillis(event.startTime);
                // The threshold is 604,800,000 ms, which still fits in an int before it is
                // compared with the long difference; an event that started 8 days ago is removed,
                // one from 6 days ago is kept.
                if (passTime > 24*60*60*1000*7) {
                	// 过期
         		   AppSettings.getInstance().addWatchRecordSync(1, event,true);
                } else {
                    // Every kept sid carries a trailing separator, so two events give "a;b;".
                    sids.append(event.sid + ";");
                }
            } catch (ParseException ex) {
            }
        }
        if (sids.length() > 0) {
            // 更新比赛状态
            ContentRequestManager.getInstance().requestMatchUpdate(
                    sids.toString(), matchCallback);
        }
    }    
    
    /**
     * Receives the result of the favourite status request sent by cleanExpiredMatches.
     */
    StateCallback matchCallback = new FavoriteRefreshCallback(this);
    /**
     * Same cache-or-request pattern as loadMatchList: type 0 is the F1 team ranking, type 1 the F1
     * driver ranking (both at top margin 161) and type 2 the tennis ranking for the current tab
     * name (at 209).
     */
    private void loadRankList(int rankType){
        if (sportEventLayout.getVisibility() == View.INVISIBLE)
            sportEventLayout.setVisibility(View.VISIBLE);
        switch (rankType){
            case 0:
            	setListTopMargin(161);
                ArrayList teamList = ContentRequestManager.getInstance().getTeamF1RankList();
                if (teamList != null && teamList.size()>0){
                    showF1TeamRank(teamList);
                } else {
                	ContentRequestManager.getInstance().requestRankList(rankType,rankCallback);                   
                }
                break;
            case 1:
            	setListTopMargin(161);
            	ArrayList driverList = ContentRequestManager.getInstance().getF1RankList();
                if (driverList!= null && driverList.size()>0){	               	
                	showF1DriverRank(driverList);
                } else {
                	ContentRequestManager.getInstance().requestRankList(rankType,rankSubCallback);                   
                }
                break;                
            case 2:
            	setListTopMargin(209);
                ArrayList tennisRankList = ContentRequestManager.getInstance().getTennisRankItems(currentItem .name);
                if (tennisRankList!= null && tennisRankList.size()>0){	               	
                    showTennisRank(tennisRankList);
                } else {
                    ContentRequestManager.getInstance().requestRankList(rankType,tennisCallback );
                }
                break;
        }    	
    }
    /**
     * Takes a one-based page and a page count. On the first page of 5 only the right arrow shows;
     * on page 5 of 5 only the left; on page 3 of 5 both; with one page or none, as in (0,0),
     * neither. The arrows of the person wall are used while it is visible, otherwise the shared
     * list arrows.
     */
    final void updateArrowVisibility(int page,int pageCount){
        int leftVis = View.INVISIBLE;
        int rightVis = View.VISIBLE;

        // Checked first, so page 0 or 1 of several pages still shows only the right arrow.
        if (page <= 1 && pageCount > 1){
        	rightVis = View.VISIBLE;
        	leftVis = View.INVISIBLE;
        }
        else if (page == pageCount && pageCount >1){
        	leftVis = View.VISIBLE;
        	rightVis = View.INVISIBLE;        	
        }
        else if (page > 1 && pageCount > 1){
        	leftVis = View.VISIBLE;
        	rightVis = View.VISIBLE;
        	
        } else{
        	leftVis = View.INVISIBLE;
        	rightVis = View.INVISIBLE;
        }
    	if (personPosterWall != null && personPosterWall.getVisibility() == View.VISIBLE){
    		personLeftArrow.setVisibility(leftVis);	
            personRightArrow.setVisibility(rightVis);
    	}else{
    		leftArrow.setVisibility(leftVis);	
            rightArrow.setVisibility(rightVis);
    	}    	     	
    }
    
    void showTennisRace(ArrayList list){
        awaitingData = false;
    	// A result that arrives after the user left the tennis race tab only clears awaitingData
    	// and draws nothing.
    	if (currentItem .image.equalsIgnoreCase("match_show_tennis")){
    		pageNumText.setVisibility(TextView.INVISIBLE);
    		if (list != null && list .size()>0){	
                    View  title=LayoutInflater.from(NavController.getContext()).inflate(R.layout.view_sport_tennis_race_title, null);
                    tennisEventView.setTitleLayout(title);
    		    TennisRaceListAdapter adapter= new TennisRaceListAdapter(NavController.getContext(), TennisRaceDimens.createParams(), list);
    		    tennisEventView.setShowListener(adapter);
    		    adapter.removeItemAt(0);  
    		    tennisEventView.setVisibility(View.VISIBLE);
    		}
    		else{
        		showNoResult(true); 			
    		}    		
    	}    	
    }

    /**
     * Needs rootView inflated, scaleHelper set and pageParams and posterWallTag assigned, which
     * onCreate does first.
     */
    private void initViews(){
        // Must be found before bindPosterViews, which writes and hides the page label.
        pageNumText = (TextView) rootView.findViewById(R.id.list_pagenum_title);
        sportBgView = rootView.findViewById(R.id.sport_bg);
        sportLeftTopView = rootView.findViewById(R.id.sport_left_top);
        personLeftArrow = (ImageView) rootView.findViewById(R.id.list_leftArrow_person);
        personRightArrow = (ImageView) rootView.findViewById(R.id.list_rightArrow_person);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.contentView);
        sportEventLayout = (RelativeLayout) rootView.findViewById(R.id.sport_event);
        eventTimeText = (TextView) rootView.findViewById(R.id.sport_event_time);
        tennisEventView = (ViewportView) rootView.findViewById(R.id.tennis_sport_event);
        footballEventView = (ViewportView) rootView.findViewById(R.id.football_sport_event);
        f1RaceView = (ViewportView) rootView.findViewById(R.id.f1_race_event);
        personNoResultText = (TextView) rootView.findViewById(R.id.list_person_noresult);
        noMatchText = (TextView) rootView.findViewById(R.id.no_match_event);
        notSupportText = (TextView) rootView.findViewById(R.id.tag_not_support);
        bindPosterViews();
        // Scaling runs after the walls are configured and before the tab rows are looked up.
        scaleHelper.scaleView(rootView);
        if (pageParams != null) {
            // The corner and background images are loaded from files named by the page URL plus
            // fixed suffixes.
            CommonUtil.getInstance().setViewBackgroundFromFile(sportLeftTopView, pageParams.pageUrl + SportImageKeys.leftTopSuffix, 0);
            CommonUtil.getInstance().setViewBackgroundFromFile(sportBgView, pageParams.pageUrl + SportImageKeys.backgroundSuffix, 0);
        }
        horizontalTagView = (ViewportView) rootView.findViewById(R.id.list_horizontalTagBg);
        horizontalTagSecondView = (ViewportView) rootView.findViewById(R.id.list_horizontalTagBgSecond);
        firstLeftArrow = (ImageView) rootView.findViewById(R.id.first_title_leftArrow);
        firstRightArrow = (ImageView) rootView.findViewById(R.id.first_title_rightArrow);
        secondLeftArrow = (ImageView) rootView.findViewById(R.id.second_title_leftArrow);
        secondRightArrow = (ImageView) rootView.findViewById(R.id.second_title_rightArrow);
        tabStyle = SportTitleDimens.createTitleParams();
        subTabStyle = SportTitleDimens.createSelectedParams();
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loadingprogress);
    }

    // arrange_team pages hold 6 items
    void loadHorizontalPage(int pageIndex){
        if (currentItem != null) {
            // A request for any page other than the shown one is flagged as a preload; the server
            // page number is one-based, so index 0 asks for page 1.
            boolean preload = pageIndex != currentPage;
            ContentRequestManager.getInstance().requestSportProgramList(posterWallTag, currentItem.name, currentItem.count,
                    6, pageIndex + 1, preload, arrangePageCallback);
        }
    }
    
    void showF1TeamRank(ArrayList list){
        awaitingData = false;
        // A late team-ranking result for another tab only clears awaitingData.
        if (currentItem .image.equalsIgnoreCase("ranking_f1group")){
    		pageNumText.setVisibility(TextView.INVISIBLE);
    		if (list != null && list .size()>0){	
                View  title=LayoutInflater.from(NavController.getContext()).inflate(R.layout.view_sport_f1_team_rank_title, null);
                f1RaceView.setTitleLayout(title); 
                TeamRankAdapter listAdapter = new TeamRankAdapter(NavController.getContext(),  SportAltDefaults.createLayoutState(), list);
                                
    		    f1RaceView.setShowListener(listAdapter); 
    		    listAdapter.removeItemAt(0);
    		    f1RaceView.setVisibility(View.VISIBLE);
    		}
    		else{
        		showNoResult(true);  			
    		}     		
        }	    	
    }
    /**
     * Called at the start of every content load so that one tab's views, arrows, counters and
     * labels never linger under the next. The lazily created views are only hidden when they
     * exist.
     */
    final void resetViews(){
    	currentPage = 0;
        totalPages = 0;
        
        showNoResult(false);
        pageNumText.setVisibility(TextView.INVISIBLE);
        eventTimeText.setVisibility(TextView.INVISIBLE);
        
        personLeftArrow.setVisibility(View.INVISIBLE);
        personRightArrow.setVisibility(View.INVISIBLE);
        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
        
        horizontalPosterWall.resetPages();
        verticalPosterWall.resetPages();
        personPosterWall.resetPages();
        
        horizontalPosterWall.setVisibility(View.INVISIBLE);
        verticalPosterWall.setVisibility(View.INVISIBLE);
        personPosterWall.setVisibility(View.INVISIBLE);
        
        sportEventLayout.setVisibility(View.INVISIBLE);
        tennisEventView.setVisibility(View.INVISIBLE);
        footballEventView.setVisibility(View.INVISIBLE);
        f1RaceView.setVisibility(View.INVISIBLE);
        
        personNoResultText.setVisibility(View.INVISIBLE);
        noMatchText.setVisibility(View.INVISIBLE);
        notSupportText.setVisibility(View.INVISIBLE);
        if (sportEventView != null)
            sportEventView.setVisibility(View.INVISIBLE);
        if (sportPopView != null)
        	sportPopView.setVisibility(View.INVISIBLE);
    	
    }

    // position_item pages hold 12 items
    void loadPositionPage(int pageIndex){
        if (currentItem != null) {
            // Unlike the other paged loaders, this request is tagged with the tab's description
            // rather than posterWallTag.
            boolean preload = pageIndex != currentPage;
            ContentRequestManager.getInstance().requestSportProgramList(currentItem.description, currentItem.name, currentItem.count,
                    12, pageIndex + 1, preload, positionPageCallback);
        }
    }

    void showF1DriverRank(ArrayList list){
        awaitingData = false;
    	// A late driver-ranking result for another tab only clears awaitingData.
    	if (currentItem .image.equalsIgnoreCase("ranking_cheshou")){
    		pageNumText.setVisibility(TextView.INVISIBLE);
    		if (list != null && list .size()>0){	
                View  title=LayoutInflater.from(NavController.getContext()).inflate(R.layout.view_sport_f1_driver_rank_title, null);
                f1RaceView.setTitleLayout(title); 
    			
    			F1DriverRankList listAdapter = new F1DriverRankList(NavController.getContext(), F1DriverRankSizes.createConfig(), list);
    		    f1RaceView.setShowListener(listAdapter); 
                listAdapter.removeItemAt(0); 	    		    
    		    f1RaceView.setVisibility(View.VISIBLE);
    		}
    		else{
        		showNoResult(true);  			
    		}     		
    	}    	
    }
    /**
     * Clears the content area and chooses what to load from currentItem.image, ignoring case; an
     * unknown key shows only the not-supported text, which also blocks the down key. For the paged
     * kinds applyPendingData is tried first, so a recovered page is rebuilt from cache and the
     * first-page request is skipped.
     */
    final void loadCurrentContent(){
    	resetViews();
    	if (currentItem .image.equalsIgnoreCase("position_item")){  
            // Poster arrows sit at 270 for the vertical wall and at 250 for the horizontal wall,
            // both scaled by density.
            adjustArrowMargin(270);
            
            if (!applyPendingData()){
                // The loading indicator is only shown when the page was opened with a non-empty
                // subtitle.
                if (pageParams != null && pageParams.subtitle != null && pageParams.subtitle.length() > 0) {
                    loadingProgress.setVisibility(View.VISIBLE);
                }

                loadPositionPage(0);    
            }    
    	}    	
    	else if (currentItem .image.equalsIgnoreCase("arrange_item")){ 
            adjustArrowMargin(250); 
            if (!applyPendingData()){
                if (pageParams != null && pageParams.subtitle != null && pageParams.subtitle.length() > 0) {
                    loadingProgress.setVisibility(View.VISIBLE);
                }

                loadArrangePage(0);
            }     		
    	}
    	else if (currentItem .image.equalsIgnoreCase("arrange_team")){    		
    		showArrangeTeam();    		    		
    	}    	
    	else if (currentItem .image.equalsIgnoreCase("channel_live")){
    		showLiveChannel();    		
    	}    	
    	else if (currentItem .image.equalsIgnoreCase("sport_advance")){    		
    		showSportAdvance();    		
    	}    	
    	else if (currentItem .image.equalsIgnoreCase("channel_match")){    		
    		showChannelMatch();
    	}
    	else if (currentItem .image.equalsIgnoreCase("sport_pic_show")){
            if (!applyPendingData()){
                if (pageParams != null && pageParams.subtitle != null && pageParams.subtitle.length() > 0) {
                    loadingProgress.setVisibility(View.VISIBLE);
                }

                loadPicPage(0);    
            }    
    	}
    	else if (currentItem .image.equalsIgnoreCase("match_show_f1")){
        	loadMatchList(0);    		
    	}
    	else if (currentItem .image.equalsIgnoreCase("match_show_tennis")){
        	loadMatchList(1);    		
    	}
    	else if (currentItem .image.equalsIgnoreCase("ranking_f1group")){
        	loadRankList(0);    		
    	}    	
    	
    	else if (currentItem .image.equalsIgnoreCase("ranking_cheshou")){
        	loadRankList(1);    		
    	}    	    	
    	else if (currentItem .image.equalsIgnoreCase("ranking_tennis")){
        	loadRankList(2);    		
    	}
    	else {
    		notSupportText.setVisibility(View.VISIBLE);
    	}
    }

    // arrange_item pages hold 10 items
    void loadArrangePage(int pageIndex){
        if (currentItem != null) {
            boolean preload = pageIndex != currentPage;
            ContentRequestManager.getInstance().requestSportProgramList(posterWallTag, currentItem.name, currentItem.count,
                    10, pageIndex + 1, preload, arrangeItemCallback);
        }
    }

    void showTennisRank(ArrayList list){
        awaitingData = false;
    	// A late tennis-ranking result for another tab only clears awaitingData.
    	if (currentItem .image.equalsIgnoreCase("ranking_tennis")){
    		pageNumText.setVisibility(TextView.INVISIBLE);
    		if (list != null && list .size()>0){	
                View  title=LayoutInflater.from(NavController.getContext()).inflate(R.layout.view_sport_tennis_rank_title, null);
                tennisEventView.setTitleLayout(title); 
    			TennisRankListAdapter adapter= new TennisRankListAdapter(NavController.getContext(), TennisRaceDimens.createParams(), list);	    		    
    			tennisEventView.setShowListener(adapter);
    		    adapter.removeItemAt(0);    		    
    		    tennisEventView.setVisibility(View.VISIBLE);
    		}
    		else{
        		showNoResult(true);  			
    		} 		
    	}    	
    }
    /**
     * Configures the three poster walls, each with its own scroll listener; the person and
     * horizontal walls share posterItemListener for clicks. All start hidden until data arrives.
     */
    private void bindPosterViews(){
        leftArrow = (ImageView) rootView.findViewById(R.id.list_leftArrow);
        rightArrow = (ImageView) rootView.findViewById(R.id.list_rightArrow);
        horizontalPosterWall = (ListPosterLayoutView) rootView.findViewById(R.id.list_horizontalPosterWall);
        verticalPosterWall = (ListPosterLayoutView) rootView.findViewById(R.id.list_verticalPosterWall);
        personPosterWall = (ListPosterLayoutView) rootView.findViewById(R.id.list_person_listPosterView);
        personPosterWall.updateWallsSelection(230,236);
        personPosterWall.applyLayoutType(2, 3, 1, posterWallTag);
        personPosterWall.setVisibility(View.INVISIBLE);
        personPosterWall.setVerticalMoveMode(false);
        personPosterWall.setListeners(personPosterListener, posterItemListener);

        verticalPosterWall.updateWallsSelection(190,270);
        verticalPosterWall.applyLayoutType(2, 6, 7, "sports_v");
        verticalPosterWall.setVerticalMoveMode(false);
        verticalPosterWall.setListeners(verticalPosterListener, verticalPosterItemListener);
        verticalPosterWall.setVisibility(View.INVISIBLE);

        horizontalPosterWall.updateWallsSelection(234,242);
        horizontalPosterWall.applyLayoutType(2, 5, 1, posterWallTag);
        horizontalPosterWall.setVisibility(View.INVISIBLE);
        horizontalPosterWall.setVerticalMoveMode(false);
        horizontalPosterWall.setListeners(horizontalPosterListener,posterItemListener);   
        
        // At startup this passes page 1 of 0 pages, which falls into the last branch and hides the
        // shared list arrows.
        updateArrowVisibility(currentPage+1,totalPages);
        setPageNumber(0,0);
        pageNumText.setVisibility(TextView.INVISIBLE);
    }
    
    void loadPicPage(int pageIndex){
    	// Also calls applyPendingData itself, so a preload that runs during recovery would restore
    	// instead of requesting. Albums are requested 10 per page with a one-based page number.
    	if (currentItem != null && !applyPendingData()){
            ContentRequestManager.getInstance().requestPictureAlbumList(0,
                    10, pageIndex + 1, picPageCallback);
        }
    }
    /**
     * Reuses the pop window once it exists; it is added to the main layout rather than to
     * contentLayout, so releaseViews' removeAllViews on that layout detaches it.
     */
    private void showLiveChannel(){
        if (sportPopView == null){
            sportPopView = new SportPopWindow(NavController.getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            sportPopView.setLayoutParams(layoutParams);
            scaleHelper.scaleView(sportPopView);               
            NavController.getMainLayout().addView(sportPopView); 
       }
       else{
    	   sportPopView.setVisibility(View.VISIBLE);
       }
    	// Only asks for matches when no recovered page was applied.
    	if (!applyPendingData()){
            ContentRequestManager.getInstance().requestSportMatch(
                    currentItem.name, 0, "", true, false, eventCallback);
    	}    	
    }
    private void adjustArrowMargin(int top){
    	int y = (int)(top*density);
    	RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) leftArrow.getLayoutParams();
    	leftLayoutParams.topMargin = y;
    	leftArrow.setLayoutParams(leftLayoutParams);
    	RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) rightArrow.getLayoutParams();
    	rightLayoutParams.topMargin = y;
    	rightArrow.setLayoutParams(rightLayoutParams);
    }
    
    /**
     * Shows the favourite list from AppSettings in the pop window, wrapped in a single group,
     * without any network request; awaitingData is cleared at once for that reason.
     */
    private void showSportAdvance(){
        if (sportPopView == null){
            sportPopView = new SportPopWindow(NavController.getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            sportPopView.setLayoutParams(layoutParams);
            scaleHelper.scaleView(sportPopView);               
            NavController.getMainLayout().addView(sportPopView); 
       }
       else{
    	   sportPopView.setVisibility(View.VISIBLE);
       }
    	awaitingData = false;
    	final ArrayList list = AppSettings.getInstance().getFavoriteListByFlag(false);  
    	final ArrayList groupData = new ArrayList();
        ItemGroup dataGroup = new ItemGroup();
        dataGroup.items = list;
        groupData.add(dataGroup);
        sportPopView .showEvents(groupData, "sports",true);
    } 
    /**
     * Moves the event layout down by the scaled margin, e.g. 209 for tennis lists so there is room
     * for the second tab row.
     */
    final void setListTopMargin( int top){
    	int y = (int)(top*density);
    	RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) sportEventLayout.getLayoutParams();
    	leftLayoutParams.topMargin = y;
    	sportEventLayout.setLayoutParams(leftLayoutParams);
    }
    
    /**
     * The ball-person view is created once at a scaled top margin of 150 inside contentLayout,
     * then shown again on later visits; its data is set from the tab name before the first page is
     * requested.
     */
    private void showArrangeTeam(){
    	if (sportEventView == null){
    		sportEventView= new BallPersonView(NavController.getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = (int)(150*density);
            sportEventView.setLayoutParams(layoutParams);     
            scaleHelper.scaleView(sportEventView);
            contentLayout.addView(sportEventView);
    	}else{
    		sportEventView.setVisibility(View.VISIBLE);
    	}
    	if (sportEventView != null){
    		sportEventView.setData(currentItem .name);  
        	if (!applyPendingData()) {
        		loadHorizontalPage(0);        		
        	}
    	}    	
    }
    
    /**
     * Redraws the wall page at the given zero-based index from cache. Picture albums use 10 per
     * page with the count rounded up, so 23 albums give 3 pages and 20 give 2. When the page isn't
     * cached yet and the shown page is the last, the wall is told how many items it holds: 23
     * albums on page index 2 gives 3.
     */
    final void refreshPosterItem(int index){
    	if (currentItem.image.equalsIgnoreCase("sport_pic_show")){
    		int count = ContentRequestManager.getInstance().getPictureAlbumCount();
            int pageCount;
            if (count % 10 == 0)
                pageCount = count / 10;
            else
                pageCount = count / 10 + 1;

            ArrayList poster = ContentRequestManager.getInstance().getPictureAlbumList(index + 1);

            if (poster != null) {
                horizontalPosterWall.updatePicAlbumPage(index, pageCount, poster);
            } else {
                if (currentPage + 1 >= pageCount) {
                    int dataCount = count - currentPage *10;

                    if (dataCount >= 0)
                    	horizontalPosterWall.setLastPageDataCount(dataCount);
                }
            }    		
    	}
    	else{
        	// For programme lists positionY is used as the page count and positionX as the item
        	// total, with 10 items per page.
        	GridPosition gridPosition = ContentRequestManager.getInstance().getProgramInfo(currentItem.name);
            ItemPage poster = ContentRequestManager.getInstance().getProgramListPage(currentItem.name, index + 1);

            if (poster != null && gridPosition != null) {
                horizontalPosterWall.updateShowPage(index, totalPages, poster.items);
            } else if (gridPosition != null) {
                if (currentPage + 1 >= gridPosition.positionY) {
                    int dataCount = gridPosition.positionX - currentPage * 10;

                    if (dataCount >= 0)
                    	horizontalPosterWall.setLastPageDataCount(dataCount);
                }
            }    		
    	}
    }
    /**
     * Always sends a request, with no cache check, and shows the event time label for the result.
     */
    private void showChannelMatch(){
    	setListTopMargin(206);  
        if (sportEventLayout.getVisibility() == View.INVISIBLE)
        	sportEventLayout.setVisibility(View.VISIBLE);
        eventTimeText.setVisibility(TextView.VISIBLE);  
        ContentRequestManager.getInstance().requestSportMatch(currentItem.name, 0, "", false, false, positionCallback);		    	
    }
    /**
     * Same as the programme branch of refreshPosterItem but with 6 items per page; 14 items with
     * page index 2 gives 2 on the last page.
     */
    final void refreshPersonItem(int index){
        GridPosition gridPosition = ContentRequestManager.getInstance().getProgramInfo(currentItem.name);
        ItemPage poster = ContentRequestManager.getInstance()
                .getProgramListPage(currentItem.name, index + 1);

        if (poster != null && gridPosition != null) {
            personPosterWall.updateShowPage(index, totalPages, poster.items);
        } else  if (gridPosition != null){
            if (currentPage + 1 >= gridPosition.positionY) {
                int dataCount = gridPosition.positionX - currentPage * 6;

                if (dataCount >= 0)
                	personPosterWall.setLastPageDataCount(dataCount);
            }
        }    	
    }
    final void updateTabArrows(){
        updateFirstTabArrows();
        updateSecondTabArrows();
    }
    /**
     * Arrows are hidden unless the first row has focus; when it does, each one shows only if the
     * row can still scroll that way, and nothing changes while the row has no listener.
     */
    final void updateFirstTabArrows(){
        if (focusState != 0){
        	firstLeftArrow.setVisibility(View.INVISIBLE);
        	firstRightArrow.setVisibility(View.INVISIBLE);
        }
        else{
            ViewportListener horizontalTagVpListener = horizontalTagView.getShowListener();

            if (horizontalTagVpListener != null) {
                if (horizontalTagVpListener.isAtStart())
                	firstLeftArrow.setVisibility(View.INVISIBLE);
                else
                	firstLeftArrow.setVisibility(View.VISIBLE);

                if (horizontalTagVpListener.isAtEnd())
                	firstRightArrow.setVisibility(View.INVISIBLE);
                else
                	firstRightArrow.setVisibility(View.VISIBLE);
            }    	
        }
    }
    final void updateSecondTabArrows(){
        if (focusState != 1){
        	secondLeftArrow.setVisibility(View.INVISIBLE);
        	secondRightArrow.setVisibility(View.INVISIBLE);
        }
        else{
            ViewportListener subVpListener = horizontalTagSecondView.getShowListener();

            if (subVpListener != null) {
                if (subVpListener.isAtStart())
                	secondLeftArrow.setVisibility(View.INVISIBLE);
                else
                	secondLeftArrow.setVisibility(View.VISIBLE);

                if (subVpListener.isAtEnd())
                	secondRightArrow.setVisibility(View.INVISIBLE);
                else
                	secondRightArrow.setVisibility(View.VISIBLE);
            }    	
        }
    }
    
    /**
     * Requests the page after the shown one when it exists and isn't cached. With currentPage 0
     * and 3 pages it checks one-based page 2 and, if that is missing, loads index 1. The loaders
     * flag it as a preload because it differs from currentPage.
     */
    final void preloadHorizontalNext(){
        if (currentPage + 2 <= totalPages) {
            ItemPage p = ContentRequestManager.getInstance().getProgramListPage(currentItem.name, currentPage + 2);

            if (p == null) {
                loadHorizontalPage(currentPage + 1);
            }
        }    	
    }
    /**
     * Same next-page check as preloadHorizontalNext, feeding loadPositionPage.
     */
    final void preloadPositionNext(){
        if (currentPage + 2 <= totalPages) {
            ItemPage p = ContentRequestManager.getInstance().getProgramListPage(currentItem.name, currentPage + 2);

            if (p == null) {
                loadPositionPage(currentPage + 1);
            }
        }    	
    }
    /**
     * Same next-page check, feeding loadArrangePage.
     */
    final void preloadArrangeNext(){
        if (currentPage + 2 <= totalPages) {
            ItemPage p = ContentRequestManager.getInstance().getProgramListPage(currentItem.name, currentPage + 2);

            if (p == null) {
                loadArrangePage(currentPage + 1);
            }
        }    	
    }
    
    /**
     * Uses the album cache; the request goes through loadPicPage, which still runs
     * applyPendingData first.
     */
    final void preloadPicNext(){
        if (currentPage + 2 <= totalPages) {
            ArrayList p = ContentRequestManager.getInstance()
                    .getPictureAlbumList( currentPage + 2);

            if (p == null) {
                loadPicPage(currentPage + 1);
            }
        }
    	
    }
    /**
     * Called from onStop and onDestroy. It releases the pop player, clears the whole main layout
     * (which also removes the pop window), drops the menu listener, detaches the list adapters and
     * resets the walls. Views that may not exist yet are null-checked.
     */
    private void releaseViews(){
        if (sportPopView != null) {
        	sportPopView .releasePlayer();
        	sportPopView .clearEvents();
        }

        handler.removeMessages(0);
        NavController.getMainLayout().removeAllViews();
        handler.removeMessages(0);
        LeftMenu.setOnKeyOkListener(null);

        if (horizontalTagView != null)
            horizontalTagView.setShowListener(null);

        if (horizontalTagSecondView != null)
            horizontalTagSecondView.setShowListener(null);

        if (tennisEventView != null)
            tennisEventView.setShowListener(null);

        if (footballEventView != null)
            footballEventView.setShowListener(null);

        if (f1RaceView != null)
            f1RaceView.setShowListener(null);

        if (sportEventView != null)
            sportEventView.reset();

        if (horizontalPosterWall != null)
            horizontalPosterWall.resetPages();

        if (personPosterWall != null)
            personPosterWall.resetPages();

        if (verticalPosterWall != null)
            verticalPosterWall.resetPages();
    }
    /**
     * Rebuilds the first row if needed and scrolls it back to the saved index and offset, then
     * selects that tab. If the tab has sub-tabs, the second row is rebuilt and, when saved, its
     * selection overrides currentItem. Both saved ranges are cleared so they apply only once.
     */
    final void restoreRecoveredPage(){
        if (tabShowListener == null) {
        	tabShowListener = new SportTabAdapter(NavController.getContext(), this.tabStyle, sportTabs.items, true, tagListener);
            horizontalTagView.setShowListener(tabShowListener);
        }

        // setItemPosition takes the scroll offset first and the index second, matching how
        // saveRecoverData fills end and start.
        tabShowListener.setItemPosition(firstRecoverData.end, firstRecoverData.start);
        currentItem = (Banner) sportTabs.items.get(firstRecoverData.start);
        firstRecoverData = null;
        Banner banner = currentItem;

        subTabItems = ContentRequestManager.getInstance().getSportListSiteItems(banner.name);
        
        if (subTabItems != null && subTabItems.size() > 0 ) {
            // The "shijiebei_team" tab uses an icon-and-title list for its sub-tabs; every other
            // tab uses the plain horizontal list.
            if (banner.name.equalsIgnoreCase("shijiebei_team"))
            	subTabShowListener = new com.quadarix.baseCtrl.sport.IconTitleList(NavController.getContext(), SportLayoutConfig.createLayout(), subTabItems,
                        subTagListener);
            else    	
            	subTabShowListener = new com.quadarix.baseCtrl.sport.SportHorizontalList(NavController.getContext(), SportTitleDimens.createSelectedParams(), subTabItems,
                        subTagListener);

            horizontalTagSecondView.setShowListener(subTabShowListener);
            horizontalTagSecondView.setVisibility(View.VISIBLE);
            if (secondRecoverData != null) {
                subTabShowListener.setItemPosition(secondRecoverData.end, secondRecoverData.start);
                currentItem = (Banner) subTabItems.get(secondRecoverData.start);
                secondRecoverData = null;
            }
        }

        // Sent without delay here, unlike the 800 ms delay used on a fresh start.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);    	
    }
    /**
     * Records each tab row's selected index in start and its scroll offset in end, and stores the
     * same objects under the attribute keys that onCreate reads when recovering. A row without a
     * listener leaves its attribute untouched.
     */
    private void saveRecoverData(){
        if (firstRecoverData == null)
            firstRecoverData = new IndexRange();

        if (tabShowListener != null) {
            firstRecoverData.start = tabShowListener.getCurrentIndex();
            firstRecoverData.end = tabShowListener.getScrollOffset();
            NavController.putAttribute("firstRecoverData", firstRecoverData);
        }

        if (secondRecoverData == null)
            secondRecoverData = new IndexRange();

        if (subTabShowListener != null) {
            secondRecoverData.start = subTabShowListener.getCurrentIndex();
            secondRecoverData.end = subTabShowListener.getScrollOffset();
            NavController.putAttribute("secondRecoverData", secondRecoverData);
        }    	
    }
    /**
     * Rebuilds a saved list page from cache, only while the navigator is recovering and a position
     * is pending. The position is consumed and focus restored whether or not the page was cached,
     * and true tells the caller to skip its first-page request.
     */
    private boolean applyPendingData(){
        boolean handled = false;

        if (pendingListPosition != null && NavController.isRecovering()) {
            if (currentItem.image.equalsIgnoreCase("sport_pic_show")){
                // Picture albums use 10 per page, rounded up, as in refreshPosterItem.
                currentPage = pendingListPosition.maximum;

                int count = ContentRequestManager.getInstance().getPictureAlbumCount();
                int pageCount;
                if (count % 10 == 0)
                    pageCount = count / 10;
                else
                    pageCount = count / 10 + 1;

                ArrayList poster = ContentRequestManager.getInstance()
                        .getPictureAlbumList(currentPage + 1);

                if (poster != null) {
                    if (totalPages == 0) {
                        totalPages = pageCount;
                        setPageNumber(currentPage+1,totalPages);
                    }
                    // The label is written again with the page count computed here, after the
                    // first-time write above when totalPages was still 0.
                    setPageNumber(currentPage+1,pageCount);
                    horizontalPosterWall.loadPicPage(pendingListPosition.minimum, currentPage, pageCount,
                            poster);
                    horizontalPosterWall.setVisibility(View.VISIBLE);
                    updateArrowVisibility(currentPage+1,totalPages);
                    showNoResult(false);
                }
                else{
                    horizontalPosterWall.setVisibility(View.INVISIBLE);
                    setPageNumber(0,0);
                    updateArrowVisibility(0,0);
                    showNoResult(true);
                }
                pendingListPosition = null;
                applyFocusIndex();   
                awaitingData = false;         
                handled = true;            	
            }else{
            	// For programme lists, gridPosition.positionY gives the page count, and the wall
            	// is chosen by the tab's image key.
            	currentPage = pendingListPosition.maximum;
                GridPosition gridPosition = ContentRequestManager.getInstance().getProgramInfo(currentItem.name);
                ItemPage poster = ContentRequestManager.getInstance().getProgramListPage(currentItem.name, currentPage
                		+ 1);

                if (poster != null) {
                    if (totalPages == 0) {
                        totalPages = gridPosition.positionY;
                        setPageNumber(currentPage+1,totalPages);
                    }
                    if (currentItem .image.equalsIgnoreCase("arrange_item")){
                        horizontalPosterWall.loadShowPage(pendingListPosition.minimum, currentPage, totalPages,
                                poster.items);
                        horizontalPosterWall.setVisibility(View.VISIBLE);
                    }    
                    else if (currentItem .image.equalsIgnoreCase("arrange_team")){
                    	personPosterWall.loadShowPage(pendingListPosition.minimum, currentPage, totalPages,
                                poster.items);
                    	personPosterWall.setVisibility(View.VISIBLE);                    	
                    }
                       
                    else if (currentItem .image.equalsIgnoreCase("position_item")){
                    	verticalPosterWall.loadShowPage(pendingListPosition.minimum, currentPage, totalPages,
                                poster.items);
                    	verticalPosterWall.setVisibility(View.VISIBLE);   
                    }
                    updateArrowVisibility(currentPage+1,totalPages);
                }else{
                	// Passing (0,0) hides both arrows of whichever pair is active.
                	updateArrowVisibility(0,0);
                	showNoResult(true);
                    if (personNoResultText != null)
                        personNoResultText.setVisibility(View.VISIBLE);
                }
                pendingListPosition = null;
                applyFocusIndex();   
                awaitingData = false;         
                handled = true;            	
            	
            }
        }

        return handled;    	
    }
    /**
     * Gives focus back to the view matching the saved state and then sets focusState to it. For a
     * football list the saved index and state default to 0 when none were stored. A state with no
     * branch here, such as the tennis or F1 list, still becomes focusState with no view focused,
     * and -1 leaves focus on the first row.
     */
    final void applyFocusIndex(){
        if (pendingFocus == stateHorizontalTag) {
        	horizontalTagView.setState(true);
        } else if (pendingFocus == stateSecondTag){
        	horizontalTagSecondView.setState(true);
        }
        else if (pendingFocus == statePersonPopView){
            if (pendingPopFocus>-1){
                 sportPopView.setFocusState(pendingPopFocus);
            	 pendingPopFocus=-1;
            }
        }       
        else if (pendingFocus == statePersonPoster){
             personPosterWall.setFocus(true);
        }    
        else if (pendingFocus == stateHorizontalPoster){
             horizontalPosterWall.setFocus(true);
        }      
        else if (pendingFocus == stateVerticalPoster){
           verticalPosterWall.setFocus(true);
        }
        else if (pendingFocus == stateFootballEvent){ 
            FootballList listAdapter =  (FootballList)footballEventView.getShowListener();
            if (listAdapter != null){
                int index = 0;
                
                if (pendingMatchIndex > -1){
                	footballEventView.setState(true);
                	index = pendingMatchIndex;
                	pendingMatchIndex = -1;
                }
                int state = 0;
                if (pendingMatchState>-1){
                	state = pendingMatchState;
                	pendingMatchState = -1;
                }
                listAdapter.restoreState(index,state);
            }	    		    

        }               
        else{
    	    focusState = stateHorizontalTag;    	    		
        }
        
        if (pendingFocus > -1)
            focusState = pendingFocus;
        pendingFocus = -1;
    }
    
    /**
     * Returns whether the pop window is full screen, whatever view has focus.
     */
    public boolean isPopViewFocused() {
        return sportPopView != null ? sportPopView.isFullScreen() : false;
    }

    /**
     * Forwards left to the focused view. The tennis and F1 list states have no branch here, and
     * the key is reported as handled in every case.
     */
    public boolean dispatchLeftKey(KeyEvent event) {
        if (focusState == stateHorizontalTag)
            horizontalTagView.dispatchKeyEvent(event);
        else if (focusState == stateSecondTag){
        	if (horizontalTagSecondView.getShowListener()!=null){
                 horizontalTagSecondView.dispatchKeyEvent(event);
        	}
        }
        else if (focusState == statePersonPopView){
           if (sportPopView!=null)
              sportPopView.dispatchKeyEvent(event);
        }        
        else if (focusState == statePersonPoster){
            personPosterWall.dispatchKeyEvent(event);
        }    
        else if (focusState == stateHorizontalPoster){
             horizontalPosterWall.dispatchKeyEvent(event);
        }
        else if (focusState == stateVerticalPoster){
            verticalPosterWall.dispatchKeyEvent(event);
        }
        else if (focusState == stateFootballEvent){
        	footballEventView.dispatchKeyEvent(event);
        }     
                
        return true;
    }

    /**
     * Mirrors dispatchLeftKey for the right key.
     */
    public boolean dispatchRightKey(KeyEvent event) {
        if (focusState == stateHorizontalTag){
             horizontalTagView.dispatchKeyEvent(event);
        }
        else if (focusState == stateSecondTag){
        	if (horizontalTagSecondView.getShowListener()!=null)
                horizontalTagSecondView.dispatchKeyEvent(event);
        }
        else if (focusState == statePersonPopView){
           if (sportPopView!=null)
              sportPopView.dispatchKeyEvent(event);
        }
        
        else if (focusState == statePersonPoster){
            personPosterWall.dispatchKeyEvent(event);
        }  
        else if (focusState == stateHorizontalPoster){
            horizontalPosterWall.dispatchKeyEvent(event);
        }
        else if (focusState == stateVerticalPoster){
            verticalPosterWall.dispatchKeyEvent(event);
        }   
        else if (focusState == stateFootballEvent){
        	footballEventView.dispatchKeyEvent(event);
        }   
        
        return true;
    }

    /**
     * When the focused view does not consume up, focus climbs to the second row if it is visible
     * and has a listener, otherwise to the first row, and the arrows are refreshed. From the
     * second row the next stop is the first row. The three poster walls only forward the key.
     */
    public boolean dispatchUpKey(KeyEvent event) {
    	if (focusState == stateHorizontalTag){
            horizontalTagView.dispatchKeyEvent(event);
        }
        else if (focusState == stateSecondTag){
        	ViewportListener s= horizontalTagSecondView.getShowListener();
        	if (s!=null){
        	    if (!horizontalTagSecondView.dispatchKeyEvent(event)){
                    focusState = stateHorizontalTag;
                    horizontalTagSecondView.setState(false);
                    horizontalTagView.setState(true);
                    updateTabArrows();        	    	
	    		}
        	}
        }
        else if (focusState == statePersonPopView){
            if (sportPopView!=null){
        	// For the pop window, focus leaves only when the window itself declines the key.
        	if (!sportPopView.dispatchKeyEvent(event)){
	    	    if (horizontalTagSecondView.getVisibility() == View.VISIBLE  && horizontalTagSecondView.getShowListener()!=null ){
	        		focusState = stateSecondTag;
		            horizontalTagView.setState(false);
		            horizontalTagSecondView.setState(true);
				    updateTabArrows();  
            	    sportPopView.setFocus(false);
	    	    }
	    	    else{
	        		focusState = stateHorizontalTag;
		            horizontalTagView.setState(true);
		            horizontalTagSecondView.setState(false);
				    updateTabArrows();	            
            	    sportPopView.setFocus(false);
	    	    }
        	}
            }
           
        }
        else if (focusState == statePersonPoster){
           personPosterWall.dispatchKeyEvent(event);
        }        
        else if (focusState == stateHorizontalPoster){
            horizontalPosterWall.dispatchKeyEvent(event);
        }      
        else if (focusState == stateVerticalPoster){
           verticalPosterWall.dispatchKeyEvent(event);
        }        
        
        else if (focusState == stateTennisEvent){
        	boolean handled = tennisEventView.dispatchKeyEvent(event);
        	if (!handled){
	    	    if (horizontalTagSecondView.getVisibility() == View.VISIBLE && horizontalTagSecondView.getShowListener()!=null){
	        		focusState = stateSecondTag;
		            horizontalTagView.setState(false);
		            horizontalTagSecondView.setState(true);
				    updateTabArrows(); 
	    	    }
	    	    else{
	        		focusState = stateHorizontalTag;
		            horizontalTagView.setState(true);
		            horizontalTagSecondView.setState(false);
				    updateTabArrows();	            	    		
	    	    }	    	    
	    	    tennisEventView.setState(false);	    	    
        	}
        }
        else if (focusState == stateF1Event){
        	boolean handled = f1RaceView.dispatchKeyEvent(event);
        	if (!handled){
	    	    if (horizontalTagSecondView.getVisibility() == View.VISIBLE  && horizontalTagSecondView.getShowListener()!=null){
	        		focusState = stateSecondTag;
		            horizontalTagView.setState(false);
		            horizontalTagSecondView.setState(true);
				    updateTabArrows(); 
	    	    }
	    	    else{
	        		focusState = stateHorizontalTag;
		            horizontalTagView.setState(true);
		            horizontalTagSecondView.setState(false);
				    updateTabArrows();	            	    		
	    	    }	    	    
	    	    f1RaceView.setState(false);    	    
        	}     	
        } 
        else if (focusState == stateFootballEvent){
        	boolean handled = footballEventView.dispatchKeyEvent(event);
        	if (!handled){
	    	    if (horizontalTagSecondView.getVisibility() == View.VISIBLE && horizontalTagSecondView.getShowListener()!=null ){
	        		focusState = stateSecondTag;
		            horizontalTagView.setState(false);
		            horizontalTagSecondView.setState(true);
				    updateTabArrows();

	    	    }
	    	    else{
	        		focusState = stateHorizontalTag;
		            horizontalTagView.setState(true);
		            horizontalTagSecondView.setState(false);
				    updateTabArrows();
	    	    }
	    	    footballEventView.setState(false);
        	}     	
        }      

        
        return true;
    }
    
    public boolean dispatchDownKey(KeyEvent event) {
        // Ignored while the tab isn't supported, while data is still awaited or while the tab
        // adapter reports pending, so focus can't drop into an empty area. This cast assumes the
        // first row already has its SportTabAdapter.
        if (notSupportText.getVisibility() == View.VISIBLE || awaitingData || ((SportTabAdapter) horizontalTagView.getShowListener()).getPending()) {
            return true;
        }

    	if (focusState == stateHorizontalTag){
           
    		// When the first row does not consume down, focus goes to the second row if it has a
    		// listener, otherwise to the first visible target in the order pop window, person
    		// wall, vertical wall, horizontal wall, then the football list (only while the F1 view
    		// is hidden).
    		if (!horizontalTagView.dispatchKeyEvent(event)){
                 if (horizontalTagSecondView.getShowListener()!= null){
                     focusState = stateSecondTag;
                     horizontalTagView.setState(false);
                     horizontalTagSecondView.setState(true);
                     updateTabArrows();
                 }
                 else{
        	    	if (sportPopView!=null && sportPopView.getVisibility() == View.VISIBLE ){
            			focusState = statePersonPopView;
            			horizontalTagView.setState(false);
                        horizontalTagSecondView.setState(false);
                        updateTabArrows();
                        sportPopView.setFocus(true);        	    		
        	    	}
        	    	else if (personPosterWall.getVisibility() == View.VISIBLE){
            	    	focusState = statePersonPoster;
            			horizontalTagView.setState(false);
                        horizontalTagSecondView.setState(false);
                        updateTabArrows();            	    		
                        personPosterWall .setFocus(true);
        	    	}    
        	    	else if (verticalPosterWall.getVisibility() == View.VISIBLE){
            	    	focusState = stateVerticalPoster;
            			horizontalTagView.setState(false);
                        horizontalTagSecondView.setState(false);
                        updateTabArrows();	            	    		
                        verticalPosterWall .setFocus(true); 
        	    	}         	    	
        	    	else if (horizontalPosterWall.getVisibility() == View.VISIBLE){
            	    	focusState = stateHorizontalPoster;
            			horizontalTagView.setState(false);
                        horizontalTagSecondView.setState(false);
                        updateTabArrows();	            	    		
                        horizontalPosterWall .setFocus(true);
        	    	}
             	    else if (f1RaceView.getVisibility() != View.VISIBLE && footballEventView.getVisibility() == View.VISIBLE && footballEventView.getShowListener()!= null){
            	    	focusState = stateFootballEvent;
            			horizontalTagView.setState(false);
                        horizontalTagSecondView.setState(false);
                        updateTabArrows();               	    		
            	    	footballEventView.setState(true);
            	    }        	    	
                }
    		} 
        }
        else if (focusState == stateSecondTag){
        	if (horizontalTagSecondView.getShowListener()!=null){
            	// From the second row the order is pop window, person wall, vertical wall,
            	// horizontal wall, tennis list, then football list.
            	if (!horizontalTagSecondView.dispatchKeyEvent(event)){
        	    	if (sportPopView!=null && sportPopView.getVisibility() == View.VISIBLE ){
            			focusState = statePersonPopView;
            			horizontalTagView.setState(false);
                        horizontalTagSecondView.setState(false);
                        updateTabArrows();
                        sportPopView.setFocus(true);        	    		
            	    }
            	    else if (personPosterWall.getVisibility() == View.VISIBLE){
                	    	focusState = statePersonPoster;
                			horizontalTagView.setState(false);
                            horizontalTagSecondView.setState(false);
                            updateTabArrows();            	    		
                            personPosterWall .setFocus(true);
            	    }   
            	    else if (verticalPosterWall.getVisibility() == View.VISIBLE){
                	    	focusState = stateVerticalPoster;
                			horizontalTagView.setState(false);
                            horizontalTagSecondView.setState(false);
                            updateTabArrows();	            	    		
                            verticalPosterWall .setFocus(true); 
            	    }         	    	
            	    else if (horizontalPosterWall.getVisibility() == View.VISIBLE){
                	    	focusState = stateHorizontalPoster;
                			horizontalTagView.setState(false);
                            horizontalTagSecondView.setState(false);
                            updateTabArrows();	            	    		
                            horizontalPosterWall .setFocus(true);                   	                    	                	    		
            	    }          	    
            	    else if (tennisEventView.getVisibility() == View.VISIBLE){
                	    	focusState = stateTennisEvent;
                			horizontalTagView.setState(false);
                            horizontalTagSecondView.setState(false);
                            updateTabArrows();	            	    		
                            tennisEventView.setState(true);
            	    }
            	    else if (footballEventView.getVisibility() == View.VISIBLE && footballEventView.getShowListener()!= null){
                	    	focusState = stateFootballEvent;
                			horizontalTagView.setState(false);
                            horizontalTagSecondView.setState(false);
                            updateTabArrows();               	    		
                	    	footballEventView.setState(true);
                	    }                    
                }
        	}
        }  
        else if (focusState == statePersonPopView){
        	if (sportPopView!=null)
              sportPopView.dispatchKeyEvent(event);
        }
        else if (focusState == statePersonPoster){
           personPosterWall.dispatchKeyEvent(event);
        }        
        else if (focusState == stateHorizontalPoster){
            horizontalPosterWall.dispatchKeyEvent(event);
        }      
        else if (focusState == stateVerticalPoster){
           verticalPosterWall.dispatchKeyEvent(event);
        }        
        else if (focusState == stateTennisEvent){
        	tennisEventView.dispatchKeyEvent(event);
        }     
        
        else if (focusState == stateF1Event){
        	f1RaceView.dispatchKeyEvent(event);        	
        }
                
        else if (focusState == stateFootballEvent){
        	footballEventView.dispatchKeyEvent(event);
        }        
        return true;
    }
    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		
		if ( KeyEvent.ACTION_UP == action && sportPopView!=null && focusState == statePersonPopView && sportPopView.isFullScreen()){
			return sportPopView.dispatchKeyEvent(event);
		}
		//only fetch down event
		if (action == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {				
			case KeyEvent.KEYCODE_MENU:	
				com.quadarix.helper.LogReporter.logDebug("Menu_Debug", "SportPage->Keypad.MENU");  
				 if(sportPopView != null  && focusState == statePersonPopView && sportPopView.isFullScreen()){
					 return sportPopView.dispatchKeyEvent(event);
				}
				this.onMenuKey(event);
				break;
			case KeyEvent.KEYCODE_BACK:
				this.onBackKey(event);
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				this.dispatchRightKey(event);
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				this.dispatchLeftKey(event);
				break;

			case KeyEvent.KEYCODE_DPAD_UP:
				this.dispatchUpKey(event);
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				this.dispatchDownKey(event);
				break;

			case KeyEvent.KEYCODE_DPAD_CENTER:
				this.dispatchOkKey(event);
				break;

			
			}
		}

		return false;
	}
	
	/**
	 * Forwards the centre key to the focused view. The tennis and F1 list states have no branch
	 * here, and the key is always reported as handled.
	 */
	public boolean dispatchOkKey(KeyEvent event) {

        if (focusState == stateHorizontalTag){
            horizontalTagView.dispatchKeyEvent(event);
        }
        else if (focusState == stateSecondTag){
        	if (horizontalTagSecondView.getShowListener()!=null)
                horizontalTagSecondView.dispatchKeyEvent(event);
        }
        else if (focusState == statePersonPopView){	
           if (sportPopView!=null)
              sportPopView.dispatchKeyEvent(event);
        }
        
        else if (focusState == statePersonPoster){
            personPosterWall.dispatchKeyEvent(event);
        } 
        else if (focusState == stateHorizontalPoster){
            horizontalPosterWall.dispatchKeyEvent(event);
        }
        else if (focusState == stateVerticalPoster){
            verticalPosterWall.dispatchKeyEvent(event);
        }          
        else if (focusState == stateFootballEvent){
        	footballEventView.dispatchKeyEvent(event);
        }         
        
        return true;

	}

	/**
	 * Voice queries reach the pop window only while it has focus; otherwise the result is an empty
	 * string.
	 */
	@Override
	public String execVoiceEvent(int event, Object args) {
    	if (focusState == statePersonPopView && sportPopView!=null)
    		return sportPopView.queryPlayer(event, args);
        else {
            return "";
        }
	}
	/**
	 * Voice operations go to the pop window only while it has focus.
	 */
	@Override
	public void execVoiceOperation(String action) {
    	if (focusState == statePersonPopView && sportPopView!=null)
    		sportPopView.switchChannel(action);
    }
	/**
	 * A focused full-screen pop window handles back itself. Otherwise the pending handler message
	 * is dropped, two caches are cleared by type, the page is marked inactive and the navigator
	 * goes back.
	 */
	public boolean onBackKey(KeyEvent event) {   
 		boolean handled = true;
	    if ( sportPopView!=null && focusState == statePersonPopView && sportPopView.isFullScreen())
	    {
	    	handled = sportPopView.dispatchKeyEvent(event);
	    	
		} else {

            handler.removeMessages(0);
            DataManager.getInstance().clearCache(1);
            ContentRequestManager.getInstance().clearCacheByType(21);
            pageActive = false;
            NavController.goBack();
        }

        return handled;
	}
	/**
	 * Opens the left menu and registers this page's listener; releaseViews unregisters it.
	 */
	public boolean onMenuKey(KeyEvent event) {
		com.quadarix.helper.LogReporter.logDebug("Menu_Debug", "SportPage->keyMenu");
    	LeftMenu.show(NavController.getContext());
    	LeftMenu.setOnKeyOkListener(menuKeyListener);
		return true;
	}
	private IndexListener menuKeyListener = new SportTabListener(this);

	/**
	 * With the pop window focused its voice parameters are used and tagged with type 22; otherwise
	 * an empty VoiceParams is returned.
	 */
	@Override
	public VoiceParams getVoiceParams() {
		VoiceParams p = null;
    	if (focusState == statePersonPopView && sportPopView!=null){
    		p = sportPopView.getVoiceParams();
    		if (p!=null)
    		   p.type = 22;
    	}
    	else {
    		p = new VoiceParams();
    	}
    	return p;
    }
    
	/**
	 * Setup order matters: the scaler and the inflated root must exist before initViews, and
	 * pageParams and posterWallTag must be set before it, because the walls and backgrounds read
	 * them. After that it restores recovery state, then builds the tab rows from cache or requests
	 * them.
	 */
	@Override
	public void onCreate() {     
	    scaleHelper = ViewScaler.getInstance(NavController.getContext());

          rootView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_sport, null);
              
        NavController.getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        density = ViewScaler.getInstance(NavController.getContext()).getScale();    

        pageParams = NavController.getPageInfo();
        
        posterWallTag = "sports";    

        initViews();    
        NavController.changeAnchor(rootView);
        NavController.getActivity().active = true;
        pageActive = true;
        if (pageParams.pageUrl.equalsIgnoreCase("ALL")) {
            cleanExpiredMatches();
        }

        if (NavController.isRecovering()) {
            firstRecoverData = (IndexRange) NavController.getAttribute("firstRecoverData");
            secondRecoverData = (IndexRange) NavController.getAttribute("secondRecoverData");
            // curFocusIndexBak is cast without a null check, so recovery relies on onStop having
            // stored it.
            pendingFocus = (Integer) NavController.getAttribute("curFocusIndexBak");
            if (NavController.getAttribute("popViewFocusIndex")!=null)
                pendingPopFocus = (Integer) NavController.getAttribute("popViewFocusIndex");

            if (NavController.getAttribute("matchSelectedItemIndex")!=null)
                pendingMatchIndex = (Integer) NavController.getAttribute("matchSelectedItemIndex");
            if (NavController.getAttribute("matchSelectedItemState")!=null)
                pendingMatchState = (Integer) NavController.getAttribute("matchSelectedItemState");

            // The flat index is split by the page size of the saved wall: 23 gives page 2, slot 3
            // for the horizontal wall (10), page 1, slot 11 for the vertical wall (12), and page
            // 3, slot 5 for the person wall (6).
            if (SportPage.pendingSportIndex > -1) {
                pendingListPosition = new Pair();
                if (pendingFocus == stateHorizontalPoster){
                	pendingListPosition.minimum = SportPage.pendingSportIndex % 10;
                	pendingListPosition.maximum = SportPage.pendingSportIndex / 10;
                }
                else if (pendingFocus == stateVerticalPoster){
                	pendingListPosition.minimum = SportPage.pendingSportIndex % 12;
                	pendingListPosition.maximum = SportPage.pendingSportIndex / 12;
                }
                else if (pendingFocus == statePersonPoster){
                	pendingListPosition.minimum = SportPage.pendingSportIndex % 6;
                	pendingListPosition.maximum = SportPage.pendingSportIndex / 6;
                }
                SportPage.pendingSportIndex = -1;
            }
            else if (NavController.getAttribute("listPoster")!= null) {
                pendingListPosition = (Pair) NavController.getAttribute("listPoster");
            }    	
        }
        if (pageParams != null) {
        	sportTabs = ContentRequestManager.getInstance().getSportListSiteInfo(pageParams.pageUrl);
        }

        if (sportTabs != null) {
            if (firstRecoverData != null)
                restoreRecoveredPage();
            else {
            	tabShowListener = new SportTabAdapter(NavController.getContext(), this.tabStyle, sportTabs.items, true, tagListener);
                horizontalTagView.setShowListener(tabShowListener);
                
                // Preselects the tab whose name matches the page subtitle, ignoring case; with
                // several matches the last one wins, and with none the first tab is used.
                int index = 0;
                if (pageParams != null && pageParams.subtitle != null && pageParams.subtitle.length() > 0) {
                    ArrayList items = sportTabs.items;
                    int itemCount = items.size();

                    for (int i = 0; i < itemCount; i++) {
                        if (((Banner) items.get(i)).name.equalsIgnoreCase(pageParams.subtitle)) {
                            index = i;
                        }
                    }
                }

                tabShowListener.removeItemAt(index);
                horizontalTagView.setState(true);
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 800);
            }
        } else {
            // With no cached tab data the rows are built later, from sportCallback.
            ContentRequestManager.getInstance().requestSportListSite(sportCallback);
        }

	}

    /**
     * The same release steps as onStop, without saving any state.
     */
    @Override
    public void onDestroy() {
        releaseViews();
    }

	/**
	 * Looks up the cached tab data while the activity is active; nothing else follows from the
	 * result.
	 */
	@Override
	public void onResume() {
        if (NavController.getActivity().active) {
            Object obj = ContentRequestManager.getInstance().getSportListSiteInfo(posterWallTag);

            if (obj != null && currentItem == null) {
            }
        }

	}

	/**
	 * Saves the tab positions, then the position of whatever has focus: a poster wall stores its
	 * slot and the current page under listPoster, the pop window its focus index, and the football
	 * list its index and extra state. The focus state is stored last. Saving must come before
	 * releaseViews, which resets the walls and detaches the list adapter read here.
	 */
	@Override
	public void onStop() {
        saveRecoverData();

        if (focusState == stateVerticalPoster){
            if (verticalPosterWall != null) {
                pendingListPosition = new Pair();
                pendingListPosition.minimum = verticalPosterWall.getFocusIndex();
                pendingListPosition.maximum = currentPage;
                NavController.putAttribute("listPoster", pendingListPosition);
            }    	
        }                
        
        else if (focusState == stateHorizontalPoster){
            if (horizontalPosterWall != null) {
                pendingListPosition = new Pair();
                pendingListPosition.minimum = horizontalPosterWall.getFocusIndex();
                pendingListPosition.maximum = currentPage;
                NavController.putAttribute("listPoster", pendingListPosition);
            }    	
        }
        else if (focusState == statePersonPoster){
            if (personPosterWall != null) {
                pendingListPosition = new Pair();
                pendingListPosition.minimum = personPosterWall.getFocusIndex();
                pendingListPosition.maximum = currentPage;
                NavController.putAttribute("listPoster", pendingListPosition);
            }    	
        }        

        else if (focusState == statePersonPopView) {
            if (sportPopView!=null)
                NavController.putAttribute("popViewFocusIndex",sportPopView.getFocusIndex());
         }
        else if (focusState==stateFootballEvent){            
            FootballList adapter =  (FootballList) footballEventView.getShowListener();
            if (adapter !=null){
                NavController.putAttribute("matchSelectedItemIndex",adapter.getFocusIndex());
                NavController.putAttribute("matchSelectedItemState",adapter.getFocusedExtraInfo());
            }
        }    
        NavController.putAttribute("curFocusIndexBak", focusState);
        releaseViews();
	}

	/**
	 * Stops the pop window's player when it exists.
	 */
	@Override
	public void stopScaleVideo() {
       if (sportPopView!=null)
          sportPopView.stopPlayer();
	}

}

/*
 * Shows the kids music home screen: a video player area on top and a recommendation list below it.
 * setData takes a ListPage whose items 0 and 1 are the video and recommendation banners and starts
 * an asynchronous load for each. KidsRecCallback turns the station data into a playlist and calls
 * playVideo, and showRecList fills and shows the list. Keys go first to a visible clock prompt or
 * garden overlay, and otherwise to whichever of the video area or list homeState says has focus.
 * release stores homeState so that a recovered view can give the list focus again.
 */
package com.quadarix.kids;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.app.NavController;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.Banner;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ListPage;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.VoiceParams;
import com.quadarix.helper.StateCallback;
import com.dralavan.moa.R;

public class KidsMusicHomeView extends AbsoluteLayout
{
	/**
	 * Created in getVideoData; many methods check it for null because it does not exist before
	 * setData.
	 */
	KidsMusicHomeController 	videoController;
	private KidsMusicRecView recView;
	
	KidsClockPromptView			clockPromptView;
	KidsClockGardenView			clockGardenView;
	
	KidsMusicPlaylist 	playbackSession;

	Banner videoData;
	Banner recData;
	
	GridPosition videoPlaylist;
	GridPosition recPlaylist;
	
	ItemPage recCursor;
	ItemPage videoCursor;

	/**
	 * The callbacks hold this view and reach package fields such as clockGardenView and
	 * videoController directly.
	 */
	private PromptCallback clockPromptListener = new KidsMusicClockPromptCallback(this);
	private GardenCallback gardenListener = new KidsGardenCallback(this);
	private KidsFinishListener gardenShowListener = new KidsGardenShowCallback(this);
	private StateCallback videoCallback = new KidsRecCallback(this);
	private StateCallback recCallback = new MusicRecDataCallback(this);
	
	/**
	 * Values of homeState: HOME_PAGEID passes every key on, VIDEO_PAGEID sends keys to the
	 * controller, and RECOMMEND_PAGE sends them to the list.
	 */
	private static final int RECOMMEND_PAGE = 2;
	private static final int HOME_PAGEID = 0;
	private static final int VIDEO_PAGEID = 1;
	
	private int homeState = HOME_PAGEID;
	/**
	 * Holds the saved homeState from a recovery until showRecList uses it once.
	 */
	private int savedIndex = 0;
	

	public KidsMusicHomeView(Context context) 
	{
		super(context);
		
		initViews();
	}
	
	private void initViews()
	{
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_kids_music_home, this);
		ViewScaler.getInstance(context).scaleView(this);
		
		recView = (KidsMusicRecView)findViewById(R.id.view_kids_music_home_rec);
		
		KidsImageBinder.bindImage(NavController
				.getBackgroundView(),33);
		NavController.refreshActivity();
		
		clockPromptView = (KidsClockPromptView)findViewById(R.id.view_kids_clock_warning_view);
		// The timeout listener is registered with the global RestWarningClock and points at this
		// instance.
		clockPromptView.setup(true,clockPromptListener);
		RestWarningClock.getInstance().setTimeUpListener(new ShowPlayerCallback(this));
		
		clockGardenView = (KidsClockGardenView)findViewById(R.id.view_kids_clock_garden_view);
		clockGardenView.setCallBack(gardenListener);
	}

	/**
	 * Needs playbackSession and videoData, both set by KidsRecCallback before it calls this.
	 */
	final void playVideo()
	{
		NavController.setFlag(false);
		videoController.init(playbackSession,videoData);
	}

	final void showRecList()
	{
		NavController.setFlag(false);
		// positionY of the recommendation grid is passed as the list's first argument along with
		// the banner and cursor.
		recView.initData(recPlaylist.positionY, recData,recCursor);
		recView.setVisibility(VISIBLE);
		//savedIndex is 2 just when the state is recovering
		if(videoController == null)
		{
			homeState = RECOMMEND_PAGE;
			recView.setState(true);
		}
		else if(RECOMMEND_PAGE == savedIndex)
		{
			// Reset to 0 so that a later call after recovery does not move focus again.
			savedIndex = 0;
			homeState = RECOMMEND_PAGE;
			videoController.setFocusVisible(false);
			recView.setState(true);		
		}
	}
	
	private void getRecData()
	{
		KidParserHelper kph = KidParserHelper.getInstance();
		// Requests the recommendation list with fixed arguments 10 and 1; the result arrives in
		// recCallback.
		kph.loadList(recData.description,recData.name,recData.count, 10, 1,recCallback);
	}
	
	private void getVideoData()
	{
		NavController.setFlag(false);
		// Creates the controller before the request so it exists when the callback calls
		// playVideo, and focus starts on the video area.
		videoController = new KidsMusicHomeController(this);
		videoController.setFinishListener(gardenShowListener);
		homeState = VIDEO_PAGEID;
		videoController.setFocusVisible(true);
		
		KidParserHelper uph = KidParserHelper.getInstance();
    	// Clears the data for id 36 before loading again, the same id that onPause cancels.
    	uph.clearData(36);
		uph.loadStationList(videoData.description, videoData.name, videoData.count, 10, 999911, videoCallback);
	}
	
	public String queryVideo(int queryType, Object param)
	{
		if (videoController != null)
		{
			return videoController.getPlayerInfo(queryType, param);
		}
		// Returns an empty string when no player exists.
		return "";
	}
	
	/**
	 * Stores player and list state before the index, and the list state only if the list is
	 * showing.
	 */
	public void release()
	{
		if(videoController != null)
		{
			videoController.saveState();
		}
		if(recView.getVisibility() == View.VISIBLE)
		{
			recView.saveState();
		}
		NavController.putAttribute("_kid_music_home_index", homeState);
	}
	
	public void selectItem(ProgramItem item)
	{
		if (videoController != null)
		{
			videoController.playItem(item);
		}
	}
	
	public void onVoiceText(String query)
	{
		if (videoController != null)
		{
			videoController.setPlayerTitle(query);
		}
	}    
	
	public void onPause()
	{
		if(videoController != null)
		{
			videoController.onPause();
		}
		if(recView.getVisibility() == View.VISIBLE)
		{
			recView.clear();
		}
		KidParserHelper kph = KidParserHelper.getInstance();
		kph.cancelRequest(36);
		kph.cancelRequest(37);
	}
	
	public void stopVideo()
	{
		if(videoController != null)
		{
			videoController.onStop();
		}
	}
	
	/**
	 * ret starts true, so while an overlay is visible every key is reported as consumed, and in
	 * the video or list state a key-up that the child did not handle is still consumed.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int action = event.getAction();
		boolean ret = true;
		int keyCode = event.getKeyCode();
		
		if(clockPromptView.getVisibility() == View.VISIBLE)
		{
			clockPromptView.dispatchKeyEvent(event);
		}
		else if(clockGardenView != null && clockGardenView.getVisibility() == View.VISIBLE)
		{
			clockGardenView.dispatchKeyEvent(event);
		}
		else
		{
			switch(homeState)
			{
			case HOME_PAGEID:
				ret = false;
				break;
			case VIDEO_PAGEID:
			{
				// The controller sees the key first, and only an unhandled key-down can move focus
				// to the list.
				boolean handled = videoController.onKeyEvent(event);
				if(action == KeyEvent.ACTION_DOWN && !handled)
				{
					switch(keyCode)
					{
					case KeyEvent.KEYCODE_DPAD_DOWN:
						// Focus moves down only if the recommendation list is already showing.
						if(recView.getVisibility() == View.VISIBLE)
						{
							homeState = RECOMMEND_PAGE;
							videoController.setFocusVisible(false);
							recView.setState(true);
						}
						else
						{
							ret = false;
						}
						break;
					default:
						ret = false;
						break;
					}
				}
				break;
			}
			case RECOMMEND_PAGE:
			{
				boolean handled = recView.dispatchKeyEvent(event);
				if(action == KeyEvent.ACTION_DOWN && !handled)
				{
					switch(keyCode)
					{
					case KeyEvent.KEYCODE_DPAD_UP:
						// Without a controller there is no video area, so up is passed on.
						if(videoController != null)
						{
							homeState = VIDEO_PAGEID;
							recView.setState(false);
							videoController.setFocusVisible(true);
						}
						else
						{
							ret = false;
						}
						break;
					default:
						ret = false;
						break;
					}
				}
				break;
			}
			default:
				ret = false;
				break;
			}
		}
		
		return ret;
	}
	
	public boolean getIsLarge()
	{
		if(videoController != null)
			return videoController.isLargeScreen();
		else
			return false;
	}
	
	public VoiceParams getVoiceParams()
	{
		if(videoController != null)
			return videoController.getVoiceParams();
		else
			return new VoiceParams();
	}

	public void setData(Object data)
	{
		if(NavController.isRecovering())
		{
			// When recovering, the saved index must exist, because unboxing a missing value
			// throws.
			savedIndex = (Integer)NavController.getAttribute("_kid_music_home_index");
		}
		ListPage page = (ListPage)data;
		videoData = (Banner) page.items.get(0);
		recData = (Banner) page.items.get(1);

		// The video request runs first, so videoController exists before any recommendation
		// callback calls showRecList.
		getVideoData();
		getRecData();
	}
}

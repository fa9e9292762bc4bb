/*
 * Drives the kids home screen, a top row of five menu cards and a bottom row of two extra cards,
 * with D-pad focus that moves between and along the rows. setData must run first: it loads the
 * recommendation image, restores saved focus when recovering, and places the first focus.
 * dispatchKeyEvent moves focus through animateFocus, which scales cards and moves an animated
 * marker above the focused card, and it opens pages on the center key. A good-night overlay takes
 * every key while it is visible, and callbacks in this package show it, hide it, and start sleep
 * music or the scrolling message banner.
 */
package com.quadarix.kids;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.TimeServerHelper;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.EmptyPageItem;
import com.quadarix.model.FileCache;
import com.quadarix.model.PageResult;
import com.quadarix.model.PageInfo;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.util.Calendar;
import java.util.List;

public class KidsHomeView extends AbsoluteLayout
{
	/**
	 * Positions of the top-row cards in menuCards, from left to right; the cartoon and music
	 * entries are also offset by one to index into data.
	 */
	private static final int RECOMMEND_INDEX = 0;
	private static final int MYROOM_INDEX = 1;
	private static final int CARTOON_INDEX = 2;
	private static final int MUSIC_INDEX = 3;
	private static final int LIVE_INDEX = 4;

	/**
	 * Positions in extraCards; the sleep card is only shown during night hours.
	 */
	private static final int SLEEP_INDEX = 0;
	private static final int ALARM_INDEX = 1;

	/**
	 * Static, so once the good-night overlay has been raised by the center key it is not offered
	 * again for as long as the class stays loaded, even on a new instance.
	 */
	private static boolean sleepModeOn = false;
	
	private View[] menuCards = new View[5];
	private View[] extraCards = new View[2];
	
	KidsPlaneMessage messagePlane;
	TranslateAnimation slideAnimation;
	
	/**
	 * Which row has focus; mainIndex and extraIndex stay -1 until setData places focus.
	 */
	private int funcArea = MALL_AREA;
	private int mainIndex = -1;
	private int extraIndex = -1;
	
	private static final int MALL_AREA = 0;
	private static final int EXTRA_AREA = 1;
	
	private KidsGoodnightView sleepView;
	private ImageView markView;
	/**
	 * Page results from setData: element 0 holds the recommendation item, and elements 1 and 2
	 * give the cartoon and music page titles.
	 */
	private List data;
	private FileCache recImageLoader;
	
	private GoodnightCallback sleepCallback = new KidsHomeCallback(this);
	StateCallback sleepMusicCallback = new KidsSleepMusicCallback(this);
	private PlaneMessageListener messageListener = new KidsMessageCallback(this);
	
	
	/**
	 * The first flag picks the row: true is the top row, animated with ViewPropertyAnimator; false
	 * is the bottom row, animated with ScaleAnimation. The second flag picks focus gain, which
	 * also moves the marker, or focus loss. On gain the marker position comes from the current
	 * mainIndex or extraIndex rather than from view, so callers update the index before they call
	 * for gain.
	 */
	private void animateFocus(View view,boolean isFocused,boolean isMainArea)
	{
		if(isFocused)
		{
			if(isMainArea)
			{
				// Top-row gain scales the card to about 1.54 times its size over 200 ms; top-row
				// loss below returns it to 1.
				ViewPropertyAnimator.animate(view).scaleX(1.5384616f).scaleY(1.5384616f).setDuration(200);
				LayoutParams params = (LayoutParams)markView.getLayoutParams();
				LayoutParams mallItemParams = (LayoutParams)menuCards[mainIndex].getLayoutParams();
				// The marker is shifted left of the card by 0.35 of its width divided by 1.3; for
				// example, a card at x 200 and width 130 gives 200 - 35 = 165, and the cartoon
				// card then adds a scaled 40.
				int startX = mallItemParams.x - (int)(0.35 * mallItemParams.width / 1.3);
				switch(mainIndex)
				{
				case RECOMMEND_INDEX:
					params.x = startX;
					break;
				case MYROOM_INDEX:
					params.x = startX + ViewScaler.scaleWidth(15);
					break;
				case CARTOON_INDEX:
					params.x = startX + ViewScaler.scaleWidth(40);
					break;
				case MUSIC_INDEX:
					params.x = startX + ViewScaler.scaleWidth(15);
					break;
				case LIVE_INDEX:
					params.x = startX + ViewScaler.scaleWidth(15);
					break;
				default:
					break;
				}
				// Height and size are fixed for the top row, so only x depends on which card has
				// focus.
				params.y = ViewScaler.scaleWidth(132);
				params.width = ViewScaler.scaleWidth(62);
				params.height = ViewScaler.scaleWidth(89);
				markView.setLayoutParams(params);
				// The marker is reset to fully transparent and faded in over 200 ms each time it
				// moves.
				ViewHelper.setAlpha(markView, 0.f);
				ViewPropertyAnimator.animate(markView).alpha(1).setDuration(200);
			}
			else
			{
				ViewPropertyAnimator.animate(view).scaleX(1).scaleY(1).setDuration(200);
			}
		}
		else
		{
			ScaleAnimation anim = null;
			if(isMainArea)
			{
				// The pivot is the horizontal center of the bottom edge, so the card grows upward
				// by 1.4 times and keeps its bottom line.
				anim = new ScaleAnimation(1, 1.4f, 1, 1.4f,ScaleAnimation.RELATIVE_TO_SELF,  
						0.5f, ScaleAnimation.RELATIVE_TO_SELF,1.0f);
				
				LayoutParams params = (LayoutParams)markView.getLayoutParams();
				// On bottom-row gain the marker follows extraCards[extraIndex] and sits lower and
				// smaller than on the top row.
				LayoutParams mallItemParams = (LayoutParams)extraCards[extraIndex].getLayoutParams();
				int startX = mallItemParams.x - (int)(0.35 * mallItemParams.width / 1.3);
				switch(extraIndex)
				{
				case SLEEP_INDEX:
					params.x = startX + ViewScaler.scaleWidth(15);
					break;
				case ALARM_INDEX:
					params.x = startX + ViewScaler.scaleWidth(15);
					break;
				default:
					break;
				}
				params.y = ViewScaler.scaleWidth(525);
				params.width = ViewScaler.scaleWidth(45);
				params.height = ViewScaler.scaleWidth(66);
				markView.setLayoutParams(params);
				ViewHelper.setAlpha(markView, 0.f);
				ViewPropertyAnimator.animate(markView).alpha(1).setDuration(200);
			}
			else
			{
				anim = new ScaleAnimation(1.4f, 1, 1.4f,1,ScaleAnimation.RELATIVE_TO_SELF,  
						0.5f, ScaleAnimation.RELATIVE_TO_SELF,1.0f);
			}

	        anim.setFillAfter(true); //设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
	        anim.setDuration(200);
	        view.startAnimation(anim);//开始动画   
		}
    }
	
	
	public KidsHomeView(Context context) 
	{
		super(context);
		
		initViews();
	}
	
	private void initViews()
	{
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates the layout into this view, so the findViewById calls below search its children.
		inflater.inflate(R.layout.view_kids_home, this);
		
		sleepView = new KidsGoodnightView(NavController.getContext());
		// The overlay is added as a full 1280 by 720 child before scaleView is called, so it is
		// among the children present when this layout is scaled.
		addView(sleepView,new LayoutParams(1280,720,0,0));
		
		ViewScaler.getInstance(context).scaleView(this);
		
		messagePlane = (KidsPlaneMessage)this.findViewById(R.id.messagePlane);
		
		menuCards[RECOMMEND_INDEX] = this.findViewById(R.id.view_kids_home_rec);
		menuCards[MYROOM_INDEX] = this.findViewById(R.id.view_kids_home_room);
		menuCards[CARTOON_INDEX] = this.findViewById(R.id.view_kids_home_cartoon);
		menuCards[MUSIC_INDEX] = this.findViewById(R.id.view_kids_home_music);
		menuCards[LIVE_INDEX] = this.findViewById(R.id.view_kids_home_living);
		markView = (ImageView)this.findViewById(R.id.view_kids_home_mark);
		extraCards[SLEEP_INDEX] = this.findViewById(R.id.view_kids_home_sleep);
		extraCards[ALARM_INDEX] = this.findViewById(R.id.view_kids_home_clock);
		
		KidsImageBinder.bindImage(NavController
				.getBackgroundView(),49);
		NavController.refreshActivity();
		menuCards[MYROOM_INDEX].setBackgroundResource(R.drawable.children_menu_room);
		KidsImageBinder.bindImage((ImageView)menuCards[CARTOON_INDEX], 1);
		KidsImageBinder.bindImage((ImageView)menuCards[MUSIC_INDEX], 3);
		KidsImageBinder.bindImage((ImageView)menuCards[LIVE_INDEX], 26);
		KidsImageBinder.bindImage((ImageView)extraCards[SLEEP_INDEX], 48);
		KidsImageBinder.bindImage((ImageView)extraCards[ALARM_INDEX], 47);
		sleepView.setCallBack(sleepCallback);
		sleepView.setVisibility(GONE);
		// Assumes the layout gives the marker an animation-list drawable; any other drawable makes
		// this cast throw.
		AnimationDrawable markAnim = (AnimationDrawable) markView.getDrawable();
		markAnim.start();
		
		// Slides the message plane horizontally from one parent width to the right to 0.4 of a
		// parent width to the left, at constant speed over 12 seconds.
		slideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,1f, Animation.RELATIVE_TO_PARENT, -0.4f,
				Animation.RELATIVE_TO_PARENT,0, Animation.RELATIVE_TO_PARENT,0);  
		slideAnimation.setInterpolator(new LinearInterpolator());
		slideAnimation.setDuration(12000);
		
		// The listener set here is cleared in release before the manager is stopped.
		PlaneMessageManager.getInstance().setListener(messageListener);
		DataManager.getInstance().requestKidsMessage(new KidsPlaneMessageLoader(NavController.isRecovering()));
	}
	
	/**
	 * Opens the page for the recommendation item, choosing the page id and the PageInfo fields
	 * from its link type. Every path returns false, so the center key that triggers it is reported
	 * as not consumed.
	 */
	private boolean playMenuItem()
	{
		PageInfo params = new PageInfo();
		int pageId = -1; 
		
		// Reads only the first item of the first page result, so setData must have stored a list
		// whose element 0 has at least one item.
		EmptyPageItem item = (EmptyPageItem) ((PageResult)data.get(RECOMMEND_INDEX)).items.get(0);
		params.title = item.contentType;
		if(item.linkType == 4)
		{
			params.cover = item.linkValue;
			pageId = 15;
		}
		else if(item.linkType == 10)
		{
			params.shareUrl = item.linkValue;
			pageId = 6;
		}
		else if(item.linkType == 1)
		{
			params.cover = item.linkValue;
			LogReporter.getInstance().reportDetail(1, "kids_recommend", item.contentType, item.linkValue);
			pageId = 4;
		}
		else if(item.linkType == 12)
		{
			params.cover = item.linkValue;
			pageId = 18;
		} 
		else if(item.linkType == 8)
		{
			params.cover = item.linkValue;
			pageId = 20;
		}
		else if(item.linkType == 7)
		{
			params.cover = item.linkValue;
			params.title = "live";
			params.currentSet = R.drawable.wall;
			pageId = 16;
		}
		else if(item.linkType == 17)
		{
			// For this link type only one link value opens a page; any other value returns without
			// navigating.
			if(item.linkValue.equals("danmuzhuanqu"))
				pageId = 20;
			else
				return false;
		}
		else
		{
			// Unknown link types show a not-supported dialog and push no page.
			CommonUtil.getInstance().showDialog(
					getContext().getResources().getString(R.string.app_nosupport_type), "", null, 1);
			return false;
		}

		params.language = "kids_recommend";
		params.playCount = 10;
		NavController.pushPage(pageId, params);
		return false;
	}
	
	/**
	 * True from 20:00 through 03:59 server time; for example, hour 21 is night and hour 4 is not.
	 */
	private boolean isNightHours()
	{
		Calendar now = TimeServerHelper.getServerCalendar();   
        int hour = now.get(Calendar.HOUR_OF_DAY);
        return (hour < 4 || hour >= 20);
	}
	
	/**
	 * A narrower window than isNightHours, 22:00 through 03:59, and only while sleepModeOn is
	 * still false; at hour 21 the sleep card shows but the overlay is not forced.
	 */
	private boolean shouldShowGoodNight()
	{
		Calendar now = TimeServerHelper.getServerCalendar();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        return ((hour < 4 || hour >= 22) && !sleepModeOn);
	}
	
	final void setShowGoodNightView(boolean isShow)
	{
		if(isShow)
			sleepView.setVisibility(VISIBLE);
		else
			sleepView.setVisibility(GONE);
		// Showing logs page entry before the interview report, and hiding logs the page exit after
		// it, so the report sits between entry and exit.
		if(isShow)
			LogReporter.getInstance().enterPage(isShow, "kids_wanan");
		LogReporter.getInstance().reportInterview(isShow);
		if(!isShow)
			LogReporter.getInstance().enterPage(isShow, "kids_wanan");
	}
    
	/**
	 * Cancels pending recommendation image loads, stops the marker animation, and detaches and
	 * stops the message manager so it no longer reaches this view.
	 */
	public void release()
	{
		if(recImageLoader != null)
		{
			recImageLoader.cancelAll();
		}
		AnimationDrawable markAnim = (AnimationDrawable) markView.getDrawable();
		markAnim.stop();
		PlaneMessageManager.getInstance().setListener(null);
		PlaneMessageManager.getInstance().stop();
	}
	
	/**
	 * Stores the focus state under the keys that setData reads back when NavController is
	 * recovering.
	 */
	public void saveState()
	{
		NavController.putAttribute("_kid_func_area", funcArea);
		NavController.putAttribute("_kid_home_main_func_area_index", mainIndex);
		NavController.putAttribute("_kid_home_extra_func_area_index", extraIndex);
	}
	
	/**
	 * True only when the bottom row has focus and the alarm card, index 1, is selected.
	 */
	public boolean isSleepFocused()
	{
		if(funcArea == MALL_AREA)
		{
			return false;
		}
		return (extraIndex == ALARM_INDEX);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		// While the good-night overlay is visible it receives every key, and the key is always
		// reported as consumed.
		if(sleepView != null && sleepView.getVisibility() == View.VISIBLE)
		{
			sleepView.dispatchKeyEvent(event);
			return true;
		}
		
        boolean ret = false;
        int keyCode = event.getKeyCode();
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
        }
        switch (keyCode) 
        {
        case KeyEvent.KEYCODE_DPAD_UP:
        	// For each arrow key, key-up is always consumed, while key-down is consumed only if
        	// focus actually moved.
        	if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
        		if(funcArea != MALL_AREA)
            	{
        			// Shrinks the bottom card first, then grows the top card and moves the marker
        			// there.
        			animateFocus(extraCards[extraIndex], false, false);
        			animateFocus(menuCards[mainIndex], true, true);
        			funcArea = MALL_AREA;
        			ret = true;
            	}
			}
        	else
        	{
        		ret = true;
        	}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(event.getAction() == KeyEvent.ACTION_DOWN)
        	{
            	// Moving down needs mainIndex above -1, so it does nothing before setData has
            	// placed focus.
            	if(funcArea != EXTRA_AREA && mainIndex > -1)
            	{
        			// Top-row loss with the current mainIndex, then bottom-row gain with the kept
        			// extraIndex.
        			animateFocus(menuCards[mainIndex], true, false);
            		animateFocus(extraCards[extraIndex], false, true);
            		funcArea = EXTRA_AREA;
            		ret = true;
            	}
        	}
			else
			{
				ret = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
				if(funcArea == MALL_AREA)
				{
					int newIndex = mainIndex - 1;
					// Stops at index 0; the mainIndex update comes between the loss and gain calls
					// because gain reads the index.
					if(newIndex > -1)
					{
						animateFocus(menuCards[mainIndex], true, false);
						mainIndex--;
						animateFocus(menuCards[mainIndex], true, true);
						ret = true;
					}
				}
				else
				{
					// During the day the sleep card is hidden and focus stays on the alarm card,
					// so left and right do nothing in the bottom row.
					if(extraCards[0].getVisibility() == View.VISIBLE)
					{
						int newIndex = extraIndex - 1;
						if(newIndex > -1)
						{
							animateFocus(extraCards[extraIndex], false, false);
							extraIndex--;
							animateFocus(extraCards[extraIndex], false, true);
							ret = true;
						}
					}
				} 
			}
			else
			{
				ret = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
				if(funcArea == MALL_AREA)
				{
					int newIndex = mainIndex + 1;
					// The upper bound 5 and the bound 2 below match the lengths of menuCards and
					// extraCards.
					if(mainIndex > -1 && 5 > newIndex)
					{
						animateFocus(menuCards[mainIndex], true, false);
						mainIndex++;
						animateFocus(menuCards[mainIndex], true, true);
						ret = true;
					}
				}
				else
				{
					if(extraCards[0].getVisibility() == View.VISIBLE)
					{
						int newIndex = extraIndex + 1;
						if(2 > newIndex)
						{
							animateFocus(extraCards[extraIndex], false, false);
							extraIndex++;
							animateFocus(extraCards[extraIndex], false, true);
							ret = true;
						}
					}
				} 
			}
			else
			{
				ret = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
				// In the late-night window the first center press shows the good-night overlay
				// whatever card has focus, and the focused card's action is skipped.
				if(shouldShowGoodNight())
				{
					sleepModeOn = true;
					sleepView.setModel(0);
					setShowGoodNightView(true);
					ret = true;
				}
				else
				{
					if(funcArea ==MALL_AREA)
					{
						if(mainIndex == RECOMMEND_INDEX)
						{
							ret = playMenuItem();
						}
						else if(MYROOM_INDEX == mainIndex)
						{
							PageInfo params = new PageInfo();
							// The room and live pages are pushed without setting ret, so these
							// presses are reported as not consumed.
							NavController.pushPage(36, params);
						}
						else if(CARTOON_INDEX == mainIndex)
						{
							PageInfo params = new PageInfo();
							params.title = "kids";
							// Cartoon is index 2, so it reads data element 1; music at index 3
							// reads element 2.
							params.pageUrl = ((PageResult)data.get(mainIndex - 1)).title;
							NavController.pushPage(35, params);
							ret = true;
						}
						else if(MUSIC_INDEX == mainIndex)
						{
							PageInfo params = new PageInfo();
							params.pageUrl = ((PageResult)data.get(mainIndex - 1)).title;
							NavController.pushPage(31, params);
							ret = true;
						}
						else if(LIVE_INDEX == mainIndex)
						{
							NavController.pushPage(32, null);
						}
					}
					else
					{
						// The sleep card opens the overlay directly and does not set sleepModeOn.
						if(extraIndex == SLEEP_INDEX)
						{
							sleepView.setModel(0);
							setShowGoodNightView(true);
							ret = true;
						}
						else if(ALARM_INDEX == extraIndex)
						{
							// The alarm card consumes the press but opens nothing.
							ret  = true;
						}
					}
				}
			}
			else
			{
				ret = true;
			}
			break;
		default:
			ret = false;
        }

        return ret ;
    }

	public void setData(Object data) 
	{
    	// Needs at least four page results; with fewer, or null, it returns before any focus is
    	// placed and the indices stay -1.
    	this.data = (List) data;
    	if(data == null || this.data.size() < 4)
    	{
    		return ;
    	}
    	
		// A new loader is created on each call, and release cancels whichever was created last.
		recImageLoader = new FileCache(getContext(), "kids_home_rec");
    	PageResult result = (PageResult)this.data.get(0);
		EmptyPageItem item = (EmptyPageItem) result.items.get(0);
		recImageLoader.display((ImageView)menuCards[RECOMMEND_INDEX], item.picValue,
				0, null);
		
		// Each saved value is applied only if present, so a missing key keeps the field's default.
		if(NavController.isRecovering())
		{
			if(NavController.getAttribute("_kid_func_area") != null)
			{
				funcArea = (Integer)NavController.getAttribute("_kid_func_area");
			}
			if(NavController.getAttribute("_kid_home_main_func_area_index") != null)
			{
				mainIndex = (Integer)NavController.getAttribute("_kid_home_main_func_area_index");
			}
			if(NavController.getAttribute("_kid_home_extra_func_area_index") != null)
			{
				extraIndex = (Integer)NavController.getAttribute("_kid_home_extra_func_area_index");
			}
		}
		
		// Passes true on a fresh entry and false when recovering.
		RestWarningClock.getInstance().reset(!NavController.isRecovering());
		// Out-of-range saved values fall back to the top row and the recommendation card.
		if(funcArea < MALL_AREA || funcArea > EXTRA_AREA)
		{
			funcArea = MALL_AREA;
		}
		if(mainIndex < 0 || mainIndex >= 5)
		{
			mainIndex = RECOMMEND_INDEX;
		}
		
		// At night the sleep card is visible and a saved extra index in 0 to 1 is kept.
		if(isNightHours())
		{
			extraCards[0].setVisibility(View.VISIBLE);
			if(extraIndex < 0 || extraIndex >= 2)
				extraIndex = SLEEP_INDEX;
		}
		else
		{
			// INVISIBLE keeps the sleep card's space in the layout, and focus in the bottom row is
			// forced onto the alarm card.
			extraCards[0].setVisibility(View.INVISIBLE);
			extraIndex = ALARM_INDEX;
		}
		
		// Places the first focus in the restored or default row with the gain animation.
		if(funcArea == MALL_AREA)
		    animateFocus(menuCards[mainIndex], true, true);
		else
		    animateFocus(extraCards[extraIndex], false, true);
	}
}

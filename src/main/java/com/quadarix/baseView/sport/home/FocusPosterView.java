/*
 * Shows an expanded card for one sport section: a title image, up to five entries with picture and
 * text, and a more button that can be replaced by a short more button plus a move-to-first button.
 * A single selectedIndex (0 title, 1–5 entries, 6 more, 7 move-to-first) is moved by D-pad keys,
 * and setItemFocus repaints only the old and new slots. setData fills the entries from a
 * PageResult and resets focus to the title. Centre or enter turns the selection into a
 * NavController page push, a relevance request answered through playCallback, or a call to the key
 * listener. setStatus plays or parks the slide-in layout using position tables that run parallel
 * to focusableViews.
 */
package com.quadarix.baseView.sport.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ResourcePathManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.EmptyPageItem;
import com.quadarix.model.PageResult;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class FocusPosterView extends AbsoluteLayout {

	private TextView itemText1, itemText2, itemText3, itemText4, itemText5;
	private View itemView1, itemView2, itemView3, itemView4, itemView5;
	private ImageView titleView, titleBgView, titleArrowView;

	private Drawable normalTitleBg, focusTitleBg, normalItemBg, focusItemBg;
	
	/**
	 * Current focus slot: 0 is the title, 1–5 the entries, 6 whichever more button is shown, 7 the
	 * move-to-first button; by key presses 7 is only reached while shouldMoveFirst is true.
	 */
	public int selectedIndex = 0;
	/**
	 * When true the long more button is hidden and the short more and move-to-first pair is shown;
	 * change it through setShouldMoveFirst so the buttons stay in step.
	 */
	public boolean shouldMoveFirst = false;
	
	StateCallback playCallback = new SportPlayStatListener(this);
	
	/**
	 * Number of entry slots; setData fills at most this many and blanks the rest.
	 */
	private int visibleItemCount = 5;
	
	private TextView moreButton,moreShortButton,moveToFirstButton;
	
	/**
	 * Holds, in order, the title, the five entries, then the long more, short more and
	 * move-to-first buttons: nine views whose indexes match normalTops and focusTops, a numbering
	 * that differs from selectedIndex past 6.
	 */
	private ArrayList focusableViews = new ArrayList();

	private SportHomeEventListener keyListener;
	
	private AlphaAnimation fadeInAnimation;
	
	/**
	 * Resting y positions, unscaled, for each focusableViews entry while the card is shown.
	 */
	private int[] normalTops = new int[]{20,112,206,300,394,488,600,600,600};
	/**
	 * Parked y positions used while the card is inactive; setStatus(true) animates each view from
	 * here back to its normalTops value, so entry 1 slides 720 − 20 = 700 units.
	 */
	private int[] focusTops = new int[]{-100,720,930,1164,1426,1721,2048,2048,2048};
	/**
	 * Page id chosen by the last centre press; -1 means nothing is pushed.
	 */
	int playAction;
	private ArrayList itemHolders = new ArrayList();
	/**
	 * Reused across presses, so fields set by an earlier press, such as subtitle, stay until
	 * overwritten.
	 */
	PageInfo playInfo = new PageInfo();
	private PageResult posterData;

	public FocusPosterView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Runs from the constructor before any other method, since every view field and the
	 * focusableViews order are set here.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_sport_home_focus_poster, this, true);
		setBackgroundResource(R.drawable.sport_home_move_bg);
		normalItemBg = getResources().getDrawable(R.drawable.sport_home_item_normal_bg);
		focusItemBg = getResources().getDrawable(R.drawable.sport_home_item_focus_bg);
		 
		focusTitleBg = CommonUtil.getInstance().loadDrawableFromFile("home_poster_title_focus_bg", 0);
		normalTitleBg = CommonUtil.getInstance().loadDrawableFromFile("home_poster_title_normal_bg", 0);
		titleBgView = (ImageView) findViewById(R.id.sport_home_focus_poster_title_bg);
		titleBgView.setImageDrawable(focusTitleBg);
		
		
		titleView = (ImageView) findViewById(R.id.sport_home_focus_poster_title);
		focusableViews.add(titleView);
		
		titleArrowView = (ImageView) findViewById(R.id.sport_home_focus_poster_title_arrow);

		itemView1 = findViewById(R.id.sport_home_item_1);
		this.focusableViews.add(itemView1);
		
		itemView2 = findViewById(R.id.sport_home_item_2);
		this.focusableViews.add(itemView2);
		
		itemView3 = findViewById(R.id.sport_home_item_3);
		this.focusableViews.add(itemView3);
		
		itemView4 = findViewById(R.id.sport_home_item_4);
		this.focusableViews.add(itemView4);
	
		itemView5 = findViewById(R.id.sport_home_item_5);
		this.focusableViews.add(itemView5);

		itemText1 = (TextView) findViewById(R.id.sport_home_focus_item_text_1);
		itemText2 = (TextView) findViewById(R.id.sport_home_focus_item_text_2);
		itemText3 = (TextView) findViewById(R.id.sport_home_focus_item_text_3);
		itemText4 = (TextView) findViewById(R.id.sport_home_focus_item_text_4);
		itemText5 = (TextView) findViewById(R.id.sport_home_focus_item_text_5);
		
		// Holders are added in entry order, so itemHolders index i is entry slot i + 1.
		itemHolders.add(new SportPosterHolder(itemView1, itemText1, (ImageLoadView) findViewById(R.id.sport_home_focus_item_img_1)));
		itemHolders.add(new SportPosterHolder(itemView2, itemText2, (ImageLoadView) findViewById(R.id.sport_home_focus_item_img_2)));
		itemHolders.add(new SportPosterHolder(itemView3, itemText3, (ImageLoadView) findViewById(R.id.sport_home_focus_item_img_3)));
		itemHolders.add(new SportPosterHolder(itemView4, itemText4, (ImageLoadView) findViewById(R.id.sport_home_focus_item_img_4)));
		itemHolders.add(new SportPosterHolder(itemView5, itemText5, (ImageLoadView) findViewById(R.id.sport_home_focus_item_img_5)));
		
		moreButton = (TextView) findViewById(R.id.sport_home_focus_more);
		moreShortButton = (TextView) findViewById(R.id.sport_home_focus_more_short);
		moveToFirstButton = (TextView) findViewById(R.id.sport_home_focus_move_to_first);
		focusableViews.add(moreButton);
		focusableViews.add(moreShortButton);
		focusableViews.add(moveToFirstButton);
		
		// Shared by the title and its arrow in setStatus(true).
		fadeInAnimation = new AlphaAnimation(0.0f,1.0f);
		fadeInAnimation.setInterpolator(new AccelerateInterpolator());
		fadeInAnimation.setDuration(400);
		
	}

	/**
	 * Repaints one slot as focused or normal without touching selectedIndex, so callers clear the
	 * old slot before changing the index. Slot 6 repaints whichever more button is visible; values
	 * below 0 or above 7 do nothing.
	 */
	public void setItemFocus(int index, boolean focus) {
		if (index == 0) {
			titleBgView.setImageDrawable(focus ? focusTitleBg : normalTitleBg);
			titleArrowView.setVisibility(focus?View.VISIBLE:View.INVISIBLE);
		} else if (index > 0 && index < 6) {
			SportPosterHolder v = (SportPosterHolder) itemHolders.get(index - 1);
			v.container.setBackgroundDrawable(focus?focusItemBg:normalItemBg);
			v.titleView.setTextColor(getResources().getColor(focus?R.color.sport_home_item_text_focus:R.color.sport_home_item_text_normal));
		} else if (index == 6) {
			if(moreButton.getVisibility() == View.VISIBLE)
			moreButton.setBackgroundResource(focus?R.drawable.dl_sport_home_poster_more_long_focus_btn:R.drawable.dl_sport_home_poster_more_bg);
			
			if(moreShortButton.getVisibility() == View.VISIBLE)
			moreShortButton.setBackgroundResource(focus?R.drawable.dl_sport_home_poster_more_btn_focus_bg_short:R.drawable.dl_sport_home_poster_more_btn_bg_short);
		} else if(index == 7) {
			if(moveToFirstButton.getVisibility() == View.VISIBLE)
				moveToFirstButton.setBackgroundResource(focus?R.drawable.dl_sport_home_poster_more_btn_focus_bg_short:R.drawable.dl_sport_home_poster_more_btn_bg_short);
		}
		

	}

	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// Key-up events are swallowed so the parent never acts on them; all handling is on
		// key-down.
		if(event.getAction() == KeyEvent.ACTION_UP)
			return true;
		
		int keyCode = event.getKeyCode();
		
		if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			// Down stops at 6, so from the more button the key is not consumed and the parent gets
			// it; move-to-first (7) is reached only sideways.
			if (selectedIndex+1 <= 6 ) {
				setItemFocus(selectedIndex, false);
				selectedIndex += 1;
				setItemFocus(selectedIndex, true);
				return true;
			}
		} else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if (selectedIndex >=1 ) {
				setItemFocus(selectedIndex, false);
				// From move-to-first, up skips the more button and lands on entry 5.
				if(selectedIndex == 7)
					selectedIndex -= 2;
				else
					selectedIndex -= 1;
				setItemFocus(selectedIndex, true);
				return true;
			}
		} else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && shouldMoveFirst &&  selectedIndex == 6) {
			setItemFocus(selectedIndex, false);
			selectedIndex = 7;
			setItemFocus(selectedIndex, true);
			return true;
		} else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && shouldMoveFirst && selectedIndex == 7) {
			setItemFocus(selectedIndex, false);
			selectedIndex = 6;
			setItemFocus(selectedIndex, true);
			return true;
		} else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			// Pressing move-to-first hands slot 7 to the listener and then returns focus to the
			// title.
			if(keyListener != null && selectedIndex == 7) {
				setItemFocus(selectedIndex, false);
				keyListener.onEvent(selectedIndex);
				if(selectedIndex != 0)
					selectedIndex = 0;
				
				setItemFocus(selectedIndex, true);
				
			} else if(posterData == null) {
				return true;
			} else {
				ProgramItem pi = new ProgramItem();
				playAction = -1;
				if(selectedIndex >0 && selectedIndex < 6) {
					
					// Entry slots beyond the loaded list, e.g. slot 4 when only 3 items came in,
					// are ignored.
					if(posterData == null || posterData.items == null || posterData.items.size() < selectedIndex ) {
						return true;
					}
					playInfo.cover = ((EmptyPageItem)posterData.items.get(selectedIndex -1)).linkValue;
					playInfo.title = ((EmptyPageItem)posterData.items.get(selectedIndex -1)).title;
					
					pi.cover = playInfo.cover;
					pi.title = playInfo.title;
					pi.displayName = ((EmptyPageItem)posterData.items.get(selectedIndex -1)).title;
					pi.url = ((EmptyPageItem)posterData.items.get(selectedIndex -1)).url;
					pi.imageUrl = ((EmptyPageItem)posterData.items.get(selectedIndex -1)).picValue;
					pi.category = ((EmptyPageItem)posterData.items.get(selectedIndex -1)).contentType;
				
					// linkType 16 entries open page 22 carrying the section title and the entry's
					// link value; all other entries take the relevance path.
					if(((EmptyPageItem)posterData.items.get(selectedIndex -1)).linkType == 16) {
						playAction = 22;
						playInfo.pageUrl = posterData.title;
						playInfo.subtitle = ((EmptyPageItem)posterData.items.get(selectedIndex -1)).linkValue;
						playInfo.cover = ((EmptyPageItem)posterData.items.get(selectedIndex -1)).linkValue;
						playInfo.author = posterData.url;
					} else {
						
						// Here pageUrl is set to the relevance marker so the push at the end does
						// not run; the relevance answer arrives through playCallback, and the
						// chosen program is stored with DataManager.
						playAction = 8;
						LogReporter.getInstance().setInterviewId(posterData.title);
						playInfo.pageUrl = "sport_play_relevance";
						playInfo.author = posterData.url;
						DataManager.getInstance().requestPlayRelevance(playInfo.cover, playInfo.title, playCallback);
						DataManager.getInstance().setPlayProgram(pi);
						
						
					}
					
					
					

				} else {
					
					// The title and more slots open the section page itself; for the
					// sport_shijiebei section a resource count of 1, 0 or 3 shows a message
					// instead and nothing is pushed.
					if(posterData.title.equals("sport_shijiebei")) {
						String tips = "";
						int state = ResourcePathManager.getInstance().getCount("worldcup");
						if(state == 1) {
							tips = NavController.getStringRes(R.string.dlResource_running);
						} else if(state == 0 || state == 3) {
							tips = NavController.getStringRes(R.string.dlResource_error);
						}
						
						if(tips.length() > 0) {
							CommonUtil.getInstance().showDialog(tips, "", null, 1);
							return true;
						} 
						
						
						playAction = 24;
					} else {
						playAction = 22;
					}
					playInfo.pageUrl = posterData.title;
				}
					
				// Only a positive playAction is pushed, with playInfo as its argument.
				if(playAction > 0 && playInfo.pageUrl != "sport_play_relevance")
					NavController.pushPage(playAction, playInfo);
	
				
			}
			
			// Centre and enter are always consumed, whatever the outcome.
			return true;
		}
			
		// Unhandled keys, such as up on the title or left and right outside slots 6 and 7, are
		// left to the parent.
		return false;
	}

	/**
	 * Stores the section, fills the entry slots and resets focus to the title; a null section is
	 * still stored, so later centre presses do nothing while the old texts stay on screen.
	 */
	public void setData(PageResult data) {
		
		posterData = data;
		
		if(posterData == null)
			return;
		
		ArrayList items = data.items;
		
		int videoCount = items.size();
			
		// Caps at visibleItemCount: 8 items fill 5 slots, while 3 items fill slots 1–3 and the
		// loop below blanks 4 and 5.
		int count = videoCount>=visibleItemCount?visibleItemCount:videoCount;
		
		for (int i = 0; i < count; i++) {
			String prefix = "";
			// Entries with linkType 16 get a text prefix chosen by liveStatus 0 or 1; other
			// statuses get none.
			if(((EmptyPageItem)items.get(i)).linkType == 16) {
				if(((EmptyPageItem)items.get(i)).liveStatus == 0) {
					prefix = "预约:";
				} else if(((EmptyPageItem)items.get(i)).liveStatus == 1) {
					prefix = "正播:";
				}
			}
				
			((SportPosterHolder)itemHolders.get(i)).titleView.setText(CommonUtil.ellipsizeText(prefix+((EmptyPageItem)items.get(i)).title, 19, 155, 2));
			((SportPosterHolder)itemHolders.get(i)).imageView.loadImage(((EmptyPageItem)items.get(i)).picValue, CommonUtil.getSmallBgIconResId());
			
		}
		
		for(int i=count;i<visibleItemCount;i++) {
			((SportPosterHolder)itemHolders.get(i)).titleView.setText("");
			((SportPosterHolder)itemHolders.get(i)).imageView.loadImage(null, CommonUtil.getSmallBgIconResId());
		}
		
		// The title image is looked up by the section title plus _title.
		String key = data.title + "_title";
		
		CommonUtil.getInstance().setImageFromFile(titleView, key, 0);
		// Clear the old highlight before resetting, since setItemFocus only repaints the slot it
		// is given.
		if (selectedIndex != 0) {
			setItemFocus(selectedIndex, false);
			selectedIndex = 0;
		}
		setItemFocus(selectedIndex, true);
		
	
		
	}
	public void setKeyListener(SportHomeEventListener keyListener) {
		this.keyListener = keyListener;
	}

	/**
	 * Only acts on a change; it swaps the visible buttons but leaves selectedIndex as it is.
	 */
	public void setShouldMoveFirst(boolean b) {
		if(shouldMoveFirst != b) {
			shouldMoveFirst = b;

			if(shouldMoveFirst) {
				moreButton.setVisibility(View.GONE);
				moreShortButton.setVisibility(View.VISIBLE);
				moveToFirstButton.setVisibility(View.VISIBLE);
			} else {
				moreButton.setVisibility(View.VISIBLE);
				moreShortButton.setVisibility(View.GONE);
				moveToFirstButton.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * Clears running animations on all nine views first, so a new call replaces motion rather than
	 * stacking it.
	 */
	public void setStatus(boolean activated) {
		
		for (int i = 0 , size = focusableViews.size(); i < size; i++) {
			((View)focusableViews.get(i)).clearAnimation();
		}
		AccelerateDecelerateInterpolator itp = new AccelerateDecelerateInterpolator();
		if(activated) { 
			((View)focusableViews.get(0)).startAnimation(fadeInAnimation);
			
			if(titleArrowView.getVisibility() == View.VISIBLE)
				titleArrowView.startAnimation(fadeInAnimation);
			int offset = 0, index = 1;
			// Entries slide up in turn, each starting 50 ms after the one above: delays 0, 50,
			// 100, 150 and 200.
			for (; index < 6; index++) {
				LayoutParams params = (LayoutParams)((View)focusableViews.get(index)).getLayoutParams();
				
				params.y = ViewScaler.scaleUniform(normalTops[index]);
				((View)focusableViews.get(index)).setLayoutParams(params);
				TranslateAnimation animation = new TranslateAnimation(0, 0, ViewScaler.scaleWidth(focusTops[index] - normalTops[index]), 0);
				animation.setDuration(500);
				animation.setInterpolator(itp);
				animation.setStartOffset(offset);
				offset += 50;
				if(((View)focusableViews.get(index)).getVisibility() == View.VISIBLE)
					((View)focusableViews.get(index)).startAnimation(animation);
			}
			
			// The three buttons all start at the next delay, 250 ms, because offset is not
			// advanced in this loop; hidden buttons are repositioned but not animated.
			for(int i=index,size = focusableViews.size();i<size;i++) {
				LayoutParams params = (LayoutParams)((View)focusableViews.get(i)).getLayoutParams();
				params.y = ViewScaler.scaleUniform(normalTops[i]);
				((View)focusableViews.get(i)).setLayoutParams(params);
				TranslateAnimation animation = new TranslateAnimation(0, 0, ViewScaler.scaleWidth(focusTops[i] - normalTops[i]), 0);
				animation.setDuration(500);
				animation.setInterpolator(itp);
				animation.setStartOffset(offset);
				if(((View)focusableViews.get(i)).getVisibility() == View.VISIBLE)
				((View)focusableViews.get(i)).startAnimation(animation);
			}
				
		} else {
			// When inactive, everything but the title is moved to its parked focusTops position
			// without animation, e.g. the buttons to 2048.
			for (int i = 1 , size = focusableViews.size(); i < size; i++) {
				LayoutParams params = (LayoutParams)((View)focusableViews.get(i)).getLayoutParams();
				params.y = ViewScaler.scaleUniform(focusTops[i]);
				((View)focusableViews.get(i)).setLayoutParams(params);
			}
		}
		
		
		
		
			
	}



}

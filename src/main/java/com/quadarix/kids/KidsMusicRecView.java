/*
 * Pages through a recommended-music list ten items at a time, using two KidsMusicRecPanelView
 * instances that swap roles. The shown panel gets keys first, and when it declines left or right
 * at its edge, turnPage binds the neighbouring cached page into the other panel and slides both.
 * Pages are cached in pages by zero-based number and requested from KidParserHelper with a
 * one-based number, passing listener. initData must run before keys arrive, and saveState plus
 * initData keep page and position across NavController recovery.
 */
package com.quadarix.kids;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.app.NavController;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.Banner;
import com.quadarix.model.ItemPage;
import com.dralavan.moa.R;

import java.util.HashMap;
import java.util.Map;

public class KidsMusicRecView extends AbsoluteLayout {

	public KidsMusicRecView(Context context) {
		super(context);
		initViews();
	}
	
	public KidsMusicRecView(Context context, AttributeSet attr){
		super(context, attr);
		initViews();
	}
	
	public KidsMusicRecView(Context context,AttributeSet attr,int flags){
		super(context, attr, flags);		
		initViews();
	}
	
	/**
	 * pageCount is one-based, so zero-based page p is requested as p + 1. Values outside 1..total
	 * are dropped, and a request starts only while pendingPage is -1; since pendingPage is 0 until
	 * initData, nothing loads before it.
	 */
	private void loadPage(int pageCount){
		if (1 <= pageCount && total >= pageCount && -1 == pendingPage) {
			pendingPage = pageCount;
			KidParserHelper.getInstance().loadList(query.description
					, query.name, query.count, 10, pendingPage, listener);
		}
	}
	
	private void turnPage(boolean forwardFlag){
		// When the target page isn't cached, it is requested and the view stays put, e.g. forward
		// from page 0 without page 1 calls loadPage(2); the key still counts as handled.
		if (forwardFlag && !pages.containsKey(page + 1)) {
			loadPage(page + 2);
		}
		else if (!forwardFlag && !pages.containsKey(page - 1)) {
			loadPage(page - 2);
		}
		else {
			final KidsMusicRecPanelView outPanel = currentPanel;
			AbsoluteLayout.LayoutParams outlayoutParams = (LayoutParams)outPanel.getLayoutParams();
			// The outgoing position seeds the incoming panel, so bindData maps an edge cell to the
			// opposite edge.
			final int pos = currentPanel.getPos();
			if (currentPanel == panelFirst) {
				currentPanel = panelSecond;
			}
			else {
				currentPanel = panelFirst;
			}
			if (forwardFlag) {
				++page;
				// The outgoing panel is parked one scaled width of 1280 away, left when going
				// forward and right when going back, while the incoming one goes to x 0.
				outlayoutParams.x = ViewScaler.scaleWidth(-1280);
			}
			else {
				--page;
				outlayoutParams.x = ViewScaler.scaleWidth(1280);
			}

			outPanel.setLayoutParams(outlayoutParams);
			currentPanel.bindData(pages.get(page), pos);
			currentPanel.setState(visible);
			AbsoluteLayout.LayoutParams layoutParams
			= (AbsoluteLayout.LayoutParams)currentPanel.getLayoutParams();
			layoutParams.x = 0;
			currentPanel.setLayoutParams(layoutParams);		
		
			// Both panels run the same animation: slideOutAnim starts each one width to the right
			// of its new place, so going forward the old page leaves leftwards and the new one
			// enters from the right, and slideInAnim mirrors this.
			if (forwardFlag) {
				outPanel.startAnimation(slideOutAnim);
				currentPanel.startAnimation(slideOutAnim);
			}
			else {
				outPanel.startAnimation(slideInAnim);
				currentPanel.startAnimation(slideInAnim);
			}
			setNav(page);
		}
	}
	
	private StateCallback listener = new MusicRecLoadCallback(this);
	
	public void clear(){
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		// After any move the panel handled, missing neighbour pages are requested; at most one
		// request starts per call, because the first sets pendingPage.
		if (null != currentPanel && currentPanel.dispatchKeyEvent(event)) {
			if (!pages.containsKey(page + 1)) {
				loadPage(page + 2);
			}
			if (!pages.containsKey(page - 1)) {
				loadPage(page - 2);
			}
		}
		else {
			// Only keys the panel declined reach here; left or right at the first or last page
			// returns false to the parent.
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (0 < page) {
						turnPage(false);
					}
					else {
						handled = false;
					}
					break;
					
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if ( (page + 1) < total) {
						turnPage(true);
					}
					else {
						handled = false;
					}
					break;
				default:
					handled = false;
					break;
				}
				break;
			}
		}
		return handled;
	}
	
	/**
	 * Encodes page * 10 + pos, e.g. page 2 at pos 7 gives 27, which initData splits with / 10 and
	 * % 10; the page cache is stored alongside it.
	 */
	public void saveState(){
		NavController.putAttribute("_kid_music_home_rec_index", page * 10 + currentPanel.getPos());
		NavController.putAttribute("_kid_music_home_rec_data", pages);
	}
	
	@SuppressWarnings("unchecked")
	public void initData(int totalPage, Banner query ,ItemPage result){	
		total = totalPage;
		this.query = query;
		currentPanel = panelFirst;
		if (NavController.isRecovering()) {
			Integer savedIndex = (Integer)NavController.getAttribute("_kid_music_home_rec_index");
			Map<Integer, ItemPage> savedPages
					= (Map<Integer, ItemPage>) NavController.getAttribute("_kid_music_home_rec_data");
			if (null == savedIndex || null == savedPages) {
				pages = new HashMap<Integer, ItemPage>(total);
				pages.put(0, result);
				page = 0;
				currentPanel.bindData(result, 4);
			}
			else {
				int pos = savedIndex.intValue() % 10;
				pages = savedPages;
				page = savedIndex.intValue() / 10;
				currentPanel.bindDataAt(pages.get(page), pos, true);
			}
		}
		else {
			pages = new HashMap<Integer, ItemPage>(total);
			pages.put(0, result);
			page = 0;
			currentPanel.bindData(result, 4);
		}
		currentPanel.setState(visible);
		AbsoluteLayout.LayoutParams layoutParams
			= (AbsoluteLayout.LayoutParams)currentPanel.getLayoutParams();
		layoutParams.x = 0;
		currentPanel.setLayoutParams(layoutParams);
		setNav(page);
		pendingPage = -1;
	}
	
	/**
	 * Stored so that a panel swapped in by turnPage gets the same highlight visibility.
	 */
	public void setState(boolean visibility){
		visible = visibility;
		if (null != currentPanel) {
			currentPanel.setState(visible);
		}
	}


	private void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_kids_music_home_rec, this);
		leftArrow = findViewById(R.id.view_kids_music_home_left);
		rightArrow = findViewById(R.id.view_kids_music_home_right);
		panelFirst = (KidsMusicRecPanelView)findViewById(R.id.view_kids_music_home_rec0);
		panelSecond = (KidsMusicRecPanelView)findViewById(R.id.view_kids_music_home_rec1);
		slideInAnim = new TranslateAnimation(
				ViewScaler.scaleWidth(-1280), 0.0f, 0.0f, 0.0f);
		slideInAnim.setDuration(400);
		slideOutAnim = new TranslateAnimation(
				ViewScaler.scaleWidth(1280), 0.0f, 0.0f, 0.0f);
		slideOutAnim.setDuration(400);
	}
	
	/**
	 * Arrows show whether a page exists on each side, e.g. page 0 of 3 hides the left arrow and
	 * shows the right one.
	 */
	private void setNav(int idx){
		if (0 >= idx) {
			leftArrow.setVisibility(View.INVISIBLE);
		}
		else {
			leftArrow.setVisibility(View.VISIBLE);
		}
		if (total <= idx + 1) {
			rightArrow.setVisibility(View.INVISIBLE);
		}
		else {
			rightArrow.setVisibility(View.VISIBLE);
		}
	}

	private boolean visible;
	private KidsMusicRecPanelView currentPanel, panelFirst, panelSecond;
	/**
	 * total is the page count, and page is the zero-based page on screen.
	 */
	private int total = 10, page;
	/**
	 * One-based page number of the running request, or -1 when none is pending.
	 */
	int pendingPage;
	Map<Integer, ItemPage> pages;
	private View leftArrow, rightArrow;
	private Animation slideInAnim, slideOutAnim;
	Banner query;

}

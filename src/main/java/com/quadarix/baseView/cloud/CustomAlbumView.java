/*
 * Shows a vertical, single-column album list whose rows are scaled by a global factor and drawn
 * through a pool of at most six reused row views inside a tall content layout. setData or
 * setLastFocus fill the data list and call rebuildViews, which builds the window of rows around
 * the focus index plus a shadow and a focus frame overlay. D-pad up and down change focusIndex and
 * call moveFocus. moveFocus moves the overlay, marks the focused row and smooth-scrolls through
 * the Scroller, and at the window edge it moves one pooled row from the far end to the new edge.
 * computeScroll pins the first and last positions and applies the scroll offset, while
 * getLastFocus and setLastFocus save and restore the focus index, count, flag and data through a
 * map.
 */
package com.quadarix.baseView.cloud;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CustomAlbumView extends ViewGroup {
    /**
     * Row pitch in unscaled pixels; data position p sits at p * itemHeight + topOffset inside the
     * content layout.
     */
    private int itemHeight = 205;
    CollectListener listener;
	private OnIndexSelectedListener focusListener;
    private int topOffset = 0;
    private int focusIndex = 0;
    private int dataCount = 0;
    private View shadowView;
    private View focusView;
    /**
     * Offsets and sizes of the focus frame and its shadow relative to a row top, in unscaled
     * pixels; moveFocus and positionFocus add position * itemHeight to the Y offsets.
     */
    private int focusX = 13;
    private int shadowX = -29;
    private int focusY = -1;
    private int shadowY = -44;
    private int focusWidth = 219;
    private int focusHeight = 217;
    private int shadowWidth = 269;
    private int shadowHeight = 270;
    private boolean focused = false;
	/**
	 * Pooled rows as IndexedView entries ordered by data position; the first entry's index maps a
	 * data position to a queue offset, so the entries must stay contiguous and ascending.
	 */
	private LinkedList viewQueue= new LinkedList();
    /**
     * Every row view built by rebuildViews, kept so release can call release on each one.
     */
    private ArrayList<AlbumItemView> visibleItems=new ArrayList();
	private List dataList = new ArrayList();
	private RelativeLayout contentLayout =new RelativeLayout(this.getContext());
    private Context context;
	private ImageView background = null;
    private final int columnCount = 1;
    /**
     * Reused by getLastFocus, so each call overwrites the map a previous call returned.
     */
    private Map lastFocusMap = new HashMap();
    /**
     * Data of the row that last took focus, updated by moveFocus and by the center key.
     */
    com.baidu.a.d focusedData = null;
    /**
     * Global scale applied to child margins in onLayout and to scroll distances.
     */
    float scale = ViewScaler.scale ;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Takes the full size offered by the parent, then measures each child with the same specs.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b){
        // Positions each child from its RelativeLayout margins multiplied by scale, so every
        // direct child must carry RelativeLayout.LayoutParams; with scale 1.5 and leftMargin 15, a
        // 200-pixel-wide child spans 22 to 322.
        int count = getChildCount();
        
        for(int i = 0; i < count; i++){
            View child = getChildAt(i);
            int h = child.getMeasuredHeight();
            int w = child.getMeasuredWidth();
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) child.getLayoutParams();

            child.layout((int)(layoutParams.leftMargin * scale),
                        (int)(layoutParams.topMargin * scale),
                        (int)((layoutParams.leftMargin + w) * scale),
                        (int)((layoutParams.topMargin + h) * scale));         
        }
    }
	
	/**
	 * Each constructor keeps the context used for new views and creates the Scroller that
	 * smoothScroll and computeScroll drive.
	 */
	public CustomAlbumView(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
        this.context=context;
	     this.scroller=new Scroller(this.getContext());
	     
	}
	
	public CustomAlbumView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
        this.context=context;
	     this.scroller=new Scroller(this.getContext());

	}
	
	public CustomAlbumView(Context context)
	{
		super(context);
        this.context=context;
        this.scroller=new Scroller(this.getContext());
	    
	}
	/*
	 * 将焦点移到指定位置，必要时滚动列表并复用移出屏幕的列表项
	 * 
	 */
	private void moveFocus(int position,boolean isScrollToDown)
	{
		// Converts the data position into an offset within the pool; this first lookup expects the
		// position to lie inside the pooled window.
		int index =  position - ((IndexedView)this.viewQueue.getFirst()).index;
		IndexedView current = (IndexedView)this.viewQueue.get(index);
        RelativeLayout.LayoutParams layoutParams = null;
		
		// Overlay margins are unscaled here and get scaled in onLayout.
		layoutParams=(RelativeLayout.LayoutParams) this.focusView.getLayoutParams();
        layoutParams.leftMargin = this.focusX;
        layoutParams.topMargin = (position * this.itemHeight + this.focusY);                 
        this.focusView.setLayoutParams(layoutParams);

        layoutParams=(RelativeLayout.LayoutParams) this.shadowView.getLayoutParams();
        layoutParams.leftMargin = this.shadowX;
        layoutParams.topMargin = (position * this.itemHeight + this.shadowY);
        this.shadowView.setLayoutParams(layoutParams);

        // Moving down: clamp the offset into the pool, clear the row above, focus the target row
        // and scroll once its bottom passes the visible range.
        if (isScrollToDown == true) {
            index = position - ((IndexedView)this.viewQueue.getFirst()).index;
            int val = 0;
            if (index < 0) {
                index = 0;
            }else if (this.viewQueue.size() > 0 && index >= this.viewQueue.size()) { 
                index = this.viewQueue.size() - 1;
            }
            IndexedView indexedView = (IndexedView)this.viewQueue.get(index);
            val = index - 1;
            if (val >= 0){
                IndexedView view = (IndexedView)this.viewQueue.get(val);
                if(view != null)
                    ((AlbumItemView)view.view).setFocus(false);
            }

            IndexedView view = null;

            if (indexedView != null && indexedView.index == position && indexedView.view != null) {
            	((AlbumItemView)indexedView.view).setFocus(true);
            	focusedData = ((AlbumItemView)indexedView.view).getItemData();
                // Drops any pending message 1 before queueing a new one, so fast key repeats leave
                // a single message, sent 500 ms after the last move.
                this.scrollHandler.removeMessages(1);
                this.scrollHandler.sendEmptyMessageDelayed(1,500);
          
            	// Distance from the current scroll target to the bottom of the focused row; with
            	// scale 1, topOffset 0 and final Y 0, position 3 gives 4 * 205 = 820, which
            	// exceeds 720 and scrolls by 820 - 680 = 140, while position 2 gives 615 and does
            	// not scroll.
            	val = (int)(((position + 1) * 205 + this.topOffset) * scale) - scroller.getFinalY();

            	if(val > 720*scale) {
            		smoothScroll((int)(val - 680*scale));
            		// When the focused row is the last pooled one and more data follows, the first
            		// pooled row is taken off the front, renumbered to position + 1, placed below
            		// and refilled, so the pool stays contiguous.
            		if(position + 1 < this.dataCount && index == this.viewQueue.size() - 1) {
            			view = (IndexedView)this.viewQueue.poll();
            			view.index = position + 1;
            			this.viewQueue.addLast(view);
            			layoutParams=(RelativeLayout.LayoutParams) view.view.getLayoutParams();
            			layoutParams.topMargin = (int) (((position + 1) * this.itemHeight + this.topOffset) * scale);
            			view.view.setLayoutParams(layoutParams);
            			((AlbumItemView)view.view).setData((com.baidu.a.d)this.dataList.get(view.index));
            		}
            	}
            }        
          
        }else{
            // Moving up mirrors the downward path: clear the row below, focus the target and
            // scroll when the row above it lies above the scroll target.
            index = position - ((IndexedView)this.viewQueue.getFirst()).index;
            int val = 0;            
            if (index < 0) {
                index = 0;
            }else if (this.viewQueue.size() > 0 && index >= this.viewQueue.size()) { 
                index = this.viewQueue.size() - 1;
            }
           
            if((index + 1)<this.viewQueue.size()) {
                IndexedView view = (IndexedView)this.viewQueue.get(index + 1); 
                if(view != null)
                    ((AlbumItemView)view.view).setFocus(false);
            }
            IndexedView view = (IndexedView)this.viewQueue.get(index);
            if (view != null && view.index == position && view.view != null) {
                ((AlbumItemView)view.view).setFocus(true);
                focusedData = ((AlbumItemView)view.view).getItemData();
                this.scrollHandler.removeMessages(1);
                this.scrollHandler.sendEmptyMessageDelayed(1,500);
                // Top of the row above the focused one minus the scroll target; with scale 1,
                // topOffset 0 and final Y 615, position 2 gives 205 - 615 = -410, so the view
                // scrolls by -410 + 120 = -290.
                val = (int)(((position - 1) * 205 + this.topOffset)*scale) - scroller.getFinalY();
                if (val < 0) {
                	smoothScroll((int)(val + 120*scale));
                	// When the focused row is first in the pool and a row exists above it, the
                	// last pooled row moves to the front as position - 1.
                	if(position - 1 >= 0 && index == 0) {
                		view = (IndexedView)this.viewQueue.removeLast();
                		view.index = position - 1;
                		this.viewQueue.addFirst(view);
                		layoutParams=(RelativeLayout.LayoutParams) view.view.getLayoutParams();
                		layoutParams.topMargin = (int) (((position - 1) * this.itemHeight + this.topOffset) * scale);
                		view.view.setLayoutParams(layoutParams);
                		((AlbumItemView)view.view).setData((com.baidu.a.d)this.dataList.get(view.index));
                	}
                }
            }
        }
        
        // The listener receives the clamped offset within the pool, not the data position.
        if(focusListener!=null){
        	focusListener.onIndexSelected(index);
        }
	}
	
	/**
	 * Places the focus frame and shadow on the given row without animation and sets the scroll
	 * target 240 unscaled pixels above that row; with scale 1 and topOffset 0, position 5 sets
	 * final Y to 1025 - 240 = 785.
	 */
	private void positionFocus(int position)
	{
		RelativeLayout.LayoutParams layoutParams = null;
		
		layoutParams=(RelativeLayout.LayoutParams) this.focusView.getLayoutParams();
		layoutParams.leftMargin = this.focusX;
		layoutParams.topMargin = (position * this.itemHeight + this.focusY);
		this.focusView.setLayoutParams(layoutParams);
		
		layoutParams=(RelativeLayout.LayoutParams) this.shadowView.getLayoutParams();
		layoutParams.leftMargin = this.shadowX;
		layoutParams.topMargin = (position * this.itemHeight + this.shadowY);
		this.shadowView.setLayoutParams(layoutParams);
        if (scroller != null){
        	 scroller.setFinalY((int)((position * this.itemHeight + this.topOffset-240) * scale));
        }
            
	}
	
	/**
	 * Resets data and pooled entries but leaves the child views in place; callers rebuild
	 * afterwards.
	 */
	private void clearData()
	{
		if(dataList!=null)
			dataList.clear();
		this.viewQueue.clear();
		this.dataCount=0;;
        this.focusIndex=0;
		this.focused=false;;
	}
	
    protected Scroller scroller;

	/**
	 * Rebuilds all children: a full-size background, a 30000-pixel-tall content layout holding up
	 * to six rows, then the shadow and the focus frame, added in that order so the overlays draw
	 * over the rows.
	 */
	private void rebuildViews()
	{	
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 30000));
    	contentLayout.removeAllViews();
    	removeAllViews();
    	
    	background = new ImageView(context);
    	background.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	addView(background);
    	
        int count = Math.min(6, this.dataCount);
        RelativeLayout.LayoutParams layoutParams = null;
        visibleItems.clear();
        // With more than six items and focus past the fourth row, the window starts three rows
        // above focus; focusIndex 10 of 20 builds rows 7 to 12, while focusIndex 3 builds rows 0
        // to 5.
        if (this.dataCount > 6 && this.focusIndex > 3) {
            // focusIndex is clamped to the last item only on this path.
            if (this.focusIndex >= this.dataCount) {
               this.focusIndex = (this.dataCount - 1);
            }
            int index = this.focusIndex - 3;
            
            for (int i = index; i < (index + 6) && i < dataCount; i++) {
            	AlbumItemView itemView = new AlbumItemView(this.getContext());
            	itemView.setData((com.baidu.a.d)this.dataList.get(i));
            	
            	layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            	layoutParams.topMargin = (i * this.itemHeight + this.topOffset);
            	layoutParams.leftMargin = 15;
            	itemView.setLayoutParams(layoutParams);
            	visibleItems.add(itemView);
            	contentLayout.addView(itemView);
            	// Each pooled entry records its data position so moveFocus can map positions to
            	// pool offsets.
            	viewQueue.offer(new IndexedView(this, i, itemView));
            }
        } else {
            for (int i = 0; i < count; i++) {
            	AlbumItemView itemView = new AlbumItemView(this.getContext());
            	itemView.setData((com.baidu.a.d)this.dataList.get(i));
            	
            	layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            	layoutParams.topMargin = (i * this.itemHeight + this.topOffset);
            	layoutParams.leftMargin = 15;
            	itemView.setLayoutParams(layoutParams);
            	visibleItems.add(itemView);
            	contentLayout.addView(itemView);
            	viewQueue.offer(new IndexedView(this, i, itemView));
            }
        }
        
        addView(contentLayout);
      
        this.shadowView = new View(this.context);
        layoutParams = new RelativeLayout.LayoutParams(this.shadowWidth, this.shadowHeight);

        layoutParams.leftMargin = this.shadowX;
        layoutParams.topMargin = this.shadowY;
        shadowView.setLayoutParams(layoutParams);
        shadowView.setBackgroundDrawable(CommonUtil.loadNinePatchDrawable(NavController.getContext(),R.drawable.nohome_poster_shadow));
        // Both overlays start hidden; only setFocus(true) shows them.
        shadowView.setVisibility(View.INVISIBLE);
        addView(shadowView);
       
        this.focusView = new PosterFocusView(this.context);

        layoutParams = new RelativeLayout.LayoutParams(this.focusWidth, this.focusHeight);

        layoutParams.leftMargin = this.focusX;
        layoutParams.topMargin = this.focusY;
        focusView.setLayoutParams(layoutParams);
        focusView.setVisibility(View.INVISIBLE);
        addView(focusView);
        
	}
	
	/**
	 * Restores saved state only while NavController reports recovery and an entry is stored under
	 * the "_ablum_view" key.
	 */
	public void restoreFocus()
	{
		if(NavController.isRecovering()&&(NavController.getAttribute("_ablum_view") != null))
			this.setLastFocus((Map)NavController.getAttribute("_ablum_view"));
	}
	
	/**
	 * Starts a one-second animation from the current scroll target, moving by dis pixels;
	 * invalidate leads to computeScroll, which advances it.
	 */
	public void smoothScroll(int dis) {	
		if(this.scroller !=null) {
			this.scroller.startScroll(0, scroller.getFinalY(), 0, dis, 1000);
            invalidate();
		}
	}
	
	/**
	 * Copies the list's items into dataList, so later changes to the caller's list do not change
	 * it; a null list leaves the view with only the background and hidden overlays.
	 */
	public void setData(List list, int focusIndex)
	{
		this.clearData();
        
        if (list!= null) {
            dataList.addAll(list);
            this.dataCount = list.size();
            this.focusIndex = focusIndex;
        }
        rebuildViews();
	}
	
   /**
    * Removes all children, stops scrolling, releases every row view built and drops data,
    * listeners and overlay references; setFocus does nothing afterwards until data is set again.
    */
   public void release()
    {
		if(contentLayout!=null)
			contentLayout.removeAllViews();
		removeAllViews();
            scroller.forceFinished(true);
            
            if(visibleItems!=null){
            	for(int i=0;i<visibleItems.size();i++)
            		visibleItems.get(i).release();
            	visibleItems.clear();
            }
            
            if(dataList!=null)
            	dataList.clear();
            
            viewQueue.clear();
            this.dataCount=0;;
            this.focusIndex=0;
            this.focused=false;;
            listener=null;
            focusListener=null;
            shadowView=null;
            focusView=null;
            background = null;
     }

    // 焦点变化后延迟 500ms 发送消息 1
    Handler scrollHandler = new CustomAlbumHandler(this);
    
    /**
     * Pins the scroll target to the top at the first position and, for more than four items, to
     * the bottom at the last one; with scale 1, topOffset 0 and ten items that bottom target is
     * 205 * 9 - 480 = 1365. It then steps the scroller and keeps invalidating until the animation
     * ends.
     */
    @Override
    public void computeScroll(){   
    	
    	if(focusIndex == 0) {							/*若focus对应index为 0 时，scroller滑动到顶部*/
    		if(scroller != null)
    			scroller.setFinalY(0);
    	}else if(focusIndex == (dataCount - 1)&&dataCount>4){	/*若focus对应index为 总数 - 1 时， scroller滑动到最底部*/
    		if(scroller != null)
    			scroller.setFinalY((int) ((itemHeight * (dataCount - 1) + topOffset -480) * scale));
    	}
    	
    	 if (scroller.computeScrollOffset()) {
             scrollTo(scroller.getCurrX(), scroller.getCurrY());
             invalidate();
         }
    }

    
	/**
	 * Acts only on key-down events and always passes the event on to the parent's handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch(event.getKeyCode())
			{
			case KeyEvent.KEYCODE_DPAD_UP:
                 // Up and down move focus only while the view holds focus and a neighbour row
                 // exists, so focusIndex stays between 0 and dataCount - 1.
                 if (scroller != null && focused && this.focusIndex - 1 >= 0) {
                     this.focusIndex--;
                     moveFocus(this.focusIndex,false);
                 }
                break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
                 if (scroller != null && focused && this.focusIndex + 1 < this.dataCount) {
                     this.focusIndex++;
                     moveFocus(this.focusIndex, true);
                 }
                 break;
              
			case KeyEvent.KEYCODE_DPAD_LEFT:
                 // Left and right report the edge to the listener whether or not the view is
                 // focused; true means right.
                 if (this.listener != null) {
                     this.listener.onEdgeReached(false);
                 }
                break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
                 if (this.listener != null) {
                     this.listener.onEdgeReached(true);
                 }
                break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
                // Center sends the focused row's data to onItemFocused.
                if (this.focused && this.listener != null) {
			        int index = this.focusIndex - ((IndexedView)this.viewQueue.getFirst()).index;
    	
    	            IndexedView indexedView = (IndexedView)this.viewQueue.get(index);
    		        if (indexedView != null && indexedView.index == this.focusIndex) {
                         if (indexedView.view != null) {
                             focusedData = ((AlbumItemView)indexedView.view).getItemData();
                             this.listener.onItemFocused(focusedData);
                             
                         }
                     }
                }
                 break;
			}
		}
			
		return super.dispatchKeyEvent(event);
	}

	public boolean getFocus()
	{
		return this.focused;
	}

	public int getIndex()
	{
		return focusIndex;
	}

	public Map getLastFocus()
	{
		
		// The same map is refilled on every call, and it holds a copy of the data list, so
		// clearData or release leave a saved list intact.
		lastFocusMap.clear();
		
		// These keys must match the ones setLastFocus reads.
		lastFocusMap.put("mFocusIndex", this.focusIndex);
		lastFocusMap.put("dataCount", this.dataCount);
		lastFocusMap.put("focusFlag", this.focused);
		lastFocusMap.put("dataList", new ArrayList(this.dataList));
	    
		return lastFocusMap;
	}

	public void setCustomListener(CollectListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Does nothing while there is no data; otherwise it sets the focus flag, snaps the overlays
	 * and scroll target to focusIndex, and shows or hides the overlays and the row's focus state.
	 * It expects focusIndex to lie within the pooled window.
	 */
	public void setFocus(boolean focus)
	{
		if(this.dataList!=null&&this.dataList.size()!=0){
		 this.focused = focus;
	        positionFocus(this.focusIndex);

	        int index = this.focusIndex - ((IndexedView)this.viewQueue.getFirst()).index;
	        IndexedView indexedView = (IndexedView)this.viewQueue.get(index);
	        if (focus) {
	            if(this.shadowView.getVisibility() ==View.INVISIBLE)
	                this.shadowView.setVisibility(View.VISIBLE);
	            if(this.focusView.getVisibility() ==View.INVISIBLE)
	            this.focusView.setVisibility(View.VISIBLE);
	            if (indexedView != null && indexedView.index == this.focusIndex
	                        && indexedView.view != null) {
                    AlbumItemView view = (AlbumItemView)indexedView.view;
                     view.setFocus(true);
                   
	            }
	        }else{
                   if (indexedView != null && indexedView.index == this.focusIndex
                                && indexedView.view != null) {
                           AlbumItemView view = (AlbumItemView)indexedView.view;
                            view.setFocus(false);
                           
                        }
                   if(this.shadowView.getVisibility() ==View.VISIBLE)   
                   this.shadowView.setVisibility(View.INVISIBLE);
                   if(this.focusView.getVisibility() ==View.VISIBLE) 	
                   this.focusView.setVisibility(View.INVISIBLE);
	           }

		}
	}

	/**
	 * Restores from a map made by getLastFocus, adopting its list as dataList, then rebuilds
	 * around the restored index and calls onCollectCleared; a null map keeps the current data but
	 * still rebuilds.
	 */
	public void setLastFocus(Map map)
	{
	    if (map != null) {
	        this.focusIndex = (Integer)map.get("mFocusIndex");
	        this.dataCount = (Integer)map.get("dataCount");
	        this.focused = (Boolean)map.get("focusFlag");
			this.dataList=(List)map.get("dataList");
		}
	        // rebuildViews only appends to the pool, so the old entries must be removed first.
	        this.viewQueue.clear();
		rebuildViews();
        if (this.listener != null) {
            this.listener.onCollectCleared();
        }
	}

   
}

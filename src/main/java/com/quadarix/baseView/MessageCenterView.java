/*
 * Paged message list with a movable focus highlight, four ActionInfo items per page. Two item
 * layouts alternate: one shows the page holding focusIndex, while the other is filled with the
 * next or previous page and slid in when focus crosses a page edge. focusNext and focusPrevious
 * either animate focusView within the page or slide pages; both set animationRunning, and
 * MessageCenterAnimListener re-places focusBg and highlights the item again when the animation
 * ends. setViewData or setDataAndFocus must run before focus moves, since they supply dataList and
 * place the layouts.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.MessageItemView;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ActionInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;

/**
 * 消息中心视图
 */
public class MessageCenterView extends RelativeLayout{

    
    //fields
    private Context context;
    /**
     * The two page layouts; curViewShow picks the one on screen, and each is read as four
     * MessageItemView children, one per slot 0 to 3.
     */
    private RelativeLayout currentLayout = null;
    private RelativeLayout anotherLayout = null;
    /**
     * focusView is the highlight moved by translate animations; focusBg is placed at the focused
     * slot once motion ends.
     */
    private View focusView = null;
    private ImageView focusBg = null;
    private TextView pageNumView =null;
    private int focusIndex = 0;     //焦点基于所有数据的位置索引
    private boolean curViewShow = true; //当前页在前端显示
    private String currentTime = "";
    //标记currentLayout与anotherLayout是否已互换
    private boolean swapped = false;   
    
    /**
     * Set true when any focus or page animation starts, and cleared by the shared listener when
     * one ends.
     */
    boolean animationRunning = false;
    /**
     * Elements are cast to ActionInfo; while it is null, focusNext and focusPrevious do nothing.
     */
    ArrayList dataList = null;
    
    /**
     * One listener serves every animation here; a page slide attaches it to both of its
     * animations, so its end handling can run twice.
     */
    private Animation.AnimationListener animListener = new MessageCenterAnimListener(this);
        
    /**
     * The margin is reset to the top slot first because the translate offsets are measured from
     * slot 0; fill-after keeps the highlight at the target until the animation is cleared.
     */
    private void moveFocus(float fromX, float fromY, float toX, float toY){
        Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(100);
        animation.setAnimationListener(animListener);
        updateFocusMargin(true);
        
        animation.setFillAfter(true);
        animationRunning = true;
        focusView.startAnimation(animation);
    }
    
    private void moveFocusToItem(int oldIndex, int newIndex){
        RelativeLayout layout = curViewShow?currentLayout:anotherLayout;
        // Slot within the page, e.g. index 6 is slot 2.
        int oldIdx = oldIndex%4;
        int newIdx = newIndex%4;
        int height = ((MessageItemView)layout.getChildAt(oldIdx)).getHeight();
        // focusBg is hidden during motion and shown again by updateFocusPosition when the
        // animation ends.
        focusBg.setVisibility(View.INVISIBLE);
        // Example: height 100, old slot 1 and new slot 2 translate from y 100 to y 200.
        moveFocus(0,oldIdx*height,0,newIdx*height); 
    }
    
    private void updateFocusMargin(boolean isTop){
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)focusView.getLayoutParams();
        RelativeLayout.LayoutParams pageNumLayoutParam = (RelativeLayout.LayoutParams)pageNumView.getLayoutParams();
        layoutParam.leftMargin = ViewScaler.scaleUniform(16);
        // Top puts focusView at slot 0; otherwise the slot offset is added, e.g. slot 2 adds two
        // item heights below the page-number area.
        if(isTop){
            layoutParam.topMargin = pageNumLayoutParam.height + ViewScaler.scaleUniform(44);
        }else{
             int idx = focusIndex%4;
            layoutParam.topMargin = pageNumLayoutParam.height + ViewScaler.scaleUniform(44)+idx*getItemHeight();
        }
        
        focusView.setLayoutParams(layoutParam);
        
    }
    
    private void slidePage(boolean isDown){
        Animation outAnimation =null;
        Animation inAnimation = null;
        
        // Down slides the old page up out of view and brings the new one in from below; up does
        // the reverse, both over 594 scaled units in 500 ms.
        if(isDown){
            outAnimation = new TranslateAnimation(0,0,0, ViewScaler.scaleUniform(-594));
            inAnimation = new TranslateAnimation(0,0, ViewScaler.scaleUniform(594),0);
        }else{
            outAnimation = new TranslateAnimation(0,0,0, ViewScaler.scaleUniform(594));
            inAnimation = new TranslateAnimation(0,0, ViewScaler.scaleUniform(-594),0);
        }
        
        outAnimation.setDuration(500);
        inAnimation.setDuration(500);
        outAnimation.setFillAfter(true);
        inAnimation.setFillAfter(true);
        inAnimation.setAnimationListener(animListener);
        outAnimation.setAnimationListener(animListener);
        animationRunning = true;
        // curViewShow is flipped before loading, so loadAdjacentPage fills the layout that slides
        // in while focusIndex still points at the old page edge.
        if(curViewShow){
            curViewShow = false;
            loadAdjacentPage();
            currentLayout.startAnimation(outAnimation);
            anotherLayout.startAnimation(inAnimation);
        }else{
            curViewShow = true;
            loadAdjacentPage();
            anotherLayout.startAnimation(outAnimation);
            currentLayout.startAnimation(inAnimation);        
        }
      
    }
    
    private void initViews(){
        View v = LayoutInflater.from(context).inflate(R.layout.view_message_center, this, true);
         
        currentLayout = (RelativeLayout)v.findViewById(R.id.msgCenter_view_current);
        anotherLayout = (RelativeLayout)v.findViewById(R.id.msgCenter_view_another);
        focusView = v.findViewById(R.id.msgCenter_view_focus);
        focusBg = (ImageView)v.findViewById(R.id.msgCenter_view_focusBg);
        pageNumView = (TextView)v.findViewById(R.id.msgCenter_pageNum);
    }

    /**
     * Puts focusBg at the focused slot below the page number, using that child's measured height,
     * and makes it visible.
     */
    final void updateFocusPosition(){
        int idx = focusIndex%4;
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)focusBg.getLayoutParams();
        RelativeLayout.LayoutParams pageNumLayoutParam = (RelativeLayout.LayoutParams)pageNumView.getLayoutParams();
        RelativeLayout layout = curViewShow?currentLayout:anotherLayout;
        
        int itemHeight = ((MessageItemView)layout.getChildAt(idx)).getHeight();
        
        layoutParam.topMargin = pageNumLayoutParam.height +ViewScaler.scaleUniform(21)+itemHeight*idx;
        focusBg.setLayoutParams(layoutParam);
        focusBg.setVisibility(View.VISIBLE);
  
    }
    
    /**
     * All items are taken to share the first child's height.
     */
    private int getItemHeight(){
        RelativeLayout layout = curViewShow?currentLayout:anotherLayout;
        return ((MessageItemView)layout.getChildAt(0)).getHeight();
    }
    
    
    private void updatePageVisibility(){
        if(curViewShow){
            currentLayout.setVisibility(View.VISIBLE);
            anotherLayout.setVisibility(View.INVISIBLE);
        }else{
            currentLayout.setVisibility(View.INVISIBLE);
            anotherLayout.setVisibility(View.VISIBLE);
        }
    }
    
    private void updatePageNum(){
        // The current page is focusIndex/4 + 1 and the total rounds up; e.g. focusIndex 5 with 9
        // items gives 2/3.
        String pageMsg = String.format("<font color='#dbb634'>%d</font>/%d페이지", (focusIndex+4)/4, (dataList.size()+4-1)/4);
        pageNumView.setText(Html.fromHtml(pageMsg));
    }
    
    private void setFocusStyle(boolean isVisible){
        
        if(isVisible){
            focusView.setVisibility(View.VISIBLE);
            focusBg.setVisibility(View.VISIBLE);
        }else{
            // Clearing the animation drops the fill-after translation, which is why setFocus then
            // re-places focusView by margin.
            focusView.clearAnimation();
            focusView.setVisibility(View.INVISIBLE);
            focusBg.setVisibility(View.INVISIBLE);
        }
    }
    
    final void setItemFoucs(boolean hasFocus){
        RelativeLayout layout = curViewShow?currentLayout:anotherLayout;
        MessageItemView itemView = (MessageItemView)layout.getChildAt(focusIndex%4);
        
        itemView.setFocus(hasFocus);
    }
   
    public void loadCurrentPage(){
        
        RelativeLayout layout = curViewShow?currentLayout:anotherLayout;
        // Always the page start, focusIndex minus its slot: 0 gives 0, 8 gives 8, 6 gives 4. Slots
        // past the end of dataList are hidden.
        int pageStart = focusIndex%4 ==0 ?(focusIndex>0?focusIndex:0):focusIndex-focusIndex%4;
        for(int i=0;i<4;i++,pageStart++){
            MessageItemView itemView = (MessageItemView)layout.getChildAt(i);
            if(pageStart>=dataList.size()){
                itemView.setItemVisibility(View.INVISIBLE);
                continue;
            }
            itemView.setTime(currentTime);
            itemView.setData((ActionInfo)dataList.get(pageStart));
            itemView.setItemVisibility(View.VISIBLE);
            
        }
        
    }
    
    public void setDataAndFocus(ArrayList dataList,int focusIndex,boolean isCurViewShow){
        // When focus is not on slot 0, the two layouts are swapped and swapped is marked, so
        // setViewData swaps them back.
        if(focusIndex%4 != 0){
            swapped = true;
            RelativeLayout layout = currentLayout;
            
            currentLayout = anotherLayout;
            anotherLayout = layout;
        }
        
        this.dataList = dataList;
        currentLayout.clearAnimation();
        anotherLayout.clearAnimation();
        this.focusIndex = focusIndex;
        curViewShow = isCurViewShow;
        // Restores the page into the layout chosen by isCurViewShow and places focusView at the
        // slot; focusBg ends hidden until setFocus(true).
        loadCurrentPage();
        updatePageVisibility();
        updateFocusMargin(false);
        updateFocusPosition();
        updatePageNum();
        focusBg.setVisibility(View.INVISIBLE);
       
        
    }
    /**
     * 加载当前之外的页面
     */
    public void loadAdjacentPage(){
        RelativeLayout layout = curViewShow?currentLayout:anotherLayout;
        // For a slot-0 focus it loads the previous page, e.g. 8 loads 4 to 7; otherwise it starts
        // after focusIndex, so the slot-3 focus used by focusNext, e.g. 3, loads 4 to 7. Focus 0
        // loads page 0, which setViewData relies on.
        int pageStart = focusIndex%4 ==0 ? (focusIndex>0?focusIndex-4:0):focusIndex+1;
        for(int i=0;i<4;i++,pageStart++){
           
            MessageItemView itemView = (MessageItemView)layout.getChildAt(i);
            if(pageStart>=dataList.size()){
                itemView.setItemVisibility(View.INVISIBLE);
                continue;
            }
            itemView.setTime(currentTime);
            itemView.setData((ActionInfo)dataList.get(pageStart));
            itemView.setItemVisibility(View.VISIBLE);
            
        }
         
    }
    
    
    public void focusPrevious(){
        if(dataList !=null){
            int oldIndex = focusIndex;
            // Index 0 has nothing before it.
            if(focusIndex == 0)
                return;
            setItemFoucs(false);
            // Slot 0 slides to the previous page and keeps slot 0 there, e.g. 8 becomes 4; any
            // other slot steps up one item within the page.
            if(focusIndex%4 == 0){
                slidePage(false);
                focusIndex =focusIndex-4;
                updatePageNum();
            }else{
                focusIndex--;
               
                moveFocusToItem(oldIndex,focusIndex);
            }
            
        }
    }
    
    public void focusNext(){
        if(dataList != null){
            int oldIndex = focusIndex;
            // Forward movement stops at the last item.
            if(focusIndex+1 >= dataList.size())
                return;
            setItemFoucs(false);
            // Slot 3 slides to the next page and keeps slot 3. If that page is short, focus clamps
            // to its last item and the highlight animates there too, e.g. with 6 items, 3 becomes
            // 7, is clamped to 5 and moves from slot 3 to slot 1.
            if((focusIndex+1)%4 == 0&&focusIndex!=0){
                slidePage(true);
                focusIndex = focusIndex+4;
                if(focusIndex>=dataList.size()){
                    focusIndex = 	dataList.size()-1;
                	moveFocusToItem(oldIndex,focusIndex);
                }
                
                
                updatePageNum();
                
            }else{

                focusIndex++;
                moveFocusToItem(oldIndex,focusIndex);
            }
        }
    }
    
    /**
     * With dataList null, focus moves are ignored and getSelectInfo returns null.
     */
    public void clearData(){
        dataList = null;
        currentLayout.clearAnimation();
        anotherLayout.clearAnimation();
    }
    
    public boolean getAnimationRunning(){
        return animationRunning;
    }

    public int getFocusIndex() {
        return focusIndex;
    }
    
    public boolean getIsCurViewShow() {
        return curViewShow;
    }
    
    public ActionInfo getSelectInfo(){
        ActionInfo info =null;
        // Any exception, such as null data or an out-of-range index, yields null.
        try{
            info = (ActionInfo)dataList.get(focusIndex);
        }catch (Exception ex){
            
        }
        return info;
    }
    
    public void setCurrentTime(String currentTime){
        this.currentTime = currentTime;
    }
    
    public void setFocus(boolean hasFocus){
        if(hasFocus){
            setFocusStyle(true);
            setItemFoucs(true);
        }else{
            setItemFoucs(false);
            // On losing focus, focusBg is placed and both focus views are hidden; focusView is
            // then re-placed by margin at the slot, since its translation was cleared.
            updateFocusPosition();
            setFocusStyle(false);
            updateFocusMargin(false);
        }
    }
    
    public void setViewData(ArrayList dataList){
        // Undoes a swap made by setDataAndFocus so the layouts return to their usual roles.
        if(swapped){
            RelativeLayout layout = currentLayout;
            currentLayout = anotherLayout;
            anotherLayout = layout;
        }
        swapped = false;
        this.dataList = dataList;
       
        currentLayout.clearAnimation();
        anotherLayout.clearAnimation();
       
        focusIndex = 0;
        curViewShow = true;
        // With focusIndex 0, this fills the shown layout with items 0 to 3.
        loadAdjacentPage();
        updatePageVisibility();
        updateFocusMargin(true);
        updateFocusPosition();
        updatePageNum();
        focusBg.setVisibility(View.INVISIBLE);
      
    }
    
    public MessageCenterView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

}

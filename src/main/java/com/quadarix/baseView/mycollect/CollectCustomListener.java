package com.quadarix.baseView.mycollect;

import com.quadarix.model.ProgramItem;

/**
 * 收藏焦点过渡监听器
 *
 */
public interface CollectCustomListener {
    /**
     * 选择节目项
     */
	public void onItemSelected(ProgramItem item);
	
	/**
	 * 当取消收藏或者删除播放记录时，进行数据更新
	 */
   public void onItemsChanged();
   
   /**
    * 焦点移出上下边界
    */
	public void onBoundaryReached(boolean isFocus);
}

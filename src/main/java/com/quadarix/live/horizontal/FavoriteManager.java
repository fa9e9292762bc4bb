/*
 * Keeps one shared favorites list, seeded from the first group of a LiveChannelNavigator, while
 * the channels after that group form the pages shown on the left. create must run before
 * getInstance returns anything but null, and clearInstance drops the instance again.
 * toggleFavorite changes the list in place and then calls LiveCustomView.refreshViews, so both
 * panes redraw after each change.
 */
package com.quadarix.live.horizontal;

import com.quadarix.model.ChannelInfo;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的收藏类，实现唯一性和维护最新顺序。
 */
public class FavoriteManager {
	
	private static FavoriteManager instance;
	/**
	 * 数据源
	 */
	private LiveChannelNavigator source;
	private LiveCustomView listener;
	/**
	 * 数据源总长度减去第一组的长度
	 */
	private int remainder;
	/**
	 * 自定义列表
	 */
	private List favorites;
	
	/**
	 * remainder is computed once here and never updated, so later changes to the navigator's
	 * counts do not reach getOffset or getPageCount.
	 */
	private FavoriteManager(LiveChannelNavigator source, LiveCustomView listener) {
		this.source = source;
		this.listener = listener;
		this.remainder = source.getChannelCount()
				- source.getFirstGroupSize();
		// 数据拷贝到自定义列表
		favorites = new ArrayList(source.getFirstGroupChannels());
	}
	
	public static void clearInstance(){
		instance=null;
	}
	
	public static void create(LiveChannelNavigator source, LiveCustomView listener) {
		instance = new FavoriteManager(source, listener);
	}
	
	public static FavoriteManager getInstance() {
		return instance;
	}
	
	/**
	 * 获取数据源中第一组之后的一个item。
	 *
	 * @param pos
	 *            左边列表中item的位置
	 * @return 一个item
	 */
	public ChannelInfo getItem(int pos) {
		// pos counts from the first channel after the first group, so pos 0 maps to navigator
		// index getFirstGroupSize().
		return source.getChannelAt(source.getFirstGroupSize() + pos);
	}
	
	/**
	 * 添加或删除收藏的频道。
	 *
	 * @param pos
	 *            添加或删除的频道的位置
	 * @param success
	 *            true表示切换左边列表中频道的收藏状态，false表示从收藏列表中删除
	 */
	public void toggleFavorite(int pos, boolean success) {
		// On the true path, pos is a left-list position passed through getItem. On the false path,
		// it is an index into favorites itself and is removed with List.remove(int).
		if (success) {
			ChannelInfo item = getItem(pos);
			// 若已存在则删除，否则添加到第一项，最新的频道放在第一项
			if (contains(item)) {
				favorites.remove(item);
			} else {
				favorites.add(0, item);
			}
		} else {
			// 从收藏列表中删除指定位置的频道
			favorites.remove(pos);
		}
		// 通知LiveCustomView
		listener.refreshViews(success);
	}
	
	/**
	 * 检查频道是否在收藏列表，存在则返回true，否则返回false。
	 * @param item 检查的频道
	 * @return true，存在；false，不存在
	 */
	public boolean contains(ChannelInfo item) {
		if (getFavoriteCount() == 0) {
			return false;
		} else {
			for (Iterator iterator = favorites.iterator(); iterator.hasNext();) {
				ChannelInfo channelInfo = (ChannelInfo) iterator.next();
				// Channels match by sid, so two ChannelInfo objects with equal sid count as the
				// same channel. item and every stored sid must be non-null.
				if (channelInfo.sid.equals(item.sid)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 根据指定位置获取一个自定义item。
	 *
	 * @param pos
	 *            指定位置
	 * @return 自定义item。
	 */
	public ChannelInfo getFavoriteAt(int pos) {
		return (ChannelInfo) favorites.get(pos);
	}
	
	/**
	 * 获取数据源总长度减去第一组的长度
	 */
	public int getOffset() {
		return remainder;
	}
	
	/**
	 * 获取自定义列表。
	 *
	 * @return 自定义列表。
	 */
	public List getFavorites() {
		return favorites;
	}
	
	/**
	 * 获取收藏的频道数。
	 */
	public int getFavoriteCount() {
		return favorites.size();
	}
	
	public int getPageCount() {
		// This is the ceiling of getOffset()/16. For 35 it gives 2 full pages plus 1 for the
		// remaining 3, so 3 pages. For 32 it gives exactly 2.
		int count = getOffset() / 16;
		if (getOffset() % 16 != 0) {
			return count + 1;
		} else {
			return count;
		}
	}
}

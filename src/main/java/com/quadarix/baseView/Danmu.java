/*
 * Draws text items that scroll from the right edge to the left, each on one of lineCount rows.
 * configure sets the row height and the timing. addDanmu, reached through setData, picks a row
 * with chooseLine and gives each item a rate that carries it fully across the width within its
 * lifetime; updateDanmus moves items by elapsed time and drops expired ones. setPlayPause(true)
 * starts a Timer that runs a DanmuRefreshTask every 25 ms, and false stops it. The item list is
 * reached from both the timer thread and the UI thread, and most access to it is synchronized on
 * the list.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.quadarix.model.UpdateInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public class Danmu extends View 
{
	/**
	 * Row height in pixels; addDanmu refuses items while it is not positive.
	 */
	private float textSize;
	/**
	 * Text width, in measureWidth units, at or above which an item gets only baseDuration.
	 */
	private int charLimit;
	private long charDuration;
	private long baseDuration;
	/**
	 * Distance from a row's top to the text baseline.
	 */
	private float baselineOffset;
	private int lineCount;
	/**
	 * DanmuItem entries on screen; synchronization uses the list itself as the lock.
	 */
	private List danmus;
	private TextPaint textPaint = new TextPaint();
	private float verticalPadding = 2.0f;
	private RectF displayBounds = new RectF();
	private Paint fillPaint = new Paint();
	private PointF anchorPoint = new PointF();
	private long lastTick = 0;
	private Paint redPaint = new Paint();
	private DanmuRefreshTask frameTask;
	private Timer timer;
	
	public Danmu(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
		this.danmus = new ArrayList();
		initPaints();
	}
	
	public Danmu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.danmus = new ArrayList();
		initPaints();
	}

	public Danmu(Context context) {
		super(context);
		this.danmus = new ArrayList();
		initPaints();
	}
	
	/**
	 * 计算当前屏幕的停留行
	 * @param speedFactor 滚动速度的调整因子
	 * @return
	 */
	private int chooseLine(double speedFactor) 
	{
		// Free candidates start as every row; reserve keeps the full set for when none is free.
		List copy = new ArrayList();
		for (int i = 0; i < lineCount; i++) 
		{
			copy.add(i);
		}
		List reserve = new ArrayList(copy);
		
		synchronized (this.danmus)
		{
			for (Iterator i = this.danmus.iterator(); i.hasNext();) 
			{
				DanmuItem current = (DanmuItem) i.next();
				// A row is taken while an item's tail has not yet moved inside the right edge;
				// speed holds the measured text width.
				if (current.posX + current.speed > getWidth()) 
				{
					copy.remove(Integer.valueOf(current.lineIndex));
				}
				else if(speedFactor > current.speedFactor) {
					double t1 = (current.posX+current.speed) / current.speedFactor;
					double t2 = (getWidth() - current.posX - current.speed) / (speedFactor - current.speedFactor);
					if(t2 < t1) {
						copy.remove(Integer.valueOf(current.lineIndex));
					}
				}
			}
		}
		int lineIndex = 0;
		// With no free row, a random row is shared anyway; with several free rows, one is picked
		// at random, seeded from the clock.
		if (copy.isEmpty()) 
		{
			Random rand = new Random();
			rand.setSeed(Calendar.getInstance().getTimeInMillis());
			lineIndex = (Integer) reserve
					.get(rand.nextInt(reserve.size()));
		}
		else if (copy.size() > 1) 
		{
			Random rand = new Random();
			rand.setSeed(Calendar.getInstance().getTimeInMillis());
			lineIndex  = (Integer) copy.get(rand.nextInt(copy.size()));
		}
		else 
		{
			lineIndex = (Integer) copy.get(0);
		}
		return lineIndex;
	}
	
	/**
	 * 计算字符串在文本餐中所占的宽度
	 * @param text
	 * @return
	 */
	private int measureWidth(String text) 
	{
		// Each character outside 0x00..0xff counts twice and the total is halved, rounding up.
		// Example: two ASCII letters plus one CJK character give 4, so 2; one ASCII letter plus
		// one CJK character give 3, so 2.
		int len = text.replaceAll("[^\\x00-\\xff]", "**").length();
		return (len % 2 == 0)?(len / 2):(len / 2 + 1);
	}
	
	/**
	 * 配置参数
	 * @param charDuration 每个字符可容忍延时
	 * @param duration 计算剩余字符可显示时间的基数
	 * @param charLimit 弹幕可显示的最大字符数
	 */
	private void setTiming(long charDuration, long duration, int charLimit) 
	{
		this.baseDuration = duration;
		this.charLimit = charLimit;
		this.charDuration = charDuration;
	}
	
	/**
	 * 添加弹幕
	 * @param text 弹幕内容
	 * @param textColor 文字颜色
	 * @param borderColor 边框颜色
	 * @param shown 是否显示边框
	 * @return
	 */
	private boolean addDanmu(String text, int textColor, int borderColor, boolean shown) 
	{
		// Stays false until configure has set a row count and measuring has given a positive
		// height.
		if (lineCount > 0 && textSize > 0) 
		{
			DanmuItem item = new DanmuItem(this);
			item.text = text;
			
			item.textPaint = new TextPaint();
			item.textPaint.setTextSize(textSize);
			item.textPaint.setColor(textColor);
			item.textPaint.setStyle(Style.FILL);
			item.borderPaint = new TextPaint();
			item.borderPaint.setTextSize(textSize);
			item.borderPaint.setColor(borderColor);
			item.borderPaint.setStyle(Style.STROKE);
			item.borderPaint.setStrokeWidth(textSize/50);
			item.speed = item.textPaint.measureText(text);
			item.startTime = Calendar.getInstance().getTimeInMillis();
			// endTime is the time of the last position update; updateDanmus moves the item by the
			// time since then.
			item.endTime = item.startTime;
			item.shown = shown;
			
			int len = measureWidth(text);
			// Shorter text lives longer. Example: baseDuration 8000, charLimit 20, charDuration
			// 100 and width 5 give 8000 + 15*100 = 9500 ms.
			if(len >= this.charLimit) {
				item.expireTime = this.baseDuration;	//以最低速滚动
			} else {
				item.expireTime = this.baseDuration + 
						(this.charLimit - len) * this.charDuration;
			}
			
			// Pixels per millisecond chosen so the tail reaches x = 0 as expireTime runs out: the
			// item travels the view width plus its own width.
			item.speedFactor = (this.getWidth() + item.speed) / item.expireTime;
			item.posX = this.getWidth();
			item.lineIndex = chooseLine(item.speedFactor);
			// Baseline of row lineIndex, below the top padding.
			item.posY = item.lineIndex * textSize + baselineOffset + verticalPadding;
			
			if(shown) {
				item.shadowPaint = new Paint();
				item.shadowPaint.setStyle(Style.STROKE);
				item.shadowPaint.setStrokeWidth(2);
				item.shadowPaint.setColor(0xff2d90f5);
				// Box 1 px larger than the text on each side; updateDanmus moves its left and
				// right edges with the item.
				item.bounds = new RectF(item.posX - 1, item.posY - baselineOffset - 1, 
						item.posX + item.speed + 1, item.posY - baselineOffset + textSize + 1);
			}
			synchronized(this.danmus) {
				this.danmus.add(item);
			}
		} 
		else 
		{
			return false;
		}	
		return true;
	}
	
	/**
	 * 清屏
	 */
	private void clearDanmus() {
		synchronized(this.danmus) {
			this.danmus.clear();
		}
		// Redraws so the cleared items vanish at once.
		this.invalidate();
	}
	
	private void initPaints() {
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Style.FILL);
		
		redPaint.setColor(Color.RED);
		redPaint.setStyle(Style.FILL);
		redPaint.setTextSize(40);
	}
	
	/**
	 * 暂停滚动
	 */
	private void pauseScroll() {
		stopTimer();
	}
	
	/**
	 * 更新弹幕位置，移除已过期的弹幕
	 */
	final void updateDanmus() {
		synchronized(this.danmus) {
			long now = Calendar.getInstance().getTimeInMillis();
			List removeList = new ArrayList();
			
			for(Iterator i = this.danmus.iterator(); i.hasNext();) {
				DanmuItem current = (DanmuItem) i.next();
				
				// Expiry counts from startTime, which resume shifts past pauses.
				if((now - current.startTime) > current.expireTime) {
					removeList.add(current);
				} else {
					// Moves by the time since the previous update, so a late tick does not change
					// the rate.
					current.posX -= current.speedFactor * (now - current.endTime);
					if(current.shown) 
					{
						current.bounds.left = current.posX;
						current.bounds.right = current.posX + current.speed;
					}
					current.endTime = now; 
				}
			}
			// Removal happens after the loop, because removing from the list while iterating it
			// would throw.
			if(!removeList.isEmpty()) {
				this.danmus.removeAll(removeList);
				removeList.clear();
			}
		}
	}
	
	/**
	 * 恢复滚动
	 */
	private void resume() {
		long now = Calendar.getInstance().getTimeInMillis();
		
		synchronized(this.danmus) {
			for(Iterator i = this.danmus.iterator(); i.hasNext();) {
				
				DanmuItem current = (DanmuItem) i.next();
				// Keeps the active time already spent, so the lifetime excludes the pause;
				// resetting endTime stops the next update from jumping over the pause.
				current.startTime = now - (current.endTime - current.startTime);
				current.endTime = now;
			}
		}
		// Stopping first keeps a second timer from running.
		stopTimer();
		startTimer();
	}
	
	private void startTimer() {
		this.timer = new Timer();
		frameTask = new DanmuRefreshTask(this);
		// Runs at once, then every 25 ms.
		this.timer.schedule(frameTask, 0, 25);
	}
	
	private void stopTimer() {
		// A cancelled Timer cannot schedule again, so the references are dropped and startTimer
		// builds new ones.
		if(this.timer != null) {
			this.timer.cancel();
			this.timer.purge();
			this.timer = null;
		}
		if(frameTask != null) {
			this.frameTask.cancel();
			frameTask = null;
		}
	}
	
	private void setLineCount(int lineCount) 
	{
		this.lineCount = lineCount;
		
		if(lineCount > 0) {
			// Example: height 124, padding 2 and 4 rows give 30 per row. Before layout getHeight
			// is 0, the result is negative and addDanmu refuses items until onMeasure recomputes
			// it.
			this.textSize = (getHeight()-verticalPadding*2)/(float)lineCount;
			final TextPaint testPaint = new TextPaint();
			testPaint.setTextSize(this.textSize);
			// Raises the baseline by the font's bottom extent so descenders stay within the row.
			baselineOffset = this.textSize - testPaint.getFontMetrics().bottom;
		} else {
			this.textSize = 0;
		}
	}
	
	/**
	 * 清除所有弹幕
	 */
	public void clear() {
		clearDanmus();
	}
	
	/**
	 * 配置参数
	 * @param duration
	 * @param charDuration
	 * @param lineCount
	 * @param charLimit
	 */
	public void configure(long duration, int charDuration, int lineCount,
			int charLimit) {
		setLineCount(lineCount);
		setTiming(charDuration, duration, charLimit);
	}
	
	/**
	 * 释放资源
	 */
	public void reset() {
		// Returns to the unconfigured state, so addDanmu refuses items until configure runs again.
		stopTimer();
		this.danmus.clear();
		this.lineCount = 0;
		this.charDuration = 0;
		this.baseDuration = 0;
		this.charLimit = 0;
		this.textSize = 0;
		this.baselineOffset = 0;
	}

	@Override
	protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		// Stops the timer so the task no longer runs after the view leaves the window.
		stopTimer();
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{	
		synchronized(this.danmus) {
			
			for (Iterator i = this.danmus.iterator(); i.hasNext();) {
				final DanmuItem item = (DanmuItem) i.next();
				if(item.shown) {
					canvas.drawRect(item.bounds, item.shadowPaint);
				}
				// The fill is drawn first and the outline over it, so borderColor edges each
				// glyph.
				canvas.drawText(item.text, item.posX, item.posY, item.textPaint);
				canvas.drawText(item.text, item.posX, item.posY, item.borderPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(lineCount > 0) {
			// Recomputes the row height from the measured height.
			this.textSize = (getMeasuredHeight()-verticalPadding*2)/(float)lineCount;
			textPaint.setTextSize(this.textSize);
			baselineOffset = this.textSize - textPaint.getFontMetrics().bottom;
		} else {
			this.textSize = 0;
		}
		displayBounds.right = getMeasuredWidth();
		displayBounds.top = 0;
		displayBounds.left = displayBounds.right - 120;
		displayBounds.bottom = 60;
		anchorPoint.x = displayBounds.left;
		anchorPoint.y = displayBounds.centerY() + 15; 
	}
	
	public void setData(UpdateInfo updateInfo) {
		if (updateInfo != null) {
			// The text comes from downloadUrl, the fill colour from versionCode, and forceUpdate
			// decides the box; the outline is black.
			addDanmu(updateInfo.downloadUrl, updateInfo.versionCode, 0xff000000, updateInfo.forceUpdate);
		}
	}
	
	public void setDatas(List list) {
		for (Iterator itor = list.iterator(); itor.hasNext();) {
			UpdateInfo ui = (UpdateInfo) itor.next();
			setData(ui);
		}
	}
	
	/**
	 * true resumes scrolling and restarts the timer; false stops the timer and leaves items where
	 * they are.
	 */
	public void setPlayPause(boolean isPlay) {

		if (isPlay) {
			resume();
		} else {
			pauseScroll();
		}
	}
}

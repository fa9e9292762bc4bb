/*
 * Tracks live-TV channel navigation for a horizontal panel. Channel groups are flattened into one
 * global index through cumulative group ends, and program lists fetched per channel are cached by
 * channel id and laid out as offsets. Two ChannelState objects are kept: currentState describes
 * what is playing, and backupState is the panel's working selection. backupState is copied from
 * currentState when the panel opens and copied back by restoreState when a selection is confirmed.
 * Key handlers move focus between the group, channel, program and date panels, and playback goes
 * out through the LiveListener either as a live switch or as a timed program, while program lists
 * are requested from DataManager with callback objects built around this navigator.
 */
package com.quadarix.live.horizontal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.TimeServerHelper;
import com.quadarix.helper.AlarmListener;
import com.quadarix.helper.TickListener;
import com.quadarix.live.LiveListener;
import com.quadarix.live.support.ProgramEntry;
import com.quadarix.model.DayPlaybill;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.CustomChannelView;
import com.quadarix.model.Section;
import com.quadarix.model.SourceInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

//频道列表管理器
@SuppressLint("SimpleDateFormat")
class LiveChannelNavigator
{	
	/**
	 * Working copy edited by panel navigation. It is filled from currentState by backupState()
	 * when the panel opens and copied into currentState by restoreState() on confirm, so browsing
	 * leaves playback alone until then.
	 */
	private ChannelState backupState = new ChannelState(); // 备份状态
	/**
	 * State of what is actually playing. lastVisible is its global channel index and firstVisible
	 * its group, while playingIndex and dayIndex are offsets in the layout built by loadPrograms.
	 */
	ChannelState currentState = new ChannelState(); // 当前状态
	/**
	 * The formatted server time is compared as a string against program start times, and
	 * computeTimeShift parses start times with this same pattern.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	/**
	 * Both listeners are registered with TimeServerHelper in the constructor and hold a reference
	 * to this navigator.
	 */
	private AlarmListener timeListener = new ResetCallback(this); // 时间监听
	private TickListener dataListener = new PageCycleCallback(this); // 定时监听
	/**
	 * playCallback serves switchChannelData's preview loads, and refreshCallback is handed over by
	 * registerRefresh.
	 */
	private StateCallback playCallback = new ListLoadCallback(this); // 列表加载回调
	private StateCallback refreshCallback = new RefreshCallback(this); // 刷新回调
	
	/**
	 * Cumulative end of each group in the flattened channel list; for example, group sizes 3, 4, 2
	 * give {3, 7, 9}. getChannelAt and getGroupOfChannel search it for the first end above an
	 * index.
	 */
	private int[] groupEnds; // 各组结束游标
	/**
	 * Equals the last group end, so valid global indices run from 0 to channelCount-1.
	 */
	private int channelCount; // 所有频道总数
	private Context context; // 上下文环境
	private List channelGroups; // 所有频道分组
	DataManager dataService; // 数据管理器
	LiveListener player; // 播放管理器
	/**
	 * Maps a channel sid to its cached list of DayPlaybill. Only entries 1 and up are read here,
	 * and a missing key makes loadPrograms leave programs null.
	 */
	Map programsByCode; // 按编号索引节目单
	/**
	 * Sid of the channel whose program request is in flight, so that a second preview of the same
	 * sid sends no duplicate request.
	 */
	String currentCode; // 列表加载中的频道
	/**
	 * Filled by playNextProgram when advancing runs out of programs. After that,
	 * loadCurrentProgram(false) only notifies the player instead of playing that channel.
	 */
	Set unavailableCodes; // 节目无更多时的频道编号
	int defaultValue;
	LiveView view; // 布局控制器
	
	public LiveChannelNavigator(Context context, LiveListener player, List channels, LiveView view)
	{
		programsByCode = new HashMap();
		unavailableCodes = new HashSet();
		defaultValue = 1;
		
		this.context = context;
		this.player = player;
		channelGroups = channels;
		this.view = view;

		if (this.context == null || this.player == null || channelGroups == null)
			throw new RuntimeException("直播：外部数据无效(播放器或频道列表为null)");
		dataService = DataManager.getInstance();
		// The group list must hold at least one group, otherwise reading the last end below
		// throws.
		groupEnds = new int[channelGroups.size()];
		// 分组各组结束游标
		for (int i = 0; i < groupEnds.length; i++)
		{
			if (i == 0)
				groupEnds[i] = ((Section) channelGroups.get(i)).items.size();
			else
				groupEnds[i] = groupEnds[i - 1] + ((Section) channelGroups.get(i)).items.size();
		}
		channelCount = groupEnds[groupEnds.length - 1];
		
		// 注册监听器
		TimeServerHelper.addAlarmListener(timeListener);
		registerRefresh();
		dataService.requestLivePlayProgram(null);
		TimeServerHelper.addTickListener(dataListener);
		
		// 默认子页面数据
		this.view.listPanel.setData(this);
		this.view.searchPanel.bindChannels(this, this.view);
		this.view.favoritePanel.setData(this);
	}

	//获取指定编号的频道索引
	private int indexOfChannelId(String sid)
	{
		// Scans global indices from last to first through getChannelAt, so with duplicate sids the
		// highest index wins. No match, or a null sid (which throws inside), yields -1.
		try
		{
			// 从最后一个频道查起
			for(int index=channelCount-1;index>=0;index--)
			{
				if(sid.equals(getChannelAt(index).sid))
					return index;
			}
		}
		//任何异常均忽略
		catch(Exception e) {}
		return -1;
	}

	//查询切换的频道的特定节目集(根据节目单子项数自适应模式)
	CustomChannelView getProgramAt(ChannelState state, int offset)
	{
		// Offsets count backward through the day lists. In flat mode, offset 0 is the last item of
		// list 1; for example, with programIndex 10, offset 0 reads item 9 and offset 9 reads item
		// 0. Any lookup failure, including an uncached channel, returns null.
		CustomChannelView target=null;
		try
		{
			//日期仓
			if(1<state.ranges.length)
			{
				//获取目标
				for(int i=0;i<state.ranges.length;i++)
				{
					if(offset<state.ranges[i])
					{
						// Range i maps to list ranges.length-i, so range 0 belongs to the
						// highest-numbered list, and positions inside a range are read from its
						// end backward.
						target=(CustomChannelView) ((DayPlaybill)state.programs.get(state.ranges.length-i)).items.get(state.ranges[i]-offset-1);
					}
				}
			}
			//平铺式
			else
			{
				//直接获取
				target=(CustomChannelView) ((DayPlaybill)state.programs.get(1)).items.get(state.programIndex-1-offset);
			}
		}
		//任何异常均忽略
		catch (Exception e){}
		return target;
	}
	
	//加载切换的频道的节目集(自适应节目单子项数)
	void loadPrograms(ChannelState state)
	{
		// Builds the offset layout from the cached lists. More than three lists get one range per
		// list from 1 upward; otherwise only list 1 is used. Afterwards programIndex holds the
		// total count and dayIndex the offset of the program on air.
		try
		{
			state.programs=(List) programsByCode.get(state.channel.sid);
			//日期仓
			if(3<state.programs.size())
			{
				//多节目组模式采用日期仓
				state.ranges=new int[state.programs.size()-1];
				//游标为0
				state.programIndex=0;
				//各组结束游标
				for(int i=0;i<state.ranges.length;i++)
				{
					// Ends accumulate from the last list down to list 1. For example, four lists
					// whose entries 3, 2, 1 hold 5, 6, 7 items give ranges {5, 11, 18} and
					// programIndex 18.
					state.ranges[i]=state.programIndex+((DayPlaybill)state.programs.get(state.ranges.length-i)).items.size();
					state.programIndex=state.ranges[i];
				}
			}
			//平铺式
			else
			{
				//单组直接加载
				state.ranges=new int[1];
				//游标为总条数
				state.programIndex=((DayPlaybill)state.programs.get(1)).items.size();
				state.ranges[0]=state.programIndex;
			}
			//节目清空
			state.program=null;
			//切换该频道为该频道最新节目
			state.dayIndex=findCurrentProgramIndex(state);
		}
		//无节目集
		catch (Exception e)
		{
			// A missing cache entry or too few lists throws above. programs is reset to null,
			// which loadCurrentProgram answers with a server request.
			state.programs=null;
		}
	}

	//加载切换的频道的节目集(允许异步)
	private void switchChannelData(String date,ChannelInfo channel)
	{
		//频道有缓存
		if(programsByCode.containsKey(channel.sid))
		{
			//切换模式
			enterProgramMode();
		}
		//未在加载该频道
		else if(null==currentCode||!currentCode.equals(channel.sid))
		{
			//更新正在加载的频道
			currentCode=channel.sid;
			//加载请求
			dataService.requestPrograms(channel.type,date,channel.sid,playCallback);
		}
	}

	//查询切换的频道的最新节目索引
	private int findCurrentProgramIndex(ChannelState state)
	{
		// Looks only at list 1 and takes the first item whose start time sorts before the current
		// HH:mm string. Its position i becomes a reversed offset; for example, programIndex 10 and
		// i 2 give 7. In flat mode a missing match falls back to 0, and failures leave -1.
		int value=-1;
		//当前时间
		String now = timeFormat.format(TimeServerHelper.getServerDate());
		//遍历切换频道的当日节目
		try
		{
			ArrayList items = ((DayPlaybill)state.programs.get(1)).items;
			for (int i = 0; i < items.size(); i++)
			{
				//找到现在时刻播放的节目
				if(((CustomChannelView)items.get(i)).startTime.compareTo(now) < 0)
				{
					//表中逆序
					value=state.programIndex-1-i;
					break;
				}
			}
			//如果没找到，使用默认位置
			if(-1==value)
			{
				if(1<state.ranges.length)
				{
					value=state.ranges[5]-1;
				}
				else
				{
					value=0;
				}
			}
		}
		//任何异常直接返回默认值
		catch(Exception e){}
		//返回现在时刻对应的索引
		return value;
	}

	//查询节目所属的日期仓
	private int findSectionOf(ChannelState state,int offset)
	{
		// Returns the first range whose end exceeds the offset; for example, ranges {5, 11, 18}
		// and offset 7 give 1. Offsets at or beyond the last end give -1.
		int section=-1;
		try
		{
			//日期仓模式
			if(1<state.ranges.length)
			{
				for(int i=0;i<state.ranges.length;i++)
				{
					if(offset<state.ranges[i])
					{
						return i;
					}
				}
			}
			//平铺模式
			else
			{
				section=6;
			}
		}
		//任何异常都返回默认值
		catch(Exception e) {}
		return section;
	}

	//获取指定编号的频道全局索引
	private int findGlobalIndex(String sid)
	{
		// When the sid matches the playing channel, this returns that channel's stored index
		// without scanning. Otherwise it scans groups front to back, so the lowest index wins on
		// duplicates, unlike indexOfChannelId. A null sid ends in -1 through the catch.
		try
		{
			//查询播放中频道
			if(null==currentState.channel||!sid.equals(currentState.channel.sid))
			{
				//遍历分组(索引从头开始)
				for(int index=0,group=0;group<channelGroups.size();group++)
				{
					//遍历组内频道
					for(ChannelInfo channel:(ArrayList<ChannelInfo>)((Section)channelGroups.get(group)).items)
					{
						//命中
						if(sid.equals(channel.sid))
							return index;
						// The counter runs across group boundaries, so it equals the global
						// position that getChannelAt accepts.
						index++;
					}
				}
				//遍历失败
				return -1;
			}
			//查询播放中
			else
			{
				return currentState.lastVisible;
			}
		}
		//任何异常直接返回
		catch(Exception e)
		{
			return -1;
		}
	}

	//加载当前节目状态
	private void loadCurrentProgram(boolean requestCurrent)
	{
		// requestCurrent true skips the unavailable-channel check and plays from time offset 0.
		// False plays at the shift computed from the program's start. On a cache miss, today's
		// list is requested and the DelayedLoadCallback carries the flag.
		try
		{
			//常规切换失败的频道不更新
			if(!requestCurrent&&unavailableCodes.contains(currentState.channel.sid))
			{
				//无效频道
				player.onListUpdated();
			}
			//默认切换当天
			else 
			{
				//节目集已缓存
				if(null!=currentState.programs)
				{
					//切换为该频道最新节目
					currentState.program=getProgramAt(currentState,currentState.dayIndex);
					//播放最新节目
					player.onCustomTimed(currentState.program,requestCurrent?0:computeTimeShift());
				}
				//未缓存，加载节目单，转当前最新节目
				else
				{
					//更新频道编号
					currentCode=currentState.channel.sid;
					//加载请求
					dataService.requestPrograms(currentState.channel.type,DateFormat.format("MM-dd",TimeServerHelper.getServerTimeMillis()).toString(),currentCode,new DelayedLoadCallback(this,requestCurrent));
				}
			}
		}
		//任何异常都忽略
		catch(Exception e){}
	}

	//计算时间偏移量
	final long computeTimeShift()
	{
		// Computes the minutes between the program start and the server time of day, converted to
		// milliseconds. For example, start 20:30 and now 21:15 give 60 - 15 = 45 minutes, or
		// 2,700,000 ms. The int product stays in range because a day has at most 1439 minutes
		// (86,340,000 ms).
		long delta=0;
		//错误时时间偏移量为0
		try
		{
			//节目开始时间
			Calendar start=Calendar.getInstance();
			start.setTime(timeFormat.parse(currentState.program.startTime));
			//当前时间
			Calendar now=TimeServerHelper.getServerCalendar();
			//计算偏移量
			int tShift=(now.get(Calendar.HOUR_OF_DAY) - start.get(Calendar.HOUR_OF_DAY)) * 60 + (now.get(Calendar.MINUTE) - start.get(Calendar.MINUTE));
			// A negative difference, such as a start late in the evening read after midnight,
			// gives 0. A null program or an unparsable start also ends at 0 through the catch.
			delta=(0<=tShift)?tShift*60000:0;
		}
		catch(Exception e) {}
		return delta;
	}

	//计算下一个频道的索引(循环)
	private int nextChannelIndex()
	{
		// Wraps from the last index back to 0; for example, channelCount 9 and lastVisible 8 give
		// 0. Returns -1 when no channel is positioned.
		try
		{
			if(-1==currentState.lastVisible)
			{
				return -1;
			}
			else
			{
				return (channelCount-1==currentState.lastVisible)?0:currentState.lastVisible+1;
			}
		}
		//异常返回-1
		catch(Exception e)
		{
			return -1;
		}
	}

	//计算上一个频道的索引(循环)
	private int prevChannelIndex()
	{
		// Mirror of nextChannelIndex: index 0 wraps to channelCount-1.
		try
		{
			if(-1==currentState.lastVisible)
			{
				return -1;
			}
			else
			{
				return (0==currentState.lastVisible)?channelCount-1:currentState.lastVisible-1;
			}
		}
		//异常返回-1
		catch(Exception e)
		{
			return -1;
		}
	}

	//获取指定频道号的频道索引
	private int indexOfChannelNumber(int number)
	{
		// Same search as findGlobalIndex, keyed on the channel number; the first match in group
		// order wins.
		try
		{
			//查询播放中频道
			if(null==currentState.channel||number!=currentState.channel.number)
			{
				//遍历分组(索引从头开始)
				for(int index=0,group=0;group<channelGroups.size();group++)
				{
					//遍历组内频道
					for(ChannelInfo channel:(ArrayList<ChannelInfo>)((Section)channelGroups.get(group)).items)
					{
						//命中
						if(number==channel.number)
							return index;
						index++;
					}
				}
				//遍历失败
				return -1;
			}
			//查询播放中
			else
			{
				return currentState.lastVisible;
			}
		}
		//任何异常直接返回
		catch(Exception e)
		{
			return -1;
		}
	}
	
	/**
	 * Copies field by field. programs, ranges and program become shared references, so changes
	 * inside those objects show in both states until one side is reassigned.
	 */
	private void backupState() //备份当前状态
	{
		// 备份状态同步为当前状态
		backupState.firstVisible = currentState.firstVisible;
		backupState.lastVisible = currentState.lastVisible;
		backupState.mode = currentState.mode;
		backupState.channel = currentState.channel;
		backupState.playingIndex = currentState.playingIndex;
		backupState.focusIndex = currentState.focusIndex;
		backupState.programs = currentState.programs;
		backupState.programIndex = currentState.programIndex;
		backupState.ranges = currentState.ranges;
		backupState.program = currentState.program;
		backupState.dayIndex = currentState.dayIndex;
	}
	
	/**
	 * Commits the panel selection as the playing state. Callers then adjust mode or channel on
	 * currentState and start playback.
	 */
	private void restoreState() //恢复备份状态
	{
		// 当前状态还原成备份状态
		currentState.firstVisible = backupState.firstVisible;
		currentState.lastVisible = backupState.lastVisible;
		currentState.mode = backupState.mode;
		currentState.channel = backupState.channel;
		currentState.playingIndex = backupState.playingIndex;
		currentState.focusIndex = backupState.focusIndex;
		currentState.programs = backupState.programs;
		currentState.programIndex = backupState.programIndex;
		currentState.ranges = backupState.ranges;
		currentState.program = backupState.program;
		currentState.dayIndex = backupState.dayIndex;
	}
	
	/**
	 * Called from the constructor; hands refreshCallback to the live program request.
	 */
	final void registerRefresh() //注册刷新回调
	{
		dataService.requestLivePlayProgram(refreshCallback);
	}

	/**
	 * Loads the previewed channel's programs into backupState only, leaving playback untouched. If
	 * playback is live or the preview is another channel, the program selection starts at the
	 * on-air offset (dayIndex); otherwise it mirrors what is playing.
	 */
	final void enterProgramMode() //切换节目列表
	{
		backupState.mode = ChannelFilterMode.STATUS_PROGRAM;
		loadPrograms(backupState);
		view.focusedView = view.categoryPanel;
		// 播放频道有切换，恢复默认选择
		if(ChannelFilterMode.STATUS_CHANNEL==currentState.mode || backupState.lastVisible != currentState.lastVisible)
		{
			backupState.focusIndex = 6;
			backupState.playingIndex = backupState.dayIndex;
			view.favoritePanel.refresh();
			view.categoryPanel.setData(this);
			view.focusedView = view.categoryPanel;
			view.switchState(5);
		}
		// 播放频道没切换，节目列表选择位与播放位同步
		else
		{
			backupState.focusIndex = currentState.focusIndex;
			backupState.playingIndex = currentState.playingIndex;
			view.favoritePanel.refresh();
			view.categoryPanel.setData(this);
			view.switchState(5);
		}
	}
	
	final void requestCurrentDay() //请求当天节目单
	{
		// currentCode is set before the request so that a preview of the same channel sends no
		// duplicate request; the result is handled by ImmediateLoadCallback.
		currentCode=currentState.channel.sid;
		//加载请求
		dataService.requestPrograms(currentState.channel.type,DateFormat.format("MM-dd",TimeServerHelper.getServerTimeMillis()).toString(),currentCode,new ImmediateLoadCallback(this));
	}
	
	/**
	 * With focusIndex 0 there is no earlier day, so program state is cleared and the channel
	 * switches to live playback.
	 */
	final void goBackOneDay() //回退一天
	{
		// 已无可回退的日期
		if (currentState.focusIndex == 0)
		{
			currentState.focusIndex = -1;
			currentState.dayIndex = -1;
			currentState.playingIndex = -1;
			currentState.ranges = null;
			currentState.programIndex = -1;
			currentState.program = null;
			currentState.programs = null;
			currentState.mode = ChannelFilterMode.STATUS_CHANNEL;
			player.onChannelSwitched(currentState.channel, 0L);
		}
		// 日期回退
		else
		{
			currentState.focusIndex--;
			// playingIndex is shifted by the first range before ranges is cleared, since that
			// value is gone afterward; for example, playingIndex 12 and ranges[0] 5 give 7.
			currentState.playingIndex -= currentState.ranges[0];
			currentState.ranges = null;
			currentState.programIndex = -1;
			currentState.programs = null;
			// 加载请求
			currentCode=currentState.channel.sid;
			dataService.requestPrograms(currentState.channel.type,DateFormat.format("MM-dd",TimeServerHelper.getServerTimeMillis()).toString(),currentCode,new CacheOnlyLoadCallback(this));
		}
	}
	
	// 查询指定条件的频道
	public ChannelInfo resolveChannel(ChannelFilterMode mode, Object param)
	{
		// Failed index lookups give -1, which getChannelAt turns into null. A parameter of the
		// wrong type throws a cast error and also yields null, and modes outside the switch return
		// null.
		ChannelInfo channel = null;
		try
		{
			switch(mode)
			{
			case BY_SID:
				channel = getChannelAt(findGlobalIndex((String)param));
				break;
			case BY_CODE:
				channel = getChannelAt(indexOfChannelId((String)param));
				break;
			case BY_NUM:
				channel = getChannelAt(indexOfChannelNumber(((Integer)param).intValue()));
				break;
			case BY_CHANNEL_INFO:
				channel = (ChannelInfo)param;
				break;
			case BY_PROGRAM_INFO:
				channel = getChannelAt(indexOfChannelId(((CustomChannelView)param).code));
				break;
			case BY_INDEX:
				channel = getChannelAt(((Integer)param).intValue());
				break;
			case BY_PLAYING:
				channel = currentState.channel;
				break;
			case BY_PREV:
				channel = getChannelAt(prevChannelIndex());
				break;
			case BY_NEXT:
				channel = getChannelAt(nextChannelIndex());
				break;
			}
		}
		// 异常直接按照无频道处理
		catch(Exception e)
		{
			channel = null;
		}
		// 默认当前播放为空（第一次点播为空）
		if (currentState.channel == null && channel != null)
		{
			// The first channel resolved while nothing is playing becomes the playing channel,
			// with its global index and group filled in.
			currentState.lastVisible = indexOfChannelId(channel.sid);
			currentState.firstVisible = getGroupOfChannel(currentState.lastVisible);
			currentState.channel = channel;
		}
		return channel;
	}
	
	// 查询指定位置的分组
	public String getGroupName(int group)
	{
		return ((Section)channelGroups.get(group)).title;
	}
	
	// 更新频道分组
	public void setChannelGroups(List channels)
	{
		//设置分组
		channelGroups = channels;
		if (channelGroups == null)
			throw new RuntimeException("直播：外部数据无效(播放器或频道列表为null)");
		
		//游标初始化
		groupEnds = new int[channelGroups.size()];
		//分组各组结束游标
		for(int i=0;i<groupEnds.length;i++)
		{
			if(i==0)
				groupEnds[i]=((Section)channelGroups.get(i)).items.size();
			else
				groupEnds[i]=groupEnds[i-1]+((Section)channelGroups.get(i)).items.size();
		}
		//频道总数
		channelCount=groupEnds[groupEnds.length-1];
		
		//恢复焦点
		currentState.lastVisible=indexOfChannelId(currentState.channel.sid);
		// The playing channel is relocated by sid in the new layout, so currentState.channel must
		// already be set. If the channel is gone, both indices become -1.
		currentState.firstVisible=getGroupOfChannel(currentState.lastVisible);

		//更新视图
		view.listPanel.setData(this);
		view.searchPanel.bindChannels(this,view);
	}
	
	// 判断是否已选中分组
	public boolean hasSelection()
	{
		return -1 != currentState.firstVisible;
	}
	
	// 播放指定位置的频道
	public boolean playChannelAt(int index,boolean smooth)
	{
		// Returns true whenever a channel exists at the index, even for a type with no playback
		// branch. An invalid index returns false with state unchanged.
		try
		{
			//指定位置的频道
			ChannelInfo channel=getChannelAt(index);
			//找到频道（频道存在）
			if(null!=channel)
			{
				//更新索引(频道列表属性)
				currentState.firstVisible=getGroupOfChannel(index);
				currentState.lastVisible=index;
				//更新频道(视图属性)
				currentState.channel=channel;
				//切换为频道列表视图
				currentState.mode=ChannelFilterMode.STATUS_CHANNEL;
				//按频道类型播放
				switch(currentState.channel.type)
				{
					//直播
					case 1:
						// A smooth switch passes 500 to the player; every other caller passes 0.
						player.onChannelSwitched(currentState.channel,smooth?500:0);
						break;
					//回看
					case 2:
						//预处理
						loadPrograms(currentState);
						//修正
						loadCurrentProgram(false);
						break;
					//未知
					default:
						break;
				}
				return true;
			}
			//没找到频道(频道不存在)
			else
			{
				return false;
			}
		}
		catch(Exception e) {}
		return false;
	}
	
	// 按照CODE播放频道
	public boolean playChannelInGroup(String id,String code)
	{
		try
		{
			// 找到对应分组
			int indexOfGoup=-1;
			for(int i=0;i<groupEnds.length;i++)
			{
				if(((Section)channelGroups.get(i)).url.equalsIgnoreCase(id))
				{
					indexOfGoup=i;
					break;
				}
			}				
			if(-1==indexOfGoup)
				return false;
			
			// 找到频道
			ChannelInfo channel=null;
			int indexOfChannel=0;
			List items=((Section)channelGroups.get(indexOfGoup)).items;
			for(int i=0;i<items.size();i++)
			{
				if(((ChannelInfo)items.get(i)).sid.equalsIgnoreCase(code))
				{
					channel=(ChannelInfo)items.get(i);
					indexOfChannel=i;
					break;
				}
			}
			
			//频道存在
			if(null!=channel)
			{
				// 计算频道定位
				int currentIndex=-1;
				// The group is matched by url and the channel by sid, both ignoring case, then the
				// position is made global. For example, groupEnds {3, 7, 9}, group 2 and item 1
				// give 7 + 1 = 8.
				if(0==indexOfGoup)
				{
					currentIndex=indexOfChannel;
				}
				else
				{
					currentIndex=groupEnds[indexOfGoup-1]+indexOfChannel;
				}
				// 更新频道
				currentState.firstVisible=indexOfGoup;
				currentState.lastVisible=currentIndex;
				currentState.channel=channel;
				currentState.mode=ChannelFilterMode.STATUS_CHANNEL;
				
				// 播放
				switch(currentState.channel.type)
				{
					// 直播
					case 1:
						player.onChannelSwitched(currentState.channel,0L);
						break;
					// 回看
					case 2:
						// 预处理
						loadPrograms(currentState);
						// 修正
						loadCurrentProgram(false);
						break;
					default:
						break;
				}
				return true;
			}
			else
			{
				return false;
			}
		}
		catch(Exception e) {}
		return false;
	}
	
	// 查询临接频道组
	public boolean hasAdjacentGroup(boolean isPrev)
	{
		// Works on the panel selection. true asks whether a group exists after firstVisible, and
		// false whether one exists before it.
		boolean reliable=true;
		//指定方式是否有临接组
		if(isPrev)
		{
			if(!(backupState.firstVisible+1<groupEnds.length))
			{
				reliable=false;
			}
		}
		else
		{
			if(!(-1<backupState.firstVisible-1))
			{
				reliable=false;
			}
		}
		return reliable;
	}
	
	// 查询临接节目
	public boolean hasAdjacentProgram(boolean isPrev)
	{
		// true checks that playingIndex+1 is still below programIndex, and false that
		// playingIndex-1 is not negative; both read the panel selection.
		boolean reliable=true;
		//指定方式是否有临接节目
		if(isPrev)
		{
			if(!(backupState.playingIndex+1<backupState.programIndex))
			{
				reliable=false;
			}
		}
		else
		{
			if(!(-1<backupState.playingIndex-1))
			{
				reliable=false;
			}
		}
		return reliable;
	}
	
	// 获取时间偏移量
	public long getTimeShift()
	{
		return computeTimeShift();
	}
	
	// 查询当前所属的频道组
	public boolean isGroupSelected(int group)
	{
		return backupState.firstVisible==group;
	}
	
	// 播放指定条件的频道
	public boolean navigateTo(ChannelFilterMode mode, Object param)
	{
		// Only the five lookup modes below play anything; every other mode returns false. For
		// BY_PREV and BY_NEXT the parameter must be a Boolean smooth flag, otherwise the cast
		// fails and false is returned.
		try
		{
			//按类型切换
			switch(mode)
			{
			case BY_SID:
				return playChannelAt(findGlobalIndex((String)param),false);
			case BY_CODE:
				return playChannelAt(indexOfChannelId((String)param),false);
			case BY_NUM:
				return playChannelAt(indexOfChannelNumber(((Integer)param).intValue()),false);
			case BY_PREV:
				return playChannelAt(prevChannelIndex(),((Boolean)param).booleanValue());
			case BY_NEXT:
				return playChannelAt(nextChannelIndex(),((Boolean)param).booleanValue());
			}
		}
		catch(Exception ex){/*任何异常全部忽略*/}
		return false;
	}
	
	// 查询默认分组大小
	public int getFirstGroupSize()
	{
		return groupEnds[0];
	}
	
	// 设置分组选择焦点
	public void setSelectedGroup(int group)
	{		
		//临时焦点记录
		backupState.firstVisible=group;
		//分组模式下同步频道列表
		if(ChannelFilterMode.STATUS_GROUP==backupState.mode)
		{
			//第一组
			if(0==group)
			{
				// While the group list has focus, choosing a group moves the channel list to that
				// group's first channel.
				view.searchPanel.setSelectedChannelIndex(0);
			}
			//其他组
			else
			{
				//分界定位
				int firstChannel=groupEnds[group-1];
				//越界修正
				if(firstChannel>=channelCount)
				{
					// An end equal to channelCount means this group and all after it are empty;
					// for example, groupEnds {3, 7, 7} and group 2 give 7, which is clamped to 6.
					firstChannel=channelCount-1;
				}
				view.searchPanel.setSelectedChannelIndex(firstChannel);
			}
		}
	}
	
	// 锁定页面
	public void setLocked(boolean locked)
	{
		// The paused flag also gates handleKeyRight's move into the date panel.
		view.paused = locked;
		if (locked)
			view.switchState(3);
		else
			view.switchState(5);
	}
	
	// 查询第一个分组的所有频道
	public List getFirstGroupChannels()
	{
		return ((Section)channelGroups.get(0)).items;
	}
	
	// 设置直播状态
	public void setStatusVisible(boolean visible)
	{
		try
		{
			// Opening snapshots currentState into backupState before the panels refresh, so they
			// show the playing position. Closing only switches the view and leaves backupState as
			// edited.
			int status = 4;
			//呼出，保存状态，刷新列表
			if (visible)
			{
				//保存临时聚焦
				backupState();
				//更新面板数据
				view.listPanel.refresh();
				view.searchPanel.refreshChannelList();
				//按模式设置
				switch(currentState.mode)
				{
				//列表模式
				case STATUS_CHANNEL: 
					view.focusedView = view.searchPanel;
					break;
				case STATUS_PROGRAM:
					//更新面板数据
					view.categoryPanel.refresh();
					view.favoritePanel.refresh();
					//当日播放
					if(backupState.playingIndex==backupState.dayIndex)
					{
						// The view state depends on whether the selected program is the one on
						// air, that is, whether its offset equals dayIndex.
						status=5;
					}
					//历史播放
					else
					{
						status=3;
					}
					//切换到当前播放项
					view.focusedView = view.categoryPanel;
					break;
				default:
					// Other modes fall back to the channel list for the panel selection.
					backupState.mode = ChannelFilterMode.STATUS_CHANNEL;
					break;
				}
			}
			//隐藏
			else
			{
				status = 0;
			}
			//切换面板状态
			view.switchState(status);
		}
		catch(Exception e) {}
	}
	
	// 判断频道是否为选中频道
	public boolean isChannelSelected(int channel)
	{
		return backupState.lastVisible == channel;
	}
	
	// 分组总数
	public int getGroupCount()
	{
		return groupEnds.length;
	}
	
	public void setSelectedChannel(int index)
	{
		// In channel mode, moving onto a channel of another group moves the group list's selection
		// along with it.
		backupState.lastVisible = index;
		if (ChannelFilterMode.STATUS_CHANNEL == backupState.mode)
		{
			int group = getGroupOfChannel(index);
			if (group != backupState.firstVisible)
				view.listPanel.setSelectedItemView(group);
		}
	}
	
	// 获取选中分组
	public int getSelectedGroup()
	{
		return backupState.firstVisible;
	}
	
	// 获取指定位置的节目
	public CustomChannelView getProgramOf(int index)
	{
		return getProgramAt(backupState, index);
	}
	
	// 频道总数
	public int getChannelCount()
	{
		return channelCount;
	}
	
	// 获取当前位置相对于最新节目的偏移
	public int toProgramOffset(int position)
	{
		// A result of 0 means the position is the program on air; isCurrentPlaying relies on this.
		return position - backupState.dayIndex;
	}
	
	// 获取选中频道
	public int getSelectedChannel()
	{
		return backupState.lastVisible;
	}
	
	// 频道的指定项是否为选中项
	public boolean isSelectedProgram(int position)
	{
		return backupState.playingIndex == position;
	}
	
	// 分组节目总数
	public int getProgramCount()
	{
		return backupState.programIndex;
	}
	
	// 判断当前位置的频道或节目是否为当前播放
	public boolean isCurrentPlaying(int position)
	{
		// Requires the panel's channel to be the playing one. In live mode the on-air position
		// counts as playing; in program mode only the played offset does.
		return backupState.lastVisible==currentState.lastVisible
			&&((ChannelFilterMode.STATUS_CHANNEL==currentState.mode&&0==toProgramOffset(position))
			||(ChannelFilterMode.STATUS_PROGRAM==currentState.mode&&position==currentState.playingIndex));
	}
	
	// 获取选中节目的位置
	public int getSelectedProgram()
	{
		return backupState.playingIndex;
	}
	
	// 设置当前节目位
	public void setSelectedProgram(int index)
	{
		// In program mode, the date list follows the range that contains the new offset.
		backupState.playingIndex = index;
		if(ChannelFilterMode.STATUS_PROGRAM==backupState.mode)
		{
			int section = findSectionOf(backupState, index);
			if(section != backupState.focusIndex)
				view.favoritePanel.setSelectedIndex(section);
		}
	}
	
	// 查询当前分组是否为单节目组
	public boolean isSingleSection()
	{
		// Only valid after loadPrograms has filled ranges; a null ranges throws.
		return 1 == backupState.ranges.length;
	}
	
	// 判断日期分组
	public boolean isSelectedDate(int date)
	{
		return backupState.focusIndex == date;
	}
	
	// 获取当前日期
	public int getSelectedDate()
	{
		return backupState.focusIndex;
	}
	
	// 切换节目日期
	public void setSelectedDate(int date)
	{
		// In date mode, date 0 selects position 0 and date d selects the end of range d-1; for
		// example, ranges {5, 11, 18} and date 2 give 11. Larger dates clamp to the last range.
		backupState.focusIndex = date;
		if(ChannelFilterMode.STATUS_DATE==backupState.mode)
		{
			if(0==date)//默认项(最新)
			{
				view.categoryPanel.setSelectedItem(0);
			}
			else//其他选项
			{
				//逻辑定位
				int rangeIndex = date-1;
				//越界修正
				if(rangeIndex<0 || rangeIndex>=backupState.ranges.length)
				{
					rangeIndex = backupState.ranges.length-1;
				}
				//返回节目
				view.categoryPanel.setSelectedItem((backupState.ranges[rangeIndex]));
			}
		}
	}

	// 获取当前播放信息
	public ProgramEntry buildStatusInfo()
	{
		// Returns null in modes other than channel and program, and whenever a lookup below
		// throws.
		ProgramEntry vo = null;//节目项
		//按状态设置备用项
		switch(currentState.mode)
		{
		//直播，台标
		case STATUS_CHANNEL:
			try
			{
				//台站信息
				SourceInfo channel=dataService.getSourceInfo(currentState.channel.sid);
				vo=new ProgramEntry(channel.sid,channel.name,channel.url,6,channel.title,channel.imageUrl,channel.description);
			}
			//任何异常均忽略
			catch(Exception e){}
			break;
		//回播，NOW/NEXT
		case STATUS_PROGRAM:
			try
			{
				//当前节目
				CustomChannelView program=currentState.program;
				//下一节目
				String detail="00:00";
				//非最后项
				if(currentState.playingIndex+1<currentState.programIndex)
				{
					//跨日期查询
					detail=getProgramAt(currentState,currentState.playingIndex+1).startTime;
				}
				// The next program's start is read across ranges through getProgramAt. At the last
				// offset, the default text stays in place.
				vo=new ProgramEntry(program.name,program.startTime,detail,currentState.focusIndex,null,null,null);
			}
			//任何异常均忽略
			catch(Exception e){}
			break;
		}
		return vo;
	}
	
	public boolean handleKeyLeft(int repeat)
	{
		// A repeat of 1 is ignored and returns false. Focus steps one panel leftward, from dates
		// to programs to channels to groups, and backupState.mode is set to match. With the group
		// list focused, nothing happens.
		boolean keyConsumed = false;
		//参数为1时不处理
		if(1 == repeat){}
		//右到左切换
		else if(view.focusedView==view.favoritePanel)
		{
			backupState.mode=ChannelFilterMode.STATUS_PROGRAM;
			view.focusedView=view.categoryPanel;
			view.favoritePanel.setState(false);
			view.categoryPanel.setState(true);
			//切换
			view.switchState(3);
			keyConsumed = true;
		}
		//中间切换
		else if(view.focusedView==view.categoryPanel)
		{
			backupState.mode=ChannelFilterMode.STATUS_CHANNEL;
			view.focusedView=view.searchPanel;
			//切换
			view.switchState(4);
			keyConsumed = true;
		}
		//切换到分组
		else if(view.focusedView==view.searchPanel)
		{
			backupState.mode=ChannelFilterMode.STATUS_GROUP;
			view.focusedView=view.listPanel;
			//切换
			view.switchState(1);
			keyConsumed = true;
		}
		return keyConsumed;		
	}
	
	public boolean playNextProgram()
	{
		// In program mode, dayIndex is refreshed first so the step is checked against what is on
		// air now, and reaching it switches to live; this path returns false. In the other mode
		// the on-air offset is advanced and replayed from 0 up to programIndex-1. After that the
		// channel joins unavailableCodes, and the method returns true.
		boolean value=true;
		//节目播放
		if(ChannelFilterMode.STATUS_PROGRAM==currentState.mode)
		{
			//更新最新节目(节目连播)
			currentState.dayIndex = findCurrentProgramIndex(currentState);
			//最新节目
			if(currentState.dayIndex<=currentState.playingIndex+1)
			{
				//切换播放模式(列表)
				currentState.mode=ChannelFilterMode.STATUS_CHANNEL;
				//播放直播节目
				player.onChannelSwitched(currentState.channel,0L);
			}
			//非最新节目
			else
			{
				//更新
				currentState.playingIndex++;
				//切换
				currentState.program=getProgramAt(currentState,currentState.playingIndex);
				//播放
				player.onCustomChanged(currentState.program);
			}
			value=false;
		}
		//直播播放
		else
		{
			//直播播放
			if(currentState.dayIndex<currentState.programIndex-1)
			{
				//更新
				currentState.dayIndex++;
				//回调
				loadCurrentProgram(true);
			}
			//播放数据错误
			else
			{
				//添加到忽略列表
				unavailableCodes.add(currentState.channel.sid);
				//错误提示
				player.onListUpdated();
			}
		}
		return value;
	}

	public boolean handleKeyRight(int repeat)
	{
		// A repeat of 1 is ignored. From the channel list, the selected channel's programs are
		// previewed: a cached list enters program mode at once, otherwise today's list is
		// requested unless that sid is already loading.
		boolean keyConsumed = false;
		if(1 == repeat){}
		else if(view.focusedView==view.listPanel)
		{
			backupState.mode=ChannelFilterMode.STATUS_CHANNEL;
			view.focusedView=view.searchPanel;
			//切换
			view.switchState(4);
			keyConsumed = true;
		}
		else if(view.focusedView==view.searchPanel)
		{
			//取播放列表选择项
			backupState.channel=getChannelAt(backupState.lastVisible);
			//切换频道
			switchChannelData(DateFormat.format("MM-dd",TimeServerHelper.getServerTimeMillis()).toString(),backupState.channel);
			keyConsumed = true;
		}
		//暂停的情况才能切换日期
		else if(view.focusedView==view.categoryPanel&&view.paused)
		{
			backupState.mode=ChannelFilterMode.STATUS_DATE;
			view.focusedView=view.favoritePanel;
			view.favoritePanel.setState(true);
			view.categoryPanel.setState(false);
			view.switchState(3);
			keyConsumed = true;
		}
		return keyConsumed;
	}
	
	public boolean handleKeyBack(int repeat)
	{
		// Confirms the panel selection. In channel mode a channel already playing live is left
		// alone; otherwise the backup is committed and played by type.
		boolean keyConsumed = false;
		if(1 == repeat){}
		else
		{
			switch(backupState.mode)
			{
			//频道列表模式
			case STATUS_CHANNEL:
				//已播放当前焦点频道
				if(ChannelFilterMode.STATUS_CHANNEL==currentState.mode&&backupState.lastVisible==currentState.lastVisible){}
				//切换频道
				else
				{
					//还原预览
					restoreState();
					//预播放项
					currentState.channel=getChannelAt(backupState.lastVisible);
					//按频道类型播放
					switch(currentState.channel.type)
					{
						//直播
						case 1:
							player.onChannelSwitched(currentState.channel,0L);
							break;
						//回看
						case 2:
							//预处理
							loadPrograms(currentState);
							//修正
							loadCurrentProgram(false);
							break;
						//未知
						default:
							break;
					}
				}
				keyConsumed = true;
				break;
			//节目列表模式
			case STATUS_PROGRAM:
				//选中项不是当前播放节目
				if(ChannelFilterMode.STATUS_PROGRAM!=currentState.mode||backupState.lastVisible!=currentState.lastVisible||backupState.playingIndex!=currentState.playingIndex)
				{
					// The program is stored on backupState before restoreState, so the committed
					// state carries it, and computeTimeShift, which reads currentState.program,
					// uses it.
					backupState.program = getProgramOf(backupState.playingIndex);
					//选中最新节目
					if (backupState.playingIndex == backupState.dayIndex)
					{
						//已在播放该频道
						if(ChannelFilterMode.STATUS_CHANNEL==currentState.mode&&currentState.lastVisible==backupState.lastVisible){}
						//进入直播
						else
						{
							//恢复状态
							restoreState();
							//切换播放模式
							currentState.mode = ChannelFilterMode.STATUS_CHANNEL;
							//日期仓模式
							if (1 < backupState.ranges.length)
							{
								//直接播放频道
								player.onChannelSwitched(backupState.channel, 0L);
							}
							//平铺模式
							else
							{
								// 按偏移播放当前节目
								player.onCustomTimed(getProgramOf(backupState.playingIndex),computeTimeShift());
							}
							// 立即隐藏面板
							view.setVisibility(View.INVISIBLE);
						}
					}
					//有回看的历史节目
					else if (backupState.playingIndex < backupState.dayIndex && backupState.program != null && backupState.program.replays != null && !backupState.program.replays.isEmpty())
					{
						//恢复状态
						restoreState();
						//切换回节目
						player.onCustomChanged(backupState.program);
						// 立即隐藏面板
						view.setVisibility(View.INVISIBLE);
					}
				}
				// The key counts as consumed in program mode even when neither branch above
				// started playback, for example for an earlier program without replays.
				keyConsumed = true;
				break;
			default:
				break;
			}
		}
		return keyConsumed;
	}

	// 查询指定位置的频道
	ChannelInfo getChannelAt(int index)
	{
		// Finds the first group whose end exceeds the index and subtracts the previous end; for
		// example, groupEnds {3, 7, 9} and index 8 give group 2, item 1. Out-of-range or failing
		// lookups return null.
		ChannelInfo channel=null;
		//位置有效
		if(index>=0&&index<channelCount)
		{
			//出错时返回空
			try
			{
				for(int i=0;i<groupEnds.length;i++)
				{
					if(index<groupEnds[i])
					{
						if(i==0)
						{
							channel=(ChannelInfo) ((Section)channelGroups.get(i)).items.get(index);
							break;
						}
						else
						{
							channel=(ChannelInfo) ((Section)channelGroups.get(i)).items.get(index-groupEnds[i-1]);
							break;
						}
					}
				}
			}
			//任何异常，返回空
			catch(Exception e){}
		}
		//频道返回
		return channel;
	}
	
	/**
	 * Same search as getChannelAt, but returns the group; for example, index 5 with {3, 7, 9}
	 * gives 1. Indices outside 0 to channelCount-1 give -1.
	 */
	int getGroupOfChannel(int index)
	{
		//有效数据
		if(index>=0&&index<channelCount)
		{
			//查询
			for(int group=0;group<groupEnds.length;group++)
			{
				if(index<groupEnds[group])
				{
					return group;
				}
			}
		}
		//无效数据，返回默认值
		return -1;
	}
	
}

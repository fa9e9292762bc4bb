/*
 * Process-wide settings and record store. It keeps simple values in a private SharedPreferences
 * file named "appInfo" and passes record and cache operations on to MoretvDatabaseHelper and
 * HttpCacheDatabase; some of those changes are also sent to the account server through
 * AccountHttpHelper. getInstance lazily creates the one AppSettingsImpl instance, and setContext
 * must be called before any preference-backed method can do real work: until then most getters
 * return their defaults and most setters skip the write. A few values are also cached in fields
 * and refreshed from preferences on demand: area code, ISP, the key-audio flag, the domain map,
 * the theme drawable and the crash record. Methods with a syn or hot flag always change the local
 * database, and only when the flag is set do they also send the change to the server. Sync
 * behaviour specific to the subclass sits behind the abstract methods at the end.
 */
package com.quadarix.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.quadarix.account.ItemInfo;
import com.quadarix.account.LoginInfo;
import com.quadarix.account.manager.AppSettingsImpl;
import com.quadarix.account2.LoginManager;
import com.quadarix.kids.RestWarningClock;
import com.quadarix.model.CloudPlayRecord;
import com.quadarix.model.CollectItem;
import com.quadarix.model.FilterCollection;
import com.quadarix.model.FilterData;
import com.quadarix.model.HttpCacheDatabase;
import com.quadarix.model.PairInfo;
import com.quadarix.model.PlayParams;
import com.quadarix.model.PlayRecord;
import com.quadarix.model.PlayStats;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.SportEvent;

import com.dralavan.moa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base holding all shared storage logic. The concrete subclass supplies the abstract sync
 * and record methods, and getInstance is the only place that picks that subclass.
 */
public abstract class AppSettings
{
	/**
	 * In-memory copy of the "keyAudio" preference. isKeyAudioOn refreshes it from storage on every
	 * call, and setKeyAudio updates it together with the stored value.
	 */
	private boolean keyAudio=false;
	/**
	 * Guard for loadKeyAudio: 0 before its first run and 1 afterwards, so the load body runs at
	 * most once per instance.
	 */
	private int initState=0;
	/**
	 * Held only in memory. It is never written to preferences, so a new process starts again at 0.
	 */
	private int channelIndex=0;
    /**
     * Created on the first split and reused after that. Every split clears it and refills the same
     * list object.
     */
    private ArrayList sourceList = null;
    private ArrayList cachedList=null;
    /**
     * Null until setContext assigns it. Nearly every preference method tests it and falls back to
     * a default when it is null.
     */
    private SharedPreferences prefs = null;
    private Context context = null;
    /**
     * Held only in memory, like channelIndex.
     */
    private int mode=0;
    /**
     * An empty string means "not loaded yet". getNetWorkIsp and getAreaCode fill these lazily from
     * preferences.
     */
    private String netWorkIsp="";
    private String areaCode="";
    private Map domainMap=new HashMap();
    /**
     * The single instance handed out by getInstance. It is only assigned inside that synchronized
     * method.
     */
    private static AppSettings instance = null;
    /**
     * getThemeDrawable clears this map before every insert, so it holds at most one drawable: the
     * one most recently created.
     */
    private Map drawableCache=new HashMap();
    /**
     * One PlayRecord object that getCrashRecord reuses. Each successful parse overwrites its
     * fields, and every caller receives this same object.
     */
    private PlayRecord crashRecord=null;
    
    /**
     * loadKeyAudio runs here while prefs is still null, because only setContext assigns it. The
     * call therefore just moves initState to 1 and leaves keyAudio false; the stored value is
     * picked up later by isKeyAudioOn.
     */
    public AppSettings() {
        loadKeyAudio();
    }

    /**
     * Because the method is synchronized, two threads making the first call at once still create
     * only one instance. The instance is built without a context, so the first caller must follow
     * up with setContext before relying on stored values.
     */
    public synchronized static AppSettings getInstance() {
        if (instance == null)
            instance = new AppSettingsImpl();

        return instance;
    }

    private void loadKeyAudio()
    {
    	// Once initState is 1 the body is skipped, so repeated calls never read preferences again.
    	if(0==initState)
    	{
    		initState=1;
    		if(null!=prefs&&prefs.contains("keyAudio"))
    		{
    			keyAudio=prefs.getBoolean("keyAudio", false);
    		}
    	}
    }
    
    /**
     * Rebuilds the record that saveCrashRecord stored as one comma-joined string, reading the
     * fields in the same order. It returns null when prefs is null, when the key is absent, when
     * the value is empty (clearCrashRecord stores an empty string), or when the split does not
     * give exactly 12 fields.
     */
    public PlayRecord getCrashRecord()
    {
    	if(null!=prefs)
    	{
			if(prefs.contains("play_crashRecord"))
			{
				String strcrash=prefs.getString("play_crashRecord", "");
				if(strcrash.length()>0)
				{
					if(null==crashRecord)
						crashRecord=new PlayRecord();
					// The split is on every comma. A title or other text field that itself
					// contains a comma therefore yields more than 12 parts, and no record is
					// returned. For example, "s1,T,3,120,3600,2,e2,x,0,src,hd,1" splits into 12
					// parts: sid "s1", title "T", episodeCount 3, playPosition 120, totalTime
					// 3600, and so on.
					String[] ls=strcrash.split(",");
					int i=0;
					// The index order below must match the format order in saveCrashRecord. The
					// five integer fields go through Integer.parseInt, and all other fields are
					// kept as strings.
					if(12==ls.length)
					{
						crashRecord.sid=ls[i++];
						crashRecord.title=ls[i++];
						crashRecord.episodeCount=Integer.parseInt(ls[i++]);
						crashRecord.playPosition=Integer.parseInt(ls[i++]);
						crashRecord.totalTime=Integer.parseInt(ls[i++]);
						crashRecord.currentEpisode=ls[i++];
						crashRecord.currentEpisodeSid=ls[i++];
						crashRecord.extendState=ls[i++];
						crashRecord.collectState=Integer.parseInt(ls[i++]);
						crashRecord.source=ls[i++];
						crashRecord.definition=ls[i++];
						crashRecord.videoScale=Integer.parseInt(ls[i++]);
						
						return crashRecord;
					}
				}
			}
    	}
    	return null;
    }

    /**
     * String.split drops trailing empty strings, so "a,b,," becomes the two entries "a" and "b",
     * while an empty input becomes one empty entry. The list is cleared first, so the result
     * replaces any earlier entries.
     */
    private void splitSourceList(String sourceList)
    {
        String[] strList = sourceList.split(",");
        if(null == this.sourceList)
        {
            this.sourceList = new ArrayList();
        }
        this.sourceList.clear();
        for(int i=0;i<strList.length;i++)
             this.sourceList.add(strList[i]);
    }
    
    /**
     * Stored as a string through putStringPref, which skips the write while prefs is null.
     * getCommonChannelNo reads it back with getPref.
     */
    public void setCommonChannelNo(String channelNo)
    {
    	this.putStringPref("commonChannelNo", channelNo);
    }
    
    public void setShortVideoSynced(boolean synced)
    {
    	if(null!=prefs)
		{
			// commit writes synchronously on the calling thread. Its boolean result is ignored
			// here and in every other setter of this class.
			prefs.edit().putBoolean("synShortVideoCollectData", synced).commit();
		}
    }
    
    public void setLoadingBg(String loadingBg)
    {
    	this.putStringPref("loadingBg", loadingBg);
    }
    
    public void setChannelCollectSynced(boolean synced)
    {
    	if(null!=prefs)
		{
			prefs.edit().putBoolean("synChannelCollectData", synced).commit();
		}
    }
    
    /**
     * Returns true when prefs is null or the key was never written. Only a stored false turns
     * skipping off.
     */
    public boolean isVideoSkip()
    {
    	boolean ret=true;
    	if(null!=prefs)
    	{
    		boolean skip=true;
    		if(prefs.contains("videoSkip"))
    		{
    			skip=prefs.getBoolean("videoSkip", true);
    		}
    		return skip;
    	}
    	return ret;
    }
    
    /**
     * Returns 0 both when the key is absent and when prefs is null, so a stored 0 cannot be told
     * apart from "never set".
     */
    public int getVideoProportion()
    {
    	int proportion=0;
    	if(null!=prefs)
    	{
    		if(prefs.contains("videoProportion"))
    		{
    			proportion=prefs.getInt("videoProportion", 0);
    		}
    	}
    	return proportion;
    }
    
    public void setVoiceLoadingBg(String voiceloadingBg)
    {
    	this.putStringPref("voiceloadingBg", voiceloadingBg);
    }
    
    public void setSportReserveSynced(boolean synced)
    {
    	if(null!=prefs)
		{
			prefs.edit().putBoolean("synSportReserveCollectData", synced).commit();
		}
    }
    
    public void setContext(Context context)
    {
        // The context field is what the database helpers and loadDomainMap use. prefs is a
        // separate field, so a later releaseContext leaves preference access working.
        this.context = context;
        // Every prefs-backed method depends on this call.
        this.prefs = context.getSharedPreferences("appInfo", Context.MODE_PRIVATE);
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setCityCode(String cityCode)
    {
    	if(null != this.prefs)
        {
            this.prefs.edit().putString("cityCode",cityCode).commit();
        }
    }

    /**
     * Writes both the field and the stored value, so getAreaCode can return the field directly
     * without reading preferences again.
     */
    public void setAreaCode(String areaCode)
    {
    	this.areaCode=areaCode;
    	this.putStringPref("areaCode", areaCode);
    }
    
    public void setSearchKeypadType(boolean type)
    {
    	if(null != this.prefs)
        {
            this.prefs.edit().putBoolean("searchKeypadType", type).commit();
        }
    }

    /**
     * The in-memory list is refilled before the string is stored. Unlike most setters, this method
     * uses prefs with no null check, so setContext must have run first.
     */
    public void setSourceList(String sourceList)
    {
    	this.splitSourceList(sourceList);
        this.prefs.edit().putString("SourceList", sourceList).commit();
    }

    public void setAppEnterTimes(int num)
    {
        if(null != this.prefs)
        {
            this.prefs.edit().putInt("appEnterTimes", num).commit();
        }
    }

    public void setTheme(String theme)
    {
        if(null != this.prefs)
        {
            this.prefs.edit().putString("theme", theme).commit();
        }
    }

    /**
     * Returns the theme name or an empty string. getThemeDrawable uses the same stored value as a
     * directory name under the app's files directory.
     */
    public String getTheme()
    {
        if(null != this.prefs && this.prefs.contains("theme"))
        {
            return this.prefs.getString("theme","");
        }
        return "";
    }

    /**
     * The key keeps the spelling "priamry"; isWorldcupPathPrimary reads that exact key, so both
     * sides must change together. The same holds for the sport and kids variants below.
     */
    public void setPriamryWorldcupPath(boolean flag)
    {
    	if(null != this.prefs)
        {
    		this.prefs.edit().putBoolean("priamryWorldcupPath", flag).commit();
        }
    }
    
    public void setPriamrySportcupPath(boolean flag)
    {
    	if(null != this.prefs)
        {
    		this.prefs.edit().putBoolean("priamrySportcupPath", flag).commit();
        }
    }

    public void setPriamryKidscupPath(boolean flag)
    {
    	if(null != this.prefs)
        {
    		this.prefs.edit().putBoolean("priamryKidscupPath", flag).commit();
        }
    }

    public void setDefaultRecommend(int id)
    {
        if(null != this.prefs)
        {
            this.prefs.edit().putInt("defalutRecommend",id).commit();
        }
    }
    
    public void setLiveChannelRemindCount(int count)
    {
    	if(null != this.prefs)
        {
            this.prefs.edit().putInt("liveChannelRemindCount",count).commit();
        }
    }
    
    /**
     * -1 stands for "never set" and is also returned when prefs is null. The contains check makes
     * the default in getInt matter only for a missing key.
     */
    public int getLiveChannelRemindCount()
    {
    	if(null != this.prefs)
        {
    		if(this.prefs.contains("liveChannelRemindCount"))
    			return this.prefs.getInt("liveChannelRemindCount", -1);
    		else
    			return -1;
        }
    	else
    		return -1;
    }
    
    /**
     * The field and the stored value are updated together, the same pattern as setAreaCode.
     */
    public void setNetWorkIsp(String isp)
    {
    	this.netWorkIsp=isp;
        this.putStringPref("netWorkISP", netWorkIsp);
    }

    public void setCloudVideoDecode(int decode)
    {
        if(null != this.prefs)
        {
            this.prefs.edit().putInt("cloudVideoDecode",decode).commit();
        }
    }

    public void setVideoSharpness(int sharpness)
    {
        if(null != this.prefs)
        {
            this.prefs.edit().putInt("videoSharpness",sharpness).commit();
        }
    }
    
    public void setVideoProportion(int proportion)
    {
    	if(null != this.prefs)
        {
            this.prefs.edit().putInt("videoProportion",proportion).commit();
        }
    }

    public void setVideoDecode(int decode)
    {
        if(null != this.prefs)
        {
            this.prefs.edit().putInt("videoDecode",decode).commit();
        }
    }

    public void setVideoSkip(boolean skip)
    {
        if(null != this.prefs)
        {
            this.prefs.edit().putBoolean("videoSkip",skip).commit();
        }
    }

    public void setSupportLive(boolean live)
    {
        if(null != this.prefs)
        {
            // Stored as 1 or 2 rather than a boolean, so getSupportLive can report three states: 0
            // for never set, 1 for live and 2 for not live.
            int temp = live?1:2;
            this.prefs.edit().putInt("supportLive",temp).commit();
        }
    }

    public void setUserDebug(boolean debug)
    {
        // Stored as 1 or 0. isUserDebug compares with 1, so an unset value reads as 0 and means
        // off.
        int temp = debug?1:0;
        this.putIntPref("userDebug", temp);
    }

    public void setLiveHideTimes(int times)
    {
        if(null != this.prefs)
        {
            this.prefs.edit().putInt("live_hideTimes",times).commit();
        }
    }

    public void setStartupManager(boolean manager)
    {
        if(null != this.prefs)
        {
            this.prefs.edit().putBoolean("startupManager",manager).commit();
        }
    }
    
    public void setBaiduCloudFlag(boolean flag)
    {
    	if(null != this.prefs)
        {
            this.prefs.edit().putBoolean("baiduCloudFlag",flag).commit();
        }
    }

    public void setMessagePrompt(boolean prompt)
    {
        if(null != this.prefs)
        {
            this.prefs.edit().putBoolean("messagePrompt",prompt).commit();
        }
    }

    public void setAppRecommendFlag(int flag)
    {
        if(null != this.prefs)
        {
            this.prefs.edit().putInt("appRecommendFlag",flag).commit();
        }
    }

    public void setTagSubscribeSynced(boolean synced)
    {
    	if(null != this.prefs)
        {
            this.prefs.edit().putBoolean("synTagSubcribeData",synced).commit();
        }
    }

    public void setChangeChannelDirection(boolean flag)
    {
    	// Stored as the string "1" or "0". isChangeChannelDirectionNormal also treats an empty
    	// string as normal.
    	this.putStringPref("changeChannelDirection", flag?"1":"0");
    }
    
    public void setDanmuSwitch(int switchDan)
    {
    	if(null!=this.prefs)
    	{
    		this.prefs.edit().putInt("danmu_switch", switchDan).commit();
    	}
    }
    
    public void setSubtitleChoose(int choose)
    {
    	if(null!=this.prefs)
    	{
    		this.prefs.edit().putInt("subtitle_choose", choose).commit();
    	}
    }

    public void setLastSubtitlePath(String subtitle)
    {
    	if(null!=this.prefs)
    	{
    		this.prefs.edit().putString("last_subtitle_path", subtitle).commit();
    	}
    }

    public void setDirectionKeyVolume(boolean direction)
    {
        if(null != this.prefs)
        {
            // Stored as 1 or 0. getDirectionKeyVolume returns 0 when the key is absent, so only an
            // explicit true makes isDirectionVolumeOn return true.
            int k=direction?1:0;
            this.prefs.edit().putInt("directionKeyVolume", k).commit();
        }
    }

    public void setUserId(String userId)
    {
        if(null != this.prefs)
        {
            this.prefs.edit().putString("userId", userId).commit();
        }
    }

    public void setUserName(String userName)
    {
    	if(null!=this.prefs)
    	{
    		this.prefs.edit().putString("userName", userName).commit();
    	}
    }

    public void setAccessToken(String accessToken)
    {
        if(null!=this.prefs)
        {
            this.prefs.edit().putString("access_token", accessToken).commit();
        }
    }
    
    public void setReflashAccessToken(String accessToken)
    {
        if(null!=this.prefs)
        {
            this.prefs.edit().putString("reflash_access_token", accessToken).commit();
        }
    }

    public void setAccessTokenTime(long accessTokenTime)
    {
        if(null!=this.prefs)
        {
            this.prefs.edit().putLong("access_token_time", accessTokenTime).commit();
        }
    }

    public void setLoginAccountUid(String account)
    {
        if(null!=this.prefs)
        {
            this.prefs.edit().putString("loginAccountUID", account).commit();
        }
    }

    public void setUserToken(String userToken)
    {
        this.putStringPref("userToken", userToken);
    }

    public void setHistorySynced(boolean synced)
    {
    	if(null!=this.prefs)
    	{
    		this.prefs.edit().putBoolean("synHistoryData", synced).commit();
    	}
    }
    
    public void setNormalCollectSynced(boolean synced)
    {
    	if(null!=this.prefs)
    	{
    		this.prefs.edit().putBoolean("synNormalCollectData", synced).commit();
    	}
    }
    
    public void setKidMusicCollectSynced(boolean synced)
    {
    	if(null!=this.prefs)
    	{
    		this.prefs.edit().putBoolean("synKidMusicCollectData", synced).commit();
    	}
    }

    public void setAccountGuideShown(boolean shown)
    {
        if(null != this.prefs)
        {
            this.prefs.edit().putBoolean("show_account_guidepage_flag", shown).commit();
        }
    }

    /**
     * Writes false. isAppEnter returns true until this has been called once, and true again only
     * if the preferences are wiped.
     */
    public void enterApp()
    {
    	if(null != this.prefs)
        {
            this.prefs.edit().putBoolean("appEnter", false).commit();
        }
    }

    public boolean isAppEnter()
    {
    	if(null != this.prefs && this.prefs.contains("appEnter"))
    	{
    		return this.prefs.getBoolean("appEnter", true);
    	}
    	else
    		return true;
    }
    
    /**
     * When isLogin is set, the kids music data is first deleted through DataManager. In every case
     * the local child song records are then cleared with code 2 and a null item, the same code the
     * clear paths of this class use.
     */
    public void resetHistory(boolean isLogin)
    {
    	if(isLogin)
			DataManager.getInstance().deleteAllKidsMusic();
    	MoretvDatabaseHelper.getInstance(context).updateChildSongRecord(2,(ProgramItem)null);
    }
    
    public void clearCategory()
    {
    	if(null != this.prefs)
        {
            // One-way switch. isCategoryEnabled reads true until this stores false, and no method
            // of this class sets the key back to true.
            this.prefs.edit().putBoolean("category", false).commit();
        }
    }
    
    public boolean isCategoryEnabled()
    {
    	if(null != this.prefs)
        {
    		if(this.prefs.contains("category"))
    			return this.prefs.getBoolean("category", true);
    		else
    			return true;
        }
    	else
    		return true;
    }
    
    /**
     * Positions 10 to 13 each map to their own stored key. Any other position, a missing key or a
     * null prefs returns true without reading anything. For example, position 11 with
     * "movieOperatingInstruction" stored as false returns false.
     */
    public boolean getOperatingInstruction(int postion)
    {
    	boolean ret=true;
    	if(null!=this.prefs)
    	{
    		switch(postion)
    		{
        		case 10:
        			if(this.prefs.contains("tvOperatingInstruction"))
        				ret=prefs.getBoolean("tvOperatingInstruction", true);
        			break;
        		case 11:
        			if(this.prefs.contains("movieOperatingInstruction"))
        				ret=prefs.getBoolean("movieOperatingInstruction", true);
        			break;
        		case 12:
        			if(this.prefs.contains("shortOperatingInstruction"))
        				ret=prefs.getBoolean("shortOperatingInstruction", true);
        			break;
        		case 13:
        			if(this.prefs.contains("liveOperatingInstruction"))
        				ret=prefs.getBoolean("liveOperatingInstruction", true);
        			break;
        		default:
        			break;
    		}
    	}
    	return ret;
    }
    
    /**
     * Uses the same 10 to 13 mapping as getOperatingInstruction. Other positions write nothing, so
     * reading those positions keeps returning true.
     */
    public void setOperatingInstruction(int postion,boolean flag)
    {
    	if(null!=this.prefs)
    	{
    		switch(postion)
    		{
        		case 10:
        			prefs.edit().putBoolean("tvOperatingInstruction", flag).commit();
        			break;
        		case 11:
        			prefs.edit().putBoolean("movieOperatingInstruction", flag).commit();
        			break;
        		case 12:
        			prefs.edit().putBoolean("shortOperatingInstruction", flag).commit();
        			break;
        		case 13:
        			prefs.edit().putBoolean("liveOperatingInstruction", flag).commit();
        			break;
        		default:
        			break;
    		}
    	}
    }
    
    public boolean isCategorySettingEnabled()
    {
    	if(null != this.prefs)
        {
    		if(this.prefs.contains("category_setting"))
    			return this.prefs.getBoolean("category_setting", true);
    		else
    			return true;
        }
    	else
    		return true;
    }
    
    /**
     * One-way switch like clearCategory. isCategorySettingEnabled stays true until this stores
     * false.
     */
    public void clearCategorySetting()
    {
    	if(null != this.prefs)
        {
            this.prefs.edit().putBoolean("category_setting", false).commit();
        }
    }
    
    public void setEnterDetailDate(String date)
    {
    	if(null != this.prefs)
    	{
    		this.prefs.edit().putString("enterDetailDate", date).commit();
    	}
    }
    
    public void setSettingsSignId(String position)
    {
    	if(null!=this.prefs)
    	{
    		this.prefs.edit().putString("settingsSignId",position).commit();
    	}
    }
    
    public void setLiveChannelCityCode(String citycode)
    {
    	if(null!=this.prefs)
        	this.prefs.edit().putString("liveChannelCityCode", citycode).commit();
    }
    
    public void setSportHomeOrder(String order)
    {
    	if(null!=this.prefs)
        {
            this.prefs.edit().putString("sportHomeOrder",order).commit();
        }
    }
    
    public void setDownloadStatusSport(int status)
    {
    	if(null!=this.prefs)
        	this.prefs.edit().putInt("downLoadStatusSport", status).commit();
    }
    
    public void setDownloadStatusWorldcup(int status)
    {
    	if(null!=this.prefs)
        	this.prefs.edit().putInt("downLoadStatusWorldcup", status).commit();
    }
    
    public void setDownloadStatusKids(int status)
    {
    	if(null!=this.prefs)
        	this.prefs.edit().putInt("downLoadStatusKids", status).commit();
    }
    
    public void setKidsCustomAlarmTime(int time)
    {
    	if(null!=this.prefs)
        	this.prefs.edit().putInt("kids_alarm_clock_select_custom_time", time).commit();
    }
    
    public void setKidsAlarmClockTime(int time)
    {
    	if(null!=this.prefs)
    	{
    		// The new time is committed before RestWarningClock is reset, so the reset can already
    		// see the stored value. With a null prefs neither step happens.
    		this.prefs.edit().putInt("kids_alarm_clock_select_time", time).commit();
    		RestWarningClock.getInstance().reset(true);
    	}
    }
    
    public void setKidsAlarmIndex(int index)
    {
    	if(null!=this.prefs)
        	this.prefs.edit().putInt("kids_alarm_clock_select_index", index).commit();
    }
    
    public void setKidsChannelIndex(int index)
    {
    	if(null!=this.prefs)
        	this.prefs.edit().putInt("kids_channel_index", index).commit();
    }
    
    public int getVideoDecode()
    {
    	if(null!=this.prefs&&this.prefs.contains("videoDecode"))
    	{
    		return this.prefs.getInt("videoDecode", 0);
    	}
    	else
    		return 0;
    }
    
    public int getVideoSharpness()
    {
    	if(null!=this.prefs&&this.prefs.contains("videoSharpness"))
    	{
    		return this.prefs.getInt("videoSharpness", 1);
    	}
    	else
    		return 1;
    }
    
    public int getSupportLive()
    {
    	if(null!=this.prefs)
    	{
    		// No contains check is needed because getInt returns the default 0 for a missing key.
    		// Values follow setSupportLive: 1 for live, 2 for not live.
    		return this.prefs.getInt("supportLive", 0);
    	}
    	else
    		return 0;
    }
    
    public boolean isUserDebug()
    {
        return this.getIntPref("userDebug")==1;
    }
    
    public int getLiveHideTimes()
    {
    	if(null!=this.prefs&&this.prefs.contains("live_hideTimes"))
    	{
    		return this.prefs.getInt("live_hideTimes", 0);
    	}
    	else 
    		return 0;
    }
    
    public boolean isStartupManager()
    {
    	if(null!=this.prefs&&this.prefs.contains("startupManager"))
    	{
    		return this.prefs.getBoolean("startupManager", false);
    	}
    	else
    		return false;
    }
    
    public boolean isAppRecommended()
    {
    	if(null!=this.prefs&&this.prefs.contains("appRecommendFlag"))
    	{
    		// Only a stored 1 counts as recommended. Any other integer, including 0, reads as
    		// false.
    		return 1==this.prefs.getInt("appRecommendFlag", 0)?true:false;
    	}
    	else 
    		return false;

    }
    
    public boolean isBaiduCloudEnabled()
    {
    	if(null!=this.prefs&&this.prefs.contains("baiduCloudFlag"))
    	{
    		return this.prefs.getBoolean("baiduCloudFlag", true);
    	}
    	else
    		return true;
    }
    
    public String getEnterDetailDate()
    {
    	if(null != this.prefs&&this.prefs.contains("enterDetailDate"))
    	{
    		return this.prefs.getString("enterDetailDate", "");
    	}
    	else
    		return "";
    }
    
    public boolean isHistorySynced()
    {
    	if(null!=this.prefs&&this.prefs.contains("synHistoryData"))
        {
    		return this.prefs.getBoolean("synHistoryData", false);
        }
    	else
    		return false;
    }
    
    public boolean isNormalCollectSynced()
    {
    	if(null!=this.prefs&&this.prefs.contains("synNormalCollectData"))
        {
    		return this.prefs.getBoolean("synNormalCollectData", false);
        }
    	else
    		return false;
    }
    
    public boolean isKidMusicCollectSynced()
    {
    	if(null!=this.prefs&&this.prefs.contains("synKidMusicCollectData"))
        {
    		return this.prefs.getBoolean("synKidMusicCollectData", false);
        }
    	else
    		return false;
    }
    
    public boolean isShortVideoCollectSynced()
    {
    	if(null!=this.prefs&&this.prefs.contains("synShortVideoCollectData"))
        {
    		return this.prefs.getBoolean("synShortVideoCollectData", false);
        }
    	else
    		return false;
    }
    
    public boolean isChannelCollectSynced()
    {
    	if(null!=this.prefs&&this.prefs.contains("synChannelCollectData"))
        {
    		return this.prefs.getBoolean("synChannelCollectData", false);
        }
    	else
    		return false;
    }
    
    public boolean isSportReserveSynced()
    {
    	if(null!=this.prefs&&this.prefs.contains("synSportReserveCollectData"))
        {
    		return this.prefs.getBoolean("synSportReserveCollectData", false);
        }
    	else
    		return false;
    }
    
    public boolean isTagSubscribeSynced()
    {
    	if(null!=this.prefs&&this.prefs.contains("synTagSubcribeData"))
        {
    		return this.prefs.getBoolean("synTagSubcribeData", false);
        }
    	else
    		return false;
    }

    public boolean isChangeChannelDirectionNormal()
    {
       // getPref returns an empty string both for a missing key and for a null prefs, and that
       // case counts as normal. Only a stored "0" (or any value other than "" and "1") makes this
       // return false.
       String direction = getPref("changeChannelDirection");
       if(direction.equals("") || direction.equals("1"))
       {
           return true;
       }else
       {
           return false;
       }
    }
    
    public boolean isWorldcupPathPrimary()
    {
    	if(null!=this.prefs&&this.prefs.contains("priamryWorldcupPath"))
        {
    		return this.prefs.getBoolean("priamryWorldcupPath", true);
        }
    	else
    		return true;
    }
    
    public boolean isSportcupPathPrimary()
    {
    	if(null!=this.prefs&&this.prefs.contains("priamrySportcupPath"))
        {
    		return this.prefs.getBoolean("priamrySportcupPath", true);
        }
    	else
    		return true;
    }

    public boolean isKidscupPathPrimary()
    {
    	if(null!=this.prefs&&this.prefs.contains("priamryKidscupPath"))
        {
    		return this.prefs.getBoolean("priamryKidscupPath", true);
        }
    	else
    		return true;
    }
    
    public boolean isMessagePrompt()
    {
    	if(null!=this.prefs&&this.prefs.contains("messagePrompt"))
    	{
    		return this.prefs.getBoolean("messagePrompt", true);
    	}
    	else
    		return true;
    }
    
    public boolean isSearchKeypadType()
    {
    	if(null!=this.prefs&&this.prefs.contains("searchKeypadType"))
    	{
    		return this.prefs.getBoolean("searchKeypadType", true);
    	}
    	else
    		return true;
    }

    public boolean isAccountLoggedIn()
    {
        // Goes through getInstance rather than this, so it always checks the singleton. Both
        // conditions must hold: a non-empty login id from getLoginUserId, and LoginManager
        // reporting that data sync is open.
        return getInstance().getLoginUserId().length()>0&&LoginManager.getInstance().isSynDataOpen();
    }

    public boolean isDirectionVolumeOn()
    {
        return this.getDirectionKeyVolume()==1;
    }

    public boolean hasCollectRecords()
    {
        return MoretvDatabaseHelper.getInstance(context).hasCollectRecords();
    }

    public boolean hasHistoryRecords()
    {
    	return MoretvDatabaseHelper.getInstance(context).hasHistoryRecords();
    }

    public boolean hasLiveChannels()
    {
    	// Loads the whole live channel list (with false passed) only to test whether it has at
    	// least one entry.
    	return MoretvDatabaseHelper.getInstance(context).getLiveChannels(false).size() > 0;
    }
    
    public boolean checkViewTagProgram(String type,ProgramItem item)
    {
    	return MoretvDatabaseHelper.getInstance(context).checkViewTagProgram(type, item);
    }

    public void clearHistoryRecords()
    {
    	MoretvDatabaseHelper.getInstance(context).clearHistoryRecords();
    }

    public void loadMsgRecords()
    {
    	MoretvDatabaseHelper.getInstance(context).loadMsgRecords();
    }
    
    public void loadShortRecords(boolean cloud)
    {
    	MoretvDatabaseHelper.getInstance(context).loadAllShortRecords(cloud);
    }

    public void loadMvCollectRecords(boolean cloud)
    {
    	MoretvDatabaseHelper.getInstance(context).loadMvCollectRecords(cloud);
    }

    public void loadShortCollectRecords(boolean cloud)
    {
    	// Despite its name, this forwards to getMySportRecords with the cloud flag, the same store
    	// that hasShortCollectRecord and getShortCollectRecords read.
    	MoretvDatabaseHelper.getInstance(context).getMySportRecords(cloud);
    }

    public void loadChildSongRecords(boolean isKids)
    {
    	MoretvDatabaseHelper.getInstance(context).loadChildSongRecords(false,isKids);
    }

    public void refreshChildSongRecords()
    {
    	MoretvDatabaseHelper.getInstance(context).loadChildSongRecords(true,false);
    }
    
    public void clearCollectRecords()
    {
    	MoretvDatabaseHelper.getInstance(context).clearCollectRecords();
    }

    public void clearRecordsByType(String type,boolean syn)
    {
    	// Only rows of the given type are removed locally. When syn is set, the server request is
    	// the clear-all form (empty id, flag true, kind "sv"), the same request that
    	// clearShortRecords sends.
    	MoretvDatabaseHelper.getInstance(context).removeShortRecordsByType(type);
    	if(syn)
    		AccountHttpHelper.getInstance().deleteShortVideoCollect("", "sv", true, new ClearRecordsByTypeSyncCallback(this));
    }
    
    public void clearSportMatchRecords()
    {
    	MoretvDatabaseHelper.getInstance(context).clearSportMatchRecords();
    }

    public void resetChildSongs()
    {
    	MoretvDatabaseHelper.getInstance(context).resetChildSongs();
    }
    
    public boolean hasLocalChannel(String strChannelid)
    {
    	return HttpCacheDatabase.getInstance(context).isCacheExists(strChannelid);
    }

    public boolean isTagSubscribed(String tagId)
    {
    	return MoretvDatabaseHelper.getInstance(context).isTagSubscribed(tagId);
    }
    
    public boolean hasPlayRecord(String sid)
    {
    	return MoretvDatabaseHelper.getInstance(context).hasPlayProgress(sid);
    }
    
    public boolean isCollected(String  liveId)
    {
    	return MoretvDatabaseHelper.getInstance(this.getContext()).hasLiveChannel(liveId);
    }
    
    public boolean hasChildSongRecord(String _sid)
    {
    	return MoretvDatabaseHelper.getInstance(context).hasChildSongRecord(_sid);
    }

    public boolean hasShortRecord(String _sid)
    {
    	return MoretvDatabaseHelper.getInstance(context).hasShortRecord(_sid);
    }

    public boolean hasMvCollectRecord(String _sid)
    {
    	return MoretvDatabaseHelper.getInstance(context).hasMvCollectRecord(_sid);
    }
    
    public boolean hasShortCollectRecord(String _sid)
    {
    	return MoretvDatabaseHelper.getInstance(context).hasMySportRecord(_sid);
    }

    public boolean isHistoryPlayOver(String item_idkey)
    {
    	return MoretvDatabaseHelper.getInstance(context).isHistoryPlayOver(item_idkey);
    }
	
    public int getChannelIndex()
    {
    	return this.channelIndex;
    }

    public void setChannelIndex(int index)
    {
    	this.channelIndex=index;
    }

    public int getDirectionKeyVolume()
    {
        // Returns 0 when the key is missing. Because of the contains check, the default 2 passed
        // to getInt is only used if the stored value is not read as present.
        if(null!=this.prefs && this.prefs.contains("directionKeyVolume"))
        {
            return this.prefs.getInt("directionKeyVolume", 2);

        }
        else
        {
            return 0;
        }
    }
	
    public int getMode()
    {
        return this.mode;
    }
    
    public int getCloudVideoDecode()
    {
    	if(null!=this.prefs&&this.prefs.contains("cloudVideoDecode"))
        {
    		return this.prefs.getInt("cloudVideoDecode", 1);
        }
    	else
    		return 1;
    }

    public int getDefaultRecommend()
    {
    	// Returns 0 when unset or when prefs is null. The default 1 given to getInt is only a
    	// fallback for the present-key path.
    	if(null!=this.prefs&&this.prefs.contains("defalutRecommend"))
        {
           return this.prefs.getInt("defalutRecommend", 1);
        }
        return 0;
    }
    
    public int getDownloadStatusSport()
    {
    	if(null!=this.prefs)
        {
           return this.prefs.getInt("downLoadStatusSport", 0);
        }
        return 0;
    }
    
    public int getDownloadStatusWorldcup()
    {
    	if(null!=this.prefs)
        {
           return this.prefs.getInt("downLoadStatusWorldcup", 0);
        }
        return 0;
    }

    public int getDownloadStatusKids()
    {
    	if(null!=this.prefs)
        {
           return this.prefs.getInt("downLoadStatusKids", 0);
        }
        return 0;
    }
    
    public int getKidsAlarmClockTime()
    {
    	// -1 marks "no selection stored". The custom time and index getters below use the same
    	// sentinel.
    	if(null!=this.prefs&&this.prefs.contains("kids_alarm_clock_select_time"))
    	{
    		return this.prefs.getInt("kids_alarm_clock_select_time", -1);
    	}
    	else
    		return -1;
    }
    
    public int getKidsCustomAlarmTime()
    {
    	if(null!=this.prefs&&this.prefs.contains("kids_alarm_clock_select_custom_time"))
    	{
    		return this.prefs.getInt("kids_alarm_clock_select_custom_time", -1);
    	}
    	else
    		return -1;
    }
    
    public int getKidsAlarmIndex()
    {
    	if(null!=this.prefs&&this.prefs.contains("kids_alarm_clock_select_index"))
    	{
    		return this.prefs.getInt("kids_alarm_clock_select_index", -1);
    	}
    	else
    		return -1;
    }
    
    public int getKidsChannelIndex()
    {
    	// Returns 0 for an unset kids channel index, so index 0 and "never chosen" look the same
    	// to callers.
    	if(null!=this.prefs&&this.prefs.contains("kids_channel_index"))
    	{
    		return this.prefs.getInt("kids_channel_index", 0);
    	}
    	else
    		return 0;
    }
    
    public String getAreaCode()
    {
    	// Lazy load: the stored value is read only while the field is empty. If nothing is stored
    	// either, the preference is read again on every call.
    	if(areaCode.length()==0)
    		areaCode=this.getPref("areaCode");
    	return areaCode;
    }
    
    public String getNetWorkIsp()
    {
    	if(netWorkIsp.length()==0)
    		netWorkIsp=getPref("netWorkISP");
    	return netWorkIsp;
    }

    public String getCityCode()
    {
        if(null != this.prefs && this.prefs.contains("cityCode"))
        {
            return this.prefs.getString("cityCode","");
        }
        return "";
    }
    
    public String getLiveChannelCityCode()
    {
    	// Drops the first three characters of cityCode when it is longer than three. For example,
    	// "abc123" becomes "123", while "abc" stays "abc". The trimmed value is the fallback, and
    	// an explicitly stored liveChannelCityCode takes precedence over it.
    	String ret=getCityCode();
    	if(null!=ret&&ret.length()>3)
    	{
    		ret=ret.substring(3);
    	}
    	if(null!=this.prefs&&this.prefs.contains("liveChannelCityCode"))
    	{
    		return this.prefs.getString("liveChannelCityCode", ret);
    	}
    	else
    		return ret;
    }

    public String getCommonChannelNo()
    {
    	return getPref("commonChannelNo");
    }
    
    public String getLoadingBg()
    {
    	return this.getPref("loadingBg");
    }
    
    public String getVoiceLoadingBg()
    {
    	return this.getPref("voiceloadingBg");
    }
    
    public String getSettingsSignId()
    {
    	if(null!=this.prefs&&this.prefs.contains("settingsSignId"))
    	{
    		return this.prefs.getString("settingsSignId", "");
    	}
    	else
    		return "";
    }

    public String getUserName()
    {
        if(null != this.prefs && this.prefs.contains("userName"))
        {
            return this.prefs.getString("userName","");

        }
        return "";
    }

    public String getAccessToken()
    {
    	if(null != this.prefs)
    	{
            return this.prefs.getString("access_token","");
    	}
        return "";
    }
    
    public String getRefreshAccessToken()
    {
    	if(null != this.prefs)
    	{
            return this.prefs.getString("reflash_access_token","");
    	}
        return "";
    }

    public long getAccessTokenTimeValue()
    {
        if(null != this.prefs)
        {
           return this.prefs.getLong("access_token_time",0);
        }
        return 0;
    }

    public String getLoginAccountUid()
    {
        if(null != this.prefs)
        {
        	return this.prefs.getString("loginAccountUID","");
        }
        return "";
    }
    
    public String getUserId()
    {
    	if(null != this.prefs && this.prefs.contains("userId"))
        {
             return this.prefs.getString("userId","");
        }
        return "";
    }
    
    public String getLoginUserId()
    {
    	// Prefers the stored login account uid. When that is null or empty, it falls back to the
    	// plain userId value, which is itself an empty string when unset.
    	String curId=this.getLoginAccountUid();
    	curId=TextUtils.isEmpty(curId)?getUserId():curId;
        return curId;
    }
    
    public String getCurrentAccountToken()
    {
    	String ret="";
    	// The login account's sourceType is used as the token when it is non-empty. Otherwise the
    	// stored userToken is returned, and that is an empty string when none was saved.
    	ItemInfo curId=LoginManager.getInstance().getLoginAccount();
        if(null!=curId&&!TextUtils.isEmpty(curId.sourceType))
        {
        	ret=curId.sourceType;
        }
        else
        	ret=getUserToken();
        return ret;
    }

    public String getUserToken()
    {
        return getPref("userToken");
    }

    public String getSourceList()
    {
        // Returns a built-in default list of ten comma-separated source names when nothing has
        // been stored. prefs must be set before calling this.
        return this.prefs.getString("SourceList", "letv,sohu,qiyi,youku,56com,pptv,pps,fengxing,qq,tudou");
    }

    public String getDomainUrl(String key)
    {
        return this.domainMap.containsKey(key) ? "http://"+((String) this.domainMap.get(key)) : "";
    }

    public String getLastSubtitlePath()
    {
    	if(null!=this.prefs)
        	return this.prefs.getString("last_subtitle_path", "");
    	return "";
    }
    
    public String getSubtitlePath()
    {
    	if(null!=this.prefs)
    	{
    		return this.prefs.getString("subtitle_path", "");
    	}
    	else
    		return "";
    }
    
    public long getSubtitleSize()
    {
    	if(null!=this.prefs)
    	{
    		return this.prefs.getLong("subtitle_size", 0);
    	}
    	else
    		return 0;
    }
    
    public int getSubtitleChoose()
    {
    	if(null!=this.prefs)
    	{
    		return this.prefs.getInt("subtitle_choose", 0);
    	}
    	else
    		return 0;
    }
    
    public int getDanmuSwitch()
    {
    	if(null!=this.prefs)
    	{
    		return this.prefs.getInt("danmu_switch", 0);
    	}
    	else
    		return 0;
    }

    public ArrayList getSourceListParsed()
    {
        // Re-splits the stored string on every call and returns the shared field list. A list
        // obtained from an earlier call is therefore cleared and refilled as well.
        this.splitSourceList(this.getSourceList());
        return this.sourceList;
    }
    
    public String getSportHomeOrder()
    {
    	if(null!=this.prefs)
    	{
    		return this.prefs.getString("sportHomeOrder", "");
    	}
    	else
    		return "";
    }
    
    public int getDetailPageSortIndex(String elements)
    {
    	return MoretvDatabaseHelper.getInstance(context).getDetailPageSortIndex(elements);
    }
    
    public int getAccountCount()
    {
    	return MoretvDatabaseHelper.getInstance(context).getAccountCount();
    }

    public Drawable getThemeDrawable(Context context, int flag)
    {
        if(null != this.prefs && this.prefs.contains("theme"))
        {
            // Builds the path <files dir>/<theme name>. Flag 1 appends "/bg.jpg" and flag 2
            // appends "/bg_second.jpg"; any other flag leaves the bare theme directory path.
            String themeNameStr =  context.getFilesDir().getAbsolutePath()+"/"+ this.prefs.getString("theme","");
            if(flag == 1)
            {
               themeNameStr = themeNameStr+"/bg.jpg";
            }else if(flag == 2)
            {
                themeNameStr = themeNameStr+"/bg_second.jpg";
            }
            File file = new File(themeNameStr);
            // The cache is checked before the file's existence, so a drawable cached for this path
            // is returned even if the file has since been removed.
            if(drawableCache.containsKey(themeNameStr))
            {
            	return (Drawable)drawableCache.get(themeNameStr);
            }
            if(file.exists())
            {
                Drawable ret = Drawable.createFromPath(file.getAbsolutePath());
                if(null != ret)
                {
                	// The cache is cleared before the put, so switching between flag 1 and flag 2
                	// evicts the other image and reloads it on the next call.
                	drawableCache.clear();
                    drawableCache.put(themeNameStr, ret);
                    return ret;
                }
            }
        }
        // Fallback when there is no theme, the file is missing, or it cannot be decoded. Flag 2
        // uses the bundled bg_second image and every other flag uses the bundled wall image, each
        // cached under a fixed string key.
        if(flag == 2)
        {
        	if(drawableCache.containsKey("R.drawable.bg_second"))
        	{
        		return (Drawable)drawableCache.get("R.drawable.bg_second");
        	}
        	else
        	{
        		Drawable ret=context.getResources().getDrawable(R.drawable.bg_second);
        		drawableCache.clear();
        		drawableCache.put("R.drawable.bg_second", ret);
        		return ret;
        	}
        }
        else
        {
        	if(drawableCache.containsKey("R.drawable.wall"))
        	{
        		return (Drawable)drawableCache.get("R.drawable.wall");
        	}
        	else
        	{
        		Drawable ret=context.getResources().getDrawable(R.drawable.wall);
        		drawableCache.clear();
        		drawableCache.put("R.drawable.wall", ret);
        		return ret;
        	}
        }
    }

    public void deleteCollectRecord(CollectItem item)
    {
    	MoretvDatabaseHelper.getInstance(context).removeCollectRecord(item.sid);
    }

    public void putCollectRecord(CollectItem item)
    {
    	MoretvDatabaseHelper.getInstance(context).putCollectRecord(item);
    }

    public void saveAccountInfo(ItemInfo accountInfo)
    {
    	MoretvDatabaseHelper.getInstance(context).saveAccountInfo(accountInfo);
    }

    public void updateAccountInfo(ItemInfo accountInfo)
    {
    	MoretvDatabaseHelper.getInstance(context).saveAccountInfo(accountInfo);
    }

    public void putCloudPlayRecord(CloudPlayRecord record)
    {
    	MoretvDatabaseHelper.getInstance(context).putCloudPlayRecord(record);
    }

    public void addShortCollectRecord(ProgramItem record,boolean syn)
    {
    	// Code 0 is passed from the add methods, 1 from the remove methods, and 2 with a null item
    	// from the clear methods. This pattern holds for the short, mv collect, sport and child
    	// song stores. The local write happens first, and the server request is issued only when
    	// syn is set.
    	MoretvDatabaseHelper.getInstance(context).updateMySportRecord(0,record);
    	if(syn)
    	{
    		// The server call passes the record's sid, title, source, definition and episodeSid,
    		// with the kind fixed to "sv". The callback object receives this instance.
    		AccountHttpHelper.getInstance().addShortVideoCollect(record.sid, record.title, record.source, record.definition, "sv", record.episodeSid, new AddShortCollectSyncCallback(this));
    	}
    }

    public void removeShortCollectRecord(ProgramItem record,boolean syn)
    {
    	MoretvDatabaseHelper.getInstance(context).updateMySportRecord(1,record);
    	if(syn)
    		AccountHttpHelper.getInstance().deleteShortVideoCollect(record.sid, "sv", false, new RemoveShortCollectSyncCallback(this));
    }

    public void addShortRecord(ProgramItem record,boolean syn)
    {
    	MoretvDatabaseHelper.getInstance(context).updateShortRecord(0,record);
    	if(syn)
    		AccountHttpHelper.getInstance().addShortVideoCollect(record.sid, record.title, record.source, record.definition, "sv", record.episodeSid, new AddShortRecordSyncCallback(this));
    }
    
    public void removeShortRecord(ProgramItem record,boolean syn)
    {
    	MoretvDatabaseHelper.getInstance(context).updateShortRecord(1,record);
    	if(syn)
			AccountHttpHelper.getInstance().deleteShortVideoCollect(record.sid, "sv", false, new RemoveShortRecordSyncCallback(this));
    }

    public void clearShortRecords(boolean syn)
    {
    	// Clears every local short record. When syn is set, the server receives the clear-all
    	// form: an empty id with the flag true.
    	MoretvDatabaseHelper.getInstance(context).updateShortRecord(2,(ProgramItem)null);
    	if(syn)
    		AccountHttpHelper.getInstance().deleteShortVideoCollect("", "sv", true, new ClearShortRecordsSyncCallback(this));
    }

    public void addMvCollectRecord(ProgramItem record,boolean syn)
    {
    	MoretvDatabaseHelper.getInstance(context).updateMvCollectRecord(0,record);
    	if(syn)
    		AccountHttpHelper.getInstance().addShortVideoCollect(record.sid, record.title, record.source, record.definition, "sv", record.episodeSid, new AddMvCollectSyncCallback(this));
    }
    
    public void removeMvCollectRecord(ProgramItem record,boolean syn)
    {
    	MoretvDatabaseHelper.getInstance(context).updateMvCollectRecord(1,record);
    	if(syn)
    		AccountHttpHelper.getInstance().deleteShortVideoCollect(record.sid, "sv", false, new RemoveMvCollectSyncCallback(this));
    }

    public void clearMvCollectRecords(boolean syn)
    {
    	MoretvDatabaseHelper.getInstance(context).updateMvCollectRecord(2,null);
    	if(syn)
    		AccountHttpHelper.getInstance().deleteShortVideoCollect("", "sv", true, new ClearMvCollectSyncCallback(this));
    }

    public void addChildSongRecord(ProgramItem record,boolean recorded)
    {
    	// DataManager's kids collection is updated only when recorded is true. The local child
    	// song record is written with code 0 regardless.
    	if(recorded)
    		DataManager.getInstance().addKidsMusicCollect(record);
    	MoretvDatabaseHelper.getInstance(context).updateChildSongRecord(0,record);
    }

    public void removeChildSongRecord(ProgramItem record,boolean recorded)
    {
    	if(recorded)
    		DataManager.getInstance().removeKidsMusicCollect(record);
    	MoretvDatabaseHelper.getInstance(context).updateChildSongRecord(1,record);
    }
    
    /**
     * Despite its name, this writes the record to the database through putPlayRecord. The
     * comma-string crash record in preferences is handled by saveCrashRecord instead.
     */
    public void storeCrashRecord(PlayRecord playRecord)
    {
    	MoretvDatabaseHelper.getInstance(context).putPlayRecord(playRecord);
    }

    public void updatePlayRecord(PlayRecord playRecord)
    {
    	MoretvDatabaseHelper.getInstance(context).putPlayRecordExtra(playRecord);
    }

    public void clearLiveChannels(boolean syn)
    {
    	// Here the server request, when enabled, is issued before the local clear, which is the
    	// reverse order from the short record methods. The local clear runs whether or not syn is
    	// set.
    	if(syn)
    		AccountHttpHelper.getInstance().deleteShortVideoCollect("", "live", true, new ClearLiveChannelsSyncCallback(this));
    	MoretvDatabaseHelper.getInstance(getContext()).clearMyLiveChannels();
    }

    public boolean addLiveChannel(String liveId,boolean syn)
    {
    	if(syn)
    		AccountHttpHelper.getInstance().addShortVideoCollect(liveId, "", "", "", "live", "", new AddLiveChannelSyncCallback(this));
    	// The boolean result comes only from the local saveLiveChannel call. The server request
    	// sent before it has no effect on the return value.
    	return MoretvDatabaseHelper.getInstance(getContext()).saveLiveChannel(liveId);
    }

    public void removeLiveChannel(String liveId,boolean syn)
    {
    	if(syn)
    		AccountHttpHelper.getInstance().deleteShortVideoCollect(liveId, "live", true, new RemoveLiveChannelSyncCallback(this));
    	MoretvDatabaseHelper.getInstance(getContext()).removeLiveChannel(liveId);
    }

    public void clearProgramTags(boolean isList)
    {
    	if(isList)
    	{
    		// Server deletion is attempted only when isList is true and the singleton reports a
    		// logged-in account; otherwise only a debug line is logged. Local tags are cleared in
    		// every case.
    		if(getInstance().isAccountLoggedIn()==false)
    			LogReporter.logDebug("accountlog", "opt not syn!");
    		else
    			AccountHttpHelper.getInstance().uploadDeleteProgramTag("",new ClearProgramTagsSyncCallback(this));
    	}
    	MoretvDatabaseHelper.getInstance(context).clearProgramTags();
    }

    public void removeProgramTag(String type,boolean isList)
    {
    	if(isList)
    	{
    		if(getInstance().isAccountLoggedIn()==false)
    			LogReporter.logDebug("accountlog", "opt not syn!");
    		else
    			AccountHttpHelper.getInstance().uploadDeleteProgramTag(type,new RemoveProgramTagSyncCallback(this));
    	}
    	MoretvDatabaseHelper.getInstance(context).removeProgramTag(type);
    }

    public boolean hasMatchTime(SportEvent match)
    {
    	return MoretvDatabaseHelper.getInstance(context).checkMatchRecord(match);
    }
    
    public boolean hasSportMatchRecord(SportEvent match)
    {
    	return MoretvDatabaseHelper.getInstance(context).hasSportMatchRecord(match);
    }

    public boolean hasMatchRecord(SportEvent match)
    {
    	return MoretvDatabaseHelper.getInstance(context).hasMatchRecord(match);
    }

    public boolean hasAccount(String key)
    {
    	return MoretvDatabaseHelper.getInstance(context).hasAccount(key);
    }

    public ItemInfo getAccountInfo(String key)
    {
    	return MoretvDatabaseHelper.getInstance(context).getAccountInfo(key);
    }

    public void removeAccountInfo(String key)
    {
    	MoretvDatabaseHelper.getInstance(context).removeAccountInfo(key);
    }

    public void removeHistoryRecord(String record)
    {
    	MoretvDatabaseHelper.getInstance(context).removeHistoryRecord(record);
    }

    public void removeCollectRecordByType(String item_key)
    {
    	MoretvDatabaseHelper.getInstance(context).removeCollectRecordByType(item_key);
    }

    public void removeCollectRecord(String rec_id)
    {
    	MoretvDatabaseHelper.getInstance(context).removeCollectRecord(rec_id);
    }

    public void addLocalChannelIndex(String key,String sKey, int cacheIndex)
    {
    	HttpCacheDatabase.getInstance(context).setCacheString(key, sKey, cacheIndex);
    }

    public void saveMsgRecords(ArrayList allData)
    {
    	MoretvDatabaseHelper.getInstance(context).saveMsgRecords(allData);
    }

    public void putDetailPageSort(PairInfo item)
    {
    	MoretvDatabaseHelper.getInstance(context).putDetailPageSort(item);
    }

    public void updateCollectEpisode(String key,String value)
    {
    	MoretvDatabaseHelper.getInstance(context).updateCollectEpisode(key, value);
    }

    public void updateCollectState(String key,boolean state)
    {
    	MoretvDatabaseHelper.getInstance(context).updateCollectState(key, state);
    }

    public void addLocalCollect(String source,boolean collected, CollectItem playData)
    {
    	HttpCacheDatabase.getInstance(context).saveLocalItem(source, collected, playData);
    }
    
    public void updateHistoryEpisode(String key, String value,String page)
    {
    	MoretvDatabaseHelper.getInstance(context).updateHistoryEpisode(key, value,page);
    }

    public void saveProgramTag(LoginInfo loginInfo,boolean hot)
    {
    	if(hot)
    	{
    		if(getInstance().isAccountLoggedIn()==false)
    			LogReporter.logDebug("accountlog", "opt not syn!");
    		else
    		{
		    	// The batch upload takes a list, so the single tag is wrapped in a one-element
		    	// list. The local save after this block runs whether or not the upload happened.
		    	ArrayList lt=new ArrayList();
		    	lt.add(loginInfo);
		    	AccountHttpHelper.getInstance().uploadBatchProgramTag(lt,new SaveProgramTagSyncCallback(this));
    		}
    	}
    	MoretvDatabaseHelper.getInstance(context).saveProgramTag(loginInfo);
    }

    public void saveViewTagProgram(String key, ProgramItem programData)
    {
    	MoretvDatabaseHelper.getInstance(context).saveViewTagProgram(key, programData);
    }

    public void addLocalList(String key,ArrayList list)
    {
    	HttpCacheDatabase.getInstance(context).saveMediaList(key, list);
    }

    public void updateMatchRecord(int index,final SportEvent item)
    {
    	MoretvDatabaseHelper.getInstance(context).updateMatchRecord(index,item);
    }

    // index 0 uploads the match, 1 deletes it by id, 2 deletes all
    public void updateSportMatchRecord(int index,final SportEvent item,boolean hot)
    {
    	if(hot)
    	{
    		if(getInstance().isAccountLoggedIn()==false)
    			LogReporter.logDebug("accountlog", "opt not syn!");
    		else
    		{
    			// Index 2 sends an empty match id, while index 1 sends item.matchId. Any other
    			// index sends nothing to the server but is still passed to the local update below.
    			if(index==0)
    			{
    				ArrayList lt=new ArrayList();
    				lt.add(item);
    				AccountHttpHelper.getInstance().uploadBatchSportMatch(lt,new UploadSportMatchSyncCallback(this));
    			}
    			else if(index==1||index==2)
    			{
    				String mid="";
    		    	if(index==1)
    		    		mid=item.matchId;
        			AccountHttpHelper.getInstance().deleteSportMatch(mid,new DeleteSportMatchSyncCallback(this));
        		}
    		}
    	}
    	MoretvDatabaseHelper.getInstance(context).updateSportMatchRecord(index, item);
    }

    public void saveCrashRecord(final PlayRecord pr)
    {
    	if(null != this.prefs)
    	{
    		// Joins twelve fields with commas in the order getCrashRecord expects: string fields
    		// through %s and the five integer fields through %d. A field that is null is written
    		// as the text "null" by String.format.
    		String strRecord=String.format("%s,%s,%d,%d,%d,%s,%s,%s,%d,%s,%s,%d", pr.sid,pr.title,pr.episodeCount,pr.playPosition,pr.totalTime,pr.currentEpisode,pr.currentEpisodeSid,pr.extendState,pr.collectState,pr.source,pr.definition,pr.videoScale);
    		this.prefs.edit().putString("play_crashRecord", strRecord).commit();
    	}
    }
    
    public void saveSubtitleSetting(final PlayStats para)
    {
    	if(null!=para)
    	{
    		// Logs the subtitle parameters for debugging, then stores them. A null argument skips
    		// both the log and the store.
    		LogReporter.logDebug("subtitleView", "---saveCloudSubtitleSetting---"+
				"sid:"+para.url+"size:"+para.position+"  color:"+para.duration+
				"  thickness:"+para.height+"  position:"+para.width+"  delay:"+para.speed);
    		
    		MoretvDatabaseHelper.getInstance(context).putCloudSubtitle(para);
    	}
    }
    
    public void removeLocalChannel(String channelId)
    {
    	HttpCacheDatabase.getInstance(context).clearTable(channelId);
    }

    public void saveLocalChannel(final String s)
    {
    	HttpCacheDatabase.getInstance(context).loadCollections(s);
    }

    //直播
    public void saveLivePlayRecord(final PlayParams pr)
    {
    	// Writes five semicolon-separated fields in the order getLivePlayRecord reads them. prefs
    	// is used without a null check, so setContext must have run first.
    	this.prefs.edit().putString("livePlayRecord", pr.channelCode+";"+pr.sourcePosition+";"+pr.videoScale+";"+pr.flag+";"+pr.playerType).commit();
    }
    
    public void storeLivePlayRecord(PlayParams pr)
    {
    	MoretvDatabaseHelper.getInstance(context).putLivePlayRecord(pr);
    }
    
    public PlayParams getLivePlayRecord()
    {
    	PlayParams pp=new PlayParams();
    	// A missing key yields null as the result. A present value is split on ";", for example
    	// "c1;2;0;1;3" gives channelCode "c1", sourcePosition 2, videoScale 0, flag 1 and
    	// playerType 3.
    	String tpp=this.prefs.getString("livePlayRecord", null);
    	if(null!=tpp)
    	{
    		String[] tpps=tpp.split(";");
    		pp.channelCode=tpps[0];
    		pp.sourcePosition=Integer.parseInt(tpps[1]);
    		pp.videoScale=Integer.parseInt(tpps[2]);
    		pp.flag=Integer.parseInt(tpps[3]);
    		// The fifth field is optional: a four-field value or an empty fifth field leaves
    		// playerType at 0.
    		if (tpps.length>= 5 && null != tpps[4] && tpps[4].length() > 0)
    		    pp.playerType = Integer.parseInt(tpps[4]);
    		else
    		    pp.playerType = 0;
    	}
    	else
    		pp=null;
    	return pp;
    }
    //直播
    public PlayParams getLivePlayRecord(String _sid)
    {
    	return MoretvDatabaseHelper.getInstance(context).getLivePlayRecord(_sid);
    }
    
    public PlayRecord getPlayRecord(String _sid)
    {
    	return MoretvDatabaseHelper.getInstance(context).getPlayRecord(_sid);
    }
    
    public CloudPlayRecord getCloudPlayRecord(String sid)
    {
    	return MoretvDatabaseHelper.getInstance(context).getCloudPlayRecord(sid);
    }
    
    public ProgramItem getTagProgramInfo(String type,ProgramItem recordItem)
    {
    	return MoretvDatabaseHelper.getInstance(context).getTagProgramInfo(type, recordItem);
    }
    //云字幕
    public PlayStats getCloudSubtitle(String _sid)
    {
    	return MoretvDatabaseHelper.getInstance(context).getCloudSubtitle(_sid);
    }
    
    public String getPref(String key)
    {
    	// Returns an empty string both for a missing key and for a null prefs, which is why
    	// several callers test for an empty string to mean "unset".
    	String ret="";
    	if(null!=this.prefs)
    		ret=this.prefs.getString(key, "");
    	return ret;
    }

    public void setAddonValue(final String key, String value)
    {
    	if(null!=this.prefs)
        {
            // The "addon_" prefix keeps these entries apart from the other keys in the same file.
            // For example, key "x" is stored as "addon_x", and getAddonValue must apply the same
            // prefix.
            this.prefs.edit().putString("addon_"+key,value).commit();
        }
    }
    
    public String getAddonValue(final String key)
    {
        String ret="";
        if(null!=this.prefs)
            ret=this.prefs.getString("addon_"+key, "");
        return ret;
    }
    
    public void putIntPref(String key, int value)
    {
    	if(null!=this.prefs)
        {
            this.prefs.edit().putInt(key,value).commit();
        }
    }

    public void putDomainEntry(String key, String url)
    {
        this.domainMap.put(key, url);
    }

    public void putStringPref(String key, String value)
    {
    	// Shared string writer used by several setters. It is a no-op while prefs is null, so
    	// values set before setContext are lost.
    	if(null!=this.prefs)
    	{
    		this.prefs.edit().putString(key,value).commit();
    	}
    }
    
    public int getIntPref(String key)
    {
    	int ret=0;
    	if(null!=this.prefs)
        {
            // Returns 0 for a missing key, so a stored 0 and "never set" read the same.
            ret=this.prefs.getInt(key,0);
        }
    	return ret;
    }

    public Map getDomainMap()
    {
        // Returns the internal map itself, so changes made by callers affect getDomainUrl, and a
        // later loadDomainMap clears what they added.
        return this.domainMap;
    }

    // built-in hosts first, then the saved "key=host;key=host" list overrides them
    public void loadDomainMap()
    {
    	// Requires context, because every built-in host is read from string resources. Clearing
    	// first drops any entries added through putDomainEntry since the last load.
    	this.domainMap.clear();
        this.domainMap.put("vod", this.context.getResources().getString(R.string.vod));
        this.domainMap.put("voduc", this.context.getResources().getString(R.string.voduc));
        this.domainMap.put("passport", this.context.getResources().getString(R.string.passport));
        this.domainMap.put("rec", this.context.getResources().getString(R.string.rec));
        this.domainMap.put("api",this.context.getResources().getString(R.string.api));
        this.domainMap.put("u",this.context.getResources().getString(R.string.u));
        this.domainMap.put("search",this.context.getResources().getString(R.string.search));
        this.domainMap.put("log",this.context.getResources().getString(R.string.log));
        this.domainMap.put("logupload",this.context.getResources().getString(R.string.logupload));
        this.domainMap.put("ms",this.context.getResources().getString(R.string.ms));
        this.domainMap.put("openApi",this.context.getResources().getString(R.string.openApi));
        this.domainMap.put("portaltest",this.context.getResources().getString(R.string.portaltest));
        this.domainMap.put("sports",this.context.getResources().getString(R.string.sports));
        this.domainMap.put("bus",this.context.getResources().getString(R.string.bus));
        this.domainMap.put("help",this.context.getResources().getString(R.string.help));
        this.domainMap.put("mobile",this.context.getResources().getString(R.string.mobile));
        this.domainMap.put("parse",this.context.getResources().getString(R.string.parse));
        this.domainMap.put("media",this.context.getResources().getString(R.string.media));
        this.domainMap.put("accountuc",this.context.getResources().getString(R.string.accountuc));
        // The saved list is applied after the built-ins, so a key present in both ends up with the
        // saved host. For example, "vod=h1;api=h2" replaces the vod and api entries and leaves the
        // others as they are.
        String serverlist = this.getPref("domainList");
        if(serverlist.length()>0)
        {
            String[] serverlists = serverlist.split(";");
            for(int i=0;i<serverlists.length;i++)
            {
                // Each entry is split on "=". In "a=b=c" only "a" and "b" are used, and the
                // remaining part is dropped.
                String[] servertmp = serverlists[i].split("=");
                this.domainMap.put(servertmp[0],servertmp[1]);
            }

        }
    }

  public void setDomainList(String domainList)
  {
    // An empty argument is ignored, so this method can never erase a previously stored list.
    if(domainList.length()>0)
        this.putStringPref("domainList",domainList);
  }

  public Context getContext()
  {
        return this.context;
  }

  public void releaseContext()
  {
        // Only the context field is cleared. prefs stays set, so preference methods keep working,
        // while methods that pass context to the database helpers now pass null.
        this.context = null;
  }

    /**
     * 是否打开按键声
     */
    public boolean isKeyAudioOn()
    {
    	// Reads the stored value whenever it exists and refreshes the field. With no stored value
    	// or no prefs, it returns the field, which stays false until setKeyAudio succeeds.
    	if(null!=this.prefs&&this.prefs.contains("keyAudio"))
    	{
    		keyAudio=this.prefs.getBoolean("keyAudio", false);
    	}
    	return keyAudio;
    }
    
    /**
     * 设置按键声是否打开
     */
    public void setKeyAudio(final boolean _keyAudio)
    {
    	// The field is updated only together with the stored value. While prefs is null the call
    	// changes nothing, including the in-memory flag.
    	if(null!=this.prefs)
        {
    		keyAudio=_keyAudio;
            this.prefs.edit().putBoolean("keyAudio",_keyAudio).commit();
        }
    }

    public ArrayList getMsgRecords()
    {
        return MoretvDatabaseHelper.getInstance(context).getMsgRecords();
    }

    public ArrayList getAllAccountInfo()
    {
        return MoretvDatabaseHelper.getInstance(context).getAllAccountInfo();
    }

    public ArrayList getShortRecords()
    {
        return MoretvDatabaseHelper.getInstance(context).getShortRecords();
    }
    
    public ArrayList getMvCollectRecords()
    {
        return MoretvDatabaseHelper.getInstance(context).getMvCollectRecords();
    }

    public ArrayList getMvCollectSids()
    {
        return MoretvDatabaseHelper.getInstance(context).getMvCollectSids();
    }

    public ArrayList getSportMatches(boolean sync)
    {
    	return MoretvDatabaseHelper.getInstance(context).getSportMatches(sync);
    }
    
    public ArrayList getLiveChannels(boolean sync)
    {
    	return MoretvDatabaseHelper.getInstance(this.getContext()).getLiveChannels(sync);
    }

    public ArrayList getChildSongRecords()
    {
        return MoretvDatabaseHelper.getInstance(context).getChildSongRecords();
    }

    public ArrayList getMatchRecords()
    {
    	return MoretvDatabaseHelper.getInstance(context).getMatchRecords();
    }
    
    public ArrayList getShortCollectRecords()
    {
    	return MoretvDatabaseHelper.getInstance(context).getMySportRecords();
    }

    public ArrayList getChildSongRecordList()
    {
    	return MoretvDatabaseHelper.getInstance(context).loadChildSongRecordList();
    }

    public ArrayList getHistoryList(boolean history)
    {
    	return MoretvDatabaseHelper.getInstance(context).getProgramTags(history);
    }

    public String getLocalChannelAll()
    {
    	return HttpCacheDatabase.getInstance(context).getLastContent();
    }

    public ArrayList getLocalList(String _table)
    {
    	return HttpCacheDatabase.getInstance(context).getCollectList(_table);
    }

    public ArrayList getLocalSet(final String key)
    {
    	return HttpCacheDatabase.getInstance(context).getCollectItemList(key);
    }

    public ArrayList getLocalCollectList()
    {
    	return HttpCacheDatabase.getInstance(context).getHistory();
    }

    public FilterCollection getCollectRecords(boolean history)
    {
    	return MoretvDatabaseHelper.getInstance(context).getCollectRecords(history);
    }
    
    public FilterData getHistoryRecords(boolean history)
    {
    	return MoretvDatabaseHelper.getInstance(context).getHistoryRecords(history);
    }
    
    public void clearCrashRecord()
    {
        if(null != this.prefs)
        {
            // Stores an empty string instead of removing the key. getCrashRecord treats an empty
            // value as "no record".
            this.prefs.edit().putString("play_crashRecord", "").commit();
        }
    }
	
	public int getLocalChannel(String url)
	{
		return HttpCacheDatabase.getInstance(context).getCacheState(url);
	}
	
	public LoginInfo getProgramTag(String item_key)
	{
		return MoretvDatabaseHelper.getInstance(context).getProgramTag(item_key);
	}

    /**
     * Implemented by the subclass that getInstance creates. These methods cover account,
     * collection and record sync beyond the shared storage code above.
     */
    public abstract void syncLiveChannels(boolean replace);
    public abstract void syncAccount(boolean syncFromCloud);
    public abstract ArrayList getDataList();
    public abstract void removeDataItem(String uId);
    public abstract void clearData();
    public abstract boolean hasDataItem(String uId);
    public abstract ItemInfo getDataItem(String uid);
    public abstract ArrayList getDataListAll();
    public abstract ArrayList getDataListFull();
    public abstract LoginInfo getReserveItem(String id);
    public abstract ArrayList getReserveList();
    public abstract ArrayList getFavoriteList();
    public abstract boolean isFavorite(String pid);
    public abstract ArrayList getHistoryAll();
    public abstract ArrayList getCollectList();
    public abstract void addWatchRecord(int what, SportEvent se);
    public abstract void addWatchRecordSync(int what, SportEvent se, boolean isSloveFromCloud);
    public abstract void addChannelItem(ItemInfo accountItem);
    public abstract void addReserveItem(LoginInfo info, boolean fromPush);
    public abstract void addCollectItem(CollectItem favoriteObject);
    public abstract void addVideoRecord(ProgramItem item, boolean email);
    public abstract void addProgramRecord(CloudPlayRecord record);
    public abstract void addFavoriteItem(PairInfo pairInfo);
    public abstract void addVideoRecordByKey(String key, ProgramItem item);
    public abstract void addDataItem(String id, String uid, String name);
    public abstract void removeVideoCollect(String pid, boolean progTag);
    public abstract void addAllData(ArrayList uidList);
    public abstract boolean hasWatchRecord(SportEvent record);
    public abstract void refreshDataSource();
    public abstract int getDataCount();
    public abstract ArrayList getDataListRaw();
    public abstract boolean isDataReady();
    public abstract void clearDataCache();
    public abstract void flushData();
    public abstract void clearDataStore();
    public abstract void refreshDataStore();
    public abstract boolean isDataEmpty();
    public abstract boolean isDataFlagged();
    public abstract ArrayList getCollectAll();
    public abstract ProgramItem getVideoRecord(String key, ProgramItem item);
    public abstract void updateChannelItem(ItemInfo accountItem);
    public abstract boolean removeWatchRecord(SportEvent record);
    public abstract void addDataPair(String pid, String pairInfo);
    public abstract void setDataFlag(String pid, boolean progTag);
    public abstract void removeCollectItem(CollectItem favoriteObject);
    public abstract void storeVideoRecord(ProgramItem item, boolean state);
    public abstract boolean hasVideoRecord(String itemKey, ProgramItem progInfo);
    public abstract boolean isWatchRecordStored(SportEvent record);
    public abstract void removeVideoRecord(ProgramItem item, boolean email);
    public abstract void updateCrashRecord(PlayRecord playRecord);
    public abstract String getCurrentUserId();
    public abstract void removeLiveChannelPair(String channel, boolean isSlove);
    public abstract void deleteVideoRecord(ProgramItem item, boolean email);
    public abstract void updateVideoRecord(ProgramItem item, boolean bMovie);
    public abstract void setThemeName(String theme);
    public abstract void removeUserDataEntry(String pid, boolean progTag);
    public abstract void markVideoRecord(ProgramItem item, boolean bMovie);
    public abstract void removeVideoRecordLocal(ProgramItem item, boolean locaDel);
    public abstract void cacheVideoRecord(ProgramItem item, boolean locaDel);
    public abstract boolean hasDataEntry(String pkey);
    public abstract void markAppEntered();
    public abstract boolean hasDataEntryKey(String key);
    public abstract boolean hasPersonalData(String key);
    public abstract boolean isSubscribed(String pid);
    public abstract PlayParams getLiveChannel(String key);
    public abstract void setDataRefresh(boolean delete);
    public abstract void syncSvRecord(boolean deleteAll);
    public abstract void syncCollectLocal(boolean deleteAll);
    public abstract void setDataStoreFlag(boolean removeAlbumTag);
    public abstract void setLocalChannelFlag(boolean keepAll);
    public abstract PlayRecord getLocalChannelRecord(String key);
    public abstract void setLocalDataFlag(boolean clearPersonal);
    public abstract FilterCollection getReserveInfo(boolean flag);
    public abstract boolean hasLocalEntry(String mAlbumId);
    public abstract FilterData getSubtitleInfo(boolean history);
    public abstract PlayStats getSubtitleSetting(String sid);
    public abstract CloudPlayRecord getProgramRecord(String programSid);
    public abstract ArrayList getFavoriteListByFlag(boolean onlyNew);
    public abstract boolean hasDataStored(String pid);
    public abstract ArrayList getCollectListByFlag(boolean addNew);
    public abstract void addDataRecord(String pid);
    public abstract void removeDataRecord(String pid);
    public abstract void removeDataItemKey(String kkey);
    public abstract void setSynHistoryData(boolean checked);
    public abstract int countDataRecords(String pid);
    public abstract void setSynNormalCollectData(boolean checked);
    public abstract void setSynKidMusicCollectData(boolean checked);
}

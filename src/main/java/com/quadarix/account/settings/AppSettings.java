/*
 * Keeps the app's settings in a private SharedPreferences file named "appInfo" and exposes them
 * through typed getters and setters that override the base config class. Collection, history and
 * record operations are forwarded to two database singletons, each obtained with the stored
 * context on every call. setContext must run before any preference-backed method; until then prefs
 * is null, so getters return their defaults and most setters silently do nothing. A few values are
 * also cached in fields (network ISP, area code, domain map, one theme drawable, the crash record
 * object, parsed source and channel lists), and the user's channel list is kept as one
 * semicolon-terminated string under "myChannel".
 */
package com.quadarix.account.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.quadarix.account.ItemInfo;
import com.quadarix.account.LoginInfo;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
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
import com.quadarix.account2.MoreTvDatabase;
import com.dralavan.moa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppSettings extends com.quadarix.helper.AppConfig {
   private static com.quadarix.helper.AppSettings instance = null;
   /**
    * Cached key-audio flag; isKeyAudioOn refreshes it from prefs whenever the key exists, and
    * setKeyAudio changes it only when prefs is available.
    */
   private boolean keyAudioEnabled = false;
   /**
    * Once-only guard for loadKeyAudio: 0 means its body has not run yet, and it is set to 1 on the
    * first call whether or not a value was read.
    */
   private int prefsLoaded = 0;
   /**
    * Held only in memory through setChannelIndex and getChannelIndex; never written to prefs, so a
    * new instance starts at 0.
    */
   private int channelIndex = 0;
   /**
    * Reused list refilled by splitSourceList; getSourceListParsed returns this same object, so a
    * caller holding it sees it cleared and refilled on the next parse.
    */
   private ArrayList sourceList = null;
   /**
    * Reused by getCollectListByFlag, which clears and refills it on each call, so earlier results
    * change under their holders.
    */
   private ArrayList myChannelList = null;
   private SharedPreferences prefs = null;
   private Context context = null;
   /**
    * Set by setMode and read by getMode; memory only.
    */
   private int currentPage = 0;
   /**
    * Lazily filled from the "netWorkISP" key by getNetWorkIsp; an empty string means "not loaded
    * yet", so a stored empty value is re-read on every call.
    */
   private String networkIsp = "";
   /**
    * Same lazy scheme as networkIsp, backed by the "areaCode" key.
    */
   private String areaCode = "";
   private Map domainMap = new HashMap();
   /**
    * Holds at most one drawable, because every insert in getThemeDrawable clears the map first.
    */
   private Map drawableCache = new HashMap();

   /**
    * One PlayRecord reused by getCrashRecord; every caller receives the same instance, and the
    * next successful read overwrites its fields.
    */
   private PlayRecord playCrashRecord = null;
   /**
    * String.split drops trailing empty strings, so "a,b," gives [a, b], while an empty input gives
    * a single empty entry rather than an empty list.
    */
   private void splitSourceList(String sourceStr){
       String[] arrSources = sourceStr.split(",");
       if (sourceList == null)
           sourceList = new ArrayList();
       // Cleared rather than replaced, so the list object handed out earlier by
       // getSourceListParsed stays the same reference.
       sourceList.clear();
       for (int i=0;i<arrSources.length;i++){
           sourceList.add(arrSources[i]);
       }
   }
   
   /**
    * Writes an error line under the "accountlog" tag with the name each caller passes; that name
    * does not always match the Java method making the call.
    */
   private void logInvokeError(String method)
   {
      LogReporter.logError("accountlog", "error invoke  methodName:"+ method);
   }
   
   /**
    * Runs before setContext can have been called, so prefs is still null. loadKeyAudio only marks
    * itself done and leaves keyAudioEnabled false.
    */
   public AppSettings() {
      this.loadKeyAudio();
   }

   /**
    * Only the first call does anything; after that prefsLoaded is 1, and later changes come only
    * from setKeyAudio and isKeyAudioOn.
    */
   private void loadKeyAudio() {
      if(this.prefsLoaded == 0) {
         this.prefsLoaded = 1;
         if(this.prefs != null && this.prefs.contains("keyAudio")) {
            this.keyAudioEnabled = this.prefs.getBoolean("keyAudio", false);
         }
      }

   }

   @Override
   public PlayRecord getCrashRecord() {
       // Stays null when prefs is missing or the key is absent, and the empty string written by
       // clearCrashRecord also counts as no record.
       String playRecord = null;
       if(this.prefs != null && this.prefs.contains("play_crashRecord")) {
           playRecord = this.prefs.getString("play_crashRecord", "");
       }
       if (playRecord != null && playRecord.length() > 0) {
           // The cached object is created once and reused, so the returned record is shared
           // between callers.
           if(this.playCrashRecord == null){
               this.playCrashRecord = new PlayRecord();
           }
           // The record is stored as 12 comma-separated fields
           String[] arr = playRecord.split(",");
           // Any other field count returns null, so a title or other text field that contains a
           // comma pushes the count past 12 and the stored record is ignored. The numeric fields
           // go through Integer.parseInt, which throws NumberFormatException if they are not
           // integers.
           if (arr.length == 12) {
               // Field order matches the format string in saveCrashRecord: sid, title,
               // episodeCount, playPosition, totalTime, currentEpisode, currentEpisodeSid,
               // extendState, collectState, source, definition, videoScale.
               this.playCrashRecord.sid = arr[0];
               this.playCrashRecord.title = arr[1];
               this.playCrashRecord.episodeCount = Integer.parseInt(arr[2]);
               this.playCrashRecord.playPosition = Integer.parseInt(arr[3]);
               this.playCrashRecord.totalTime = Integer.parseInt(arr[4]);
               this.playCrashRecord.currentEpisode = arr[5];
               this.playCrashRecord.currentEpisodeSid = arr[6];
               this.playCrashRecord.extendState = arr[7];
               this.playCrashRecord.collectState = Integer.parseInt(arr[8]);
               this.playCrashRecord.source = arr[9];
               this.playCrashRecord.definition = arr[10];
               this.playCrashRecord.videoScale = Integer.parseInt(arr[11]);
               return this.playCrashRecord;
           }
       }
       return null;
   }
   
   @Override
   public void setCommonChannelNo(String commonChannelNo) {
	      // Goes through putStringPref, so it is dropped without notice if setContext has not run.
	      this.putStringPref("commonChannelNo", commonChannelNo);
	   }

	   @Override
	   public void setShortVideoSynced(boolean flag) {
	      this.logInvokeError("saveSynShortVideoCollectDataSuccess");
	   }

	   @Override
	   public void setLoadingBg(String loadingBg) {
	      this.putStringPref("loadingBg", loadingBg);
	   }

	   @Override
	   public void setChannelCollectSynced(boolean flag) {
	      this.logInvokeError("saveSynChannelCollectDataSuccess");
	   }

	   @Override
	   public boolean isVideoSkip() {
	      // Returns true both when prefs is null and when the key has never been written; only a
	      // stored false turns skipping off.
	      return this.prefs != null && this.prefs.contains("videoSkip")?this.prefs.getBoolean("videoSkip", true):true;
	   }

	   @Override
	   public int getVideoProportion() {
	      // Returns 0 when unset; setVideoProportion writes the same key.
	      return this.prefs != null && this.prefs.contains("videoProportion")?this.prefs.getInt("videoProportion", 0):0;
	   }

	   @Override
	   public void setVoiceLoadingBg(String voiceLoadingBg) {
	      this.putStringPref("voiceloadingBg", voiceLoadingBg);
	   }

	   @Override
	   public void setSportReserveSynced(boolean flag) {

	      this.logInvokeError("saveSynSportReserveDataSuccess");
	   }

	   @Override
	   public int getVideoSharpness() {
	      // Defaults to 1, not 0, when the key is missing or prefs is null.
	      return this.prefs != null && this.prefs.contains("videoSharpness")?this.prefs.getInt("videoSharpness", 1):1;
	   }

	   @Override
	   public String getPref(String key) {
	      // Returns "" both when prefs is null and when the key is missing, so callers cannot tell
	      // the two apart. SharedPreferences throws ClassCastException if the key holds a
	      // non-string value.
	      return this.prefs != null?this.prefs.getString(key, ""):"";
	   }

	   @Override
	   public void setTagSubscribeSynced(boolean subscribeSynced) {
	      if(this.prefs != null) {
	         // commit writes synchronously on the calling thread; its boolean result is ignored,
	         // as it is in every setter here.
	         this.prefs.edit().putBoolean("synTagSubcribeData", subscribeSynced).commit();
	      }

	   }

	   @Override
	   public int getCloudVideoDecode() {
	      // Defaults to 1 when unset; setCloudVideoDecode writes the same key.
	      return this.prefs != null && this.prefs.contains("cloudVideoDecode")?this.prefs.getInt("cloudVideoDecode", 1):1;
	   }

	   @Override
	   public int getIntPref(String key) {
	      // Returns 0 for a missing key as well as a stored 0; isUserDebug relies on that to treat
	      // an unset flag as off.
	      return this.prefs != null?this.prefs.getInt(key, 0):0;
	   }

	   @Override
	   public void setAccountGuideShown(boolean shown) {
	      this.logInvokeError("setShowAccountGuidePageFlag");
	   }

	   @Override
	   public int getVideoDecode() {
	      // Defaults to 0, unlike getCloudVideoDecode, which defaults to 1.
	      return this.prefs != null && this.prefs.contains("videoDecode")?this.prefs.getInt("videoDecode", 0):0;
	   }

	   @Override
	   public boolean isCollected(String channel) {
	      // Looks for an exact entry in the semicolon-separated "myChannel" string; with "a;bc;",
	      // "bc" matches but "b" does not.
	      boolean collected = false;
	      String channelList = this.getPref("myChannel");
	      if(channelList.length() > 0) {
	         String[] channels = channelList.split(";");
	         String[] channelArray = channels;
	         int count = channels.length;

	         for(int idx = 0; idx < count; ++idx) {
	            String ch = channelArray[idx];
	            if(ch.equals(channel)) {
	               collected = true;
	               break;
	            }
	         }
	      }

	      return collected;
	   }

	   @Override
	   public void resetHistory(boolean clearLocal) {
		      // The local kids-music data is deleted only when asked; the database call that
		      // follows runs in both cases.
		      if (clearLocal) {
		    	  DataManager.getInstance().deleteAllKidsMusic();
		      }
		      // Calls saveChildrenSong with mode 2 and no item; removeVideoRecordLocal and
		      // cacheVideoRecord use modes 0 and 1 of the same call.
		      MoreTvDatabase.getInstance(this.context).saveChildrenSong(2,
		      (ProgramItem) null);
	   }

	   @Override
	   public int getDefaultRecommend() {
	      // The contains check runs first, so the 1 passed to getInt is never used: an absent key
	      // gives 0, and a present key gives the stored value.
	      return this.prefs != null && this.prefs.contains("defalutRecommend")?this.prefs.getInt("defalutRecommend", 1):0;
	   }

	   @Override
	   public void setNetWorkIsp(String netWorkIsp) {
	      // Updates the in-memory cache as well as prefs, so getNetWorkIsp returns the new value
	      // without re-reading it.
	      this.networkIsp = netWorkIsp;
	      this.putStringPref("netWorkISP", netWorkIsp);
	   }

	   @Override
	   public void syncLiveChannels(boolean replace) {

	      this.logInvokeError("deleteAllMyChannel");
	   }

	   @Override
	   public ArrayList getHistoryList(boolean b) {

	      // The boolean is passed straight to getAllProgramTags.
	      return MoreTvDatabase.getInstance(this.context).getAllProgramTags(b);
	   }

	   @Override
	   public void setAreaCode(String code) {
	      // Like setNetWorkIsp, updates the cache so getAreaCode skips its lazy load.
	      this.areaCode = code;
	      this.putStringPref("areaCode", code);
	   }

	   @Override
	   public boolean isBaiduCloudEnabled() {
	      // Defaults to true when the flag has never been written; setBaiduCloudFlag stores it.
	      boolean isBaiduCloud = this.prefs != null && this.prefs.contains("baiduCloudFlag");
	      return isBaiduCloud?this.prefs.getBoolean("baiduCloudFlag", true):true;
	   }

	   @Override
	   public int getChannelIndex() {
	      return this.channelIndex;
	   }

	   @Override
	   public void setLastSubtitlePath(String sPath) {
	      if(this.prefs != null) {
	         this.prefs.edit().putString("last_subtitle_path", sPath).commit();
	      }

	   }

	   @Override
	   public void syncAccount(boolean syncFromCloud) {
	      // Delegates to clearProgramTags; the argument is not passed on.
	      MoreTvDatabase.getInstance(this.context).clearProgramTags();
	   }

	   @Override
	   public String getCityCode() {
	      return this.prefs != null && this.prefs.contains("cityCode")?this.prefs.getString("cityCode", ""):"";
	   }

	   @Override
	   public void setSportHomeOrder(String order) {
	      if(this.prefs != null) {
	         this.prefs.edit().putString("sportHomeOrder", order).commit();
	      }

	   }

	   @Override
	   public String getLiveChannelCityCode() {
	      String defCode = this.getCityCode();
	      // Codes longer than three characters lose their first three, so "1234567" becomes
	      // "4567"; shorter codes are used whole.
	      if(defCode != null && defCode.length() > 3) {
	         defCode = defCode.substring(3);
	      }

	      // A value saved with setLiveChannelCityCode takes priority; the trimmed cityCode is only
	      // the fallback.
	      return this.prefs != null && this.prefs.contains("liveChannelCityCode")?this.prefs.getString("liveChannelCityCode", defCode):defCode;
	   }

	   @Override
	   public void saveLocalChannel(String content) {
	      // All of the following local-channel methods go to the HTTP cache database rather than
	      // to prefs.
	      HttpCacheDatabase.getInstance(this.context).loadCollections(content);
	   }

	   @Override
	   public int getLiveChannelRemindCount() {
	      // -1 marks "never set", which keeps it apart from a stored count of 0.
	      return this.prefs != null && this.prefs.contains("liveChannelRemindCount")?this.prefs.getInt("liveChannelRemindCount", -1):-1;
	   }

	   @Override
	   public int getLocalChannel(String content) {

	      return HttpCacheDatabase.getInstance(this.context).getCacheState(content);
	   }

	   @Override
	   public void removeLocalChannel(String code) {
	      HttpCacheDatabase.getInstance(this.context).clearTable(code);
	   }

	   @Override
	   public boolean isWorldcupPathPrimary() {
	      // The three path flags read here and below all default to true until their setters store
	      // a value.
	      boolean priamryWorldcupPath = this.prefs != null && this.prefs.contains("priamryWorldcupPath");
	      return priamryWorldcupPath?this.prefs.getBoolean("priamryWorldcupPath", true):true;
	   }

	   @Override
	   public boolean isSportcupPathPrimary() {
	      boolean priamrySportcupPath = this.prefs != null && this.prefs.contains("priamrySportcupPath");
	      return priamrySportcupPath?this.prefs.getBoolean("priamrySportcupPath", true):true;
	   }

	   @Override
	   public boolean hasLocalChannel(String code) {
	      return HttpCacheDatabase.getInstance(this.context).isCacheExists(code);
	   }

	   @Override
	   public int getDownloadStatusSport() {
	      // The three download-status getters read their keys directly and return 0 when the key
	      // is unset.
	      return this.prefs != null?this.prefs.getInt("downLoadStatusSport", 0):0;
	   }

	   @Override
	   public ArrayList getLocalList(String code) {
	      return HttpCacheDatabase.getInstance(this.context).getCollectList(code);
	   }

	   @Override
	   public int getDownloadStatusWorldcup() {
	      return this.prefs != null?this.prefs.getInt("downLoadStatusWorldcup", 0):0;
	   }

	   @Override
	   public ArrayList getLocalSet(String contentString) {
	      return HttpCacheDatabase.getInstance(this.context).getCollectItemList(contentString);
	   }

	   @Override
	   public void setEnterDetailDate(String date) {
	      if(this.prefs != null) {
	         this.prefs.edit().putString("enterDetailDate", date).commit();
	      }

	   }

	   @Override
	   public boolean isKidscupPathPrimary() {
	      boolean priamryKidscupPath = this.prefs != null && this.prefs.contains("priamryKidscupPath");
	      return priamryKidscupPath?this.prefs.getBoolean("priamryKidscupPath", true):true;
	   }

	   @Override
	   public int getDownloadStatusKids() {
	      return this.prefs != null?this.prefs.getInt("downLoadStatusKids", 0):0;
	   }

	   @Override
	   public void setSettingsSignId(String signId) {
	      if(this.prefs != null) {
	         this.prefs.edit().putString("settingsSignId", signId).commit();
	      }

	   }

	   @Override
	   public ArrayList getDataList() {
	      return MoreTvDatabase.getInstance(this.context).getMessages();
	   }

	   @Override
	   public void removeDataItem(String uId) {
	      this.logInvokeError("deleteAccount");
	   }

	   @Override
	   public void clearData() {
	      MoreTvDatabase.getInstance(this.context).loadMessages();
	   }

	   @Override
	   public boolean hasDataItem(String uId) {
	      this.logInvokeError("isAccountExist");
	      return false;
	   }

	   @Override
	   public ItemInfo getDataItem(String uid) {

	      this.logInvokeError("getAccountInfo");
	      return null;
	   }

	   @Override
	   public ArrayList getDataListAll() {

	      // getDataListAll, getDataListFull and getDataList each map to a different database
	      // query: short records, collects and messages.
	      return MoreTvDatabase.getInstance(this.context).getShortRecords();
	   }

	   @Override
	   public ArrayList getDataListFull() {
	      return MoreTvDatabase.getInstance(this.context).getMvCollects();
	   }

	   @Override
	   public void setLoginAccountUid(String uid) {

	      this.logInvokeError("saveLoginAccountUID");
	   }

	   @Override
	   public LoginInfo getReserveItem(String id) {
	      return MoreTvDatabase.getInstance(this.context).getProgramTag(id);
	   }

	   @Override
	   public ArrayList getReserveList() {
	      return MoreTvDatabase.getInstance(this.context).getMySports();
	   }

	   @Override
	   public ArrayList getFavoriteList() {
	      return MoreTvDatabase.getInstance(this.context).getChildrenSongs();
	   }

	   @Override
	   public boolean isFavorite(String pid) {
	      // Uses the context field directly, the same object that the this.context calls elsewhere
	      // use.
	      return MoreTvDatabase.getInstance(context).hasProgramTag(pid);
	   }

	   @Override
	   public ArrayList getHistoryAll() {
	      return MoreTvDatabase.getInstance(context).getAllChildrenSongs();
	   }

	   @Override
	   public ArrayList getCollectList() {
	      return MoreTvDatabase.getInstance(this.context).getMvCollectSids();
	   }

	   @Override
	   public Context getContext() {
	      return this.context;
	   }

	   @Override
	   public Drawable getThemeDrawable(Context mContext, int type) {
	      Drawable result = null;
	      if(this.prefs != null && this.prefs.contains("theme")) {
	         // Path is the app files directory plus the stored theme name, for example
	         // <files>/themeA/bg.jpg for type 1. Any type other than 1 or 2 leaves the path
	         // pointing at the theme folder itself.
	         String theme = mContext.getFilesDir().getAbsolutePath() + "/" + this.prefs.getString("theme", "");
	         if(type == 1) {
	            theme = theme + "/bg.jpg";
	         } else if(type == 2) {
	            theme = theme + "/bg_second.jpg";
	         }

	         File file = new File(theme);
	         // The cache is checked before the file, so a drawable already cached for this path is
	         // returned even if the file has since been deleted.
	         if(this.drawableCache.containsKey(theme)) {
	            return (Drawable)this.drawableCache.get(theme);
	         }
	         if(file.exists()) {
	            // createFromPath returns null for a file that cannot be decoded, and in that case
	            // the code falls through to the built-in drawables.
	            result = Drawable.createFromPath(file.getAbsolutePath());
	            if(result != null) {
	               // Clearing before the insert keeps a single entry, so switching between types 1
	               // and 2 reloads from disk each time.
	               this.drawableCache.clear();
	               this.drawableCache.put(theme, result);
	               return result;
	            }
	         }
	      }

	      // Fall back to the built-in backgrounds; only the last drawable is cached
	      if(type == 2) {
	         // Type 2 falls back to bg_second; every other type, including 1, falls back to wall.
	         // Both use the same one-entry cache, keyed by a fixed string.
	         if(this.drawableCache.containsKey("R.drawable.bg_second")) {
	            result = (Drawable)this.drawableCache.get("R.drawable.bg_second");
	         } else {
	            result = mContext.getResources().getDrawable(R.drawable.bg_second);
	            this.drawableCache.clear();
	            this.drawableCache.put("R.drawable.bg_second", result);
	         }
	      } else if(this.drawableCache.containsKey("R.drawable.wall")) {
	         result = (Drawable)this.drawableCache.get("R.drawable.wall");
	      } else {
	         result = mContext.getResources().getDrawable(R.drawable.wall);
	         this.drawableCache.clear();
	         this.drawableCache.put("R.drawable.wall", result);
	      }

	      return result;
	   }

	   @Override
	   public void setMode(int id) {
	      this.currentPage = id;
	   }

	   @Override
	   public void addWatchRecord(int what, SportEvent se) {
	      // addWatchRecord and addWatchRecordSync call different database methods (saveMatchRecord
	      // versus saveSportMatch), and the sync variant does not pass its boolean on.
	      MoreTvDatabase.getInstance(this.context).saveMatchRecord(what, se);
	   }

	   @Override
	   public void addWatchRecordSync(int what, SportEvent se, boolean isSloveFromCloud) {
	      MoreTvDatabase.getInstance(this.context).saveSportMatch(what, se);
	   }

	   @Override
	   public void setOperatingInstruction(int category, boolean value) {
	      if(this.prefs != null) {
	         // Categories 10 to 13 each map to their own key, and any other category is ignored;
	         // getOperatingInstruction uses the same mapping.
	         switch(category) {
	         case 10:
	            this.prefs.edit().putBoolean("tvOperatingInstruction", value).commit();
	            break;
	         case 11:
	            this.prefs.edit().putBoolean("movieOperatingInstruction", value).commit();
	            break;
	         case 12:
	            this.prefs.edit().putBoolean("shortOperatingInstruction", value).commit();
	            break;
	         case 13:
	            this.prefs.edit().putBoolean("liveOperatingInstruction", value).commit();
	         }
	      }

	   }

	   @Override
	   public void setAccessTokenTime(long time) {
	      if(this.prefs != null) {
	         this.prefs.edit().putLong("access_token_time", time).commit();
	      }

	   }

	   /**
	    * Must be called before any preference-backed method. Until then prefs is null, so getters
	    * return their defaults and most setters do nothing.
	    */
	   @Override
	   public void setContext(Context context) {
	      // The base class receives the context before this class keeps its own reference and
	      // opens prefs.
	      super.setContext(context);
	      this.context = context;
	      // Every preference key used in this class lives in this one private file.
	      this.prefs = context.getSharedPreferences("appInfo", Context.MODE_PRIVATE);
	   }

	   @Override
	   public void addChannelItem(ItemInfo accountItem) {
	      this.logInvokeError("AddAccount");
	   }

	   @Override
	   public void addReserveItem(LoginInfo info, boolean fromPush) {
	      // The fromPush flag is not passed to the database.
	      MoreTvDatabase.getInstance(this.context).saveProgramTag(info);
	   }

	   @Override
	   public void addCollectItem(CollectItem favoriteObject) {
	      MoreTvDatabase.getInstance(this.context).putHistoryRecord(favoriteObject);
	   }

	   @Override
	   public void addVideoRecord(ProgramItem item, boolean email) {
	      // addVideoRecord and storeVideoRecord differ only in the first argument to
	      // saveShortRecord, 0 versus 1.
	      MoreTvDatabase.getInstance(this.context).saveShortRecord(0, item);
	   }

	   @Override
	   public void saveLivePlayRecord(PlayParams params) {
	      // Writes "channelCode;sourcePosition;videoScale;flag;playerType", for example
	      // "c7;2;0;1;3", which getLivePlayRecord splits again. Unlike most setters it does not
	      // check prefs, so setContext must already have run, and channelCode must not contain ';'
	      // or the later fields shift.
	      this.prefs.edit().putString("livePlayRecord", params.channelCode + ";" + params.sourcePosition + ";" + params.videoScale + ";" + params.flag+ ";" + params.playerType).commit();
	   }

	   @Override
	   public void saveCrashRecord(PlayRecord playRecord) {

		   String record = null;
	       if(this.prefs != null) {
	     	// Joins the twelve fields with commas in the order getCrashRecord expects; a null
	     	// String field is written as the text "null", and int fields use %d.
	     	record = String.format("%s,%s,%d,%d,%d,%s,%s,%s,%d,%s,%s,%d",
	       playRecord.sid,
	    		   playRecord.title,
	    		   playRecord.episodeCount,
	    		   playRecord.playPosition,
	    		   playRecord.totalTime,
	    		   playRecord.currentEpisode,
	    		   playRecord.currentEpisodeSid,
	    		   playRecord.extendState,
	    		   playRecord.collectState,
	    		   playRecord.source,
	    		   playRecord.definition,
	    		   playRecord.videoScale
	    		   );
	    	      // Does nothing when prefs is null, so no record is written before setContext.
	    	      this.prefs.edit().putString("play_crashRecord", record).commit();
	       }
	   }

	   @Override
	   public void addProgramRecord(CloudPlayRecord record) {
	      MoreTvDatabase.getInstance(this.context).putCloudPlayRecord(record);
	   }

	   @Override
	   public void saveSubtitleSetting(PlayStats setting) {
	      if(setting!= null){
	    	   // The log labels do not match the fields they print (the value shown as "size" is
	    	   // position, "color" is duration, and so on); read the field names, not the labels.
	    	   LogReporter.logInfo("subtitleView","---saveCloudSubtitleSetting---sid:"+setting.url+"size:"+
	      						setting.position+"  color:"+setting.duration+"  thickness:"+
	       						setting.height+"  position:"+setting.width+"  delay:"+setting.speed, 1);
	         // Only non-null settings reach the database; a null setting is skipped without
	         // logging.
	         MoreTvDatabase.getInstance(this.context).putCloudSubtitle(setting);
	      }
	     
	   }

	   @Override
	   public void addFavoriteItem(PairInfo pairInfo) {
	      MoreTvDatabase.getInstance(this.context).putDetailPageSort(pairInfo);
	   }

	   @Override
	   public void setUserId(String id) {
	      if(this.prefs != null) {
	         this.prefs.edit().putString("userId", id).commit();
	      }

	   }

	   @Override
	   public void putIntPref(String key, int value) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt(key, value).commit();
	      }

	   }

	   @Override
	   public void addVideoRecordByKey(String key, ProgramItem item) {
	      MoreTvDatabase.getInstance(this.context).saveViewTagProgram(key, item);
	   }

	   @Override
	   public void putDomainEntry(String name, String url) {
	      // Memory only; the next loadDomainMap clears the map, so entries added here are lost
	      // unless they are also in the stored "domainList".
	      this.domainMap.put(name, url);
	   }

	   @Override
	   public void addDataItem(String id, String uid, String name) {
	      MoreTvDatabase.getInstance(this.context).updateHistoryEffectiveTime(id, uid, name);
	   }

	   @Override
	   public void addLocalChannelIndex(String content, String recordStr, int version) {
	      HttpCacheDatabase.getInstance(this.context).setCacheString(content, recordStr, version);
	   }

	   @Override
	   public void addLocalList(String content, ArrayList collectionList) {
	      HttpCacheDatabase.getInstance(this.context).saveMediaList(content, collectionList);
	   }

	   @Override
	   public void removeVideoCollect(String pid, boolean progTag) {
	      MoreTvDatabase.getInstance(this.context).deleteShortRecordByType(pid);
	   }

	   @Override
	   public void addLocalCollect(String site, boolean updateType, CollectItem item) {
	      HttpCacheDatabase.getInstance(this.context).saveLocalItem(site, updateType, item);
	   }

	   @Override
	   public void addAllData(ArrayList uidList) {
	      MoreTvDatabase.getInstance(this.context).saveMessages(uidList);
	   }

	   @Override
	   public void setUserDebug(boolean isDebug) {
	      // Stored as the int 1 or 0 so isUserDebug can test it through getIntPref.
	      this.putIntPref("userDebug", isDebug?1:0);
	   }

	   @Override
	   public boolean hasWatchRecord(SportEvent record) {
	      return MoreTvDatabase.getInstance(this.context).isMatchRecordPresent(record);
	   }

	   @Override
	   public ArrayList getLocalCollectList() {
	      return HttpCacheDatabase.getInstance(this.context).getHistory();
	   }

	   @Override
	   public int getLiveHideTimes() {
	      return this.prefs != null && this.prefs.contains("live_hideTimes")?this.prefs.getInt("live_hideTimes", 0):0;
	   }

	   @Override
	   public boolean isAppRecommended() {
	      // Only a stored value of exactly 1 counts as recommended; 0, 2 or a missing key all give
	      // false.
	      return this.prefs != null && this.prefs.contains("appRecommendFlag") && this.prefs.getInt("appRecommendFlag", 0) == 1;
	   }

	   @Override
	   public String getEnterDetailDate() {
	      return this.prefs != null && this.prefs.contains("enterDetailDate")?this.prefs.getString("enterDetailDate", ""):"";
	   }

	   @Override
	   public boolean isHistorySynced() {
	      // The three synced-flag getters here default to false when the key is unset, unlike the
	      // stubbed synced checks further down.
	      return this.prefs != null && this.prefs.contains("synHistoryData")?this.prefs.getBoolean("synHistoryData", false):false;
	   }

	   @Override
	   public boolean isNormalCollectSynced() {
	      return this.prefs != null && this.prefs.contains("synNormalCollectData")?this.prefs.getBoolean("synNormalCollectData", false):false;
	   }

	   @Override
	   public boolean isKidMusicCollectSynced() {
	      return this.prefs != null && this.prefs.contains("synKidMusicCollectData")?this.prefs.getBoolean("synKidMusicCollectData", false):false;
	   }

	   @Override
	   public void refreshDataSource() {
	      // refreshDataSource and setLocalDataFlag both call loadChildrenSongs, with true and
	      // false respectively.
	      MoreTvDatabase.getInstance(this.context).loadChildrenSongs(true);
	   }

	   @Override
	   public String getSettingsSignId() {
	      return this.prefs != null && this.prefs.contains("settingsSignId")?this.prefs.getString("settingsSignId", ""):"";
	   }

	   @Override
	   public int getDataCount() {
	      this.logInvokeError("getAccountNum");
	      return 0;
	   }

	   @Override
	   public ArrayList getDataListRaw() {
	      this.logInvokeError("getAllAccountInfo");
	      return null;
	   }

	   @Override
	   public String getLoginAccountUid() {
	      return "";
	   }

	   @Override
	   public String getUserId() {
	      // getUserId and getCurrentUserId read the same "userId" key in the same way.
	      return this.prefs != null && this.prefs.contains("userId")?this.prefs.getString("userId", ""):"";
	   }

	   @Override
	   public boolean isAccountLoggedIn() {
	      this.logInvokeError("shouldSynToCloud");
	      return true;
	   }

	   @Override
	   public boolean isDataReady() {
	      this.logInvokeError("hasMacData");
	      return true;
	   }

	   @Override
	   public boolean isShortVideoCollectSynced() {
	      this.logInvokeError("isSynShortVideoCollectDataSuccsee");
	      return true;
	   }

	   @Override
	   public boolean isChannelCollectSynced() {
	      this.logInvokeError("isSynChannelCollectDataSuccsee");
	      return true;
	   }

	   @Override
	   public boolean isSportReserveSynced() {
	      this.logInvokeError("isSynSportReserveDataSuccsee");
	      return true;
	   }

	   @Override
	   public boolean isTagSubscribeSynced() {
	      // Reads the key written by setTagSubscribeSynced, spelled exactly as it stands, and
	      // defaults to false.
	      return this.prefs != null && this.prefs.contains("synTagSubcribeData")?this.prefs.getBoolean("synTagSubcribeData", false):false;
	   }

	   @Override
	   public void clearDataCache() {
	      MoreTvDatabase.getInstance(this.context).resetChildrenSongCache();
	   }

	   @Override
	   public void flushData() {
		   this.logInvokeError("deleteAllSportMatchRecord");
	   }

	   @Override
	   public PlayParams getLivePlayRecord() {
	      PlayParams result = new PlayParams();
	      // Like saveLivePlayRecord, this has no null check on prefs and must run after
	      // setContext.
	      String record = this.prefs.getString("livePlayRecord", (String)null);
	      if(record != null) {
	         String[] arr = record.split(";");
	         // The first four fields are required, and a shorter record throws
	         // ArrayIndexOutOfBoundsException. Only the fifth is optional: "c7;2;0;1" sets
	         // playerType to 0, while "c7;2;0;1;3" sets it to 3.
	         result.channelCode = arr[0];
	         result.sourcePosition = Integer.parseInt(arr[1]);
	         result.videoScale = Integer.parseInt(arr[2]);
	         result.flag = Integer.parseInt(arr[3]);
	         if(arr.length >= 5 && arr[4] != null && arr[4].length() > 0)
	            result.playerType = Integer.parseInt(arr[4]);
	         else
	        	 result.playerType=0;
	      } else {
	         // null, not an empty PlayParams, is the "nothing saved" result.
	         result = null;
	      }

	     return result;
	   }

	   @Override
	   public String getSourceList() {
	      // Returns a built-in comma-separated default until setSourceList stores a list; no prefs
	      // null check.
	      return this.prefs.getString("SourceList", "letv,sohu,qiyi,youku,56com,pptv,pps,fengxing,qq,tudou");
	   }

	   @Override
	   public String getAccessToken() {
	      return this.prefs != null?this.prefs.getString("access_token", ""):"";
	   }

	   @Override
	   public String getRefreshAccessToken() {
	      return this.prefs != null?this.prefs.getString("reflash_access_token", ""):"";
	   }

	   @Override
	   public long getAccessTokenTimeValue() {
	      return this.prefs != null?this.prefs.getLong("access_token_time", 0L):0L;
	   }

	   @Override
	   public String getUserName() {
	      return this.prefs != null && this.prefs.contains("userName")?this.prefs.getString("userName", ""):"";
	   }

	   @Override
	   public ArrayList getSourceListParsed() {
	      // Re-reads and re-parses on every call and refills the shared sourceList.
	      String content = this.getSourceList();
	      this.splitSourceList(content);
	      return this.sourceList;
	   }

	   @Override
	   public void clearDataStore() {
	      MoreTvDatabase.getInstance(this.context).clearCollectRecords();
	   }

	   @Override
	   public void refreshDataStore() {
	      MoreTvDatabase.getInstance(this.context).clearHistoryRecords();
	   }

	   @Override
	   public boolean isDataEmpty() {
	      return MoreTvDatabase.getInstance(this.context).hasHistoryRecords();
	   }

	   @Override
	   public boolean isDataFlagged() {
	      return MoreTvDatabase.getInstance(this.context).hasCollectRecords();
	   }

	   @Override
	   public ArrayList getCollectAll() {

	      return MoreTvDatabase.getInstance(this.context).getMatchRecords();
	   }

	   @Override
	   public int getSupportLive() {
	      return this.prefs != null?this.prefs.getInt("supportLive", 0):0;
	   }

	   @Override
	   public String getCommonChannelNo() {
	      return this.getPref("commonChannelNo");
	   }

	   @Override
	   public String getLoadingBg() {
	      return this.getPref("loadingBg");
	   }

	   @Override
	   public String getVoiceLoadingBg() {
	      return this.getPref("voiceloadingBg");
	   }

	   @Override
	   public String getNetWorkIsp() {
	      // Reads prefs only while the cache is empty; setNetWorkIsp keeps the cache and prefs in
	      // step.
	      if(this.networkIsp.length() == 0) {
	         this.networkIsp = this.getPref("netWorkISP");
	      }

	      return this.networkIsp;
	   }

	   @Override
	   public String getAreaCode() {
	      if(this.areaCode.length() == 0) {
	         this.areaCode = this.getPref("areaCode");
	      }

	      return this.areaCode;
	   }

	   @Override
	   public boolean isChangeChannelDirectionNormal() {
	      String changeChannelDirection = this.getPref("changeChannelDirection");
	      // True when the stored value is "" (never set) or "1", and false for anything else;
	      // setChangeChannelDirection writes "1" or "0".
	      return !changeChannelDirection.equals("") && !changeChannelDirection.equals("1")?false:true;
	   }

	   @Override
	   public String getLastSubtitlePath() {
	      return this.prefs != null?this.prefs.getString("last_subtitle_path", ""):"";
	   }

	   @Override
	   public String getSubtitlePath() {
	      return this.prefs != null?this.prefs.getString("subtitle_path", ""):"";
	   }

	   @Override
	   public long getSubtitleSize() {
	      return this.prefs != null?this.prefs.getLong("subtitle_size", 0L):0L;
	   }

	   @Override
	   public int getSubtitleChoose() {
	      return this.prefs != null?this.prefs.getInt("subtitle_choose", 0):0;
	   }

	   @Override
	   public int getDanmuSwitch() {
	      return this.prefs != null?this.prefs.getInt("danmu_switch", 0):0;
	   }

	   @Override
	   public String getSportHomeOrder() {
	      return this.prefs != null?this.prefs.getString("sportHomeOrder", ""):"";
	   }

	   @Override
	   public String getLocalChannelAll() {
	      return HttpCacheDatabase.getInstance(this.context).getLastContent();
	   }

	   @Override
	   public ProgramItem getVideoRecord(String key, ProgramItem item) {
	      return MoreTvDatabase.getInstance(this.context).getTagProgramInfo(key, item);
	   }

	   @Override
	   public void releaseContext() {
	      // prefs is kept, so preference getters and setters go on working; loadDomainMap reads
	      // context directly and needs setContext again. Database calls pass the now-null context
	      // to getInstance.
	      this.context = null;
	   }

	   @Override
	   public void setKidsAlarmClockTime(int time) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("kids_alarm_clock_select_time", time).commit();
	         // The rest-warning clock is reset only when the time was actually saved.
	         RestWarningClock.getInstance().reset(true);
	      }

	   }

	   @Override
	   public void updateChannelItem(ItemInfo accountItem) {
	      this.logInvokeError("updateAccountInfo");
	   }

	   @Override
	   public void setDirectionKeyVolume(boolean kvolume) {
	      if(this.prefs != null) {
	         // Stored as the int 1 or 0; getDirectionKeyVolume returns 0 when the key was never
	         // written.
	         this.prefs.edit().putInt("directionKeyVolume", kvolume?1:0).commit();
	      }

	   }

	   @Override
	   public boolean removeWatchRecord(SportEvent record) {
	      // Returns the result of hasMatchRecord; no delete call is made here.
	      return MoreTvDatabase.getInstance(this.context).hasMatchRecord(record);
	   }

	   @Override
	   public void setUserToken(String token) {
	      this.putStringPref("userToken", token);
	   }

	   @Override
	   public void addDataPair(String pid, String pairInfo) {
	      MoreTvDatabase.getInstance(this.context).updateCollectRecord(pid, pairInfo);
	   }

	   @Override
	   public void setDataFlag(String pid, boolean progTag) {
	      // setDataFlag, setDataRefresh, setDataStoreFlag and setLocalChannelFlag each start a
	      // different database load and ignore their argument.
	      MoreTvDatabase.getInstance(this.context).loadShortRecordsByType(pid);
	   }

	   @Override
	   public void removeCollectItem(CollectItem favoriteObject) {
	      // Passes the item to putCollectRecord.
	      MoreTvDatabase.getInstance(this.context).putCollectRecord(favoriteObject);
	   }

	   @Override
	   public void storeVideoRecord(ProgramItem item, boolean state) {
	      MoreTvDatabase.getInstance(this.context).saveShortRecord(1, item);
	   }

	   @Override
	   public void storeLivePlayRecord(PlayParams playRecord) {
	      MoreTvDatabase.getInstance(this.context).putLivePlayRecord(playRecord);
	   }

	   @Override
	   public void storeCrashRecord(PlayRecord playRecord) {
	      MoreTvDatabase.getInstance(this.context).putPlayRecord(playRecord);
	   }

	   @Override
	   public int getMode() {
	      return this.currentPage;
	   }

	   @Override
	   public void setDomainList(String domainListStr) {
	      // An empty string is not stored, so an existing list cannot be cleared through this
	      // method; a null argument throws NullPointerException.
	      if (domainListStr.length() > 0) {
	         this.putStringPref("domainList", domainListStr);
	      }
	   }

	   @Override
	   public void setAddonValue(String key, String value) {
	      if (this.prefs != null) {
	         // The "addon_" prefix keeps these keys apart from the fixed keys in the same file;
	         // getAddonValue adds the same prefix.
	         this.prefs.edit().putString("addon_" + key, value).commit();
	      }
	   }

	   @Override
	   public boolean hasVideoRecord(String itemKey, ProgramItem progInfo) {
	      return MoreTvDatabase.getInstance(this.context).hasViewTagProgram(itemKey, progInfo);
	   }

	   @Override
	   public boolean addLiveChannel(String channel, boolean isSlove) {
	      // Returns true only when a non-empty channel was newly appended; null, empty and
	      // duplicate channels return false and leave prefs unchanged.
	      boolean result = true;
	      if(channel != null && channel.length() > 0) {
	         boolean added = true;
	         String channelList = this.getPref("myChannel");
	         if(channelList.length() > 0) {
	            String[] channels = channelList.split(";");
	            String[] channelArray = channels;
	            int count = channels.length;

	            for(int idx = 0; idx < count; ++idx) {
	               String ch = channelArray[idx];
	               if(ch.equals(channel)) {
	                  added = false;
	                  break;
	               }
	            }
	         }

	         if(added) {
	            // Each entry gets a trailing ';', so "a;" plus "b" becomes "a;b;". A channel
	            // containing ';' would later be read back as two entries.
	            channelList = channelList + channel + ";";
	            this.putStringPref("myChannel", channelList);
	         } else {
	            result = false;
	         }
	      } else {
	         result = false;
	      }

	      return result;
	   }

	   @Override
	   public boolean isWatchRecordStored(SportEvent record) {
	      return MoreTvDatabase.getInstance(this.context).hasSportMatchRecord(record);
	   }

	   @Override
	   public void removeVideoRecord(ProgramItem item, boolean email) {
	      MoreTvDatabase.getInstance(this.context).saveMySport(0, item);
	   }

	   @Override
	   public void setKeyAudio(boolean keyAudio) {
	      if(this.prefs != null) {
	         // The cached flag changes only together with the stored one; without prefs both stay
	         // as they were.
	         this.keyAudioEnabled = keyAudio;
	         this.prefs.edit().putBoolean("keyAudio", keyAudio).commit();
	      }

	   }

	   @Override
	   public void updateCrashRecord(PlayRecord playRecord) {
	      // updateCrashRecord goes to the database (putPlayRecordExtra), while saveCrashRecord
	      // writes the prefs string.
	      MoreTvDatabase.getInstance(this.context).putPlayRecordExtra(playRecord);
	   }

	   @Override
	   public void setKidsCustomAlarmTime(int time) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("kids_alarm_clock_select_custom_time", time).commit();
	      }

	   }

	   @Override
	   public String getCurrentUserId() {
	      return this.prefs != null && this.prefs.contains("userId")?this.prefs.getString("userId", ""):"";
	   }

	   @Override
	   public String getCurrentAccountToken() {
	      return this.getPref("userToken");
	   }

	   @Override
	   public String getDomainUrl(String key) {
	      return this.domainMap.containsKey(key)?"http://" + (String)this.domainMap.get(key):"";
	   }

	   @Override
	   public void putStringPref(String key, String value) {
	      // Shared write helper; used by several setters and by the channel list code.
	      if(this.prefs != null) {
	         this.prefs.edit().putString(key, value).commit();
	      }

	   }

	   @Override
	   public void removeLiveChannelPair(String channel, boolean isSlove) {
	      String oldString = this.getPref("myChannel");
	      // Rebuilds the list without every entry equal to channel, so duplicates are removed too;
	      // the result is always written back, even if nothing matched.
	      StringBuffer sb = new StringBuffer();
	      if(oldString.length() > 0) {
	         String[] arr = oldString.split(";");
	         String[] entries = arr;
	         int count = arr.length;

	         for(int idx = 0; idx < count; ++idx) {
	            String entry = entries[idx];
	            if(!entry.equals(channel)) {
	               // Kept entries are re-terminated with ';', so "a;b;c;" minus "b" becomes
	               // "a;c;", the same format addLiveChannel produces.
	               sb.append(entry);
	               sb.append(";");
	            }
	         }
	      }

	      this.putStringPref("myChannel", sb.toString());
	   }

	   @Override
	   public void setSearchKeypadType(boolean searchKeypadType) {
	      if(this.prefs != null) {
	         this.prefs.edit().putBoolean("searchKeypadType", searchKeypadType).commit();
	      }

	   }

	   @Override
	   public void setKidsAlarmIndex(int index) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("kids_alarm_clock_select_index", index).commit();
	      }

	   }

	   @Override
	   public void deleteVideoRecord(ProgramItem item, boolean email) {
	      // removeVideoRecord, deleteVideoRecord and syncSvRecord call saveMySport with 0, 1 and
	      // 2.
	      MoreTvDatabase.getInstance(this.context).saveMySport(1, item);
	   }

	   @Override
	   public void setKidsChannelIndex(int i) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("kids_channel_index", i).commit();
	      }

	   }

	   @Override
	   public void updateVideoRecord(ProgramItem item, boolean bMovie) {
	      // updateVideoRecord, markVideoRecord and syncCollectLocal call saveMvCollect with 0, 1
	      // and 2.
	      MoreTvDatabase.getInstance(this.context).saveMvCollect(0, item);
	   }

	   @Override
	   public void setMessagePrompt(boolean ifCheck) {
	      if(this.prefs != null) {
	         this.prefs.edit().putBoolean("messagePrompt", ifCheck).commit();
	      }

	   }

	   @Override
	   public void setThemeName(String theme) {
	      if(this.prefs != null) {
	         this.prefs.edit().putString("theme", theme).commit();
	      }

	   }

	   @Override
	   public void removeUserDataEntry(String pid, boolean progTag) {
	      MoreTvDatabase.getInstance(this.context).deleteProgramTag(pid);
	   }

	   @Override
	   public boolean isUserDebug() {
	      // True only for a stored 1; a missing key reads as 0 through getIntPref.
	      return this.getIntPref("userDebug") == 1;
	   }

	   @Override
	   public void setCityCode(String code) {
	      if(this.prefs != null) {
	         this.prefs.edit().putString("cityCode", code).commit();
	      }

	   }

	   @Override
	   public void markVideoRecord(ProgramItem item, boolean bMovie) {
	      MoreTvDatabase.getInstance(this.context).saveMvCollect(1, item);
	   }

	   @Override
	   public void setStartupManager(boolean enable) {
	      if(this.prefs != null) {
	         this.prefs.edit().putBoolean("startupManager", enable).commit();
	      }

	   }

	   @Override
	   public void setVideoProportion(int proportion) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("videoProportion", proportion).commit();
	      }

	   }

	   @Override
	   public Map getDomainMap() {
	      return this.domainMap;
	   }

	   @Override
	   public void setLiveChannelCityCode(String code) {
	      if(this.prefs != null) {
	         this.prefs.edit().putString("liveChannelCityCode", code).commit();
	      }

	   }

	   @Override
	   public void removeVideoRecordLocal(ProgramItem item, boolean locaDel) {
	      if(locaDel) {
	         // With locaDel set, the item is added to the DataManager kids-music collection before
	         // the database save with mode 0.
	         DataManager.getInstance().addKidsMusicCollect(item);
	      }

	      MoreTvDatabase.getInstance(this.context).saveChildrenSong(0, item);
	   }

	   @Override
	   public void setVideoSkip(boolean isVideoSkip) {
	      if(this.prefs != null) {
	         this.prefs.edit().putBoolean("videoSkip", isVideoSkip).commit();
	      }

	   }

	   @Override
	   public void setVideoSharpness(int videoSharpness) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("videoSharpness", videoSharpness).commit();
	      }

	   }

	   @Override
	   public void loadDomainMap() {
	      // Clearing first means every rebuild starts from the resource defaults, and entries
	      // added with putDomainEntry are discarded.
	      this.domainMap.clear();
	      // Reads context directly, so this needs setContext to have run and releaseContext not to
	      // have run since.
	      this.domainMap.put("vod", this.context.getResources().getString(R.string.vod));
	      this.domainMap.put("voduc", this.context.getResources().getString(R.string.voduc));
	      this.domainMap.put("passport", this.context.getResources().getString(R.string.passport));
	      this.domainMap.put("rec", this.context.getResources().getString(R.string.rec));
	      this.domainMap.put("api", this.context.getResources().getString(R.string.api));
	      this.domainMap.put("u", this.context.getResources().getString(R.string.u));
	      this.domainMap.put("search", this.context.getResources().getString(R.string.search));
	      this.domainMap.put("log", this.context.getResources().getString(R.string.log));
	      this.domainMap.put("logupload", this.context.getResources().getString(R.string.logupload));
	      this.domainMap.put("ms", this.context.getResources().getString(R.string.ms));
	      this.domainMap.put("openApi", this.context.getResources().getString(R.string.openApi));
	      this.domainMap.put("portaltest", this.context.getResources().getString(R.string.portaltest));
	      this.domainMap.put("sports", this.context.getResources().getString(R.string.sports));
	      this.domainMap.put("bus", this.context.getResources().getString(R.string.bus));
	      this.domainMap.put("help", this.context.getResources().getString(R.string.help));
	      this.domainMap.put("mobile", this.context.getResources().getString(R.string.mobile));
	      this.domainMap.put("parse", this.context.getResources().getString(R.string.parse));
	      this.domainMap.put("media", this.context.getResources().getString(R.string.media));
	      // Stored overrides have the form "name=host;name=host;..."
	      String domainListStr = this.getPref("domainList");
	      // Stored overrides are applied after the defaults, so an entry named like a default (for
	      // example "api=host2") replaces it, and new names are added.
	      if (domainListStr.length() > 0) {
	         String[] arr = domainListStr.split(";");
	         for (int i = 0; i < arr.length; i++) {
	            // Each entry must contain '=': an entry without one throws
	            // ArrayIndexOutOfBoundsException, and a host containing a second '=' keeps only
	            // the part before it. A trailing ';' is harmless because split drops the empty
	            // last piece.
	            String[] itemArr = arr[i].split("=");
	            this.domainMap.put(itemArr[0], itemArr[1]);
	         }
	      }

	   }

	   @Override
	   public void setCloudVideoDecode(int decode) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("cloudVideoDecode", decode).commit();
	      }

	   }

	   @Override
	   public void cacheVideoRecord(ProgramItem item, boolean locaDel) {
	      if(locaDel) {
	         // Mirror of removeVideoRecordLocal: with locaDel set, the item is removed from the
	         // DataManager collection, then saved with mode 1.
	         DataManager.getInstance().removeKidsMusicCollect(item);
	      }

	      MoreTvDatabase.getInstance(this.context).saveChildrenSong(1, item);
	   }

	   @Override
	   public void setBaiduCloudFlag(boolean u_moretv) {
	      if(this.prefs != null) {
	         this.prefs.edit().putBoolean("baiduCloudFlag", u_moretv).commit();
	      }

	   }

	   @Override
	   public boolean hasDataEntry(String pkey) {
	      return MoreTvDatabase.getInstance(this.context).hasShortRecord(pkey);
	   }

	   @Override
	   public void markAppEntered() {
	      if(this.prefs != null) {
	         // Stores false; isAppEnter returns true until this has been called once.
	         this.prefs.edit().putBoolean("appEnter", false).commit();
	      }

	   }

	   @Override
	   public void setVideoDecode(int decode) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("videoDecode", decode).commit();
	      }

	   }

	   @Override
	   public void setPriamryWorldcupPath(boolean priamryWorldcupPath) {
	      if(this.prefs != null) {
	         this.prefs.edit().putBoolean("priamryWorldcupPath", priamryWorldcupPath).commit();
	      }

	   }

	   @Override
	   public boolean hasDataEntryKey(String key) {
	      return MoreTvDatabase.getInstance(this.context).hasMySportRecord(key);
	   }

	   @Override
	   public void setDefaultRecommend(int repeat) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("defalutRecommend", repeat).commit();
	      }

	   }

	   @Override
	   public void setPriamrySportcupPath(boolean priamrySportcupPath) {
	      if(this.prefs != null) {
	         this.prefs.edit().putBoolean("priamrySportcupPath", priamrySportcupPath).commit();
	      }

	   }

	   @Override
	   public boolean isAppEnter() {
	      return this.prefs != null && this.prefs.contains("appEnter")?this.prefs.getBoolean("appEnter", true):true;
	   }

	   @Override
	   public boolean hasPersonalData(String key) {
	      return MoreTvDatabase.getInstance(this.context).hasChildrenSong(key);
	   }

	   @Override
	   public void clearCategory() {
	      if(this.prefs != null) {
	         this.prefs.edit().putBoolean("category", false).commit();
	      }

	   }

	   @Override
	   public void setPriamryKidscupPath(boolean priamryKidscupPath) {
	      if(this.prefs != null) {
	         this.prefs.edit().putBoolean("priamryKidscupPath", priamryKidscupPath).commit();
	      }

	   }

	   @Override
	   public boolean getOperatingInstruction(int category) {
	      // Starts as true, so a null prefs or an unknown category reports the instruction as
	      // still to show; only a stored false for categories 10 to 13 returns false.
	      boolean result = true;
	      if(this.prefs != null) {
	         switch(category) {
	         case 10:
	            result = !this.prefs.contains("tvOperatingInstruction") || this.prefs.getBoolean("tvOperatingInstruction", true);
	            break;
	         case 11:
	            result = !this.prefs.contains("movieOperatingInstruction") || this.prefs.getBoolean("movieOperatingInstruction", true);
	            break;
	         case 12:
	            result = !this.prefs.contains("shortOperatingInstruction") || this.prefs.getBoolean("shortOperatingInstruction", true);
	            break;
	         case 13:
	            result = !this.prefs.contains("liveOperatingInstruction") || this.prefs.getBoolean("liveOperatingInstruction", true);
	         }
	      }

	      return result;
	   }

	   @Override
	   public boolean isSubscribed(String pid) {
	      return MoreTvDatabase.getInstance(this.context).hasMvCollect(pid);
	   }

	   @Override
	   public PlayParams getLiveChannel(String key) {
	      return MoreTvDatabase.getInstance(this.context).getLivePlayRecord(key);
	   }

	   @Override
	   public void setChannelIndex(int index) {
	      this.channelIndex = index;
	   }

	   @Override
	   public void setDataRefresh(boolean delete) {
	      MoreTvDatabase.getInstance(this.context).loadShortRecords();
	   }

	   @Override
	   public boolean isCategoryEnabled() {
	      return this.prefs != null && this.prefs.contains("category")?this.prefs.getBoolean("category", true):true;
	   }

	   @Override
	   public void clearCategorySetting() {
	      if(this.prefs != null) {
	         this.prefs.edit().putBoolean("category_setting", false).commit();
	      }

	   }

	   @Override
	   public void setLiveChannelRemindCount(int count) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("liveChannelRemindCount", count).commit();
	      }

	   }

	   @Override
	   public void setSourceList(String str) {
	      this.splitSourceList(str);
	      // Updates the parsed in-memory list before saving; this has no prefs null check and
	      // requires setContext first.
	      this.prefs.edit().putString("SourceList", str).commit();
	   }

	   @Override
	   public void syncSvRecord(boolean deleteAll) {
	      MoreTvDatabase.getInstance(this.context).saveMySport(2, (ProgramItem) null);
	   }

	   @Override
	   public void setAccessToken(String token) {
	      if(this.prefs != null) {
	         this.prefs.edit().putString("access_token", token).commit();
	      }

	   }

	   @Override
	   public void syncCollectLocal(boolean deleteAll) {
	      MoreTvDatabase.getInstance(this.context).saveMvCollect(2, null);
	   }

	   @Override
	   public boolean isCategorySettingEnabled() {
	      return this.prefs != null && this.prefs.contains("category_setting")?this.prefs.getBoolean("category_setting", true):true;
	   }

	   @Override
	   public void setDownloadStatusSport(int status) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("downLoadStatusSport", status).commit();
	      }

	   }

	   @Override
	   public void setReflashAccessToken(String token) {
	      if(this.prefs != null) {
	         this.prefs.edit().putString("reflash_access_token", token).commit();
	      }

	   }

	   @Override
	   public void setDataStoreFlag(boolean removeAlbumTag) {
	      MoreTvDatabase.getInstance(this.context).loadMvCollects();
	   }

	   @Override
	   public boolean isDirectionVolumeOn() {
	      return this.getDirectionKeyVolume() == 1;
	   }

	   @Override
	   public int getDirectionKeyVolume() {
	      // The contains check makes the default of 2 unreachable; an absent key gives 0 and a
	      // present key gives the stored 1 or 0.
	      return this.prefs != null && this.prefs.contains("directionKeyVolume")?this.prefs.getInt("directionKeyVolume", 2):0;
	   }

	   @Override
	   public void setDownloadStatusWorldcup(int status) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("downLoadStatusWorldcup", status).commit();
	      }

	   }

	   @Override
	   public void setUserName(String name) {
	      if(this.prefs != null) {
	         this.prefs.edit().putString("userName", name).commit();
	      }

	   }

	   @Override
	   public void setLocalChannelFlag(boolean keepAll) {
	      MoreTvDatabase.getInstance(this.context).loadMySports();
	   }

	   @Override
	   public void setDownloadStatusKids(int status) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("downLoadStatusKids", status).commit();
	      }

	   }

	   @Override
	   public PlayRecord getLocalChannelRecord(String key) {
		   return MoreTvDatabase.getInstance(this.context).getPlayRecordBySid(key);
	   }

	   @Override
	   public void setLocalDataFlag(boolean clearPersonal) {
	      MoreTvDatabase.getInstance(this.context).loadChildrenSongs(false);
	   }

	   @Override
	   public void setSubtitleChoose(int sub) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("subtitle_choose", sub).commit();
	      }

	   }

	   @Override
	   public boolean isSearchKeypadType() {
	      return this.prefs != null && this.prefs.contains("searchKeypadType")?this.prefs.getBoolean("searchKeypadType", true):true;
	   }

	   @Override
	   public FilterCollection getReserveInfo(boolean flag) {
	      return MoreTvDatabase.getInstance(this.context).getCollectRecords();
	   }

	   @Override
	   public void setDanmuSwitch(int danmuSwitch) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("danmu_switch", danmuSwitch).commit();
	      }

	   }

	   @Override
	   public boolean isKeyAudioOn() {
	      // Re-reads prefs on each call, so a value written directly to the file is picked up;
	      // without the key the cached value is returned (false unless setKeyAudio ran).
	      if(this.prefs != null && this.prefs.contains("keyAudio")) {
	         this.keyAudioEnabled = this.prefs.getBoolean("keyAudio", false);
	      }

	      return this.keyAudioEnabled;
	   }

	   @Override
	   public boolean hasLocalEntry(String mAlbumId) {
	      return MoreTvDatabase.getInstance(this.context).hasPlayedEpisode(mAlbumId);
	   }

	   @Override
	   public FilterData getSubtitleInfo(boolean history) {
	      return MoreTvDatabase.getInstance(this.context).getHistoryRecords();
	   }

	   @Override
	   public PlayStats getSubtitleSetting(String sid){
		  return MoreTvDatabase.getInstance(this.context).getCloudSubtitle(sid);
		}

	   @Override
	   public void setAppEnterTimes(int enterCount) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("appEnterTimes", enterCount).commit();
	      }

	   }

	   @Override
	   public boolean isMessagePrompt() {
	      return this.prefs != null && this.prefs.contains("messagePrompt")?this.prefs.getBoolean("messagePrompt", true):true;
	   }

	   @Override
	   public CloudPlayRecord getProgramRecord(String programSid) {
		   return MoreTvDatabase.getInstance(this.context).getCloudPlayRecord(programSid);
	   }

	   @Override
	   public ArrayList getFavoriteListByFlag(boolean onlyNew) {
	      return MoreTvDatabase.getInstance(this.context).getSportMatchRecords();
	   }

	   @Override
	   public void setLiveHideTimes(int times) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("live_hideTimes", times).commit();
	      }

	   }

	   @Override
	   public boolean isStartupManager() {
	      return this.prefs != null && this.prefs.contains("startupManager")?this.prefs.getBoolean("startupManager", false):false;
	   }

	   @Override
	   public String getTheme() {
	      return this.prefs != null && this.prefs.contains("theme")?this.prefs.getString("theme", ""):"";
	   }

	   @Override
	   public void setAppRecommendFlag(int appRecommendFlag) {
	      if(this.prefs != null) {
	         this.prefs.edit().putInt("appRecommendFlag", appRecommendFlag).commit();
	      }

	   }

	   @Override
	   public void setSupportLive(boolean supportLive) {
	      if(this.prefs != null) {
	         // Stored as 1 for true and 2 for false, so getSupportLive can tell three states
	         // apart: 0 unset, 1 on, 2 off.
	         int support = 2;
	         if(supportLive) {
	            support = 1;
	         }

	         this.prefs.edit().putInt("supportLive", support).commit();
	      }

	   }

	   @Override
	   public boolean hasDataStored(String pid) {
	      return MoreTvDatabase.getInstance(this.context).isHistoryPlayOver(pid);
	   }

	   @Override
	   public int getKidsAlarmClockTime() {
	      // -1 means never set; the other kids-alarm getters use the same sentinel, except
	      // getKidsChannelIndex, which defaults to 0.
	      return this.prefs != null && this.prefs.contains("kids_alarm_clock_select_time")?this.prefs.getInt("kids_alarm_clock_select_time", -1):-1;
	   }

	   @Override
	   public ArrayList getCollectListByFlag(boolean addNew) {
	      if(this.myChannelList == null) {
	         this.myChannelList = new ArrayList();
	      }

	      this.myChannelList.clear();
	      String myChannelStr = this.getPref("myChannel");
	      // An empty "myChannel" gives a list holding one empty string, because splitting ""
	      // yields [""]; the trailing ';' after the last entry adds no element.
	      String[] channels = myChannelStr.split(";");
	      for(int i=0;i<channels.length;i++){
	    	  this.myChannelList.add(channels[i]);
	      }
	      return this.myChannelList;
	   }

	   @Override
	   public void addDataRecord(String pid) {
	      // Calls deleteCollectRecord on the database.
	      MoreTvDatabase.getInstance(this.context).deleteCollectRecord(pid);
	   }

	   @Override
	   public int getKidsCustomAlarmTime() {
	      return this.prefs != null && this.prefs.contains("kids_alarm_clock_select_custom_time")?this.prefs.getInt("kids_alarm_clock_select_custom_time", -1):-1;
	   }

	   @Override
	   public void removeDataRecord(String pid) {
	      MoreTvDatabase.getInstance(this.context).deleteHistoryRecord(pid);
	   }

	   @Override
	   public void setChangeChannelDirection(boolean isNormalDirection) {
	      this.putStringPref("changeChannelDirection", isNormalDirection?"1":"0");
	   }

	   @Override
	   public int getKidsAlarmIndex() {
	      return this.prefs != null && this.prefs.contains("kids_alarm_clock_select_index")?this.prefs.getInt("kids_alarm_clock_select_index", -1):-1;
	   }

	   @Override
	   public void removeDataItemKey(String kkey) {
	      MoreTvDatabase.getInstance(this.context).deleteCollectRecordByType(kkey);
	   }

	   @Override
	   public void setSynHistoryData(boolean checked) {
	      if(this.prefs != null) {
	         this.prefs.edit().putBoolean("synHistoryData", checked).commit();
	      }

	   }

	   @Override
	   public int getKidsChannelIndex() {
	      return this.prefs != null && this.prefs.contains("kids_channel_index")?this.prefs.getInt("kids_channel_index", 0):0;
	   }

	   @Override
	   public int countDataRecords(String pid) {
	      return MoreTvDatabase.getInstance(this.context).getDetailPageSortIndex(pid);
	   }

	   @Override
	   public void setSynNormalCollectData(boolean checked) {
	      if(this.prefs != null) {
	         this.prefs.edit().putBoolean("synNormalCollectData", checked).commit();
	      }

	   }

	   @Override
	   public String getAddonValue(String key) {
	      if (this.prefs != null) {
	         return this.prefs.getString("addon_" + key, "");
	      } else {
	         return "";
	      }
	   }

	   @Override
	   public void clearCrashRecord() {
	      if(this.prefs != null) {
	         // Writes "" rather than removing the key; getCrashRecord treats an empty string as no
	         // record and returns null.
	         this.prefs.edit().putString("play_crashRecord", "").commit();
	      }

	   }

	   @Override
	   public void setSynKidMusicCollectData(boolean checked) {
	      if(this.prefs != null) {
	         this.prefs.edit().putBoolean("synKidMusicCollectData", checked).commit();
	      }

	   }
   
   
}

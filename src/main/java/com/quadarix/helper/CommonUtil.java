/*
 * Static helpers for a TV video app: they measure, wrap and cut text with a Paint, decode scaled
 * bitmaps and nine-patches, copy program fields between model types, format durations and times,
 * and map source keys and tag codes to display strings, drawables and canonical ids. Device,
 * version, channel and serial values, and the lookup tables, are kept in static fields that each
 * getter fills the first time it needs them. One shared instance, got through getInstance(), owns
 * a set of PromptDialogs; showDialog sends each numeric dialog type to one of them, and
 * dispatchKeyCode, getCurrentDialog and the dismiss methods act on what it set. setContext must
 * run before showDialog, because new dialogs are built from the stored Context.
 */
package com.quadarix.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.baseCtrl.PromptDialog;
import com.quadarix.middleware.Core;
import com.quadarix.model.CollectItem;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.SportEvent;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Mixes static helpers with instance state; the instance part is used through the single object
 * held in instance.
 */
public class CommonUtil
{
  /**
   * Static caches filled on first use by their getters; an empty string means not loaded yet, so a
   * getter whose source returns empty asks again on its next call.
   */
  private static String cachedDeviceId = "";
  private static String cachedDeviceName = "";
  /**
   * Lookup tables built on first call of their getter; they stay null until then.
   */
  private static Map sourceIdMap = null;
  private static Map sourceDisplayNames = null;
  private static Map tagIconMap = null;
  /**
   * Filled with the hot channel tags only on the first isHotChannel call that finds it empty.
   */
  private static ArrayList hotChannelTags = new ArrayList();
  private static String appVersionName = "";
  private static String appIdentifier = "";
  private static String serialNo = "";
  private static String channelNo = "";
  /**
   * The shared object returned by getInstance(); created on first request, with no locking.
   */
  private static CommonUtil instance = null;
  static int refCount = 0;
  private String logTag = "UtilHelper";
  private Context appContext = null;
  private PromptDialog defaultDialog = null;
  private PromptDialog primaryDialog = null;
  private PromptDialog secondaryDialog = null;
  private PromptDialog tertiaryDialog = null;
  private PromptDialog errorDialog = null;
  private PromptDialog networkDialog = null;
  private PromptDialog feedbackDialog = null;
  private PromptDialog exitDialog = null;
  /**
   * The dialog most recently shown by showDialog through its not-yet-showing path;
   * getCurrentDialog exposes it.
   */
  private PromptDialog currentDialog = null;
  private PromptDialog promptDialog = null;
  /**
   * The type passed to the last showDialog call, -1 before any call; dispatchKeyCode chooses its
   * target dialog from it.
   */
  private int dialogType = -1;

  /**
   * Sums per-character widths from Paint.getTextWidths at the given size; null or blank text gives
   * 0.
   */
  public static int measureTextWidth(String text, float textSize)
  {
    if ((text == null) || (text.trim().length() == 0))
      return 0;
    Paint paint = new Paint();
    paint.setTextSize(textSize);
    float[] widths = new float[text.length()];
    paint.getTextWidths(text, widths);
    int i = 0;
    int width = 0;
    while (i < widths.length)
    {
      // The running total is cast to int at every step, so fractions are dropped as it goes:
      // widths 2.6 and 2.6 give (int)2.6 = 2, then (int)(2 + 2.6) = 4, not 5.
      width = (int)(width + widths[i]);
      i++;
    }
    return width;
  }

  /**
   * Counts how many lines the text fills when it breaks at maxWidth; the result uses the same
   * per-character widths as wrapText, but the reset rule below differs.
   */
  public static int countTextLines(String text, float textSize, float maxWidth)
  {
    if ((text == null) || (text.trim().length() == 0))
      return 0;
    Paint paint = new Paint();
    paint.setTextSize(textSize);
    int length = text.length();
    float[] widths = new float[length];
    paint.getTextWidths(text, widths);
    int lines = 1;
    float lineWidth = 0.0F;
    for (int k = 0; k < length; k++)
    {
      text.charAt(k);
      lineWidth += widths[k];
      if (lineWidth > maxWidth)
      {
        lines++;
        lineWidth = 0.0F;
      }
    }
    return lines;
  }

  /**
   * Decodes a nine-patch resource as if its source density were 240 and its target 360 when the
   * ViewScaler scale is above 1, so it is enlarged 1.5 times on scaled screens, and 240 (no
   * scaling) otherwise.
   */
  public static Drawable loadNinePatchDrawable(Context context, int resId)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inDensity = 240;
    if (ViewScaler.getInstance(context).getScale() > 1.0F)
      options.inTargetDensity = 360;
    else
      options.inTargetDensity = 240;
    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
    // Builds the NinePatch from the chunk stored in the decoded bitmap; a resource with no
    // nine-patch chunk gives a null chunk here.
    NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
    return new NinePatchDrawable(patch);
  }

  /**
   * Builds a new CollectItem from a DetailInfo: it copies the shared fields, resets the episode,
   * play and update fields, and stores pageCode; a null detailInfo gives null.
   */
  public static CollectItem toProgramInfo(DetailInfo detailInfo, String pageCode)
  {
    if (detailInfo == null)
      return null;
    CollectItem collectItem = new CollectItem();
    collectItem.episodeTitle = "";
    collectItem.episodeImgUrl = "";
    collectItem.updateTime = "";
    collectItem.sid = detailInfo.sid;
    collectItem.title = detailInfo.title;
    collectItem.imgUrl = detailInfo.imgUrl;
    collectItem.score = detailInfo.score;
    collectItem.contentType = detailInfo.type;
    collectItem.episodeCount = detailInfo.episodeCount;
    collectItem.latestEpisode = detailInfo.episode;
    collectItem.linkValue = detailInfo.linkValue;
    collectItem.duration = detailInfo.duration;
    collectItem.tagCode = detailInfo.tagCode;
    collectItem.playIndex = 0;
    collectItem.episodeSid = "";
    collectItem.isUpdated = false;
    collectItem.isFinished = false;
    collectItem.pageCode = pageCode;
    // linkValue is copied a second time into sourceLinkValue, so both start out equal.
    collectItem.sourceLinkValue = detailInfo.linkValue;
    return collectItem;
  }

  /**
   * Copies the shared fields of a CollectItem into a new ProgramItem with itemType 0 and itemCount
   * 1, and sets the descriptive text fields to empty; collectItem must not be null, since its
   * fields are read with no check.
   */
  public static ProgramItem toHistoryItem(CollectItem collectItem)
  {
    ProgramItem programItem = new ProgramItem();
    programItem.sid = collectItem.sid;
    programItem.itemType = 0;
    programItem.title = collectItem.title;
    programItem.itemCount = 1;
    programItem.imgUrl = collectItem.imgUrl;
    programItem.score = collectItem.score;
    programItem.contentType = collectItem.contentType;
    programItem.episodeCount = collectItem.episodeCount;
    programItem.duration = collectItem.duration;
    programItem.linkValue = collectItem.linkValue;
    programItem.episodeSid = "";
    programItem.episodeTitle = "";
    programItem.tagCode = collectItem.tagCode;
    programItem.area = "";
    programItem.year = "";
    programItem.director = "";
    programItem.actor = "";
    programItem.description = "";
    programItem.playUrl = "";
    programItem.language = "";
    programItem.markCode = collectItem.markCode;
    programItem.subTitle = collectItem.subTitle;
    programItem.viewCount = collectItem.viewCount;
    programItem.programInfo = collectItem.programInfo;
    return programItem;
  }

  public static CommonUtil getInstance()
  {
    if (instance == null)
      instance = new CommonUtil();
    return instance;
  }

  /**
   * Formats seconds as zero-padded clock text; negative input counts as 0. Example: 3725 gives
   * hour 1, min 2, sec 5, which is "01:02:05"; with style 2, 125 gives "02:05".
   */
  public static String formatDuration(int style, int seconds)
  {
    int total = seconds;
    if (total < 0)
      total = 0;
    int sec = total % 60;
    int min = total / 60 % 60;
    int hour = total / 3600;
    // style 2 drops the hour part when it is zero
    if ((hour == 0) && (2 == style))
      return String.format("%02d:%02d", new Object[] { Integer.valueOf(min), Integer.valueOf(sec) });
    return String.format("%02d:%02d:%02d", new Object[] { Integer.valueOf(hour), Integer.valueOf(min), Integer.valueOf(sec) });
  }

  // Wraps text to maxWidth and ends it with "..." once maxLines is reached
  public static String ellipsizeText(String text, float textSize, float maxWidth, int maxLines)
  {
    // The text is measured with "..." appended, so the last three width slots hold the ellipsis
    // width used for the cut-off test.
    if ((text == null) || (text.trim().length() == 0))
      return "";
    Paint paint = new Paint();
    paint.setTextSize(textSize);
    int length = text.length();
    StringBuilder builder = new StringBuilder();
    float lineWidth = 0.0F;
    float[] widths = new float[length + 3];
    paint.getTextWidths(text + "...", widths);
    float ellipsisWidth = widths[length] + widths[(length + 1)] + widths[(length + 2)];
    boolean lastLine = false;
    // lines counts the line breaks made so far; the final allowed line starts once lines + 1
    // reaches maxLines, so with maxLines 2 the first break starts it.
    int lines = 0;
    for (int j = 0; j < length; j++)
    {
      char c = text.charAt(j);
      lineWidth += widths[j];
      // On the final line, the text stops as soon as the characters so far plus the ellipsis would
      // reach maxWidth; the current character is dropped and "..." is added instead. This test
      // runs before the wrap test, so the final line never wraps again.
      if ((lastLine) && (lineWidth + ellipsisWidth >= maxWidth))
        return builder.append("...").toString();
      if (lineWidth > maxWidth)
      {
        lines++;
        // The character that overflowed starts the new line, and its width becomes that line's
        // starting width.
        builder = builder.append('\n').append(c);
        lineWidth = widths[j];
        if (lines + 1 >= maxLines)
        {
          // When the final line begins, the rest of the text is measured; if it all fits, it is
          // appended whole and returned without an ellipsis.
          float restWidth = lineWidth;
          for (int m = j + 1; m < length; m++)
            restWidth += widths[m];
          if (restWidth <= maxWidth)
            return builder.append(text.substring(j + 1)).toString();
          lastLine = true;
        }
      }
      else
      {
        builder.append(c);
      }
    }
    return builder.toString();
  }

  /**
   * Sets the view's background to theme drawable 1 when focused and 2 otherwise; a null drawable
   * or any exception leaves the background as it was.
   */
  public static void applyViewBackground(Context context, View view, boolean focused)
  {
    if (view == null)
      return;
    try
    {
      Drawable drawable = AppSettings.getInstance().getThemeDrawable(context, focused ? 1 : 2);
      if (drawable != null)
        view.setBackgroundDrawable(drawable);
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Same choice of theme drawable as applyViewBackground, applied as the ImageView's image.
   */
  public static void applyImageResource(Context context, ImageView imageView, boolean focused)
  {
    if (imageView == null)
      return;
    try
    {
      Drawable drawable = AppSettings.getInstance().getThemeDrawable(context, focused ? 1 : 2);
      if (drawable != null)
        imageView.setImageDrawable(drawable);
      return;
    }
    catch (Exception e)
    {
    }
  }

  public static void setViewAlpha(View view, float alpha)
  {
    // A zero-length animation through the nineoldandroids animator, so the alpha is applied at
    // once rather than faded.
    ViewPropertyAnimator.animate(view).alpha(alpha).setDuration(0L).start();
  }

  /**
   * Parses "yyyy-MM-dd HH:mm" text, such as "2000-01-31 20:15", into epoch milliseconds in the
   * default time zone; unlike getTimestamp it passes a ParseException on to the caller.
   */
  public static long parseTimeMillis(String time)
    throws ParseException
  {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
  }

  /**
   * Decodes a resource as 160 dpi and scales it to 240 when the ViewScaler scale is above 1 (1.5
   * times larger), or keeps it at 160 otherwise.
   */
  public static Bitmap loadBitmapScaled(Context context, int resId)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inDensity = 160;
    if (ViewScaler.getInstance(context).getScale() > 1.0F)
    {
      options.inTargetDensity = 240;
      options.inScreenDensity = 240;
    }
    else
    {
      options.inTargetDensity = 160;
      options.inScreenDensity = 160;
    }
    return BitmapFactory.decodeResource(context.getResources(), resId, options);
  }

  /**
   * Caches the MAC from Core's terminal info; an empty result is not kept, so the next call asks
   * again.
   */
  public static String getTerminalId(Context context)
  {
    if (cachedDeviceId.length() == 0)
      cachedDeviceId = Core.getTerminalInfo().getMac(context);
    return cachedDeviceId;
  }

  // Wraps text to maxWidth and cuts it off once maxLines is reached
  public static String wrapText(String text, float textSize, float maxWidth, int maxLines)
  {
    if ((text == null) || (text.trim().length() == 0))
      return "";
    Paint paint = new Paint();
    paint.setTextSize(textSize);
    int length = text.length();
    StringBuilder builder = new StringBuilder();
    int lines = 0;
    float lineWidth = 0.0F;
    float[] widths = new float[length];
    paint.getTextWidths(text, widths);
    for (int k = 0; k < length; k++)
    {
      char c = text.charAt(k);
      lineWidth += widths[k];
      if (lineWidth > maxWidth)
      {
        lines++;
        if (lines >= maxLines)
          return builder.toString();
        builder.append('\n');
        builder.append(c);
        lineWidth = widths[k];
      }
      else
      {
        builder.append(c);
      }
    }
    return builder.toString();
  }

  /**
   * True only for types 4, 1, 10 and 12.
   */
  public static boolean isLiveChannelType(int type)
  {
    return (type == 4) || (type == 1) || (type == 10) || (type == 12);
  }

  public static String getPinCode()
  {
    return Core.getPinCode();
  }

  /**
   * Builds a duration string from fixed unit suffixes: under 60 seconds (negative values included)
   * it is the number plus a seconds suffix. With hours, minutes appear only when non-zero while
   * seconds always appear, so 3600 gives hours plus 0 seconds; without hours, whole minutes drop
   * the seconds, so 120 gives minutes only and 150 gives minutes and seconds.
   */
  public static String formatSeconds(int seconds)
  {
    if (seconds < 60)
      return seconds + "\u79d2";
    int sec = seconds % 60;
    int min = seconds / 60 % 60;
    int hour = seconds / 3600;
    if (hour > 0)
    {
      if (min > 0)
        return String.format("%d\uc2dc\uac04%d\ubd84%d\ucd08", new Object[] { Integer.valueOf(hour), Integer.valueOf(min), Integer.valueOf(sec) });
      return String.format("%d\uc2dc\uac04%d\ucd08", new Object[] { Integer.valueOf(hour), Integer.valueOf(sec) });
    }
    if (sec == 0)
      return min + "\u5206\u949f";
    return String.format("%d\u5206%d\u79d2", new Object[] { Integer.valueOf(min), Integer.valueOf(sec) });
  }

  /**
   * Caches the Wi-Fi MAC from Core's terminal info under the same retry-while-empty rule as
   * getTerminalId.
   */
  public static String getDeviceName(Context context)
  {
    if (cachedDeviceName.length() == 0)
      cachedDeviceName = Core.getTerminalInfo().getWifiMac(context);
    return cachedDeviceName;
  }

  /**
   * Looks up a source key in a table built on first call; several alias keys share one display
   * string, and any key not in the table, null included, gets the fallback string below.
   */
  public static String getSourceDisplayName(String source)
  {
    if (sourceDisplayNames == null)
    {
      sourceDisplayNames = new HashMap();
      sourceDisplayNames.put("sohu", "\u641c\u72d0");
      sourceDisplayNames.put("youku", "\uc720\ucfe0");
      sourceDisplayNames.put("pptv", "PPTV");
      sourceDisplayNames.put("pps", "PPS");
      sourceDisplayNames.put("qq", "\u817e\u8baf");
      sourceDisplayNames.put("tv189", "TV189");
      sourceDisplayNames.put("m1905", "\u7535\u5f71\u7f51");
      sourceDisplayNames.put("taomi", "\u6dd8\u7c73");
      sourceDisplayNames.put("tudou", "\ud22c\ub610");
      sourceDisplayNames.put("lekan", "\u4e50\u770b");
      sourceDisplayNames.put("kumi", "\u9177\u7c73");
      sourceDisplayNames.put("cntv", "\u592e\u89c6\u7f51");
      sourceDisplayNames.put("ku6", "\u9177\u516d");
      sourceDisplayNames.put("sina", "\u65b0\u6d6a");
      sourceDisplayNames.put("ifeng", "\u51e4\u51f0\u7f51");
      sourceDisplayNames.put("mtime", "\u65f6\u5149\u7f51");
      sourceDisplayNames.put("douban", "\u8c46\u74e3");
      sourceDisplayNames.put("yinyuetai", "\u97f3\u60a6\u53f0");
      sourceDisplayNames.put("qita", "\u5176\u4ed6\u89c6\u9891\u6e90");
      sourceDisplayNames.put("letv", "\u4e50\u89c6");
      sourceDisplayNames.put("leshi", "\u4e50\u89c6TV");
      sourceDisplayNames.put("leshi", "\u4e50\u89c6");
      sourceDisplayNames.put("qiyi", "\u7231\u5947\u827a");
      sourceDisplayNames.put("iqiyi", "\u7231\u5947\u827a");
      sourceDisplayNames.put("56com", "56.com");
      sourceDisplayNames.put("56", "56.com");
      sourceDisplayNames.put("wasu", "\u534e\u6570");
      sourceDisplayNames.put("huashu", "\u534e\u6570");
      sourceDisplayNames.put("xunlei", "\u8fc5\u96f7\u770b\u770b");
      sourceDisplayNames.put("kankan", "\u8fc5\u96f7\u770b\u770b");
      sourceDisplayNames.put("kankannews", "\u8fc5\u96f7\u770b\u770b");
      sourceDisplayNames.put("fengxing", "\u98ce\u884c\u7f51");
      sourceDisplayNames.put("funshion", "\u98ce\u884c\u7f51");
      sourceDisplayNames.put("fengxin", "\u98ce\u884c\u7f51");
      sourceDisplayNames.put("baiduyun", "\u767e\u5ea6\u4e91\u89c6\u9891");
      sourceDisplayNames.put("baiduyun1", "\uc11c\ubc84(1)");
      sourceDisplayNames.put("baiduyun2", "\uc11c\ubc84(2)");
    }
    if (sourceDisplayNames.containsKey(source))
      return (String)sourceDisplayNames.get(source);
    return "\u5176\u5b83\u89c6\u9891\u6e90";
  }

  /**
   * Maps a source key to its logo drawable by string comparison; null or empty gives -1, keys that
   * are aliases of each other share one drawable, and any other key gets the generic logo.
   */
  public static int getSourceLogoResId(String source)
  {
    if ((source == null) || (source.length() == 0))
      return -1;
    if (source.equals("sohu"))
      return R.drawable.srclogo_sohu;
    if (source.equals("youku"))
      return R.drawable.srclogo_youku;
    if (source.equals("pptv"))
      return R.drawable.srclogo_pptv;
    if (source.equals("pps"))
      return R.drawable.srclogo_pps;
    if (source.equals("qq"))
      return R.drawable.srclogo_qq;
    if (source.equals("tv189"))
      return R.drawable.srclogo_tv189;
    if (source.equals("m1905"))
      return R.drawable.srclogo_m1905;
    if (source.equals("taomi"))
      return R.drawable.srclogo_taomi;
    if (source.equals("tudou"))
      return R.drawable.srclogo_tudou;
    if (source.equals("lekan"))
      return R.drawable.srclogo_lekan;
    if (source.equals("kumi"))
      return R.drawable.srclogo_kumi;
    if (source.equals("cntv"))
      return R.drawable.srclogo_cntv;
    if (source.equals("ku6"))
      return R.drawable.srclogo_ku6;
    if (source.equals("sina"))
      return R.drawable.srclogo_sina;
    if (source.equals("ifeng"))
      return R.drawable.srclogo_ifeng;
    if (source.equals("mtime"))
      return R.drawable.srclogo_mtime;
    if (source.equals("douban"))
      return R.drawable.srclogo_douban;
    if (source.equals("yinyuetai"))
      return R.drawable.srclogo_yinyuetai;
    if ((source.equals("letv")) || (source.equals("leshi")))
      return R.drawable.srclogo_leshi;
    if ((source.equals("qiyi")) || (source.equals("iqiyi")))
      return R.drawable.srclogo_qiyi;
    if ((source.equals("56com")) || (source.equals("56")))
      return R.drawable.srclogo_s56;
    if ((source.equals("wasu")) || (source.equals("huashu")))
      return R.drawable.srclogo_huashu;
    if ((source.equals("xunlei")) || (source.equals("kankan")) || (source.equals("kankannews")))
      return R.drawable.srclogo_xunlei;
    if ((source.equals("fengxing")) || (source.equals("funshion")) || (source.equals("fengxin")))
      return R.drawable.srclogo_fengxing;
    return R.drawable.srclogo_qita;
  }

  /**
   * Reads versionName from the package manager once and caches it; if the package is not found it
   * returns "" and leaves the cache empty, so a later call tries again.
   */
  public static String getAppVersionName(Context context)
  {
    if (appVersionName.length() == 0)
    {
      try
      {
        appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      }
      catch (PackageManager.NameNotFoundException e)
      {
        return "";
      }
    }
    return appVersionName;
  }

  /**
   * Same key matching as getSourceLogoResId, but returns the smaller icon drawables; a few keys
   * use their logo drawable because they have no separate icon.
   */
  public static int getSourceIconResId(String source)
  {
    if ((source == null) || (source.length() == 0))
      return -1;
    if (source.equals("sohu"))
      return R.drawable.sohu;
    if (source.equals("youku"))
      return R.drawable.youku;
    if (source.equals("pptv"))
      return R.drawable.pptv;
    if (source.equals("pps"))
      return R.drawable.pps;
    if (source.equals("qq"))
      return R.drawable.qq;
    if (source.equals("tv189"))
      return R.drawable.tv189;
    if (source.equals("m1905"))
      return R.drawable.m1905;
    if (source.equals("taomi"))
      return R.drawable.taomi;
    if (source.equals("tudou"))
      return R.drawable.tudou;
    if (source.equals("lekan"))
      return R.drawable.lekan;
    if (source.equals("kumi"))
      return R.drawable.kumi;
    if (source.equals("cntv"))
      return R.drawable.srclogo_cntv;
    if (source.equals("ku6"))
      return R.drawable.ku6;
    if (source.equals("sina"))
      return R.drawable.sina;
    if (source.equals("ifeng"))
      return R.drawable.ifeng;
    if (source.equals("mtime"))
      return R.drawable.mtime;
    if (source.equals("douban"))
      return R.drawable.srclogo_douban;
    if (source.equals("yinyuetai"))
      return R.drawable.srclogo_yinyuetai;
    if ((source.equals("letv")) || (source.equals("leshi")))
      return R.drawable.leshi;
    if ((source.equals("qiyi")) || (source.equals("iqiyi")))
      return R.drawable.qiyi;
    if ((source.equals("56com")) || (source.equals("56")))
      return R.drawable.s56;
    if ((source.equals("wasu")) || (source.equals("huashu")))
      return R.drawable.huashu;
    if ((source.equals("xunlei")) || (source.equals("kankan")) || (source.equals("kankannews")))
      return R.drawable.xunlei;
    if ((source.equals("fengxing")) || (source.equals("funshion")) || (source.equals("fengxin")))
      return R.drawable.fengxing;
    return R.drawable.srclogo_qita;
  }

  /**
   * Prefers the channel number from AppSettings and falls back to the string resource when that is
   * empty and a context is given; the value is cached only once it is non-empty.
   */
  public static String getChannelNo(Context context)
  {
    if (channelNo.length() == 0)
    {
      channelNo = AppSettings.getInstance().getCommonChannelNo();
      if ((channelNo.length() == 0) && (context != null))
        channelNo = context.getString(R.string.common_channelNo);
    }
    return channelNo;
  }

  /**
   * Maps a tag code to a tag icon from a table built on first call; unknown codes give -1, and two
   * codes are stored with -1 so they also show no icon.
   */
  public static int getTagIconResId(String tag)
  {
    int i = -1;
    if (tagIconMap == null)
    {
      tagIconMap = new HashMap();
      tagIconMap.put("SY", Integer.valueOf(R.drawable.tag_shouying));
      tagIconMap.put("LG", Integer.valueOf(R.drawable.tag_languang));
      tagIconMap.put("QX", Integer.valueOf(R.drawable.tag_qiangxian));
      tagIconMap.put("GQ", Integer.valueOf(R.drawable.tag_gaoqing));
      tagIconMap.put("ASK", Integer.valueOf(R.drawable.tag_aosika));
      tagIconMap.put("JSJ", Integer.valueOf(R.drawable.tag_jingshijiang));
      tagIconMap.put("JXJ", Integer.valueOf(R.drawable.tag_jingxiongjiang));
      tagIconMap.put("JQJ", Integer.valueOf(R.drawable.tag_jinqiujiang));
      tagIconMap.put("JZJ", Integer.valueOf(R.drawable.tag_jinzonglv));
      tagIconMap.put("ZJ", Integer.valueOf(R.drawable.tag_zhijing));
      tagIconMap.put("ZT", Integer.valueOf(R.drawable.tag_subject));
      tagIconMap.put("HD", Integer.valueOf(R.drawable.tag_huodong));
      tagIconMap.put("DY", Integer.valueOf(R.drawable.tag_diaoyan));
      tagIconMap.put("ZR", Integer.valueOf(R.drawable.tag_hot));
      tagIconMap.put("HJ", Integer.valueOf(R.drawable.tag_huojiang));
      tagIconMap.put("SB", Integer.valueOf(R.drawable.tag_shoubo));
      tagIconMap.put("YG", Integer.valueOf(R.drawable.tag_yugao));
      tagIconMap.put("GY", Integer.valueOf(R.drawable.tag_guoyu));
      tagIconMap.put("OVA", Integer.valueOf(R.drawable.tag_ova));
      tagIconMap.put("WZB", Integer.valueOf(R.drawable.tag_wanzhengban));
      tagIconMap.put("YY", Integer.valueOf(R.drawable.tag_yueyu));
      tagIconMap.put("JCB", Integer.valueOf(R.drawable.tag_juchangban));
      tagIconMap.put("JRTT", Integer.valueOf(-1));
      tagIconMap.put("WSGB", Integer.valueOf(-1));
    }
    if (tagIconMap.containsKey(tag))
      i = ((Integer)tagIconMap.get(tag)).intValue();
    return i;
  }

  /**
   * Loads the serial number from a string resource once; with a null context it returns whatever
   * is cached, "" before the first load.
   */
  public static String getSerialNo(Context context)
  {
    if ((serialNo.length() == 0) && (context != null))
      serialNo = context.getResources().getString(R.string.common_serialNo);
    return serialNo;
  }

  /**
   * True only for the six tags below, compared with equals.
   */
  public static boolean isHotChannel(String channel)
  {
    if (hotChannelTags.size() == 0)
    {
      hotChannelTags.add("tv_genbo");
      hotChannelTags.add("tv_guowai_lianzai");
      hotChannelTags.add("p_zongyi_hot_1");
      hotChannelTags.add("p_shaoer_hot_1");
      hotChannelTags.add("hot_comic_top");
      hotChannelTags.add("p_document_1");
    }
    return hotChannelTags.contains(channel);
  }

  public static String getTerminalModel()
  {
    return Core.getTerminalInfo().getModel();
  }

  /**
   * Calls equals on category, so it must not be null; true for five category keys.
   */
  public static boolean isKnownCategory(String category)
  {
    return (category.equals("tv")) || (category.equals("zongyi")) || (category.equals("comic")) || (category.equals("kids")) || (category.equals("jilu"));
  }

  /**
   * Returns the OS version string from Core's terminal info.
   */
  public static String getTerminalVendor()
  {
    return Core.getTerminalInfo().getOsVersion();
  }

  /**
   * True unless category is one of three keys; category must not be null.
   */
  public static boolean isNotSpecialCategory(String category)
  {
    return (!category.equals("mv")) && (!category.equals("xiqu")) && (!category.equals("hot"));
  }

  /**
   * Returns the display string from Core's terminal info.
   */
  public static String getTerminalMac()
  {
    return Core.getTerminalInfo().getDisplay();
  }

  public static String getTerminalHardwareId()
  {
    return Core.getTerminalInfo().getSerial();
  }

  /**
   * Logs a help-manual event chosen by topic, then always returns the local help page URL; the
   * constant-first equals calls accept a null topic, and unmatched topics log nothing.
   */
  public static String openHelpPage(String topic)
  {
    if (("Baiduyun".equals(topic)) || ("Broadcast".equals(topic)))
      LogReporter.getInstance().reportHelpManual("playerror");
    else if ("Network".equals(topic))
      LogReporter.getInstance().reportHelpManual(LogConstants.HELP_NETWORK);
    else if ("feedback".equals(topic))
      LogReporter.getInstance().reportHelpManual("feedback");
    else if ("Account".equals(topic))
      LogReporter.getInstance().reportHelpManual("account");
    return "file:///android_asset/tvapp_contact/help.html";
  }

  /**
   * Joins serialNo and appVersionName once and caches the result, so getSerialNo and
   * getAppVersionName must have filled them first or the identifier keeps the empty parts; for
   * example serial "S1" and version "2.0" give "S1_2.0".
   */
  public static String getAppIdentifier()
  {
    if (appIdentifier.length() == 0)
      appIdentifier = serialNo + "_" + appVersionName;
    return appIdentifier;
  }

  public static int getDefaultBgIconResId()
  {
    return R.drawable.common_bgicon;
  }

  public static int getSmallBgIconResId()
  {
    return R.drawable.common_bgicon_small;
  }

  public static int getFallbackBgIconResId()
  {
    return getDefaultBgIconResId();
  }

  /**
   * Formats the time from TimeServerHelper rather than the device clock.
   */
  public static String getCurrentTimeText()
  {
    return DateFormat.format("yyyy-MM-dd kk:mm:ss", TimeServerHelper.getServerTimeMillis()).toString();
  }

  public static String getCurrentTimeCompact()
  {
    return DateFormat.format("yyyyMMddkkmmss", TimeServerHelper.getServerTimeMillis()).toString();
  }

  /**
   * Maps every alias key to its canonical source id, for example two alias keys to one id; the
   * same static map is returned each time, so changes a caller makes are seen by later callers.
   */
  public static Map getSourceIdMap()
  {
    if (sourceIdMap == null)
    {
      sourceIdMap = new HashMap();
      sourceIdMap.put("sohu", "sohu");
      sourceIdMap.put("youku", "youku");
      sourceIdMap.put("pptv", "pptv");
      sourceIdMap.put("pps", "pps");
      sourceIdMap.put("qq", "qq");
      sourceIdMap.put("tv189", "tv189");
      sourceIdMap.put("m1905", "m1905");
      sourceIdMap.put("taomi", "taomi");
      sourceIdMap.put("tudou", "tudou");
      sourceIdMap.put("lekan", "lekan");
      sourceIdMap.put("kumi", "kumi");
      sourceIdMap.put("cntv", "cntv");
      sourceIdMap.put("ku6", "ku6");
      sourceIdMap.put("sina", "sina");
      sourceIdMap.put("ifeng", "ifeng");
      sourceIdMap.put("mtime", "mtime");
      sourceIdMap.put("douban", "douban");
      sourceIdMap.put("yinyuetai", "yinyuetai");
      sourceIdMap.put("qita", "qita");
      sourceIdMap.put("letv", "letv");
      sourceIdMap.put("leshi", "letv");
      sourceIdMap.put("qiyi", "qiyi");
      sourceIdMap.put("iqiyi", "qiyi");
      sourceIdMap.put("56com", "56com");
      sourceIdMap.put("56", "56com");
      sourceIdMap.put("wasu", "wasu");
      sourceIdMap.put("huashu", "wasu");
      sourceIdMap.put("xunlei", "xunlei");
      sourceIdMap.put("kankan", "xunlei");
      sourceIdMap.put("kankannews", "xunlei");
      sourceIdMap.put("fengxing", "fengxing");
      sourceIdMap.put("funshion", "fengxing");
      sourceIdMap.put("fengxin", "fengxing");
      sourceIdMap.put("baiduyun", "baiduyun");
      sourceIdMap.put("baiduyun1", "baiduyun1");
      sourceIdMap.put("baiduyun2", "baiduyun2");
    }
    return sourceIdMap;
  }

  /**
   * 1 when the direction-key volume setting is on, else 0.
   */
  public static int getFeatureFlag()
  {
    if (AppSettings.getInstance().isDirectionVolumeOn())
      return 1;
    return 0;
  }

  /**
   * Only a stored direction-key volume value of 2 is replaced: set to true when the model contains
   * either of two substrings and to false otherwise; any other value is left alone. The model
   * string must not be null.
   */
  public static void applyTerminalSetting()
  {
    String model = Core.getTerminalInfo().getModel();
    if ((model.contains("MiBOX_iCNTV")) || (model.contains("AMLOGIC8726MX")))
    {
      if (AppSettings.getInstance().getDirectionKeyVolume() == 2)
        AppSettings.getInstance().setDirectionKeyVolume(true);
      return;
    }
    if (AppSettings.getInstance().getDirectionKeyVolume() == 2)
      AppSettings.getInstance().setDirectionKeyVolume(false);
  }

  /**
   * When getImagePath finds no file it returns "", decodeFile then returns null, and the drawable
   * has no bitmap.
   */
  public Drawable loadDrawableFromFile(String name, int category)
  {
    Bitmap bitmap = BitmapFactory.decodeFile(getImagePath(name, category));
    return new BitmapDrawable(bitmap);
  }

  // Bubble sort, newest start time first
  public ArrayList sortVideosByTime(ArrayList list)
  {
    for (int i = 0; i < list.size() - 1; i++)
      for (int j = 0; j < list.size() - i - 1; j++)
      {
        long nextTime = getTimestamp(((SportEvent)list.get(j + 1)).startTime);
        if (getTimestamp(((SportEvent)list.get(j)).startTime) < nextTime)
        {
          SportEvent event = (SportEvent)list.get(j);
          list.set(j, list.get(j + 1));
          list.set(j + 1, event);
        }
      }
    return list;
  }

  /**
   * Passes a selection index to the network, feedback or exit dialog when the last showDialog type
   * was 8, 9 or 19; any other type is ignored, and the matching dialog must already exist.
   */
  public void dispatchKeyCode(int index)
  {
    if (this.dialogType == 8)
    {
      this.networkDialog.setSelectedIndex(index);
      return;
    }
    if (this.dialogType == 9)
    {
      this.feedbackDialog.setSelectedIndex(index);
      return;
    }
    if (this.dialogType == 19)
    {
      this.exitDialog.setSelectedIndex(index);
      return;
    }
  }

  /**
   * Must be set before showDialog creates a dialog; isNetworkOnline reports true while it is null.
   */
  public void setContext(Context context)
  {
    this.appContext = context;
  }

  public void setViewBackgroundFromFile(View view, String name, int category)
  {
    Bitmap bitmap = BitmapFactory.decodeFile(getImagePath(name, category));
    new WeakReference(bitmap);
    view.setBackgroundDrawable(new BitmapDrawable(bitmap));
  }

  public void setImageFromFile(ImageView imageView, String name, int category)
  {
    Bitmap bitmap = BitmapFactory.decodeFile(getImagePath(name, category));
    new WeakReference(bitmap);
    imageView.setImageDrawable(new BitmapDrawable(bitmap));
  }

  public void showNetworkTip(String text)
  {
    this.networkDialog.setText(text);
  }

  // Each dialog type group reuses its own dialog; a dialog already showing is only updated
  public void showDialog(String title, String message, IndexListener listener, int type)
  {
    this.dialogType = type;
    switch (type)
    {
    case 0:
      if (this.defaultDialog == null)
        this.defaultDialog = new PromptDialog(this.appContext);
      // A dialog already showing gets the new text and any new listener but is not made current or
      // shown again.
      if (this.defaultDialog.isShowing())
      {
        this.defaultDialog.showPrompt(title, message, type);
        if (listener != null)
          this.defaultDialog.setOnIndexSelectedListener(listener);
        return;
      }
      this.currentDialog = this.defaultDialog;
      this.defaultDialog.showPrompt(title, message, type);
      break;
    // Each of these types shares the primary dialog, so showing one replaces the content of
    // another still on screen.
    case 1:
    case 2:
    case 5:
    case 6:
    case 7:
    case 14:
    case 15:
    case 17:
    case 18:
    case 21:
    case 22:
    case 23:
    case 25:
    case 26:
    case 27:
    case 28:
      if (this.primaryDialog == null)
        this.primaryDialog = new PromptDialog(this.appContext);
      if (this.primaryDialog.isShowing())
      {
        this.primaryDialog.showPrompt(title, message, type);
        if (listener != null)
          this.primaryDialog.setOnIndexSelectedListener(listener);
        return;
      }
      this.currentDialog = this.primaryDialog;
      this.primaryDialog.showPrompt(title, message, type);
      break;
    case 3:
    case 4:
      if (this.secondaryDialog == null)
        this.secondaryDialog = new PromptDialog(this.appContext);
      if (this.secondaryDialog.isShowing())
      {
        this.secondaryDialog.showPrompt(title, message, type);
        if (listener != null)
          this.secondaryDialog.setOnIndexSelectedListener(listener);
        return;
      }
      this.currentDialog = this.secondaryDialog;
      this.secondaryDialog.showPrompt(title, message, type);
      break;
    case 8:
      if (this.networkDialog == null)
        this.networkDialog = new PromptDialog(this.appContext);
      if (this.networkDialog.isShowing())
      {
        this.networkDialog.showPrompt(title, message, type);
        if (listener != null)
          this.networkDialog.setOnIndexSelectedListener(listener);
        return;
      }
      this.currentDialog = this.networkDialog;
      this.networkDialog.showPrompt(title, message, type);
      break;
    case 9:
      if (this.feedbackDialog == null)
        this.feedbackDialog = new PromptDialog(this.appContext);
      if (this.feedbackDialog.isShowing())
      {
        this.feedbackDialog.showPrompt(title, message, type);
        if (listener != null)
          this.feedbackDialog.setOnIndexSelectedListener(listener);
        return;
      }
      this.currentDialog = this.feedbackDialog;
      this.feedbackDialog.showPrompt(title, message, type);
      break;
    case 10:
    case 11:
    case 12:
    case 13:
      if (this.tertiaryDialog == null)
        this.tertiaryDialog = new PromptDialog(this.appContext);
      if (this.tertiaryDialog.isShowing())
      {
        this.tertiaryDialog.showPrompt(title, message, type);
        if (listener != null)
          this.tertiaryDialog.setOnIndexSelectedListener(listener);
        return;
      }
      this.currentDialog = this.tertiaryDialog;
      this.tertiaryDialog.showPrompt(title, message, type);
      break;
    case 16:
      if (this.errorDialog == null)
        this.errorDialog = new PromptDialog(this.appContext);
      if (this.errorDialog.isShowing())
      {
        this.errorDialog.showPrompt(title, message, type);
        if (listener != null)
          this.errorDialog.setOnIndexSelectedListener(listener);
        return;
      }
      this.currentDialog = this.errorDialog;
      this.errorDialog.showPrompt(title, message, type);
      break;
    case 19:
      if (this.exitDialog == null)
        this.exitDialog = new PromptDialog(this.appContext);
      if (this.exitDialog.isShowing())
      {
        this.exitDialog.showPrompt(title, message, type);
        if (listener != null)
          this.exitDialog.setOnIndexSelectedListener(listener);
        return;
      }
      this.currentDialog = this.exitDialog;
      this.exitDialog.showPrompt(title, message, type);
      break;
    // Type 20 shares the secondary dialog with types 3 and 4.
    case 20:
      if (this.secondaryDialog == null)
        this.secondaryDialog = new PromptDialog(this.appContext);
      if (this.secondaryDialog.isShowing())
      {
        this.secondaryDialog.showPrompt(title, message, type);
        if (listener != null)
          this.secondaryDialog.setOnIndexSelectedListener(listener);
        return;
      }
      this.currentDialog = this.secondaryDialog;
      this.secondaryDialog.showPrompt(title, message, type);
      break;
    case 24:
      if (this.promptDialog == null)
        this.promptDialog = new PromptDialog(this.appContext);
      if (this.promptDialog.isShowing())
      {
        this.promptDialog.showPrompt(title, message, type);
        if (listener != null)
          this.promptDialog.setOnIndexSelectedListener(listener);
        return;
      }
      this.currentDialog = this.promptDialog;
      this.promptDialog.showPrompt(title, message, type);
      break;
    default:
      return;
    }
    // Reached only when the chosen dialog was not showing; the listener is attached before show()
    // so the first selection is delivered.
    if (this.currentDialog != null)
    {
      if (listener != null)
        this.currentDialog.setOnIndexSelectedListener(listener);
      this.currentDialog.show();
    }
  }

  /**
   * Builds "<base>dl_<category>_<name>.png" and lowercases the whole path, base included; category
   * 0 is sports, 2 is kids, and 1 or any other value is worldcup. For example, name "Logo" with
   * category 2 gives "<base>dl_kids_logo.png".
   */
  public String getImagePath(String name, int category)
  {
    String categoryName;
    switch (category) {
    default:
      categoryName = "worldcup";
      break;
    case 0:
      categoryName = "sports";
      break;
    case 1:
      categoryName = "worldcup";
      break;
    case 2:
      categoryName = "kids";
    }
    String basePath = ResourcePathManager.getInstance().getResourcePath(categoryName);
    StringBuilder builder = new StringBuilder();
    builder.append(basePath).append("dl_").append(categoryName).append("_").append(name).append(".png");
    String path = builder.toString().toLowerCase();
    // fall back to a .jpg file, else no path
    if (!new File(path).exists()) {
      // replace changes every ".png" in the path, not only the extension.
      path = path.replace(".png", ".jpg");
      if (!new File(path).exists())
        path = "";
    }
    return path;
  }

  // Bubble sort, newest update time first
  public ArrayList sortProgramsByTime(ArrayList list)
  {
    for (int i = 0; i < list.size() - 1; i++)
      for (int j = 0; j < list.size() - i - 1; j++)
      {
        long nextTime = getTimestamp(((CollectItem)list.get(j + 1)).dateTime);
        if (getTimestamp(((CollectItem)list.get(j)).dateTime) < nextTime)
        {
          CollectItem collectItem = (CollectItem)list.get(j);
          list.set(j, list.get(j + 1));
          list.set(j + 1, collectItem);
        }
      }
    return list;
  }

  public boolean isNetworkOnline()
  {
    if (this.appContext != null)
      return Core.isNetWorkOnline(this.appContext);
    return true;
  }

  public boolean isExitDialogShowing()
  {
    if (this.exitDialog != null)
      return this.exitDialog.isShowing();
    return false;
  }

  /**
   * Returns the current dialog only while CallBackHelper has string listeners registered;
   * otherwise null.
   */
  public PromptDialog getCurrentDialog()
  {
    if ((CallBackHelper.getInstance().hasStringListeners()) && (this.currentDialog != null))
      return this.currentDialog;
    return null;
  }

  /**
   * Closes every dialog created so far; ones never created are skipped, and dialogType and
   * currentDialog are not reset.
   */
  public void dismissAllDialogs()
  {
    if (this.defaultDialog != null)
      this.defaultDialog.dismissIfVisible();
    if (this.primaryDialog != null)
      this.primaryDialog.dismissIfVisible();
    if (this.secondaryDialog != null)
      this.secondaryDialog.dismissIfVisible();
    if (this.networkDialog != null)
      this.networkDialog.dismissIfVisible();
    if (this.exitDialog != null)
      this.exitDialog.dismissIfVisible();
    if (this.feedbackDialog != null)
      this.feedbackDialog.dismissIfVisible();
    if (this.tertiaryDialog != null)
      this.tertiaryDialog.dismissIfVisible();
    if (this.errorDialog != null)
      this.errorDialog.dismissIfVisible();
    if (this.promptDialog != null)
      this.promptDialog.dismissIfVisible();
  }

  public void dismissTertiaryDialog()
  {
    if (this.tertiaryDialog != null)
      this.tertiaryDialog.dismissIfVisible();
  }

  /**
   * Same pattern as parseTimeMillis, but a parse failure prints the stack trace and returns 0, so
   * bad times sort as the oldest.
   */
  public long getTimestamp(String time)
  {
    long timestamp = 0L;
    try
    {
      timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
    return timestamp;
  }
}

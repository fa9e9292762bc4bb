/*
 * Turns a parsed language-understanding result whose focus is "epg" into one service request to
 * the TV app package. The first matching result's action and object are wrapped in EpgAction and
 * EpgObject. The object's category words are split into a category and a modifier, and a
 * spoken-style summary is built in info. A chain of cases on the action and object then picks one
 * intent action, whose extras are copied from those holders, with getTalkid() as _token. onbegin
 * returns false when no epg result exists or an exception escapes, and true after a service was
 * started.
 */
package com.iflytek.xiri.nlp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.iflytek.xiri.NLPHandler;
import com.iflytek.xiri.inside.tv.TV;
import com.iflytek.xiri.utility.MyLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Epg extends NLPHandler {
	public static final String TAG = Epg.class.getSimpleName();

	/**
	 * Static, so each constructor call overwrites it and every instance starts services through
	 * the context of the most recently built Epg.
	 */
	public static Context mContext;

	public static final String ACTION_ONQUERY = "com.iflytek.vaf.QUERY";

	public static final String ACTION_ONSELECT = "com.iflytek.vocmd.SELECT";
	public static final String ACTION_ONSPEAKCOMPLETE = "com.iflytek.vocmd.SPEAKCOMPLETE";

	public static final String ACTION_APP_SHOWTEXT = "com.iflytek.vocmd.TEXT";
	public static final String ACTION_APP_SHOWTOAST = "com.iflytek.vocmd.TOAST";
	public static final String ACTION_APP_SPEAK = "com.iflytek.vocmd.SPEAK";
	public static final String ACTION_APP_WAITSPEAK = "com.iflytek.vocmd.WAITSPEAK";
	public static final String ACTION_APP_CLOSE = "com.iflytek.vocmd.CLOSE";
	public static final String ACTION_APP_SHOWSELECT = "com.iflytek.vocmd.SHOWSELECT";

	public Epg(Context mContext) {
		super();
		Epg.mContext = mContext;
	}

	/**
	 * Summary text sent as the info extra; it is reset at the start of each onbegin call, so its
	 * value only belongs to the call in progress.
	 */
	String info = "";

	@Override
	@SuppressLint("NewApi")
	public boolean onbegin(Document doc) {
		info = "";
		try {
			Element resultElement = null;
			String focus = "";
			// Only the first result whose focus text is exactly "epg" is used; if none matches,
			// focus stays empty and the method returns false before resultElement is read.
			NodeList resultNodes = doc.getElementsByTagName("result");
			for (int resultI = 0; resultI < resultNodes.getLength(); resultI++) {
				resultElement = (Element) resultNodes.item(resultI);
				if (resultElement.getElementsByTagName("focus").getLength() > 0) {
					if ("epg".equals(resultElement.getElementsByTagName("focus").item(0).getTextContent())) {
						focus = resultElement.getElementsByTagName("focus").item(0).getTextContent();
						break;
					}
				}
			}
			if (!focus.equals("epg"))
				return false;

			EpgAction action = null;
			// action and object stay null when the result lacks those child elements, and the
			// later cases test for that before using them.
			if (resultElement.getElementsByTagName("action").getLength() > 0) {
				Element element_action = (Element) resultElement.getElementsByTagName("action").item(0);
				action = new EpgAction(this, element_action);
				MyLog.logD(TAG, "action=" + action.toString());
			}

			EpgObject object = null;
			String modifier = "";
			String category = "";
			if (resultElement.getElementsByTagName("object").getLength() > 0) {
				Element element_object = (Element) resultElement.getElementsByTagName("object").item(0);
				object = new EpgObject(this, element_object);
				if (object.categoryList != null && object.categoryList.size() > 0) {
					// content types fill the category, other words the modifier
					for (Iterator<String> iter = object.categoryList.iterator(); iter.hasNext();) {
						String item = iter.next();
						// The first content word fills category and later ones are ignored, except
						// 综艺, which is appended to modifier without that check; of the remaining
						// words, the first outside the skip list becomes the modifier. Example:
						// [古装, 电视剧, 电影] gives modifier 古装 and category 电视剧, while [古装, 综艺] gives
						// modifier 古装综艺 and no category.
						if (item.equals("电影") || item.equals("电视剧") || item.equals("节目") || item.equals("综艺") || item.equals("动漫")
								|| item.equals("比赛")) {
							if ("".equals(category)) {
								if ("综艺".equals(item))
									modifier = modifier + "综艺";
								else
									category = category + item;
							}
						} else if (!(item.equals("电视") || item.equals("转播") || item.equals("直播") || item.equals("点播") || "影视".equals(item))
								&& "".equals(modifier)) {
							modifier = modifier + item;
						}
					}
				}
			}
			if (object != null) {
				if (object.categoryList != null && object.categoryList.size() > 0)
					if (info.length() > 0)
						info = info + "的";
				// With a name, the summary is channel, date and time wording, then modifier and
				// category with commas removed, then the name joined by 的. Example: channel tip A,
				// date tip B, category 电视剧 and name N give AB电视剧的N.
				if ("".equals(object.name) == false) {
					if (!object.getTvChannelTip().isEmpty())
						info = info + object.getTvChannelTip();
					info = info + object.getStartDateTip();
					info = info + object.getStartTimeTip();
					info = info + modifier.replaceAll(",", "");
					info = info + category.replaceAll(",", "");
					if (!object.getNameTip().isEmpty())
						info = info + ((info.length() > 0) ? "的" : "") + object.getNameTip();
				} else {
					if (!object.getTvChannelTip().isEmpty())
						info = info + object.getTvChannelTip();
					info = info + object.getStartDateTip();
					info = info + object.getStartTimeTip();
					info = info + ("".equals(object.director) ? "" : object.director);
					info = info + ("".equals(object.actor) ? "" : object.actor);
					info = info + ("".equals(object.location) ? "" : object.location);
					if (("".equals(modifier) == false || "".equals(category) == false) && info.length() > 0)
						info = info + "的";
					info = info + modifier.replaceAll(",", "");
					info = info + category.replaceAll(",", "");
				}
				// A summary built only from channel, time or people wording gets 的节目 appended, so
				// P alone becomes P的节目.
				if ("".equals(category) && "".equals(modifier) && "".equals(object.name) && "".equals(info) == false)
					info = info + "的节目";
				// The joining steps can produce a doubled 的; each non-overlapping pair is
				// collapsed.
				info = info.replace("的的", "的");
			} else {
				info = "节目";
			}
			// An object that yields no wording falls back to the same generic text as a missing
			// object.
			if ("".equals(info))
				info = "节目";

			// A look_back operation wins over every other case; the object extras are added only
			// when an object exists, and the date extra only when the start date is non-empty.
			if (action != null && "look_back".equals(action.operation)) {
				Intent intent = new Intent("com.iflytek.xiri.inside.video.lookback");
				if (object != null) {
					intent.putExtra("channelname", object.tvchannel);
					if ("".equals(object.getStartDate()) == false)
						intent.putExtra("date", object.getStartDate());
					intent.putExtra("starttime", object.getStartTime());
					intent.putExtra("endtime", object.getEndTime());
					intent.putExtra("startinfo", object.getStartDateTip() + object.getStartTimeTip());
					intent.putExtra("endinfo", object.getEndDateTip() + object.getEndTimeTip());
				}
				intent.putExtra("_token", getTalkid());
				intent.setPackage(TV.getAppPackage());
				mContext.startService(intent);

			} else if (object != null && object.categoryList != null && object.categoryList.contains("节目") && object.categoryList.size() == 1) { // 节目单
				// Reached when the action is not look_back and the category list is exactly the
				// single word 节目; it asks for the program list of the channel and time range.
				MyLog.logD(TAG, "节目单");

				Intent intent = new Intent("com.iflytek.xiri.inside.video.epg");
				intent.putExtra("channelName", object.tvchannel);
				if ("".equals(object.getStartDate()) == false)
					intent.putExtra("date", object.getStartDate());
				intent.putExtra("starttime", object.getStartTime());
				intent.putExtra("endtime", object.getEndTime());
				intent.putExtra("dateorig", object.getStartDateTip());
				intent.putExtra("timeorig", object.getStartTimeTip());
				intent.putExtra("area", object.location);
				intent.putExtra("_token", getTalkid());
				intent.setPackage(TV.getAppPackage());
				mContext.startService(intent);

			} else {
				if (action != null)
					MyLog.logD(TAG, "action=" + action.toString());

				// startDay and endDay come from the first and second datetime entries; a missing
				// object or list throws inside the try and is swallowed, leaving them empty.
				String startDay = "";
				String endDay = "";
				long startt = 0;
				try {
					startDay = ((EpgObjectDatetime) object.datetimeList.get(0)).date;
				} catch (Exception err) {
					// no start datetime
				}
				try {
					endDay = ((EpgObjectDatetime) object.datetimeList.get(1)).date;
				} catch (Exception err) {
					// no end datetime
				}

				try {

					// The start parses to local midnight. With a start day but no end day, the end
					// becomes the following day: 86,400,000 ms are added. startt stays 0 when
					// parsing fails, so the past-start test below then reduces to a non-empty
					// start day.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = sdf.parse(startDay);
					startt = date.getTime();
					if (endDay.isEmpty()) {

						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis((startt + 24 * 60 * 60 * 1000));

						endDay = sdf.format(calendar.getTime());
					}

				} catch (Exception e) {
					// keep the end day as it was
				}
				MyLog.logD(TAG, "The starttime is " + startDay + " endtime is " + endDay + " starttttt " + startt);
				// Schedule case: needs an object and either a time query for a named item, or a
				// name together with a datetime list or a channel. Example: name N with channel C
				// and no action qualifies.
				if ((object != null) && (((action != null) && ("query".equals(action.operation) && "time".equals(action.queried)
						&& !"".equals(object.name))) || (!"".equals(object.name) && (object.datetimeList != null || !"".equals(object.tvchannel))))) // 播出时间表
				{
					// A channel query sends the same schedule intent as the final else branch
					// below.
					if (action != null && action.queried.equals("tvchannel")) {
						MyLog.logD(TAG, "播出时间表");

						Intent intent = new Intent("com.iflytek.xiri.inside.epg.video");
						intent.putExtra("info", info);
						intent.putExtra("name", object.name);
						intent.putExtra("category", category);
						intent.putExtra("channelName", object.tvchannel);

						// For category 比赛 with modifier 体育 the modifier extra is left out
						// entirely; every intent below repeats this rule.
						if (!("比赛".equals(category) && "体育".equals(modifier)))
							intent.putExtra("modifier", modifier);

						intent.putExtra("tvchannel", object.tvchannel);
						intent.putExtra("director", object.director);
						intent.putExtra("actor", object.actor);
						intent.putExtra("date", object.getStartDate());
						intent.putExtra("starttime", object.getStartTime());
						intent.putExtra("endtime", object.getEndTime());
						intent.putExtra("area", object.location);
						intent.putExtra("_token", getTalkid());
						intent.setPackage(TV.getAppPackage());
						mContext.startService(intent);
					}
					else if (!startDay.isEmpty() && (startt < System.currentTimeMillis())) {
						MyLog.logD(TAG, "播出时间表->进点播");
						Intent intent=new Intent("com.iflytek.xiri.inside.video.ondemandsearch");
						intent.putExtra("info", info);
						intent.putExtra("name", object.name);
						intent.putExtra("category", category);
						intent.putExtra("estartday", startDay);
						intent.putExtra("eendday", endDay);
						intent.putExtra("channelName", object.tvchannel);

						if (!("比赛".equals(category) && "体育".equals(modifier)))
							intent.putExtra("modifier", modifier);

						intent.putExtra("tvchannel", object.tvchannel);
						intent.putExtra("director", object.director);
						intent.putExtra("person", object.actor);
						ArrayList<String> personlist = new ArrayList<String>();
						personlist.add(object.actor);
						intent.putStringArrayListExtra("personlist", personlist);
						intent.putExtra("date", object.getStartDate());
						intent.putExtra("starttime", object.getStartTime());
						intent.putExtra("endtime", object.getEndTime());
						intent.putExtra("area", object.location);
						intent.putExtra("_token", getTalkid());
						intent.setPackage(TV.getAppPackage());
						mContext.startService(intent);
					} else {
						MyLog.logD(TAG, "播出时间表");

						Intent intent = new Intent("com.iflytek.xiri.inside.epg.video");
						intent.putExtra("info", info);
						intent.putExtra("name", object.name);
						intent.putExtra("category", category);
						intent.putExtra("channelName", object.tvchannel);

						if (!("比赛".equals(category) && "体育".equals(modifier)))
							intent.putExtra("modifier", modifier);

						intent.putExtra("tvchannel", object.tvchannel);
						intent.putExtra("director", object.director);
						intent.putExtra("actor", object.actor);
						intent.putExtra("date", object.getStartDate());
						intent.putExtra("starttime", object.getStartTime());
						intent.putExtra("endtime", object.getEndTime());
						intent.putExtra("area", object.location);
						intent.putExtra("_token", getTalkid());
						intent.setPackage(TV.getAppPackage());
						mContext.startService(intent);
					}
				} else if (action != null && "query".equals(action.operation)
						&& ("tvchannel".equals(action.queried) || object == null || (object.datetimeList != null && "现在".equals(((EpgObjectDatetime) object.datetimeList.get(0)).time_orig)))) {
					// Live case: a query about a channel, a query with no object, or a query whose
					// first datetime wording is 现在. The object extras are added only when an
					// object exists.
					Intent intent = new Intent("com.iflytek.xiri.inside.epg.live");
					intent.putExtra("info", info);
					if (object != null)
						intent.putExtra("name", object.name);
					intent.putExtra("category", category);

					if (!("比赛".equals(category) && "体育".equals(modifier)))
						intent.putExtra("modifier", modifier);

					if (object != null) {
						intent.putExtra("tvchannel", object.tvchannel);
						intent.putExtra("director", object.director);
						intent.putExtra("actor", object.actor);
						intent.putExtra("date", object.getStartDate());
						intent.putExtra("starttime", object.getStartTime());
						intent.putExtra("endtime", object.getEndTime());
						intent.putExtra("area", object.location);
					}
					intent.putExtra("_token", getTalkid());
					intent.setPackage(TV.getAppPackage());
					mContext.startService(intent);
				} else if (action == null || !"query".equals(action.operation) || object == null || object.categoryList != null) {
					try {
						if (object != null)
							if (object.datetimeList != null) {

								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								Date date_begin = sdf.parse(object.getStartDate());
								Date date_end = sdf.parse(object.getEndDate());
								// Whole days between the start and end dates. An end 31 days after
								// the start gives 31 and goes to on-demand search, while exactly
								// 30 stays with EPG search. With a single datetime getEndDate is
								// empty, the parse throws, and the catch falls through to the
								// ordinary search.
								long interval = (date_end.getTime() - date_begin.getTime()) / (1000 * 3600 * 24);
								if ((interval - 30) > 0) { // spans more than 30 days: on-demand search
									MyLog.logD(TAG, "EPG搜索->进点播");
									Intent intent = new Intent("com.iflytek.xiri.inside.video.ondemandsearch");
									intent.putExtra("info", info);
									intent.putExtra("name", object.name);
									intent.putExtra("category", category);
									intent.putExtra("estartday", startDay);
									intent.putExtra("eendday", endDay);
									
									intent.putExtra("channelName", object.tvchannel);

									if (!("比赛".equals(category) && "体育".equals(modifier)))
										intent.putExtra("modifier", modifier);

									intent.putExtra("tvchannel", object.tvchannel);
									intent.putExtra("director", object.director);
									intent.putExtra("person", object.actor);
									ArrayList<String> personlist = new ArrayList<String>();
									personlist.add(object.actor);
									intent.putStringArrayListExtra("personlist", personlist);
									intent.putExtra("date", object.getStartDate());
									intent.putExtra("starttime", object.getStartTime());
									intent.putExtra("endtime", object.getEndTime());
									intent.putExtra("area", object.location);
									intent.putExtra("_token", getTalkid());
									intent.setPackage(TV.getAppPackage());
									mContext.startService(intent);
									// Returns at once so the EPG search below is not started as
									// well.
									return true;
								}
							}
					} catch (Exception err) {
						err.printStackTrace();
					}

					Intent intent = new Intent("com.iflytek.xiri.inside.epg.search");
					intent.putExtra("info", info);
					if (object != null)
						intent.putExtra("name", object.name);
					intent.putExtra("category", category);

					if (!("比赛".equals(category) && "体育".equals(modifier)))
						intent.putExtra("modifier", modifier);

					if (object != null) {
						intent.putExtra("tvchannel", object.tvchannel);
						intent.putExtra("director", object.director);
						intent.putExtra("actor", object.actor);
						intent.putExtra("date", object.getStartDate());
						intent.putExtra("starttime", object.getStartTime());
						intent.putExtra("endtime", object.getEndTime());
						intent.putExtra("area", object.location);
					}
					// The summary is sent twice, as info and as Videotitle.
					intent.putExtra("Videotitle", info);
					intent.putExtra("_token", getTalkid());
					intent.setPackage(TV.getAppPackage());
					mContext.startService(intent);
				} else { // 节目单
					// A query with an object that has no category list and matched none of the
					// cases above.
					MyLog.logD(TAG, "节目单");

					Intent intent = new Intent("com.iflytek.xiri.inside.video.epg");
					intent.putExtra("channelName", object.tvchannel);
					if ("".equals(object.getStartDate()) == false)
						intent.putExtra("date", object.getStartDate());
					intent.putExtra("starttime", object.getStartTime());
					intent.putExtra("endtime", object.getEndTime());
					intent.putExtra("dateorig", object.getStartDateTip());
					intent.putExtra("timeorig", object.getStartTimeTip());
					intent.putExtra("area", object.location);
					intent.putExtra("_token", getTalkid());
					intent.setPackage(TV.getAppPackage());
					mContext.startService(intent);
				}
			}

		} catch (Exception ex) {
			// Any exception thrown during parsing or dispatch is logged with its message, or
			// "null" when it has none, and reported as false.
			MyLog.logD(TAG, ex.getMessage() != null ? ex.getMessage() : "null");
			ex.printStackTrace();
			try {
				return false;
			} catch (Exception ex1) {
			}
		}
		// Reached only after exactly one service intent was started.
		return true;
	}

	/**
	 * Nothing to release; all work happens in onbegin.
	 */
	@Override
	public void onend() {
	}
}

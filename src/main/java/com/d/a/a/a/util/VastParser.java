/*
 * Requests VAST XML through ExposeSender and pulls ad data out of it with an XmlPullParser.
 * loadVastAds hands the stream to parseVast, which builds one VastAd per AD element with media,
 * click, impression and playback-event tracking URLs. loadNonLinearAd hands it to parseNonLinear,
 * which fills a single AdCommon from non-linear elements. Both parsers match tag names
 * case-insensitively, keep state only in local variables for one document, and close the stream
 * when done.
 */
package com.d.a.a.a.util;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.d.a.a.a.data.AdCommon;
import com.d.a.a.a.data.OffsetTracking;
import com.d.a.a.a.data.Tracking;
import com.d.a.a.a.data.VastAd;
import com.d.a.a.a.log.Logger;

/**
 * Vast协议解析器,解析出合适的vast项.
 */
public class VastParser {
	/**
	 * 私有解析器实例.
	 */
	private static VastParser instance = null;

	/**
	 * 私有构造器.
	 */
	private VastParser() {
	}

	/**
	 * parser获取者.
	 * 
	 * @return 私有实例
	 */
	public static VastParser getInstance() {
		if (instance == null) {
			instance = new VastParser();
		}
		return instance;
	}

	/**
	 * 解析VAST文档,返回vastAd列表.
	 * 
	 * @param is
	 *            vast文档输入流
	 * @return vastAd列表
	 */
	private ArrayList parseVast(InputStream is) {
		// Stays null if the parser cannot be created or given its input; otherwise it is created
		// at the START_DOCUMENT event, so a document with no AD elements returns an empty list.
		ArrayList vastAdList = null;
		VastAd vastAd = null;
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();
			parser.setInput(is, "UTF-8");
			// 当前事件类型
			int eventType = parser.getEventType();
			// 当触底的时候,退出
			while (XmlPullParser.END_DOCUMENT != eventType) {// eventTYpe是下面switch的事件标识
				// Elements are read as flat events, so child tags are matched by name wherever
				// they sit. Fields filled by a setter keep the last value seen within the current
				// AD, while impressions accumulate.
				String tagName = parser.getName(); // name就是tag的名字
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					vastAdList = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					// Any AD start tag begins a new VastAd, which reaches the list only at the
					// matching AD end tag below.
					if ("AD".equalsIgnoreCase(tagName)) {
						vastAd = new VastAd();
					} else if ("AdSystem".equalsIgnoreCase(tagName)) {
						vastAd.setAdSystem(parser.nextText());
					} else if ("AdTitle".equalsIgnoreCase(tagName)) {
						vastAd.setAdTitle(parser.nextText());
					} else if ("Impression".equalsIgnoreCase(tagName)) {
						vastAd.getImpression().add(parser.nextText().trim());
					} else if ("Duration".equalsIgnoreCase(tagName)) {
						// A duration of "00:01:30" becomes 0*3600 + 1*60 + 30 = 90 seconds; text
						// that does not match HH:mm:ss sets 0.
						String time = parser.nextText();
						SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
						try {
							Date date = df.parse(time);
							vastAd.setDuration(date.getHours() * 3600
									+ date.getMinutes() * 60 + date.getSeconds());
						} catch (ParseException e) {
							vastAd.setDuration(0);
							e.printStackTrace();
						}
					} else if ("Tracking".equalsIgnoreCase(tagName)) {
						String action = null;
						try {
							action = parser.getAttributeValue(null, "event");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A Tracking element without an event attribute, or with an event not
						// named here, adds nothing.
						if (action != null
								&& !"".equalsIgnoreCase(action)) {
							if ("creativeView".equalsIgnoreCase(action)) {
								vastAd.setCreativeView(parser.nextText());
							} else if ("start".equalsIgnoreCase(action)) {
								vastAd.setStart(parser.nextText());
							} else if ("midpoint".equalsIgnoreCase(action)) {
								vastAd.setMidpoint(parser.nextText());
							} else if ("firstQuartile".equalsIgnoreCase(action)) {
								vastAd.setFirstQuartile(parser.nextText());
							} else if ("thirdQuartile".equalsIgnoreCase(action)) {
								vastAd.setThirdQuartile(parser.nextText());
							} else if ("complete".equalsIgnoreCase(action)) {
								vastAd.setComplete(parser.nextText());
							} else if ("progress".equalsIgnoreCase(action)) {
								OffsetTracking tracking = new OffsetTracking();
								String offset = parser.getAttributeValue(null,
										"offset");
								String id = parser.getAttributeValue(null, "id");
								// nextText moves the parser to this element's end tag, so the
								// attributes above must be read before it.
								String url = parser.nextText();
								SimpleDateFormat df = new SimpleDateFormat(
										"HH:mm:ss");
								try {
									// An offset of "00:00:15" stores 15 seconds. A blank offset
									// leaves the entry's default offset, and an unparsable one
									// drops the whole entry.
									if (StringUtils.isNotEmpty(offset)) {
										Date date = df.parse(offset);
										tracking.setOffset(date.getHours() * 3600
												+ date.getMinutes() * 60 + date.getSeconds());
									}
									if (StringUtils.isNotEmpty(id)) {
										tracking.setId(id);
									}
									tracking.setTrackingUrl(url);
									vastAd.getSdkTracking().add(tracking);
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}

					} else if ("ClickThrough".equalsIgnoreCase(tagName)) {
						vastAd.setClickThrough(parser.nextText());
					} else if ("ClickTracking".equalsIgnoreCase(tagName)) {
						String id = parser.getAttributeValue(null, "id");
						// Click trackers with an id go into the list; one without an id fills the
						// single ClickTracking field, replacing any earlier one.
						if (StringUtils.isNotEmpty(id)) {
							Tracking trackingEntry = new Tracking();
							trackingEntry.setId(id);
							trackingEntry.setTrackingUrl(parser.nextText());
							vastAd.getSdkClickTracking().add(trackingEntry);
						} else {
							vastAd.setClickTracking(parser.nextText());
						}
					} else if ("MediaFile".equalsIgnoreCase(tagName)) {
						vastAd.setMediaFile(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// Adds the finished ad and drops the reference, so the listed object is not
					// changed by later tags.
					if ("AD".equalsIgnoreCase(tagName)) {
						vastAdList.add(vastAd);
						vastAd = null;
					}
					break;
				default:
					break;
				}
				// 下一个事件
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed whether parsing succeeded or not, so callers hand over
				// ownership of it.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return vastAdList;
	}

	/**
	 * 解析信息.
	 * 
	 * @param is
	 *            输入流
	 * @return nonlinearAd
	 */
	private AdCommon parseNonLinear(InputStream is) {
		// Stays null when the document has no AD element. Each AD start tag replaces the object,
		// so with several ads only the last one's data is returned.
		AdCommon adVast = null;
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("AD".equalsIgnoreCase(tagName)) {
						adVast = new AdCommon();
					} else if ("Impression".equalsIgnoreCase(tagName)) {
						adVast.getImpressions().add(parser.nextText().trim());
					} else if ("NonLinearClickThrough"
							.equalsIgnoreCase(tagName)) {
						adVast.setClickThrough(parser.nextText());
					} else if ("NonLinearClickTracking"
							.equalsIgnoreCase(tagName)) {
						String id = parser.getAttributeValue(null, "id");
						// The id attribute may be absent, in which case the entry's id is null.
						OffsetTracking trackingEntry = new OffsetTracking();
						trackingEntry.setId(id);
						trackingEntry.setTrackingUrl(parser.nextText());
						adVast.getClickTrackings().add(trackingEntry);
					} else if ("StaticResource".equalsIgnoreCase(tagName)) {
						adVast.setStaticResource(parser.nextText());
					} else if ("Tracking".equalsIgnoreCase(tagName)) {
						// Unlike parseVast, every Tracking element is kept whatever its event
						// attribute, and a failure on one entry is caught so parsing continues.
						try {
							OffsetTracking trackingEntry = new OffsetTracking();
							trackingEntry.setId(parser.getAttributeValue(null,
									"id"));
							trackingEntry.setTrackingUrl(parser.nextText());
							adVast.getTrackings().add(trackingEntry);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return adVast;
	}

	/**
	 * 请求并解析广告列表.
	 * 
	 * @param cpCode
	 *            广告请求参数
	 * @param adSpaceId
	 *            广告请求参数
	 * @return 广告列表
	 */
	public ArrayList loadVastAds(String cpCode, String adSpaceId) {
		// Starts as an empty list, so a null stream or a thrown exception gives an empty result;
		// parseVast may replace it with null.
		ArrayList vastAdList = new ArrayList();
		try {
			InputStream is = ExposeSender.getInstance().requestAds(cpCode, adSpaceId);
			if (is != null) {
				vastAdList = parseVast(is);
				if (vastAdList != null) {
					vastAdList.size();
				}
			} else { // 获取广告的inputstream为null
				Logger.log("获取广告的inputstream为null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vastAdList;
	}

	/**
	 * 请求并解析非线性的广告.
	 * 
	 * @param cpCode
	 *            广告请求参数
	 * @param adSpaceId
	 *            广告请求参数
	 * @return 非线性广告信息
	 */
	public AdCommon loadNonLinearAd(String cpCode, String adSpaceId) {
		Logger.log("parserPauseAd...");
		// Returns null when no stream is available; otherwise it returns the parse result, which
		// may itself be null.
		InputStream is = ExposeSender.getInstance().requestAds(cpCode, adSpaceId);
		if (is != null) {
			return parseNonLinear(is);
		}
		return null;
	}

}

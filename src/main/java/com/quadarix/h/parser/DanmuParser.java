/*
 * Parses the JSON text in key for one of six tasks picked by setTaskType, and run dispatches to
 * the matching parser, which posts 1 on a negative status or a parse error and 2 on success.
 * Results stay in fields for the getters: cached pages of hot items per code and page number,
 * comments grouped by play time, the latest batch of new comments, a QR code image, live streams
 * and a validity flag. reset clears them, but it waits while a page parse is running.
 */
package com.quadarix.h.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.model.KeyValue;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.UpdateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DanmuParser extends ContentLoader {
	private String logTag = "DanmuParser";
	
	/**
	 * Maps each page code to a GridPosition whose positionX holds the response "count", positionY
	 * its "pageCount" and width the most recently parsed "currentPage".
	 */
	private Map totalInfoMap = new HashMap();	
	/**
	 * Two-level cache: page code to a map from page number (boxed Integer) to the parsed ItemPage.
	 */
	private Map pageMap = new HashMap();
	/**
	 * Comments grouped by their play time string; getComments looks them up with the page index
	 * turned into a string.
	 */
	private Map commentMap = new HashMap();
	/**
	 * Holds only the latest batch from parseNewComments, all newer than lastCommentTime.
	 */
	private ArrayList danmuList = new ArrayList();
	private ArrayList liveStreamList = null;
	
	private int taskType = 0;
	private String requestCode = "";
	private int requestPage = 0;
	// 0 = idle, 1 = parsing, 2 = reset requested while parsing
	private int loadState = 0;
	private String qrCodeImage = "";
	private int refreshInterval = 10000;
	/**
	 * Largest comment "time" seen so far; reset sets it back to 0.
	 */
	private long lastCommentTime = 0;
	private boolean danmuValid = true;
	
	/**
	 * Copies one data entry into a ProgramItem; missing keys read as 0 or "", and icon1 fills both
	 * icon1 and imageUrl.
	 */
	private ProgramItem parseVideoItem(JSONObject node) {
		ProgramItem item = new ProgramItem();
		try {
			item.isHd = node.optInt("isHd");
			item.sid = node.optString("sid");
			item.contentType = node.optString("contentType");
			item.title = node.optString("title");
			item.icon1 = item.imageUrl = node.optString("icon1");
			item.episode = node.optString("episode");
			
			item.linkType = node.optInt("link_type");
			item.source = "";
		} catch (Exception e) {			
		}
		return item;
	}
		
	/**
	 * Maps a comment node onto UpdateInfo fields: the play time goes into versionName, the text
	 * into downloadUrl and the ARGB colour into versionCode.
	 */
	private UpdateInfo parseComment(JSONObject node) {
		UpdateInfo comment = new UpdateInfo();
		comment.versionName = node.optString("playTime");
		comment.downloadUrl = node.optString("comments");
		comment.forceUpdate = false;
		
		// colour gets a fully opaque alpha channel; black when missing
		String colorValue = node.optString("color");
		if (colorValue.length() > 0) {
			// Example: "16711680" (0xFF0000) becomes 0xFFFF0000; the top byte is 0xFF whatever the
			// parsed value holds.
			comment.versionCode = 255 << 24 | Integer.parseInt(colorValue);
		} else {
			comment.versionCode = 255 << 24 | 0 << 16 | 0 << 8 | 0;
		}
		
		return comment;
	}
	
	/**
	 * Caches one page of hot items under its code and page number, then notifies only if it is the
	 * page last set with setRequest. loadState stays 1 meanwhile, so a reset arriving mid-parse is
	 * recorded as 2 and carried out when the parse ends.
	 */
	private void parseDanmuPage() {				
		try {
			loadState = 1;
			JSONObject rootJsonObject = new JSONObject(this.key);
			ItemPage itemPage = new ItemPage();
						
			int status = rootJsonObject.getInt("status");
			if (status >= 0) {
				JSONObject itemsJsonObject = rootJsonObject.optJSONObject("items");
				String codeString = itemsJsonObject.optString("type");
				// itemPage.total holds the page number from "currentPage", not a count; it is the
				// cache key below and is compared with requestPage.
				itemPage.total = itemsJsonObject.optInt("currentPage");
				
				// count and pageCount are recorded only the first time a code is seen; later pages
				// only refresh the current page number in width.
				if (totalInfoMap.get(codeString) == null) {
					GridPosition totalInfo = new GridPosition();
					totalInfo.positionX = itemsJsonObject.optInt("count");
					totalInfo.positionY = itemsJsonObject.optInt("pageCount");
					totalInfo.width = itemPage.total;
					LogReporter.logDebug(logTag, "codeString:" + codeString + " totalInfo.count:" + totalInfo.positionX + " totalInfo.pageCount:" + totalInfo.positionY);
					totalInfoMap.put(codeString, totalInfo);
				} else {
					GridPosition totalInfo = (GridPosition)totalInfoMap.get(codeString);
					totalInfo.width = itemPage.total;
				}
				
				itemPage.items = new ArrayList();	
				JSONArray dataNodeJsonArray = itemsJsonObject.getJSONArray("data");
				for (int i = 0; i < dataNodeJsonArray.length(); i++) {
					JSONObject dataNode = (JSONObject) dataNodeJsonArray.opt(i);
					ProgramItem item = parseVideoItem(dataNode);
					item.contentType = "hot";
					itemPage.items.add(item);
				}
				
				if (pageMap.get(codeString) == null) {
					Map map = new HashMap();
					map.put(itemPage.total, itemPage);
					pageMap.put(codeString, map);
				} else {
					Map map = (Map)pageMap.get(codeString);
					map.put(itemPage.total, itemPage);						
				}
				
				LogReporter.logDebug(logTag, "curPageIndex:" + itemPage.total + " listSize:" + itemPage.items.size());
				// Only the page matching the last setRequest call posts 2; if a reset was deferred
				// it runs instead, discarding the page just cached, and nothing is posted.
				if (requestCode.equals(codeString) && requestPage == itemPage.total) {
					if (loadState == 2) {
						loadState = 0;
						reset();						
					} else {
						loadState = 0;
						postMessage(2);
					}					
				} else {
					LogReporter.logDebug(logTag, "parse not current data:" + "requestCode:" + requestCode + " requestPage:" + requestPage + " backCode:" + codeString + " backPage:" + itemPage.total);
					if (loadState == 2) {
						loadState = 0;
						reset();
					}
					loadState = 0;
				}
				
			} else {
				if (loadState == 2) {
					loadState = 0;
					reset();
				}
				loadState = 0;
				postMessage(1);
			}						
		} catch (JSONException jsonException) {
			if (loadState == 2) {
				loadState = 0;
				reset();
			}
			loadState = 0;
			postMessage(1);
			LogReporter.logDebug(logTag, "parse error");
		}
	}
	
	/**
	 * Rebuilds commentMap from "comment_data", appending each comment to the list for its play
	 * time, so comments sharing a play time keep their response order. The map is cleared only
	 * after a non-negative status, so a failed response keeps the previous comments.
	 */
	private void parseCommentMap() {
		try {
			JSONObject rootJsonObject = new JSONObject(this.key);
			int status = rootJsonObject.optInt("status");
			if (status >= 0) {
				commentMap.clear();
				
				JSONObject dataJsonObject = rootJsonObject.optJSONObject("data");
				JSONArray qrcodeArray = dataJsonObject.optJSONArray("comment_data");
				
				for (int i = 0; i < qrcodeArray.length(); i++) {
					JSONObject qrcodeJsonObject = (JSONObject) qrcodeArray.opt(i);
					
					UpdateInfo qrCode = parseComment(qrcodeJsonObject);
					
					if (commentMap.get(qrCode.versionName) == null) {
						ArrayList qrCodeList = new ArrayList();
						commentMap.put(qrCode.versionName, qrCodeList);
					} 
					
					ArrayList qrCodeList = (ArrayList)commentMap.get(qrCode.versionName);
					qrCodeList.add(qrCode);
				}
				
				postMessage(2);
			} else {
				postMessage(1);
			}
		} catch (JSONException jsonException) {
			postMessage(1);
			LogReporter.logDebug(logTag, "parse QRCode error");
		}		
	}
	
	private void parseNewComments() {
		try {
			JSONObject rootJsonObject = new JSONObject(this.key);
			int status = rootJsonObject.optInt("status");
			if (status >= 0) {
				danmuList.clear();
				JSONObject dataJsonObject = rootJsonObject.optJSONObject("data");				
				if (dataJsonObject.has("refreshTimestamp")) {
					refreshInterval = dataJsonObject.optInt("refreshTimestamp");
				}
				
				JSONArray qrcodeArray = dataJsonObject.optJSONArray("comment_data");							
				long maxRefreshTime = 0;				
				// Example: with lastCommentTime 100 and times 90, 150, 120, the list gets the 150
				// and 120 comments and lastCommentTime becomes 150.
				for (int i = 0; i < qrcodeArray.length(); i++) {					
					JSONObject qrcodeJsonObject = (JSONObject) qrcodeArray.opt(i);					
					String mwid = qrcodeJsonObject.optString("mwid");
					long time = qrcodeJsonObject.optLong("time");
					// only comments newer than the last batch are kept
					if (time > lastCommentTime) {				
						if (time > maxRefreshTime) {
							maxRefreshTime = time;
						}
												
						UpdateInfo qrCode = parseComment(qrcodeJsonObject);
						danmuList.add(qrCode);
					}					
				}
				
				// When no comment was newer, maxRefreshTime stays 0 and the previous watermark is
				// kept, so the next batch is still compared against it.
				if (maxRefreshTime != 0) {
					lastCommentTime = maxRefreshTime;	
				}
				
				postMessage(2);
			} else {
				postMessage(1);
			}
		} catch (JSONException jsonException) {
			postMessage(1);
			LogReporter.logDebug(logTag, "parse QRCode error");
		}
	}
	
	/**
	 * Stores the "img" string from a non-negative response; a negative status leaves the previous
	 * image in place.
	 */
	private void parseQrCode() {
		try {
			LogReporter.logDebug("test", "value qrCodeString:" + this.key);
			JSONObject rootJsonObject = new JSONObject(this.key);
			int status = rootJsonObject.optInt("status");
			if (status < 0) {								
				postMessage(1);
			} else {
				qrCodeImage = rootJsonObject.optString("img");
				LogReporter.logDebug("test", "value qrCodeString:" + qrCodeImage);
				postMessage(2);
			}
		} catch (JSONException jsonException) {
			postMessage(1);
			LogReporter.logDebug(logTag, "parse QRCode error");
		}
	}
	
	/**
	 * Reads only the first entry of "ChannelList"; each of its "streamings" becomes a KeyValue
	 * with the trimmed source as code, the url as name and the alias, or "", as value.
	 */
	private void parseLiveStreams() {
		try {
			JSONObject rootJsonObject = new JSONObject(this.key);
			int status = rootJsonObject.optInt("status");
			if (status < 0) {				
				postMessage(1);
			} else {
				JSONArray streamingArray = rootJsonObject.optJSONArray("ChannelList");
				liveStreamList.clear();				
				if (streamingArray.length() > 0) {
					JSONObject streamsJsonObject = (JSONObject)streamingArray.opt(0);
					JSONArray streamsArray = streamsJsonObject.optJSONArray("streamings");
					
					for (int j = 0; j < streamsArray.length(); j++) {
						JSONObject streamJsonObject = (JSONObject) streamsArray.opt(j);
						
						KeyValue keyValue = new KeyValue();
						String source = streamJsonObject.optString("source");
						// Example: "abc_mtv_hd" becomes "abc"; only the text before the first
						// "_mtv" is kept.
						if (source.contains("_mtv")) {
							keyValue.code = source.substring(0,source.indexOf("_mtv"));
						} else {
							keyValue.code = source;
						}						
						
						keyValue.name = streamJsonObject.optString("url");
						keyValue.value = "";
						if (streamJsonObject.has("alias")) {
							keyValue.value = streamJsonObject.optString("alias");
						}
						
						liveStreamList.add(keyValue);
					}
				}
				
				LogReporter.logDebug(logTag, "parseLivePlayInfo size:" + liveStreamList.size());
				postMessage(2);
			}
		} catch (Exception exception) {
			postMessage(1);
			LogReporter.logDebug(logTag, "parseLivePlayInfo error");
		}
	}
	
	private void parseDanmuValid() {		
		try {
			JSONObject rootJsonObject = new JSONObject(this.key);
			// Set to true before the status check, so a negative status leaves the flag true; a
			// missing "result" reads as false through optBoolean.
			danmuValid = true;
			int status = rootJsonObject.optInt("status");
			if (status < 0) {				
				postMessage(1);
			} else {				
				danmuValid = rootJsonObject.optBoolean("result");			
				LogReporter.logDebug(logTag, "parseDanmuDataValid:" + danmuValid);
				postMessage(2);
			}
		} catch (Exception exception) {
			postMessage(1);
			LogReporter.logDebug(logTag, "parseDanmuDataValid error");
		}
	}
	
	public ArrayList getLiveStreamList() {
		return liveStreamList;
	}
	
	/**
	 * Task type 4 replaces liveStreamList with a new list each time, so a list obtained earlier
	 * from getLiveStreamList no longer receives updates.
	 */
	public void setTaskType(int flag) {
		taskType = flag;
		if (flag == 4) {
			liveStreamList = new ArrayList();
		}
	}
	
	/**
	 * Must be set before the matching page response is parsed, since parseDanmuPage compares the
	 * response's code and page number with these values.
	 */
	public void setRequest(String code, int pageIndex) {
		requestCode = code;
		requestPage = pageIndex;
	}
	
	public GridPosition getTotalInfo(String codeString) {
		if (totalInfoMap.get(codeString) != null) {
			return (GridPosition)totalInfoMap.get(codeString);			
		} else {
			return null;
		}
	}
	
	public ItemPage getPage(String codeString, int pageIndex) {
		if (pageMap.get(codeString) != null) {
			Map map = (Map)pageMap.get(codeString);
			return (ItemPage)map.get(pageIndex);			
		} else {
			return null;
		}
	}
	
	public String getRequestCode() {
		return requestCode;
	}
	
	/**
	 * Example: getComments(12) returns the list stored under the play time "12", or null when
	 * there is none.
	 */
	public ArrayList getComments(int pageIndex) {
		return (ArrayList)commentMap.get(pageIndex + "");
	}
	
	public String getQrCodeImage() {
		return qrCodeImage;
	}
	
	public ArrayList getNewComments() {
		return danmuList;
	}
	
	public int getRefreshInterval() {
		return refreshInterval;
	}
	
	public boolean isDanmuValid() {
		return danmuValid;
	}
	
	/**
	 * Only parseDanmuPage sets loadState, so deferral happens only while a page parse runs;
	 * otherwise the caches, the request, the QR image, the comments and the watermark are all
	 * cleared, while taskType, refreshInterval and danmuValid keep their values.
	 */
	public void reset() {
		if (loadState != 0) {
			// a parse is running; the reset happens once it finishes
			loadState = 2;
		} else {
			loadState = 0;
			totalInfoMap.clear();
			pageMap.clear();
			requestCode = "";
			requestPage = 0;			
			if (liveStreamList != null) {
				liveStreamList.clear();
			}
			qrCodeImage = "";
			commentMap.clear();
			lastCommentTime = 0;
			danmuList.clear();			
		}
	}
	
	public void clearQrCode() {
		qrCodeImage = "";
	}
	
	@Override
	public void run() {
		switch (taskType) {
		case 0:
			parseDanmuPage();
			break;
		case 1:
			parseQrCode();
			break;	
		case 2:
			parseCommentMap();
			break;
		case 3:
			parseNewComments();
			break;
		case 4:
			parseLiveStreams();
			break;	
		case 5:
			parseDanmuValid();
			break;	
		default:
			break;
		}
	}
}

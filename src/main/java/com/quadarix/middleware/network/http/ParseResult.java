/*
 * Turns the JSON text returned for a page into headers, parse points and one best stream per
 * quality level, and can also wrap a single plain URL the same way. parseJson reads only the first
 * object of a JSON array. It builds a StreamUrl for each urllist entry with its MediaSegment
 * pieces, keeps the highest-bitrate stream of each ST, SD, HD and XD type, and appends those picks
 * to urls in that order. The four best fields are shared by parseJson, setSingleUrl, hasQuality
 * and isEmpty, so quality checks see whatever either builder stored. toString writes the data back
 * out in the same array-of-one-object shape.
 */
package com.quadarix.middleware.network.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseResult {
	public String page;
	public String curExt;
	public int p2p;
	public int httpAgent;
	public int duration;
	public String rawText;
    public HashMap headers = null;
    public ArrayList points = null;
    public ArrayList urls = null;
    /**
     * Set to true only when parseJson finishes the non-raw path without a JSONException; raw mode
     * and failed parses leave it false.
     */
    public boolean parsed = false;
    /**
     * When true, parseJson keeps the text unchanged in rawText and skips all JSON reading, so it
     * must be set before that call.
     */
    public boolean rawMode = false;

    /**
     * Highest-bitrate stream seen per type. These persist across calls on the same instance, and
     * hasQuality consults them rather than the urls list.
     */
    private StreamUrl bestSt = null;
    private StreamUrl bestSd = null;
    private StreamUrl bestHd = null;
    private StreamUrl bestXd = null;

    public ParseResult() {
        headers = new HashMap();
        points = new ArrayList();
        urls = new ArrayList();
    }

    /**
     * Replaces the current pick only on a strictly higher bitrate, so on a tie the earlier entry
     * wins. A type other than the four codes is dropped and never reaches urls. su.type is
     * non-null here because StreamUrl starts it as an empty string.
     */
    private void selectBest(StreamUrl su) {
        if (su.type.equals("ST")) {
            if (bestSt == null || bestSt.bitrate < su.bitrate)
                bestSt = su;
        }
        else if (su.type.equals("SD")) {
            if (bestSd == null || bestSd.bitrate < su.bitrate)
                bestSd = su;
        }
        else if (su.type.equals("HD")) {
            if (bestHd == null || bestHd.bitrate < su.bitrate)
                bestHd = su;
        }
        else if (su.type.equals("XD")) {
            if (bestXd == null || bestXd.bitrate < su.bitrate)
                bestXd = su;
        }
    }

    /**
     * Fills this object from text and returns it for chaining, even on failure. A JSONException
     * stops reading at the bad key and leaves the fields read so far in place.
     */
    public ParseResult parseJson(String text)  {
        try {
        	if (rawMode) {
        		this.rawText = text;
        	} else {
        		JSONArray array = new JSONArray(text);
                // Only index 0 is read: further array elements are ignored, and an empty array
                // throws JSONException.
                JSONObject obj = array.getJSONObject(0);

                if (obj.has("page"))
                    this.page = obj.getString("page");

                if (obj.has("curext"))
                    this.curExt = obj.getString("curext");

                if (obj.has("isP2P"))
                    this.p2p = obj.getInt("isP2P");

                if (obj.has("http_agent"))
                    this.httpAgent = obj.getInt("http_agent");

                if (obj.has("duration"))
                    this.duration = obj.getInt("duration");

                if (obj.has("HEAD")) {
                    JSONObject headerObj = obj.getJSONObject("HEAD");
                    Iterator<String> it = headerObj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // Each header value is read as a string, so headers maps String to String,
                        // which toString relies on when it casts the entries.
                        String value = headerObj.getString(key);
                        headers.put(key, value);
                    }
                }

                if (obj.has("points")) {
                    JSONArray pointsArr = obj.getJSONArray("points");
                    for (int i = 0; i < pointsArr.length(); ++i) {
                        JSONObject pointObj = pointsArr.getJSONObject(i);
                        ParsePoint point = new ParsePoint();
                        if (pointObj.has("type")) {
                            point.type = pointObj.getString("type");
                        }
                        if (pointObj.has("time")) {
                            point.time = pointObj.getInt("time");
                        }
                        if (pointObj.has("info")) {
                            point.info = pointObj.getString("info");
                        }
                        points.add(point);
                    }
                }

                // Example: entries SD at 800, SD at 1200 and HD at 2000 leave bestSd at 1200 and
                // bestHd at 2000, so urls gets [SD 1200, HD 2000].
                if (obj.has("urllist")) {
                    JSONArray urlList = obj.getJSONArray("urllist");
                    for (int i = 0; i < urlList.length(); ++i) {
                        StreamUrl su = new StreamUrl();
                        JSONObject subObj = urlList.getJSONObject(i);

                        if (subObj.has("dulnum"))
                            su.segmentCount = subObj.getInt("dulnum");

                        if (subObj.has("bittype"))
                            su.type = subObj.getString("bittype");

                        if (subObj.has("duration"))
                            su.duration = subObj.getInt("duration");

                        if (subObj.has("bitrate"))
                            su.bitrate = subObj.getInt("bitrate");

                        if (subObj.has("timeout"))
                            su.timeout = subObj.getInt("timeout");

                        if (subObj.has("size"))
                            su.size = subObj.getInt("size");

                        if (subObj.has("isList"))
                            su.isList = subObj.getBoolean("isList");

                        if (subObj.has("dullist")) {
                            JSONArray dullist = subObj.getJSONArray("dullist");
                            for (int p = 0; p < dullist.length(); ++p) {
                                MediaSegment sg = new MediaSegment();
                                JSONObject dulObj = dullist.getJSONObject(p);

                                if (dulObj.has("duration"))
                                    sg.duration = dulObj.getInt("duration");

                                if (dulObj.has("index"))
                                    sg.index = dulObj.getInt("index");

                                if (dulObj.has("url")) {
                                    sg.url = dulObj.getString("url");
                                    if (sg.url.startsWith("cache://")) {
                                        su.cached = true;
                                    }
                                }

                                if (dulObj.has("size"))
                                    sg.size = dulObj.getInt("size");

                                su.addSegment(sg);
                            }
                        }
                        // Selection runs after all segments are added, so the cached flag the pick
                        // carries is already final.
                        selectBest(su);
                    }
                    // Picks are appended in fixed order ST, SD, HD, XD, whatever order the entries
                    // came in, so one call adds at most four streams.
                    if (bestSt != null)
                        urls.add(bestSt);
                    if (bestSd != null)
                        urls.add(bestSd);
                    if (bestHd != null)
                        urls.add(bestHd);
                    if (bestXd != null)
                        urls.add(bestXd);
                }
                parsed = true;
        	}
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return this;
    }

    public ArrayList getPoints() {
        return points;
    }

    public void setSingleUrl(String type, String content) {
        StreamUrl su = new StreamUrl();
        MediaSegment seg = new MediaSegment();
        seg.url = content;
        su.type = type;
        su.addSegment(seg);

        if (type.equals("ST")) {
            bestSt = su;
        }
        else if (type.equals("SD")) {
            bestSd = su;
        }
        else if (type.equals("HD")) {
            bestHd = su;
        }
        else if (type.equals("XD")) {
            bestXd = su;
        }
        urls.add(su);
        curExt = "flv";
    }

    public HashMap getHeaders() {
        return headers;
    }

    /**
     * True only when a best stream of type q exists and is flagged cached; an unknown code or a
     * missing stream gives false.
     */
    public boolean hasQuality(String q) {
        boolean ok = false;
        if (q.equals("ST")) {
            if (bestSt != null)
                ok = bestSt.cached;
        }
        else if (q.equals("SD")) {
            if (bestSd != null)
                ok = bestSd.cached;
        }
        else if (q.equals("HD")) {
            if (bestHd != null)
                ok = bestHd.cached;
        }
        else if (q.equals("XD")) {
            if (bestXd != null)
                ok = bestXd.cached;
        }
        return ok;
    }

    public String getExt() {
        return curExt;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public boolean hasHttpAgent() {
        return httpAgent > 0;
    }

    public ArrayList getUrls() {
        return urls;
    }

    /**
     * True when none of the four types has a cached best stream, even if urls holds entries.
     */
    public boolean isEmpty() {
        return !hasQuality("ST") && !hasQuality("SD") && !hasQuality("HD") && !hasQuality("XD");
    }

    @Override
    public String toString() {
        String headStr = "";
        // Each entry adds a trailing comma and space, and the check below cuts the last two
        // characters, e.g. one header a=1 ends as "a":"1".
        for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>)headers.entrySet()) {
            headStr += String.format("\"%s\":\"%s\", ", entry.getKey(), entry.getValue());
        }
        if (headStr.length() > 2)
            headStr = headStr.substring(0, headStr.length() - 2);

        String pointsStr = "";
        if (points != null && points.size() > 0) {
            pointsStr += points.get(0).toString();
            for (int i = 1; i < points.size(); ++i) {
                pointsStr += "," + points.get(i).toString();
            }
        }

        String urlsStr = "";
        if (urls != null && urls.size() > 0) {
            urlsStr += urls.get(0).toString();
            for (int i = 1; i < urls.size(); ++i) {
                urlsStr += "," + ((StreamUrl)urls.get(i)).toString();
            }
        }

        // Writes the keys parseJson reads, except isP2P. A null page or curExt prints as the text
        // null.
        return String.format("[{\"curext\": \"%s\", \"http_agent\": %d, \"duration\": %d, \"page\": \"%s\", \"HEAD\": {%s}, \"points\": [%s], \"urllist\": [%s]}]",
                curExt, httpAgent, duration, page, headStr, pointsStr, urlsStr);
    }
}

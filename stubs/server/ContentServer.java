/*
 * Stand-in for the app's content, account, sport, live, search and weather servers, which can't be
 * had here. A small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that loads the catalogue
 * in stubs/server/catalogue.json and answers each path that the app's URL string resources name,
 * in the JSON that the app's parser for it reads, computed from the catalogue and the request.
 * Collects, history, reservations, tags and subscriptions that the app adds or deletes are kept in
 * memory per user. Sign-in answers are a plain stand-in (a user id and a token); stats and log
 * uploads, and any path it doesn't know, get a plain status.
 *
 * Run alone: java ... server.ContentServer [port]   (default 18080)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer implements HttpHandler {

    public static final int PORT = 18080;

    private HttpServer httpServer;
    private JSONObject catalogue;
    private Map<String, JSONObject> programs = new LinkedHashMap<String, JSONObject>();
    // path (from the string resources) -> resource name
    private Map<String, String> routes = new HashMap<String, String>();
    // per user, per list name ("collect", "history", "reserve", "tag", ...): the kept entries
    private Map<String, Map<String, List<JSONObject>>> userLists = new HashMap<String, Map<String, List<JSONObject>>>();
    private byte[] placeholderImage;
    // sid -> praise and tread counts
    private Map<String, int[]> extendCounts = new HashMap<String, int[]>();
    private long started = System.currentTimeMillis() / 1000;
    // the ad tracking and stats logs that arrived
    private final List<String> received = java.util.Collections.synchronizedList(new ArrayList<String>());

    public static void main(String[] args) throws Exception {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("content server on 127.0.0.1:" + server.httpServer.getAddress().getPort());
    }

    public static ContentServer start(int port) throws IOException {
        ContentServer server = new ContentServer();
        server.load(new File("stubs/server/catalogue.json"), new File("src/main/res/values/strings.xml"));
        server.httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.httpServer.createContext("/", server);
        server.httpServer.start();
        return server;
    }

    public void stop() {
        httpServer.stop(0);
    }

    void load(File catalogueFile, File strings) throws IOException {
        try {
            catalogue = new JSONObject(new String(readAll(new FileInputStream(catalogueFile)), "UTF-8"));
            JSONArray list = catalogue.getJSONArray("programs");
            for (int i = 0; i < list.length(); i++) {
                JSONObject p = list.getJSONObject(i);
                programs.put(p.getString("sid"), p);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        String xml = new String(readAll(new FileInputStream(strings)), "UTF-8");
        Matcher m = Pattern.compile("<string name=\"([^\"]+)\">(?:http://127\\.0\\.0\\.1:\\d+)?(/[^<\"]*)</string>").matcher(xml);
        while (m.find()) {
            String path = m.group(2);
            int q = path.indexOf('?');
            routes.put(q >= 0 ? path.substring(0, q) : path, m.group(1));
        }
        File png = new File("src/main/res/drawable/common_bgicon.png");
        placeholderImage = png.exists() ? readAll(new FileInputStream(png)) : new byte[0];
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"), query);
        }
        try {
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", placeholderImage);
                return;
            }
            if (path.equals("/luas/" + scriptVersion() + ".zip")) {
                send(exchange, 200, "application/zip", scripts());
                return;
            }
            byte[] app = path.startsWith("/media/") && path.endsWith(".apk") ? appPackage(path.substring("/media/".length(), path.length() - 4)) : null;
            if (app != null) {
                send(exchange, 200, "application/vnd.android.package-archive", app);
                return;
            }
            byte[] media = path.startsWith("/media/") ? hlsMedia(path.substring("/media/".length())) : null;
            if (media == null && path.startsWith("/media/")) {
                media = programMedia(path.substring("/media/".length()));
            }
            if (media != null) {
                System.out.println("server: sent " + path + " (" + media.length + " bytes)");
                send(exchange, 200, path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp2t", media);
                return;
            }
            if (path.equals("/api/upgrade/Service/upgrade.php") && "cyberplayer".equals(query.get("component"))) {
                byte[] library = decoder(value(query, "arch", ""));
                exchange.getResponseHeaders().set("Content-MD5", md5(library));
                send(exchange, 200, "application/octet-stream", library);
                return;
            }
            if (path.startsWith("/subpackages/")) {
                String file = path.substring(path.lastIndexOf('/') + 1);
                send(exchange, 200, "application/zip", resourcePackage(file.substring(0, Math.max(0, file.indexOf('-')))));
                return;
            }
            // the ad SDK's pre-roll request (VastParser): VAST for the programme in "vid"
            if (path.equals("/ad/vast")) {
                send(exchange, 200, "text/xml; charset=utf-8", vast(value(query, "vid", "")).getBytes("UTF-8"));
                return;
            }
            String name = routeOf(path);
            Object answer = answer(name, path, query);
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    // The longest route that the path starts with (paths such as /x/code/10/1 carry arguments).
    String routeOf(String path) {
        String best = null;
        for (String route : routes.keySet()) {
            if (path.equals(route) || path.startsWith(route.endsWith("/") ? route : route + "/")) {
                if (best == null || route.length() > best.length()) {
                    best = route;
                }
            }
        }
        if (best == null && path.indexOf('/', 1) > 0) {
            // progtag paths come with "/account" or "/api/user" put before them
            return routeOf(path.substring(path.indexOf('/', 1)));
        }
        return best == null ? "" : routes.get(best);
    }

    Object answer(String name, String path, Map<String, String> q) throws JSONException {
        if (name.equals("homePageUrl") || name.equals("homeRecommendUrl")) {
            // a container ("p_container" home, "p_sport_index", "p_kids_index") asks for all its positions, another code for that one position
            String code = value(q, "code", "p_container");
            return code.startsWith("p_") ? homePage(code) : ok().put("position", position(code));
        }
        if (name.startsWith("listProgramUrl_") || name.equals("singerUrl")) {
            return programList(q);
        }
        if (name.equals("detailUrl")) {
            return detail(q.get("sid"));
        }
        if (name.equals("search_resultUrl")) {
            return search(q.get("keyword"));
        }
        if (name.equals("search_hotKeyUrl")) {
            return hotKeys();
        }
        if (name.equals("listSiteUrl")) {
            return sites();
        }
        if (name.equals("loginUrl")) {
            return login(q);
        }
        if (name.equals("appSettingUrl")) {
            // the sport, world-cup and kids resource packages are offered by subPackages()
            return ok().put("setting", new JSONObject().put("having_living", 1).put("having_application", 1)
                    .put("logining_image", "").put("mobile_image", "").put("home_page", new JSONObject())
                    .put("subpackages", subPackages()));
        }
        // the middleware's Lua parser update check (LuaVersionManager.upgradeUrlFormat): the version of the script set,
        // where to download it, and its MD5 under the key the app reads it from
        if (path.equals("/api/upgrade/Service/component.php")) {
            String version = scriptVersion();
            return ok().put("version", version).put("downUrl", "http://127.0.0.1:" + port() + "/luas/" + version + ".zip")
                    .put("", md5(scripts()));
        }
        // the app's update check (UrlConfig.getUpgradeUrl, read by HeartbeatManager) sends the app's versionCode
        if (path.equals("/api/upgrade/Service/upgrade.php") && q.containsKey("versionCode")) {
            return upgrade(Integer.parseInt(q.get("versionCode")));
        }
        if (name.equals("timeSyncUrl")) {
            return ok().put("date", System.currentTimeMillis());
        }
        // the middleware's time sync (UrlConfig.getApiDateUrl, not a string resource) reads the date as text, ServerTimer
        // the seconds of datestamp
        if (path.equals("/Service/getDate.jsp")) {
            return ok().put("date", now()).put("datestamp", String.valueOf(System.currentTimeMillis() / 1000));
        }
        // the middleware's device sign-in (UrlConfig.getPassportUrl): the pin a phone pairs with
        if (path.equals("/api/web/device.php")) {
            return devicePin(q);
        }
        // the ad SDK's config, the feature's play information, ad tracking and the stats logs
        if (path.startsWith("/ad/") || path.endsWith(".gif") || path.startsWith("/caton/")) {
            return adAnswer(path, q);
        }
        // the feedback the app sends (DataManager.sendFeedback)
        if (path.equals("/comment/addComment")) {
            return feedback(q);
        }
        if (name.equals("weatherUrl")) {
            return weather(path.substring(path.lastIndexOf('/') + 1));
        }
        if (name.equals("pmweatherUrl")) {
            JSONObject city = city(value(q, "code", ""));
            return city == null ? error() : new JSONObject().put("aqi", city.getInt("aqi")).put("quality", city.getString("quality"));
        }
        if (name.equals("weatherCodeUrl")) {
            JSONObject city = catalogue.getJSONArray("weather").getJSONObject(0);
            return new JSONObject().put("response", ok().put("weatherCode", city.getString("code"))
                    .put("areaCode", city.getString("areaCode")).put("ispCode", city.getString("ispCode"))
                    .put("areaStr", city.getString("city")));
        }
        if (name.equals("live_channelUrl") || name.equals("kid_livechannel")) {
            return liveChannels(value(q, "channelGroupCode", ""));
        }
        if (name.equals("live_programUrl") || name.equals("live_virtualprogramUrl")) {
            return playbills(value(q, "sid", ""), value(q, "playDate", ""));
        }
        if (name.equals("live_curplayprogramUrl")) {
            return currentPrograms();
        }
        if (name.equals("subjectUrl")) {
            return "app".equals(q.get("code")) ? apps() : subject(value(q, "code", ""));
        }
        if (name.equals("app_detailUrl")) {
            return appDetail(value(q, "sid", ""));
        }
        if (name.equals("retrievalSiteUrl")) {
            return retrievalSites();
        }
        if (name.equals("retrievalListUrl")) {
            return retrievalList(q);
        }
        if (name.equals("programRelevanceUrl")) {
            return relevance(value(q, "sid", ""));
        }
        if (name.equals("actorRelevanceUrl")) {
            return actor(decodeName(path, 2));
        }
        if (name.equals("otherViewRecommendUrl")) {
            return otherWatching();
        }
        if (name.equals("mesageUrl") || name.equals("kid_plane_message")) {
            return messages(name.equals("kid_plane_message"));
        }
        if (name.equals("kid_wanan")) {
            JSONArray items = new JSONArray();
            for (JSONObject p : matching("kids_song", null)) {
                items.put(item(p).put("value", icon(p)).put("title", p.getString("title")));
            }
            return ok().put("position", new JSONObject().put("code", "wanan").put("positionItems", items));
        }
        if (name.equals("kid_sitelist")) {
            // the channel sites, then the kids home's columns, looked up by their section codes
            JSONObject sites = sites();
            JSONArray columns = catalogue.getJSONArray("kidsSites");
            for (int i = 0; i < columns.length(); i++) {
                sites.getJSONArray("children").put(columns.get(i));
            }
            return sites;
        }
        if (name.equals("sport_listSiteUrl")) {
            return ok().put("children", catalogue.getJSONObject("sport").getJSONArray("sites"));
        }
        if (path.startsWith("/match/") || path.startsWith("/rank/")) {
            return sportTable(path.startsWith("/rank/"), path.substring(path.lastIndexOf('/') + 1));
        }
        if (name.startsWith("sport_match") || name.equals("sport_mangmatchListUrl") || name.equals("sport_worldcup_matchUrl")) {
            return matches(name, q);
        }
        if (name.equals("sport_worldcup_dateUrl")) {
            return worldCupDays();
        }
        if (name.equals("sport_worldcup_scoreUrl")) {
            return worldCupScores();
        }
        if (name.startsWith("sport_album_pic")) {
            return albums(name.equals("sport_album_picUrl"), path);
        }
        if (name.startsWith("sport_orderUrl_") || name.startsWith("accountCollect_sportReserve_")) {
            return reservations(name, q);
        }
        if (name.startsWith("progtag_url_")) {
            return programTags(name, q);
        }
        if (name.equals("mv_topRankUrl")) {
            return rankTimes(value(q, "version", ""));
        }
        if (name.equals("mv_topRankProgramUrl")) {
            List<JSONObject> list = matching("mv_all", value(q, "year", ""));
            return ok().put("data", new JSONArray().put(page(list, q)));
        }
        if (name.equals("mvSubjectProgramUrl") || name.equals("singerProgramUrl")) {
            // /x/<code or base64 singer>/<pageSize>/<pageIndex>
            String[] parts = path.split("/");
            Map<String, String> paging = new HashMap<String, String>();
            paging.put("pageSize", parts[parts.length - 2]);
            paging.put("pageIndex", parts[parts.length - 1]);
            List<JSONObject> list = name.equals("singerProgramUrl") ? credited("cast", decodeName(path, 3)) : matching(parts[parts.length - 3], null);
            return page(list, paging).put("status", 200);
        }
        if (name.equals("getExtend") || name.equals("addExtend")) {
            return extend(value(q, "sid", ""), q.get("op"));
        }
        if (name.equals("doubanUrl")) {
            return comments(value(q, "doubanId", ""));
        }
        // The cloud drive's device sign-in: a plain stand-in (a code, a token, a user).
        if (name.equals("qcodeUrl")) {
            return new JSONObject().put("device_code", "device-code").put("expires_in", "1800").put("interval", "5")
                    .put("qrcode_url", image("qrcode")).put("user_code", "LOCAL").put("verification_url", "http://127.0.0.1:" + port() + "/device");
        }
        if (name.equals("accessTokenUrl")) {
            return new JSONObject().put("access_token", "token-" + value(q, "code", value(q, "refresh_token", ""))).put("expires_in", "2592000")
                    .put("refresh_token", "refresh-local").put("scope", "basic netdisk").put("session_key", "").put("session_secret", "");
        }
        if (name.equals("userInfoUrl")) {
            return new JSONObject().put("uid", "local-user").put("uname", "TV user").put("portrait", image("portrait"));
        }
        if (name.equals("actorNewsUrl")) {
            // the key is sent base64, followed by "?rel=true"
            String key = value(q, "key", "");
            JSONArray items = new JSONArray();
            for (JSONObject p : credited("cast", decodeName("/" + (key.indexOf('?') >= 0 ? key.substring(0, key.indexOf('?')) : key), 1))) {
                items.put(item(p));
            }
            return ok().put("items", items);
        }
        if (name.equals("weiboUrl")) {
            return posts(value(q, "q", ""));
        }
        if (name.equals("danmu_programListUrl")) {
            return danmuPrograms(q);
        }
        if (name.equals("danmu_livePlayInfoUrl")) {
            JSONObject c = find(new JSONArray(channels()), "sid", value(q, "sid", ""));
            return c == null ? error() : ok().put("ChannelList", new JSONArray().put(new JSONObject().put("sid", c.getString("sid"))
                    .put("streamings", streamings(c.getString("stationCode")))));
        }
        if (name.equals("danmu_vod_dataUrl") || name.equals("danmu_live_dataUrl")) {
            return danmu(path.substring(path.lastIndexOf('/') + 1));
        }
        if (name.equals("danmu_dataValidUrl")) {
            return ok().put("result", value(q, "data", "").trim().length() > 0);
        }
        if (name.equals("collect_stateUrl") || name.equals("accountCollect_stateUrl")) {
            boolean kept = false;
            for (JSONObject e : userList(value(q, "uid", ""), "collect_program")) {
                kept |= e.getString("sid").equals(value(q, "sid", ""));
            }
            return ok().put("data", new JSONObject().put("hasCollect", kept ? 1 : 0));
        }
        if (name.equals("search_chinesereUrl")) {
            return searchPage(q);
        }
        if (name.equals("shortvideo_relevanceUrl")) {
            return shortVideos(value(q, "sid", ""));
        }
        if (name.equals("peopleAroundHereWatchUrl") || name.equals("videosOnMapUrl")) {
            return watched(value(q, "province", ""));
        }
        if (name.equals("themeSkinUrl")) {
            JSONArray themes = new JSONArray();
            JSONArray list = catalogue.getJSONArray("themes");
            for (int i = 0; i < list.length(); i++) {
                JSONObject t = list.getJSONObject(i);
                themes.put(new JSONObject(t.toString()).put("image", image("theme_" + t.getString("code")))
                        .put("url", image("theme_" + t.getString("code") + "_bg")));
            }
            return ok().put("themes", themes);
        }
        if (name.equals("source_optimization")) {
            return sources();
        }
        if (name.equals("optimizationToolsUrl")) {
            return ok().put("speedTestUrl", image("speedtest"));
        }
        // the home page's recent history (historyUpdateUrl, accountHistory_recommonedUrl) is the history list too
        if (name.endsWith("_getUrl") || name.equals("collect_programUrl") || name.equals("historyUrl")
                || name.equals("historyUpdateUrl") || name.equals("accountHistory_recommonedUrl")
                || name.equals("collect_getKidsSongUrl")) {
            return userList(q, listOf(name));
        }
        if (name.endsWith("_addUrl") || name.endsWith("_uploadUrl") || name.equals("historyUploadUrl")
                || name.equals("history_batchUrl_upload") || name.equals("collect_addKidsSongUrl")) {
            return addToList(q, listOf(name));
        }
        if (name.endsWith("_deleteUrl") || name.endsWith("_delUrl") || name.equals("historyDeleteUrl")
                || name.equals("collect_delKidsSongUrl")) {
            return deleteFromList(q, listOf(name));
        }
        return ok();
    }

    // "collect" or "history", and the kind of entry: accountCollect_program_getUrl -> collect_program.
    static String listOf(String name) {
        String kind = name.toLowerCase().contains("history") ? "history" : "collect";
        Matcher m = Pattern.compile("_(program|kidsSong|shortVideo|sportReserve|subject)_").matcher(name);
        return m.find() ? kind + "_" + m.group(1) : kind + (name.contains("KidsSong") ? "_kidsSong" : "_program");
    }

    // The user's entries of one list in the form the collect and history parsers read.
    JSONObject userList(Map<String, String> q, String list) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject e : userList(value(q, "uid", ""), list)) {
            data.put(e);
        }
        return ok().put("data", data);
    }

    // The app's own uploads send their entries as JSON in "data": one object, or an array of them (the first ends on top).
    JSONObject addToList(Map<String, String> q, String list) throws JSONException {
        String data = value(q, "data", "").trim();
        JSONArray posted = data.startsWith("[") ? new JSONArray(data) : new JSONArray().put(data.length() > 0 ? new JSONObject(data) : new JSONObject());
        for (int i = posted.length() - 1; i >= 0; i--) {
            JSONObject o = posted.getJSONObject(i);
            Map<String, String> fields = new HashMap<String, String>(q);
            for (java.util.Iterator<?> k = o.keys(); k.hasNext(); ) {
                String key = (String) k.next();
                fields.put(key, o.get(key).toString());
            }
            addEntry(fields, list, o);
        }
        return ok();
    }

    // One entry of the catalogue's programme, with the fields the app posted (its place, played seconds, ...).
    void addEntry(Map<String, String> q, String list, JSONObject posted) throws JSONException {
        String sid = value(q, "sid", value(q, "code", ""));
        JSONObject p = programs.get(sid);
        List<JSONObject> entries = userList(value(q, "uid", ""), list);
        deleteSid(entries, sid);
        JSONObject entry = new JSONObject().put("sid", sid).put("dateTime", now()).put("programStatus", 1)
                .put("episode", value(q, "browseEpisode", value(q, "episode", "1")))
                .put("title", p != null ? p.getString("title") : value(q, "title", sid))
                .put("contentType", p != null ? p.getString("contentType") : value(q, "contentType", ""))
                .put("icon1", p != null ? icon(p) : value(q, "icon", "")).put("updateTime", now());
        if (p != null) {
            entry.put("totalSecond", p.getInt("duration") * 60).put("isHd", p.getInt("isHd")).put("duration", p.getInt("duration")).put("score", p.getString("score"))
                    .put("episodeCount", p.getString("episodeCount"))
                    .put("metadata", new JSONObject().put("episode", episodeOf(p)).put("isHd", p.getInt("isHd")));
        }
        for (java.util.Iterator<?> k = posted.keys(); k.hasNext(); ) {
            String key = (String) k.next();
            if (!key.equals("episode")) {
                entry.put(key, posted.get(key));
            }
        }
        entries.add(0, entry);
    }

    JSONObject deleteFromList(Map<String, String> q, String list) throws JSONException {
        List<JSONObject> entries = userList(value(q, "uid", ""), list);
        // type=1 (or no sid) clears the whole list, otherwise the one sid goes.
        if ("1".equals(q.get("type")) || value(q, "sid", value(q, "code", "")).length() == 0) {
            entries.clear();
        } else {
            deleteSid(entries, value(q, "sid", value(q, "code", "")));
        }
        return ok();
    }

    static void deleteSid(List<JSONObject> entries, String sid) throws JSONException {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).getString("sid").equals(sid)) {
                entries.remove(i);
            }
        }
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    JSONObject ok() throws JSONException {
        return new JSONObject().put("status", 200);
    }

    JSONObject error() throws JSONException {
        return new JSONObject().put("status", -1);
    }

    // An item in the "item_*" form that the list, search and home parsers read.
    JSONObject item(JSONObject p) throws JSONException {
        return new JSONObject().put("item_sid", p.getString("sid")).put("item_title", p.getString("title"))
                .put("item_contentType", p.getString("contentType")).put("item_isHd", p.getInt("isHd"))
                .put("item_duration", p.getInt("duration")).put("item_score", p.getString("score"))
                .put("item_icon1", icon(p)).put("item_episode", episodeOf(p))
                .put("item_episodeCount", p.getString("episodeCount")).put("item_year", p.getString("year"))
                .put("item_area", p.getString("area")).put("item_code", p.getString("code"))
                .put("item_actor", join(p.getJSONArray("cast")));
    }

    String icon(JSONObject p) throws JSONException {
        return "http://127.0.0.1:" + port() + "/img/" + p.getString("sid") + ".png";
    }

    int port() {
        return httpServer == null ? PORT : httpServer.getAddress().getPort();
    }

    String episodeOf(JSONObject p) throws JSONException {
        JSONArray episodes = p.getJSONArray("episodes");
        return episodes.length() == 0 ? "1" : String.valueOf(episodes.length());
    }

    JSONObject homePage(String container) throws JSONException {
        JSONArray positions = new JSONArray();
        JSONArray home = catalogue.getJSONArray("home");
        for (int i = 0; i < home.length(); i++) {
            if (home.getJSONObject(i).optString("container", "p_container").equals(container)) {
                positions.put(position(home.getJSONObject(i).getString("code")));
            }
        }
        return ok().put("position", new JSONObject().put("positions", positions));
    }

    // One home position (section) of the catalogue by its code; an unknown code gives no items.
    JSONObject position(String code) throws JSONException {
        JSONArray home = catalogue.getJSONArray("home");
        JSONObject section = new JSONObject().put("code", code).put("type", 0).put("title", "").put("sids", new JSONArray());
        for (int i = 0; i < home.length(); i++) {
            if (home.getJSONObject(i).getString("code").equals(code)) {
                section = home.getJSONObject(i);
            }
        }
        JSONArray items = new JSONArray();
        JSONArray sids = section.getJSONArray("sids");
        for (int j = 0; j < sids.length(); j++) {
            JSONObject p = programs.get(sids.getString(j));
            // the first two of every four are wide posters, shown as an upper and lower pair
            items.put(positionItem(p).put("position_info", code + "_" + j).put("position_tag", "").put("type", j % 4 < 2 ? 1 : 0));
        }
        addLinks(code, items);
        return new JSONObject().put("code", code).put("type", section.getInt("type"))
                .put("title", section.getString("title")).put("positionItems", items);
    }

    // The catalogue's links of a home section (a subject, a live channel, the sport or kids home, ...), after its programmes.
    void addLinks(String code, JSONArray items) throws JSONException {
        JSONArray links = catalogue.getJSONArray("homeLinks");
        for (int i = 0; i < links.length(); i++) {
            JSONObject l = links.getJSONObject(i);
            if (l.getString("section").equals(code)) {
                int j = items.length();
                items.put(new JSONObject().put("picType", 0).put("value", image(l.getString("link_value").replaceAll("\\W", "_")))
                        .put("item_isHd", 0).put("type", j % 4 < 2 ? 1 : 0).put("item_duration", 0).put("position_info", code + "_" + j)
                        .put("position_tag", "").put("item_contentType", l.getString("contentType")).put("link_type", l.getInt("link_type"))
                        .put("item_sid", l.getString("link_value")).put("title", l.getString("title")).put("item_score", "")
                        .put("item_episodeCount", "").put("item_episode", "").put("link_value", l.getString("link_value")).put("item_year", ""));
            }
        }
    }

    // The programmes of a channel code ("movie_all", or a content type), one page of them.
    JSONObject programList(Map<String, String> q) throws JSONException {
        String code = value(q, "code", "");
        String contentType = value(q, "contentType", "");
        List<JSONObject> matches = new ArrayList<JSONObject>();
        boolean tagCode = tagCodes().contains(code);
        // a code programmes carry ("kids_song") lists only those; a type's "_all" code lists the whole type
        boolean ownCode = !code.endsWith("_all") && !matching(code, null).isEmpty();
        for (JSONObject p : programs.values()) {
            // a tag's code ("movie_comedy") lists the programmes of its content type that carry the tag
            String type = p.getString("contentType");
            if (tagCode ? code.startsWith(type + "_") && p.getJSONArray("tags").toString().contains("\"" + code.substring(type.length() + 1) + "\"")
                    : p.getString("code").equals(code) || !ownCode && (type.equals(contentType) || code.startsWith(type))) {
                matches.add(p);
            }
        }
        JSONObject data = page(matches, q).put("code", code).put("contentType", contentType);
        if ("0".equals(q.get("type"))) {
            recommended(code, data);
        }
        return ok().put("data", new JSONArray().put(data));
    }

    // A recommendation (a list asked with type 0): its programmes (item_type 1), then on its first page the catalogue's
    // channel items for its code (item_type 17, each opens the list of its own code).
    void recommended(String code, JSONObject data) throws JSONException {
        JSONArray items = data.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            items.getJSONObject(i).put("item_type", 1);
        }
        JSONArray channels = catalogue.getJSONArray("channelItems");
        for (int i = 0; i < channels.length(); i++) {
            JSONObject c = channels.getJSONObject(i);
            if (c.getString("recommend").equals(code) && data.getInt("currentPage") == 1) {
                List<JSONObject> list = matching(c.getString("code"), null);
                items.put(new JSONObject().put("item_sid", c.getString("code")).put("item_title", c.getString("title"))
                        .put("item_contentType", list.isEmpty() ? "" : list.get(0).getString("contentType")).put("item_isHd", 0)
                        .put("item_icon1", image(c.getString("code"))).put("item_episodeCount", String.valueOf(list.size()))
                        .put("item_code", c.getString("code")).put("item_type", 17));
            }
        }
    }

    JSONObject detail(String sid) throws JSONException {
        JSONObject p = sid == null ? null : programs.get(sid);
        // a match's full match or highlights (<match sid>_full, _highlights), with its picture and address
        String match = p != null || sid == null || !sid.matches(".+_(full|highlights)") ? null : sid.substring(0, sid.lastIndexOf('_'));
        JSONObject m = match == null ? null : find(catalogue.getJSONObject("sport").getJSONArray("matches"), "sid", match);
        m = m != null || match == null ? m : find(catalogue.getJSONObject("worldCup").getJSONArray("matches"), "sid", match);
        if (m != null) {
            JSONObject clip = collection(m, sid.substring(match.length() + 1));
            p = new JSONObject(clip.getJSONObject("metadata").toString()).put("duration", 0).put("episodeCount", "1")
                    .put("intro", "").put("area", "").put("year", "").put("score", "").put("tags", new JSONArray())
                    .put("director", new JSONArray()).put("cast", new JSONArray()).put("episodes", new JSONArray())
                    .put("sources", clip.getJSONArray("mediaFiles"));
        }
        // an episode's own detail: its programme's, with the episode's title and its own stream
        for (JSONObject parent : programs.values()) {
            JSONObject e = p != null || sid == null ? null : find(parent.getJSONArray("episodes"), "sid", sid);
            if (e != null) {
                p = new JSONObject(parent.toString()).put("title", e.getString("title")).put("episodes", new JSONArray())
                        .put("sources", new JSONArray().put(new JSONObject().put("source", "local")
                        .put("url", "http://127.0.0.1:" + port() + "/media/" + sid + ".mp4")));
            }
        }
        if (p == null) {
            return error();
        }
        JSONObject meta = new JSONObject().put("isHd", p.getInt("isHd")).put("duration", p.getInt("duration"))
                .put("episodeCount", p.getString("episodeCount")).put("episode", episodeOf(p)).put("sid", sid)
                .put("contentType", p.getString("contentType")).put("title", p.getString("title")).put("icon1", icon(p))
                .put("intro", p.getString("intro")).put("area", p.getString("area")).put("year", p.getString("year"))
                .put("score", p.getString("score")).put("doubanId", sid).put("station", "").put("isTimeItem", "0")
                .put("tag", p.getJSONArray("tags")).put("director", p.getJSONArray("director"))
                .put("cast", p.getJSONArray("cast")).put("toastmaster", new JSONArray())
                .put("actor", join(p.getJSONArray("cast"))).put("Stills", new JSONArray());
        // the detail page's tag row (the way to a tag's subscription page) reads the tags here
        meta.put("doubanTags", p.getJSONArray("tags"));
        JSONArray episodes = new JSONArray();
        JSONArray list = p.getJSONArray("episodes");
        for (int i = 0; i < list.length(); i++) {
            JSONObject e = list.getJSONObject(i);
            episodes.put(new JSONObject().put("metadata", new JSONObject().put("sid", e.getString("sid"))
                    .put("title", e.getString("title")).put("intro", p.getString("intro")).put("icon1", icon(p))
                    .put("episode", e.getString("episode")).put("contentType", p.getString("contentType"))));
        }
        JSONObject program = new JSONObject().put("metadata", meta).put("mediaFiles", p.getJSONArray("sources"))
                .put("trailerFiles", new JSONArray()).put("episodes", episodes).put("monthGroup", new JSONArray());
        return ok().put("program", program);
    }

    JSONObject search(String keyword) throws JSONException {
        String key = keyword == null ? "" : keyword.toLowerCase();
        JSONObject answer = ok().put("searchkey", key).put("items", new JSONArray()).put("movietv", new JSONArray())
                .put("zongyi", new JSONArray()).put("hot", new JSONArray()).put("comickids", new JSONArray())
                .put("sports", new JSONArray()).put("mv", new JSONArray());
        JSONArray persons = new JSONArray();
        for (JSONObject p : programs.values()) {
            if (key.length() > 0 && p.getString("title").toLowerCase().contains(key)) {
                JSONObject hit = searchItem(p, key);
                answer.getJSONArray("items").put(hit);
                answer.getJSONArray(searchSection(p.getString("contentType"))).put(hit);
            }
        }
        JSONArray actors = catalogue.getJSONArray("actors");
        for (int i = 0; i < actors.length(); i++) {
            JSONObject a = actors.getJSONObject(i);
            if (key.length() > 0 && a.getString("name").toLowerCase().contains(key)) {
                persons.put(new JSONObject().put("name", a.getString("name")).put("high", a.getString("name"))
                        .put("image", a.getString("image")));
            }
        }
        return answer.put("person", persons);
    }

    // The search answer's section (a tab of the search page) that lists a content type, as the app's search
    // parser groups them: movie, tv and any other type with the films, comic with kids, jilu with mv.
    static String searchSection(String contentType) {
        if (contentType.equals("comic") || contentType.equals("kids")) {
            return "comickids";
        }
        if (contentType.equals("jilu")) {
            return "mv";
        }
        if (contentType.equals("zongyi") || contentType.equals("hot") || contentType.equals("sports") || contentType.equals("mv")) {
            return contentType;
        }
        return "movietv";
    }

    // A search hit: the part of its title that matched (high), its cast and directors, as the result rows show them.
    JSONObject searchItem(JSONObject p, String key) throws JSONException {
        String title = p.getString("title");
        int at = title.toLowerCase().indexOf(key);
        return item(p).put("high", title.substring(at, at + key.length())).put("item_cast", p.getJSONArray("cast"))
                .put("item_director", p.getJSONArray("director"));
    }

    JSONObject hotKeys() throws JSONException {
        JSONArray keys = new JSONArray();
        JSONArray hot = catalogue.getJSONArray("hotKeys");
        for (int i = 0; i < hot.length(); i++) {
            for (JSONObject p : programs.values()) {
                if (p.getString("title").equals(hot.getString(i))) {
                    keys.put(new JSONObject().put("searchCode", p.getString("sid"))
                            .put("contentType", p.getString("contentType")).put("title", p.getString("title")));
                }
            }
        }
        return ok().put("keyWords", keys);
    }

    // Sign-in stand-in: the user named by the request (or one made from the device's mac) with a token.
    JSONObject login(Map<String, String> q) throws JSONException {
        String uid = value(q, "userId", "");
        if (uid.length() == 0) {
            uid = "local-" + Integer.toHexString(value(q, "mac", "tv").hashCode());
        }
        return ok().put("userId", uid).put("token", "token-" + uid).put("date", now()).put("debug", "0")
                .put("domain", new JSONObject());
    }

    // The channel sites: one per content type, its codes as children, then one child per tag its programmes carry.
    JSONObject sites() throws JSONException {
        Map<String, Map<String, String>> byType = new LinkedHashMap<String, Map<String, String>>();
        for (JSONObject p : programs.values()) {
            String type = p.getString("contentType");
            if (!byType.containsKey(type)) {
                byType.put(type, new LinkedHashMap<String, String>());
            }
            if (!byType.get(type).containsKey(p.getString("code"))) {
                byType.get(type).put(p.getString("code"), type);
            }
        }
        java.util.Set<String> tagCodes = tagCodes();
        for (JSONObject p : programs.values()) {
            JSONArray tags = p.getJSONArray("tags");
            for (int i = 0; i < tags.length(); i++) {
                String code = p.getString("contentType") + "_" + tags.getString(i);
                if (tagCodes.contains(code) && !byType.get(p.getString("contentType")).containsKey(code)) {
                    byType.get(p.getString("contentType")).put(code, tags.getString(i));
                }
            }
        }
        JSONArray children = new JSONArray();
        for (Map.Entry<String, Map<String, String>> e : byType.entrySet()) {
            JSONArray codes = new JSONArray();
            for (Map.Entry<String, String> c : e.getValue().entrySet()) {
                codes.put(new JSONObject().put("name", c.getValue()).put("code", c.getKey()).put("type", 1).put("contentType", e.getKey()));
            }
            codes.put(filterEntry(e.getKey()));
            children.put(new JSONObject().put("name", e.getKey()).put("code", e.getKey()).put("contentType", e.getKey())
                    .put("children", codes));
        }
        addAliases(children);
        return ok().put("children", children);
    }

    // The codes of the content types' tags ("movie_comedy"), but for those that are a programme's code too.
    java.util.Set<String> tagCodes() throws JSONException {
        java.util.Set<String> codes = new java.util.LinkedHashSet<String>();
        for (JSONObject p : programs.values()) {
            for (int i = 0; i < p.getJSONArray("tags").length(); i++) {
                codes.add(p.getString("contentType") + "_" + p.getJSONArray("tags").getString(i));
            }
        }
        for (JSONObject p : programs.values()) {
            codes.remove(p.getString("code"));
        }
        return codes;
    }

    // A content type's way to the filter page (site entry type 6).
    JSONObject filterEntry(String contentType) throws JSONException {
        return new JSONObject().put("name", "Filter").put("code", contentType + "_filter").put("type", 6).put("contentType", contentType);
    }

    // The channel codes that stand for a content type ("moababy" for kids): a copy of that type's site under the code.
    void addAliases(JSONArray children) throws JSONException {
        JSONArray aliases = catalogue.getJSONArray("channelAliases");
        for (int i = 0; i < aliases.length(); i++) {
            JSONObject a = aliases.getJSONObject(i);
            JSONObject site = find(children, "code", a.getString("contentType"));
            if (site != null) {
                children.put(new JSONObject(site.toString()).put("name", a.getString("name")).put("code", a.getString("code"))
                        .put("contentType", a.getString("code")));
            }
        }
    }

    // The content type a channel code stands for, or the code itself.
    String aliasType(String code) throws JSONException {
        JSONObject a = find(catalogue.getJSONArray("channelAliases"), "code", code);
        return a == null ? code : a.getString("contentType");
    }

    String image(String name) {
        return "http://127.0.0.1:" + port() + "/img/" + name + ".png";
    }

    static String day(int offset, String pattern) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, offset);
        return new java.text.SimpleDateFormat(pattern).format(c.getTime());
    }

    static String clock(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    // The entry of a catalogue list whose key has the value, or null.
    JSONObject find(JSONArray list, String key, String v) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).get(key).toString().equals(v)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    // The programmes of a channel code, of one year when it is given.
    List<JSONObject> matching(String code, String year) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject p : programs.values()) {
            if (p.getString("code").equals(code) && (year == null || year.length() == 0 || p.getString("year").equals(year))) {
                list.add(p);
            }
        }
        return list;
    }

    // The programmes whose credit list ("cast", "director") names the person.
    List<JSONObject> credited(String credit, String name) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject p : programs.values()) {
            if (p.getJSONArray(credit).toString().contains("\"" + name + "\"")) {
                list.add(p);
            }
        }
        return list;
    }

    // The path segment counted from the end, sent URL-encoded base64.
    static String decodeName(String path, int fromEnd) {
        String[] parts = path.split("/");
        try {
            return new String(java.util.Base64.getDecoder().decode(URLDecoder.decode(parts[parts.length - fromEnd], "UTF-8")), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // One page of a list, as the paged parsers read it.
    JSONObject page(List<JSONObject> list, Map<String, String> q) throws JSONException {
        int pageSize = Integer.parseInt(value(q, "pageSize", "20"));
        int pageIndex = Integer.parseInt(value(q, "pageIndex", "1"));
        // a page past the end is answered with the last page
        pageIndex = Math.min(pageIndex, Math.max(1, (list.size() + pageSize - 1) / pageSize));
        JSONArray items = new JSONArray();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < list.size() && i < pageIndex * pageSize; i++) {
            items.put(item(list.get(i)));
        }
        int pageCount = Math.max(1, (list.size() + pageSize - 1) / pageSize);
        return new JSONObject().put("pageSize", pageSize).put("currentPage", pageIndex).put("count", list.size())
                .put("pageCount", pageCount).put("items", items);
    }

    JSONObject city(String code) throws JSONException {
        return find(catalogue.getJSONArray("weather"), "code", code);
    }

    JSONObject weather(String code) throws JSONException {
        JSONObject city = city(code);
        if (city == null) {
            return error();
        }
        JSONObject info = new JSONObject().put("city", city.getString("city")).put("cityid", code);
        JSONArray days = city.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            JSONArray d = days.getJSONArray(i);
            info.put("weather" + (i + 1), d.getString(0)).put("temp" + (i + 1), temperature(d.getString(1))).put("wind" + (i + 1), d.getString(2))
                    .put("img" + (2 * i + 1), d.getInt(3)).put("img" + (2 * i + 2), d.getInt(4));
        }
        return new JSONObject().put("weatherinfo", info);
    }

    // The catalogue's "low~high" as the weather view reads it, high first: "-2~8" gives "8\u2103~-2\u2103".
    static String temperature(String range) {
        String[] t = range.split("~");
        return t[t.length - 1] + "\u2103~" + t[0] + "\u2103";
    }

    // The live channel groups (one group when a code names it), each channel with its stream.
    JSONObject liveChannels(String groupCode) throws JSONException {
        JSONArray groups = new JSONArray();
        JSONArray list = catalogue.getJSONArray("liveGroups");
        int index = 0;
        for (int i = 0; i < list.length(); i++) {
            JSONObject g = list.getJSONObject(i);
            JSONArray channels = new JSONArray();
            JSONArray cs = g.getJSONArray("channels");
            for (int j = 0; j < cs.length(); j++) {
                JSONObject c = cs.getJSONObject(j);
                String code = c.getString("stationCode");
                channels.put(new JSONObject().put("index", ++index).put("isLookBack", c.getInt("isLookBack"))
                        .put("positionCode", g.getString("code") + "_" + j).put("sid", c.getString("sid"))
                        .put("station", c.getString("station")).put("stationCode", code).put("logo", image(code))
                        .put("icon1", image(code)).put("areaCode", c.getString("areaCode")).put("type", 1).put("streamings", streamings(code)));
            }
            if (groupCode.length() == 0 || g.getString("code").equals(groupCode)) {
                groups.put(new JSONObject().put("name", g.getString("name")).put("code", g.getString("code")).put("channelList", channels));
            }
        }
        return ok().put("ChannelGroupList", groups);
    }

    JSONArray streamings(String code) throws JSONException {
        return new JSONArray().put(new JSONObject().put("sourceCode", "local").put("source", "local").put("alias", "HD")
                .put("url", streamUrl(code)));
    }

    // A channel's own address when the catalogue gives one (a p2p channel's "mp2p://code"), else its playlist here.
    String streamUrl(String code) throws JSONException {
        for (JSONObject c : channels()) {
            if (c.getString("stationCode").equals(code) && c.has("url")) {
                return c.getString("url");
            }
        }
        return "http://127.0.0.1:" + port() + "/media/live/" + code + ".m3u8";
    }

    List<JSONObject> channels() throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray groups = catalogue.getJSONArray("liveGroups");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray cs = groups.getJSONObject(i).getJSONArray("channels");
            for (int j = 0; j < cs.length(); j++) {
                list.add(cs.getJSONObject(j));
            }
        }
        return list;
    }

    // One day of a channel's guide; status 0 is over (a look-back when the channel keeps one), 1 on air, 2 to come.
    JSONArray guide(JSONObject c, String date) throws JSONException {
        String code = c.getString("stationCode");
        JSONArray slots = catalogue.getJSONObject("liveGuide").getJSONArray(code);
        String now = now();
        JSONArray items = new JSONArray();
        for (int k = 0; k < slots.length(); k++) {
            JSONArray s = slots.getJSONArray(k);
            String begin = date + " " + clock(s.getInt(0));
            String end = date + " " + clock(s.getInt(0) + s.getInt(1));
            String status = end.compareTo(now) <= 0 ? "0" : begin.compareTo(now) <= 0 ? "1" : "2";
            JSONArray lookBack = new JSONArray();
            if (status.equals("0") && c.getInt("isLookBack") == 1) {
                lookBack.put(new JSONObject().put("source", "local")
                        .put("url", "http://127.0.0.1:" + port() + "/media/live/" + code + "_" + date + "_" + k + ".m3u8"));
            }
            items.put(new JSONObject().put("isHD", 1).put("itemSid", code + "_" + date + "_" + k).put("contentType", "live")
                    .put("title", s.getString(2)).put("channelCode", code).put("score", "").put("icon1", image(code))
                    .put("duration", String.valueOf(s.getInt(1))).put("status", status).put("beginTime", clock(s.getInt(0)))
                    .put("lookBackTime", begin).put("itemTags", new JSONArray()).put("lookBackUrl", lookBack));
        }
        return items;
    }

    // The guide of the channel asked for on the day asked for, or today's guide of every channel.
    JSONObject playbills(String sid, String date) throws JSONException {
        String playDate = date.length() == 0 ? day(0, "yyyy-MM-dd") : date;
        JSONArray list = new JSONArray();
        for (JSONObject c : channels()) {
            if (sid.length() == 0 || c.getString("sid").equals(sid)) {
                list.put(new JSONObject().put("sid", c.getString("sid")).put("channelItems", new JSONArray()
                        .put(new JSONObject().put("playDate", playDate).put("items", guide(c, playDate)))));
            }
        }
        return list.length() == 0 ? error() : ok().put("ChannelList", list);
    }

    // What each channel shows now and next.
    JSONObject currentPrograms() throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject c : channels()) {
            JSONArray today = guide(c, day(0, "yyyy-MM-dd"));
            for (int k = 0; k < today.length(); k++) {
                JSONObject s = today.getJSONObject(k);
                if (s.getString("status").equals("1")) {
                    JSONObject next = k + 1 < today.length() ? today.getJSONObject(k + 1) : guide(c, day(1, "yyyy-MM-dd")).getJSONObject(0);
                    // the app looks the now-playing entry up by the channel's sid
                    items.put(new JSONObject().put("channelCode", c.getString("sid")).put("title", s.getString("title"))
                            .put("beginTime", s.getString("beginTime")).put("endTime", endOf(s))
                            .put("nextTitle", next.getString("title")).put("nextBeginTime", next.getString("beginTime"))
                            .put("nextEndTime", endOf(next)));
                }
            }
        }
        return ok().put("items", items);
    }

    static String endOf(JSONObject slot) throws JSONException {
        String[] begin = slot.getString("beginTime").split(":");
        return clock(Integer.parseInt(begin[0]) * 60 + Integer.parseInt(begin[1]) + Integer.parseInt(slot.getString("duration")));
    }

    // A subject of one page whose one region lists the items under the subject's code.
    JSONObject subjectOf(String code, String title, String information, JSONArray items) throws JSONException {
        JSONObject region = new JSONObject().put("location", "0,0,1920,1080").put("type", 2).put("objectType", 6)
                .put("objectCode", code).put("pageSize", items.length());
        JSONObject page = new JSONObject().put("mode", 1).put("backgroundImage", image(code)).put("showIndex", 1)
                .put("showScore", 1).put("alignment", 0).put("subjectRegions", new JSONArray().put(region));
        return new JSONObject().put("code", code).put("name", title).put("title", title).put("information", information)
                .put("icon1", image(code)).put("isStore", 0).put("subjectPages", new JSONArray().put(page))
                .put("subjectItems", new JSONObject().put(code, items));
    }

    JSONObject subject(String code) throws JSONException {
        JSONObject s = find(catalogue.getJSONArray("subjects"), "code", code);
        if (s == null) {
            return error();
        }
        JSONArray items = new JSONArray();
        JSONArray sids = s.getJSONArray("sids");
        for (int i = 0; i < sids.length(); i++) {
            items.put(positionItem(programs.get(sids.getString(i))));
        }
        return ok().put("subject", subjectOf(code, s.getString("title"), s.getString("information"), items));
    }

    String appUrl(String sid) {
        return "http://127.0.0.1:" + port() + "/media/" + sid + ".apk";
    }

    JSONObject apps() throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray apps = catalogue.getJSONArray("apps");
        for (int i = 0; i < apps.length(); i++) {
            JSONObject a = apps.getJSONObject(i);
            items.put(new JSONObject().put("item_sid", a.getString("sid")).put("title", a.getString("title"))
                    .put("item_subtitle", a.getString("subtitle")).put("item_version", a.getString("version"))
                    .put("item_versionName", a.getString("versionName")).put("item_packageSize", a.getString("packageSize"))
                    .put("item_packageName", a.getString("packageName")).put("item_information", a.getString("subtitle"))
                    .put("value", image(a.getString("sid"))).put("item_icon1", image(a.getString("sid")))
                    .put("item_url", appUrl(a.getString("sid"))).put("item_md5", md5(appPackage(a.getString("sid")))));
        }
        return ok().put("subject", subjectOf("apps", "Applications", "", items));
    }

    // An app's package file: its catalogue size in bytes (packageSize), filled with its package name and version.
    byte[] appPackage(String sid) throws JSONException {
        JSONObject a = find(catalogue.getJSONArray("apps"), "sid", sid);
        if (a == null) {
            return null;
        }
        byte[] stamp = (a.getString("packageName") + "-" + a.getString("version") + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] data = new byte[Integer.parseInt(a.getString("packageSize"))];
        for (int i = 0; i < data.length; i++) {
            data[i] = stamp[i % stamp.length];
        }
        return data;
    }

    JSONObject appDetail(String sid) throws JSONException {
        JSONObject a = find(catalogue.getJSONArray("apps"), "sid", sid);
        if (a == null) {
            return error();
        }
        return ok().put("metadata", new JSONObject().put("sid", sid).put("title", a.getString("title"))
                .put("subtitle", a.getString("subtitle")).put("version", a.getString("version"))
                .put("versionName", a.getString("versionName")).put("packageSize", a.getString("packageSize"))
                .put("packageName", a.getString("packageName")).put("description", a.getString("subtitle"))
                .put("backgroundImage", image(sid)).put("icon1", image(sid)).put("url", appUrl(sid)).put("md5", md5(appPackage(sid)))
                .put("imageList", new JSONArray().put(image(sid + "_1"))));
    }

    // The filters of each content type: its areas, years and tags (each led by "all"), and the sorts.
    JSONObject retrievalSites() throws JSONException {
        Map<String, Map<String, java.util.Set<String>>> types = new LinkedHashMap<String, Map<String, java.util.Set<String>>>();
        for (JSONObject p : programs.values()) {
            Map<String, java.util.Set<String>> filters = types.get(p.getString("contentType"));
            if (filters == null) {
                filters = new LinkedHashMap<String, java.util.Set<String>>();
                for (String f : new String[]{"area", "year", "tag"}) {
                    filters.put(f, new java.util.TreeSet<String>());
                }
                types.put(p.getString("contentType"), filters);
            }
            filters.get("area").add(p.getString("area"));
            filters.get("year").add(p.getString("year"));
            for (int i = 0; i < p.getJSONArray("tags").length(); i++) {
                filters.get("tag").add(p.getJSONArray("tags").getString(i));
            }
        }
        JSONArray children = new JSONArray();
        for (Map.Entry<String, Map<String, java.util.Set<String>>> t : types.entrySet()) {
            JSONArray filters = new JSONArray().put(new JSONObject().put("name", "sort").put("code", "sort").put("children",
                    new JSONArray().put(new JSONObject().put("name", "Newest").put("code", "year"))
                            .put(new JSONObject().put("name", "Best rated").put("code", "score"))));
            for (Map.Entry<String, java.util.Set<String>> f : t.getValue().entrySet()) {
                JSONArray codes = new JSONArray().put(new JSONObject().put("name", "all").put("code", "all"));
                for (String v : f.getValue()) {
                    codes.put(new JSONObject().put("name", v).put("code", v));
                }
                filters.put(new JSONObject().put("name", f.getKey()).put("code", f.getKey()).put("children", codes));
            }
            children.put(new JSONObject().put("name", t.getKey()).put("code", t.getKey()).put("children", filters));
        }
        addAliases(children);
        return ok().put("children", children);
    }

    // Highest first by a numeric field ("year", "score").
    static void sortBy(List<JSONObject> list, final String key) {
        java.util.Collections.sort(list, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(Double.parseDouble(b.optString(key)), Double.parseDouble(a.optString(key)));
            }
        });
    }

    // The programmes of a content type that pass the chosen filters, in the chosen order.
    JSONObject retrievalList(Map<String, String> q) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject p : programs.values()) {
            String tag = value(q, "tag", "all");
            if (p.getString("contentType").equals(aliasType(value(q, "contentType", "")))
                    && (value(q, "area", "all").equals("all") || p.getString("area").equals(q.get("area")))
                    && (value(q, "year", "all").equals("all") || p.getString("year").equals(q.get("year")))
                    && (tag.equals("all") || p.getJSONArray("tags").toString().contains("\"" + tag + "\""))) {
                list.add(p);
            }
        }
        sortBy(list, value(q, "sort", "year").equals("score") ? "score" : "year");
        return ok().put("data", new JSONArray().put(page(list, q)));
    }

    // The programmes of the same content type or sharing a tag with the one asked for.
    JSONObject relevance(String sid) throws JSONException {
        JSONObject p = programs.get(sid);
        if (p == null) {
            return error();
        }
        JSONArray items = new JSONArray();
        for (JSONObject o : programs.values()) {
            boolean sharesTag = false;
            for (int i = 0; i < o.getJSONArray("tags").length(); i++) {
                sharesTag |= p.getJSONArray("tags").toString().contains("\"" + o.getJSONArray("tags").getString(i) + "\"");
            }
            if (o != p && (o.getString("contentType").equals(p.getString("contentType")) || sharesTag)) {
                items.put(item(o));
            }
        }
        return ok().put("items", items).put("data", new JSONObject().put("items", items));
    }

    JSONObject actor(String name) throws JSONException {
        JSONObject a = find(catalogue.getJSONArray("actors"), "name", name);
        if (a == null) {
            // a director's album (the detail's director row asks for it as for an actor): the programmes they direct
            List<JSONObject> list = credited("director", name);
            return list.isEmpty() ? error() : album(name, list, image(name.replace(' ', '_')), " directs ", "Director");
        }
        return album(name, credited("cast", name), a.getString("image"), " appears in ", "Actor");
    }

    // A person's album: who they are, and the programmes that credit them.
    JSONObject album(String name, List<JSONObject> list, String image, String verb, String job) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject p : list) {
            items.put(item(p));
        }
        return ok().put("metadata", new JSONObject().put("actor", name).put("actor_en", name)
                .put("hometown", list.isEmpty() ? "" : list.get(0).getString("area")).put("image", image)
                .put("intro", name + verb + list.size() + " programmes of the catalogue.").put("job", job)
                .put("birthday", "")).put("items", items);
    }

    // A home-page position item of a programme.
    JSONObject positionItem(JSONObject p) throws JSONException {
        return item(p).put("picType", 0).put("value", icon(p)).put("type", 1).put("link_type", 1)
                .put("link_value", p.getString("sid")).put("title", p.getString("title"));
    }

    // What others watch: the home page's sections, one row each.
    JSONObject otherWatching() throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray home = catalogue.getJSONArray("home");
        for (int i = 0; i < home.length(); i++) {
            JSONArray row = new JSONArray();
            JSONArray sids = home.getJSONObject(i).getJSONArray("sids");
            for (int j = 0; j < sids.length(); j++) {
                row.put(positionItem(programs.get(sids.getString(j))));
            }
            rows.put(row);
        }
        return ok().put("position", rows).put("access", access());
    }

    // The way into everyone-watching (the first slot of the row): open (flag 1) while there is something watched.
    JSONObject access() throws JSONException {
        JSONObject a = catalogue.getJSONObject("everyoneWatching");
        return new JSONObject().put("flag", watched("").getJSONArray("data").length() > 0 ? 1 : 0).put("title", a.getString("title"))
                .put("content", a.getString("content")).put("imgUrl", image("everyone_watching"));
    }

    JSONObject messages(boolean kids) throws JSONException {
        JSONArray data = new JSONArray();
        JSONArray list = catalogue.getJSONArray(kids ? "kidsMessages" : "messages");
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = new JSONObject(list.getJSONObject(i).toString()).put("icon", image("message" + i));
            if (kids) {
                m.put("index", i + 1).put("createTime", m.getString("publishTime")).put("displayTime", m.getString("publishTime"))
                        .put("status", 0);
            }
            data.put(m);
        }
        return ok().put("data", data);
    }

    // A match of the catalogue on its day (dateOf): not started (0), playing (1, two hours) or over (2).
    JSONObject match(JSONObject m) throws JSONException {
        String date = dateOf(m);
        String start = date + " " + m.getString("time");
        String now = now().substring(0, 16);
        String twoHoursAgo = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(System.currentTimeMillis() - 7200000L));
        int status = start.compareTo(now) > 0 ? 0 : start.compareTo(twoHoursAgo) > 0 ? 1 : 2;
        String home = m.getString("homeCourt");
        String away = m.getString("awayCourt");
        return new JSONObject().put("sid", m.getString("sid")).put("matchStatus", String.valueOf(status))
                .put("hasCollection", status == 2).put("hasCourt", status == 2).put("hasChannel", status < 2)
                .put("title", home + " vs " + away).put("homeCourt", home).put("awayCourt", away)
                .put("homeScore", status == 0 ? "" : m.getString("homeScore")).put("awayScore", status == 0 ? "" : m.getString("awayScore"))
                .put("homeLogo", home.replace(' ', '_')).put("awayLogo", away.replace(' ', '_'))
                .put("homeTeamCode", home.replace(' ', '_')).put("awayTeamCode", away.replace(' ', '_')).put("startTime", start)
                .put("time", m.getString("time")).put("date", date).put("subtitle", m.getString("levelCode") + " " + m.getString("groupCode"))
                .put("groupCode", m.getString("groupCode")).put("levelCode", m.getString("levelCode"))
                .put("playlist", new JSONArray().put(new JSONObject().put("source", "local").put("alias", "HD")
                        .put("url", "http://127.0.0.1:" + port() + "/media/live/sportsone.m3u8")));
    }

    JSONObject collection(JSONObject m, String kind) throws JSONException {
        String sid = m.getString("sid") + "_" + kind;
        return new JSONObject().put("metadata", new JSONObject().put("sid", sid).put("contentType", "sports").put("isHd", 1)
                .put("title", m.getString("homeCourt") + " vs " + m.getString("awayCourt") + " " + kind).put("source", "local")
                .put("icon1", image(sid))).put("mediaFiles", new JSONArray().put(new JSONObject().put("source", "local")
                .put("url", "http://127.0.0.1:" + port() + "/media/" + sid + ".mp4")));
    }

    // Match lists (grouped by play date), a match's highlights or full match, and match updates.
    // The F1 and tennis calendars (/match/<f1racing|tennis>) and rankings (/rank/<team_f1racing|f1racing|tennis>),
    // ranked by the catalogue's points; a team's points are its drivers' sum.
    JSONObject sportTable(boolean rank, String type) throws JSONException {
        JSONObject sport = catalogue.getJSONObject("sport");
        boolean tennis = type.equals("tennis");
        if (!tennis && !type.equals("f1racing") && !(rank && type.equals("team_f1racing"))) {
            return error();
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONArray list = sport.getJSONArray(rank ? (tennis ? "tennisPlayers" : "f1Drivers") : (tennis ? "tennisEvents" : "f1Races"));
        Map<String, JSONObject> teams = new LinkedHashMap<String, JSONObject>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject e = list.getJSONObject(i);
            if (!rank) {
                JSONObject row = new JSONObject().put("Date", day(e.getInt("day"), "MM-dd")).put("day", e.getInt("day"));
                rows.add(tennis ? row.put("Type", e.getString("tour")).put("Title", e.getString("title"))
                        .put("Area", e.getString("area")).put("AreaType", e.getString("areaType")) : row.put("Country", e.getString("country")));
            } else if (type.equals("team_f1racing")) {
                JSONObject team = teams.get(e.getString("team"));
                if (team == null) {
                    team = new JSONObject().put("Team", e.getString("team")).put("Engine", e.getString("engine")).put("points", 0);
                    teams.put(e.getString("team"), team);
                    rows.add(team);
                }
                team.put("points", team.getInt("points") + e.getInt("points"));
            } else {
                rows.add(new JSONObject().put("Title", e.getString("name")).put("Country", e.getString("country"))
                        .put("Type", e.optString("tour")).put("Team", e.optString("team")).put("Tire", e.optString("tire"))
                        .put("points", e.getInt("points")));
            }
        }
        sortBy(rows, rank ? "points" : "day");
        if (!rank) {
            java.util.Collections.reverse(rows);
        }
        JSONArray items = new JSONArray();
        Map<String, Integer> places = new HashMap<String, Integer>();
        for (JSONObject row : rows) {
            if (rank) {
                // tennis players are ranked within their tour
                String group = row.optString("Type");
                places.put(group, places.containsKey(group) ? places.get(group) + 1 : 1);
                row.put("Rank", places.get(group)).put("Score", String.valueOf(row.getInt("points")));
            }
            items.put(row);
        }
        return ok().put("items", items);
    }

    JSONObject matches(String name, Map<String, String> q) throws JSONException {
        boolean worldCup = name.equals("sport_worldcup_matchUrl");
        JSONArray all = worldCup ? catalogue.getJSONObject("worldCup").getJSONArray("matches")
                : catalogue.getJSONObject("sport").getJSONArray("matches");
        if (name.equals("sport_matchCollectionUrl") || name.equals("sport_matchCourtUrl")) {
            JSONObject m = find(all, "sid", value(q, "sid", ""));
            if (m == null) {
                m = find(catalogue.getJSONObject("worldCup").getJSONArray("matches"), "sid", value(q, "sid", ""));
            }
            if (m == null) {
                return error();
            }
            return name.equals("sport_matchCourtUrl")
                    ? ok().put("courtTypes", new JSONArray().put(new JSONObject().put("programList", new JSONArray().put(collection(m, "full")))))
                    : ok().put("collections", new JSONArray().put(collection(m, "highlights")));
        }
        String sids = "," + value(q, "sids", "") + ",";
        int days = Integer.parseInt(value(q, "numberOfDays", "0"));
        JSONArray updates = new JSONArray();
        Map<String, JSONArray> byDate = new LinkedHashMap<String, JSONArray>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (sids.contains("," + m.getString("sid") + ",")) {
                updates.put(match(m));
            }
            if (worldCup || m.getString("categoryType").equals(value(q, "categoryType", ""))
                    && m.getString("groupCode").equals(value(q, "groupCode", m.getString("groupCode")))
                    && m.getString("levelCode").equals(value(q, "levelCode", m.getString("levelCode")))
                    && (days == 0 || Math.abs(m.getInt("day")) < days)) {
                String date = dateOf(m);
                if (!byDate.containsKey(date)) {
                    byDate.put(date, new JSONArray());
                }
                byDate.get(date).put(match(m));
            }
        }
        if (name.equals("sport_match_update")) {
            return ok().put("matchList", updates);
        }
        JSONArray groups = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byDate.entrySet()) {
            groups.put(new JSONObject().put("playDate", e.getKey()).put("matches", e.getValue()));
        }
        return ok().put("categoryType", worldCup ? "worldcup" : value(q, "categoryType", "")).put("date", day(worldCup ? cupShift() : 0, "yyyy-MM-dd"))
                .put("channelSid", "lv003").put("matchList", groups);
    }

    // The days from today to the last world-cup match.
    JSONObject worldCupDays() throws JSONException {
        JSONArray all = catalogue.getJSONObject("worldCup").getJSONArray("matches");
        int last = 0;
        for (int i = 0; i < all.length(); i++) {
            last = Math.max(last, all.getJSONObject(i).getInt("day"));
        }
        return ok().put("data", last + cupShift());
    }

    // A match's date: a world-cup match's day is counted from the cup's opening (the app shows the cup's own fixed
    // dates), any other match's from today.
    String dateOf(JSONObject m) throws JSONException {
        JSONArray cup = catalogue.getJSONObject("worldCup").getJSONArray("matches");
        for (int i = 0; i < cup.length(); i++) {
            if (cup.getJSONObject(i) == m) {
                return day(m.getInt("day") + cupShift(), "yyyy-MM-dd");
            }
        }
        return day(m.getInt("day"), "yyyy-MM-dd");
    }

    // The days from today to the world cup's opening.
    int cupShift() throws JSONException {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
            long opening = f.parse(catalogue.getJSONObject("worldCup").getString("opening")).getTime();
            return (int) Math.round((opening - f.parse(day(0, "yyyy-MM-dd")).getTime()) / 86400000.0);
        } catch (java.text.ParseException e) {
            throw new JSONException(e.toString());
        }
    }

    // Each group's table, counted from its matches that are over.
    JSONObject worldCupScores() throws JSONException {
        JSONObject cup = catalogue.getJSONObject("worldCup");
        JSONArray groups = new JSONArray();
        for (int g = 0; g < cup.getJSONArray("groups").length(); g++) {
            JSONObject group = cup.getJSONArray("groups").getJSONObject(g);
            List<int[]> table = new ArrayList<int[]>();
            JSONArray teams = group.getJSONArray("teams");
            for (int t = 0; t < teams.length(); t++) {
                // team index, played, won, drawn, lost, goals for, goals against
                int[] row = {t, 0, 0, 0, 0, 0, 0};
                JSONArray all = cup.getJSONArray("matches");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject m = match(all.getJSONObject(i));
                    boolean home = m.getString("homeCourt").equals(teams.getString(t));
                    if (m.getString("matchStatus").equals("2") && m.getString("homeScore").length() > 0 && (home || m.getString("awayCourt").equals(teams.getString(t)))) {
                        int own = Integer.parseInt(m.getString(home ? "homeScore" : "awayScore"));
                        int other = Integer.parseInt(m.getString(home ? "awayScore" : "homeScore"));
                        row[1]++;
                        row[own > other ? 2 : own == other ? 3 : 4]++;
                        row[5] += own;
                        row[6] += other;
                    }
                }
                table.add(row);
            }
            java.util.Collections.sort(table, new java.util.Comparator<int[]>() {
                @Override
                public int compare(int[] a, int[] b) {
                    int points = (b[2] * 3 + b[3]) - (a[2] * 3 + a[3]);
                    return points != 0 ? points : (b[5] - b[6]) - (a[5] - a[6]);
                }
            });
            JSONArray rows = new JSONArray();
            for (int r = 0; r < table.size(); r++) {
                int[] row = table.get(r);
                rows.put(new JSONObject().put("ranking", r + 1).put("screenings", "" + row[1]).put("win", "" + row[2])
                        .put("flat", "" + row[3]).put("loss", "" + row[4]).put("goal", "" + row[5]).put("fumble", "" + row[6])
                        .put("netball", "" + (row[5] - row[6])).put("score", "" + (row[2] * 3 + row[3]))
                        .put("team", teams.getString(row[0])).put("teamCode", teams.getString(row[0]).replace(' ', '_')));
            }
            groups.put(new JSONObject().put("code", group.getString("code")).put("teams", rows));
        }
        return ok().put("group_team", groups);
    }

    // /albumList/<category>/<pageSize>/<pageIndex>: a page of albums; /album/<key>: its pictures.
    JSONObject albums(boolean one, String path) throws JSONException {
        String[] parts = path.split("/");
        JSONArray albums = catalogue.getJSONArray("albums");
        if (one) {
            JSONObject a = find(albums, "key", parts[parts.length - 1]);
            if (a == null) {
                return error();
            }
            JSONArray data = new JSONArray();
            for (int i = 0; i < a.getJSONArray("pictures").length(); i++) {
                String picture = a.getString("key") + "_" + i;
                data.put(new JSONObject().put("Title", a.getJSONArray("pictures").getString(i)).put("Image", image(picture))
                        .put("Intro", a.getString("title")).put("Icon", image(picture)));
            }
            return ok().put("items", new JSONObject().put("data", data));
        }
        int pageSize = Integer.parseInt(parts[parts.length - 2]);
        int pageIndex = Integer.parseInt(parts[parts.length - 1]);
        JSONArray items = new JSONArray();
        int count = 0;
        for (int i = 0; i < albums.length(); i++) {
            JSONObject a = albums.getJSONObject(i);
            if (a.getString("category").equals(parts[parts.length - 3]) && count++ / pageSize == pageIndex - 1) {
                items.put(new JSONObject().put("Title", a.getString("title")).put("Image", image(a.getString("key"))).put("key", a.getString("key")));
            }
        }
        return ok().put("count", count).put("currentPage", pageIndex).put("items", items);
    }

    // Entries posted as a "data" array: each replaces the user's entry of the same sid (or tag).
    void addPosted(List<JSONObject> entries, String data, String key) throws JSONException {
        JSONArray posted = new JSONArray(data == null ? "[]" : data);
        for (int i = 0; i < posted.length(); i++) {
            JSONObject e = posted.getJSONObject(i);
            String sid = key.equals("tag") ? URLDecoder.decode(e.getString("tag")) : e.getString(key);
            deleteSid(entries, sid);
            entries.add(0, e.put("sid", sid).put(key, sid).put("updateTime", e.optString("updateTime", now())));
        }
    }

    JSONObject reservations(String name, Map<String, String> q) throws JSONException {
        List<JSONObject> entries = userList(value(q, "uid", ""), "sportReserve");
        if (name.endsWith("add") || name.endsWith("uploadUrl")) {
            addPosted(entries, q.get("data"), "sid");
        } else if (name.endsWith("delete") || name.endsWith("deleteUrl")) {
            deleteSid(entries, value(q, "sid", ""));
        }
        return ok().put("data", new JSONArray(entries));
    }

    // The user's programme tags (added, deleted, listed), and a page of the programmes of a tag.
    JSONObject programTags(String name, Map<String, String> q) throws JSONException {
        if (name.equals("progtag_url_proglist")) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject p : programs.values()) {
                if (p.getJSONArray("tags").toString().contains("\"" + value(q, "tag", "") + "\"")) {
                    list.add(p);
                }
            }
            JSONObject page = page(list, q).put("subTime", 0).put("tagImg", image(value(q, "tag", "tag")));
            JSONArray items = page.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                items.getJSONObject(i).put("item_publishTime", list.get(i + (page.getInt("currentPage") - 1) * page.getInt("pageSize")).getString("year"));
            }
            return ok().put("data", new JSONArray().put(page));
        }
        List<JSONObject> entries = userList(value(q, "uid", ""), "progtag");
        if (name.equals("progtag_url_add")) {
            addPosted(entries, q.get("data"), "tag");
        } else if (name.equals("progtag_url_delete")) {
            deleteSid(entries, value(q, "tag", ""));
        }
        return ok().put("data", new JSONArray(entries));
    }

    // The years of the MV chart (those of the catalogue's MVs, newest first), four weeks each.
    JSONObject rankTimes(String code) throws JSONException {
        java.util.TreeSet<String> years = new java.util.TreeSet<String>(java.util.Collections.reverseOrder());
        for (JSONObject p : matching("mv_all", null)) {
            years.add(p.getString("year"));
        }
        JSONArray list = new JSONArray();
        for (String year : years) {
            JSONArray weeks = new JSONArray();
            for (int w = 1; w <= 4; w++) {
                weeks.put(new JSONObject().put("name", "Week " + w).put("week", String.valueOf(w)));
            }
            list.put(new JSONObject().put("name", year).put("year", year).put("week", weeks));
        }
        return ok().put("code", code).put("years", list);
    }

    // Praise and tread counts of a programme, kept in memory; op adds one to either.
    JSONObject extend(String sid, String op) throws JSONException {
        if (!programs.containsKey(sid)) {
            return error();
        }
        int[] counts = extendCounts.get(sid);
        if (counts == null) {
            counts = new int[2];
            extendCounts.put(sid, counts);
        }
        if (op != null) {
            counts[op.equals("praise") ? 0 : 1]++;
        }
        return ok().put("data", new JSONObject().put("praiseTimes", counts[0]).put("treadTimes", counts[1]));
    }

    JSONArray comments(String sid) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray all = catalogue.getJSONArray("comments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.getString("sid").equals(sid)) {
                list.put(new JSONObject().put("Avatar", image(c.getString("author").replace(' ', '_')))
                        .put("Content", c.getString("content")).put("Datetime", c.getString("date")).put("Author", c.getString("author")));
            }
        }
        return list;
    }

    // A page of the short videos that carry comments: the newest first, or with type "hot" the most commented first.
    JSONObject danmuPrograms(Map<String, String> q) throws JSONException {
        String type = value(q, "type", "");
        final Map<String, Integer> counts = new HashMap<String, Integer>();
        JSONArray comments = catalogue.getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            String sid = comments.getJSONObject(i).getString("sid");
            counts.put(sid, counts.containsKey(sid) ? counts.get(sid) + 1 : 1);
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject p : programs.values()) {
            if (p.getString("contentType").equals("hot") && counts.containsKey(p.getString("sid"))) {
                list.add(p);
            }
        }
        sortBy(list, "year");
        if (type.equals("hot")) {
            java.util.Collections.sort(list, new java.util.Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return counts.get(b.optString("sid")) - counts.get(a.optString("sid"));
                }
            });
        }
        Map<String, String> paging = new HashMap<String, String>();
        paging.put("pageSize", value(q, "pageSize", "20"));
        paging.put("pageIndex", value(q, "page", "1"));
        JSONObject page = page(list, paging);
        JSONArray data = new JSONArray();
        for (int i = 0; i < page.getJSONArray("items").length(); i++) {
            JSONObject it = page.getJSONArray("items").getJSONObject(i);
            data.put(new JSONObject().put("isHd", it.getInt("item_isHd")).put("sid", it.getString("item_sid"))
                    .put("contentType", it.getString("item_contentType")).put("title", it.getString("item_title"))
                    .put("icon1", it.getString("item_icon1")).put("episode", it.getString("item_episode")).put("link_type", 1));
        }
        return ok().put("items", new JSONObject().put("type", type).put("currentPage", page.getInt("currentPage"))
                .put("count", list.size()).put("pageCount", page.getInt("pageCount")).put("data", data));
    }

    // The comments of a programme as on-screen comments, in play order, stamped from the server's start.
    JSONObject danmu(String sid) throws JSONException {
        JSONArray data = new JSONArray();
        JSONArray all = catalogue.getJSONArray("comments");
        int[] colors = {0xffffff, 0xffd700, 0x87cefa};
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.getString("sid").equals(sid)) {
                data.put(new JSONObject().put("mwid", c.getString("author")).put("time", started + data.length())
                        .put("playTime", String.valueOf(data.length() + 1)).put("comments", c.getString("content"))
                        .put("color", String.valueOf(colors[data.length() % colors.length])));
            }
        }
        return ok().put("data", new JSONObject().put("refreshTimestamp", 10000).put("comment_data", data));
    }

    // Posts about the programmes whose title holds the keyword: their comments, newest first.
    JSONObject posts(String keyword) throws JSONException {
        JSONArray statuses = new JSONArray();
        JSONArray all = catalogue.getJSONArray("comments");
        java.text.SimpleDateFormat in = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.text.SimpleDateFormat out = new java.text.SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", java.util.Locale.US);
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject c = all.getJSONObject(i);
            JSONObject p = programs.get(c.getString("sid"));
            if (keyword.length() > 0 && p != null && p.getString("title").toLowerCase().contains(keyword.toLowerCase())) {
                try {
                    statuses.put(new JSONObject().put("text", c.getString("content")).put("created_at", out.format(in.parse(c.getString("date"))))
                            .put("user", new JSONObject().put("screen_name", c.getString("author"))
                                    .put("profile_image_url", image(c.getString("author").replace(' ', '_'))).put("verified_type", -1)));
                } catch (java.text.ParseException e) {
                    throw new JSONException(e.toString());
                }
            }
        }
        return new JSONObject().put("statuses", statuses);
    }

    // A page of the programmes whose title holds the keyword (sent encoded twice).
    JSONObject searchPage(Map<String, String> q) throws JSONException {
        String key = URLDecoder.decode(value(q, "keyword", "")).toLowerCase();
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject p : programs.values()) {
            if (key.length() > 0 && p.getString("title").toLowerCase().contains(key)) {
                list.add(p);
            }
        }
        JSONObject page = page(list, q);
        return ok().put("items", page.getJSONArray("items")).put("page", new JSONObject()
                .put("currentPage", page.getInt("currentPage")).put("recordCount", list.size()).put("pageCount", page.getInt("pageCount")));
    }

    // The other programmes of the same code: those before the one asked for (group 1) and after it (group 2).
    JSONObject shortVideos(String sid) throws JSONException {
        JSONObject p = programs.get(sid);
        if (p == null) {
            return error();
        }
        JSONObject groups = new JSONObject().put("1", new JSONArray()).put("2", new JSONArray());
        String group = "1";
        for (JSONObject o : matching(p.getString("code"), null)) {
            if (o == p) {
                group = "2";
            } else {
                groups.getJSONArray(group).put(new JSONObject().put("sid", o.getString("sid")).put("title", o.getString("title"))
                        .put("duration", o.getInt("duration") * 60).put("icon", icon(o)).put("source_logo", image("local")));
            }
        }
        return ok().put("metadata", groups);
    }

    // The best-rated programmes, as watched in the province asked for.
    JSONObject watched(String province) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>(programs.values());
        sortBy(list, "score");
        JSONArray data = new JSONArray();
        for (int i = 0; i < list.size() && i < 10; i++) {
            data.put(item(list.get(i)).put("item_province", province));
        }
        return ok().put("data", data);
    }

    // Each play source of the catalogue with the addresses it serves.
    JSONArray sources() throws JSONException {
        Map<String, JSONArray> bySource = new LinkedHashMap<String, JSONArray>();
        for (JSONObject p : programs.values()) {
            JSONArray list = p.getJSONArray("sources");
            for (int i = 0; i < list.length(); i++) {
                String source = list.getJSONObject(i).getString("source");
                if (!bySource.containsKey(source)) {
                    bySource.put(source, new JSONArray());
                }
                bySource.get(source).put(list.getJSONObject(i).getString("url"));
            }
        }
        JSONArray result = new JSONArray();
        for (Map.Entry<String, JSONArray> e : bySource.entrySet()) {
            result.put(new JSONObject().put("source", e.getKey()).put("playUrl", e.getValue()));
        }
        return result;
    }

    // The stream parser's script set changes with the catalogue's play sources.
    String scriptVersion() throws JSONException {
        return "1.0." + Integer.toHexString(sources().toString().hashCode());
    }

    // The stream parser's script set (conf.json and the scripts it names, zipped): a play source whose address
    // carries the parser's marker is a programme page of this server, which the site module resolves; every other
    // source is a direct address, which the app plays without a script.
    public byte[] scripts() throws JSONException {
        JSONObject conf = new JSONObject().put("SysModule", new JSONObject().put("Android", new JSONArray().put("sys.lua")))
                .put("BaseModule", new JSONArray()).put("SocketModule", new JSONArray()).put("BigSite", new JSONArray())
                .put("MiddleSite", new JSONArray()).put("SmallSite", new JSONArray().put("local.lua")).put("LiveSite", new JSONArray())
                .put("Entrance", "main.lua");
        String[][] files = {{"conf.json", conf.toString()},
                {"sys.lua", "function g_setVersion(v) g_version = v return v end\nfunction g_setDevice(d) g_device = d return d end\n"},
                {"local.lua", pageScript()},
                {"main.lua", "function main(url) g_result = local_parse(url) return g_result end\nfunction getFinalResult() return g_result end\n"}};
        Map<String, byte[]> entries = new java.util.LinkedHashMap<String, byte[]>();
        for (String[] f : files) {
            entries.put(f[0], f[1].getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return zip(entries);
    }

    // The files zipped, each stamped with the server's start, so that the zip and its MD5 stay the same.
    byte[] zip(Map<String, byte[]> files) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(f.getKey());
                entry.setTime(started * 1000);
                zip.putNextEntry(entry);
                zip.write(f.getValue());
                zip.closeEntry();
            }
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // The site module for this server's programme pages, "<host>/play?sid=<sid>" (the parser hands it the address
    // without its marker, with "#targetBittype=<type>" when a definition is asked for): the programme's HLS stream
    // "<host>/media/<sid>.m3u8" in that definition, to be played through the app's http agent; nil for another address.
    String pageScript() {
        return "function local_parse(url)\n"
                + "  local host, sid = string.match(url, \"^(http://[^/]+)/play%?sid=([%w_]+)\")\n"
                + "  if sid == nil then return nil end\n"
                + "  local bittype = string.match(url, \"#targetBittype=(%u+)\") or \"HD\"\n"
                + "  return '[{\"page\":\"' .. host .. '/play?sid=' .. sid .. '\",\"curext\":\"m3u8\",\"http_agent\":1,'\n"
                + "    .. '\"urllist\":[{\"bittype\":\"' .. bittype .. '\",\"dulnum\":1,\"dullist\":[{\"index\":0,\"url\":\"'\n"
                + "    .. host .. '/media/' .. sid .. '.m3u8\"}]}]}]'\n"
                + "end\n";
    }

    // A programme's stream as an HLS playlist: "<sid>.m3u8" the whole programme in ten-second segments, with its end;
    // "<sid>_<n>.ts" segment n (as the live segments). Null for another name.
    byte[] programMedia(String name) throws JSONException, IOException {
        Matcher m = Pattern.compile("([a-z]+\\d+)(?:_(\\d+)\\.ts|\\.m3u8)").matcher(name);
        JSONObject p = m.matches() ? programs.get(m.group(1)) : null;
        if (p == null) {
            return null;
        }
        int count = p.getInt("duration") * 60 / SEGMENT_SECONDS;
        if (m.group(2) != null) {
            if (Integer.parseInt(m.group(2)) >= count) {
                return null;
            }
            return segment();
        }
        return playlist(m.group(1), 0, count);
    }

    static final int SEGMENT_SECONDS = 10;

    // A segment: MPEG-TS null packets, one a second.
    static byte[] segment() {
        byte[] packets = new byte[188 * SEGMENT_SECONDS];
        for (int i = 0; i < packets.length; i += 188) {
            packets[i] = 0x47;
            packets[i + 1] = 0x1f;
            packets[i + 2] = (byte) 0xff;
            packets[i + 3] = 0x10;
        }
        return packets;
    }

    // The live streams as HLS playlists of ten-second segments: "live/<code>.m3u8" a channel's window of its last three
    // (no end, numbered from the epoch), "live/<code>_<date>_<k>.m3u8" the look-back of the guide's slot k, as long as
    // the slot; "live/<stream>_<n>.ts" segment n of either (MPEG-TS null packets, one a second). Null for another name.
    byte[] hlsMedia(String name) throws JSONException, IOException {
        Matcher m = Pattern.compile("live/(([a-z0-9]+)(?:_\\d{4}-\\d{2}-\\d{2}_(\\d+))?)(?:_(\\d+)\\.ts|\\.m3u8)").matcher(name);
        JSONArray slots = m.matches() ? catalogue.getJSONObject("liveGuide").optJSONArray(m.group(2)) : null;
        if (slots == null || m.group(3) != null && Integer.parseInt(m.group(3)) >= slots.length()) {
            return null;
        }
        long count = m.group(3) == null ? -1 : slots.getJSONArray(Integer.parseInt(m.group(3))).getInt(1) * 60 / SEGMENT_SECONDS;
        if (m.group(4) != null) {
            if (count >= 0 && Long.parseLong(m.group(4)) >= count) {
                return null;
            }
            return segment();
        }
        return playlist(m.group(1), count >= 0 ? 0 : System.currentTimeMillis() / 1000 / SEGMENT_SECONDS - 2, count);
    }

    // A stream's playlist from its segment first: count segments with the stream's end, or (count -1) a live window of
    // three.
    static byte[] playlist(String stream, long first, long count) throws IOException {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        for (long n = first; n < (count >= 0 ? count : first + 3); n++) {
            playlist.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(stream).append('_').append(n).append(".ts\n");
        }
        return playlist.append(count >= 0 ? "#EXT-X-ENDLIST\n" : "").toString().getBytes("UTF-8");
    }

    // The software player engine's decoder library for a device's ABI, as the upgrade service hands it out (the engine
    // here is a stand-in that doesn't load it, so the file only names what it stands for).
    public byte[] decoder(String arch) throws IOException {
        return ("cyberplayer decoder library for " + arch + "\n").getBytes("UTF-8");
    }

    // The catalogue's app version, with where to download it, when it is newer than the one asking; else the asking one.
    JSONObject upgrade(int versionCode) throws JSONException {
        JSONObject v = catalogue.getJSONObject("appVersion");
        if (v.getInt("versionCode") <= versionCode) {
            return ok().put("versionCode", versionCode);
        }
        return ok().put("versionCode", v.getInt("versionCode")).put("version", v.getString("version"))
                .put("description", v.getString("description")).put("force", v.getInt("force"))
                .put("url", "http://127.0.0.1:" + port() + "/media/moa-" + v.getString("version") + ".apk").put("md5", "").put("size", 0);
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(data)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // The resource packages (sports, worldcup, kids) the app downloads and unpacks: where, their version in the
    // name, and their MD5.
    JSONArray subPackages() throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray packages = catalogue.getJSONArray("resourcePackages");
        for (int i = 0; i < packages.length(); i++) {
            String code = packages.getJSONObject(i).getString("code");
            String version = Integer.toHexString(packages.getJSONObject(i).toString().hashCode());
            list.put(new JSONObject().put("code", code).put("md5", md5(resourcePackage(code)))
                    .put("subpackage", "http://127.0.0.1:" + port() + "/subpackages/" + code + "-" + version + ".zip"));
        }
        return list;
    }

    // A package's art, zipped as the app reads it (dl_<code>_<name>.png): the placeholder image for each name.
    byte[] resourcePackage(String code) throws JSONException {
        JSONObject p = find(catalogue.getJSONArray("resourcePackages"), "code", code);
        Map<String, byte[]> entries = new java.util.LinkedHashMap<String, byte[]>();
        for (int i = 0; p != null && i < p.getJSONArray("images").length(); i++) {
            entries.put("dl_" + code + "_" + p.getJSONArray("images").getString(i) + ".png", placeholderImage);
        }
        return zip(entries);
    }

    // The pin of a device, computed from the user id it signs in with.
    JSONObject devicePin(Map<String, String> q) throws JSONException {
        return ok().put("pin", String.format("%06d", (value(q, "userid", "").hashCode() & 0x7fffffff) % 1000000));
    }

    // The catalogue's ads for a programme's content type, as linear VAST ads: the clip, its length and the
    // tracking addresses, each carrying the programme's sid.
    String vast(String vid) throws JSONException {
        JSONObject p = programs.get(vid);
        String host = "http://127.0.0.1:" + port();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"2.0\">\n");
        JSONArray ads = catalogue.getJSONArray("ads");
        for (int i = 0; p != null && i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            if (!join(ad.getJSONArray("contentTypes")).matches("(.*,)?" + p.getString("contentType") + "(,.*)?")) {
                continue;
            }
            JSONObject tracking = ad.getJSONObject("tracking");
            xml.append("<Ad id=\"").append(ad.getString("id")).append("\"><InLine><AdSystem>ContentServer</AdSystem><AdTitle>")
                    .append(ad.getString("title")).append("</AdTitle>\n<Impression>").append(host)
                    .append(tracking.getString("impression")).append("?vid=").append(vid)
                    .append("</Impression>\n<Creatives><Creative><Linear><Duration>")
                    .append(String.format("00:00:%02d", ad.getInt("duration"))).append("</Duration>\n<TrackingEvents>\n");
            for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
                xml.append("<Tracking event=\"").append(event).append("\">").append(host).append(tracking.getString(event))
                        .append("?vid=").append(vid).append("</Tracking>\n");
            }
            xml.append("</TrackingEvents>\n<MediaFiles><MediaFile>").append(host).append(ad.getString("clip"))
                    .append("</MediaFile></MediaFiles>\n</Linear></Creative></Creatives></InLine></Ad>\n");
        }
        return xml.append("</VAST>").toString();
    }

    // The ad SDK's config (its report switches) and the feature's play information (a numeric video id: the
    // programme's place in the catalogue), in "data"; the ad tracking and stats logs are kept as they arrive.
    JSONObject adAnswer(String path, Map<String, String> q) throws JSONException {
        if (path.equals("/ad/config")) {
            return ok().put("data", new JSONObject().put("mainSwitch", "0").put("vipSwitch", "0")
                    .put("oadSwitch", catalogue.getJSONArray("ads").length() > 0 ? "1" : "0").put("userId", value(q, "uid", "")));
        }
        if (path.equals("/ad/play")) {
            JSONObject p = programs.get(value(q, "sid", ""));
            if (p == null) {
                return ok().put("data", new JSONObject().put("isPlay", 0).put("message", "no such programme"));
            }
            return ok().put("data", new JSONObject().put("isPlay", 1).put("url", p.getJSONArray("sources").getJSONObject(0).getString("url"))
                    .put("vid", String.valueOf(new ArrayList<String>(programs.keySet()).indexOf(p.getString("sid")) + 1))
                    .put("duration", String.valueOf(p.getInt("duration") * 60000)));
        }
        StringBuilder entry = new StringBuilder(path);
        for (Map.Entry<String, String> e : new java.util.TreeMap<String, String>(q).entrySet()) {
            entry.append(entry.indexOf("?") < 0 ? "?" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        received.add(entry.toString());
        return ok();
    }

    // A feedback ("data": the user, the programme's code as sid, the problem, the device), kept with the logs received.
    JSONObject feedback(Map<String, String> q) throws JSONException {
        received.add("/comment/addComment?data=" + value(q, "data", ""));
        return ok();
    }

    /** The ad tracking and stats logs and the feedback received so far, each as its path and sorted query. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    List<JSONObject> userList(String user, String list) {
        Map<String, List<JSONObject>> lists = userLists.get(user);
        if (lists == null) {
            lists = new HashMap<String, List<JSONObject>>();
            userLists.put(user, lists);
        }
        List<JSONObject> entries = lists.get(list);
        if (entries == null) {
            entries = new ArrayList<JSONObject>();
            lists.put(list, entries);
        }
        return entries;
    }

    static String value(Map<String, String> q, String key, String fallback) {
        String v = q.get(key);
        return v == null || v.length() == 0 ? fallback : v;
    }

    static String join(JSONArray array) throws JSONException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            sb.append(i == 0 ? "" : ",").append(array.getString(i));
        }
        return sb.toString();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        parseForm(raw, q);
        return q;
    }

    static void parseForm(String raw, Map<String, String> q) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    q.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}

/*
 * Stand-in for the app's content, account, sport, live, search and weather servers, which can't be
 * had here. A small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that loads the catalogue
 * in stubs/server/catalogue.json and answers each path that the app's URL string resources name,
 * in the JSON that the app's parser for it reads, computed from the catalogue and the request.
 * Collects, history, reservations, tags and subscriptions that the app adds or deletes are kept in
 * memory per user. Sign-in answers are a plain stand-in (a user id and a token); ad requests get a
 * VAST document; stats and log uploads are taken and dropped.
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
            String name = routeOf(path);
            Object answer = answer(name, path, query);
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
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
        return best == null ? "" : routes.get(best);
    }

    Object answer(String name, String path, Map<String, String> q) throws JSONException {
        if (name.equals("homePageUrl") || name.equals("homeRecommendUrl")) {
            return homePage();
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
            return ok().put("setting", new JSONObject().put("having_living", 1).put("having_application", 1)
                    .put("logining_image", "").put("mobile_image", "").put("home_page", new JSONObject()));
        }
        if (name.equals("timeSyncUrl")) {
            return ok().put("date", System.currentTimeMillis());
        }
        if (name.endsWith("_getUrl") || name.equals("collect_programUrl") || name.equals("historyUrl")
                || name.equals("collect_getKidsSongUrl")) {
            return userList(q, listOf(name));
        }
        if (name.endsWith("_addUrl") || name.endsWith("_uploadUrl") || name.equals("historyUploadUrl")
                || name.equals("historyUpdateUrl") || name.equals("collect_addKidsSongUrl")) {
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

    JSONObject addToList(Map<String, String> q, String list) throws JSONException {
        String sid = value(q, "sid", value(q, "code", ""));
        JSONObject p = programs.get(sid);
        List<JSONObject> entries = userList(value(q, "uid", ""), list);
        deleteSid(entries, sid);
        JSONObject entry = new JSONObject().put("sid", sid).put("dateTime", now()).put("programStatus", 1)
                .put("episode", value(q, "browseEpisode", value(q, "episode", "1")))
                .put("title", p != null ? p.getString("title") : value(q, "title", sid))
                .put("contentType", p != null ? p.getString("contentType") : value(q, "contentType", ""))
                .put("icon1", p != null ? icon(p) : value(q, "icon", ""));
        if (p != null) {
            entry.put("isHd", p.getInt("isHd")).put("duration", p.getInt("duration")).put("score", p.getString("score"))
                    .put("episodeCount", p.getString("episodeCount"))
                    .put("metadata", new JSONObject().put("episode", episodeOf(p)).put("isHd", p.getInt("isHd")));
        }
        entries.add(0, entry);
        return ok();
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

    JSONObject homePage() throws JSONException {
        JSONArray positions = new JSONArray();
        JSONArray home = catalogue.getJSONArray("home");
        for (int i = 0; i < home.length(); i++) {
            JSONObject section = home.getJSONObject(i);
            JSONArray items = new JSONArray();
            JSONArray sids = section.getJSONArray("sids");
            for (int j = 0; j < sids.length(); j++) {
                JSONObject p = programs.get(sids.getString(j));
                JSONObject entry = item(p).put("picType", 0).put("value", icon(p)).put("type", 1)
                        .put("position_info", section.getString("code") + "_" + j).put("position_tag", "")
                        .put("link_type", 1).put("link_value", p.getString("sid")).put("title", p.getString("title"));
                items.put(entry);
            }
            positions.put(new JSONObject().put("code", section.getString("code")).put("type", section.getInt("type"))
                    .put("title", section.getString("title")).put("positionItems", items));
        }
        return ok().put("position", new JSONObject().put("positions", positions));
    }

    // The programmes of a channel code ("movie_all", or a content type), one page of them.
    JSONObject programList(Map<String, String> q) throws JSONException {
        String code = value(q, "code", "");
        String contentType = value(q, "contentType", "");
        int pageSize = Integer.parseInt(value(q, "pageSize", "20"));
        int pageIndex = Integer.parseInt(value(q, "pageIndex", "1"));
        List<JSONObject> matches = new ArrayList<JSONObject>();
        for (JSONObject p : programs.values()) {
            if (p.getString("code").equals(code) || p.getString("contentType").equals(contentType)
                    || code.startsWith(p.getString("contentType"))) {
                matches.add(p);
            }
        }
        JSONArray items = new JSONArray();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < matches.size() && i < pageIndex * pageSize; i++) {
            items.put(item(matches.get(i)));
        }
        int pageCount = Math.max(1, (matches.size() + pageSize - 1) / pageSize);
        JSONObject data = new JSONObject().put("code", code).put("contentType", contentType).put("pageSize", pageSize)
                .put("currentPage", pageIndex).put("count", matches.size()).put("pageCount", pageCount).put("items", items);
        return ok().put("data", new JSONArray().put(data));
    }

    JSONObject detail(String sid) throws JSONException {
        JSONObject p = sid == null ? null : programs.get(sid);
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
        JSONArray items = new JSONArray();
        JSONArray persons = new JSONArray();
        for (JSONObject p : programs.values()) {
            if (key.length() > 0 && p.getString("title").toLowerCase().contains(key)) {
                items.put(item(p));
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
        return ok().put("searchkey", keyword == null ? "" : keyword).put("items", items).put("movietv", new JSONArray())
                .put("zongyi", new JSONArray()).put("hot", new JSONArray()).put("comickids", new JSONArray())
                .put("sports", new JSONArray()).put("mv", new JSONArray()).put("person", persons);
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

    // The channel sites: one per content type, its codes as children.
    JSONObject sites() throws JSONException {
        Map<String, JSONArray> byType = new LinkedHashMap<String, JSONArray>();
        for (JSONObject p : programs.values()) {
            String type = p.getString("contentType");
            if (!byType.containsKey(type)) {
                byType.put(type, new JSONArray().put(new JSONObject().put("name", type).put("code", p.getString("code"))
                        .put("type", 1).put("contentType", type)));
            }
        }
        JSONArray children = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byType.entrySet()) {
            children.put(new JSONObject().put("name", e.getKey()).put("code", e.getKey()).put("contentType", e.getKey())
                    .put("children", e.getValue()));
        }
        return ok().put("children", children);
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

/*
 * Registers a voice scene and executes what is recognized in it. The singleton is initialized with
 * a context and a VoiceBridge. The Scene calls onQuery for a JSON description built from the
 * bridge's SceneParams: fuzzy words plus optional page, episode and play commands. It then calls
 * onExecute with the recognized command. onQuery copies includeAll into localFirst, which decides
 * whether any recognized page phrase switches VoiceAdapter's channel or only 首页, 主页, 直播 and 戏曲 do,
 * with other text becoming a search. onExecute resets localFirst to true after each call.
 */
package com.quadarix.voiceadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

import org.json.JSONArray;

public class VoiceSceneHandler implements ISceneListener {

	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static VoiceSceneHandler instance;
	/**
	 * Supplies the SceneParams and the strings spoken for page, episode and play actions; it stays
	 * null until init runs on SDK 11 or newer.
	 */
	private VoiceBridge navigator;
	/**
	 * Created in init; onExecute binds it to each incoming intent before speaking.
	 */
	private Feedback feedback;
	/**
	 * Scene created in init with this handler as its listener, which is how onQuery and onExecute
	 * get called.
	 */
	private Scene scene;
	/**
	 * buildSceneJson concatenates these fixed fragments in order, and their braces balance only
	 * when they are used together, so changing one means checking the others.
	 */
	private String jsonStart = "{";
	/**
	 * This scene id must equal the "_scene" value that onExecute compares against, or every
	 * command is ignored.
	 */
	private String sceneField = "\"_scene\": \"com.dralavan.moa:MainActivity\",";
	/**
	 * Opens _commands with the voiceparams entry and leaves it unclosed, so the optional entries
	 * below can follow with their leading commas.
	 */
	private String commandsField = "\"_commands\": {\"voiceparams\": [ \"$W(name)\" ]";
	private String pageField = ",\"page\": [ \"$P(_PAGE)\" ]";
	private String episodeField = ",\"episode\": [ \"$P(_EPISODE)\" ]";
	private String playField = ",\"play\": [ \"$P(_PLAY)\" ]";
	private String autoreplyField = ",\"autoreply\": [ \"$W(reply)\" ]";
	/**
	 * Closes _commands; the trailing comma separates it from _fuzzy_words.
	 */
	private String commandsEnd = "},";
	private String fuzzyWordsPrefix = "\"_fuzzy_words\": {\"name\": ";
	private String replyPrefix = ",\"reply\":";
	/**
	 * Closes _fuzzy_words and then the root object.
	 */
	private String jsonEnd = "}}";
	// whether a recognized page name is opened directly; reset after every command
	private boolean localFirst = true;

	/**
	 * Lazily creates the shared instance on the first call; later calls return the same object.
	 */
	protected static VoiceSceneHandler getInstance() {
		if (instance == null) {
			instance = new VoiceSceneHandler();
		}
		return instance;
	}

	/**
	 * Must run before onQuery or onExecute, which use navigator and feedback. Below SDK 11 nothing
	 * is assigned, and scene, feedback and navigator stay null.
	 */
	protected void init(Context context, VoiceBridge voiceNavigator) {
		if (Build.VERSION.SDK_INT >= 11) {
			scene = new Scene(context);
			scene.init(this);
			feedback = new Feedback(context);
			navigator = voiceNavigator;
		}
	}

	/**
	 * Only the fixed fragments are raw text; the word lists are serialized by JSONArray, which
	 * quotes and escapes them. With no page, episode or play flags the result has this shape:
	 * {"_scene": "com.dralavan.moa:MainActivity","_commands": {"voiceparams": [ "$W(name)"
	 * ],"autoreply": [ "$W(reply)" ]},"_fuzzy_words": {"name": [...],"reply":["你是谁"]}}.
	 */
	private String buildSceneJson(SceneParams params) {
		StringBuilder builder = new StringBuilder(jsonStart);
		builder.append(sceneField);
		builder.append(commandsField);

		JSONArray commandsWords = buildFuzzyWords(params);
		JSONArray defaultReplies = buildDefaultReplies();

		// Each flag appends one more entry to _commands. With hasPage and hasPlay set, _commands
		// holds voiceparams, page, play and autoreply in that order.
		if (params.hasPage) {
			builder.append(pageField);
		}
		if (params.hasEpisode) {
			builder.append(episodeField);
		}
		if (params.hasPlay) {
			builder.append(playField);
		}

		builder.append(autoreplyField);
		builder.append(commandsEnd);
		builder.append(fuzzyWordsPrefix);
		builder.append(commandsWords.toString());
		builder.append(replyPrefix);
		builder.append(defaultReplies.toString());
		builder.append(jsonEnd);

        return builder.toString();
	}

	/**
	 * Maps an exact phrase to link data and speaks the group's page name as a side effect. Each
	 * check is a separate if, but the alias lists share no phrase, so at most one group matches.
	 * No match returns "" and speaks nothing. Example: "我想看电影" returns
	 * "page=list&contentType=movie" and speaks "电影". name must be non-null, since equals is called
	 * on it.
	 */
	private String resolvePage(String name) {
		String result = "";
		String pageName = "";

		if (name.equals("动漫") || name.equals("打开动漫")
				|| name.equals("我想看动漫")) {
			result = "page=list&contentType=comic";
			pageName = "动漫";
		}

		if (name.equals("历史收藏") || name.equals("历史记录")
				|| name.equals("观看记录") || name.equals("재생기록")
				|| name.equals("观看过的节目") || name.equals("我要看历史收藏")) {
			result = "page=history";
			pageName = "历史收藏";
		}

		if (name.equals("资讯短片") || name.equals("我想看新闻")
				|| name.equals("新闻") || name.equals("打开资讯短片")) {
			result = "page=list&contentType=hot";
			pageName = "资讯短片";
		}

		if (name.equals("纪实") || name.equals("我想看纪录片")
				|| name.equals("打开纪实") || name.equals("纪录片")
				|| name.equals("我要看纪实")) {
			result = "page=list&contentType=jilu";
			pageName = "纪实";
		}

		if (name.equals("少儿") || name.equals("打开少儿") || name.equals("动画片")
				|| name.equals("我想看动画片") || name.equals("我想听儿歌")
				|| name.equals("猫少儿") || name.equals("我想看少儿")) {
			result = "page=list&contentType=kids";
			pageName = "少儿";
		}

		if (name.equals("直播") || name.equals("打开直播") || name.equals("电视")
				|| name.equals("我要看电视") || name.equals("我要看直播")) {
			result = "page=live";
			pageName = "直播";
		}

		if (name.equals("电影") || name.equals("看电影") || name.equals("我想看电影")
				|| name.equals("打开电影") || name.equals("我想看大片儿")
				|| name.equals("最新电影")) {
			result = "page=list&contentType=movie";
			pageName = "电影";
		}

		if (name.equals("音乐") || name.equals("打开音乐")
				|| name.equals("我想听音乐") || name.equals("电台")
				|| name.equals("演唱会") || name.equals("MTV")
				|| name.equals("我想听歌")) {
			result = "page=list&contentType=mv";
			pageName = "音乐";
		}

		if (name.equals("搜索") || name.equals("搜片儿") || name.equals("找片儿")
				|| name.equals("我要到搜索")) {
			result = "page=search";
			pageName = "搜索";
		}

		if (name.equals("体育") || name.equals("打开体育")
				|| name.equals("我想看比赛") || name.equals("比赛直播")
				|| name.equals("NBA") || name.equals("足球")
				|| name.equals("我想看体育")) {
			result = "page=sports";
			pageName = "体育";
		}

		if (name.equals("电视剧") || name.equals("电视剧") || name.equals("打开电视剧")
				|| name.equals("看电视剧") || name.equals("我想看电视剧")
				|| name.equals("最新电视剧") || name.equals("热门电视剧")) {
			result = "page=list&contentType=tv";
			pageName = "电视剧";
		}

		if (name.equals("戏曲") || name.equals("打开戏曲")
				|| name.equals("我想看戏曲") || name.equals("广场舞")
				|| name.equals("戏剧")) {
			result = "page=list&contentType=xiqu";
			pageName = "戏曲";
		}

		if (name.equals("综艺") || name.equals("打开综艺")
				|| name.equals("我想看综艺")) {
			result = "page=list&contentType=zongyi";
			pageName = "综艺";
		}

		if (name.equals("首页") || name.equals("主页")) {
			result = "page=index";
			pageName = "首页";
		}

		// The name is spoken here even when onExecute then ignores the result because localFirst
		// is false.
		if (pageName.length() > 0) {
			speak(pageName);
		}

		return result;
	}

	/**
	 * The one reply phrase here is the text onExecute's autoreply branch checks for.
	 */
	private JSONArray buildDefaultReplies() {
		JSONArray defaultReplies = new JSONArray();
		defaultReplies.put("你是谁");
		return defaultReplies;
	}

	/**
	 * Collects the words the scene may recognize for the name slot: the bridge's words without
	 * empty or single-space entries, the page aliases when includeAll is set, and six names that
	 * are always added.
	 */
	private JSONArray buildFuzzyWords(SceneParams params) {
		JSONArray commandsWords = new JSONArray();
		String str;

		// words must be non-null (onQuery checks this) and hold Strings, since each element is
		// cast.
		for (int i = 0; i < params.words.size(); ++i) {
			str = (String) params.words.get(i);
			if (!"".equals(str) && !" ".equals(str))
				commandsWords.put(str);
		}

		// These entries mirror resolvePage's alias groups. With includeAll false, only the
		// bridge's own words and the six fixed names below can be recognized.
		if (params.includeAll) {
			commandsWords.put("动漫");
			commandsWords.put("历史收藏");
			commandsWords.put("资讯短片");
			commandsWords.put("纪实");
			commandsWords.put("少儿");
			commandsWords.put("电影");
			commandsWords.put("音乐");
			commandsWords.put("搜索");
			commandsWords.put("体育");
			commandsWords.put("电视剧");
			commandsWords.put("综艺");

			commandsWords.put("百度云");
			commandsWords.put("看电影");
			commandsWords.put("我想看电影");
			commandsWords.put("打开电影");
			commandsWords.put("我想看大片儿");
			commandsWords.put("最新电影");

			commandsWords.put("电视剧");
			commandsWords.put("打开电视剧");
			commandsWords.put("看电视剧");
			commandsWords.put("我想看电视剧");
			commandsWords.put("最新电视剧");
			commandsWords.put("热门电视剧");

			commandsWords.put("打开综艺");
			commandsWords.put("我想看综艺");
			commandsWords.put("打开少儿");
			commandsWords.put("动画片");
			commandsWords.put("我想看动画片");
			commandsWords.put("我想听儿歌");
			commandsWords.put("猫少儿");
			commandsWords.put("我想看少儿");

			commandsWords.put("打开动漫");
			commandsWords.put("我想看动漫");
			commandsWords.put("我想看新闻");
			commandsWords.put("新闻");
			commandsWords.put("打开资讯短片");

			commandsWords.put("打开音乐");
			commandsWords.put("我想听音乐");
			commandsWords.put("电台");
			commandsWords.put("演唱会");
			commandsWords.put("MTV");
			commandsWords.put("我想听歌");

			commandsWords.put("打开体育");
			commandsWords.put("我想看比赛");
			commandsWords.put("比赛直播");
			commandsWords.put("NBA");
			commandsWords.put("足球");
			commandsWords.put("我想看体育");

			commandsWords.put("打开戏曲");
			commandsWords.put("我想看戏曲");
			commandsWords.put("广场舞");
			commandsWords.put("戏剧");
			commandsWords.put("搜片儿");
			commandsWords.put("找片儿");
			commandsWords.put("我要到搜索");
			commandsWords.put("历史记录");
			commandsWords.put("观看记录");
			commandsWords.put("재생기록");
			commandsWords.put("观看过的节目");
			commandsWords.put("打开直播");
			commandsWords.put("电视");
			commandsWords.put("我要看电视");
			commandsWords.put("我要看直播");

			commandsWords.put("我想看纪录片");
			commandsWords.put("打开纪实");
			commandsWords.put("纪录片");
			commandsWords.put("我要看纪实");
		}
		// These six are added regardless of includeAll, so onExecute's fallback branches can still
		// open 首页, 主页, 直播 and 戏曲 when localFirst is false. 设置 and 我要到设置 match no page, so they
		// reach the search branch.
		commandsWords.put("直播");
		commandsWords.put("戏曲");
		commandsWords.put("首页");
		commandsWords.put("主页");
		commandsWords.put("设置");
		commandsWords.put("我要到设置");

		return commandsWords;
	}

	/**
	 * Returns the scene JSON, or null when the bridge gives no params or no word list; only a
	 * successful build updates localFirst.
	 */
	@Override
	public String onQuery() {
		SceneParams params = navigator.getInfo();

		String  strJson = null;

		if (params != null && params.words != null) {
			// Example: includeAll false sets localFirst false. A following "电影" is then spoken by
			// resolvePage, spoken again, and passed to navigator.onSearch instead of opening the
			// movie page.
			localFirst = params.includeAll;
			strJson = buildSceneJson(params);
		}
		return  strJson;
	}

	@Override
	public void onExecute(Intent intent) {

		// Binds the Feedback to this intent before any reply below is spoken.
		feedback.begin(intent);

		String text;
		// Intents for another scene, or without _command, skip every branch but still reset
		// localFirst.
		if (intent.hasExtra("_scene")
				&& intent.getStringExtra("_scene").equals(
						"com.dralavan.moa:MainActivity")
				&& intent.hasExtra("_command")) {
			String command = intent.getStringExtra("_command");
			// ------------------------------ 切换页面命令 ------------------------------
			if ("voiceparams".equals(command)) {
				// The name extra must be present, because resolvePage and the checks below call
				// equals on it.
				text = intent.getStringExtra("name");
				Log.i("IflytekSence", " 执行 :" + text);
				// 页面命令
				String channel = resolvePage(text);
				// With localFirst true, any recognized phrase opens its page. The three names
				// below repeat resolvePage's mapping, so they still open when localFirst is false.
				if (!channel.equals("") && localFirst) {
					VoiceAdapter.getInstance().setCurrentChannel(channel);
				} else if (text.equals("首页") || text.equals("主页")) {
					VoiceAdapter.getInstance().setCurrentChannel("page=index");
				} else if (text.equals("直播")) {
					VoiceAdapter.getInstance().setCurrentChannel("page=live");
				} else if (text.equals("戏曲")) 
				{
					VoiceAdapter.getInstance().setCurrentChannel("page=list&contentType=xiqu");
				}
				else
				{	feedback.feedback(text, 2);
					navigator.onSearch(text);
				}
			}
			// ------------------------------ 自动回复 ------------------------------
			else if ("autoreply".equals(command)) {
				// Only the phrase declared by buildDefaultReplies gets an answer; the reply extra
				// must be present, since equals is called on it.
				text = intent.getStringExtra("reply");
				Log.i("IflytekSence", "\r\n\r\n 执行 : \r\n" + text);
				if (text.equals("你是谁")) {
					feedback.feedback("我是电视猫语音助手", 2);
				}
			}
			// ------------------------------ page ------------------------------
			else if ("page".equals(command)) {
				// The action selects the step; a missing or unknown action does nothing, because
				// each comparison is made on the constant.
				String action = intent.getStringExtra("_action");
				// 上页
				if ("PREV".equals(action)) {
					// Each page action speaks whatever string the bridge returns for it.
					String url = navigator.getCategory();
					feedback.feedback(url, 2);
				}
				// 下页
				else if ("NEXT".equals(action)) {
					String url = navigator.getSessionId();
					feedback.feedback(url, 2);
				}
				// 进入页面
				else if ("INDEX".equals(action)) {
					// A missing index extra reads as 0, so the bridge is asked for index 0.
					int indexer = intent.getIntExtra("index", 0);
					String url = navigator.getItemUrl(indexer);
					feedback.feedback(url, 2);
				}
			}
			// ------------------------------ episode ------------------------------
			else if ("episode".equals(command)) {
				// Follows the same pattern as page: PREV, NEXT and INDEX each speak the bridge's
				// string, and INDEX defaults to 0.
				String action = intent.getStringExtra("_action");
				// 上一集
				if ("PREV".equals(action)) {
					String url = navigator.getDeviceId();
					feedback.feedback(url, 2);
				}
				// 下一集
				else if ("NEXT".equals(action)) {
					String url = navigator.getUserId();
					feedback.feedback(url, 2);
				}
				// 进入集数
				else if ("INDEX".equals(action)) {
					int indexer = intent.getIntExtra("index", 0);
					String url = navigator.getSubtitle(indexer);
					feedback.feedback(url, 2);
				}
			}
			// ------------------------------ play ------------------------------
			else if ("play".equals(command)) {
				String action = intent.getStringExtra("_action");
				// 暂停
				if ("PAUSE".equals(action)) {
					feedback.feedback("暂停", 2);
					navigator.restart();
				}
				// 播放
				else if ("RESUME".equals(action)) {
					feedback.feedback("播放", 2);
					navigator.pauseVoice();
				}
				// 定位
				else if ("SEEK".equals(action)) {
					// SEEK reads position, while FORWARD and BACKWARD read offset; each defaults
					// to 0 when absent and speaks the bridge's string for that value.
					int indexer = intent.getIntExtra("position", 0);
					String url = navigator.getChannelName(indexer);
					feedback.feedback(url, 2);
				}
				// 快进
				else if ("FORWARD".equals(action)) {
					int offset = intent.getIntExtra("offset", 0);
					String programName = navigator.getProgramName(offset);
					feedback.feedback(programName, 2);
				}
				// 快退
				else if ("BACKWARD".equals(action)) {
					int offset = intent.getIntExtra("offset", 0);
					String epgName = navigator.getEpgName(offset);
					feedback.feedback(epgName, 2);
				}
				// 退出播放
				else if ("EXIT".equals(action)) {
					feedback.feedback("退出播放", 2);
					navigator.refresh();
				}
			}
		}
		// Reset after every intent, matched or not, so an includeAll of false from onQuery affects
		// only the next command.
		localFirst = true;
	}

	/**
	 * Used by resolvePage; needs the feedback created in init.
	 */
	private void speak(String text) {
		feedback.feedback(text, 2);
	}
}

/*
 * Parses several kinds of search responses from the JSON text in key and keeps the parsed data in
 * fields that callers read back through the getters. setSearchType has to run before run(). It
 * records which branch run() takes. For types 2 and 6 it gives result fresh item and error lists,
 * and for type 5 it creates the page cache and page info that parsePageResult writes into. Keyword
 * and video search share result, person search fills personCache, and hot keywords fill
 * hotKeywords. Failures post message 1 from inside the parse methods, and success paths end with
 * message 2. reset() clears only the state that belongs to the current type.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.CategoryInfo;
import com.quadarix.model.CategoryNames;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.ErrorInfo;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ListResult;
import com.quadarix.model.NamedList;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.Recommendation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultParser extends ContentLoader {

	private String logTag = "SearchParser";
	/**
	 * Selects the branch in run() and reset(): 1 hot keywords, 2 keyword search, 4 person search,
	 * 5 paged search, 6 video search.
	 */
	private int searchType = 0;
	/**
	 * Stored lowercased by setKeyword and compared in run() against the searchkey returned by the
	 * server.
	 */
	private String keyword = "";
	/**
	 * Holds the "searchkey" value of the latest keyword-search response, and stays as it is until
	 * the next such response.
	 */
	private String searchKey = "";
	
	/**
	 * CategoryInfo entries, cleared and rebuilt by each successful hot-keyword parse.
	 */
	private ArrayList hotKeywords = new ArrayList();
	/**
	 * Shared by keyword search and video search; items holds NamedList sections, and for keyword
	 * search error carries the person recommendations.
	 */
	private ListResult result = new ListResult();
	/**
	 * Maps the actor name from a person response to that person's list of ProgramItem.
	 */
	private Map personCache = new HashMap();
	/**
	 * Null until setSearchType(5); maps an Integer page index to its ItemPage.
	 */
	private Map pageCache = null;
	/**
	 * Null until setSearchType(5); width holds the page index 1, positionX the record count and
	 * positionY the page count, all written only from page 1.
	 */
	private GridPosition pageInfo = null;
	
	/**
	 * Builds a ProgramItem from one videoList entry. obj supplies id, name, image, grade, episode
	 * and the finished flag, and jsonExtend (the parsed "extends" text) supplies region, directors
	 * and actors. Missing keys fall back to optString/optBoolean defaults, and absent arrays leave
	 * the lists empty. Writers and tags are always empty, and the caller sets contentType.
	 */
	private ProgramItem parseVideo(JSONObject obj,JSONObject jsonExtend)
	{
		ProgramItem item = new ProgramItem();
		item.videoId = obj.optString("videoid");
		item.title = obj.optString("name");
		item.imageUrl = obj.optString("imgurl");
		item.score = obj.optString("grade");
		item.episode  = obj.optString("episode");
		item.finished = obj.optBoolean("isFinished");
		item.region = jsonExtend.optString("region");
		item.remark = "";
		item.hitName = obj.optString("hitname");
		item.directors = new ArrayList();
		item.writers = new ArrayList();
		JSONArray directorArr = jsonExtend.optJSONArray("director");
		if(directorArr != null)
		{
			if (directorArr.length() > 0)
			{
				for(int i=0;i<directorArr.length();i++)
				{
					item.directors.add(directorArr.optString(i));
				}
			}
		}
		
		item.actors = new ArrayList();
		JSONArray actorArr = jsonExtend.optJSONArray("actor");
		if(actorArr != null)
		{
			if (actorArr.length() > 0)
			{
				for(int i=0;i<actorArr.length();i++)
				{
					item.actors.add(actorArr.optString(i));
				}
			}
		}
		
		item.tags = new ArrayList();
		
		return item;
	}
	
	/**
	 * Turns one array of rootObject into a NamedList called sectionName, parsing each entry
	 * through parseItem. It appends the list to result.items even when the list is empty, so the
	 * sections appear in the order of the calls. A missing key throws inside the try, and the
	 * catch posts message 1 but lets the caller go on with the next section.
	 */
	private void parseSection(JSONObject rootObject,String sListName,String sectionName)
	{
		try
		{
			NamedList cat = new NamedList();
			JSONArray linkArray = rootObject.getJSONArray(sListName);
			cat.name = sectionName;
			cat.items = new ArrayList();
			for (int i = 0; i < linkArray.length(); i++)
			{
				JSONObject jsSub1 = (JSONObject) linkArray.opt(i);
				ProgramItem item = parseItem(jsSub1,"");
				cat.items.add(item);
			}
			
			// success is cleared as soon as any section has items, so it stays true only while
			// every section so far was empty.
			if(cat.items.size() > 0 && result.success)
				result.success = false;
			result.items.add(cat);
			LogReporter.logDebug(logTag,"parse result " + sListName + " size:" + cat.items.size());
			LogReporter.logDebug(logTag,"result is Ok:" + result.success);
		}
		catch(Exception ex)
		{
			postMessage(1);
			LogReporter.logDebug(logTag,"parse result error");
		}
	}
	
	/**
	 * Maps a content-type code to the section label used for grouping in video search. Unknown
	 * codes, including "xiqu", fall back to categoryLabel2, the same label as movie and tv; for
	 * example "kids" gives categoryLabel6.
	 */
	private String toContentType(String contentType)
	{
		if(contentType.equals("movie") || contentType.equals("tv"))
		{
			return CategoryNames.categoryLabel2;
		}
		else if(contentType.equals("zongyi"))
		{
			return CategoryNames.categoryLabel3;
		}
		else if(contentType.equals("comic") || contentType.equals("kids"))
		{
			return CategoryNames.categoryLabel6;
		}
		else if(contentType.equals("hot"))
		{
			return CategoryNames.categoryLabel4;
		}
		else if(contentType.equals("mv") || contentType.equals("jilu"))
		{
			return CategoryNames.categoryLabel7;
		}
		
		return CategoryNames.categoryLabel2;
	}
	
	/**
	 * Maps the first category name of a video to a content-type code; any name not listed,
	 * including an empty one, yields "movie".
	 */
	private String mapChineseCategory(String category)
	{
		String contentType = "movie";
		if(category.equals("电影"))
		{
			contentType = "movie";
		}
		else if(category.equals("电视剧"))
		{
			contentType = "tv";
		}
		else if(category.equals("综艺"))
		{
			contentType = "zongyi";
		}
		else if(category.equals("少儿"))
		{
			contentType = "kids";
		}
		else if(category.equals("动漫"))
		{
			contentType = "comic";
		}
		else if(category.equals("纪录片"))
		{
			contentType = "jilu";
		}
		else if(category.equals("音乐"))
		{
			contentType = "mv";
		}
		else if(category.equals("戏曲"))
		{
			contentType = "xiqu";
		}
		return contentType;
	}
	
	/**
	 * Rebuilds hotKeywords from the "keyWords" array. Each entry needs searchCode, contentType and
	 * title, otherwise getString throws, message 1 is posted and false is returned. Entries added
	 * before the failure stay in the list.
	 */
	private boolean parseHotKeys()
	{
		try
		{
			JSONObject rootObject = new JSONObject(key);
			int status = rootObject.getInt("status");
			// A negative status returns before the clear, so the previous list is kept.
			if(status < 0)
			{
				postMessage(1);
				return false;
			}
			hotKeywords.clear();

			JSONArray jsArray = rootObject.getJSONArray("keyWords");
			for (int i = 0; i < jsArray.length(); i++)
			{
				JSONObject keyObject = (JSONObject) jsArray.opt(i);
				CategoryInfo item = new CategoryInfo();
				item.id = keyObject.getString("searchCode");
				item.type = keyObject.getString("contentType");
				item.name = keyObject.getString("title");
				hotKeywords.add(item);
			}
		}
		catch (JSONException e)
		{
			postMessage(1);
			LogReporter.logDebug(logTag,"parse hotkey error");
			return false;
		}
		return true;
	}

	/**
	 * Keyword search: fills result.items with seven sections in a fixed order and puts the person
	 * recommendations into result.error. It needs the lists that setSearchType(2) creates. A
	 * section that fails inside parseSection does not make this method return false.
	 */
	private boolean parseSearchResult()
	{
		try
		{
			JSONObject jsonObject = new JSONObject(key);
			// optInt is used here, so a missing status counts as 0 and passes the check.
			int status = jsonObject.optInt("status");
			if(status < 0)
			{
				postMessage(1);
				return false;
			}
			// success starts true and is cleared once any section or the person list has entries,
			// so true after a parse means nothing matched.
			result.success = true;
			searchKey = jsonObject.optString("searchkey");
			result.items.clear();
			parseSection(jsonObject,"items",CategoryNames.categoryLabel1);
			parseSection(jsonObject,"movietv",CategoryNames.categoryLabel2);
			parseSection(jsonObject,"zongyi",CategoryNames.categoryLabel3);
			parseSection(jsonObject,"hot",CategoryNames.categoryLabel4);
			parseSection(jsonObject,"comickids",CategoryNames.categoryLabel6);
			parseSection(jsonObject,"sports",CategoryNames.categoryLabel5);
			parseSection(jsonObject,"mv",CategoryNames.categoryLabel7);
			JSONArray personArr = jsonObject.getJSONArray("person");
			// Person results reuse the error slot: "name" becomes id, "high" becomes title and
			// "image" becomes url. A missing "person" array returns false after the sections have
			// already been added.
			result.error.message = CategoryNames.categoryLabel8;
			result.error.items = new ArrayList();
			for(int i=0;i<personArr.length();i++)
			{
				JSONObject jsSub1 =(JSONObject) personArr.opt(i);
				Recommendation item = new Recommendation();
				item.id = jsSub1.getString("name");
				item.title = jsSub1.getString("high");
				item.url = jsSub1.getString("image");
				result.error.items.add(item);
			}
			if(result.error.items.size() > 0 && result.success)
				result.success = false;
			LogReporter.logDebug(logTag,"parse result person size:" + result.error.items.size());

		}
		catch (JSONException e)
		{
			postMessage(1);
			LogReporter.logDebug(logTag,"parse error");
			return false;
		}
		return true;
	}
	
	/**
	 * Paged search: it needs setSearchType(5) first, because it writes into pageCache and
	 * pageInfo. page.currentPage is the cache key, and page 1 also refreshes pageInfo. Each call
	 * for a page reuses that page's ItemPage and replaces its items, then posts message 2 itself,
	 * because run() returns right after this call.
	 */
	private void parsePageResult()
	{
		try
		{
			JSONObject jsonObject = new JSONObject(key);
			int status = jsonObject.getInt("status");
			if(status < 0)
			{
				postMessage(1);
				return;
			}
			JSONObject pageObj = jsonObject.optJSONObject("page");
			// currentPage defaults to 0 when absent.
			int pageIndex = pageObj.optInt("currentPage");
			if(pageIndex == 1)
			{
				pageInfo.width = pageIndex;
				pageInfo.positionX = pageObj.optInt("recordCount");
				pageInfo.positionY = pageObj.optInt("pageCount");
			}
			
			// The int key is autoboxed to Integer, so getPageItems(int) finds the same entry.
			if(pageCache.get(pageIndex) == null)
			{
				ItemPage page = new ItemPage();
				page.items = new ArrayList();
				pageCache.put(pageIndex, page);
			}
			
			((ItemPage)pageCache.get(pageIndex)).items.clear();
			((ItemPage)pageCache.get(pageIndex)).total = pageIndex;
			
			// The page's list was cleared just above, so re-fetching a page does not duplicate
			// entries; the page's total field holds its index, not an item count.
			JSONArray arr = jsonObject.getJSONArray("items");
			for(int i=0;i<arr.length();i++)
			{
				JSONObject jsSub1 = (JSONObject)arr.opt(i);
				ProgramItem item = new ProgramItem();
				item.videoId = jsSub1.optString("item_sid");
				item.hd = jsSub1.optInt("item_isHd");
				item.contentType = jsSub1.optString("item_contentType");
				item.title = jsSub1.optString("item_title");
				item.imageUrl = jsSub1.optString("item_icon1");
				item.score = jsSub1.optString("item_score");
				item.episode = jsSub1.optString("item_episode");
				item.episodeCount = jsSub1.optString("item_episodeCount");
				item.tagText = "";
				item.tagUrl = "";
				((ItemPage)pageCache.get(pageIndex)).items.add(item);
			}
			
			LogReporter.logDebug(logTag,"parseChineseSearch size:" + ((ItemPage)pageCache.get(pageIndex)).items.size());
			
			postMessage(2);

		}
		catch (JSONException e)
		{
			postMessage(1);
			LogReporter.logDebug(logTag,"parseChineseSearch error");
		}
	}
	
	/**
	 * Video search: groups videoList entries into sections labelled by
	 * toContentType(mapChineseCategory(first category)) and then appends an "all" section under
	 * categoryLabel1. When an entry matches the lucky videoid, or totalCount is 1, it stops early
	 * and shows only that video. An empty key or totalCount <= 0 returns false with message 1, and
	 * bad JSON, including an unparseable "extends", returns false with message 1.
	 */
	private boolean parseVideoSearch()
	{
		try
		{
			if(key.length() == 0)
			{
				postMessage(1);
				return false;
			}
			JSONObject jsonObject = new JSONObject(key);
			boolean finished = false;
			ProgramItem last = null;
			ArrayList catArray = new ArrayList();
			int total = jsonObject.optInt("totalCount");
			if(total <= 0)
			{
				// With no results, success is true, meaning nothing was found, just as in keyword
				// search, yet the method still reports false.
				result.success = true;
				postMessage(1);
				return false;
			}
			result.success = false;
			String videoId = "";
			if(jsonObject.optJSONObject("lucky") != null)
			{
				videoId = jsonObject.optJSONObject("lucky").optString("videoid");
			}

			result.items.clear();
			JSONArray arr = jsonObject.optJSONArray("videoList");
			if(arr != null)
			{
				for(int i=0;i<arr.length();i++)
				{
					JSONObject jsSub1 = (JSONObject)arr.opt(i);
					String extend = jsSub1.optString("extends");
					// "extends" is JSON nested inside a string; if it is missing or unparseable,
					// JSONException abandons the whole parse.
					JSONObject jsonExtend = new JSONObject(extend);
					String contentType = "movie";
					JSONArray tmpArr = jsonExtend.optJSONArray("category");
					if(tmpArr != null && tmpArr.length() > 0)
						contentType = mapChineseCategory(tmpArr.optString(0));
					NamedList item = null;
					// catArray keeps labels in the same order as result.items, so an index in one
					// is the section's index in the other; for example, tv gives categoryLabel2 at
					// index 0, and a later movie maps to categoryLabel2 and reuses index 0.
					int pos = catArray.indexOf(toContentType(contentType));
					if(pos >= 0)
					{
						item = (NamedList) result.items.get(pos);
					}
					else
					{
						catArray.add(toContentType(contentType));
						NamedList newitem = new NamedList();
						newitem.name = toContentType(contentType);
						newitem.items = new ArrayList();
						result.items.add(newitem);
						item = (NamedList) result.items.get(result.items.size() - 1);
					}
					ProgramItem video = parseVideo(jsSub1,jsonExtend);
					video.contentType = contentType;
					item.items.add(video);
					// With total == 1 the loop stops after the first entry even if it does not
					// match the lucky id.
					if((videoId.length() > 0 && videoId.equals(video.videoId)) || total == 1)
					{
						//如果是惊喜视频或者搜索到的视频总数是只有1条的时候
						finished = true;
						last = video;
						break;
					}
				}
			}
			NamedList allcat = new NamedList();
			allcat.name = CategoryNames.categoryLabel1;
			allcat.items = new ArrayList();
			if(!finished && total != 1)
			{
				// The all section joins the section lists in section order, so entries tv, zongyi,
				// movie are shown as tv, movie, zongyi.
				for(int i=0;i<result.items.size();i++)
				{
					allcat.items.addAll(((NamedList)result.items.get(i)).items);
				}
			}
			else
			{
				// In the single-video case the category sections are dropped and only the all
				// section with last remains.
				result.items.clear();
				allcat.items.add(last);
			}
			result.items.add(allcat);
		}
		catch (JSONException e)
		{
			postMessage(1);
			return false;
		}
		return true;

	}

	
	/**
	 * Returns the live list, which the next hot-keyword parse rebuilds in place.
	 */
	public ArrayList getHotKeywords()
	{
		return hotKeywords;
	}

	/**
	 * Must be called before run(). Types 2 and 6 replace result's lists, so references taken
	 * earlier keep the old data. Type 5 creates its cache once and keeps it across calls, and
	 * other types only record the type.
	 */
	public void setSearchType(int type)
	{
		searchType = type;
		switch (type)
		{
			case 2:
			case 6:
				result.items = new ArrayList();
				result.error = new ErrorInfo();
				break;
			case 5:
				if(pageCache == null)
					pageCache = new HashMap();
				if(pageInfo == null)
					pageInfo = new GridPosition();
				break;
		}
	}

	public ListResult getResult()
	{
		return result;
	}

	/**
	 * Returns null outside paged mode or for a page not loaded yet; the returned list is live and
	 * is refilled if the same page is parsed again.
	 */
	public List getPageItems(int pageIndex)
	{
		if(pageCache != null)
		{
			ItemPage page = (ItemPage)pageCache.get(pageIndex);
			if(page != null)
			{
				return page.items;
			}
		}
		return null;
	}

	public void setKeyword(String keyword)
	{
		// Only keyword is lowercased; searchKey from the server is compared as it was returned.
		this.keyword = keyword.toLowerCase();
	}
	
	public GridPosition getPageInfo()
	{
		return pageInfo;
	}

	/**
	 * Clears only the current type's state; hot keywords and the video-search result are not
	 * touched. Type 2 needs result.error, which setSearchType(2) creates.
	 */
	public void reset()
	{
		switch(searchType)
		{
		case 2:
			result.success = true;
			result.items.clear();
			if(result.error.items != null)
				result.error.items.clear();
			result.error.message = "";
			break;
		case 4:
			personCache.clear();
			break;
		case 5:
			if(pageCache != null)
				pageCache.clear();
			break;
		}
	}
	
	/**
	 * Parses one person's programs and caches them under metadata.actor. A later response for the
	 * same actor replaces the earlier list, and an empty actor name is parsed but not stored.
	 */
	public boolean parsePersonResult()
	{
		try
		{
			JSONObject jsonObject = new JSONObject(key);
			int status = jsonObject.getInt("status");
			if(status < 0)
			{
				postMessage(1);
				return false;
			}
			ArrayList persons = new ArrayList();
			
			String person = jsonObject.getJSONObject("metadata").getString("actor");
			JSONArray jsArray = jsonObject.getJSONArray("items");
			for(int i=0;i<jsArray.length();i++)
			{
				JSONObject jsSub1 = (JSONObject)jsArray.opt(i);
				ProgramItem item = parseItem(jsSub1,"");
				persons.add(item);
			}
			if(person.length() > 0)
			{
				personCache.put(person, persons);
			}
			LogReporter.logDebug(logTag,"person:" + person + " size:" + persons.size());
		}
		catch (JSONException e)
		{
			postMessage(1);
			LogReporter.logDebug(logTag,"parse error");
			return false;
		}
		return true;
	}

	@Override
	public void run()
	{
		boolean ok = true;
		switch (searchType)
		{
		// paged search
		case 5:
			parsePageResult();
			return;
		// hot keywords
		case 1:
			ok = parseHotKeys();
			break;
		// keyword search
		case 2:
			ok = parseSearchResult();
			if (ok)
			{
				LogReporter.logDebug(logTag,"searchkey:" + searchKey + " searchKeyword:" + keyword);
				// A response whose searchkey is non-empty and differs from the keyword, for
				// example "ab" while keyword is "abc", is parsed into result but no message 2 is
				// posted.
				if (!searchKey.equals(keyword) && searchKey.length() > 0)
				{
					return;
				}
			}
			break;
		// person search
		case 4:
			ok = parsePersonResult();
			break;
		// video search
		case 6:
			ok = parseVideoSearch();
			break;
		}
		// Failure paths have already posted message 1 inside the parse methods, so here only
		// message 2 is left to post.
		if (!ok)
			return;
		postMessage(2);
	}
}

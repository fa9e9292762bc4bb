/*
 * Parses a site tree from key, turning each top-level child into a ListPage of Banner entries.
 * Each page is stored by code or contentType, together with the list of child codes used for index
 * lookups. Children of type 8 also carry nested special sites, stored under that banner's code.
 * Fixed collect banners are added to some sites, and the raw JSON is recorded under a name chosen
 * by siteType.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.Banner;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.ListPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramSiteParser extends ContentLoader {
	private static ProgramSiteParser instance = null;
	private String tag = "ProgramSiteParser";
	private Map sitesByCode;
	private Map specialSitesByCode;
	private Map childCodesByCode;
	private int siteType;

	/**
	 * Maps JSON fields onto Banner as they stand: name to id, code to name and type to count.
	 * Optional fields default to an empty string. Any exception stops filling at that point, and
	 * the partly filled banner is still returned.
	 */
	private Banner parseSite(JSONObject item)
	{
		Banner site = new Banner();

		try {
			site.id = item.getString("name");
			site.name = item.getString("code");
			site.count = item.getInt("type");

			if(item.has("templateCode")) {
				site.image =item.optString("templateCode");
			}
			else {
				site.image = "";
			}

			if(item.has("bgImage")) {
				site.url =item.optString("bgImage");
			}
			else {
				site.url = "";
			}

			if(item.has("contentType")){
				site.description = item.optString("contentType");
			}
			else {
				site.description = "";
			}

			if(item.has("subTitle")){
				site.tag = item.optString("subTitle");
			}
			else {
				site.tag = "";
			}


		}
		catch (Exception e) {
		}

		return site;
	}

	public static ProgramSiteParser getInstance() {
		if(instance == null) instance = new ProgramSiteParser();
		return instance;
	}
	
	public ProgramSiteParser() {
		sitesByCode = new HashMap();
		specialSitesByCode = new HashMap();
		childCodesByCode = new HashMap();
		siteType = 0;
	}

	public void setSiteType(int siteType) {
		this.siteType = siteType;
	}

	/**
	 * Gives the position of code among the site's indexable child codes, with an unknown site or
	 * code (indexOf -1) giving 0. For child codes [a, b, c], c gives 2 and x gives 0. Types 2, 6
	 * and 7 and the collect banners are not counted, so this index can differ from the position in
	 * site.items.
	 */
	public int getSiteIndex(String siteCode,String code)
	{
		if(childCodesByCode.containsKey(siteCode)) {
			int index = ((ArrayList)childCodesByCode.get(siteCode)).indexOf(code);
			if(index > 0) return index;
			else return 0;
		}
		return 0;
	}
	
	public ListPage getSite(String code)
	{
		return (ListPage)sitesByCode.get(code);
	}
	
	public ArrayList getSpecialSites(String code)
	{
		return (ArrayList)specialSitesByCode.get(code);
	}
	@Override
	public void run() {
		JSONObject data;
		try {
			data = new JSONObject(key);
			// specialSitesByCode is not cleared here, so entries from earlier runs remain unless
			// the same code is parsed again.
			sitesByCode.clear();
			childCodesByCode.clear();
			JSONArray sites = data.getJSONArray("children");

			for(int i = 0;i < sites.length();i++) {
				JSONObject its = (JSONObject)sites.opt(i);
				ListPage site = new ListPage();

				site.title = its.getString("name");

				// Sport and kid site types key sites by code; all other types key them by
				// contentType.
				if(siteType == 1 || siteType == 2)
					site.url = its.getString("code");
				else
					site.url = its.getString("contentType");
				site.total = 0;
				if(its.has("type"))
					site.total = its.optInt("type");
				site.items = new ArrayList();
				ArrayList  childCodes = new ArrayList();
				JSONArray children = its.getJSONArray("children");

				for(int j =0;j < children.length();j++) {
					JSONObject item = (JSONObject)children.opt(j);
					Banner banner = parseSite(item);

					// Replaces the templateCode value that parseSite put into image.
					if(banner.name.equals("sports_topic")) {
						banner.image = "arrange_item";
					}
					if(banner.count == 8) {
						JSONArray specials = item.getJSONArray("children");
						ArrayList specialSites = new ArrayList();
						for(int s = 0;s < specials.length();s++) {
							specialSites.add(parseSite((JSONObject)specials.opt(s)));
							specialSitesByCode.put(banner.name, specialSites);
						}
					}
					if(banner.count != 6 && banner.count != 2 && banner.count != 7)childCodes.add(banner.name);

					site.items.add(banner);
					// For xiqu and hot sites the collect banner goes right after the first child,
					// at position 1, and its count of -1 marks it.
					if(j == 0 && (site.url.equals("xiqu") || site.url.equals("hot")))
					{
						Banner collectBanner = new Banner();
						collectBanner.url = "";
						collectBanner.id = "즐겨찾기";
						collectBanner.name = "collect";
						collectBanner.count = -1;
						collectBanner.url = "";
						collectBanner.image = "program_collect_old";
						site.items.add(collectBanner);
					}
				}
				// Movie sites get the collect banner appended at the end instead.
				if(site.url.equals("movie"))
				{
					Banner collectBanner = new Banner();
					collectBanner.id = "즐겨찾기";
					collectBanner.name = "collect";
					collectBanner.count = -1;
					collectBanner.url = "";
					collectBanner.image = "program_collect_old";
					site.items.add(collectBanner);
				}
				sitesByCode.put(site.url, site);
				childCodesByCode.put(site.url, childCodes);
				LogReporter.logDebug(tag, "siteName:"+site.title+" siteSize:"+site.items.size());
			}

			// A siteType other than 0, 1 or 2 records nothing.
			switch(siteType) {
			case 0:
				recordEvent("listSite", key);
				break;
			case 1:
				recordEvent("sport_listSite", key);
				break;
			case 2:
				recordEvent("kid_listSite", key);
				break;
			}
			postMessage(2);
			return;
			
		} catch (JSONException e) {
			postMessage(1);
			LogReporter.logDebug(tag, "parse error");
		}
	}

}

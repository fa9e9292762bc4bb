/*
 * Parses the search filter tree in key into one DetailGroup per content type, keyed by its code,
 * and replaces all earlier groups. A group's sort filter fills tags with name/code options. Every
 * other filter adds its code to items and its option list to actors at the same index, so
 * items.get(n) names the list in actors.get(n).
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.AreaCode;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.DetailGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrievalSiteParser extends ContentLoader {
	private static RetrievalSiteParser instance = null;
	private String tag = "RetrievalSiteParser";
	private Map sitesByCode;

	public static RetrievalSiteParser getInstance() {
		if(instance == null) instance = new RetrievalSiteParser();
		return instance;
	}

	public RetrievalSiteParser() {
		sitesByCode = new HashMap();
	}

	public DetailGroup getSite(String code)
	{
		return (DetailGroup)sitesByCode.get(code);
	}
	@Override
	public void run() {
		JSONObject data;
		try {
			data = new JSONObject(key);
			sitesByCode.clear();

			JSONArray types = data.getJSONArray("children");
			for(int i =0;i < types.length();i++) {
				JSONObject type = (JSONObject)types.opt(i);
				DetailGroup group = new DetailGroup();

				group.title = type.getString("name");
				// This code is also the key that getSite looks up.
				group.subtitle = type.getString("code");

				group.items = new ArrayList();
				group.actors = new ArrayList();
				group.tags = new ArrayList();

				JSONArray filters = type.getJSONArray("children");
				for(int j =0;j < filters.length();j++) {
					JSONObject filter = (JSONObject)filters.opt(j);
					// If there are several sort filters, they all append to the same tags list.
					if(filter.getString("code").equals("sort")) {
						JSONArray codes = filter.getJSONArray("children");
						for(int k = 0;k < codes.length();k++) {
							JSONObject sortOption = (JSONObject)codes.opt(k);
							AreaCode country = new AreaCode();
							country.name = sortOption.getString("name");
							country.code = sortOption.getString("code");
							group.tags.add(country);
						}
					}
					else {
						JSONArray options = filter.getJSONArray("children");
						// The mv group drops its language filter from both lists, which keeps
						// items and actors aligned.
						if(group.subtitle.equals("mv") && filter.getString("code").equals("language")) continue;
						group.items.add(filter.getString("code"));
						ArrayList items = new ArrayList();
						for(int k = 0;k < options.length();k++) {
							JSONObject option = (JSONObject)options.opt(k);
							AreaCode item = new AreaCode();
							item.name = option.getString("name");
							item.code = option.getString("code");
							items.add(item);
						}
						group.actors.add(items);
					}
				}

				sitesByCode.put(group.subtitle, group);
			}
			recordEvent("retrievalSite", key);
			postMessage(2);
			return;
		} catch (JSONException e) {
			postMessage(1);
			LogReporter.logDebug(tag, "parse error");
		}
	}

}

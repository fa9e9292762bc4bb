/*
 * Parses one actor's response JSON from the inherited key into an ActorData and caches it in a map
 * keyed by name. getActor reads that map and clearActors empties it. run reports failure with
 * postMessage(1) on a negative status or any JSONException, and reports success with
 * postMessage(2) after storing the actor. getInstance lazily creates one shared instance without
 * synchronization, but the public constructor still allows separate instances.
 */
package com.quadarix.parser;

import com.quadarix.model.ActorData;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.ProgramItem;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActorRelevanceParser extends ContentLoader{
	private static ActorRelevanceParser instance = null;
	private String logTag = "ActorRelevanceParser";
	/**
	 * Raw map from actor name to ActorData; a later actor with the same name replaces the earlier
	 * one.
	 */
	private Map actorMap;
	
	public ActorRelevanceParser() {
		actorMap = new HashMap();
	}
	
	public static ActorRelevanceParser getInstance()
	{
		if (instance == null)
		{
			instance = new ActorRelevanceParser();
		}
		
		return instance;
	}
	
	/**
	 * Returns null when no actor with this name has been parsed since the last clearActors.
	 */
	public ActorData getActor(String name)
	{
		ActorData actor = null;
		if(actorMap.containsKey(name))
			actor = (ActorData)actorMap.get(name);
		return actor;
	}
	
	public void clearActors()
	{
		actorMap.clear();
	}
	
	public void run()
	{
		try
		{
			JSONObject jo = new JSONObject(key);
			// getInt throws JSONException when "status" is missing, so that case also takes the
			// failure path.
			if(jo.getInt("status")<0)
			{
				postMessage(1);
				return;
			}
			
			ActorData actor = new ActorData();
			actor.programs = new ArrayList();
			actor.honors = new ArrayList();
			
			JSONObject mo = jo.getJSONObject("metadata");
			// Every metadata field is read with getString, so any missing one aborts the parse
			// before anything is stored.
			actor.name = mo.getString("actor");
			actor.englishName = mo.getString("actor_en");
			actor.hometown = mo.getString("hometown");
			actor.intro = mo.getString("intro");
			actor.image = mo.getString("image");
			actor.job = mo.getString("job");
			actor.birthday = mo.getString("birthday");
			
			actor.honors.clear();
			
			// keep at most three honors
			if(mo.has("honor"))
			{
				JSONArray honors = mo.getJSONArray("honor");
				for(int i = 0; i < honors.length(); i++)
				{
					actor.honors.add(honors.getString(i));
					if(actor.honors.size()==3)
						break;
				}
			}
			
			actor.programs.clear();
			
			JSONArray ja = jo.getJSONArray("items");
			for(int i = 0; i < ja.length(); i++)
			{
				JSONObject job = (JSONObject)ja.opt(i);
				ProgramItem item = parseItem(job,"");
				actor.programs.add(item);
			}
			
			// The actor is stored only after all fields and items have parsed, so a failed parse
			// leaves the map unchanged.
			actorMap.put(actor.name, actor);

			LogReporter.logDebug(logTag, "actor:" + actor.name + " programSize:" + actor.programs.size());
			
			postMessage(2);			
		} catch (JSONException e) 
		{
			postMessage(1);
			LogReporter.logDebug(logTag, "parse error");
		}
	}
}

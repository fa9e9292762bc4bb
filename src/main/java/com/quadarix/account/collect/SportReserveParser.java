/*
 * Parses the JSON text held in key into SportEvent objects, keeping their sids in response order
 * plus a map from sid to event. run replaces both collections, then refreshCache flushes
 * AppSettings and records every parsed event. When SyncAccountManager reports merged data,
 * collectNewMatches also gathers favorites missing from the response. finish(2) marks success; a
 * negative status or any exception gives finish(1).
 */
package com.quadarix.account.collect;

import com.quadarix.account2.SyncAccountManager;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.KeyValue;
import com.quadarix.model.SportEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SportReserveParser  extends ContentLoader
{
  /**
   * Sids in response order. A sid can appear twice here, while matchesById keeps only the last
   * event parsed for it.
   */
  ArrayList<String> sids = new ArrayList();
  HashMap<String, SportEvent> matchesById = new HashMap();
  private ArrayList<SportEvent> newMatches = new ArrayList();

  /**
   * flushData runs first so the store ends up holding only the latest response, recorded in sid
   * order. A sid listed twice is recorded twice.
   */
  private void refreshCache()
  {
    AppSettings.getInstance().flushData();
    Iterator iterator = this.sids.iterator();
    while (iterator.hasNext())
    {
      SportEvent event = this.matchesById.get((String)iterator.next());
      if (event != null)
        AppSettings.getInstance().addWatchRecordSync(0, event, false);
    }
  }

  /**
   * Rebuilds newMatches from favorites whose sid is absent from the latest response and records
   * each of them too. With favorites a and b and a response holding only a, newMatches becomes
   * [b].
   */
  private void collectNewMatches()
  {
    this.newMatches.clear();
    Iterator iterator = AppSettings.getInstance().getFavoriteListByFlag(true).iterator();
    while (iterator.hasNext())
    {
      SportEvent event = (SportEvent)iterator.next();
      if (this.matchesById.get(event.sid) == null)
      {
        this.newMatches.add(event);
        AppSettings.getInstance().addWatchRecordSync(0, event, false);
      }
    }
  }

  /**
   * Returns the field itself, so a later clear or run also empties what the caller holds.
   */
  public ArrayList<SportEvent> getNewMatches()
  {
    return this.newMatches;
  }

  private SportEvent parseMatch(JSONObject json)
  {
    SportEvent event = new SportEvent();
    // optString yields an empty string for an absent key, so parseInt throws; run catches it and
    // finishes with 1.
    event.status = Integer.parseInt(json.optString("macthState"));
    event.hasCollection = json.optBoolean("hasCollect");
    event.hasCourt = json.optBoolean("hasCourt");
    event.hasChannel = json.optBoolean("hasBespoken");
    event.hasJingcai = json.optBoolean("hasjingcai");
    event.sid = json.optString("sid");
    event.title = json.optString("title");
    event.homeCourt = json.optString("homeCourt");
    event.awayCourt = json.optString("awayCourt");
    event.homeScore = json.optString("homeScore");
    String awayScore=json.optString("awayScore");
    event.awayScore =awayScore;
    event.homeLogo = json.optString("homeLogo");
    event.awayLogo = json.optString("awayLogo");
    event.homeLogoCode = json.optString("homeLogoCode");
    event.awayLogoCode = json.optString("awayLogoCode");
    event.startTime = json.optString("macthTime");
    event.time = json.optString("time");
    event.subtitle = json.optString("subtitle");
    event.updateTime = json.optString("updateTime");
    event.playlist = new ArrayList();
    // A missing playList gives null here and the loop throws, which run also turns into finish(1).
    JSONArray playList = json.optJSONArray("playList");
    for (int i = 0; i < playList.length(); i++)
    {
      JSONObject source = (JSONObject)playList.opt(i);
      KeyValue keyValue = new KeyValue();
      keyValue.code = source.optString("source");
      keyValue.name = source.optString("url");
      // value stays empty unless the entry has an alias.
      keyValue.value = "";
      if (source.has("alias"))
        keyValue.value = source.optString("alias");
      event.playlist.add(keyValue);
    }
    return event;
  }

  public void clear()
  {
    this.sids.clear();
    this.matchesById.clear();
    this.newMatches.clear();
  }

  @Override
  public void run()
  {
    try
    {
      JSONObject json = new JSONObject(this.key);
      if (json.optInt("status") >= 0)
      {
        JSONArray data = json.getJSONArray("data");
        // Both collections are emptied before parsing, so an exception midway leaves them partly
        // filled.
        this.sids.clear();
        this.matchesById.clear();
        for (int i = 0; i < data.length(); i++)
        {
          SportEvent event = parseMatch(data.getJSONObject(i));
          this.sids.add(event.sid);
          this.matchesById.put(event.sid, event);
        }
        refreshCache();
        if (SyncAccountManager.getInstance().isDataMerged())
          collectNewMatches();
        finish(2);
        return;
      }
      finish(1);
      return;
    }
    catch (Exception e)
    {
      finish(1);
      LogReporter.logError("accountlog", "SportReserveParser  Exception " + e.toString());
    }
  }
}

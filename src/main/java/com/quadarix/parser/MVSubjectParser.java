/*
 * Parses one page of a subject's program list from the inherited key field and caches it by
 * subject id and page number, along with the item and page totals from the first response. The id
 * used is whatever setSubjectId last stored, so it must be set before run; changing it clears both
 * caches. getPage and getPageInfo return null for anything not yet parsed.
 */
package com.quadarix.parser;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MVSubjectParser extends ContentLoader {
  
  private static MVSubjectParser instance = null;
  
  private String tag = "MVSubjectParser";
  /**
   * Maps subject id to a Map from page number (Integer) to ItemPage; the page number comes from
   * the response's currentPage.
   */
  private Map subjectPages = new HashMap();
  /**
   * positionX holds count and positionY holds pageCount; the entry is written only for the first
   * response of a subject, so later responses do not update it.
   */
  private Map subjectCounts = new HashMap();
  private String subjectId = "";
  
  public static MVSubjectParser getInstance() {
    if (instance == null)
      instance = new MVSubjectParser();
    return instance;
  }
  
  public ItemPage getPage(String sid,int pageIndex) {
    if(subjectPages.get(sid)!=null)
      return (ItemPage)((Map)subjectPages.get(sid)).get(Integer.valueOf(pageIndex));
    else
      return null;
  }
  
  public void clearCache()
  {
    subjectCounts.clear();
    subjectPages.clear();
  }
  
  public void setSubjectId(String sid)
  {
    if(!subjectId.equals(sid))
    {
      subjectId = sid;
      clearCache();
    }
  }
  
  public GridPosition getPageInfo(String sid) {
    if(subjectCounts.get(sid)!=null)
      return (GridPosition)subjectCounts.get(sid);
    else
      return null;
  }
  
  @Override
  public void run() {
    try {
      JSONObject prefJson = new JSONObject(key);
      ItemPage result = new ItemPage();
      if (prefJson.getInt("status") < 0) {
        postMessage(1);
      } else {
        String tempSid = subjectId;
        if(subjectCounts.get(tempSid)==null)
        {
          GridPosition position = new GridPosition();
          position.positionX = prefJson.optInt("count");
          position.positionY = prefJson.optInt("pageCount");
          subjectCounts.put(tempSid, position);
        }
        // total holds the current page number, not an item count; it is boxed to Integer as the
        // map key, matching the Integer.valueOf lookup in getPage.
        result.total = prefJson.getInt("currentPage");
        result.items = new ArrayList();
        final JSONArray itemArray = prefJson.getJSONArray("items");
        for (int i = 0; i < itemArray.length(); i++) {
          final JSONObject itemJson = (JSONObject)itemArray.opt(i);
          ProgramItem program = parseItem(itemJson,"");
          result.items.add(program);
        }
        // A page number that is seen again replaces the cached page.
        if(subjectPages.get(tempSid)==null)
        {
          Map newPages = new HashMap();
          newPages.put(result.total, result);
          subjectPages.put(tempSid, newPages);
        }
        else
        {
          ((Map)subjectPages.get(tempSid)).put(result.total, result);
        }
        LogReporter.logDebug(tag, "curPageIndex:"+result.total+" listSize:"+result.items.size());
        postMessage(2);
      }
    } catch (JSONException ex) {
      postMessage(1);
      LogReporter.logDebug(tag, "parse error");
    }
  }

}

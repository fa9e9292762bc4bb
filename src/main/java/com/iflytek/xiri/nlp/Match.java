/*
 * Handles a speech understanding result whose focus is match by sending a sports-match video
 * search request to a service. onbegin finds the focused result and parses its first object
 * element into the inner Object holder. It then collects team and player names into list extras,
 * builds a readable info phrase, and starts the service in the package that TV.getAppPackage
 * returns. The context sits in a static field that every constructor call overwrites, so all
 * instances share the one supplied most recently.
 */
package com.iflytek.xiri.nlp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.xiri.NLPHandler;
import com.iflytek.xiri.inside.tv.TV;
import com.iflytek.xiri.utility.MyLog;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Match extends NLPHandler {

    public static final String TAG = Match.class.getSimpleName();
    /**
     * Static and assigned in the constructor, so it is shared by every Match, and the last
     * constructed instance decides which context startService uses.
     */
    public static Context mContext = null;
    String[] mSelectTitles = null;

    public Match(Context mContext) {
        Match.mContext = mContext;
    }

    public class Action {
        String operation;
        /**
         * Stores the text of the first operation descendant, or "" when the action element has
         * none.
         */
        Action(Element action) {
            if (action.getElementsByTagName("operation").getLength() > 0) {
                Element operation = (Element) action.getElementsByTagName("operation").item(0);
                this.operation = operation.getTextContent();
            } else {
                this.operation = "";
            }
        }
    }

    /**
     * Inside Match this name hides java.lang.Object. Each field holds the first descendant text
     * for its tag.
     */
    public class Object {
          String id;
          String category;
          String team;
          String league;
          String away_team;
          String home_team;
          String player;
          String event;

        /**
         * A missing tag yields "" rather than null, which lets onbegin test these fields with
         * TextUtils.isEmpty or "".equals without null checks.
         */
        Object(Element object) {
            if (object.getElementsByTagName("category").getLength() > 0) {
                Element category = (Element) object.getElementsByTagName("category").item(0);
                this.category = category.getTextContent();
            } else {
                this.category = "";
            }
            if (object.getElementsByTagName("team").getLength() > 0) {
                Element team = (Element) object.getElementsByTagName("team").item(0);
                this.team = team.getTextContent();
            } else {
                this.team = "";
            }

            if (object.getElementsByTagName("away_team").getLength() > 0) {
                Element away_team = (Element) object.getElementsByTagName("away_team").item(0);
                this.away_team = away_team.getTextContent();
            } else {
                this.away_team = "";
            }

            if (object.getElementsByTagName("home_team").getLength() > 0) {
                Element home_team = (Element) object.getElementsByTagName("home_team")
                        .item(0);
                this.home_team = home_team.getTextContent();
            } else {
                this.home_team = "";
            }

            if (object.getElementsByTagName("league").getLength() > 0) {
                Element league = (Element) object.getElementsByTagName("league").item(0);
                this.league = league.getTextContent();
            } else {
                this.league = "";
            }

            if (object.getElementsByTagName("player").getLength() > 0) {
                Element player = (Element) object.getElementsByTagName("player").item(0);
                this.player = player.getTextContent();
            } else {
                this.player = "";
            }

            if (object.getElementsByTagName("event").getLength() > 0) {
                Element event = (Element) object.getElementsByTagName("event").item(0);
                this.event = event.getTextContent();
            } else {
                this.event = "";
            }
        }

    }

    @Override
    @SuppressLint("NewApi")
    public boolean onbegin(Document domResult) {
        // A null document returns false at once. There is no try here, so an exception from the
        // DOM calls propagates to the caller.
        if (domResult != null) {
            NodeList resultList = domResult.getElementsByTagName("result");
            int resultCount = resultList.getLength();
            Element result = null;
            String focus = "";
            // get focus
            for (int i = 0; i < resultCount; i++) {
                // Takes the first result whose first descendant focus has the exact text match.
                result = (Element) resultList.item(i);
                if ((result.getElementsByTagName("focus").getLength() > 0)
                        && "match".equals(result.getElementsByTagName("focus").item(0).getTextContent())) {
                    focus = result.getElementsByTagName("focus").item(0).getTextContent();
                    break;
                }
            }
            MyLog.logD(TAG, "focus=" + focus);
            // Passes only when the loop found a match. Otherwise result may be the last element or
            // null, so the method returns before using it.
            if (null != focus && "match".equals(focus.toLowerCase())) {
            } else {
                return false;
            }
            if (result.getElementsByTagName("action").getLength() > 0) {
                Element actionElement = (Element) result.getElementsByTagName("action").item(0);
                new Match.Action(actionElement);
            }
            Match.Object object = null;
            if (result.getElementsByTagName("object").getLength() > 0) {
                Element object_ = (Element) result.getElementsByTagName("object").item(0);
                object = new Match.Object(object_);
            }
            // Without an object element there is nothing to search for, so the result is not
            // handled.
            if (object == null) {
                return false;
            }

            Intent intent = new Intent("com.iflytek.xiri.inside.video.ondemandsearch");
            // Team names are added in the order away, home, plain team. The extra is attached only
            // when at least one exists, so the receiver sees no teamlist key rather than an empty
            // list.
            ArrayList<String> teamlist = new ArrayList<String>();
            if (!TextUtils.isEmpty(object.away_team)) {
                teamlist.add(object.away_team);
            }

            if (!TextUtils.isEmpty(object.home_team)) {
                teamlist.add(object.home_team);
            }

            if (!TextUtils.isEmpty(object.team)) {
                teamlist.add(object.team);
            }

            if (teamlist.size() > 0) {
                intent.putStringArrayListExtra("teamlist", teamlist);
            }

            ArrayList<String> player = new ArrayList<String>();
            if (!TextUtils.isEmpty(object.player)) {
                player.add(object.player);
            }

            if (player.size() > 0) {
                intent.putStringArrayListExtra("personlist", player);
            }

            // Team names take precedence over the player. Player P with home A and away B gives
            // A和B的, a lone team T gives T的, and only player P gives P的. The event, if any, goes
            // before the closing word: player P and event E give P的E比赛.
            String info = "";
            if (!"".equals(object.player)) {
                info = object.player + "的";
            }
            if (!"".equals(object.home_team)) {
                info = object.home_team + ("".equals(object.away_team) ? "" : "和" + object.away_team) + "的";
            } else if (!"".equals(object.team)) {
                info = object.team + "的";
            }
            if (!"".equals(object.event)) {
                info += object.event + "比赛";
            } else {
                info += "比赛";
            }

            intent.putExtra("info", info);
            // The category is fixed to the match word, and _token ties the request to the current
            // talk id from getTalkid.
            intent.putExtra("category", "比赛");
            intent.putExtra("_token", getTalkid());
            intent.setPackage(TV.getAppPackage());
            mContext.startService(intent);

            return true;
        }

        return false;
    }

    @Override
    public void onend() {
        // Nothing is held between calls, so there is nothing to release.
        return;
    }
}

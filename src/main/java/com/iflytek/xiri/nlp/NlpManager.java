package com.iflytek.xiri.nlp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.iflytek.xiri.utility.MyLog;

import java.util.List;

/**
 * Hands a parsed voice request on to an installed app that handles it. Apps declare an activity
 * for ACTION_NLP; the request's pattern (e.g. "$P(_MAP)") travels in the "pattern" extra.
 */
public class NlpManager {

    public static final String ACTION_NLP = "com.iflytek.xiri.action.NLP";

    private static NlpManager instance;

    private final Context context;

    private NlpManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NlpManager getInstance(Context context) {
        if (instance == null) {
            instance = new NlpManager(context);
        }
        return instance;
    }

    /**
     * Starts the first activity that handles the request.
     *
     * @return false when no installed app handles it
     */
    public boolean nlpProcess(Intent intent, String pattern) {
        intent.setAction(ACTION_NLP);
        intent.putExtra("pattern", pattern);
        List<ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(intent, 0);
        if (handlers == null || handlers.isEmpty()) {
            MyLog.logD("NlpManager", "no handler for " + pattern);
            return false;
        }
        ActivityInfo info = handlers.get(0).activityInfo;
        intent.setClassName(info.packageName, info.name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}

package com.quadarix.helper;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The settings and local records under the names most screens call. The single AppSettings
 * instance is one of these; com.quadarix.account.settings.AppSettings holds the work.
 */
public abstract class AppConfig extends AppSettings {

    public static AppConfig getInstance() {
        return (AppConfig) AppSettings.getInstance();
    }

    public boolean isHorizontalMode() {
        Context context = getContext();
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

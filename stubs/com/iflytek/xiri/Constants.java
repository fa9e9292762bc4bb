// Stands in for the voice assistant's settings (com.iflytek.xiri.Constants): the recognition
// engine and its parameters, and the ids kept in the "xiri" preferences.
package com.iflytek.xiri;

import android.content.Context;

public class Constants {
    public static String ENG_NAME = "tv";
    public static String REC_START_PARA = "";

    public static String getConfig() {
        return ENG_NAME;
    }

    public static String getUUID(Context context) {
        return context.getSharedPreferences("xiri", Context.MODE_PRIVATE).getString("uuid", "");
    }

    public static String getCallerAppid(Context context) {
        return context.getSharedPreferences("xiri", Context.MODE_PRIVATE).getString("caller_appid", "");
    }
}

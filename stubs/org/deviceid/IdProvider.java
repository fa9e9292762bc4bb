// Stands in for a device id provider (org.deviceid.IdProvider): the id is the system's
// ANDROID_ID, available when the system has one.
package org.deviceid;

import android.content.Context;
import android.provider.Settings;

public class IdProvider {
    private static String id;

    public static void init(Context context) {
        id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isAvailable() {
        return id != null && id.length() > 0;
    }

    public static String getId() {
        return id;
    }
}

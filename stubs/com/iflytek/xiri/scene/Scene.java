// Stands in for the voice assistant's scene (com.iflytek.xiri.scene.Scene): when the host asks
// with ACTION_QUERY it answers with the listener's scene commands (ACTION_COMMANDS, "_scene_json"),
// and a command the host broadcasts with ACTION_EXECUTE goes to the listener's onExecute.
package com.iflytek.xiri.scene;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public class Scene {
    public static final String ACTION_QUERY = "com.iflytek.xiri.scene.QUERY";
    public static final String ACTION_EXECUTE = "com.iflytek.xiri.scene.EXECUTE";
    public static final String ACTION_COMMANDS = "com.iflytek.xiri.scene.COMMANDS";

    private final Context context;
    private SceneReceiver receiver;

    public Scene(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void init(ISceneListener listener) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = new SceneReceiver(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_QUERY);
        filter.addAction(ACTION_EXECUTE);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}

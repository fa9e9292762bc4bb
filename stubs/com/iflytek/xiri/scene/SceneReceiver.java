// Part of the voice assistant's scene stand-in: answers the host's queries and hands its commands
// to the scene listener.
package com.iflytek.xiri.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SceneReceiver extends BroadcastReceiver {
    private final ISceneListener listener;

    SceneReceiver(ISceneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Scene.ACTION_EXECUTE.equals(intent.getAction())) {
            listener.onExecute(intent);
        } else {
            Intent answer = new Intent(Scene.ACTION_COMMANDS);
            answer.putExtra("_scene_json", listener.onQuery());
            context.sendBroadcast(answer);
        }
    }
}

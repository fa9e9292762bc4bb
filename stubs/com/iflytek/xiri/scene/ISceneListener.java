// Stands in for the voice assistant's scene callback type (com.iflytek.xiri.scene.ISceneListener).
package com.iflytek.xiri.scene;

import android.content.Intent;

public interface ISceneListener {
    String onQuery();

    void onExecute(Intent intent);
}

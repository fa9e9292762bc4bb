/*
 * Callback that receives a parameter map and a flag named isWrong.
 */
package com.d.a.a.a.api;

import java.util.HashMap;

public interface MapCallback {

    void onLoaded(HashMap params, boolean isWrong);
}

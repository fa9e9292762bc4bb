/*
 * Wraps a ParseListener so each forwarded result carries a fixed &flag= suffix on its URL, and
 * logs an error instead when no listener was given. LuaParseTask reads the public enabled flag at
 * submit time to choose raw mode.
 */
package com.quadarix.middleware.parser;

import android.util.Log;

import com.quadarix.middleware.network.http.ParseResult;
import com.quadarix.middleware.parser.result.ParseListener;
import com.quadarix.middleware.parser.result.ParseStatus;
import com.quadarix.middleware.parser.result.ParserError;

public class ParseCallbackProxy implements ParseListener {
    private ParseListener callback = null;
    public boolean enabled = false;

    public ParseCallbackProxy(ParseListener real) {
        callback = real;
    }

    @Override
    public void onResult(ParseStatus status, ParserError error, ParseResult result, String url) {
        if (callback == null) {
            Log.e("ParseCallbackProxy", "parse callback not registed!");
            return;
        }

        url += "&flag=.moretv";

        callback.onResult(status, error, result, url);
    }
}

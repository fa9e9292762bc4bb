/*
 * Loads Lua scripts named in a conf.json file into a shared Lua state, then serves URL parse
 * requests against them on its own thread. loadFromPath must succeed before requests arrive, since
 * run() calls Lua functions by global name. submit or submitWithBitType hands a URL and listener
 * to run() through lock. run() calls main, or a single raw-mode function, reads the final string,
 * and reports PARSE_OK with a parsed ParseResult or PARSE_FAILED to the listener. Failure strings
 * use the form err#errno:N#errmsg:text.
 */
package com.quadarix.middleware.parser;

import android.util.Log;

import com.quadarix.middleware.network.http.ParseResult;
import com.quadarix.middleware.parser.result.ParseListener;
import com.quadarix.middleware.parser.result.ParseStatus;
import com.quadarix.middleware.parser.result.ParserError;
import com.quadarix.middleware.t.checksum.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;
import org.keplerproject.luajava.exception.LuaException;

public class LuaParseTask extends Thread {
    private final String tag = "LuaParseTask";
    /**
     * Name of the entry script, read from the Entrance key, resolved against scriptPath and run
     * after all module lists.
     */
    private String entrance = "";
    private final String configFileName = "conf.json";

    private boolean logEnabled = true;
    private boolean running = true;

    /**
     * Copied from the submitting proxy's enabled flag; run() reads it as rawMode.
     */
    private boolean needFlag = false;
    /**
     * pending is set by submit and cleared by run() only when it loops back with no request
     * waiting; loaded becomes true once the entry script has run without error.
     */
    private boolean pending = false, loaded = false;
    /**
     * Set by submit and cleared by run() when it takes the request; run() waits on lock while it
     * is false.
     */
    private boolean requested = false;
    /**
     * When true, every script is run with LdoEncFile instead of LdoFile.
     */
    private boolean encrypted = false;
    /**
     * These lists hold script names from conf.json, each resolved against scriptPath; they stay
     * null until parseConfig succeeds.
     */
    private String[] sysModules = null;
    private String[] baseModules = null;
    private String[] socketModules = null;
    private String[] bigSites = null;
    private String[] middleSites = null;
    private String[] smallSites = null;
    private String[] liveSites = null;
    private LuaState luaState = null;
    /**
     * Guards url, bitType, callback, needFlag, pending and requested between submitting threads
     * and run().
     */
    private Object lock = new Object();
    private ParseListener callback = null;
    private String url = "";
    private String bitType = "";

    /**
     * Directory holding conf.json and every script; setScriptPath makes it end with a slash.
     */
    private String scriptPath = "";

    /**
     * Looks up a LuaState already created through LuaStateFactory by its reference instead of
     * making a new one, then opens the standard Lua libraries on it.
     */
    public LuaParseTask(int luaStateRef) {
        Logger.info(tag, "init LuaParseTask....");

        luaState = LuaStateFactory.getExistingState(luaStateRef);

        luaState.openLibs();
    }

    /**
     * Returns true only when conf.json parses and both the system modules and the entry script run
     * with a zero error code.
     */
    public boolean loadFromPath(String path) {
        setScriptPath(path);
        return initialize();
    }

    private boolean initialize() {
        boolean isOk = false;
        if (scriptPath == "") {
            return false;
        }

        // readConfig returns an empty string when conf.json is missing, so nothing is loaded and
        // false is returned.
        String configString = readConfig();
        if (configString != "") {
            Logger.info(tag, "analyse lua configuration: " + configString);

            if (!parseConfig(configString)) {
                isOk = false;
                Logger.debug(tag, "analyse lua configuration failed! return false.");
                return isOk;
            }

            try
            {
                isOk = loadEntrance();
                if (isOk) {
                    // loadEntrance already sets loaded on success; setting it again under this
                    // monitor pairs with isLoaded, which reads it under the same monitor.
                    synchronized (this) {
                        loaded = true;
                    }
                }
            } catch (LuaException e) {
                            e.printStackTrace();
            }
        }

        return isOk;
    }

    /**
     * Every list key is required: a missing SysModule.Android, BaseModule, SocketModule, BigSite,
     * MiddleSite, SmallSite, LiveSite or Entrance throws JSONException, so false is returned.
     * Encrypted is optional, and only the exact string true turns it on.
     */
    private boolean parseConfig(String configStr) {
        boolean isOk = true;

        JSONObject jsonObj;
        try {
            if (configStr.equals("")) {
                isOk = false;
            } else {
                jsonObj = new JSONObject(configStr);

                if (jsonObj.has("Encrypted")) {
                    if (jsonObj.getString("Encrypted").equals("true")) {
                        encrypted = true;
                    } else {
                        encrypted = false;
                    }
                }
                
                JSONArray sm = jsonObj.getJSONObject("SysModule").getJSONArray("Android");
                JSONArray bm = jsonObj.getJSONArray("BaseModule");
                JSONArray sos = jsonObj.getJSONArray("SocketModule");
                JSONArray bs = jsonObj.getJSONArray("BigSite");
                JSONArray ms = jsonObj.getJSONArray("MiddleSite");
                JSONArray ss = jsonObj.getJSONArray("SmallSite");
                JSONArray ls = jsonObj.getJSONArray("LiveSite");

                entrance = jsonObj.getString("Entrance");

                // jsonobject to stringarray
                sysModules = toStringArray(sm);
                baseModules = toStringArray(bm);
                socketModules = toStringArray(sos);
                bigSites = toStringArray(bs);
                middleSites = toStringArray(ms);
                smallSites = toStringArray(ss);
                liveSites = toStringArray(ls);
            }
        } catch (JSONException e) {
            isOk = false;
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * An element whose getString throws is left null in the result instead of failing the whole
     * array.
     */
    private String[] toStringArray(JSONArray stringJsonArray) {
        int length = stringJsonArray.length();
        String[] result = new String[length];

        for (int j = 0; j < length; j++) {
            try {
                result[j] = stringJsonArray.getString(j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Lines are joined with no separator, which JSON tolerates. A missing file returns an empty
     * string, and an I/O failure partway returns whatever text was read so far.
     */
    private String readConfig() {
        String script = "";

        try {
            File file = new File(scriptPath + configFileName);
            if (!file.exists()) {
                Logger.debug(tag, "error's occured in loadConf()! missed conf.json!    script path is: " + scriptPath);

                return script;
            }

            InputStream fis = new FileInputStream(file);
            if (fis != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(fis);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line = "";
                while ((line = reader.readLine()) != null) {
                    script += line;
                }
                fis.close();
            }
            return script;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }

        return script;
    }

    /**
     * Both /data/lua and /data/lua/ yield /data/lua/, so later paths such as scriptPath +
     * conf.json resolve inside the directory.
     */
    private void setScriptPath(String path) {
        if (path.endsWith("/")) {
            scriptPath = path;
        } else {
            scriptPath = path + "/";
        }
    }

    /**
     * Load order is base, socket, system, site modules, then the entry script. Only the system
     * module code decides whether to go on; the base and socket results are discarded, and site
     * modules add nothing because loadSiteModules returns 0. When the entry script fails, a string
     * error on top of the Lua stack is logged.
     */
    private boolean loadEntrance() {
        boolean isOk = false;

        loadBaseModules();
        loadSocketModules();
        int err = loadSysModules();
        if (err == 0) {
            err |= loadSiteModules();
            if (encrypted) {
                err |= luaState.LdoEncFile(scriptPath + entrance);
            } else {
                err |= luaState.LdoFile(scriptPath + entrance);
            }
            
            if (err != 0) {
                Logger.debug(tag, "error's occured when loading lua! script: " + entrance);

                if (luaState.isString(-1)) {
                    logError(tag, luaState.toString(-1));
                }
            } else {
                Logger.info(tag, "all lua script loaded successfully!");
                loaded = true;
                isOk = true;
            }
        } else {
            isOk = false;
        }
        return isOk;
    }

    // the error code accumulates over all scripts loaded so far
    private int loadScripts(String[] scripts, boolean wait) {
        int err = 0;
        try {
            for (int i = 0; i < scripts.length; i++) {
                String script = scripts[i];
                int r = 0;

                if (encrypted) {
                    r = luaState.LdoEncFile(scriptPath + script);
                } else {
                    r = luaState.LdoFile(scriptPath + script);
                }

                // Codes are ORed, so err is nonzero if any script failed, but single codes cannot
                // be recovered: for example codes 2 and 1 give 3.
                err |= r;
                if (r != 0) {
                    Logger.debug(tag, "error's occured when loading lua! script: " + script);

                    // setField stores the value on top of the stack, the error, in the global
                    // result and pops it, and the global is then read back to log its text.
                    luaState.setField(LuaState.LUA_GLOBALSINDEX, "result");
                    LuaObject luaObject = luaState.getLuaObject("result");
                    logError("lua err: ", luaObject.getString());

                    // System, base and socket lists stop at their first failing script; site lists
                    // pass false and keep loading the rest.
                    if (wait)
                        return err;
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop and returns the codes gathered so far.
            e.printStackTrace();
        }
        return err;
    }

    private int loadSysModules() {
        return loadScripts(sysModules, true);
    }

    private int loadBaseModules() {
        return loadScripts(baseModules, true);
    }

    private int loadSocketModules() {
        return loadScripts(socketModules, true);
    }

    private int loadSiteModules() {
        loadScripts(bigSites, false);
        loadScripts(middleSites, false);
        loadScripts(smallSites, false);
        loadScripts(liveSites, false);
        return 0;
    }

    /**
     * Pushes the named global and each argument as a string, calls it for one result and pops that
     * result in every branch, so the stack is left as it was. A string result is returned as is;
     * nil or any other type becomes err#errno:6#errmsg: with the function name.
     */
    public String callFunction(String funcName, String[] args) {
        int i = 0;
        String errInfo = "";
        String luaResultStr = "";

        logInfo(tag, "callFunction, func => " + funcName);

        luaState.getField(LuaState.LUA_GLOBALSINDEX, funcName);

        if (args != null) {
            for (i = 0; i < args.length; ++i) {
                luaState.pushString(args[i]);
            }
            luaState.call(args.length, 1);
        } else {
            luaState.call(0, 1);
        }

        if (luaState.isString(-1)) {
            luaResultStr = luaState.toString(-1);
            luaState.pop(1);
        } else if (luaState.isNil(-1)) {
            errInfo = "Lua call function return nil, func: " + funcName;
            logError(tag, errInfo);
            luaResultStr = "err#errno:6#errmsg:" + errInfo;
            luaState.pop(1);
        } else {
            errInfo = "call lua function err, func: " + funcName;
            logError(tag, errInfo);
            luaResultStr = "err#errno:6#errmsg:" + errInfo;
            luaState.pop(1);
        }

        return luaResultStr;
    }

    /**
     * The request fields are handed to run() through lock.notify; only the latest url and callback
     * are kept until run() takes them.
     */
    public void submit(String parseUrl, ParseCallbackProxy callback) {
        synchronized (lock) {
            url = parseUrl;
            this.callback = callback;
            // The proxy's enabled flag becomes needFlag, which run() uses to pick raw mode.
            needFlag = callback.enabled;
            pending = true;
            requested = true;
            // notify wakes run() if it is blocked in wait; if it is mid-parse, requested stays
            // true and its next loop takes this request at once.
            lock.notify();
        }
    }

    /**
     * Same handoff as submit, plus a stream type that run() appends to the URL and then clears, so
     * it applies to one request only.
     */
    public void submitWithBitType(String parseUrl, String streamType, ParseCallbackProxy callback) {
        synchronized (lock) {
            url = parseUrl;
            bitType = streamType;
            this.callback = callback;
            needFlag = callback.enabled;
            pending = true;
            requested = true;
            lock.notify();
        }
    }

    /**
     * Raw mode calls one Lua function and keeps its string; normal mode calls main, drops its
     * return and takes the result from getFinalResult instead. An empty string, [] in any case, or
     * {} becomes err#errno:0103#errmsg:empty json object.
     */
    private String runParse(String inputUrl, boolean rawMode) {
        String inUrl = inputUrl;

        String luaResultStr = null;
        if (rawMode) {
            luaResultStr = callFunction("get_params_for_sohu", new String[] {
                inUrl
            });
        } else {
            luaResultStr = callFunction("main", new String[] {
                inUrl
            });

        }

        if (luaResultStr == null) {
            luaResultStr = makeError("0109",
                    "null pointer!");
        } else {
            if (!rawMode) {
                luaResultStr = callFunction("getFinalResult", null);
            }
            if (luaResultStr.equals("") || luaResultStr.equalsIgnoreCase("[]")
                    || luaResultStr.equals("{}")) {
                luaResultStr = makeError("0103",
                        "empty json object");
            }

            Logger.info(tag, luaResultStr);

        }

        return luaResultStr;
    }

    /**
     * makeError("0109", "null pointer!") yields err#errno:0109#errmsg:null pointer!, the same
     * shape callFunction builds for errno 6.
     */
    private String makeError(String errno, String errInfo) {
        String errFormat = "err#errno:%s#errmsg:%s";
        return String.format(errFormat, errno, errInfo);
    }

    /**
     * Each loop clears pending when no request is waiting, then blocks until a submit call
     * arrives; bitType is cleared once it has been taken.
     */
    public void run() {
        while (running) {
            // answered tells the catch block whether the listener still owes a reply; it stays
            // true until a request is taken, so a failure before that calls no listener.
            boolean answered = true;
            // The request is taken under the lock, so a submit during the parse waits for the next loop.
            String takenUrl = "";
            ParseListener takenCallback = null;
            boolean rawMode = false;
            try {
                String url2Parse = "";
                String bitType2Parse = "";

                synchronized (lock) {
                    if (!requested) {
                        pending = false;
                    }
                    // Looping guards against spurious wakeups; an InterruptedException from wait
                    // reaches the catch with answered still true, so the outer loop just waits
                    // again.
                    while (!requested) {
                        lock.wait();
                    }
                    requested = false;
                    url2Parse = takenUrl = url;
                    takenCallback = callback;
                    rawMode = needFlag;
                    bitType2Parse = bitType;
                    bitType = "";
                }
                answered = false;

                // For URL u and stream type t, the Lua scripts receive u#targetBittype=t.
                if (bitType2Parse != "") {
                    url2Parse += "#targetBittype=" + bitType2Parse;
                }

                String luaResultStr = runParse(url2Parse, rawMode);

                ParseResult result = new ParseResult();
                result.rawMode = rawMode;
                // Any result starting with err, whether built by runParse or callFunction, is
                // reported as PARSE_FAILED with an empty ParseResult that carries only rawMode.
                if (luaResultStr.startsWith("err")) {
                    Logger.debug(tag, "error's occured in task! Lua parse failed. Maybe page url is invalid.");

                    answered = true;
                    takenCallback.onResult(ParseStatus.PARSE_FAILED,
                            ParserError.ERROR_PARSER_LUA, result, takenUrl);
                } else {
                    result.parseJson(luaResultStr);

                    // answered is set before the listener runs, so an exception thrown by the
                    // listener itself is not reported a second time as a failure.
                    answered = true;
                    takenCallback.onResult(ParseStatus.PARSE_OK, ParserError.ERROR_PARSER_NOERROR,
                            result, takenUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If runParse or parseJson throws, the listener still gets PARSE_FAILED with a
                // fresh ParseResult.
                if (!answered) {
                    takenCallback.onResult(ParseStatus.PARSE_FAILED,
                            ParserError.ERROR_PARSER_LUA, new ParseResult(), takenUrl);
                }
            }
        }
    }


    private void logError(String tag, String msg) {
        if (logEnabled)
            Log.e(tag, msg);
    }

    private void logInfo(String tag, String msg) {
        if (logEnabled)
            Log.i(tag, msg);
    }

    /**
     * True from a submit until run() loops back with no new request waiting, which covers both the
     * queued and the in-progress time.
     */
    public boolean isPending() {
        boolean p = false;

        synchronized (lock) {
            p = pending;
        }

        return p;
    }

    public boolean isLoaded() {
        boolean p = false;

        synchronized (this) {
            p = loaded;
        }

        return p;
    }

    /**
     * Calls g_setVersion and then g_setDevice with one string each; their result strings,
     * including err messages, are ignored.
     */
    public void setVersionAndDevice(String platVersion, String platModel) {
        try
        {
            callFunction("g_setVersion", new String[] {
                platVersion
            });
            callFunction("g_setDevice", new String[] {
                platModel
            });
        } catch (LuaException e) {
            e.printStackTrace();
        }
    }

}

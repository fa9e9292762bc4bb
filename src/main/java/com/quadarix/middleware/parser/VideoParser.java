/*
 * Runs page parsing through a fixed pool of three Lua workers, or answers directly for URLs
 * without the flag marker. init must run first: it starts the workers once, picks the current or
 * freshly updated script through LuaVersionManager, loads it into every worker and sets ready. In
 * the marker branch, each parse entry point checks ready, strips the marker, hands the URL to the
 * first worker not pending and wraps the listener in a ParseCallbackProxy. Early failures and
 * plain URLs call the listener straight away on the caller's thread.
 */
package com.quadarix.middleware.parser;

import android.content.Context;

import com.quadarix.middleware.t.checksum.Logger;
import com.quadarix.middleware.t.luaupdate.LuaVersionManager;
import com.quadarix.middleware.network.http.ParseResult;
import com.quadarix.middleware.parser.result.ParseListener;
import com.quadarix.middleware.parser.result.ParseStatus;
import com.quadarix.middleware.parser.result.ParserError;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

public class VideoParser {

    private static final String TAG = "VideoParser";

    /**
     * Lazily created by getInstance; the private constructor keeps this the only instance.
     */
    private static VideoParser instance = null;
	/**
	 * Null until init first calls startWorkers. findIdleWorker is only reached after ready is
	 * true, which implies this array was built.
	 */
	private LuaParseTask[] workers = null;
	private final int poolSize = 3;
	private boolean ready = false;

	public Context context = null;
	private String luaPath = "";

	private VideoParser() {
	}

	public static VideoParser getInstance() {
		if (null == instance)
			instance = new VideoParser();
		return instance;
	}

	/**
	 * Returns the first worker in index order that is not pending, or null when all three are
	 * busy; callers turn null into ERROR_PARSER_NOVALIDLUAVM.
	 */
	private LuaParseTask findIdleWorker() {
		for (int i = 0; i < workers.length; ++i)
			if (!workers[i].isPending())
				return workers[i];
		return null;
	}

	/**
	 * Registers one LuaState per pool slot with LuaStateFactory before any task is created or
	 * started, then builds tasks with indexes 0 to 2 and starts them.
	 */
	private void startWorkers() {
		Logger.debug(TAG, "create lua virtual machine group....");

		for (int i = 0; i < poolSize; i++) {
			LuaState luaVm = LuaStateFactory.newLuaState();
			LuaStateFactory.insertLuaState(luaVm);
		}

		workers = new LuaParseTask[poolSize];
		for (int i = 0; i < workers.length; i++)
			workers[i] = new LuaParseTask(i);

		for (int i = 0; i < workers.length; i++)
			workers[i].start();
	}
	
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Readiness is checked first, so even a plain URL fails with ERROR_PARSER_LUANOTREADY until
	 * init succeeds. A URL without the marker uses no Lua and is reported as PARSE_OK with a
	 * single SD stream and page set to it. A URL with the marker has the marker removed, and the
	 * rest goes to an idle worker.
	 */
	public void parse(String url, ParseListener callback) {
		if(!isReady()){
			Logger.error(TAG, "error's occured in Parse()! Lua Module is not available. Maybe call Init() failed.");
			ParseResult res = new ParseResult();
			if(callback!=null){
				callback.onResult(ParseStatus.PARSE_FAILED, ParserError.ERROR_PARSER_LUANOTREADY, res, url);
			}
			return;
		}
		if (url.contains("&flag=.moretv")) {
            LuaParseTask worker = findIdleWorker();
            if (null == worker) {
                Logger.error(TAG,
                        "error's occured in Parse()! Not enough lua virtual machines. Maybe call Parse() too fast.");
                ParseResult res = new ParseResult();
                if (callback != null) {
                    callback.onResult(ParseStatus.PARSE_FAILED, ParserError.ERROR_PARSER_NOVALIDLUAVM, res,
                            url);
                }
                return;
            }
            
            // replace removes every occurrence, e.g. page?id=7 followed by the marker is submitted
            // as page?id=7.
            String uri = url.replace("&flag=.moretv", "");
            
            // If the chosen worker reports not loaded, the call returns without invoking callback,
            // so the listener gets no result at all.
            if(!worker.isLoaded()){
                Logger.error(TAG, "error's occured in Parse()! Selected lua virtual machines is already running!");
                return;
            }
            
            Logger.debug(TAG, "start parse, page: " + url);
            // callback is passed on unchecked here, whereas the direct paths above test it for
            // null.
            ParseCallbackProxy handler = new ParseCallbackProxy(callback);
            worker.submit(uri, handler);
        }else{
        	//非lua解析源,直接返回url
        	ParseResult r = new ParseResult();
        	r.setSingleUrl("SD", url);
        	r.setPage(url);
        	//通知回调，等同于解析正常返回
        	if(callback!=null){
        		callback.onResult(ParseStatus.PARSE_OK, ParserError.ERROR_PARSER_NOERROR, r, url);
        	}
        }
	}

	/**
	 * Same as parse but also passes a quality code to the worker. Here ready is checked only
	 * inside the marker branch, so a plain URL gets its SD result even before init.
	 */
	public void parseWithType(String url, String type, ParseListener callback){
		if (url.contains("&flag=.moretv")) {
			if(!isReady()){
				Logger.error(TAG, "error's occured in Parse()! Lua Module is not available. Maybe call Init() failed.");
				ParseResult res = new ParseResult();
				if(callback!=null){
					callback.onResult(ParseStatus.PARSE_FAILED, ParserError.ERROR_PARSER_LUANOTREADY, res, url);
				}
				return;
			}
            LuaParseTask worker = findIdleWorker();
            if (null == worker) {
                Logger.error(TAG,
                        "error's occured in Parse()! Not enough lua virtual machines. Maybe call Parse() too fast.");
                ParseResult res = new ParseResult();
                if (callback != null) {
                    callback.onResult(ParseStatus.PARSE_FAILED, ParserError.ERROR_PARSER_NOVALIDLUAVM, res,
                            url);
                }
                return;
            }
            
            String uri = url.replace("&flag=.moretv", "");
            
            if(!worker.isLoaded()){
                Logger.error(TAG, "error's occured in Parse()! Selected lua virtual machines is already running!");
                return;
            }
            
            Logger.debug(TAG, "start parse, page: " + url);
            ParseCallbackProxy handler = new ParseCallbackProxy(callback);
            // The type is upper-cased, e.g. hd becomes HD, matching the codes ParseResult uses;
            // type must be non-null.
            worker.submitWithBitType(uri, type.toUpperCase(), handler);
		}else{
			ParseResult r = new ParseResult();
			r.setSingleUrl("SD", url);
			r.setPage(url);
			if(callback!=null){
				callback.onResult(ParseStatus.PARSE_OK, ParserError.ERROR_PARSER_NOERROR,r, url);
			}
		}
	}
	
	/**
	 * Follows parse step for step, except that the proxy's enabled field is set to true before
	 * submit.
	 */
	public void parseUncached(String url, ParseListener callback) {
		if(!isReady()){
			Logger.error(TAG, "error's occured in Parse()! Lua Module is not available. Maybe call Init() failed.");
			ParseResult res = new ParseResult();
			if(callback!=null){
				callback.onResult(ParseStatus.PARSE_FAILED, ParserError.ERROR_PARSER_LUANOTREADY, res, url);
			}
			return;
		}
		if (url.contains("&flag=.moretv")) {
            LuaParseTask worker = findIdleWorker();
            if (null == worker) {
                Logger.error(TAG,
                        "error's occured in Parse()! Not enough lua virtual machines. Maybe call Parse() too fast.");
                ParseResult res = new ParseResult();
                if (callback != null) {
                    callback.onResult(ParseStatus.PARSE_FAILED, ParserError.ERROR_PARSER_NOVALIDLUAVM, res,
                            url);
                }
                return;
            }
            
            String uri = url.replace("&flag=.moretv", "");
            
            if(!worker.isLoaded()){
                Logger.error(TAG, "error's occured in Parse()! Selected lua virtual machines is already running!");
                return;
            }
            
            Logger.debug(TAG, "start parse, page: " + url);
            ParseCallbackProxy cb = new ParseCallbackProxy(callback);
            cb.enabled = true;
            worker.submit(uri, cb);
		}else{
			ParseResult r = new ParseResult();
			r.setSingleUrl("SD", url);
			r.setPage(url);
			if(callback!=null){
				callback.onResult(ParseStatus.PARSE_OK, ParserError.ERROR_PARSER_NOERROR,r, url);
			}
		}
	}

	/**
	 * Returns true only when every worker loaded the chosen script. On an Exception or other
	 * Throwable it returns false, and ready keeps its old value. A call made while another
	 * runs waits for it, and once ready the workers are not started again.
	 */
	public synchronized boolean init() {
		if (ready)
			return true;
		boolean succ = false;
		boolean newVersion = false;
		try{
			Logger.debug(TAG, "call VideoParser Init....");
	        // startWorkers runs only while workers is null, so a retry after a failed load reuses
	        // the same three workers.
	        if (workers == null)
	        	startWorkers();
	
	        LuaVersionManager lvm = new LuaVersionManager(context);
	        String scriptPath = "";
	        if(luaPath!=""){
	        	LuaVersionManager.setHost(luaPath);
	        }
	        // If no update is needed the current path is used. If prepareUpdate readies an update
	        // the new path is used, and if it fails the current path is used.
	        if(!lvm.checkUpdate()){
	        	scriptPath = lvm.getCurrentLuaPath();
	        	Logger.debug(TAG, "no need to update! already in latest version");
	        }else{
	        	Logger.debug(TAG, "need update!");
	        	newVersion = lvm.prepareUpdate();
	        
	        	if(newVersion){
	        		scriptPath = lvm.getNewLuaPath();
	        	}else{
	        		Logger.debug(TAG, "lua update fialed! use local version!");
	        		scriptPath = lvm.getCurrentLuaPath();
	        	}
	        }
	        
	        Logger.debug(TAG, "lua module version: " + "LUA_ARCHITECTURE_3.0.0_ADVINCED");
	        Logger.debug(TAG, "lua module device: " + "PHONE_BASE");
	
	        succ = true;
	        for (int i = 0; i < workers.length; i++) {
	            // The && short-circuits: if worker 0 fails, loadFromPath is not called for workers
	            // 1 and 2, and setVersionAndDevice is skipped for every worker from the failure
	            // on.
	            succ = succ && workers[i].loadFromPath(scriptPath);
	            if (succ) {
	                workers[i].setVersionAndDevice("LUA_ARCHITECTURE_3.0.0_ADVINCED", "PHONE_BASE");
	            }
	        }
	        
	        // saveNewVersion is called only when every worker loaded the new script; a partly
	        // failed load skips it.
	        if(succ && newVersion){
	        	lvm.saveNewVersion();
	        }
	        
	        ready = succ;
		} catch (Exception ex) {
			// ready was not set, so init reports the failure, whether or not an update was prepared
			succ = false;
            Logger.error(TAG, Logger.separator + " error's occured in Init() " + Logger.separator);
            ex.printStackTrace();
            Logger.error(TAG, Logger.separator + " error end " + Logger.separator);
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
        return succ;
	}
	
	/**
	 * Read by every parse path without taking the lock that init holds.
	 */
	public boolean isReady(){
		return ready;
	}
}

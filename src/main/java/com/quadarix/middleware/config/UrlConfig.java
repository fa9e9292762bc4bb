/*
 * Keeps process-wide host names and feature switches in static fields, and builds fixed http
 * endpoint URLs from the current hosts. Every host starts at a built-in default. updateFromMap
 * replaces each host that a response map supplies as a non-empty string. URL getters called before
 * that update return URLs built on the defaults, and calls made after it return URLs built on the
 * new hosts. The "u" host is also passed to LuaVersionManager whenever it is updated.
 */
package com.quadarix.middleware.config;

import com.quadarix.middleware.t.luaupdate.LuaVersionManager;
import com.quadarix.middleware.sysinfo.LogUtil;

import java.util.Map;

public class UrlConfig {
    // all host
	private static String vodHost = "media.example";
    private static String vodUcHost = "media.example";
    private static String passportHost = "media.example";
    private static String recHost = "media.example";
    private static String apiHost = "gateway.example";
    private static String uHost = "media.example";
    private static String searchHost = "media.example";
    private static String logHost = "media.example"; 
    private static String helpHost="support.example";
    private static String logUploadHost = "uploads.example";
    private static String openApiHost = "partners.example";
    
    /**
     * Public mutable switches and settings read elsewhere; nothing in this class changes them
     * after initialisation.
     */
    public static boolean enableUpgrade = true;
    public static boolean enableReport = true;
    public static boolean enableLog = true;
    /**
     * 512*1024 = 524288 bytes, that is 512 KiB.
     */
    public static long chunkSize = 512*1024;
    public static boolean enableDebug = true;
    public static String testAppName="MediaApp2_Test";
    /**
     * Ends with "page=", so a page value appended to this string becomes that query parameter.
     */
    public static String parseUrl = "http://resolver.example/getUrl?page=";
    public static boolean enableParse = true;
    public static int portPrimary = 12581;
    public static int portSecondary = 12580;
    
    public static String getUpgradeUrl(){
        StringBuilder ub = new StringBuilder();
        ub.append("http://");
        ub.append(UrlConfig.vodHost);
        ub.append("/api/upgrade/Service/upgrade.php?");
        return ub.toString();
    }
    
    /**
     * Each key is read and cast to String on its own. A missing, null or empty value keeps the
     * current host and only logs it. A non-String value throws ClassCastException at that key, and
     * keys handled before it stay applied. The map itself must not be null.
     */
    public static void updateFromMap(Map mResponseMap){
        
        String nvod = (String)mResponseMap.get("vod");
        if(nvod!=null && !nvod.isEmpty()){
            vodHost = nvod;
            LogUtil.info("Config", "update vod => "+vodHost);
        }
        else{
            LogUtil.info("Config", "use default vod => "+vodHost);
        }
        
        String nvoduc = (String)mResponseMap.get("voduc");
        if(nvoduc!=null && !nvoduc.isEmpty()){
            vodUcHost = nvoduc;
            LogUtil.info("Config", "update voduc => "+vodUcHost);
        }
        else{
            LogUtil.info("Config", "use default voduc => "+vodUcHost);
        }
        
        String npassport = (String)mResponseMap.get("passport");
        if(npassport!=null && !npassport.isEmpty()){
            passportHost = npassport;
            LogUtil.info("Config", "update passport => "+passportHost);
        }
        else{
            LogUtil.info("Config", "use default passport => "+passportHost);
        }
        
        String nrec = (String)mResponseMap.get("rec");
        if(nrec!=null && !nrec.isEmpty()){
            recHost = nrec;
            LogUtil.info("Config", "update rec => "+recHost);
        }
        else{
            LogUtil.info("Config", "use default rec => "+recHost);
        }
        
        String napi = (String)mResponseMap.get("api");
        if(napi!=null && !napi.isEmpty()){
            apiHost = napi;
            LogUtil.info("Config", "update api => "+apiHost);
        }
        else{
            LogUtil.info("Config", "use default api => "+apiHost);
        }
        
        // The new u host goes to LuaVersionManager before it is stored here, so after a non-empty
        // update both hold the same value.
        String nu = (String)mResponseMap.get("u");
        if(nu!=null && !nu.isEmpty()){
            LuaVersionManager.setHost(nu);
            uHost = nu;
            LogUtil.info("Config", "update u => "+uHost);
        }
        else{
            LogUtil.info("Config", "use default u => "+uHost);
        }
        
        String nsearch = (String)mResponseMap.get("search");
        if(nsearch!=null && !nsearch.isEmpty()){
            searchHost = nsearch;
            LogUtil.info("Config", "update search => "+searchHost);
        }
        else{
            LogUtil.info("Config", "use default search => "+searchHost);
        }
        
        String nlog = (String)mResponseMap.get("log");
        if(nlog!=null && !nlog.isEmpty()){
            logHost = nlog;
            LogUtil.info("Config", "update log => "+logHost);
        }
        else{
            LogUtil.info("Config", "use default log => "+logHost);
        }

        // Map keys are fixed, case-sensitive strings, so "logupload" and "openApi" must match
        // exactly as written.
        String nupload = (String)mResponseMap.get("logupload");
        if(nupload!=null && !nupload.isEmpty()){
            UrlConfig.logUploadHost = nupload;
            LogUtil.info("Config", "update logupload => "+UrlConfig.logUploadHost);
        }
        else{
            LogUtil.info("Config", "use default logupload => "+UrlConfig.logUploadHost);
        }

        String nOpenApi = (String)mResponseMap.get("openApi");
        if(nOpenApi != null && !nOpenApi.isEmpty()){
            UrlConfig.openApiHost = nOpenApi;
            LogUtil.info("Config", "update openApi => "+UrlConfig.openApiHost);
        }
        else{
            LogUtil.info("Config", "use default openApi => "+UrlConfig.openApiHost);
        }

        String nhelp = (String)mResponseMap.get("help");
        if(nhelp!=null && !nhelp.isEmpty()){
            UrlConfig.helpHost = nhelp;
            LogUtil.info("Config", "update help => "+UrlConfig.helpHost);
        }
        else{
            LogUtil.info("Config", "use default help => "+UrlConfig.helpHost);
        }
        
    }
    
    /**
     * Like getUpgradeUrl, this ends in "?", ready for a query string.
     */
    public static String getLogUrl(){
        return "http://"+UrlConfig.logHost+"/api/uploadlog/?";
    }
    
    /**
     * Built from helpHost, and unlike getLogUrl it has no trailing query separator.
     */
    public static String getHelpUrl(){
        StringBuilder helpurl=new StringBuilder();
        helpurl.append("http://");
        helpurl.append(UrlConfig.helpHost);
        helpurl.append("/log/logUpload");
        return helpurl.toString();
    }
    
    public static String getLogUploadUrl(){
        return "http://"+UrlConfig.logUploadHost+"/Service/upload";
    }
    
    public static String getPassportUrl(){
        return "http://"+UrlConfig.passportHost+"/api/web/device.php";
    }
    
    public static String getApiDateUrl(){
        return "http://"+UrlConfig.apiHost+"/Service/getDate.jsp";
    }

}

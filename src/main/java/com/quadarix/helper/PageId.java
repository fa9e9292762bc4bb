/*
 * Holds the string identifiers that LogReporter uses as pagePath segments and as page names in its
 * reports. The fields are public static and not final, so any code can reassign them and change
 * what later logs contain.
 */
package com.quadarix.helper;

public class PageId {

    /**
     * resetPagePath builds the starting trail "-home" from this value.
     */
    public static String homePage = "home";

    public static String moviePage = "movie";
    public static String tvPage = "tv";
    public static String livePage = "live";
    public static String zongyiPage = "zongyi";
    public static String kidsCartoonPage = "kids_seecartoon";
    public static String comicPage = "comic";
    /**
     * Entering this page, hotPage or xiquPage makes LogReporter clear its interview id.
     */
    public static String mvPage = "mv";
    public static String recordPage = "jilu";
    public static String xiquPage = "xiqu";
    public static String hotPage = "hot";
    public static String searchPage = "search";
    public static String historyPage = "history";
    public static String worldCupPage = "worldcup";
    public static String danmuPage = "danmu";
    public static String sportsPage = "sports";
    public static String appRecommendPage = "apprecommend";

    public static String kidsHomePage = "kids_home";
    public static String kidsSongHomePage = "kids_songhome";
    public static String kidsSongListPage = "kids_songlist";
    public static String kidsChannelPage = "kids_channel";
    public static String kidsCollectPage = "kids_collect";
    public static String kidsCathousePage = "kids_cathouse";

    public static String baiduCloudPage = "baidu_cloud";

    /**
     * reportHomeOptimization maps action 1 to this value, 2 to networkSpeedPage and 0 to
     * networkCheckPage.
     */
    public static String networkSourcePage = "network_source";
    public static String networkSpeedPage = "network_speed";
    public static String networkCheckPage = "network_check";

    public static String setThemePage = "setpage_theme";
    public static String setNetworkPage = "setpage_network";

    public static String otherWatchMapPage = "otherwatch_map";
    public static String otherWatchNearbyPage = "otherwatch_nearby";

    public static String tagPage = "tag";

    public static String programBrowsePage = "program_browse";

}

/*
 * Maps region names and five-digit region codes to fixed pixel positions on the watch map, and
 * resolves either a program's area name or the configured region code to one of those positions.
 * initCities must run before any lookup: it fills two static tables once, a name-to-location table
 * and a code-to-name table, and getCurrentCity chains through both of them. A name or code that
 * does not resolve falls back to the entry that code 10102 names, so callers get a location once
 * the tables are filled.
 */
package com.quadarix.baseView.everyOneWatching;

import com.quadarix.helper.AppSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances are created only inside initCities, so the set of locations is fixed at 34, one per
 * name key.
 */
public class CityLocation {

    public String name;
    /**
     * mapX and mapY are unscaled coordinates on the map image; the views pass both through
     * ViewScaler.scaleWidth before placing anything there.
     */
    public int mapX;
    public int mapY;
    /**
     * Keyed by region name and filled once; both lookup methods read it, and it is null until
     * initCities has run.
     */
    private static Map citiesByName;
    /**
     * Maps each code from 10101 to 10134 to a name, and every one of those names is also a key of
     * citiesByName, so any listed code always resolves to a location.
     */
    private static Map citiesByCode;

    private CityLocation(String s, int i, int k) {
        name = s;
        mapX = i;
        mapY = k;
    }

    /**
     * Looks up a program's area by exact name; a null or unknown name gets the entry that code
     * 10102 names instead.
     */
    public static CityLocation findCity(String s) {
        CityLocation cityLocation = null;
        if (citiesByName != null) {
            cityLocation = (CityLocation) citiesByName.get(s);
        }
        // A missing name, including null, leaves cityLocation null here, so the default entry is
        // used.
        if (cityLocation == null) {
            cityLocation = (CityLocation) citiesByName.get("\u4E0A\u6D77");
        }
        return cityLocation;
    }

    public static void initCities() {
        // The null guard makes repeat calls do nothing and keeps the same instances, so locations
        // handed out earlier stay the ones in the table.
        if (citiesByName == null) {
            // Sized for the 34 name entries put below.
            citiesByName = new HashMap(34);
            citiesByName.put("\u65B0\u7586", new CityLocation("\u65B0\u7586", 276, 222));
            citiesByName.put("\u897F\u85CF", new CityLocation("\u897F\u85CF", 265, 422));
            citiesByName.put("\u9752\u6D77", new CityLocation("\u9752\u6D77", 381, 346));
            citiesByName.put("\u9ED1\u9F99\u6C5F", new CityLocation("\u9ED1\u9F99\u6C5F", 718, 150));
            citiesByName.put("\u5409\u6797", new CityLocation("\u5409\u6797", 707, 204));
            citiesByName.put("\u8FBD\u5B81", new CityLocation("\u8FBD\u5B81", 683, 242));
            citiesByName.put("\u5185\u8499\u53E4", new CityLocation("\u5185\u8499\u53E4", 593, 216));
            citiesByName.put("\u5317\u4EAC", new CityLocation("\u5317\u4EAC", 610, 277));
            citiesByName.put("\u5929\u6D25", new CityLocation("\u5929\u6D25", 620, 290));
            citiesByName.put("\u6CB3\u5317", new CityLocation("\u6CB3\u5317", 595, 308));
            citiesByName.put("\u5B81\u590F", new CityLocation("\u5B81\u590F", 486, 320));
            citiesByName.put("\u5C71\u897F", new CityLocation("\u5C71\u897F", 558, 318));
            citiesByName.put("\u5C71\u4E1C", new CityLocation("\u5C71\u4E1C", 643, 337));
            citiesByName.put("\u7518\u8083", new CityLocation("\u7518\u8083", 455, 341));
            citiesByName.put("\u9655\u897F", new CityLocation("\u9655\u897F", 521, 384));
            citiesByName.put("\u6CB3\u5357", new CityLocation("\u6CB3\u5357", 577, 380));
            citiesByName.put("\u6C5F\u82CF", new CityLocation("\u6C5F\u82CF", 655, 394));
            citiesByName.put("\u5B89\u5FBD", new CityLocation("\u5B89\u5FBD", 632, 408));
            citiesByName.put("\u4E0A\u6D77", new CityLocation("\u4E0A\u6D77", 686, 416));
            citiesByName.put("\u56DB\u5DDD", new CityLocation("\u56DB\u5DDD", 437, 440));
            citiesByName.put("\u91CD\u5E86", new CityLocation("\u91CD\u5E86", 505, 443));
            citiesByName.put("\u6E56\u5317", new CityLocation("\u6E56\u5317", 583, 434));
            citiesByName.put("\u6D59\u6C5F", new CityLocation("\u6D59\u6C5F", 673, 449));
            citiesByName.put("\u8D35\u5DDE", new CityLocation("\u8D35\u5DDE", 505, 491));
            citiesByName.put("\u798F\u5EFA", new CityLocation("\u798F\u5EFA", 652, 508));
            citiesByName.put("\u6E56\u5357", new CityLocation("\u6E56\u5357", 570, 476));
            citiesByName.put("\u6C5F\u897F", new CityLocation("\u6C5F\u897F", 616, 474));
            citiesByName.put("\u4E91\u5357", new CityLocation("\u4E91\u5357", 431, 531));
            citiesByName.put("\u5E7F\u897F", new CityLocation("\u5E7F\u897F", 522, 553));
            citiesByName.put("\u5E7F\u4E1C", new CityLocation("\u5E7F\u4E1C", 593, 543));
            citiesByName.put("\u53F0\u6E7E", new CityLocation("\u53F0\u6E7E", 699, 523));
            citiesByName.put("\u9999\u6E2F", new CityLocation("\u9999\u6E2F", 608, 559));
            citiesByName.put("\u6FB3\u95E8", new CityLocation("\u6FB3\u95E8", 585, 566));
            citiesByName.put("\u6D77\u5357", new CityLocation("\u6D77\u5357", 542, 610));
            // The second table goes from code to name rather than straight to a location, so each
            // location object exists once and is shared by both lookups.
            citiesByCode = new HashMap(34);
            citiesByCode.put("10101", "\u5317\u4EAC");
            citiesByCode.put("10102", "\u4E0A\u6D77");
            citiesByCode.put("10103", "\u5929\u6D25");
            citiesByCode.put("10104", "\u91CD\u5E86");
            citiesByCode.put("10105", "\u9ED1\u9F99\u6C5F");
            citiesByCode.put("10106", "\u5409\u6797");
            citiesByCode.put("10107", "\u8FBD\u5B81");
            citiesByCode.put("10108", "\u5185\u8499\u53E4");
            citiesByCode.put("10109", "\u6CB3\u5317");
            citiesByCode.put("10110", "\u5C71\u897F");
            citiesByCode.put("10111", "\u9655\u897F");
            citiesByCode.put("10112", "\u5C71\u4E1C");
            citiesByCode.put("10113", "\u65B0\u7586");
            citiesByCode.put("10114", "\u897F\u85CF");
            citiesByCode.put("10115", "\u9752\u6D77");
            citiesByCode.put("10116", "\u7518\u8083");
            citiesByCode.put("10117", "\u5B81\u590F");
            citiesByCode.put("10118", "\u6CB3\u5357");
            citiesByCode.put("10119", "\u6C5F\u82CF");
            citiesByCode.put("10120", "\u6E56\u5317");
            citiesByCode.put("10121", "\u6D59\u6C5F");
            citiesByCode.put("10122", "\u5B89\u5FBD");
            citiesByCode.put("10123", "\u798F\u5EFA");
            citiesByCode.put("10124", "\u6C5F\u897F");
            citiesByCode.put("10125", "\u6E56\u5357");
            citiesByCode.put("10126", "\u8D35\u5DDE");
            citiesByCode.put("10127", "\u56DB\u5DDD");
            citiesByCode.put("10128", "\u5E7F\u4E1C");
            citiesByCode.put("10129", "\u4E91\u5357");
            citiesByCode.put("10130", "\u5E7F\u897F");
            citiesByCode.put("10131", "\u6D77\u5357");
            citiesByCode.put("10132", "\u9999\u6E2F");
            citiesByCode.put("10133", "\u6FB3\u95E8");
            citiesByCode.put("10134", "\u53F0\u6E7E");
        }
    }

    /**
     * Reads the configured code from AppSettings and resolves it through both tables, ending on
     * the 10102 entry when anything fails.
     */
    public static CityLocation getCurrentCity() {
        String s = AppSettings.getInstance().getCityCode();
        CityLocation cityLocation = null;
        // Only the first five characters identify the region, so "1010205" becomes "10102"; a null
        // code or one shorter than five characters throws inside substring and is replaced by
        // "10102".
        try {
            s = s.substring(0, 5);
        } catch (Exception exception) {
            s = "10102";
        }
        // An unknown code makes citiesByCode return null, and HashMap accepts null as a key and
        // returns null for it, so the fallback below catches that case.
        if (citiesByName != null && citiesByCode != null) {
            cityLocation = (CityLocation) citiesByName.get(citiesByCode.get(s));
        }
        if (cityLocation == null) {
            cityLocation = (CityLocation) citiesByName.get("\u4E0A\u6D77");
        }
        return cityLocation;
    }

}

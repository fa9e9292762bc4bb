/*
 * Holds the home screen's category labels in display order and, for each label, a TagTextStyle
 * built from an English tag and four drawable ids. Position-based getters index the ordered list
 * and then look the label up in the map, while name-based getters go straight to the map. The icon
 * getters pass the wideScreen flag, fixed in the constructor, to TagTextStyle. remove only
 * shortens the ordered list, so positions after the removed label shift down while its map entry
 * and name lookups remain.
 */
package com.quadarix.baseView;

import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HomeCategories {

    /**
     * Raw List of String labels; the getters cast its elements, so only strings may be added.
     */
    public List categories;

    private Map categoryInfo; // <String, TagTextStyle>

    /**
     * Read once from ViewScaler.scale at construction, so later scale changes are not seen.
     */
    private boolean wideScreen;

    public HomeCategories() {
        // Capacity matches the 13 labels added below, and the add order is the display order.
        categories = new ArrayList(13);

        categories.add("搜索");
        categories.add("历史");
        categories.add("应用推荐");
        categories.add("电影");
        categories.add("电视剧");
        categories.add("综艺");
        categories.add("纪实");
        categories.add("儿童");
        categories.add("动漫");
        categories.add("音乐");
        categories.add("资讯短片");
        categories.add("百度云");
        categories.add("设置");

        // Keyed by the same 13 labels. Each TagTextStyle takes the tag, then the _p drawable and
        // its _hd form, then the plain drawable and its _hd form.
        categoryInfo = new HashMap(13);

        categoryInfo.put("搜索", new TagTextStyle("search",
                R.drawable.home_category_search_p, R.drawable.home_category_search_p_hd,
                R.drawable.home_category_search, R.drawable.home_category_search_hd));

        categoryInfo.put("历史", new TagTextStyle("history",
                R.drawable.home_category_history_p, R.drawable.home_category_history_p_hd,
                R.drawable.home_category_history, R.drawable.home_category_history_hd));

        categoryInfo.put("应用推荐", new TagTextStyle("app_rec",
                R.drawable.home_category_app_rec_p, R.drawable.home_category_app_rec_p_hd,
                R.drawable.home_category_app_rec, R.drawable.home_category_app_rec_hd));

        categoryInfo.put("电影", new TagTextStyle("movie",
                R.drawable.home_category_movie_p, R.drawable.home_category_movie_p_hd,
                R.drawable.home_category_movie, R.drawable.home_category_movie_hd));

        categoryInfo.put("电视剧", new TagTextStyle("tv",
                R.drawable.home_category_tv_p, R.drawable.home_category_tv_p_hd,
                R.drawable.home_category_tv, R.drawable.home_category_tv_hd));

        categoryInfo.put("综艺", new TagTextStyle("zongyi",
                R.drawable.home_category_zy_p, R.drawable.home_category_zy_p_hd,
                R.drawable.home_category_zy, R.drawable.home_category_zy_hd));

        categoryInfo.put("纪实", new TagTextStyle("jilu",
                R.drawable.home_category_js_p, R.drawable.home_category_js_p_hd,
                R.drawable.home_category_js, R.drawable.home_category_js_hd));

        categoryInfo.put("儿童", new TagTextStyle("moababy",
                R.drawable.home_category_child_p, R.drawable.home_category_child_p_hd,
                R.drawable.home_category_child, R.drawable.home_category_child_hd));

        categoryInfo.put("动漫", new TagTextStyle("comic",
                R.drawable.home_category_comic_p, R.drawable.home_category_comic_p_hd,
                R.drawable.home_category_comic, R.drawable.home_category_comic_hd));

        categoryInfo.put("音乐", new TagTextStyle("moamusic",
                R.drawable.home_category_music_p, R.drawable.home_category_music_p_hd,
                R.drawable.home_category_music, R.drawable.home_category_music_hd));

        categoryInfo.put("资讯短片", new TagTextStyle("hot",
                R.drawable.home_category_news_p, R.drawable.home_category_news_p_hd,
                R.drawable.home_category_news, R.drawable.home_category_news_hd));

        categoryInfo.put("百度云", new TagTextStyle("baidu",
                R.drawable.home_category_baidu_p, R.drawable.home_category_baidu_p_hd,
                R.drawable.home_category_baidu, R.drawable.home_category_baidu_hd));

        categoryInfo.put("设置", new TagTextStyle("settings",
                R.drawable.home_category_setting_p, R.drawable.home_category_setting_p_hd,
                R.drawable.home_category_setting, R.drawable.home_category_setting_hd));

        // Strictly greater, so a scale of exactly 1.0 counts as not wide.
        wideScreen = ViewScaler.scale > 1.0F;
    }

    public int size() {
        return categories.size();
    }

    public int indexOf(String category) {
        return categories.indexOf(category);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size() - 1, as List.get does.
     */
    public String get(int position) {
        return (String) categories.get(position);
    }

    /**
     * Maps the position to its label, the label to its style, and returns the style's getPaddingX
     * for the current wideScreen flag. Every label in the list has a map entry, so a valid
     * position always finds a style.
     */
    public int getNormalIcon(int position) {
        String category = (String) categories.get(position);
        return ((TagTextStyle)categoryInfo.get(category)).getPaddingX(wideScreen);
    }

    /**
     * Removes the first matching label only; an unknown name leaves the list unchanged.
     */
    public void remove(String category) {
        categories.remove(category);
    }

    /**
     * Same lookup as getNormalIcon, but it returns getPaddingY.
     */
    public int getFocusIcon(int position) {
        String category = (String) categories.get(position);
        return ((TagTextStyle)categoryInfo.get(category)).getPaddingY(wideScreen);
    }

    /**
     * The name must be one of the 13 labels; for any other, Map.get returns null and the call
     * throws NullPointerException.
     */
    public int getNormalIconByName(String category) {
        return ((TagTextStyle)categoryInfo.get(category)).getPaddingX(wideScreen);
    }

    /**
     * Returns getText of the label's style, with the same null rule as the other name lookups.
     */
    public String getTag(String category) {
        return ((TagTextStyle)categoryInfo.get(category)).getText();
    }

    public int getFocusIconByName(String category) {
        return ((TagTextStyle)categoryInfo.get(category)).getPaddingY(wideScreen);
    }
}

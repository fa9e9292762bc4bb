/*
 * Turns a small integer tag into an image asset name and applies it as an ImageView's source or as
 * any other view's background. Callers in this package use tag 22 for the channel row background,
 * 25 for the video cover and 87 for the search icon.
 */
package com.quadarix.kids;

import android.view.View;
import android.widget.ImageView;

import com.quadarix.helper.CommonUtil;

/**
 * Maps an integer tag to an image resource name and loads it through CommonUtil.
 */
public class KidsImageBinder {
    /**
     * The array index is the tag, so valid tags run from 0 to 101, and reordering or inserting
     * entries changes what every caller gets. Tags 10 through 19 all resolve to the same name. As
     * a worked check, index 87 is "kids_anim_search_normal", which matches the search icon that
     * KidsAnimListItem binds with 87.
     */
    private static final String[] resourceNames = new String[]{
            "kids_home_bg",
            "kids_home_cartoon",
            "kids_home_mark",
            "kids_home_music",
            "kids_music_home_bg",
            "kids_music_home_button_focused",
            "kids_music_home_button_next",
            "kids_music_home_button_random",
            "kids_music_home_button_repeat",
            "kids_music_home_video_focused",
            "kids_music_home_rect_normal",
            "kids_music_home_rect_normal",
            "kids_music_home_rect_normal",
            "kids_music_home_rect_normal",
            "kids_music_home_rect_normal",
            "kids_music_home_rect_normal",
            "kids_music_home_rect_normal",
            "kids_music_home_rect_normal",
            "kids_music_home_rect_normal",
            "kids_music_home_rect_normal",
            "kids_music_home_rect_focused",
            "kids_channel_bg",
            "kids_channel_item_bg",
            "kids_channel_item_cover",
            "kids_channel_list_cover",
            "kids_channel_video_cover",
            "kids_home_living",
            "kids_music_home_button_search_focused",
            "kids_music_home_button_search_normal",
            "kids_home_bg242",
            "kids_music_home_bg242",
            "kids_music_home_button_collect_focused",
            "kids_music_home_button_collect_normal",
            "kids_music_home_bg243",
            "kids_music_home_button_collect",
            "kids_music_home_button_collect_already",
            "kids_alarm_clock_bg",
            "kids_alarm_clock_back_focus",
            "kids_alarm_clock_back_unfocus",
            "kids_alarm_clock_item_bg_focus",
            "kids_alarm_clock_item_bg_focus_border",
            "kids_alarm_clock_selected_icon",
            "kids_clock_prompt_end",
            "kids_clock_prompt_end_focus",
            "kids_clock_prompt_rest",
            "kids_clock_prompt_rest_focus",
            "kids_clock_prompt_bg",
            "kids_home_clock",
            "kids_home_sleep",
            "kids_home_bg247",
            "kids_goodnight_bey_focus",
            "kids_goodnight_bg",
            "kids_goodnight_listenmusic",
            "kids_goodnight_listenmusic_fouc",
            "kids_goodnight_notremind_",
            "kids_goodnight_notremind_fouc",
            "kids_goodnight_tosleep",
            "kids_goodnight_tosleep_fouc",
            "kids_goodnight_words_homepage",
            "kids_goodnight_words_over",
            "kids_goodnight_words_playend",
            "kids_goodnight_words_playerror",
            "kids_history_children_song_collect_focused",
            "kids_history_children_song_collect_unfocused",
            "kids_history_clear_all_focused",
            "kids_history_clear_all_unfocused",
            "kids_history_comic_collect_focused",
            "kids_history_comic_collect_unfocused",
            "kids_history_comic_history_focused",
            "kids_history_comic_history_unfocused",
            "kids_history_edit_collect_focused",
            "kids_history_edit_collect_unfocused",
            "kids_history_edit_history_focused",
            "kids_history_edit_history_unfocused",
            "kids_history_finish_edit_focused",
            "kids_history_finish_edit_unfocused",
            "kids_history_left_tag_item_focused_border",
            "kids_history_bg",
            "kids_alarm_clock_custon_bg",
            "kids_alarm_clock_custon_bg_focus",
            "kids_alarm_clock_custon_dowm",
            "kids_alarm_clock_custon_dowm_focus",
            "kids_alarm_clock_custon_select",
            "kids_alarm_clock_custon_select_focus",
            "kids_alarm_clock_custon_up",
            "kids_alarm_clock_custon_up_focus",
            "kids_alarm_clovk_custom_mind",
            "kids_anim_search_normal",
            "kids_alarm_clock_custon_all_bg",
            "kids_clock_flwoer_not_1",
            "kids_clock_flwoer_not_2",
            "kids_clock_flwoer_not_3",
            "kids_clock_flwoer_open_1",
            "kids_clock_flwoer_open_2",
            "kids_clock_flwoer_open_3",
            "kids_clock_garden_bg",
            "kids_clock_garden_thanks",
            "kids_clock_t_bg",
            "kids_clock_t_finish",
            "kids_clock_t_finish_focus",
            "kids_clock_to_rest",
            "kids_clock_to_rest_focus"
    };

    /**
     * A tag outside 0..101 throws ArrayIndexOutOfBoundsException. The instanceof check picks
     * setImageFromFile for an ImageView and setViewBackgroundFromFile for anything else.
     */
    public static void bindImage(View view, int tag) {
        if (view instanceof ImageView) {
            CommonUtil.getInstance().setImageFromFile((ImageView) view, resourceNames[tag], 2);
        } else {
            CommonUtil.getInstance().setViewBackgroundFromFile(view, resourceNames[tag], 2);
        }
    }
}

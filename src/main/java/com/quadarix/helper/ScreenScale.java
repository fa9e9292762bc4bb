/*
 * Converts the app's design-pixel dimension tables to device pixels in one pass. initLayout scales
 * its own 1280 by 720 design size and then calls each dimension class's scaling method.
 */
package com.quadarix.helper;

import com.quadarix.baseView.play.ScreenDimens;
import com.quadarix.live.horizontal.ScaledDimens;

public class ScreenScale {
    public static int designWidth = 1280;
    public static int designHeight = 720;
    /**
     * Guards the pass so it runs at most once. AppRecommendListDimens.scaleSizes rescales its
     * fields in place, so a repeat would compound the scaling.
     */
    private static boolean scaled = false;

    public static void initLayout() {
        if (!scaled) {
            // Set before the scaling calls, so an exception partway through leaves the tables
            // partly scaled and blocks any retry.
            scaled = true;
            designWidth = ViewScaler.scaleWidth(designWidth);
            designHeight = ViewScaler.scaleWidth(designHeight);
            ScreenDimens.scaleToDevice();
            IconDimens.scaleDimens();
            SeriesDimens.scaleDimens();
            DetailDimens.scaleDimens();
            ToolbarDimens.scaleDimens();
            TextDimens.scaleDimens();
            ExitShortVideoPosterDimens.scaleDimens();
            PauseViewDimens.scaleDimens();
            ControlDimens.scaleDimens();
            TipDimens.scaleDimens();
            HomeDimens.scaleDimens();
            DoubanCommentDimens.scaleSizes();
            ShortSubjectPosterDimens.scaleDimens();
            ShortSubjectPanelDimens.scaleDimens();
            BannerDimens.scaleDimens();
            WindowDimens.scaleDimens();
            MenuDimens.scaleDimens();
            RankSubjectDimens.scaleDimens();
            AppRecommendListDimens.scaleSizes();
            ScaledDimens.init();
        }
    }
}

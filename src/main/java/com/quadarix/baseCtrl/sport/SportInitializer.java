/*
 * Runs the scaling step of every sport size class once, behind a static guard flag.
 */
package com.quadarix.baseCtrl.sport;

public class SportInitializer {

    private static boolean initialized = false;

    /**
     * The flag is set before any scaling, so a repeated or reentrant call returns at once and no
     * class is scaled twice. The calls below scale the classes in the order listed.
     */
    public static void initAll() {
        if(!initialized) {
            initialized = true;
            SportTitleDimens.scaleAll();
            SportLayoutConfig.scaleAll();
            SportStyleSizes.scaleSizes();
            CupRaceListSizes.scaleValues();
            TennisTitleDimens.scaleAll();
            TennisRaceDimens.scaleAll();
            TennisRankDimens.scaleAll();
            SportOffsetDefaults.scaleValues();
            F1DriverRankSizes.scaleValues();
            SportDefaults.scaleValues();
            SportAltDefaults.scaleValues();
            SportDimensions.scaleAll();
        }
    }

}

/*
 * Holds design-size pixel values for the app recommendation list and converts them to device
 * pixels in place through ViewScaler.scaleWidth.
 */
package com.quadarix.helper;

public class AppRecommendListDimens
{
  public static int listHeight = 427;
  public static int paddingLeft = 67;
  public static int paddingRight = 67;
  public static int listY = 0;
  public static int itemWidth = 284;
  public static int itemHeight = 427;
  public static int itemGap = 6;

  /**
   * Overwrites each field with its scaled value, so it must run once; a second call would scale
   * already scaled numbers. ScreenScale.initLayout guards the call.
   */
  static void scaleSizes()
  {
    listHeight = ViewScaler.scaleWidth(listHeight);
    paddingLeft = ViewScaler.scaleWidth(paddingLeft);
    paddingRight = ViewScaler.scaleWidth(paddingRight);
    listY = ViewScaler.scaleWidth(listY);
    itemWidth = ViewScaler.scaleWidth(itemWidth);
    itemHeight = ViewScaler.scaleWidth(itemHeight);
    itemGap = ViewScaler.scaleWidth(itemGap);
  }
}

package com.quadarix.helper;

public class AppRecommendListDimens
{
  public static int sizeA = 427;
  public static int sizeB = 67;
  public static int sizeC = 67;
  public static int sizeD = 0;
  public static int sizeE = 284;
  public static int sizeF = 427;
  public static int sizeG = 6;

  /**
   * Rescales these fields in place. Reached only through ScreenScale.initLayout, which guards
   * against repeats.
   */
  static void scaleSizes()
  {
    sizeA = ViewScaler.scaleWidth(sizeA);
    sizeB = ViewScaler.scaleWidth(sizeB);
    sizeC = ViewScaler.scaleWidth(sizeC);
    sizeD = ViewScaler.scaleWidth(sizeD);
    sizeE = ViewScaler.scaleWidth(sizeE);
    sizeF = ViewScaler.scaleWidth(sizeF);
    sizeG = ViewScaler.scaleWidth(sizeG);
  }
}

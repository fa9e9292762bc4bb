package com.quadarix.helper;

public class LayoutDimens
{
  public static int sizeA = 17;
  public static int sizeB = 23;
  public static int sizeC = 18;
  public static int sizeD = 23;
  public static int sizeE = 16;
  public static int sizeF = 854;
  public static int sizeG = 23;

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

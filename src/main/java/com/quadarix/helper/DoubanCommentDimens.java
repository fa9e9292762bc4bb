package com.quadarix.helper;

public class DoubanCommentDimens
{
  public static int commentX = 17;
  public static int highlightExtraTop = 23;
  public static int commentPaddingRight = 18;
  public static int highlightExtraBottom = 23;
  public static int commentGap = 16;
  public static int commentWidth = 854;
  public static int firstCommentY = 23;

  /**
   * Rescales these fields in place. Reached only through ScreenScale.initLayout, which guards
   * against repeats.
   */
  static void scaleSizes()
  {
    commentX = ViewScaler.scaleWidth(commentX);
    highlightExtraTop = ViewScaler.scaleWidth(highlightExtraTop);
    commentPaddingRight = ViewScaler.scaleWidth(commentPaddingRight);
    highlightExtraBottom = ViewScaler.scaleWidth(highlightExtraBottom);
    commentGap = ViewScaler.scaleWidth(commentGap);
    commentWidth = ViewScaler.scaleWidth(commentWidth);
    firstCommentY = ViewScaler.scaleWidth(firstCommentY);
  }
}

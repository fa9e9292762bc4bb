/*
 * Applies the Roboto Light font from assets, loading it once into a static field so later calls
 * reuse it whatever context they pass.
 */
package com.quadarix.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceHelper
{
  static Typeface typeface;

  public static void applyRobotoLight(Context context, TextView view)
  {
    if (typeface == null)
      typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto/Roboto-Light.ttf");
    view.setTypeface(typeface);
  }
}

package com.quadarix.helper;

/**
 * The local record store's state under the name the parsers use; MoretvDatabaseHelper holds it.
 */
public class DatabaseHelper {

	public static boolean isChildSongsLoaded() {
		return MoretvDatabaseHelper.isChildSongsLoaded();
	}
}

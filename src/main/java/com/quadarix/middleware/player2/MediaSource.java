/*
 * Pairs a source URL with an integer priority for SourceList.
 */
package com.quadarix.middleware.player2;

public class MediaSource {
	String url;
	int priority;
}

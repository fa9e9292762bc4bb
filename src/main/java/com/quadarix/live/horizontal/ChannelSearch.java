package com.quadarix.live.horizontal;

import com.quadarix.model.ChannelInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelSearch {
	/**
	 * Check if a list contains any item that matches
	 *
	 * @param list   list of channels
	 * @param prefix prefix of the searchKey
	 * @return true if contains one or more items match
	 */
	public static boolean hasMatch(List list, String prefix) {
		// Keys shorter than two characters never match, and at most the first four characters are
		// compared.
		if (prefix == null || prefix.length() < 2) return false;
		boolean hasMatch = false;
		// For example "abcdef" is cut to "abcd", while "ab" stays "ab".
		prefix = prefix.substring(0, Math.min(4, prefix.length()));
		Iterator i = list.iterator();
		while (i.hasNext()) {
			ChannelInfo channel = (ChannelInfo) i.next();
			if (channel.searchKey != null && channel.searchKey.startsWith(prefix)) {
				hasMatch = true;
				break;
			}
		}
		return hasMatch;
	}

	/**
	 * Check if a list holds a channel of the given area
	 *
	 * @param list     list of channels
	 * @param areaCode area code of the channel
	 * @return true if one channel has that area code
	 */
	public static boolean containsChannel(List list, String areaCode) {
		Iterator i = list.iterator();
		while (i.hasNext()) {
			ChannelInfo channel = (ChannelInfo) i.next();
			if (areaCode != null && areaCode.equals(channel.areaCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sort the search list by match order
	 *
	 * @param list   list of channels
	 * @param prefix prefix of the searchKey
	 */
	public static void sortByMatch(List list, String prefix) {
		ArrayList exactMatch = new ArrayList();
		ArrayList partialMatch = new ArrayList();
		ArrayList notMatch = new ArrayList();
		// Prefixes shorter than four characters leave the list untouched.
		if (prefix == null || prefix.length() < 4) return;
		// Four shared characters rank as exact and two as partial: with "abcd", "abcx" is partial
		// and "xbcd" does not match.
		String spre = prefix.substring(0, 4);
		String ppre = prefix.substring(0, 2);
		Iterator i = list.iterator();
		while (i.hasNext()) {
			ChannelInfo channel = (ChannelInfo) i.next();
			if (channel.searchKey == null) {
				notMatch.add(channel);
			} else if (channel.searchKey.startsWith(spre)) {
				exactMatch.add(channel);
			} else if (channel.searchKey.startsWith(ppre)) {
				partialMatch.add(channel);
			} else {
				notMatch.add(channel);
			}
		}
		// The list is refilled in place, keeping the original order inside each group.
		list.clear();
		list.addAll(exactMatch);
		list.addAll(partialMatch);
		list.addAll(notMatch);
	}
}

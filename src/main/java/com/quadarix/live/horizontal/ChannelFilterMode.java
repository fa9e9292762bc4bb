/*
 * Declares a package-private enum of fifteen constants, grouped by the prefixes STATUS_, GROUP_
 * and BY_.
 */
package com.quadarix.live.horizontal;

enum ChannelFilterMode {
    STATUS_GROUP,
    STATUS_CHANNEL,
    STATUS_DATE,
    STATUS_PROGRAM,
    GROUP_FOCUS,
    GROUP_PLAYING,
    BY_SID,
    BY_CODE,
    BY_NUM,
    BY_CHANNEL_INFO,
    BY_PROGRAM_INFO,
    BY_INDEX,
    BY_PLAYING,
    BY_PREV,
    BY_NEXT
}

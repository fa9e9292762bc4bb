/*
 * Lists the fixed set of menu kinds as enum constants.
 */
package com.quadarix.baseView.tag.focus;

public enum MenuType {
    SEARCH, SIGNAL, MY_TV, REC_VEDIO, RECOMMEND, WATCHING, RANK, CAT_VIDEO, APP, SETTING
}

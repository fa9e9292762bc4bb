package com.quadarix.helper;

/**
 * The sport lists and program pages under the name the sport views use; ContentRequestManager
 * holds them.
 */
public class SportDataManager extends ContentRequestManager {
}

package com.quadarix.helper;

/**
 * The log and report calls under the name the parsers and play screens use; LogReporter holds them.
 */
public class AppLogger extends LogReporter {
}

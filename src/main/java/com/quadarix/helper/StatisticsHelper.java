package com.quadarix.helper;

/**
 * The statistics reports under the name the home views use; LogReporter holds them.
 */
public class StatisticsHelper extends LogReporter {
}

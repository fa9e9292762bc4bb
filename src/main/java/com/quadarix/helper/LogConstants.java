package com.quadarix.helper;

/**
 * Help manual topics reported through LogReporter.reportHelpManual.
 */
class LogConstants {
    static final String HELP_NETWORK = "network";
}

package com.quadarix.helper;

/**
 * The play status reported to the phone remote, under the name the play screen uses;
 * CallBackHelper holds it.
 */
public class StatusHolder extends CallBackHelper {
}

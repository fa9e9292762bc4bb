package com.quadarix.model;

/**
 * Returned by DataManager for what LiveChannelParser holds as SourceInfo.
 */
public class LiveProgram {
}

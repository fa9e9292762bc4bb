package com.quadarix.model;

/**
 * Returned by DataManager for what the parsers hold as CountedLink.
 */
public class AirQualityInfo {
}

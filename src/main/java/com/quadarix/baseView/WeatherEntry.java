/*
 * Mutable holder for one weather entry's name, description and index in a WeatherView.
 */
package com.quadarix.baseView;

/**
 * 天气的实体对象
 *
 */
class WeatherEntry {
    public String description;
    public String name;
    public int index;
    final WeatherView host;

    WeatherEntry(WeatherView host) {
        this.host = host;
    }
}

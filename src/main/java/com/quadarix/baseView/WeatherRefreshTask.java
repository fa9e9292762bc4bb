/*
 * Runnable that restarts a WeatherView's forecast display at index 0, looping, in mode 1.
 */
package com.quadarix.baseView;

/**
 * 天气视图的刷新任务
 *
 */
class WeatherRefreshTask implements Runnable {
    final WeatherView host;

    WeatherRefreshTask(WeatherView host) {
        super();
        this.host = host;
    }

    @Override
    public void run() {
        host.showForecast(host.weatherIconRes, 0, true, 1);
    }
}

/*
 * When one forecast animation in a WeatherView ends, picks the next showForecast call. After index
 * 0, with current weather detail present and loopCount 1, it shows index 0 again in mode 2;
 * otherwise it advances to the next forecast in mode 1, and after the last one it restarts at 0
 * only when loop is set.
 */
package com.quadarix.baseView;

import com.nineoldandroids.animation.Animator;

/**
 * 天气的预测视图动画的监听
 *
 */
class WeatherAnimatorListener implements Animator.AnimatorListener {
    final WeatherView host;
    private final int index;
    private final int loopCount;
    private final int[] positions;
    private final boolean loop;

    WeatherAnimatorListener(WeatherView host, int index, int loopCount, int[] positions, boolean loop) {
        super();
        this.host = host;
        this.index = index;
        this.loopCount = loopCount;
        this.positions = positions;
        this.loop = loop;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if(this.index == 0 && host.currentWeather != null && host.currentWeather.detail != null && this.loopCount == 1) {
            host.showForecast(this.positions, 0, this.loop, 2);
        } else if(host.forecasts.size() - 1 > this.index) {
            host.showForecast(this.positions, this.index + 1, this.loop, 1);
        } else if(this.loop) {
            host.showForecast(this.positions, 0, this.loop, 1);
        }

    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}

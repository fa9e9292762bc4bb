/*
 * Declares the contract for an ad component: start and stop, loading and showing ads with result
 * callbacks, requesting a display, and setters for limit, timeout, autoplay, picture enabling and
 * listeners; loadAd, showAd and request may throw ReportException.
 */
package com.d.a.a.a.api;

import android.content.Context;
import android.view.ViewGroup;

import com.d.a.a.a.data.AdDisplay;
import com.d.a.a.a.error.ReportException;

import java.util.HashMap;

public interface AdController {

    void start();

    void setLimit(int size);

    void loadAd(Context context, HashMap params, MapCallback callback) throws ReportException;

    void showAd(Context context, ViewGroup parentLayout, HashMap params, BoolCallback callback) throws ReportException;

    void setListener(DataCallback listener);

    void setEnabled(boolean picEnable);

    void setResultListener(ResultListener listener);

    void request(AdDisplay display, HashMap params) throws ReportException;

    void setTimeout(int timeout);

    void stop();

    void setAutoPlay(boolean p);
}

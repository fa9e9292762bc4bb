/*
 * Checks a chain of servers in order: api, passport, vod, parse and media, with addresses taken
 * mostly from the AppSettings domain map. Each request is answered through responseHandler, a
 * ProbeResultListener that reads phase and the attempt counters to choose the next request, so
 * those fields are shared with it. start resets the counters and begins with the first api
 * address. The outcome reaches the PlayerListener as onSeek, onError or onStart.
 */
package com.quadarix.baseView.optimization;

import android.content.Context;
import android.os.Handler;

import com.quadarix.callback.PlayerListener;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServerProbe {
    private Context context;
    PlayerListener callback;
    private Map config;
    private String currentUrl;
    int phase = 0;
    int apiAttempts = 0;
    int passportAttempts = 0;
    List apiResults = new ArrayList();
    List passportResults = new ArrayList();
    boolean fallbackUsed = false;
    boolean requesting = false;
    int resultCode = -1;
    /**
     * Created once and used for every request, so it always sees this probe's current phase.
     */
    StateCallback responseHandler = new ProbeResultListener(this);

    public ServerProbe(Context context) {
        this.context = context;
        this.config = AppSettings.getInstance().getDomainMap();
    }

    void requestApiStep(int attempt) {
        this.phase = 1;
        // Attempt 0 uses the configured api address, and attempts 1 and 2 use addresses from
        // string resources; any other value only sets the phase and sends nothing.
        switch (attempt) {
            case 0:
                this.currentUrl = (String) this.config.get("api");
                sendRequest("time", this.currentUrl);
                break;
            case 1:
                this.currentUrl = context.getResources().getString(R.string.api1);
                sendRequest(null, this.currentUrl);
                break;
            case 2:
                this.currentUrl = context.getResources().getString(R.string.api2);
                sendRequest(null, this.currentUrl);
        }
    }

    private void sendRequest(String url, String param) {
        // The first argument only picks the path: a non-null value checks param at once, and null
        // posts the check 10 ms later. A Handler made here binds to the calling thread's Looper,
        // so this must run on a thread that has one.
        requesting = true;
        if (url != null) {
            DataManager.getInstance().checkServer(param, this.responseHandler);
        } else {
            new Handler().postDelayed(new ProbeRetryTask(this, param), 10L);
        }
    }

    final void requestPassportStep(int attempt) {
        this.phase = 2;
        // Attempt 0 keeps the configured passport address; attempts 1 and 2 replace it with
        // resource addresses.
        this.currentUrl = (String) this.config.get("passport");
        switch (attempt) {
            case 0:
                sendRequest(null, this.currentUrl);
                break;
            case 1:
                this.currentUrl = context.getResources().getString(R.string.passport1);
                sendRequest(null, this.currentUrl);
                break;
            case 2:
                this.currentUrl = context.getResources().getString(R.string.passport2);
                sendRequest(null, this.currentUrl);
        }
    }

    final void requestVod() {
        this.phase = 3;
        this.currentUrl = (String) this.config.get("vod");
        sendRequest(null, this.currentUrl);
    }

    final void requestParse() {
        this.phase = 4;
        this.currentUrl = (String) this.config.get("parse");
        sendRequest(null, this.currentUrl);
    }

    final void requestMedia() {
        this.phase = 5;
        this.currentUrl = (String) this.config.get("media");
        sendRequest(null, this.currentUrl);
    }

    final void evaluateResults() {
        this.requesting = false;
        int i;
        // Without fallback, any true in either list means an earlier api or passport address
        // failed, so onError gets the last result code. For example, one failed api attempt
        // followed by answers of 2 everywhere ends as onError(3); only a run with empty lists
        // reports onStart.
        if (!this.fallbackUsed) {
            for (i = 0; i < this.apiResults.size(); ++i) {
                if ((Boolean) this.apiResults.get(i)) {
                    if (this.callback != null) {
                        this.callback.onError(this.resultCode);
                    }

                    return;
                }
            }

            for (i = 0; i < this.passportResults.size(); ++i) {
                if ((Boolean) this.passportResults.get(i)) {
                    if (this.callback != null) {
                        this.callback.onError(this.resultCode);
                    }

                    return;
                }
            }

            if (this.callback != null) {
                this.callback.onStart();
            }
        } else if (this.callback != null) {
            this.callback.onError(this.resultCode);
        }

    }

    public void start() {
        this.reset();
        this.requestApiStep(this.apiAttempts);
    }

    public void setCallback(PlayerListener cb) {
        this.callback = cb;
    }

    /**
     * Clears the counters, both lists and fallbackUsed; resultCode and requesting are not changed
     * here.
     */
    public void reset() {
        this.phase = 0;
        this.apiAttempts = 0;
        this.passportAttempts = 0;
        this.fallbackUsed = false;
        if (this.apiResults != null) {
            this.apiResults.clear();
        }

        if (this.passportResults != null) {
            this.passportResults.clear();
        }

    }
}

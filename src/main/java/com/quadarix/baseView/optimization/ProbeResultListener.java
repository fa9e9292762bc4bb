/*
 * Receives each server-check result for ServerProbe and picks the next request from the probe's
 * current phase: 1 api, 2 passport, 3 vod, 4 parse, 5 media. A result of 2 moves on to the next
 * phase. A result of 1 either ends the probe with onSeek when DataManager reports net state 3, or
 * sets a result code and keeps going. Any other result sends no further request and leaves
 * requesting set.
 */
package com.quadarix.baseView.optimization;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

class ProbeResultListener implements StateCallback {
    final ServerProbe owner;

    ProbeResultListener(ServerProbe owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int result) {
        if (this.owner.phase == 1) {
            if (result == 2) {
                this.owner.requestPassportStep(this.owner.passportAttempts);
            } else if (result == 1) {
                // Net state 3 stops the whole probe here: onSeek gets 0 for the api and passport
                // phases, 1 for vod, and 2 for parse and media, and requesting is cleared.
                if (DataManager.getInstance().getNetState() == 3) {
                    this.owner.resultCode = 0;
                    if (this.owner.callback != null) {
                        this.owner.callback.onSeek(this.owner.resultCode);
                    }

                    this.owner.requesting = false;
                } else {
                    this.owner.resultCode = 3;

                    // Each true added here makes evaluateResults report an error later, even if a
                    // later address answers with 2.
                    this.owner.apiResults.add(true);
                    ++this.owner.apiAttempts;

                    // Up to three api addresses are tried: after attempts 0, 1 and 2 fail the
                    // count is 3, so the probe moves to passport with its own count, still 0.
                    if (this.owner.apiAttempts <= 2) {
                        this.owner.requestApiStep(this.owner.apiAttempts);
                    } else {
                        this.owner.requestPassportStep(this.owner.passportAttempts);
                    }
                }
            }
        } else if (this.owner.phase == 2) {
            if (result == 2) {
                this.owner.requestVod();
            } else if (result == 1) {
                if (DataManager.getInstance().getNetState() == 3) {
                    this.owner.resultCode = 0;
                    if (this.owner.callback != null) {
                        this.owner.callback.onSeek(this.owner.resultCode);
                    }

                    this.owner.requesting = false;
                } else {
                    this.owner.resultCode = 3;

                    this.owner.passportResults.add(true);
                    // Works like the api phase: passport attempts 0 to 2 are tried, then vod.
                    ++this.owner.passportAttempts;

                    if (this.owner.passportAttempts <= 2) {
                        this.owner.requestPassportStep(this.owner.passportAttempts);
                    } else {
                        this.owner.requestVod();
                    }
                }
            }
        } else if (this.owner.phase == 3) {
            if (result == 2) {
                this.owner.requestParse();
            } else if (result == 1) {
                if (DataManager.getInstance().getNetState() == 3) {
                    this.owner.resultCode = 1;
                    if (this.owner.callback != null) {
                        this.owner.callback.onSeek(this.owner.resultCode);
                    }

                    this.owner.requesting = false;
                } else {
                    this.owner.resultCode = 4;

                    // From vod onward there is no retry; fallbackUsed makes evaluateResults report
                    // onError with the last code set, and the chain still continues to parse.
                    this.owner.fallbackUsed = true;
                    this.owner.requestParse();
                }
            }
        } else if (this.owner.phase == 4) {
            if (result == 2) {
                this.owner.requestMedia();
            } else if (result == 1) {
                if (DataManager.getInstance().getNetState() == 3) {
                    this.owner.resultCode = 2;
                    if (this.owner.callback != null) {
                        this.owner.callback.onSeek(this.owner.resultCode);
                    }

                    this.owner.requesting = false;
                } else {
                    this.owner.resultCode = 5;

                    this.owner.fallbackUsed = true;
                    this.owner.requestMedia();
                }
            }
        } else if (this.owner.phase == 5) {
            if (result == 2) {
                // Media is the last phase, so either result ends in evaluateResults.
                this.owner.evaluateResults();
            } else if (result == 1) {
                if (DataManager.getInstance().getNetState() == 3) {
                    this.owner.resultCode = 2;
                    if (this.owner.callback != null) {
                        this.owner.callback.onSeek(this.owner.resultCode);
                    }

                    this.owner.requesting = false;
                } else {
                    this.owner.resultCode = 5;

                    this.owner.fallbackUsed = true;
                    this.owner.evaluateResults();
                }
            }
        }

    }
}

package com.quadarix.page;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;

/** Updates the ball-time badge with match date count after data loads. */
class CountBadgeListener implements StateCallback {
    final WorldCupPage owner;

    CountBadgeListener(WorldCupPage page) {
        owner = page;
    }

    /** Show the match-date countdown count in the badge. */
    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            // A count of 0 is shown as 1. Positive counts are passed with false, negative ones as
            // their absolute value with true; for example -3 shows "3" with true.
            int count = ContentRequestManager.getInstance().getWorldCupDateCount();
            if (count == 0) {
                count = 1;
            }
            if (count > 0) {
                owner.ballTimeView.setCountdown(Integer.toString(count), false);
            } else {
                owner.ballTimeView.setCountdown(Integer.toString(-count), true);
            }
        } else {
            // Any state other than 2 shows "00" with the true flag.
            owner.ballTimeView.setCountdown("00", true);
        }
    }
}

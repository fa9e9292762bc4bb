/*
 * Relays events to a SportHomePageView: only code 7 acts, by calling shiftToSecondSlot, and every
 * other code is ignored.
 */
package com.quadarix.baseView.sport.home;

class SportHomePageEventListener implements SportHomeEventListener {

    final SportHomePageView pageView;

    @Override
    public void onEvent(int eventCode) {
        if (eventCode == 7) {
            pageView.shiftToSecondSlot();
        }
    }

    SportHomePageEventListener(SportHomePageView view) {
        pageView = view;
    }
}

/*
 * Contract for receiving integer event codes from the sport home views.
 */
package com.quadarix.baseView.sport.home;

public interface SportHomeEventListener {
    void onEvent(int eventCode);
}

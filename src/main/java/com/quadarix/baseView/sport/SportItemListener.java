/*
 * Receives item events from the list that SportPopWindow builds: a non-null event becomes the
 * window's selectedItem and, for positions 0 to 2, is played with that position as its play type.
 */
package com.quadarix.baseView.sport;

import com.quadarix.baseCtrl.support.ItemEventListener;
import com.quadarix.model.SportEvent;

class SportItemListener implements ItemEventListener {
  final SportPopWindow owner;

  SportItemListener(SportPopWindow subclass) {
    owner = subclass;
  }

  @Override
  public void onItemEvent(int position, SportEvent org) {
      if (org == null) {
          return;
      }
      owner.selectedItem = org;

      // Any other position still creates the player but plays nothing.
      owner.ensurePlayer();
      switch (position) {
          case 0:
              owner.playItem(0, org);
              break;
          case 1:
              owner.playItem(1, org);
              break;
          case 2:
              owner.playItem(2, org);
              break;
      }
  }
}

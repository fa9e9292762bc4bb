/*
 * Listens for the preview player's index changes; SportPopWindow holds one instance in callback,
 * which ensurePlayer registers on each newly created player.
 */
package com.quadarix.baseView.sport;

import com.quadarix.baseView.OnIndexChangedListener;

class SportScaleCallback implements OnIndexChangedListener {
   final SportPopWindow owner;

   SportScaleCallback(SportPopWindow subclass) {
     owner = subclass;
   }

 @Override
 public void onIndexChanged(int index) {
     switch (index) {
         case 0:

             break;
         case 1:

             break;
     }
 }

}

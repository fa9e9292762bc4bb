/*
 * On state 2, walks the favorites returned for flag false and asks the request manager for update
 * info by each favorite's sid. Each update found is recorded through addWatchRecordSync with 0 and
 * true.
 */
package com.quadarix.page;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.SportEvent;

import java.util.Iterator;

class FavoriteRefreshCallback
  implements StateCallback
{
  final SportPage owner;

  FavoriteRefreshCallback(SportPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(int state)
  {
    // Any state other than 2 records nothing.
    if (state != 2)
      return;
    Iterator iterator = AppSettings.getInstance().getFavoriteListByFlag(false).iterator();
    while (iterator.hasNext())
    {
      SportEvent favorite = (SportEvent)iterator.next();
      SportEvent updateInfo = ContentRequestManager.getInstance().getMatchUpdateInfo(favorite.sid);
      // Favorites with no update info are skipped; the loop carries on with the rest.
      if (updateInfo != null)
        AppSettings.getInstance().addWatchRecordSync(0, updateInfo, true);
    }
  }
}

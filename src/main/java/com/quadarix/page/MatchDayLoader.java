/*
 * Builds the match list for the "channel_match" item. It labels today's date from server time,
 * merges the item's match groups into one list and binds it to the football event view through a
 * FootballList. When there are no matches or no groups, it detaches the list and shows the
 * no-match text.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseCtrl.sport.FootballList;
import com.quadarix.baseCtrl.sport.SportOffsetDefaults;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.TimeServerHelper;
import com.quadarix.model.ItemGroup;
import com.quadarix.app.NavController;

import java.util.ArrayList;
import java.util.Calendar;

class MatchDayLoader
  implements StateCallback
{
  final SportPage owner;

  MatchDayLoader(SportPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(int state)
  {
    // Cleared before the item check, so it is reset even for a callback that belongs to another
    // item.
    this.owner.awaitingData = false;
    if (!this.owner.currentItem.image.equalsIgnoreCase("channel_match"))
      return;
    this.owner.pageNumText.setVisibility(View.INVISIBLE);
    Calendar calendar = TimeServerHelper.getServerCalendar();
    // Calendar.MONTH is zero-based; for March it returns 2, which gives i = 3.
    int i = 1 + calendar.get(Calendar.MONTH);
    int j = calendar.get(Calendar.DAY_OF_MONTH);
    // The label uses server time, not the device clock.
    this.owner.eventTimeText.setText("오늘" + i + "月" + j + "日");
    ArrayList groups = ContentRequestManager.getInstance().getSportMatchItems(this.owner.currentItem.name);
    if (groups != null)
    {
      // flatten the match groups into one list
      ArrayList matches = new ArrayList();
      // Groups are appended in order; groups holding 3 and 2 matches give a list of 5.
      int k = 0;
      while (k < groups.size())
      {
        matches.addAll(((ItemGroup)groups.get(k)).items);
        k += 1;
      }
      // An empty merged list takes the same path as a null group list: the view is detached and
      // the no-match text is shown.
      if (matches.size() > 0)
      {
        // Item events from the list go to the page's tagCallback.
        FootballList footballList = new FootballList(NavController.getContext(), matches, SportOffsetDefaults.createLayoutState(), this.owner.tagCallback);
        this.owner.footballEventView.setShowListener(footballList);
        footballList.removeItemAt(0);
        this.owner.footballEventView.setVisibility(View.VISIBLE);
        // A pendingMatchIndex of -1 means no focus index is waiting.
        if (this.owner.pendingMatchIndex > -1)
          this.owner.applyFocusIndex();
        return;
      }
      this.owner.footballEventView.setShowListener(null);
      this.owner.noMatchText.setVisibility(View.VISIBLE);
      return;
    }
    this.owner.footballEventView.setShowListener(null);
    this.owner.noMatchText.setVisibility(View.VISIBLE);
  }
}

/*
 * Builds the first tab row once the sport tab data arrives. On state 2, it reads the tab list for
 * the page URL and installs a SportTabAdapter wired to tagListener. It then either restores saved
 * page state or selects a tab by subtitle, defaulting to index 0. Other states and a null tab list
 * leave the views untouched.
 */
package com.quadarix.page;

import java.util.ArrayList;

import com.quadarix.baseCtrl.sport.SportTabAdapter;
import com.quadarix.app.NavController;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.Banner;

class SportTabDataCallback
  implements StateCallback
{
  final SportPage sportPage;

  SportTabDataCallback(SportPage sportPage)
  {
    this.sportPage = sportPage;
  }

  @Override
  public void onStateChanged(int state)
  {
    if (state == 2)
    {
      this.sportPage.sportTabs = ContentRequestManager.getInstance().getSportListSiteInfo(this.sportPage.pageParams.pageUrl);
      if (this.sportPage.sportTabs != null)
      {
        this.sportPage.tabShowListener = new SportTabAdapter(NavController.getContext(), this.sportPage.tabStyle, this.sportPage.sportTabs.items, true, this.sportPage.tagListener);
        this.sportPage.horizontalTagView.setShowListener(this.sportPage.tabShowListener);
        // Saved recovery data takes priority over any subtitle passed in pageParams.
        if (this.sportPage.firstRecoverData != null)
        {
          this.sportPage.restoreRecoveredPage();
        }
        else
        {
          // pick the last tab whose name matches the requested subtitle
          int selected = 0;
          // With no subtitle, or an empty one, the first tab is selected.
          if ((this.sportPage.pageParams != null) && (this.sportPage.pageParams.subtitle != null) && (this.sportPage.pageParams.subtitle.length() > 0))
          {
            ArrayList tabs = this.sportPage.sportTabs.items;
            int size = tabs.size();
            // The loop never breaks, so a later match overrides an earlier one: names [A, B, a]
            // with subtitle "a" end with selected = 2.
            for (int index = 0; index < size; index++)
            {
              Banner banner = (Banner)tabs.get(index);
              if (banner.name.equalsIgnoreCase(this.sportPage.pageParams.subtitle))
                selected = index;
            }
          }
          this.sportPage.tabShowListener.removeItemAt(selected);
          // The first row is marked active only on this path, not after restoring.
          this.sportPage.horizontalTagView.setState(true);
        }
      }
    }
  }
}

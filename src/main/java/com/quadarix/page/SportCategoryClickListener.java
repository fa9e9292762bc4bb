/*
 * Reacts to a change of the top sport tab by loading that tab's sub-tab list into the shared
 * SportPage and rebuilding the second tab row. When sub-tabs exist, it picks a list widget, shows
 * the row and makes the first sub-tab the current item. When there are none, the tab itself
 * becomes current and loading is deferred through the page handler. All state lives in fields of
 * the SportPage given to the constructor, so the listener must be built with the same page whose
 * views it changes.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseCtrl.sport.IconTitleList;
import com.quadarix.baseCtrl.sport.SportHorizontalList;
import com.quadarix.baseCtrl.sport.SportLayoutConfig;
import com.quadarix.baseCtrl.sport.SportTitleDimens;
import com.quadarix.baseCtrl.support.IndexListener;
import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.model.Banner;
import com.quadarix.model.ImageSuffixes;

class SportCategoryClickListener
  implements IndexListener
{
  final SportPage sportPage;

  SportCategoryClickListener(SportPage sportPage)
  {
    this.sportPage = sportPage;
  }

  @Override
  public void onIndexChanged(int index)
  {
    // index must lie within sportTabs.items, and sportTabs must already be loaded.
    Banner banner = (Banner)this.sportPage.sportTabs.items.get(index);
    // Sub-tabs are looked up by the banner name; a null or empty result sends control to the else
    // branch below.
    this.sportPage.subTabItems = ContentRequestManager.getInstance().getSportListSiteItems(banner.name);
    this.sportPage.updateFirstTabArrows();
    // The left-top image is swapped only on the arrange_zonghe page, using the banner name plus
    // the icon suffix as the file.
    if (this.sportPage.pageParams.pageUrl.equalsIgnoreCase("arrange_zonghe"))
      CommonUtil.getInstance().setViewBackgroundFromFile(this.sportPage.sportLeftTopView, banner.name + ImageSuffixes.iconSuffix, 0);
    if ((this.sportPage.subTabItems != null) && (this.sportPage.subTabItems.size() > 0))
    {
      // Only the tab named shijiebei_team (case ignored) gets the icon-and-title list; every other
      // tab uses the horizontal list with the selected title sizes.
      if (banner.name.equalsIgnoreCase("shijiebei_team"))
        this.sportPage.subTabShowListener = new IconTitleList(NavController.getContext(), SportLayoutConfig.createLayout(), this.sportPage.subTabItems, this.sportPage.subTagListener);
      else
        this.sportPage.subTabShowListener = new SportHorizontalList(NavController.getContext(), SportTitleDimens.createSelectedParams(), this.sportPage.subTabItems, this.sportPage.subTagListener);
      this.sportPage.horizontalTagSecondView.setShowListener(this.sportPage.subTabShowListener);
      this.sportPage.adjustVideoMargins(banner);
      this.sportPage.horizontalTagSecondView.setVisibility(View.VISIBLE);
      // currentItem is set before the tennis check, since the image name of the first sub-tab
      // decides whether the event layout is shown with a top margin of 209.
      this.sportPage.currentItem = ((Banner)this.sportPage.subTabItems.get(0));
      if ((this.sportPage.currentItem.image.equalsIgnoreCase("match_show_tennis")) || (this.sportPage.currentItem.image.equalsIgnoreCase("ranking_tennis")))
      {
        this.sportPage.resetViews();
        this.sportPage.setListTopMargin(209);
        this.sportPage.sportEventLayout.setVisibility(View.VISIBLE);
      }
      this.sportPage.subTabShowListener.removeItemAt(0);
    }
    else
    {
      // Clearing the second row's listener makes the focus listeners send focus to the first row
      // instead.
      this.sportPage.horizontalTagSecondView.setShowListener(null);
      this.sportPage.currentItem = banner;
      // awaitingData is raised, then any pending message 0 is dropped before a new one is posted,
      // so several tab changes within 800 ms end in one delayed message.
      this.sportPage.awaitingData = true;
      this.sportPage.handler.removeMessages(0);
      this.sportPage.handler.sendEmptyMessageDelayed(0, 800L);
    }
  }
}

/*
 * Turns a sport event picked on the sport page into PageInfo and always opens page 21. The cover
 * comes from the event's sid and the type from posterWallTag, with autoplay off and the sport page
 * flag set. The item index selects quality, rank and page url.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.support.ItemEventListener;
import com.quadarix.model.PageInfo;
import com.quadarix.model.SportEvent;
import com.quadarix.app.NavController;

class SportItemClickListener
  implements ItemEventListener
{
  final SportPage owner;

  SportItemClickListener(SportPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onItemEvent(int itemIndex, SportEvent event)
  {
    // A null event opens nothing.
    if (event == null)
      return;
    PageInfo params = new PageInfo();
    params.cover = event.sid;
    params.type = this.owner.posterWallTag;
    params.autoPlay = false;
    params.fromSportPage = true;
    // Types 0 to 2 set the play quality, rank and page url, and only type 0 passes episodes. Other
    // types still open page 21 without them.
    switch (itemIndex)
    {
    case 0:
      params.quality = 2;
      params.rank = 7;
      params.pageUrl = "channel_live";
      // Only the live entry passes the event's playlist as episodes.
      params.episodes = event.playlist;
      break;
    case 1:
      params.quality = 3;
      params.rank = 1;
      params.pageUrl = "sport_court";
      break;
    case 2:
      params.quality = 3;
      params.rank = 1;
      params.pageUrl = "sport_collection";
      break;
    default:
      break;
    }
    NavController.pushPage(21, params);
  }
}

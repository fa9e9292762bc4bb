package com.quadarix.page;

import com.quadarix.baseCtrl.support.ItemEventListener;
import com.quadarix.model.PlayParams2;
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
  public void onItemEvent(int paramInt, SportEvent paramSportEvent)
  {
    // A null event is ignored.
    if (paramSportEvent == null)
      return;
    PlayParams2 localPlayParams2 = new PlayParams2();
    localPlayParams2.cover = paramSportEvent.sid;
    localPlayParams2.type = this.owner.posterWallTag;
    localPlayParams2.autoPlay = false;
    localPlayParams2.fromSportPage = true;
    // Types 0 to 2 set the play quality, rank and page url, and only type 0 passes episodes. Other
    // types still open page 21 without them.
    switch (paramInt)
    {
    case 0:
      localPlayParams2.quality = 2;
      localPlayParams2.rank = 7;
      localPlayParams2.pageUrl = "channel_live";
      localPlayParams2.episodes = paramSportEvent.playlist;
      break;
    case 1:
      localPlayParams2.quality = 3;
      localPlayParams2.rank = 1;
      localPlayParams2.pageUrl = "sport_court";
      break;
    case 2:
      localPlayParams2.quality = 3;
      localPlayParams2.rank = 1;
      localPlayParams2.pageUrl = "sport_collection";
      break;
    default:
      break;
    }
    NavController.pushPage(21, localPlayParams2);
  }
}

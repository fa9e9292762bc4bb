/*
 * Opens the selected entry of the sport page when its poster wall is clicked. For sport_pic_show
 * items, it opens the picture album selected in the horizontal wall. For other items, it takes the
 * selected program from whichever wall is visible, checking the horizontal wall first, saves its
 * episode data in DataManager and pushes a player page. The page code comes from the program's
 * linkType, and the PageInfo carries the current item's name, count and id plus the selected
 * index.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.RefreshCallback;
import com.quadarix.app.NavController;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

class SportPlayClickListener
  implements RefreshCallback
{
  final SportPage sportPage;

  SportPlayClickListener(SportPage sportPage)
  {
    this.sportPage = sportPage;
  }

  @Override
  public void onRefresh()
  {
    // Default page code; the linkType chain below overwrites it in every case except linkType 10,
    // which keeps 6 and only adds shareUrl.
    int i = 6;
    if (this.sportPage.currentItem.image.equalsIgnoreCase("sport_pic_show"))
    {
      // Picture items do nothing while the horizontal wall is hidden.
      if (this.sportPage.horizontalPosterWall.getVisibility() == View.VISIBLE)
      {
        PageInfo params = new PageInfo();
        params.cover = this.sportPage.horizontalPosterWall.getSelectPicAlbumItem().code;
        params.author = this.sportPage.horizontalPosterWall.getSelectPicAlbumItem().name;
        params.title = "sports";
        NavController.pushPage(26, params);
      }
    }
    else
    {
      ProgramItem programItem = null;
      if (this.sportPage.horizontalPosterWall.getVisibility() == View.VISIBLE)
        programItem = this.sportPage.horizontalPosterWall.getSelectProgramItem();
      else if (this.sportPage.personPosterWall.getVisibility() == View.VISIBLE)
        programItem = this.sportPage.personPosterWall.getSelectProgramItem();
      // Nothing opens when neither wall is visible or the wall returns no selection.
      if (programItem != null)
      {
        EpisodeInfo episodeInfo = new EpisodeInfo();
        PageInfo params = new PageInfo();
        params.cover = programItem.title;
        params.title = "sports";
        params.pageUrl = "code_for_sport_player";
        params.subtitle = this.sportPage.currentItem.name;
        params.episodeIndex = this.sportPage.currentItem.count;
        params.author = this.sportPage.currentItem.id;
        if (this.sportPage.horizontalPosterWall.getVisibility() == View.VISIBLE)
          params.totalEpisodes = this.sportPage.horizontalPosterWall.getSelectIndex();
        else
          params.totalEpisodes = this.sportPage.personPosterWall.getSelectIndex();
        // width is 6 while the person wall is shown and 10 otherwise.
        if (this.sportPage.personPosterWall.getVisibility() == View.VISIBLE)
          params.width = 6;
        else
          params.width = 10;
        LogReporter.getInstance().setInterviewId(this.sportPage.currentItem.name);
        // This check is case-sensitive, unlike the other image checks. mv_collect items replace
        // pageUrl with the image name and select the program's title as the code.
        if (this.sportPage.currentItem.image.equals("mv_collect"))
        {
          params.pageUrl = this.sportPage.currentItem.image;
          DataManager.getInstance().setSelectedCode(programItem.title);
        }
        // programItem.episode must be a decimal integer string; parseInt throws
        // NumberFormatException on null, empty or non-numeric text, before the episode info is
        // saved or a page is pushed.
        episodeInfo.episode = Integer.parseInt(programItem.episode);
        episodeInfo.title = programItem.title;
        episodeInfo.image = programItem.image;
        episodeInfo.sid = programItem.sid;
        episodeInfo.url = programItem.url;
        DataManager.getInstance().saveEpisodeInfo(episodeInfo);
        // Mapping: 4 gives 15, 1 gives 8, 12 gives 18, 8 gives 20, and 7 gives 16 with title
        // "live" and the wall drawable; any other value gives 8. For example, linkType 12 pushes
        // page 18.
        if (programItem.linkType == 4)
          i = 15;
        else if (programItem.linkType == 10)
          params.shareUrl = programItem.title;
        else if (programItem.linkType == 1)
          i = 8;
        else if (programItem.linkType == 12)
          i = 18;
        else if (programItem.linkType == 8)
          i = 20;
        else if (programItem.linkType == 7)
        {
          i = 16;
          params.title = "live";
          params.currentSet = R.drawable.wall;
        }
        else
          i = 8;
        NavController.pushPage(i, params);
      }
    }
  }
}

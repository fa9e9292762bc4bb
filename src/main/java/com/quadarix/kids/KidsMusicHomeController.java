/*
 * Drives the kids song-station home screen: an embedded player view, a six-slot focus ring moved
 * with the remote's D-pad, and a toggle between random and repeat play. init must run first; it
 * creates the player, sets up the small window and starts the first song from the playlist. Key
 * events either pass straight to the player while it is enlarged or move the focus and trigger
 * actions. Player events come back through KidsMusicHomeEventCallback, which reads and writes the
 * package-visible fields randomMode, finishing, currentItem, playView and modeButton. Focus slot
 * and play mode are saved as NavController attributes and read back in initViews when the page is
 * recovering.
 */
package com.quadarix.kids;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.app.NavController;
import com.quadarix.baseView.OnIndexChangedListener;
import com.quadarix.baseView.ScalePlayView;
import com.quadarix.baseView.play.LayoutMetrics;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.Banner;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.VoiceParams;
import com.dralavan.moa.R;

public class KidsMusicHomeController
{
  private Banner banner;
  /**
   * Source of songs; its nextItem can return null while a page is still being fetched.
   */
  private KidsMusicPlaylist playlist;
  /**
   * Window geometry passed to every startPlay call; built in init.
   */
  private LayoutMetrics smallLayout;
  private ImageView searchButton;
  private ImageView collectButton;
  /**
   * Package-visible so the event callback can read the cycle mode and reset the scale; null until
   * init runs.
   */
  ScalePlayView playView;
  private View videoCover;
  private View nextButton;
  private View nextCover;
  View modeButton;
  private View modeCover;
  private View addCollectButton;
  private View addCollectCover;
  // 0 video, 1 next, 2 play mode, 3 add to collection, 4 search, 5 collection page
  private int focusIndex;
  /**
   * Item most recently given to the player; the event callback plays it again when randomMode is
   * off.
   */
  ProgramItem currentItem;
  /**
   * True picks each next song from the shuffled playlist; false repeats currentItem and turns on
   * the player's cycle mode.
   */
  boolean randomMode;
  KidsFinishListener finishListener;
  /**
   * Bound to this controller at construction; init registers it on the player.
   */
  private OnIndexChangedListener playCallback = new KidsMusicHomeEventCallback(this);
  /**
   * Set only by onDestroy; it makes the event callback notify finishListener instead of playing
   * on.
   */
  boolean finishing = false;
  private KidsMusicHomeView homeView;

  /**
   * Only binds views here; the player does not exist until init, which is why most methods check
   * playView for null.
   */
  public KidsMusicHomeController(KidsMusicHomeView homeView)
  {
    this.homeView = homeView;
    initViews(this.homeView);
  }

  /**
   * Looks up each child view and binds its resting image; the cover views are the focus highlights
   * that setFocusVisible shows and hides.
   */
  private void initViews(KidsMusicHomeView view)
  {
    this.searchButton = ((ImageView)view.findViewById(R.id.view_kids_music_home_search));
    KidsImageBinder.bindImage(this.searchButton, 28);
    this.collectButton = ((ImageView)view.findViewById(R.id.view_kids_music_home_collect));
    KidsImageBinder.bindImage(this.collectButton, 32);
    this.videoCover = view.findViewById(R.id.view_kids_music_home_video_cover);
    KidsImageBinder.bindImage((ImageView)this.videoCover, 9);
    this.nextButton = view.findViewById(R.id.view_kids_music_home_next);
    KidsImageBinder.bindImage((ImageView)this.nextButton, 6);
    this.nextCover = view.findViewById(R.id.view_kids_music_home_next_cover);
    KidsImageBinder.bindImage((ImageView)this.nextCover, 5);
    this.modeButton = view.findViewById(R.id.view_kids_music_home_mode);
    this.modeCover = view.findViewById(R.id.view_kids_music_home_mode_cover);
    KidsImageBinder.bindImage((ImageView)this.modeCover, 5);
    this.addCollectButton = view.findViewById(R.id.view_kids_music_home_add_collect);
    KidsImageBinder.bindImage((ImageView)this.addCollectButton, 34);
    this.addCollectCover = view.findViewById(R.id.view_kids_music_home_add_collect_cover);
    KidsImageBinder.bindImage((ImageView)this.addCollectCover, 5);
    // Defaults when there is nothing to restore: random play with focus on the video.
    this.randomMode = true;
    this.focusIndex = 0;
    // On recovery, values written by saveState replace the defaults; a missing attribute leaves
    // its default in place.
    if (NavController.isRecovering())
    {
      Integer index = (Integer)NavController.getAttribute("_kid_music_home_video_index");
      if (index != null)
        this.focusIndex = index.intValue();
      Boolean random = (Boolean)NavController.getAttribute("_kid_music_home_video_random");
      if (random != null)
        this.randomMode = random.booleanValue();
    }
    // Image 7 marks random mode and 8 repeat mode; the key handler and the event callback use the
    // same pair.
    if (this.randomMode)
      KidsImageBinder.bindImage((ImageView)this.modeButton, 7);
    else
      KidsImageBinder.bindImage((ImageView)this.modeButton, 8);
  }

  /**
   * Packs the item and the playlist position into the PageInfo that startPlay takes. The item's
   * sid fills both cover and url, and subtitles are on only in repeat mode. totalEpisodes carries
   * getPlayIndex (page slot 2 with song slot 3 gives 23), and episodeIndex and lastPlayed come
   * from the banner, so init must have set playlist and banner.
   */
  private PageInfo buildPlayParams(ProgramItem item)
  {
    PageInfo params = new PageInfo();
    params.title = item.title;
    params.cover = item.sid;
    params.url = item.sid;
    params.quality = 4;
    params.pageUrl = "kids_station";
    params.author = item.itemName;
    params.rank = 1;
    params.autoPlay = true;
    params.enableSubtitle = !this.randomMode;
    params.totalEpisodes = this.playlist.getPlayIndex();
    params.width = 10;
    params.episodeIndex = this.banner.count;
    params.lastPlayed = this.banner.name;
    params.region = NavController.getStringRes(R.string.kids_songstation);
    LogReporter.logDebug("test", "rslt.playingIndex:" + params.totalEpisodes + " rslt.title:" + params.author);
    return params;
  }

  private void setPlayCycle(boolean cycle)
  {
    if (this.playView != null)
      this.playView.setPlayCycleMode(cycle);
  }

  /**
   * Shows image 35 on the add-to-collection button when the player reports ready, otherwise 34;
   * does nothing before init.
   */
  final void updateCollectIcon()
  {
    if (this.playView != null)
    {
      if (this.playView.isPlayerReady())
        KidsImageBinder.bindImage(this.addCollectButton, 35);
      else
        KidsImageBinder.bindImage(this.addCollectButton, 34);
    }
  }

  /**
   * Returns an empty string until init has created the player.
   */
  public String getPlayerInfo(int type, Object data)
  {
    if (this.playView != null)
      return this.playView.getPlayerData(type, data);
    return "";
  }

  /**
   * The keys must match the ones read in initViews, or recovery falls back to the defaults.
   */
  public void saveState()
  {
    NavController.putAttribute("_kid_music_home_video_random", Boolean.valueOf(this.randomMode));
    NavController.putAttribute("_kid_music_home_video_index", Integer.valueOf(this.focusIndex));
  }

  /**
   * A null item means "take the next song from the playlist". If the playlist has none yet because
   * a page load is pending, nothing is started. playView and playlist are used without checks, so
   * init must have run. The collect icon is refreshed in every case.
   */
  public void playItem(ProgramItem item)
  {
    this.currentItem = item;
    if (this.currentItem == null)
    {
      this.currentItem = this.playlist.nextItem();
      if (this.currentItem != null)
        this.playView.startPlay(true, buildPlayParams(this.currentItem), this.smallLayout);
    }
    else
    {
      this.playView.startPlay(true, buildPlayParams(this.currentItem), this.smallLayout);
    }
    updateCollectIcon();
  }

  public void setFinishListener(KidsFinishListener listener)
  {
    this.finishListener = listener;
  }

  /**
   * Builds a 1280x720 scaled container for the player. The small layout is a 426x240 window at
   * offset (422, 165), all passed through ViewScaler.scaleWidth.
   */
  public void init(KidsMusicPlaylist playlist, Banner banner)
  {
    this.banner = banner;
    this.playlist = playlist;
    Context context = this.homeView.getContext();
    RelativeLayout layout = new RelativeLayout(context);
    this.playView = new ScalePlayView(context);
    // The player fills a 1280x720 container, both sizes scaled, and that container is added to the
    // home view at the same size.
    layout.addView(this.playView, ViewScaler.scaleWidth(1280), ViewScaler.scaleWidth(720));
    this.homeView.addView(layout, new RelativeLayout.LayoutParams(ViewScaler.scaleWidth(1280), ViewScaler.scaleWidth(720)));
    this.smallLayout = new LayoutMetrics();
    this.smallLayout.width = ViewScaler.scaleWidth(426);
    this.smallLayout.height = ViewScaler.scaleWidth(240);
    this.smallLayout.offsetX = ViewScaler.scaleWidth(422);
    this.smallLayout.offsetY = ViewScaler.scaleWidth(165);
    // Registered before the first playItem so events from the first playback already reach the
    // event callback.
    this.playView.setCallback(this.playCallback);
    playItem(this.playlist.nextItem());
    // false is the mode the event callback also restores; pressing center on the video switches to
    // true.
    this.playView.setScaleMode(false);
  }

  public void setPlayerTitle(String title)
  {
    if (this.playView != null)
      this.playView.sendCommand(title);
  }

  /**
   * Shows or hides the highlight for the slot in focusIndex. Slots 0 to 3 toggle a cover view,
   * while slots 4 and 5 have no cover and swap the button image instead: 27 and 31 when focused,
   * 28 and 32 when not. Any other index changes nothing.
   */
  public void setFocusVisible(boolean visible)
  {
    if (visible)
    {
      switch (this.focusIndex)
      {
      case 0:
        this.videoCover.setVisibility(View.VISIBLE);
        break;
      case 1:
        this.nextCover.setVisibility(View.VISIBLE);
        break;
      case 2:
        this.modeCover.setVisibility(View.VISIBLE);
        break;
      case 3:
        this.addCollectCover.setVisibility(View.VISIBLE);
        break;
      case 4:
        KidsImageBinder.bindImage(this.searchButton, 27);
        break;
      case 5:
        KidsImageBinder.bindImage(this.collectButton, 31);
        break;
      default:
        break;
      }
    }
    else
    {
      switch (this.focusIndex)
      {
      case 0:
        this.videoCover.setVisibility(View.INVISIBLE);
        break;
      case 1:
        this.nextCover.setVisibility(View.INVISIBLE);
        break;
      case 2:
        this.modeCover.setVisibility(View.INVISIBLE);
        break;
      case 3:
        this.addCollectCover.setVisibility(View.INVISIBLE);
        break;
      case 4:
        KidsImageBinder.bindImage(this.searchButton, 28);
        break;
      case 5:
        KidsImageBinder.bindImage(this.collectButton, 32);
        break;
      default:
        break;
      }
    }
  }

  /**
   * While the player is large, every key goes to it and is reported as handled. Otherwise only
   * ACTION_DOWN moves focus. Other actions still return true.
   */
  public boolean onKeyEvent(KeyEvent event)
  {
    // Every branch that does not move focus or act must set this to false; the player path and
    // non-DOWN actions leave it true.
    boolean handled = true;
    if ((this.playView != null) && (this.playView.getIsLarge()))
    {
      // The player receives the raw event, both down and up, and the focus ring does not move.
      this.playView.dispatchKeyEvent(event);
    }
    else if (event.getAction() == KeyEvent.ACTION_DOWN)
    {
      switch (event.getKeyCode())
      {
      // The ring is a grid: collection (5) above search (4) on the left, the video (0) in the
      // middle, and next (1), mode (2), add-to-collection (3) stacked on the right. Up climbs the
      // right column and goes from search to collection.
      case KeyEvent.KEYCODE_DPAD_UP:
        switch (this.focusIndex)
        {
        case 2:
          this.modeCover.setVisibility(View.INVISIBLE);
          this.nextCover.setVisibility(View.VISIBLE);
          this.focusIndex = 1;
          break;
        case 3:
          this.addCollectCover.setVisibility(View.INVISIBLE);
          this.modeCover.setVisibility(View.VISIBLE);
          this.focusIndex = 2;
          break;
        case 4:
          KidsImageBinder.bindImage(this.collectButton, 31);
          KidsImageBinder.bindImage(this.searchButton, 28);
          this.focusIndex = 5;
          break;
        default:
          handled = false;
          break;
        }
        break;
      // Down is the reverse: 1 to 2 to 3 on the right, collection to search on the left.
      case KeyEvent.KEYCODE_DPAD_DOWN:
        switch (this.focusIndex)
        {
        case 1:
          this.nextCover.setVisibility(View.INVISIBLE);
          this.modeCover.setVisibility(View.VISIBLE);
          this.focusIndex = 2;
          break;
        case 2:
          this.modeCover.setVisibility(View.INVISIBLE);
          this.addCollectCover.setVisibility(View.VISIBLE);
          this.focusIndex = 3;
          break;
        case 5:
          KidsImageBinder.bindImage(this.collectButton, 32);
          KidsImageBinder.bindImage(this.searchButton, 27);
          this.focusIndex = 4;
          break;
        default:
          handled = false;
          break;
        }
        break;
      // Left from the video goes to the collection button; from any right-column slot it returns
      // to the video.
      case KeyEvent.KEYCODE_DPAD_LEFT:
        switch (this.focusIndex)
        {
        case 0:
          KidsImageBinder.bindImage(this.collectButton, 31);
          this.videoCover.setVisibility(View.INVISIBLE);
          this.focusIndex = 5;
          break;
        case 1:
          this.nextCover.setVisibility(View.INVISIBLE);
          this.videoCover.setVisibility(View.VISIBLE);
          this.focusIndex = 0;
          break;
        case 2:
          this.modeCover.setVisibility(View.INVISIBLE);
          this.videoCover.setVisibility(View.VISIBLE);
          this.focusIndex = 0;
          break;
        case 3:
          this.addCollectCover.setVisibility(View.INVISIBLE);
          this.videoCover.setVisibility(View.VISIBLE);
          this.focusIndex = 0;
          break;
        default:
          handled = false;
          break;
        }
        break;
      // Right from either left-side button lands on the video, and from the video on next; the
      // right-column slots report unhandled.
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        if (4 == this.focusIndex)
        {
          KidsImageBinder.bindImage(this.searchButton, 28);
          this.videoCover.setVisibility(View.VISIBLE);
          this.focusIndex = 0;
        }
        else if (5 == this.focusIndex)
        {
          KidsImageBinder.bindImage(this.collectButton, 32);
          this.videoCover.setVisibility(View.VISIBLE);
          this.focusIndex = 0;
        }
        else if (this.focusIndex == 0)
        {
          this.videoCover.setVisibility(View.INVISIBLE);
          this.nextCover.setVisibility(View.VISIBLE);
          this.focusIndex = 1;
        }
        else
        {
          handled = false;
        }
        break;
      case KeyEvent.KEYCODE_DPAD_CENTER:
        switch (this.focusIndex)
        {
        // Enlarges the player; from then on onKeyEvent passes every key to it until getIsLarge
        // turns false.
        case 0:
          if (this.playView != null)
            this.playView.setScaleMode(true);
          break;
        case 1:
          // Skips to the next song from the playlist.
          if (this.playView != null)
            playItem(null);
          break;
        case 2:
          // Toggles random and repeat: the image flips and the player's cycle mode is set on
          // exactly when randomMode is off.
          if (this.playView != null)
          {
            if (this.randomMode)
            {
              KidsImageBinder.bindImage((ImageView)this.modeButton, 8);
              this.randomMode = false;
            }
            else
            {
              KidsImageBinder.bindImage((ImageView)this.modeButton, 7);
              this.randomMode = true;
            }
            setPlayCycle(!this.randomMode);
          }
          break;
        case 3:
          // Sets danmu display to the opposite of isPlayerReady and then redraws the collect icon
          // from isPlayerReady; without a player the key is reported unhandled.
          if (this.playView != null)
          {
            boolean collected = this.playView.isPlayerReady();
            this.playView.setDanmuShow(!collected);
            updateCollectIcon();
          }
          else
          {
            handled = false;
          }
          break;
        // Opens page 5 with fixed search parameters; slot 5 below opens page 36 for the
        // collection.
        case 4:
        {
          PageInfo searchParams = new PageInfo();
          searchParams.title = "kids";
          searchParams.episodeTitle = "mao_erge";
          searchParams.sourceId = "search_kids_bg";
          searchParams.playCount = 10;
          NavController.pushPage(5, searchParams);
          break;
        }
        case 5:
        {
          PageInfo collectParams = new PageInfo();
          collectParams.title = "kids";
          collectParams.episodeIndex = 2;
          NavController.pushPage(36, collectParams);
          break;
        }
        default:
          handled = false;
          break;
        }
        break;
      default:
        handled = false;
        break;
      }
    }
    return handled;
  }

  /**
   * onPause and onStop both only release the player; nothing here starts it again.
   */
  public void onPause()
  {
    if (this.playView != null)
      this.playView.release();
  }

  public void setPlayPause(boolean pause)
  {
    if (this.playView != null)
      this.playView.setPlayPause(pause);
  }

  public boolean isLargeScreen()
  {
    return (this.playView != null) && (this.playView.getIsLarge());
  }

  public void onStop()
  {
    if (this.playView != null)
      this.playView.release();
  }

  /**
   * finishing is set before playback stops, so an index-4 event arriving after this call notifies
   * finishListener instead of starting another song.
   */
  public void onDestroy()
  {
    this.finishing = true;
    if (this.playView != null)
      this.playView.stopPlayback();
  }

  /**
   * Tags the player's parameters with actionType 31. Returns null if the player gives none, and a
   * new empty VoiceParams before init.
   */
  public VoiceParams getVoiceParams() {
	  VoiceParams params;
	  if(playView!=null){
		  params = playView.getVoiceParams();
		  if(params!= null)
			  params.actionType = 31;
	  }else
		  params = new VoiceParams();
	  return params;
  }
}

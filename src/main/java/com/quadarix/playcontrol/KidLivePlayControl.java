/*
 * Plays a list of live channels from KidParserHelper, each carrying its own list of link sources.
 * onEnter loads the list, takes the starting channel and source from playData.totalEpisodes and
 * playData.count, starts playback through setInitPlayUrl, and runs the now-playing refresh once
 * and then every 300000 ms. Up and down keys step through channels, publish the channel's program
 * info and restart playback at the first source, while the menu lists the current channel's
 * sources. Playback errors retry a source once, then rotate through the sources via extraItems.
 * playItem, the source lists and resourceMap are shared by setInitPlayUrl, changeSource and
 * onPlayError.
 */
package com.quadarix.playcontrol;

import android.app.Activity;
import android.view.KeyEvent;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.Callback;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.KeyValue;
import com.quadarix.model.LinkInfo;
import com.quadarix.model.SourceInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KidLivePlayControl extends SportPlayControl
{
  /**
   * LinkInfo.code of each source, in the same order as sourceCodes; sent to the view as the source
   * name list.
   */
  private ArrayList playNames = new ArrayList();
  /**
   * Position in channelList; switchChannel wraps it at both ends and getPlayerValue reports it
   * under key 23.
   */
  private int currentIndex = 0;
  private ArrayList channelList = null;
  /**
   * One KeyValue reused for every source and assigned to keyValue, so each switch overwrites the
   * item that keyValue points to.
   */
  private KeyValue playItem = new KeyValue();
  private CountdownTimer refreshTimer = new CountdownTimer();
  /**
   * One-shot 3000 ms timer armed by switchChannel; setMenuEnabled(false) cancels it and runs
   * progressCallback at once.
   */
  private CountdownTimer progressTimer = new CountdownTimer();
  /**
   * Maps LinkInfo.name to its LinkInfo so changeSource can find a source from its name in
   * sourceCodes; a later link with the same name replaces the earlier entry.
   */
  public Map resourceMap = new HashMap();
  /**
   * Requests the live program data from DataManager with no result callback; onEnter calls it
   * directly and through refreshTimer.
   */
  private Callback refreshCallback = new ClearCallback(this);

  private Callback progressCallback = new ModeSwitchListener(this);

  /**
   * Same pending-action handling as LivePlayControl, without action 4. It returns true only for
   * action 1 and always clears viewMode.
   */
  private boolean takeSwitchCode()
  {
    boolean retval = true;
    int command = 0;
    // Example: viewMode 6 sends command 10 and returns false; viewMode 1 sends command 4 and, if
    // loading is shown, also calls showLoading(true).
    switch (this.viewMode) {
    case 1:
      command = 4;
      if (this.showLoadingEnabled)
      {
        this.viewMode = 0;
        showLoading(true);
      }
      break;
    case 6:
      command = 10;
      retval = false;
      break;
    case 5:
      command = 6;
      retval = false;
      break;
    default:
      retval = false;
    }

    if (command > 0) {
      this.view.handleCommand(command);
    }
    this.viewMode = 0;
    return retval;
  }

  /**
   * Out-of-range currentIndex or DetailPageView falls back to 0. A channel without links stops
   * before retryPlayback. channelList must be non-null.
   */
  private void setInitPlayUrl() {
    // Both flags are set before any early return, so they stay set even when the channel has no
    // sources.
    this.changingSource = true;
    this.initialMode = 1;
    if ((this.currentIndex < 0) || (this.currentIndex >= this.channelList.size())) {
      this.currentIndex = 0;
    }

    // A channel with no sources returns before playback and before the source lists are rebuilt,
    // so the lists from the previous channel remain.
    if (((ChannelInfo)this.channelList.get(this.currentIndex)).sources
      .size() == 0)
    {
      return;
    }
    ArrayList playList = ((ChannelInfo)this.channelList.get(this.currentIndex)).sources;
    // Same clamp as currentIndex: a saved source index past this channel's list starts at its
    // first source.
    if ((this.sourceIndex < 0) || (this.sourceIndex >= playList.size())) {
      this.sourceIndex = 0;
    }
    // LinkInfo fields map crosswise: url goes to code, imageUrl to name and code to value.
    // changeSource relies on the same mapping.
    this.playItem.code = ((LinkInfo)playList.get(this.sourceIndex)).url;
    this.playItem.name = ((LinkInfo)playList.get(this.sourceIndex)).imageUrl;
    this.playItem.value = ((LinkInfo)playList.get(this.sourceIndex)).code;
    this.keyValue = this.playItem;

    LogReporter.logDebug("UrlParseHelper", "KidLivePlayControl-------setInitPlayUrl--");
    // Playback starts from keyValue before the lists are rebuilt; the loop below then fills them
    // for the new channel.
    retryPlayback();

    this.extraItems.clear();
    this.extras.clear();
    this.sourceCodes.clear();
    this.playNames.clear();
    // For links named A and B, sourceCodes and extraItems become [A, B] and playNames holds their
    // two code values in the same order.
    for (int i = 0; i < playList.size(); i++) {
      this.resourceMap.put(((LinkInfo)playList.get(i)).name, 
        (LinkInfo)playList.get(i));
      this.sourceCodes.add(((LinkInfo)playList.get(i)).name);
      this.extraItems.add(((LinkInfo)playList.get(i)).name);
      this.playNames.add(((LinkInfo)playList.get(i)).code);
    }
    this.view.setResourceList(this.sourceCodes);
    this.view.setSourceNameList(this.playNames);
    showLoading(true);
  }

  private void switchChannel(boolean selectNext) {
    if ((this.channelList == null) || (this.channelList.size() == 0)) {
      return;
    }

    // Channel switching works only while the menu is enabled; otherwise onUpKey and onDownKey
    // still consume the key.
    if (!this.menuEnabled) {
      return;
    }

    // With 3 channels, next from index 2 wraps to 0 and previous from index 0 wraps to 2.
    if (selectNext) {
      this.currentIndex += 1;
      if (this.currentIndex >= this.channelList.size())
        this.currentIndex = 0;
    }
    else {
      this.currentIndex -= 1;
      if (this.currentIndex < 0) {
        this.currentIndex = (this.channelList.size() - 1);
      }
    }
    ChannelInfo channelInfo = (ChannelInfo)this.channelList.get(this.currentIndex);
    SourceInfo sourceInfo = DataManager.getInstance().getSourceInfo(channelInfo.sid);
    String curPlayProgramInfo;
    String nextPlayProgramInfo = "";
    // The current-program line needs a non-empty sid and the next-program line a non-empty title;
    // otherwise the fallback string or an empty string goes out as message 30 or 31.
    if ((sourceInfo != null) && (sourceInfo.sid.length() > 0)) {
      curPlayProgramInfo = String.format("재생중   %s--%s  %s", new Object[] { sourceInfo.name, sourceInfo.url, 
        sourceInfo.sid });
    }
    else {
      curPlayProgramInfo = NavController.getStringRes(R.string.live_noplayprogram);
    }
    if ((sourceInfo != null) && (sourceInfo.title.length() > 0)) {
      nextPlayProgramInfo = String.format("即将播   %s--%s  %s", new Object[] { sourceInfo.imageUrl, 
        sourceInfo.description, sourceInfo.title });
    }
    this.view.handleMessage(30, curPlayProgramInfo);
    this.view.handleMessage(31, nextPlayProgramInfo);

    this.view.handleMessage(32, channelInfo.name);
    this.view.handleMessage(33, channelInfo.number + "");
    this.view.handleMessage(35, channelInfo.number + " " + channelInfo.name);

    this.view.handleCommand(25);
    this.view.handleCommand(27);

    // Armed for 3000 ms only after the channel info has been sent to the view.
    this.progressTimer.start(3000, this.progressCallback);

    // A new channel always starts at its first source.
    this.sourceIndex = 0;

    setInitPlayUrl();
  }

  @Override
  public void onEnter()
  {
    this.channelList = KidParserHelper.getInstance().getLiveChannels();
    if ((this.channelList == null) || (this.channelList.size() == 0)) {
      return;
    }
    // playData.totalEpisodes and playData.count carry the saved channel and source indexes here;
    // setInitPlayUrl resets out-of-range values to 0.
    this.currentIndex = this.playData.totalEpisodes;
    this.sourceIndex = this.playData.count;

    this.isOnDemand = false;
    this.view.setFullscreen(false);
    this.playManager.attachPlayer((Activity)this.context, this.playerContainer, this.playRect);
    setInitPlayUrl();
    // The first refresh runs immediately; the repeating timer then runs it every 300000 ms until
    // onRelease cancels it.
    this.refreshCallback.onComplete();
    this.refreshTimer.startRepeating(300000, this.refreshCallback);
  }

  @Override
  public void setMenuEnabled(boolean visible)
  {
    // Hiding the menu cancels the pending 3000 ms timer and runs its callback at once instead.
    if (!visible) {
      this.progressTimer.cancel();
      this.progressCallback.onComplete();
    }
    super.setMenuEnabled(visible);
  }

  @Override
  public boolean onLeftKey(KeyEvent event)
  {
    // Left and right always run progressCallback, then restorePlayback with false for left and
    // true for right, and consume the key.
    this.progressCallback.onComplete();
    restorePlayback(false);
    return true;
  }

  @Override
  public boolean onRightKey(KeyEvent event) {
    this.progressCallback.onComplete();
    restorePlayback(true);
    return true;
  }

  @Override
  public boolean onUpKey(KeyEvent event)
  {
    switchChannel(false);
    return true;
  }

  @Override
  public Object getPlayerValue(int key)
  {
    // Key 23 reports the channel index and key 24 the source index; other keys go to the
    // superclass.
    switch (key) {
    case 23:
      return Integer.valueOf(this.currentIndex);
    case 24:
      return Integer.valueOf(this.sourceIndex);
    }
    return super.getPlayerValue(key);
  }

  @Override
  public boolean onDownKey(KeyEvent event)
  {
    switchChannel(true);
    return true;
  }

  /**
   * While retryCount is above 0, the same resource is retried with retryType 3. Then the failed
   * name leaves extraItems, which is refilled from all names once empty, and play moves to the
   * first remaining name. changeSource resets retryCount to 1, so each resource gets one retry.
   */
  @Override
  public void onPlayError()
  {
    // Example: with retryCount 1 the first error only retries and leaves retryCount 0; the second
    // error moves on and resets it to 1.
    if (this.retryCount > 0) {
      this.retryCount -= 1;
      this.retryType = 3;
      toggleProgressTimer(true);
    }
    else {
      this.retryCount = 1;
      // Example: sourceCodes [A, B, C], playing A: extraItems [A, B, C] loses A, B is first, so
      // changeSource(1). When C later fails as the last entry, extraItems refills to [A, B, C] and
      // play returns to A at index 0.
      int index = this.extraItems.indexOf(this.sourceCodes.get(this.sourceIndex));
      if (index >= 0)
        this.extraItems.remove(index);
      if (this.extraItems.size() == 0)
        this.extraItems.addAll(this.sourceCodes);
      int nextIndex = this.sourceCodes
        .indexOf(this.extraItems.get(0));
      changeSource(nextIndex);

      // The dialog is shown after the switch has already been requested.
      CommonUtil.getInstance().showDialog(
        NavController.getStringRes(R.string.play_control_change_resouce_fail), "", null, 0);
    }
  }

  @Override
  public void changeSource(int index)
  {
    this.viewMode = 0;
    // An out-of-range index returns with only viewMode cleared.
    if ((index < 0) || (index >= this.sourceCodes.size())) {
      return;
    }
    this.retryCount = 1;
    this.changingSource = true;
    this.playManager.pause();
    this.sourceIndex = index;
    // The name at index in sourceCodes is looked up in resourceMap, so each listed name needs an
    // entry there.
    this.playItem.code = ((LinkInfo)this.resourceMap.get(this.sourceCodes.get(index))).url;
    this.playItem.name = ((LinkInfo)this.resourceMap.get(this.sourceCodes.get(index))).imageUrl;
    this.playItem.value = ((LinkInfo)this.resourceMap.get(this.sourceCodes.get(index))).code;
    this.keyValue = this.playItem;
    // playPosition is kept in savedPosition and definition reset to -1 before retryPlayback starts
    // the new source.
    this.savedPosition = this.playPosition;
    this.definition = -1;
    showLoading(true);
    LogReporter.logDebug("UrlParseHelper", "BasePlayControl-------setChangeResource--");
    retryPlayback();
  }

  @Override
  public void onRelease()
  {
    // Both timers are cancelled before super.onRelease so no refresh or progress callback is left
    // armed.
    this.refreshTimer.cancel();
    this.progressTimer.cancel();
    super.onRelease();
  }

  /**
   * Always reports handled and never calls super.toggleMenu.
   */
  @Override
  public boolean toggleMenu()
  {
    // Pending action 1 ends the call here; any other action falls through to build the source
    // menu.
    if (takeSwitchCode()) return true;

    this.progressCallback.onComplete();
    // takeSwitchCode has already cleared viewMode, so this exit is taken only if progressCallback
    // set it to 1.
    if (this.viewMode == 1)
    {
      return true;
    }
    this.view.setSourceNameList(this.playNames);
    // Menu type 5 lists sourceCodes; messages 8, 5 and 10 then send the selected source,
    // currentPage and the decoder type.
    this.view.showMenuItems(5, this.sourceCodes, null, this.sourceId, null, true, false, "");
    this.view.handleMessage(8, Integer.valueOf(this.sourceIndex));

    this.view.handleMessage(5, Integer.valueOf(this.currentPage));
    int decoderType = this.playManager.getDecoderType();
    this.view.handleMessage(10, Integer.valueOf(decoderType));
    enterViewMode(1);
    if (this.showLoadingEnabled) {
      showLoading(false);
    }

    return true;
  }
}

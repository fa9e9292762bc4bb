/*
 * Connects the voice adapter to app navigation. initVoice hands the VoiceHost implementation to
 * VoiceAdapter. The adapter asks getInfo for the current scene's vocabulary and flags, and its
 * other calls forward numbered events to the current page, with a default phrase when the page
 * returns empty text. Spoken words for directions and confirmation become remote key names posted
 * through handler to CallBackHelper. Free-text keywords go to DataManager, and commandCallback
 * then opens either a single program or a results page.
 */
package com.quadarix.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.PromptDialog;
import com.quadarix.model.IndexedItem;
import com.quadarix.model.ListResult;
import com.quadarix.model.NamedList;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.VoiceParams;
import com.quadarix.voiceadapter.CommandCallback;
import com.quadarix.voiceadapter.SceneParams;
import com.quadarix.voiceadapter.VoiceAdapter;
import com.quadarix.voiceadapter.VoiceHost;

import java.util.ArrayList;

public class VoiceExecHelper
{
  /**
   * Created lazily in getInstance without synchronization.
   */
  private static VoiceExecHelper instance = null;
  private String tag = "VoiceExecHelper";
  /**
   * One PageInfo reused for each program opened by voice. Every dispatch overwrites its fields
   * before pushing it.
   */
  private PageInfo currentParams = null;
  /**
   * Uses the Looper of the thread that builds the helper. Message 1 carries a key name string for
   * CallBackHelper, and message 2 simulates the Enter key.
   */
  private Handler handler = new Handler()
  {
    public void handleMessage(Message message)
    {
      switch (message.what)
      {
      case 1:
        CallBackHelper.getInstance().dispatchString((String)message.obj);
        break;
      case 2:
        ActivityHelper.getInstance().handleRemoteKeyEvent("Enter");
        break;
      default:
        break;
      }
    }
  };
  /**
   * Written by voiceCallback with each command text from VoiceAdapter.initTv and read back through
   * getPageName.
   */
  private String pageName = "";
  /**
   * One SceneParams reused by every getInfo call, so a returned object is changed again by the
   * next call.
   */
  SceneParams voiceState = new SceneParams();
  /**
   * Holds the type from the last page params, or -1 when none were supplied.
   */
  int voiceType = -1;
  /**
   * Navigation words appended to every scene's vocabulary. initVoice fills this list.
   */
  ArrayList baseCommands = new ArrayList();
  /**
   * The page's own commands followed by baseCommands, rebuilt on each getInfo.
   */
  ArrayList allCommands = new ArrayList();
  /**
   * Lazily created PageInfo that opens the level-5 results page when a search did not resolve to
   * one program.
   */
  PageInfo fallbackParams = null;
  CommandCallback voiceCallback = new CommandCallback()
  {
    public void onCommand(String command)
    {
      VoiceExecHelper.this.setPageName(command);
    }
  };
  StateCallback commandCallback = new StateCallback()
  {
    public void onStateChanged(int state)
    {
      // Acts only on state 2 from DataManager.requestXunfei. Other states are ignored.
      if (state == 2)
      {
        ListResult listResult = DataManager.getInstance().getTrendResult();
        if ((listResult != null) && (!listResult.success))
        {
          // a single matching program opens directly
          if (listResult.items.size() == 1)
          {
            // Opens a program directly only when there is exactly one group holding exactly one
            // program. Any other shape falls through to the results page.
            ArrayList programs = ((NamedList)listResult.items.get(0)).items;
            if ((programs != null) && (programs.size() == 1))
            {
              ProgramItem programItem = (ProgramItem)programs.get(0);
              if (programItem != null)
              {
                VoiceExecHelper.this.dispatchVoiceParams(programItem);
                return;
              }
            }
          }
          // Already on level 5, resetToPage replaces the page; elsewhere pushPage stacks a new
          // one.
          if (VoiceExecHelper.this.fallbackParams == null)
            VoiceExecHelper.this.fallbackParams = new PageInfo();
          VoiceExecHelper.this.fallbackParams.playCount = 2;
          VoiceExecHelper.this.fallbackParams.shareUrl = "";
          if (NavController.getCurrentLevel() == 5)
            NavController.resetToPage(5, VoiceExecHelper.this.fallbackParams);
          else
            NavController.pushPage(5, VoiceExecHelper.this.fallbackParams);
        }
      }
    }
  };
  private VoiceHost voiceListener = new VoiceHost()
  {
    public SceneParams getInfo()
    {
      SceneParams sceneParams;
      // With no current page the adapter gets null and no vocabulary.
      if (NavController.getCurrentPage() == null)
      {
        sceneParams = null;
      }
      else
      {
        VoiceParams voiceParams;
        // While string listeners are registered, dialog vocabulary takes priority.
        // buildVoiceParams returns null without a dialog, which leads to the base-words branch.
        if (CallBackHelper.getInstance().hasStringListeners())
          voiceParams = VoiceExecHelper.this.buildVoiceParams();
        else
          voiceParams = NavController.getCurrentPage().getVoiceParams();
        if (voiceParams != null)
        {
          VoiceExecHelper.this.voiceType = voiceParams.type;
          // Cleared first so repeated calls do not pile up old commands.
          VoiceExecHelper.this.allCommands.clear();
          if (voiceParams.commands != null)
            VoiceExecHelper.this.allCommands.addAll(voiceParams.commands);
          VoiceExecHelper.this.allCommands.addAll(VoiceExecHelper.this.baseCommands);
          // Shares the allCommands list itself, so the next getInfo changes what the adapter
          // already holds.
          VoiceExecHelper.this.voiceState.words = VoiceExecHelper.this.allCommands;
          VoiceExecHelper.this.voiceState.hasEpisode = voiceParams.hasEpisode;
          VoiceExecHelper.this.voiceState.hasPage = voiceParams.hasPage;
          VoiceExecHelper.this.voiceState.hasPlay = voiceParams.hasPlay;
          VoiceExecHelper.this.voiceState.includeAll = voiceParams.includeAll;
        }
        else
        {
          VoiceExecHelper.this.voiceType = -1;
          // Without page params only the base navigation words apply, and includeAll is set to
          // true.
          VoiceExecHelper.this.voiceState.words = VoiceExecHelper.this.baseCommands;
          VoiceExecHelper.this.voiceState.hasEpisode = false;
          VoiceExecHelper.this.voiceState.hasPage = false;
          VoiceExecHelper.this.voiceState.hasPlay = false;
          VoiceExecHelper.this.voiceState.includeAll = true;
        }
        sceneParams = VoiceExecHelper.this.voiceState;
      }
      return sceneParams;
    }

    public String getChannelName(int seconds)
    {
      // Event 2 carries the seconds. An empty reply is replaced by a phrase built from
      // CommonUtil.formatSeconds(seconds). Events 3 and 4 below use the same pattern.
      String text = VoiceExecHelper.this.execVoiceEventOnCurrentPage(2, seconds);
      if (text.length() == 0)
        text = "跳转到" + CommonUtil.formatSeconds(seconds);
      return text;
    }

    public void setCurrentChannel(String url)
    {
      // An index of -1 means the URL named no page. Index 1 sends the Home key. A target equal to
      // the current level only acts at level 2, where goBack then pushPage replaces the page. Any
      // other level is pushed.
      IndexedItem indexedItem = ActivityHelper.parseUrlParams(url);
      if (indexedItem.index != -1)
      {
        if (indexedItem.index == 1)
        {
          ActivityHelper.getInstance().handleRemoteKeyEvent("Home");
        }
        else if (indexedItem.index == NavController.getCurrentLevel())
        {
          if (indexedItem.index == 2)
          {
            NavController.goBack();
            NavController.pushPage(indexedItem.index, indexedItem.item);
          }
        }
        else
        {
          NavController.pushPage(indexedItem.index, indexedItem.item);
        }
      }
    }

    public void refresh()
    {
      VoiceExecHelper.this.execVoiceEventOnCurrentPage(1, null);
    }

    public String getProgramName(int seconds)
    {
      String text = VoiceExecHelper.this.execVoiceEventOnCurrentPage(3, seconds);
      if (text.length() == 0)
        text = "快进" + CommonUtil.formatSeconds(seconds);
      return text;
    }

    public void onResult(String keyword)
    {
      // Hands the keyword to DataManager; commandCallback receives the outcome.
      DataManager.getInstance().requestXunfei(keyword, VoiceExecHelper.this.commandCallback);
    }

    public String getEpgName(int seconds)
    {
      String text = VoiceExecHelper.this.execVoiceEventOnCurrentPage(4, seconds);
      if (text.length() == 0)
        text = "快退" + CommonUtil.formatSeconds(seconds);
      return text;
    }

    public void pauseVoice()
    {
      VoiceExecHelper.this.execVoiceEventOnCurrentPage(5, null);
    }

    public void onSearch(String command)
    {
      // Words that map to keys are posted as keys. Anything else, digits excepted, goes to the
      // current page as an operation.
      if (!VoiceExecHelper.this.dispatchKeyCommand(command))
        NavController.getCurrentPage().execVoiceOperation(command);
    }

    public void restart()
    {
      VoiceExecHelper.this.execVoiceEventOnCurrentPage(6, null);
    }

    public void onCommand(String channelName)
    {
      // On level 16 the name goes to the page as event 13. Otherwise, for the name X, the URL
      // page=live&channelName=X is routed through setCurrentChannel.
      if (NavController.getCurrentLevel() == 16)
        VoiceExecHelper.this.execVoiceEventOnCurrentPage(13, channelName);
      else
        setCurrentChannel("page=live&channelName=" + channelName);
    }

    public String getItemUrl(int page)
    {
      // Event 9 with the page number. An empty reply becomes a default phrase containing that
      // number.
      String text = VoiceExecHelper.this.execVoiceEventOnCurrentPage(9, page);
      if (text.length() == 0)
        text = "第" + page + "페이지";
      return text;
    }

    public String getSessionId()
    {
      String text = VoiceExecHelper.this.execVoiceEventOnCurrentPage(8, null);
      if (text.length() == 0)
        text = "下一页";
      return text;
    }

    public String getSubtitle(int episode)
    {
      // Event 16 with the episode number. An empty reply becomes a default phrase containing that
      // number.
      String text = VoiceExecHelper.this.execVoiceEventOnCurrentPage(16, episode);
      if (text.length() == 0)
        text = "第" + episode + "集";
      return text;
    }

    public String getCategory()
    {
      String text = VoiceExecHelper.this.execVoiceEventOnCurrentPage(7, null);
      if (text.length() == 0)
        text = "上一页";
      return text;
    }

    public void onPageChange(int page)
    {
      // Event 12 with the page number; nothing is returned.
      VoiceExecHelper.this.execVoiceEventOnCurrentPage(12, page);
    }

    public String getUserId()
    {
      String text = VoiceExecHelper.this.execVoiceEventOnCurrentPage(14, null);
      if (text.length() == 0)
        text = "다음회";
      return text;
    }

    public String getDeviceId()
    {
      String text = VoiceExecHelper.this.execVoiceEventOnCurrentPage(15, null);
      if (text.length() == 0)
        text = "上一集";
      return text;
    }

    public void stopVoice()
    {
      VoiceExecHelper.this.execVoiceEventOnCurrentPage(10, null);
    }

    public void startVoice()
    {
      VoiceExecHelper.this.execVoiceEventOnCurrentPage(11, null);
    }
  };
  private String execVoiceEventOnCurrentPage(int event, Object argument)
  {
    // Needs a current page. The string getters call length() on the result, so pages must return
    // non-null text.
    return NavController.getCurrentPage().execVoiceEvent(event, argument);
  }

  public static VoiceExecHelper getInstance()
  {
    if (instance == null)
      instance = new VoiceExecHelper();
    return instance;
  }

  /**
   * Opens a voice-selected program. The six listed content types go to level 4, replacing the page
   * when the current level is 5 and pushing it otherwise. Any other type goes to level 8 with
   * pageUrl cleared.
   */
  private void dispatchVoiceParams(ProgramItem programItem)
  {
    if (this.currentParams == null)
      this.currentParams = new PageInfo();
    this.currentParams.cover = programItem.cover;
    this.currentParams.title = programItem.contentType;
    if ((!"movie".equals(programItem.contentType)) && (!"tv".equals(programItem.contentType)) && (!"zongyi".equals(programItem.contentType)) && (!"jilu".equals(programItem.contentType)) && (!"comic".equals(programItem.contentType)) && (!"kids".equals(programItem.contentType)))
    {
      this.currentParams.pageUrl = null;
      NavController.pushPage(8, this.currentParams);
    }
    else if (NavController.getCurrentLevel() == 5)
    {
      NavController.resetToPage(4, this.currentParams);
    }
    else
    {
      NavController.pushPage(4, this.currentParams);
    }
  }

  // Maps a spoken word to a remote key name and posts it; returns false when the word is no key
  final boolean dispatchKeyCommand(String command)
  {
    // Matching is exact and case-sensitive. handleVoiceCommand lowercases first so that OK matches
    // ok, but onSearch passes the word as spoken.
    if ((command.equals("左")) || (command.equals("向左")) || (command.equals("往左")))
    {
      command = "Left";
    }
    else if ((command.equals("右")) || (command.equals("又")) || (command.equals("向右")) || (command.equals("往右")))
    {
      command = "Right";
    }
    else if ((command.equals("上")) || (command.equals("向上")) || (command.equals("往上")))
    {
      command = "Up";
    }
    else if ((command.equals("下")) || (command.equals("向下")) || (command.equals("往下")))
    {
      command = "Down";
    }
    else if ((command.equals("확인")) || (command.equals("확인")) || (command.equals("ok")))
    {
      // ok always becomes Enter. The other confirm word becomes Enter only while no string
      // listener is registered; with listeners it is posted unchanged.
      if ((!command.equals("확인")) || (!CallBackHelper.getInstance().hasStringListeners()))
        command = "Enter";
    }
    else if (command.equals("返回"))
    {
      command = "Esc";
    }
    else if (command.equals("菜单"))
    {
      command = "Menu";
    }
    else if (command.equals("音量加"))
    {
      command = "VolumeZoom";
    }
    else if (command.equals("音量减"))
    {
      command = "VolumeReduce";
    }
    else if ((!command.equals("취소")) && (!command.equals("0")) && (!command.equals("1")) && (!command.equals("2")) && (!command.equals("3")) && (!command.equals("4")) && (!command.equals("5")) && (!command.equals("6")) && (!command.equals("7")) && (!command.equals("8")) && (!command.equals("9")))
    {
      command = "";
    }
    boolean handled;
    if (command.length() > 0)
    {
      // Posted rather than dispatched directly, so listeners run on the handler's thread after the
      // current call returns.
      Message message = Message.obtain(this.handler, 1, command);
      this.handler.sendMessage(message);
      handled = true;
    }
    else
    {
      handled = false;
    }
    return handled;
  }

  final VoiceParams buildVoiceParams()
  {
    PromptDialog promptDialog = CommonUtil.getInstance().getCurrentDialog();
    VoiceParams voiceParams;
    // Builds params only when string listeners exist and a prompt dialog is showing. The dialog's
    // items become the whole vocabulary, every flag is false and type is -1.
    if ((CallBackHelper.getInstance().hasStringListeners()) && (promptDialog != null))
    {
      voiceParams = new VoiceParams();
      voiceParams.type = -1;
      voiceParams.commands = promptDialog.getItems();
      voiceParams.hasPage = false;
      voiceParams.hasEpisode = false;
      voiceParams.includeAll = false;
      voiceParams.hasPlay = false;
    }
    else
    {
      voiceParams = null;
    }
    return voiceParams;
  }

  public void initVoice(Context context)
  {
    // Hands voiceListener to the adapter and starts the engine before filling baseCommands. Each
    // call appends the words again, which duplicates entries.
    VoiceAdapter.getInstance().init(context, this.voiceListener);
    VoiceAdapter.getInstance().startIflytek();
    registerVoiceCallback();
    this.baseCommands.add("左");
    this.baseCommands.add("向左");
    this.baseCommands.add("往左");
    this.baseCommands.add("右");
    this.baseCommands.add("又");
    this.baseCommands.add("向右");
    this.baseCommands.add("往右");
    this.baseCommands.add("上");
    this.baseCommands.add("向上");
    this.baseCommands.add("往上");
    this.baseCommands.add("下");
    this.baseCommands.add("向下");
    this.baseCommands.add("往下");
    this.baseCommands.add("확인");
    this.baseCommands.add("확인");
    this.baseCommands.add("ok");
    this.baseCommands.add("返回");
    this.baseCommands.add("菜单");
  }

  public void sendVoiceText(String text)
  {
    VoiceAdapter.getInstance().sendData(text);
  }

  public void setVoiceHint(String hint, boolean live)
  {
    VoiceAdapter.getInstance().notifyLiveStatus(hint, live);
  }

  public void setVoiceCommands(ArrayList commands)
  {
    VoiceAdapter.getInstance().updateChannels(commands);
  }

  public void registerVoiceCallback()
  {
    VoiceAdapter.getInstance().initTv(this.voiceCallback);
  }

  public void handleVoiceCommand(String command)
  {
    // Lowercases only for key matching. The page receives the command as originally spoken.
    if (!dispatchKeyCommand(command.toLowerCase()))
    {
      if (CallBackHelper.getInstance().hasStringListeners())
        buildVoiceParams();
      else
        NavController.getCurrentPage().getVoiceParams();
      NavController.getCurrentPage().execVoiceOperation(command);
    }
  }

  public void scheduleEnterKey()
  {
    // Dropping any pending Enter first means calls within 500 ms collapse to one Enter, 500 ms
    // after the last call.
    this.handler.removeMessages(2);
    this.handler.sendEmptyMessageDelayed(2, 500L);
  }

  public void setPageName(String pageName)
  {
    this.pageName = pageName;
  }

  public String getPageName()
  {
    return this.pageName;
  }
}

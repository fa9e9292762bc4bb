/*
 * Shows a message to the listener every 180000 ms (three minutes). It first walks the message list
 * in sorted order, then picks the remaining messages at random. start begins the cycle: a fresh
 * start shows one message at once, while recovery waits out what remains of three minutes since
 * lastShowTime, using delayTimer and PlaneMessageDelayCallback. Both paths end in startNow, which
 * shows a message and starts repeatTimer, whose PlaneMessageTimerCallback calls executeMessage
 * each period. stop cancels both timers. It is a lazily created singleton and keeps its list
 * position across stop and start.
 */
package com.quadarix.kids;

import android.text.TextUtils;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.TimeServerHelper;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.KidsMessageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PlaneMessageManager
{
  private static PlaneMessageManager instance;
  private PlaneMessageListener listener;
  private long lastShowTime;
  /**
   * Loaded on first use, sorted by the natural order of KidsMessageItem and then reversed.
   */
  private ArrayList messageList;
  /**
   * Copy of messageList that loses one random pick per call; it is refilled when empty, so each
   * message appears once per round.
   */
  private ArrayList randomList;
  private CountdownTimer repeatTimer = new CountdownTimer();
  private Callback timerCallback = new PlaneMessageTimerCallback(this);
  CountdownTimer delayTimer = new CountdownTimer();
  /**
   * Turns true once the sequential pass reaches the last message and never turns back.
   */
  private boolean randomMode = false;
  private int targetIndex = 0;

  public static PlaneMessageManager getInstance()
  {
    if (instance == null)
      instance = new PlaneMessageManager();
    return instance;
  }

  /**
   * Falls back to the fixed default greeting when the list is missing or empty, the index is out
   * of range, or the content is empty.
   */
  private String getMessage(int index)
  {
    String message;
    if ((this.messageList != null) && (this.messageList.size() > 0) && (index >= 0) && (index <= this.messageList.size() - 1))
    {
      String text = ((KidsMessageItem)this.messageList.get(index)).content;
      LogReporter.logDebug("PlaneMessage", "--------getMessage------index:" + index + "   message:" + text + "  weight:" + ((KidsMessageItem)this.messageList.get(index)).index);
      message = TextUtils.isEmpty(text) ? "欢迎来到猫猫国！" : text;
    }
    else
    {
      message = "欢迎来到猫猫国！";
    }
    return message;
  }

  private void startDelay(long remainTime)
  {
    LogReporter.logDebug("PlaneMessage", "----startDelay---Begin---remainTime:" + remainTime / 1000.0);
    // Zero or more schedules startNow after that wait, and a negative time starts at once; the int
    // cast is enough for the at most 180000 that start passes.
    if (remainTime >= 0L)
    {
      this.delayTimer.start((int)remainTime, new PlaneMessageDelayCallback(this));
      return;
    }
    LogReporter.logDebug("PlaneMessage", "----startDelay------start-now---");
    startNow();
  }

  final void startNow()
  {
    executeMessage();
    this.repeatTimer.startRepeating(180000, this.timerCallback);
  }

  final void executeMessage()
  {
    LogReporter.logDebug("PlaneMessage", "----excuteMessage---Begin---");
    if (this.listener != null)
    {
      LogReporter.logDebug("PlaneMessage", "----excuteMessage---IN---");
      String message = getNextMessage();
      if (!TextUtils.isEmpty(message))
      {
        LogReporter.logDebug("PlaneMessage", "----excuteMessage--excute--Message:" + message);
        this.listener.onMessage(message);
        // lastShowTime moves only when a message reaches a listener; start(true) measures the wait
        // from this value.
        this.lastShowTime = TimeServerHelper.getServerTimeMillis();
      }
    }
  }

  private String getNextMessage()
  {
    LogReporter.logDebug("PlaneMessage", "----getNextMessage---Begin---");
    String message;
    if (!this.randomMode)
    {
      LogReporter.logDebug("PlaneMessage", "----Random--false---TargetMessageIndex:" + this.targetIndex);
      if (this.messageList == null)
      {
        this.messageList = DataManager.getInstance().getKidsMessageList();
        Collections.sort(this.messageList);
        Collections.reverse(this.messageList);
        LogReporter.logDebug("PlaneMessage", "-----init MessageList---Size:" + this.messageList.size());
      }
      // Reaching the last index switches to random mode, but that last message is still shown in
      // order below. With three messages, indices 0, 1 and 2 show in turn and the fourth call is
      // the first random pick. An empty list never matches, so the default text repeats and random
      // mode is never reached.
      if (this.targetIndex == -1 + this.messageList.size())
      {
        LogReporter.logDebug("PlaneMessage", "----Change to Random----");
        this.randomMode = true;
      }
      message = getMessage(this.targetIndex);
      this.targetIndex = (1 + this.targetIndex);
    }
    else
    {
      LogReporter.logDebug("PlaneMessage", "----Random--true--");
      // Refilling before the pick means a drained list starts a new round that contains every
      // message.
      if ((this.randomList == null) || (this.randomList.size() == 0))
      {
        this.randomList = buildRandomList();
        LogReporter.logDebug("PlaneMessage", "----init RadomList--size:" + this.randomList.size());
      }
      message = getRandomMessage();
    }
    LogReporter.logDebug("PlaneMessage", "----return---message:" + message);
    return message;
  }

  private ArrayList buildRandomList()
  {
    ArrayList list = new ArrayList();
    if (this.messageList != null)
    {
      for (Object message : this.messageList)
        list.add((KidsMessageItem)message);
    }
    return list;
  }

  private String getRandomMessage()
  {
    if ((this.randomList != null) && (this.randomList.size() > 0))
    {
      int size = this.randomList.size();
      // nextInt(size) yields 0 to size - 1, so every remaining message can be picked. With size 3
      // the index is 0, 1 or 2.
      int index = size > 1 ? new Random().nextInt(size) : 0;
      String text = ((KidsMessageItem)this.randomList.get(index)).content;
      LogReporter.logDebug("PlaneMessage", "--------getMessage--Random----message:" + text + "  weight:" + ((KidsMessageItem)this.randomList.get(index)).index);
      // Removing the pick keeps it from repeating until the list is refilled.
      this.randomList.remove(index);
      if (TextUtils.isEmpty(text))
        return "欢迎来到猫猫国！";
      return text;
    }
    return "欢迎来到猫猫国！";
  }

  public void setListener(PlaneMessageListener listener)
  {
    this.listener = listener;
  }

  public void start(boolean recovery)
  {
    if (!recovery)
    {
      LogReporter.logDebug("PlaneMessage", "----start---Nomal---");
      startNow();
    }
    else
    {
      // Example: a message shown 60000 ms ago gives a delay of 120000; one shown more than 180000
      // ms ago makes the next show at once.
      long waitTime = TimeServerHelper.getServerTimeMillis() - this.lastShowTime;
      LogReporter.logDebug("PlaneMessage", "----start---Recovery---waitTime:" + waitTime / 1000.0);
      if (waitTime > 180000L)
      {
        LogReporter.logDebug("PlaneMessage", "----exceed 3min--start-now--");
        startNow();
      }
      else
      {
        LogReporter.logDebug("PlaneMessage", "----less than 3min--start-delay--");
        startDelay(180000L - waitTime);
      }
    }
  }

  public void stop()
  {
    LogReporter.logDebug("PlaneMessage", "----stop----");
    this.repeatTimer.cancel();
    this.delayTimer.cancel();
  }
}

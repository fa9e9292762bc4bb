/*
 * Two-zone rank panel driven by keys, with a title viewport on top, a content grid below, and
 * focusZone recording which one receives keys. show stores the labels, then either builds the rank
 * list at once from DataManager's cached lists or requests them with dataCallback; once data is
 * loaded, later show calls only refresh the grid. dispatchKeyEvent routes each key-down: up and
 * down move between the zones and restyle the grid item tagged with focusedPosition, while center,
 * left and right go to the zone that holds focus.
 */
package com.quadarix.baseView.mycollect;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quadarix.baseCtrl.rank.MovieRankList;
import com.quadarix.baseCtrl.rank.RankConfig;
import com.quadarix.baseCtrl.support.IndexListener;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class MVTopRankView extends AbsoluteLayout
{
  OnTitlePairSelectedListener episodeListener;
  ViewportView titleViewport;
  GridView contentGrid;
  /**
   * Set once show finds rank lists; from then on show only swaps the labels, redraws the grid and
   * requests focus.
   */
  boolean dataLoaded = false;
  private String rankKey = "";
  String firstLabel = "";
  String secondLabel = "";
  /**
   * The grid child whose Integer tag equals this value is restyled when focus crosses zones;
   * starts at -1, and showRankList sets 0 when there is only one rank list.
   */
  int focusedPosition = -1;
  // 0: the title viewport has the focus, 1: the content grid has it
  int focusZone = 0;
  private StateCallback dataCallback = new MVTopRankLoadListener(this);
  private IndexListener itemListener = new MVTopRankDataListener(this);

  public MVTopRankView(Context context)
  {
    super(context);
    initViews();
  }

  public MVTopRankView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews();
  }

  /**
   * Center, left and right share this routing: the key goes to whichever zone holds focus, and
   * only up and down change zones.
   */
  private void dispatchEnterKey(KeyEvent event)
  {
    if (this.focusZone == 0)
    {
      this.titleViewport.dispatchKeyEvent(event);
      return;
    }
    this.contentGrid.dispatchKeyEvent(event);
  }

  private void dispatchLeftKey(KeyEvent event)
  {
    if (this.focusZone == 0)
    {
      this.titleViewport.dispatchKeyEvent(event);
      return;
    }
    this.contentGrid.dispatchKeyEvent(event);
  }

  private void dispatchRightKey(KeyEvent event)
  {
    if (this.focusZone == 0)
    {
      this.titleViewport.dispatchKeyEvent(event);
      return;
    }
    this.contentGrid.dispatchKeyEvent(event);
  }

  private void initViews()
  {
    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.mv_top_rank_view, null);
    this.titleViewport = ((ViewportView)contentView.findViewById(R.id.title));
    this.titleViewport.setFocusable(true);
    this.contentGrid = ((GridView)contentView.findViewById(R.id.content));
    // An empty bitmap drawable hides the grid's own selector; the focused item is marked instead
    // by the background and text color set in moveFocusToGrid and cleared in moveFocusToTitle.
    this.contentGrid.setSelector(new BitmapDrawable());
    this.contentGrid.setOnKeyListener(new MVTopRankKeyListener(this));
    this.contentGrid.setOnItemSelectedListener(new MVTopRankItemSelectedListener(this));
    addView(contentView);
    setFocusable(true);
    setOnFocusChangeListener(new MVTopRankFocusListener(this));
  }

  /**
   * Down from the title zone moves focus into the grid and highlights the item at focusedPosition;
   * down inside the grid is left to the grid to move its own selection.
   */
  private void moveFocusToGrid(KeyEvent event)
  {
    if (this.focusZone == 0)
    {
      this.titleViewport.setState(false);
      this.contentGrid.requestFocus();
      // Null when no attached child carries this tag; then only the focus and focusZone change.
      View itemView = this.contentGrid.findViewWithTag(Integer.valueOf(this.focusedPosition));
      if (itemView != null)
      {
        itemView.setBackgroundResource(R.drawable.mv_top_rank_grid_item_bg);
        TextView textView = (TextView)itemView.findViewById(R.id.text);
        if (textView != null)
          textView.setTextColor(itemView.getContext().getResources().getColor(R.color.detail_button_focus));
      }
      this.focusZone = 1;
      return;
    }
    this.contentGrid.dispatchKeyEvent(event);
  }

  private void moveFocusToTitle(KeyEvent event)
  {
    // Only leave the grid when it could not move the selection itself
    if ((this.focusZone == 1) && (!this.contentGrid.dispatchKeyEvent(event)))
    {
      View itemView = this.contentGrid.findViewWithTag(Integer.valueOf(this.focusedPosition));
      if (itemView != null)
      {
        itemView.setBackgroundDrawable(null);
        TextView textView = (TextView)itemView.findViewById(R.id.text);
        if (textView != null)
          textView.setTextColor(itemView.getContext().getResources().getColor(R.color.detail_button_normal));
      }
      this.titleViewport.requestFocus();
      this.titleViewport.setState(true);
      this.focusZone = 0;
    }
  }

  private void onBackKey(KeyEvent event)
  {
  }

  private void onMenuKey(KeyEvent event)
  {
  }

  /**
   * Builds a MovieRankList from DataManager's cached lists with rankKey and itemListener and hands
   * it to the title viewport; a missing or empty list does nothing.
   */
  final void showRankList()
  {
    ArrayList rankLists = DataManager.getInstance().getRankList();
    if ((rankLists != null) && (rankLists.size() > 0))
    {
      MovieRankList movieRankList = new MovieRankList(getContext(), RankConfig.createParams(), this.rankKey, rankLists, this.itemListener);
      this.titleViewport.setShowListener(movieRankList);
      movieRankList.removeItemAt(0);
      // With more than one rank list the title viewport takes focus; with exactly one, focus goes
      // straight to the first grid item and focusZone becomes 1.
      if (rankLists.size() > 1)
      {
        this.titleViewport.requestFocus();
        this.titleViewport.setState(true);
      }
      else
      {
        this.contentGrid.requestFocus();
        this.contentGrid.setSelection(0);
        this.focusedPosition = 0;
        this.focusZone = 1;
      }
    }
  }

  public void hide()
  {
    setVisibility(View.GONE);
  }

  /**
   * Acts only on key-down events but returns true for every event, so key-up events and unlisted
   * keys are consumed here and children see only what the handlers forward.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    if (event.getAction() == KeyEvent.ACTION_DOWN)
    {
      switch (event.getKeyCode())
      {
      case KeyEvent.KEYCODE_BACK:
        onBackKey(event);
        break;
      case KeyEvent.KEYCODE_DPAD_UP:
        moveFocusToTitle(event);
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        moveFocusToGrid(event);
        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        dispatchLeftKey(event);
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        dispatchRightKey(event);
        break;
      case KeyEvent.KEYCODE_DPAD_CENTER:
        dispatchEnterKey(event);
        break;
      case KeyEvent.KEYCODE_MENU:
        onMenuKey(event);
        break;
      default:
        break;
      }
    }
    return true;
  }

  public void setOnSpisodeSelectedListener(OnTitlePairSelectedListener onTitlePairSelectedListener)
  {
    this.episodeListener = onTitlePairSelectedListener;
  }

  /**
   * When no data is loaded yet, a null or empty pid leaves the view unchanged.
   */
  public void show(String listTitle, String pid, String listId, String itemId)
  {
    if (this.dataLoaded)
    {
      this.firstLabel = listId;
      this.secondLabel = itemId;
      ((BaseAdapter)this.contentGrid.getAdapter()).notifyDataSetChanged();
      setVisibility(View.VISIBLE);
      requestFocus();
    }
    else if ((pid != null) && (!pid.equals("")))
    {
      this.rankKey = listTitle;
      this.firstLabel = listId;
      this.secondLabel = itemId;
      this.focusZone = 0;
      ArrayList rankLists = DataManager.getInstance().getRankList();
      if ((rankLists != null) && (rankLists.size() > 0))
      {
        showRankList();
        this.dataLoaded = true;
        setVisibility(View.VISIBLE);
      }
      else
      {
        // If the lists are not cached, they are requested with dataCallback, and visibility is not
        // changed here.
        DataManager.getInstance().requestRankList(pid, this.dataCallback);
      }
    }
  }
}

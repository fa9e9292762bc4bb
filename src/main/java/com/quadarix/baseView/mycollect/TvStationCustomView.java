/*
 * Grid of TvStationItemView tiles for picking a TV station with the D-pad. setGridSize builds the
 * tiles, setListener attaches the SingerPosterListener and showStations binds the stations, and
 * all three must run before keys arrive. Keys move focusIndex through a two-column numbering.
 * Center confirms the focused tile as the selection and reports onItemChanged, and leaving across
 * the left or top edge reports onStateChanged. Tiles show focus, selection or neither.
 */
package com.quadarix.baseView.mycollect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.model.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TvStationCustomView extends AbsoluteLayout
  implements DataCallback
{
  /**
   * Column origins are itemStepX + columnGap apart and row origins itemStepY + rowGap apart; with
   * the defaults that is 207 and 76 px, less than the 225 by 106 tile size.
   */
  public int itemStepX = 195;
  public int itemStepY = 60;
  private Context context = null;
  private int focusIndex;
  private ArrayList itemViews = new ArrayList();
  private int rowCount = 6;
  private int columnCount = 2;
  private int rowGap = 16;
  private int columnGap = 12;
  /**
   * Bounds every loop and move; setGridSize sets it to rows * columns, and showStations then sets
   * it to the number of stations shown.
   */
  private int itemCount = 0;
  /**
   * selectedIndex is the station shown as selected; lastSelectedIndex is the last one reported or
   * preset, so a repeated confirm is ignored.
   */
  private int selectedIndex;
  private int lastSelectedIndex;
  private int visibleCount;
  private SingerPosterListener stationListener;
  private List stations;

  public TvStationCustomView(Context ctx)
  {
    super(ctx);
    this.focusIndex = 0;
    this.selectedIndex = 0;
    this.lastSelectedIndex = 0;
    this.visibleCount = 0;
    this.context = ctx;
    this.itemViews.clear();
    if (NavController.getPageInfo() == null)
    {
    }
  }

  public TvStationCustomView(Context ctx, AttributeSet attrs)
  {
    super(ctx, attrs);
    this.focusIndex = 0;
    this.selectedIndex = 0;
    this.lastSelectedIndex = 0;
    this.visibleCount = 0;
    this.context = ctx;
    this.itemViews.clear();
    if (NavController.getPageInfo() == null)
    {
    }
  }

  public TvStationCustomView(Context ctx, AttributeSet attrs, int defStyle)
  {
    super(ctx, attrs, defStyle);
    this.focusIndex = 0;
    this.selectedIndex = 0;
    this.lastSelectedIndex = 0;
    this.visibleCount = 0;
    this.context = ctx;
    this.itemViews.clear();
    if (NavController.getPageInfo() == null)
    {
    }
  }

  /**
   * Enter on a different tile selects it, redraws focus, notifies the listener and records it;
   * with last 3 and focus 5 it reports 5, and a second Enter does nothing.
   */
  private void confirmSelection()
  {
    if (this.lastSelectedIndex != this.focusIndex)
    {
      setTvStationSelect(this.focusIndex);
      setItemFocus(this.focusIndex);
      this.stationListener.onItemChanged(this.focusIndex);
      this.lastSelectedIndex = this.focusIndex;
    }
  }

  /**
   * Navigation assumes two columns whatever columnCount is: down adds 2 while the target exists,
   * so with itemCount 7, focus 4 goes to 6 but focus 5 stays.
   */
  private void moveDown()
  {
    if (2 + this.focusIndex < this.itemCount)
    {
      this.focusIndex = (2 + this.focusIndex);
      setItemFocus(this.focusIndex);
    }
  }

  /**
   * An odd index is in the right column and moves left; an even index hands focus out with
   * onStateChanged(false).
   */
  private void moveLeft()
  {
    if (this.focusIndex % 2 != 0)
    {
      this.focusIndex = (-1 + this.focusIndex);
      setItemFocus(this.focusIndex);
      return;
    }
    this.stationListener.onStateChanged(false);
  }

  /**
   * Right stops only at the last item, so from the right column it continues to the next row:
   * index 1 goes to 2.
   */
  private void moveRight()
  {
    if (this.focusIndex < -1 + this.itemCount)
    {
      this.focusIndex = (1 + this.focusIndex);
      setItemFocus(this.focusIndex);
    }
  }

  /**
   * focusIndex / 2 is the row; below row 0, up subtracts 2, and in row 0 it hands focus out with
   * onStateChanged(true).
   */
  private void moveUp()
  {
    if (this.focusIndex / 2 > 0)
    {
      this.focusIndex = (-2 + this.focusIndex);
      setItemFocus(this.focusIndex);
      return;
    }
    this.stationListener.onStateChanged(true);
  }

  /**
   * The focused index takes precedence over selection; the selected tile keeps its selected look,
   * and every other tile is set unfocused.
   */
  private void setItemFocus(int index)
  {
    for (int i = 0; ; i++)
      if (i < this.itemCount)
      {
        if (index == i)
          ((TvStationItemView)this.itemViews.get(i)).setFocus(true);
        else if (i == this.selectedIndex)
          ((TvStationItemView)this.itemViews.get(i)).setSelect(true);
        else
          ((TvStationItemView)this.itemViews.get(i)).setFocus(false);
      }
      else
        return;
  }

  private void setTvStationSelect(int index)
  {
    this.selectedIndex = index;
    for (int i = 0; i < this.itemCount; i++)
    {
      if (this.selectedIndex == i)
        ((TvStationItemView)this.itemViews.get(i)).setSelect(true);
      else
        ((TvStationItemView)this.itemViews.get(i)).setSelect(false);
    }
  }

  /**
   * Each call appends rows * columns new tiles to itemViews and to the layout; earlier tiles stay.
   */
  public void buildItems()
  {
    for (int j = 0; j < this.rowCount; j++)
    {
      for (int k = 0; k < this.columnCount; k++)
      {
        TvStationItemView itemView = new TvStationItemView(this.context);
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
        layoutParams.x = ((this.itemStepX + this.columnGap) * k);
        layoutParams.y = ((this.itemStepY + this.rowGap) * j);
        layoutParams.width = 225;
        layoutParams.height = 106;
        itemView.setLayoutParams(layoutParams);
        this.itemViews.add(itemView);
        addView(itemView);
      }
    }
  }

  /**
   * After the local handling, the event still goes to super, and super's result is returned.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    if (event.getAction() == KeyEvent.ACTION_DOWN)
    {
      switch (event.getKeyCode())
      {
      case KeyEvent.KEYCODE_DPAD_UP:
        moveUp();
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        moveDown();
        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        moveLeft();
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        moveRight();
        break;
      case KeyEvent.KEYCODE_DPAD_CENTER:
        confirmSelection();
        break;
      default:
        break;
      }
    }
    return super.dispatchKeyEvent(event);
  }

  public int getLastFocus()
  {
    return this.focusIndex;
  }

  @Override
  public void onData(Object data)
  {
  }

  /**
   * Maps each station id to a ListenerData holding this view and the station's index; for a
   * repeated id, the later index overwrites the earlier one.
   */
  @Override
  public void onData(Map result)
  {
    if (this.stations != null)
    {
      for (int i = 0; i < this.stations.size(); i++)
        result.put(((Banner)this.stations.get(i)).id, new ListenerData(this, i));
    }
  }

  /**
   * data must be an Integer index, and null is ignored. The tile gets focus, and if it differs
   * from the last reported one it is selected and reported as in confirmSelection.
   */
  @Override
  public void onData(boolean isNetwork, Object data)
  {
    if (data != null)
    {
      this.focusIndex = ((Integer)data).intValue();
      setItemFocus(this.focusIndex);
      if (this.lastSelectedIndex != this.focusIndex)
      {
        setTvStationSelect(this.focusIndex);
        setItemFocus(this.focusIndex);
        this.stationListener.onItemChanged(this.focusIndex);
        this.lastSelectedIndex = this.focusIndex;
      }
    }
  }

  /**
   * Removes the child views, clears each tile, then drops the tile list, the listener and the
   * context.
   */
  public void releaseItems()
  {
    removeAllViews();
    this.context = null;
    for (int i = 0; ; i++)
    {
      if (i >= this.itemViews.size())
      {
        this.itemViews.clear();
        this.stationListener = null;
        return;
      }
      ((TvStationItemView)this.itemViews.get(i)).clear();
    }
  }

  /**
   * On losing focus, the focused tile is styled as selected again if it is the selected one.
   */
  public void setFocus(boolean focused)
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.itemCount)
        return;
      if (this.focusIndex == i)
      {
        ((TvStationItemView)this.itemViews.get(i)).setFocus(focused);
        if ((!focused) && (this.selectedIndex == i))
          ((TvStationItemView)this.itemViews.get(i)).setSelect(true);
      }
      else if (i == this.selectedIndex)
      {
        ((TvStationItemView)this.itemViews.get(i)).setSelect(true);
      }
      else
      {
        ((TvStationItemView)this.itemViews.get(i)).setFocus(false);
      }
    }
  }

  public void setGridSize(int rows, int columns)
  {
    this.rowCount = rows;
    this.columnCount = columns;
    this.itemCount = (this.rowCount * this.columnCount);
    buildItems();
  }

  /**
   * Moves focus to index and redraws every tile with focus shown.
   */
  public void setLastFocus(int index)
  {
    this.focusIndex = index;
    setFocus(true);
  }

  public void setListener(SingerPosterListener singerPosterListener)
  {
    this.stationListener = singerPosterListener;
  }

  /**
   * Shows at most as many stations as items exist. The first 12 items are hidden first, so
   * itemViews must hold at least 12. selection becomes both the selection and the last selection,
   * so Enter on it reports nothing.
   */
  public void showStations(List stationList, int selection)
  {
    this.stations = stationList;
    // Clamped to the tile count: 15 stations with 12 tiles show 12, and 5 stations show 5.
    this.visibleCount = (stationList.size() > this.itemViews.size() ? this.itemViews.size() : stationList.size());
    this.itemCount = this.visibleCount;
    for (int j = 0; j < 12; j++)
      ((TvStationItemView)this.itemViews.get(j)).setVisibility(View.INVISIBLE);
    for (int k = 0; k < this.visibleCount; k++)
    {
      ((TvStationItemView)this.itemViews.get(k)).setData(((Banner)stationList.get(k)).id);
      ((TvStationItemView)this.itemViews.get(k)).setVisibility(View.VISIBLE);
    }
    setTvStationSelect(selection);
    this.lastSelectedIndex = selection;
  }
}

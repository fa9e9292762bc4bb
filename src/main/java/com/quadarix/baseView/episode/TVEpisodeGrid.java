/*
 * Shows a paged grid of episode items, by default 5 columns by 6 rows (30 per page), and drives
 * its focus from D-pad keys. Positions 0..totalCount-1 run across all pages: a position's page is
 * position / 30, its slot is position minus pageIndex * 30, and in descending order position p
 * shows episode totalCount - p. Two page layouts alternate: loadPage fills the hidden one and
 * flips usingFirstLayout, then goToPage or moveFocus slide the old page out and the new one in.
 * Edge hits, focus moves, scrolls and selections go to an EpisodeGridListener, and sort-mode state
 * is shared through the static fields of EpisodeKeyState. bindData must run before the page, focus
 * and key methods, since it creates the layouts.
 */
package com.quadarix.baseView.episode;

import android.content.Context;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.EpisodeKeyState;
import com.quadarix.model.ItemMeta;

import java.util.ArrayList;
import java.util.List;

public class TVEpisodeGrid
  extends AbsoluteLayout
{
  /**
   * Two page containers filled with item views by bindData; loadPage alternates between them so
   * one can slide in while the other slides out.
   */
  private AbsoluteLayout firstPageLayout;
  /**
   * Focused position over all pages, 0..totalCount-1, not a slot; the UP key can leave it negative
   * once focus has left the top row.
   */
  public int focusIndex;
  private boolean ascending = false;
  public int colCount = 5;
  public int rowCount = 6;
  /**
   * Negative gaps make neighbouring items overlap; getItemX and getItemY step by item size plus
   * gap.
   */
  private int rowGap = ViewScaler.scaleUniform(-30);
  private int colGap = ViewScaler.scaleUniform(-26);
  /**
   * Pages needed for totalCount, rounded up; pageIndex is the page shown.
   */
  public int pageCount;
  public int pageIndex;
  /**
   * Compared in loadPage with each slot's computed index to pick the item that gets the play mark.
   */
  public int playIndex;
  /**
   * Refreshed from EpisodeKeyState.sortFocused on every key, so the static field is the one that
   * decides.
   */
  private boolean sortFocused = false;
  private int itemWidth = ViewScaler.scaleUniform(158);
  private int itemHeight = ViewScaler.scaleUniform(110);
  private EpisodeGridListener listener;
  /**
   * Position the current key aims at.
   */
  private int targetIndex;
  private int totalCount;
  // the two page layouts alternate; this marks the one currently shown
  private boolean usingFirstLayout = false;
  private boolean isFocused = false;
  private int currentPage;
  private int lastPage;
  private DetailInfo seriesInfo;
  private AbsoluteLayout secondPageLayout;
  /**
   * Page worked out by goToPage, pageOf or a page turn in moveFocus before pageIndex catches up.
   */
  private int computedPage;
  
  public TVEpisodeGrid(Context context)
  {
    super(context);
  }
  
  /**
   * Maps a 1-based grid position to an episodeGroups index. When seriesInfo.episodeCount equals
   * seriesInfo.episode, ascending uses number - 1 and descending totalCount - number; otherwise
   * the two swap. With 45 episodes, number 3 gives 2 or 42.
   */
  private boolean isEpisodeMarked(int number, boolean ascendingOrder)
  {
    int index;
    if (ascendingOrder) {
      if (this.seriesInfo.episodeCount.equals(this.seriesInfo.episode)) {
        index = number - 1;
      } else {
        index = this.totalCount - number;
      }
    } else if (this.seriesInfo.episodeCount.equals(this.seriesInfo.episode)) {
      index = this.totalCount - number;
    } else {
      index = number - 1;
    }
    boolean marked;
    // Out-of-range indices and null entries count as unmarked; otherwise the group's id is looked
    // up in the local settings.
    if ((this.seriesInfo != null) && (this.seriesInfo.episodeGroups != null) && (index < this.seriesInfo.episodeGroups.size()) && (index >= 0) && (this.seriesInfo.episodeGroups.get(index) != null)) {
      String id = this.seriesInfo.episodeGroups.get(index).id;
      marked = AppSettings.getInstance().hasLocalEntry(id);
    } else {
      marked = false;
    }
    return marked;
  }
  
  /**
   * Resets focus and rebuilds both page layouts, then loads the page at pageIndex, which bindData
   * leaves unchanged.
   */
  public void bindData(DetailInfo detailInfo, int count, Integer playEpisode, boolean ascendingOrder)
  {
    int firstCount = 30;
    this.seriesInfo = detailInfo;
    this.focusIndex = 0;
    clearPages();
    this.totalCount = count;
    this.ascending = ascendingOrder;
    // Descending with 45 episodes and playEpisode 10, playIndex becomes 36; null means no item
    // gets the play mark.
    if (playEpisode == null) {
      this.playIndex = -1;
    } else if (this.ascending) {
      this.playIndex = (playEpisode.intValue() - 1);
    } else {
      this.playIndex = (this.totalCount - playEpisode.intValue() + 1);
    }
    // Ceiling division: 45 episodes give 2 pages, 60 give 2, and 0 give 0.
    if (this.totalCount % (this.rowCount * this.colCount) == 0) {
      this.pageCount = (this.totalCount / (this.rowCount * this.colCount));
    } else {
      this.pageCount = (this.totalCount / (this.rowCount * this.colCount) + 1);
    }
    if (this.firstPageLayout == null)
    {
      this.firstPageLayout = new AbsoluteLayout(getContext());
      addView(this.firstPageLayout);
    }
    if (this.secondPageLayout == null)
    {
      this.secondPageLayout = new AbsoluteLayout(getContext());
      addView(this.secondPageLayout);
    }
    int secondCount;
    // The first layout gets min(totalCount, 30) items and the second min(totalCount - 30, 30), so
    // 45 episodes give 30 and 15. All items start blank and are placed by slot, since a layout
    // holds one page.
    if (this.totalCount <= 30) {
      firstCount = this.totalCount;
      secondCount = 0;
    } else {
      secondCount = this.totalCount - 30;
      if (secondCount > 30) {
        secondCount = 30;
      }
    }
    for (int i = 0; i < firstCount; i++)
    {
      EpisodeItemView itemView = new EpisodeItemView(getContext());
      itemView.setEpisode(null, false, false);
      AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(this.itemWidth, this.itemHeight, getItemX(i), getItemY(i));
      this.firstPageLayout.addView(itemView, layoutParams);
    }
    for (int i = 0; i < secondCount; i++)
    {
      EpisodeItemView itemView = new EpisodeItemView(getContext());
      itemView.setEpisode(null, false, false);
      AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(this.itemWidth, this.itemHeight, getItemX(i), getItemY(i));
      this.secondPageLayout.addView(itemView, layoutParams);
    }
    // Puts page pageIndex into the first layout, because clearPages left usingFirstLayout false
    // and loadPage flips it.
    loadPage(this.pageIndex);
  }
  
  /**
   * Detaches both layouts, blanks their items and drops the references; bindData must run again
   * before the grid is used.
   */
  public void clearPages()
  {
    removeAllViews();
    this.usingFirstLayout = false;
    if (this.firstPageLayout != null) {
      for (int i = 0; i < this.firstPageLayout.getChildCount(); i++) {
        ((EpisodeItemView)this.firstPageLayout.getChildAt(i)).setEpisode(null, false, false);
      }
    }
    if (this.secondPageLayout != null) {
      for (int i = 0; i < this.secondPageLayout.getChildCount(); i++) {
        ((EpisodeItemView)this.secondPageLayout.getChildAt(i)).setEpisode(null, false, false);
      }
    }
    this.firstPageLayout = null;
    this.secondPageLayout = null;
  }
  
  /**
   * Moves focus on D-pad presses and reports edges, scrolls and choices to the listener; every
   * event is still passed to super, whose result is returned.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    int i = event.getKeyCode();
    this.sortFocused = EpisodeKeyState.sortFocused;
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (i)
      {
      // up
      case KeyEvent.KEYCODE_DPAD_UP:
        // UP aims one row up, e.g. 12 to 7. From the top row the target is negative (3 gives -2):
        // the listener is told of an upward scroll and gets the key, and focusIndex keeps the
        // negative value.
        if (this.focusIndex >= 0)
        {
          this.targetIndex = (this.focusIndex - this.colCount);
          EpisodeKeyState.backward = true;
        }
        if (this.targetIndex >= 0) {
          moveFocus(this.focusIndex, this.targetIndex);
        } else if (this.listener != null) {
          this.listener.onScrolled(false);
          this.listener.onKeyEvent(event, EpisodeKeyState.backward);
          this.focusIndex = this.targetIndex;
        }
        EpisodeKeyState.lastIndex = this.targetIndex;
        break;
      // down
      case KeyEvent.KEYCODE_DPAD_DOWN:
        // In sort mode with a jump pending and the requested and current sort flags different,
        // focus is first shifted by the last recorded index.
        if ((this.sortFocused) && (EpisodeKeyState.jumpPending) && (EpisodeKeyState.sortRequested != EpisodeKeyState.sortReversed)) {
          this.focusIndex += EpisodeKeyState.lastIndex;
        }
        this.targetIndex = (this.focusIndex + this.colCount);
        if (this.targetIndex < this.totalCount)
        {
          // Crossing from index 14 or less to more than 14, from the upper three rows into the
          // lower ones, reports a downward scroll.
          if ((this.focusIndex <= 14) && (this.targetIndex > 14) && (this.listener != null)) {
            this.listener.onScrolled(true);
          }
          moveFocus(this.focusIndex, this.targetIndex);
          if (this.sortFocused) {
            this.listener.onKeyEvent(event, EpisodeKeyState.backward);
          }
        }
        else if (getItemY(this.totalCount - 1) == getItemY(this.targetIndex))
        {
          // Past the end, DOWN settles on the last item when it shares the target's row: with 23
          // items, 19 aims at 24 and lands on 22; with 20 items, 17 aims at 22 in an empty row and
          // nothing moves.
          this.targetIndex = (this.totalCount - 1);
          if ((this.focusIndex <= 14) && (this.targetIndex > 14) && (this.listener != null)) {
            this.listener.onScrolled(true);
          }
          moveFocus(this.focusIndex, this.targetIndex);
        }
        EpisodeKeyState.lastIndex = this.targetIndex;
        EpisodeKeyState.jumpPending = false;
        break;
      // left
      case KeyEvent.KEYCODE_DPAD_LEFT:
        // In sort mode LEFT and RIGHT only set the backward flag and forward the key.
        if (this.sortFocused)
        {
          EpisodeKeyState.backward = true;
          this.listener.onKeyEvent(event, EpisodeKeyState.backward);
          break;
        }
        this.targetIndex = (this.focusIndex - 1);
        // The >= 0 test matters at slot 0: -1 / 5 is 0 in Java, so getItemY(-1) equals row 0's y,
        // and only the sign check sends focus to the left edge.
        if ((getItemY(this.targetIndex) == getItemY(this.focusIndex)) && (this.targetIndex >= 0))
        {
          if (this.targetIndex >= 0) {
            moveFocus(this.focusIndex, this.targetIndex);
          }
          break;
        }
        if (this.listener != null) {
          this.listener.onFocusEdge(true);
        }
        break;
      // right
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        if (this.sortFocused)
        {
          EpisodeKeyState.backward = false;
          this.listener.onKeyEvent(event, EpisodeKeyState.backward);
          break;
        }
        this.targetIndex = (this.focusIndex + 1);
        // RIGHT stays on the row and inside totalCount; a row end or the last item reports the
        // right edge.
        if ((getItemY(this.targetIndex) == getItemY(this.focusIndex)) && (this.targetIndex <= this.totalCount - 1))
        {
          if (this.targetIndex < this.totalCount) {
            moveFocus(this.focusIndex, this.targetIndex);
          }
        }
        else if (this.listener != null)
        {
          this.listener.onFocusEdge(false);
          EpisodeKeyState.lastIndex = this.focusIndex;
        }
        // After a move this is the new focus, since moveFocus has already copied targetIndex into
        // focusIndex.
        EpisodeKeyState.lastIndex = this.focusIndex;
        break;
      // center / OK
      case KeyEvent.KEYCODE_DPAD_CENTER:
        // OK in sort mode stores the opposite of backward as the current sort flag and marks a
        // jump pending, which the next DOWN uses.
        if (this.sortFocused)
        {
          EpisodeKeyState.sortReversed = !EpisodeKeyState.backward;
          EpisodeKeyState.jumpPending = true;
          this.listener.onKeyEvent(event, EpisodeKeyState.backward);
          break;
        }
        if (this.listener != null) {
          // Otherwise it reports the episode number shown in the focused slot of the current page.
          this.listener.onPageSelected(getNumAt(this.focusIndex - this.pageIndex * this.colCount * this.rowCount));
        }
        break;
      default:
        break;
      }
    }
    return super.dispatchKeyEvent(event);
  }
  
  /**
   * Column times horizontal step; with 5 columns, index 7 is column 2 and row 1.
   */
  public int getItemX(int index)
  {
    return index % this.colCount * (this.itemWidth + this.colGap);
  }
  
  public int getItemY(int index)
  {
    return index / this.colCount * (this.itemHeight + this.rowGap);
  }
  
  /**
   * Returns a page's 1-based positions as strings: full pages give 30, the last page stops at
   * totalCount, and a page past the last gives null. With 45 episodes, page 1 yields "31" to "45".
   */
  public List getPageNumbers(int page)
  {
    int start = page * (this.rowCount * this.colCount);
    int end;
    if (page < this.pageCount - 1) {
      end = this.rowCount * this.colCount + start - 1;
    } else {
      if (page != this.pageCount - 1) {
        return null;
      }
      end = this.totalCount - 1;
    }
    List numbers = new ArrayList();
    for (; start <= end; start++) {
      numbers.add((start + 1) + "");
    }
    return numbers;
  }
  
  /**
   * Reads the episode number of a slot in the shown layout; an empty layout, or a slot with no
   * child, gives 0.
   */
  public int getNumAt(int slot)
  {
    LogReporter.logDebug("TVEpisodeGrid", "tsvto->position:" + slot);
    EpisodeItemView itemView;
    if (this.usingFirstLayout)
    {
      if (this.firstPageLayout.getChildCount() <= 0) {
        return 0;
      }
      itemView = (EpisodeItemView)this.firstPageLayout.getChildAt(slot);
    }
    else
    {
      if (this.secondPageLayout.getChildCount() <= 0) {
        return 0;
      }
      itemView = (EpisodeItemView)this.secondPageLayout.getChildAt(slot);
    }
    return itemView != null ? itemView.getNum() : 0;
  }
  
  /**
   * Clamps an episode number to 0..totalCount and slides to its page over duration ms. Descending
   * with 45 episodes, episode 10 becomes position 36, index 35, page 1.
   */
  public void goToPage(int episode, int duration)
  {
    if (episode > this.totalCount) {
      episode = this.totalCount;
    }
    if (episode < 0) {
      episode = 0;
    }
    if (!this.ascending) {
      episode = this.totalCount - episode + 1;
    }
    episode--;
    this.computedPage = (episode / (this.rowCount * this.colCount));
    LogReporter.logDebug("TVEpisodeGrid", "nextPageIndex:" + this.computedPage);
    // Nothing moves when the page has no numbers. Otherwise loadPage has already filled and
    // flipped to the other layout, which slides in by 486 scaled pixels while the old one slides
    // out.
    if (loadPage(this.computedPage))
    {
      TranslateAnimation outAnimation;
      TranslateAnimation inAnimation;
      if (this.computedPage > this.pageIndex)
      {
        outAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, ViewScaler.scaleUniform(-486));
        inAnimation = new TranslateAnimation(0.0F, 0.0F, ViewScaler.scaleUniform(486), 0.0F);
        // Focus moves by whole pages and is clamped: at 7 on page 0, going to page 1 gives 37, or
        // 34 with 35 episodes.
        this.focusIndex += (this.computedPage - this.pageIndex) * this.rowCount * this.colCount;
        if (this.focusIndex > this.totalCount - 1) {
          this.focusIndex = (this.totalCount - 1);
        }
      }
      else
      {
        // A backward move or the same page lands here; for the same page, focus stays and the
        // reloaded copy slides down from above.
        outAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, ViewScaler.scaleUniform(486));
        inAnimation = new TranslateAnimation(0.0F, 0.0F, ViewScaler.scaleUniform(-486), 0.0F);
        this.focusIndex -= (this.pageIndex - this.computedPage) * this.rowCount * this.colCount;
        if (this.focusIndex < 0) {
          this.focusIndex = 0;
        }
      }
      outAnimation.setDuration(duration);
      outAnimation.setFillAfter(true);
      inAnimation.setDuration(duration);
      inAnimation.setFillAfter(true);
      // usingFirstLayout already names the new page, so the layout not shown before is the one
      // sliding in.
      if (!this.usingFirstLayout)
      {
        this.secondPageLayout.startAnimation(inAnimation);
        this.firstPageLayout.startAnimation(outAnimation);
      }
      else
      {
        this.firstPageLayout.startAnimation(inAnimation);
        this.secondPageLayout.startAnimation(outAnimation);
      }
      this.pageIndex = this.computedPage;
    }
  }
  
  /**
   * Fills the hidden layout with the given page and makes it the shown one; it returns false,
   * leaving both layouts as they were, when the page has no numbers.
   */
  public boolean loadPage(int page)
  {
    boolean loaded = true;
    List numbers = getPageNumbers(page);
    if ((numbers != null) && (!numbers.isEmpty()))
    {
      // fill the hidden layout and make it the shown one
      this.usingFirstLayout = !this.usingFirstLayout;
      AbsoluteLayout layout;
      if (this.usingFirstLayout) {
        layout = this.firstPageLayout;
      } else {
        layout = this.secondPageLayout;
      }
      for (int i = 0; i < layout.getChildCount(); i++)
      {
        EpisodeItemView itemView = (EpisodeItemView)layout.getChildAt(i);
        if (i < numbers.size())
        {
          // Each slot's tag holds its 1-based position and its label the episode number:
          // descending with 45 episodes, position 31 is labelled 15 and gets index 14. Slots past
          // the last position are blanked with tag 0, which moveFocus reads as a partial page.
          int playing = this.playIndex;
          int index;
          if (this.ascending) {
            index = Integer.parseInt((String)numbers.get(i)) - 1;
          } else {
            index = this.totalCount - Integer.parseInt((String)numbers.get(i));
          }
          if (index == 30) {
            LogReporter.logDebug("TVEpisodeGrid", "currentIndex");
          }
          boolean marked = isEpisodeMarked(Integer.parseInt((String)numbers.get(i)), this.ascending);
          if (playing == index)
          {
            if (this.ascending) {
              itemView.setEpisode((String)numbers.get(i), true, marked);
            } else {
              itemView.setEpisode(String.valueOf(this.totalCount - Integer.parseInt((String)numbers.get(i)) + 1), true, marked);
            }
            itemView.setTag(Integer.valueOf(Integer.parseInt((String)numbers.get(i))));
          }
          else
          {
            if (this.ascending) {
              itemView.setEpisode((String)numbers.get(i), false, marked);
            } else {
              itemView.setEpisode(String.valueOf(this.totalCount - Integer.parseInt((String)numbers.get(i)) + 1), false, marked);
            }
            itemView.setTag(Integer.valueOf(Integer.parseInt((String)numbers.get(i))));
          }
        }
        else
        {
          itemView.setEpisode(null, false, false);
          itemView.setTag(Integer.valueOf(0));
        }
      }
    }
    else
    {
      loaded = false;
    }
    return loaded;
  }
  
  /**
   * Moves the focus mark from position from to position to, both clamped to 0..totalCount-1,
   * turning the page first when to lies outside the shown one. Does nothing if the shown layout is
   * empty.
   */
  public void moveFocus(int from, int to)
  {
    if (from < 0) {
      from = 0;
    }
    if (from >= this.totalCount) {
      from = this.totalCount - 1;
    }
    if (to < 0) {
      to = 0;
    }
    if (to >= this.totalCount) {
      to = this.totalCount - 1;
    }
    AbsoluteLayout visibleLayout;
    if (this.usingFirstLayout) {
      visibleLayout = this.firstPageLayout;
    } else {
      visibleLayout = this.secondPageLayout;
    }
    if (visibleLayout.getChildCount() > 0)
    {
      // Tags give the shown page's range: lastNum is the last slot's 1-based position and
      // firstIndex the first slot's 0-based one. A partial last page ends with a blank slot tagged
      // 0, so moves past it never turn the page.
      int lastNum = ((Integer)((EpisodeItemView)visibleLayout.getChildAt(visibleLayout.getChildCount() - 1)).getTag()).intValue();
      int firstIndex = ((Integer)((EpisodeItemView)visibleLayout.getChildAt(0)).getTag()).intValue() - 1;
      boolean forward;
      boolean turnPage;
      if (to < firstIndex)
      {
        forward = false;
        turnPage = true;
      }
      else if (to > lastNum - 1)
      {
        if (lastNum == 0)
        {
          forward = true;
          turnPage = false;
        }
        else
        {
          forward = true;
          turnPage = true;
        }
      }
      else
      {
        forward = true;
        turnPage = false;
      }
      EpisodeItemView fromItem;
      if (turnPage)
      {
        if (forward)
        {
          // Pages to advance are rounded up: on page 0 (lastNum 30), to 33 gives distance 4 and
          // one page, and to 65 gives distance 36 and two pages.
          int distance = Math.abs(lastNum - 1 - to);
          this.computedPage = (this.pageIndex + distance / 30 + (distance % 30 == 0 ? 0 : 1));
        }
        else
        {
          // Going back, firstIndex 30 and to 27 give distance 3, one page back.
          int distance = Math.abs(firstIndex - to);
          this.computedPage = (this.pageIndex - (distance / 30 + (distance % 30 == 0 ? 0 : 1)));
        }
        if (!loadPage(this.computedPage)) {
          return;
        }
        // pageStart is still the old page's, used to find the from slot in the now hidden layout.
        int pageStart = this.pageIndex * this.colCount * this.rowCount;
        // loadPage swapped the layouts, so the old page is the hidden one now
        if (!this.usingFirstLayout)
        {
          if (this.firstPageLayout.getChildCount() <= from - pageStart) {
            return;
          }
          fromItem = (EpisodeItemView)this.firstPageLayout.getChildAt(from - pageStart);
        }
        else
        {
          if (this.secondPageLayout.getChildCount() <= from - pageStart) {
            return;
          }
          fromItem = (EpisodeItemView)this.secondPageLayout.getChildAt(from - pageStart);
        }
        if (fromItem != null) {
          fromItem.setFocus(false);
        }
        this.pageIndex = this.computedPage;
        EpisodeKeyState.pageIndex = this.pageIndex;
        TranslateAnimation outAnimation;
        TranslateAnimation inAnimation;
        if (forward)
        {
          outAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, ViewScaler.scaleUniform(-486));
          inAnimation = new TranslateAnimation(0.0F, 0.0F, ViewScaler.scaleUniform(486), 0.0F);
        }
        else
        {
          outAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, ViewScaler.scaleUniform(486));
          inAnimation = new TranslateAnimation(0.0F, 0.0F, ViewScaler.scaleUniform(-486), 0.0F);
        }
        outAnimation.setDuration(500L);
        outAnimation.setFillAfter(true);
        inAnimation.setDuration(500L);
        inAnimation.setFillAfter(true);
        if (!this.usingFirstLayout)
        {
          this.secondPageLayout.startAnimation(inAnimation);
          this.firstPageLayout.startAnimation(outAnimation);
        }
        else
        {
          this.firstPageLayout.startAnimation(inAnimation);
          this.secondPageLayout.startAnimation(outAnimation);
        }
        this.lastPage = this.currentPage;
        // Clears any focus left on the newly shown items before the target is marked below.
        if (this.usingFirstLayout)
        {
          if (this.firstPageLayout != null)
          {
            int count = this.firstPageLayout.getChildCount();
            for (int i = 0; i < count; i++) {
              ((EpisodeItemView)this.firstPageLayout.getChildAt(i)).setFocus(false);
            }
          }
        }
        else if (this.secondPageLayout != null)
        {
          int count = this.secondPageLayout.getChildCount();
          for (int i = 0; i < count; i++) {
            ((EpisodeItemView)this.secondPageLayout.getChildAt(i)).setFocus(false);
          }
        }
      }
      else
      {
        fromItem = null;
      }
      // Offsets are relative to the current page; after a forward turn fromOffset is negative,
      // getChildAt gives null, and only the target is marked.
      int fromOffset = from - this.pageIndex * this.colCount * this.rowCount;
      int toOffset = to - this.pageIndex * this.colCount * this.rowCount;
      EpisodeItemView toItem;
      if (this.usingFirstLayout)
      {
        if (this.firstPageLayout.getChildCount() > fromOffset) {
          fromItem = (EpisodeItemView)this.firstPageLayout.getChildAt(fromOffset);
        }
        if (this.firstPageLayout.getChildCount() > toOffset) {
          toItem = (EpisodeItemView)this.firstPageLayout.getChildAt(toOffset);
        } else {
          toItem = null;
        }
      }
      else
      {
        if (this.secondPageLayout.getChildCount() > fromOffset) {
          fromItem = (EpisodeItemView)this.secondPageLayout.getChildAt(fromOffset);
        }
        if (this.secondPageLayout.getChildCount() > toOffset) {
          toItem = (EpisodeItemView)this.secondPageLayout.getChildAt(toOffset);
        } else {
          toItem = null;
        }
      }
      if (fromItem != null) {
        fromItem.setFocus(false);
      }
      if (toItem != null) {
        toItem.setFocus(true);
      }
      if (this.listener != null)
      {
        LogReporter.logDebug("TVEpisodeGrid", "to:" + to + " colsCount*rowCount*currentPageIndex:" + this.colCount * this.rowCount * this.pageIndex);
        // Both numbers are read before focusIndex changes, so the from side uses the old focus;
        // after a page turn, that slot is off the page and reads 0.
        this.listener.onFocusMoved(getNumAt(this.focusIndex - this.colCount * this.rowCount * this.pageIndex), getNumAt(to - this.colCount * this.rowCount * this.pageIndex));
      }
      // Takes targetIndex, not the clamped to, so callers set targetIndex before calling, as
      // dispatchKeyEvent does.
      this.focusIndex = this.targetIndex;
    }
  }
  
  /**
   * Same mapping as goToPage, without loading or animating, and it also stores the result in
   * computedPage. Ascending, episode 0 becomes -1 and still gives page 0, because -1 / 30 is 0 in
   * Java.
   */
  public int pageOf(int episode)
  {
    if (episode > this.totalCount) {
      episode = this.totalCount;
    }
    if (episode < 0) {
      episode = 0;
    }
    if (!this.ascending) {
      episode = this.totalCount - episode + 1;
    }
    episode--;
    this.computedPage = (episode / (this.rowCount * this.colCount));
    return this.computedPage;
  }
  
  public void scrollToIndex(int index)
  {
    // Clears the play mark on every slot, then marks the one for index on the shown page.
    for (int i = 0; i < 30; i++) {
      setItemPlay(i, false, true);
    }
    int j;
    if (this.ascending) {
      j = index - this.pageIndex * this.colCount * this.rowCount;
    } else {
      // setItemPlay mirrors again when descending, so the slot used is index - pageStart - 1.
      j = this.totalCount - index + this.pageIndex * this.colCount * this.rowCount;
    }
    setItemPlay(j, true, this.ascending);
    // Ascending on page 1, index 35 marks slot 5 and sets playIndex to 35; descending stores
    // totalCount - index.
    if (this.ascending) {
      this.playIndex = index;
    } else {
      this.playIndex = (this.totalCount - index);
    }
  }
  
  /**
   * Marks or unmarks the item in focusIndex's slot on the shown page; a slot beyond the page's
   * items, or a negative one, changes nothing.
   */
  public void setFocus(boolean focused)
  {
    if (focused)
    {
      // With a layout height of exactly 260 and focus below the third row, focus resets to 4, the
      // end of the top row.
      if ((getLayoutParams() != null) && (getLayoutParams().height == 260) && (this.focusIndex > 14)) {
        this.focusIndex = 4;
      }
      // One-shot flags from EpisodeKeyState: jumpRow adds 4 to focus, and jumpToPage puts focus on
      // the first position of the shown page; each is cleared when used.
      if (EpisodeKeyState.jumpRow)
      {
        this.focusIndex += 4;
        EpisodeKeyState.jumpRow = false;
      }
      if (EpisodeKeyState.jumpToPage)
      {
        EpisodeKeyState.jumpToPage = false;
        AbsoluteLayout layout = this.usingFirstLayout ? this.firstPageLayout : this.secondPageLayout;
        this.focusIndex = (((Integer)((EpisodeItemView)layout.getChildAt(0)).getTag()).intValue() - 1);
      }
      int i = this.focusIndex - this.pageIndex * this.colCount * this.rowCount;
      EpisodeItemView itemView;
      if (this.usingFirstLayout)
      {
        if (this.firstPageLayout.getChildCount() <= i) {
          return;
        }
        itemView = (EpisodeItemView)this.firstPageLayout.getChildAt(i);
      }
      else
      {
        if (this.secondPageLayout.getChildCount() <= i) {
          return;
        }
        itemView = (EpisodeItemView)this.secondPageLayout.getChildAt(i);
      }
      if (itemView != null) {
        itemView.setFocus(true);
      }
    }
    else
    {
      int i = this.focusIndex - this.pageIndex * this.colCount * this.rowCount;
      EpisodeItemView itemView;
      if (this.usingFirstLayout)
      {
        if (this.firstPageLayout.getChildCount() <= i) {
          return;
        }
        itemView = (EpisodeItemView)this.firstPageLayout.getChildAt(i);
      }
      else
      {
        if (this.secondPageLayout.getChildCount() <= i) {
          return;
        }
        itemView = (EpisodeItemView)this.secondPageLayout.getChildAt(i);
      }
      if (itemView != null) {
        itemView.setFocus(false);
      }
    }
  }
  
  /**
   * Writes the shared flag too, which is what dispatchKeyEvent reads on the next key.
   */
  public void setIsSortFocus(boolean focused)
  {
    this.sortFocused = focused;
    EpisodeKeyState.sortFocused = focused;
  }
  
  /**
   * Sets the play mark on a slot of the shown layout; descending mirrors the slot to totalCount -
   * slot - 1, so with 20 episodes slot 3 becomes 16.
   */
  public void setItemPlay(int slot, boolean play, boolean ascendingOrder)
  {
    if (!ascendingOrder) {
      slot = this.totalCount - slot - 1;
    }
    EpisodeItemView itemView;
    if (this.usingFirstLayout)
    {
      if (this.firstPageLayout.getChildCount() <= slot) {
        return;
      }
      itemView = (EpisodeItemView)this.firstPageLayout.getChildAt(slot);
    }
    else
    {
      if (this.firstPageLayout.getChildCount() <= slot) {
        return;
      }
      itemView = (EpisodeItemView)this.secondPageLayout.getChildAt(slot);
    }
    if (itemView != null) {
      itemView.setPlay(play);
    }
  }
  
  public void setListener(EpisodeGridListener episodeGridListener)
  {
    this.listener = episodeGridListener;
  }
}

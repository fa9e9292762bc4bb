/*
 * Supplies station songs through a two-level shuffle: a shuffled order of page slots, and within
 * each fetched page a shuffled order of its songs. Pages of ten songs are fetched through
 * KidParserHelper and cached in pages. The slot after the next one is prefetched in the
 * background. When the next slot is not cached, nextItem returns null and starts a foreground
 * load, whose callback later asks the home view to select again. Once every page and song has
 * played, all orders are reshuffled and play starts over.
 */
package com.quadarix.kids;

import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.Banner;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ProgramItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class KidsMusicPlaylist
{
	KidsMusicHomeView homeView;
  PendingLoad prefetchLoad = new PendingLoad();
  PendingLoad pendingLoad;
  Banner banner;
  private int pageCount;
  private ShuffleOrder pageOrder;
  private StateCallback nextPageCallback = new PlaylistNextLoadCallback(this);
  private StateCallback pageCallback = new PlaylistItemLoadCallback(this);
  ShuffledSongList currentList;
  /**
   * Song lists keyed by page slot; the constructor and both load callbacks use page.total minus
   * one as the key.
   */
  Map pages = new HashMap();

  public KidsMusicPlaylist(int pageCount, Banner banner, ItemPage page, KidsMusicHomeView homeView)
  {
    this.pageCount = pageCount;
    this.banner = banner;
    ShuffledSongList firstList = new ShuffledSongList(page.items);
    // The first page is stored under page.total - 1, and that same value is the first slot given
    // to ShuffleOrder, so the advance below returns that key and finds this list.
    this.pages.put(Integer.valueOf(-1 + page.total), firstList);
    this.pageOrder = new ShuffleOrder(this.pageCount, -1 + page.total);
    this.currentList = ((ShuffledSongList)this.pages.get(Integer.valueOf(this.pageOrder.advance())));
    this.homeView = homeView;
  }

  private void restart()
  {
    this.pageOrder = new ShuffleOrder(this.pageCount);
    this.currentList = ((ShuffledSongList)this.pages.get(Integer.valueOf(this.pageOrder.advance())));
    Iterator iterator = this.pages.values().iterator();
    while (iterator.hasNext())
      ((ShuffledSongList)iterator.next()).reshuffle();
  }

  private boolean isAllPlayed()
  {
    return (this.pageOrder.isDone()) && (this.currentList.isExhausted());
  }

  private void prefetchNextPage()
  {
    // Skips when a prefetch is already running or the slot is already cached; near the end of the
    // order peekNext gives -1, so key -1 is what gets checked.
    if ((!this.prefetchLoad.loading) && (!this.pages.containsKey(Integer.valueOf(this.pageOrder.peekNext()))))
    {
      this.prefetchLoad.loading = true;
      KidParserHelper helper = KidParserHelper.getInstance();
      String description = this.banner.description;
      String name = this.banner.name;
      int count = this.banner.count;
      PendingLoad load = this.prefetchLoad;
      // Requests ask for the slot plus one, so slot 0 fetches page 1; targetIndex keeps the number
      // for the callback.
      int pageIndex = 1 + this.pageOrder.peekNext();
      load.targetIndex = pageIndex;
      helper.loadStationList(description, name, count, 10, pageIndex, this.nextPageCallback);
    }
  }

  private void loadCurrentPage()
  {
    KidParserHelper helper = KidParserHelper.getInstance();
    String description = this.banner.description;
    String name = this.banner.name;
    int count = this.banner.count;
    int pageIndex = this.pendingLoad.targetIndex;
    helper.loadStationList(description, name, count, 10, pageIndex, this.pageCallback);
  }

  public int getPlayIndex()
  {
    // Example: page slot 2 and song slot 3 give 23. current() returns the slot last returned by
    // advance.
    return 10 * this.pageOrder.current() + this.currentList.order.current();
  }

  public ProgramItem nextItem()
  {
    // Every call returns null while a foreground load is pending; PlaylistItemLoadCallback clears
    // pendingLoad.
    if (this.pendingLoad != null)
      return null;
    prefetchNextPage();
    if (isAllPlayed())
    {
      // restart builds a new page order and reshuffles every cached list, and the call then
      // repeats with the fresh orders.
      restart();
      return nextItem();
    }
    if (this.currentList.isExhausted())
    {
      this.currentList = ((ShuffledSongList)this.pages.get(Integer.valueOf(this.pageOrder.advance())));
      // No cached list for the new slot: start a load for page slot + 1 and return null until
      // PlaylistItemLoadCallback fills currentList.
      if (this.currentList == null)
      {
        this.pendingLoad = new PendingLoad();
        this.pendingLoad.loading = true;
        PendingLoad load = this.pendingLoad;
        int pageIndex = 1 + this.pageOrder.current();
        load.targetIndex = pageIndex;
        loadCurrentPage();
        return null;
      }
    }
    return this.currentList.pickNext();
  }
}

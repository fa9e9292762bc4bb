/*
 * Callback pair for detail data: onDataLoaded receives an ItemMeta, and onRefresh takes no data.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.model.ItemMeta;

public abstract interface DetailDataListener
{
  public abstract void onDataLoaded(ItemMeta itemMeta);

  public abstract void onRefresh();
}
